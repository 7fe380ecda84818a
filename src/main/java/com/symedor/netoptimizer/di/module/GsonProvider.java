/*
 * Adapts AppModule.provideGson to a Factory. Every get builds a fresh Gson through the module; the
 * component's DoubleCheck wrapper is what keeps one shared instance.
 */
package com.symedor.netoptimizer.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonProvider implements Factory<Gson> {
    private final AppModule module;

    public GsonProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Rejects a null result with NullPointerException.
     */
    public Gson provideGson() {
        return Preconditions.checkNotNull(
                module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Gson get() {
        return provideGson();
    }

    public static Factory<Gson> create(AppModule module) {
        return new GsonProvider(module);
    }
}
