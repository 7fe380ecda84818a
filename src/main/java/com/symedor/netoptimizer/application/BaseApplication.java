package com.symedor.netoptimizer.application;

import android.app.Application;

import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.di.component.AppComponent;
import com.symedor.netoptimizer.di.component.DaggerAppComponent;
import com.symedor.netoptimizer.di.module.AppModule;
import com.symedor.netoptimizer.utils.NetUtils;

/**
 * Application entry point: builds the app-wide dependency graph and records the screen size and
 * install source before any screen opens.
 */
public class BaseApplication extends Application {
    /**
     * Set in onCreate, and null until the application has been created.
     */
    private static BaseApplication instance;
    private static AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Built before anything else, so injectors can read it from getAppComponent.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        // Dialog widths are derived from the saved screen width.
        NetUtils.saveScreenSize(this);
        // Worked out again on every start, so the stored flag follows the current install source.
        AppPref.getInstance(this).setValue(AppPref.IS_FROM_PLAY_STORE, NetUtils.isInstalledFromStore(this));
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }
}
