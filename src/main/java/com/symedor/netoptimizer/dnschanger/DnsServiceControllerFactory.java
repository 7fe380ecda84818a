package com.symedor.netoptimizer.dnschanger;

import android.content.Context;

import com.symedor.netoptimizer.utils.RxEventBus;

/**
 * Builds a new controller on each get call, each with its own bus subscription.
 */
public final class DnsServiceControllerFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<VpnStateListener> listenerProvider;

  private final javax.inject.Provider<RxEventBus> eventBusProvider;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Providers are stored but not called until get, so creating the factory resolves nothing.
   */
  public DnsServiceControllerFactory(
      javax.inject.Provider<VpnStateListener> listenerProvider,
      javax.inject.Provider<RxEventBus> eventBusProvider,
      javax.inject.Provider<Context> contextProvider) {
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public DnsServiceController get() {
    return new DnsServiceController(
        listenerProvider.get(), eventBusProvider.get(), contextProvider.get());
  }

  public static dagger.internal.Factory<DnsServiceController> create(
      javax.inject.Provider<VpnStateListener> listenerProvider,
      javax.inject.Provider<RxEventBus> eventBusProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new DnsServiceControllerFactory(listenerProvider, eventBusProvider, contextProvider);
  }
}
