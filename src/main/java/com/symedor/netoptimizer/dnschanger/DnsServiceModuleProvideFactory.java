/*
 * Hands out the module's listener on each get, throwing NullPointerException when the module holds
 * null.
 */
package com.symedor.netoptimizer.dnschanger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DnsServiceModuleProvideFactory implements Factory<VpnStateListener> {
  private final DnsServiceModule module;

  public DnsServiceModuleProvideFactory(DnsServiceModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Returns the same listener object every call, since the module stores only one.
   */
  public VpnStateListener get() {
    return Preconditions.checkNotNull(module.getListener(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VpnStateListener> create(DnsServiceModule module) {
    return new DnsServiceModuleProvideFactory(module);
  }
}
