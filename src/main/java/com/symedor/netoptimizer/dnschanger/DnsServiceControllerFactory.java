/*
 * Builds a DnsServiceController from three providers, asking each one for a current value on every
 * get, so no controller is reused.
 */
package com.symedor.netoptimizer.dnschanger;

import android.content.Context;

import com.symedor.netoptimizer.utils.RxEventBus;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DnsServiceControllerFactory implements Factory<DnsServiceController> {
  private final Provider<VpnStateListener> listenerProvider;

  private final Provider<RxEventBus> eventBusProvider;

  private final Provider<Context> contextProvider;

  public DnsServiceControllerFactory(
      Provider<VpnStateListener> listenerProvider,
      Provider<RxEventBus> eventBusProvider,
      Provider<Context> contextProvider) {
    // These asserts run only when assertions are enabled, so a null provider may otherwise pass
    // unnoticed until get is called.
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call creates a controller that subscribes to the bus right away.
   */
  public DnsServiceController get() {
    return new DnsServiceController(
        listenerProvider.get(), eventBusProvider.get(), contextProvider.get());
  }

  public static Factory<DnsServiceController> create(
      Provider<VpnStateListener> listenerProvider,
      Provider<RxEventBus> eventBusProvider,
      Provider<Context> contextProvider) {
    return new DnsServiceControllerFactory(listenerProvider, eventBusProvider, contextProvider);
  }
}
