package com.symedor.netoptimizer.di.module;

import android.content.SharedPreferences;

import com.symedor.netoptimizer.application.BaseApplication;

/**
 * Builds the default shared preferences. It takes the application from another provider instead of
 * from the module directly, so it follows the component's wrapping of that provider.
 */
public final class SharedPreferencesProvider implements a.a.b_2 {
    private final AppModule module;
    private final javax.a.a_2<BaseApplication> applicationProvider;

    public SharedPreferencesProvider(
            AppModule module, javax.a.a_2<BaseApplication> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    /**
     * The application is fetched on each call. The preferences are therefore resolved again every
     * time unless the component wrapper holds the result.
     */
    public SharedPreferences provideSharedPreferences() {
        return a.a.c.a(
                module.provideSharedPreferences(applicationProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return provideSharedPreferences();
    }

    public static a.a.b_2<SharedPreferences> create(
            AppModule module, javax.a.a_2<BaseApplication> applicationProvider) {
        return new SharedPreferencesProvider(module, applicationProvider);
    }
}
