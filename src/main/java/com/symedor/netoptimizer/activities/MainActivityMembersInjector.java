package com.symedor.netoptimizer.activities;

import com.symedor.netoptimizer.dnschanger.DnsServiceController;
import com.google.gson.Gson;

/**
 * Sets the injected fields of MainActivity; MainActivity needs this done before it checks the
 * service state.
 */
public final class MainActivityMembersInjector implements dagger.MembersInjector<MainActivity> {
  private final javax.inject.Provider<DnsServiceController> vpnManagerProvider;
  private final javax.inject.Provider<Gson> gsonProvider;

  public MainActivityMembersInjector(
      javax.inject.Provider<DnsServiceController> vpnManagerProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    assert vpnManagerProvider != null;
    this.vpnManagerProvider = vpnManagerProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public static dagger.MembersInjector<MainActivity> create(
      javax.inject.Provider<DnsServiceController> vpnManagerProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    return new MainActivityMembersInjector(vpnManagerProvider, gsonProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vpnManager = vpnManagerProvider.get();
    instance.gson = gsonProvider.get();
  }
}
