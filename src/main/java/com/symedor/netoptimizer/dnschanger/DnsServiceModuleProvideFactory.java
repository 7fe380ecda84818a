package com.symedor.netoptimizer.dnschanger;

/**
 * Provider for the listener; a null listener from the module fails fast with the given message.
 */
public final class DnsServiceModuleProvideFactory implements dagger.internal.Factory {
  private final DnsServiceModule module;

  public DnsServiceModuleProvideFactory(DnsServiceModule module) {
    assert module != null;
    this.module = module;
  }

  public VpnStateListener get() {
    return dagger.internal.Preconditions.checkNotNull(module.getService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<VpnStateListener> create(DnsServiceModule module) {
    return new DnsServiceModuleProvideFactory(module);
  }
}
