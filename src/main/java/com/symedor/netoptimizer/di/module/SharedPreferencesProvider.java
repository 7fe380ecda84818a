/*
 * Produces SharedPreferences by asking its application provider for the application and passing it
 * to AppModule.provideSharedPreferences. Both inputs, the module and the provider of
 * BaseApplication, are fixed at construction, and nothing is cached here.
 */
package com.symedor.netoptimizer.di.module;

import android.content.SharedPreferences;

import com.symedor.netoptimizer.application.BaseApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
    private final AppModule module;
    private final Provider<BaseApplication> applicationProvider;

    public SharedPreferencesProvider(
            AppModule module, Provider<BaseApplication> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    /**
     * The application provider is resolved on each call, so with the component's cached provider
     * every call uses the same application. A null result throws NullPointerException.
     */
    public SharedPreferences provideSharedPreferences() {
        return Preconditions.checkNotNull(
                module.provideSharedPreferences(applicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences();
    }

    public static Factory<SharedPreferences> create(
            AppModule module, Provider<BaseApplication> applicationProvider) {
        return new SharedPreferencesProvider(module, applicationProvider);
    }
}
