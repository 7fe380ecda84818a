package com.symedor.netoptimizer.di.module;

import com.symedor.netoptimizer.utils.RxEventBus;

/**
 * Adapts AppModule.provideHelper. Without wrapping, each request would get a separate RxEventBus
 * and events would not be shared.
 */
public final class HelperProvider implements a.a.b_2 {
    private final AppModule module;

    public HelperProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public RxEventBus provideHelper() {
        return a.a.c.a(module.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return provideHelper();
    }

    public static a.a.b_2<RxEventBus> create(AppModule module) {
        return new HelperProvider(module);
    }
}
