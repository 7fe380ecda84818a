/*
 * Fills the event bus, context and Gson fields of a DNSService from providers, fetching a fresh
 * value from each provider on every injection.
 */
package com.symedor.netoptimizer.dnschanger;

import android.content.Context;

import com.symedor.netoptimizer.utils.RxEventBus;
import com.google.gson.Gson;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DnsServiceMembersInjector implements MembersInjector<DNSService> {
  private final Provider<RxEventBus> eventBusProvider;
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;

  /**
   * Asserts here are checked only with assertions enabled.
   */
  public DnsServiceMembersInjector(
      Provider<RxEventBus> eventBusProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<DNSService> create(
      Provider<RxEventBus> eventBusProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new DnsServiceMembersInjector(eventBusProvider, contextProvider, gsonProvider);
  }

  /**
   * Only these three fields are set; the database and preferences are filled by the service's
   * onCreate. A null service throws NullPointerException.
   */
  @Override
  public void injectMembers(DNSService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes, so these fields must stay package-visible in DNSService.
    instance.eventBus = eventBusProvider.get();
    instance.context = contextProvider.get();
    instance.gson = gsonProvider.get();
  }
}
