/*
 * Keeps one provider for NetworkInfoActivity's dnsChanger field. On injectMembers it writes the
 * provider's value into that field directly, which works because both types share this package.
 */
package com.symedor.netoptimizer.activities;

import com.symedor.netoptimizer.dnschanger.DnsServiceController;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the injected controller of NetworkInfoActivity before its checks start.
 */
public final class NetworkInfoActivityMembersInjector implements MembersInjector<NetworkInfoActivity> {
  private final Provider<DnsServiceController> dnsChangerProvider;

  public NetworkInfoActivityMembersInjector(Provider<DnsServiceController> dnsChangerProvider) {
    assert dnsChangerProvider != null;
    this.dnsChangerProvider = dnsChangerProvider;
  }

  public static MembersInjector<NetworkInfoActivity> create(
      Provider<DnsServiceController> dnsChangerProvider) {
    return new NetworkInfoActivityMembersInjector(dnsChangerProvider);
  }

  @Override
  public void injectMembers(NetworkInfoActivity instance) {
    // Rejects a null activity before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider's scope decides whether this is a shared controller or a new one.
    instance.dnsChanger = dnsChangerProvider.get();
  }
}
