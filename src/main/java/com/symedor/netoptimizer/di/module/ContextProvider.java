/*
 * Adapts AppModule.provideContext to a Factory, so the component can cache the application context
 * and pass it to DNSService injection. Each get calls the module again.
 */
package com.symedor.netoptimizer.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory<Context> {
    private final AppModule module;

    public ContextProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * A null context from the module becomes a NullPointerException here.
     */
    public Context provideContext() {
        return Preconditions.checkNotNull(
                module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Context get() {
        return provideContext();
    }

    public static Factory<Context> create(AppModule module) {
        return new ContextProvider(module);
    }
}
