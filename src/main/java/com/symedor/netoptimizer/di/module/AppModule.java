/*
 * Supplies the raw objects of the graph from the BaseApplication it is given. Each provide method
 * makes a new object per call. Caching comes from the DoubleCheck wrappers that DaggerAppComponent
 * places around these methods.
 */
package com.symedor.netoptimizer.di.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.symedor.netoptimizer.application.BaseApplication;
import com.symedor.netoptimizer.utils.RxEventBus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppModule {
    private BaseApplication application;

    public AppModule(BaseApplication application) {
        this.application = application;
    }

    BaseApplication getApplication() {
        return application;
    }

    RxEventBus provideHelper() {
        return new RxEventBus();
    }

    /**
     * Reads the default SharedPreferences of the application passed in, not of the stored field.
     */
    SharedPreferences provideSharedPreferences(BaseApplication application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    Gson provideGson() {
        return new GsonBuilder().create();
    }

    Context provideContext() {
        return application.getApplicationContext();
    }
}
