/*
 * Keeps one provider per injected MainActivity field. On injectMembers it asks each provider for a
 * value and writes it straight into the activity's package-visible fields, vpnManager first and
 * then gson.
 */
package com.symedor.netoptimizer.activities;

import com.symedor.netoptimizer.dnschanger.DnsServiceController;
import com.google.gson.Gson;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the injected fields of MainActivity; MainActivity needs this done before it checks the
 * service state.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DnsServiceController> vpnManagerProvider;
  private final Provider<Gson> gsonProvider;

  public MainActivityMembersInjector(
      Provider<DnsServiceController> vpnManagerProvider,
      Provider<Gson> gsonProvider) {
    assert vpnManagerProvider != null;
    this.vpnManagerProvider = vpnManagerProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DnsServiceController> vpnManagerProvider,
      Provider<Gson> gsonProvider) {
    return new MainActivityMembersInjector(vpnManagerProvider, gsonProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity fails fast with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so the provider's scope decides whether the activity gets
    // a shared instance or a new one.
    instance.vpnManager = vpnManagerProvider.get();
    instance.gson = gsonProvider.get();
  }
}
