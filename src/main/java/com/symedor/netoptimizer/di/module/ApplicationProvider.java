package com.symedor.netoptimizer.di.module;

import com.symedor.netoptimizer.application.BaseApplication;

/**
 * Exposes the BaseApplication given to AppModule. This is the only provider another provider
 * depends on.
 */
public final class ApplicationProvider implements dagger.internal.Factory {
    private final AppModule module;

    public ApplicationProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * An AppModule built with a null application is accepted silently. It fails only here, on the
     * first request.
     */
    public BaseApplication provideApplication() {
        return dagger.internal.Preconditions.checkNotNull(
                module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideApplication();
    }

    public static dagger.internal.Factory<BaseApplication> create(AppModule module) {
        return new ApplicationProvider(module);
    }
}
