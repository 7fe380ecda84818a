package com.symedor.netoptimizer.dnschanger;

import android.content.Context;

import com.symedor.netoptimizer.utils.RxEventBus;

/**
 * Builds a new controller on each get call, each with its own bus subscription.
 */
public final class DnsServiceControllerFactory implements a.a.b_2 {
  private final javax.a.a_2<VpnStateListener> listenerProvider;

  private final javax.a.a_2<RxEventBus> eventBusProvider;

  private final javax.a.a_2<Context> contextProvider;

  @Override
  public Object b() {
    return get();
  }

  /**
   * Providers are stored but not called until get, so creating the factory resolves nothing.
   */
  public DnsServiceControllerFactory(
      javax.a.a_2<VpnStateListener> listenerProvider,
      javax.a.a_2<RxEventBus> eventBusProvider,
      javax.a.a_2<Context> contextProvider) {
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public DnsServiceController get() {
    return new DnsServiceController(
        listenerProvider.b(), eventBusProvider.b(), contextProvider.b());
  }

  public static a.a.b_2<DnsServiceController> create(
      javax.a.a_2<VpnStateListener> listenerProvider,
      javax.a.a_2<RxEventBus> eventBusProvider,
      javax.a.a_2<Context> contextProvider) {
    return new DnsServiceControllerFactory(listenerProvider, eventBusProvider, contextProvider);
  }
}
