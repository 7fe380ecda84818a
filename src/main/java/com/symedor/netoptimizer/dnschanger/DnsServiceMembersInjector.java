package com.symedor.netoptimizer.dnschanger;

import android.content.Context;

import com.symedor.netoptimizer.utils.RxEventBus;
import com.google.gson.Gson;

/**
 * Sets the package-visible fields of DNSService; DNSService.onCreate needs this done before it
 * subscribes to the bus.
 */
public final class DnsServiceMembersInjector implements a.a_2<DNSService> {
  private final javax.a.a_2<RxEventBus> eventBusProvider;
  private final javax.a.a_2<Context> contextProvider;
  private final javax.a.a_2<Gson> gsonProvider;

  public DnsServiceMembersInjector(
      javax.a.a_2<RxEventBus> eventBusProvider,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<Gson> gsonProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public static a.a_2<DNSService> create(
      javax.a.a_2<RxEventBus> eventBusProvider,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<Gson> gsonProvider) {
    return new DnsServiceMembersInjector(eventBusProvider, contextProvider, gsonProvider);
  }

  /**
   * Overwrites all three fields on each call, and rejects a null target.
   */
  @Override
  public void a(DNSService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.b();
    instance.context = contextProvider.b();
    instance.gson = gsonProvider.b();
  }
}
