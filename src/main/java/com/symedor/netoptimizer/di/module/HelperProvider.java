/*
 * Adapts AppModule.provideHelper to a Factory. get builds a new RxEventBus on every call, so
 * callers that need one shared bus must go through the component's cached provider.
 */
package com.symedor.netoptimizer.di.module;

import com.symedor.netoptimizer.utils.RxEventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperProvider implements Factory<RxEventBus> {
    private final AppModule module;

    public HelperProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * A null bus from the module throws NullPointerException.
     */
    public RxEventBus provideHelper() {
        return Preconditions.checkNotNull(module.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RxEventBus get() {
        return provideHelper();
    }

    public static Factory<RxEventBus> create(AppModule module) {
        return new HelperProvider(module);
    }
}
