/*
 * Adapts AppModule.getApplication to a Factory, so the component can wrap it and hand the
 * application to other providers. get delegates on each call without caching, and create is the
 * static entry point the component uses.
 */
package com.symedor.netoptimizer.di.module;

import com.symedor.netoptimizer.application.BaseApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationProvider implements Factory<BaseApplication> {
    private final AppModule module;

    public ApplicationProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Throws NullPointerException with this message if the module holds no application.
     */
    public BaseApplication provideApplication() {
        return Preconditions.checkNotNull(
                module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BaseApplication get() {
        return provideApplication();
    }

    public static Factory<BaseApplication> create(AppModule module) {
        return new ApplicationProvider(module);
    }
}
