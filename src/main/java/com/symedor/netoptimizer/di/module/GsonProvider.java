package com.symedor.netoptimizer.di.module;

import com.google.gson.Gson;

/**
 * Adapts AppModule.provideGson to the provider interface. A null from the module fails here
 * instead of reaching callers.
 */
public final class GsonProvider implements a.a.b_2 {
    private final AppModule module;

    public GsonProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * The module always builds a default GsonBuilder instance, so this check only fires if
     * provideGson is changed to return null.
     */
    public Gson provideGson() {
        return a.a.c.a(
                module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return provideGson();
    }

    public static a.a.b_2<Gson> create(AppModule module) {
        return new GsonProvider(module);
    }
}
