package com.symedor.netoptimizer.activities;

import com.symedor.netoptimizer.dnschanger.DnsServiceController;

/**
 * Sets the injected controller of NetworkInfoActivity before its checks start.
 */
public final class NetworkInfoActivityMembersInjector implements dagger.MembersInjector<NetworkInfoActivity> {
  private final javax.inject.Provider<DnsServiceController> dnsChangerProvider;

  public NetworkInfoActivityMembersInjector(javax.inject.Provider<DnsServiceController> dnsChangerProvider) {
    assert dnsChangerProvider != null;
    this.dnsChangerProvider = dnsChangerProvider;
  }

  public static dagger.MembersInjector<NetworkInfoActivity> create(
      javax.inject.Provider<DnsServiceController> dnsChangerProvider) {
    return new NetworkInfoActivityMembersInjector(dnsChangerProvider);
  }

  @Override
  public void injectMembers(NetworkInfoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dnsChanger = dnsChangerProvider.get();
  }
}
