package com.symedor.netoptimizer.di.module;

import com.symedor.netoptimizer.utils.RxEventBus;

/**
 * Adapts AppModule.provideHelper. Without wrapping, each request would get a separate RxEventBus
 * and events would not be shared.
 */
public final class HelperProvider implements dagger.internal.Factory {
    private final AppModule module;

    public HelperProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public RxEventBus provideHelper() {
        return dagger.internal.Preconditions.checkNotNull(module.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideHelper();
    }

    public static dagger.internal.Factory<RxEventBus> create(AppModule module) {
        return new HelperProvider(module);
    }
}
