package com.symedor.netoptimizer.dnschanger;

import android.content.Context;

import com.symedor.netoptimizer.utils.RxEventBus;
import com.google.gson.Gson;

/**
 * Sets the package-visible fields of DNSService; DNSService.onCreate needs this done before it
 * subscribes to the bus.
 */
public final class DnsServiceMembersInjector implements dagger.MembersInjector<DNSService> {
  private final javax.inject.Provider<RxEventBus> eventBusProvider;
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<Gson> gsonProvider;

  public DnsServiceMembersInjector(
      javax.inject.Provider<RxEventBus> eventBusProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public static dagger.MembersInjector<DNSService> create(
      javax.inject.Provider<RxEventBus> eventBusProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    return new DnsServiceMembersInjector(eventBusProvider, contextProvider, gsonProvider);
  }

  /**
   * Overwrites all three fields on each call, and rejects a null target.
   */
  @Override
  public void injectMembers(DNSService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.context = contextProvider.get();
    instance.gson = gsonProvider.get();
  }
}
