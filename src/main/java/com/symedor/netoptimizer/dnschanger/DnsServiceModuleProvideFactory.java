package com.symedor.netoptimizer.dnschanger;

/**
 * Provider for the listener; a null listener from the module fails fast with the given message.
 */
public final class DnsServiceModuleProvideFactory implements a.a.b_2 {
  private final DnsServiceModule module;

  public DnsServiceModuleProvideFactory(DnsServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Object b() {
    return get();
  }

  public VpnStateListener get() {
    return a.a.c.a(module.getService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<VpnStateListener> create(DnsServiceModule module) {
    return new DnsServiceModuleProvideFactory(module);
  }
}
