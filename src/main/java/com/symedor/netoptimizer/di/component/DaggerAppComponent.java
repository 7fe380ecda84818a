/*
 * Builds the application object graph from one AppModule. A Builder takes the module, then
 * initialize wraps each module factory in DoubleCheck so every dependency is created once and
 * reused. The accessor methods hand out those cached instances, and injectDnsService fills a
 * DNSService's fields from the same providers.
 */
package com.symedor.netoptimizer.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.symedor.netoptimizer.application.BaseApplication;
import com.symedor.netoptimizer.di.module.AppModule;
import com.symedor.netoptimizer.di.module.ApplicationProvider;
import com.symedor.netoptimizer.di.module.ContextProvider;
import com.symedor.netoptimizer.di.module.GsonProvider;
import com.symedor.netoptimizer.di.module.HelperProvider;
import com.symedor.netoptimizer.di.module.SharedPreferencesProvider;
import com.symedor.netoptimizer.dnschanger.DNSService;
import com.symedor.netoptimizer.dnschanger.DnsServiceMembersInjector;
import com.symedor.netoptimizer.utils.RxEventBus;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    private Provider<BaseApplication> application;
    private Provider<RxEventBus> helperProvider;
    private Provider<Context> contextProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<Gson> gsonProvider;
    private MembersInjector<DNSService> dnsServiceMembersInjector;

    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * DoubleCheck calls the wrapped factory on the first get and returns that result afterward. So
     * getHelper returns one RxEventBus every time, even though AppModule builds a new one on each
     * call.
     */
    private void initialize(final Builder builder) {
        this.application =
                DoubleCheck.provider(ApplicationProvider.create(builder.appModule));

        this.helperProvider =
                DoubleCheck.provider(HelperProvider.create(builder.appModule));

        this.contextProvider =
                DoubleCheck.provider(ContextProvider.create(builder.appModule));

        // Takes the application provider assigned above, so that assignment has to come first.
        this.sharedPreferencesProvider =
                DoubleCheck.provider(
                        SharedPreferencesProvider.create(
                                builder.appModule, application));

        this.gsonProvider =
                DoubleCheck.provider(GsonProvider.create(builder.appModule));

        // The injector shares the cached helper, context and Gson providers, so an injected
        // DNSService sees the same instances the accessors return.
        this.dnsServiceMembersInjector =
                DnsServiceMembersInjector.create(helperProvider, contextProvider, gsonProvider);
    }

    @Override
    public void injectDnsService(DNSService dnsService) {
        dnsServiceMembersInjector.injectMembers(dnsService);
    }

    @Override
    public Gson getGson() {
        return gsonProvider.get();
    }

    @Override
    public Context getContext() {
        return contextProvider.get();
    }

    @Override
    public RxEventBus getHelper() {
        return helperProvider.get();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {}

        /**
         * A null module throws NullPointerException here, before build is reached.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Fails with IllegalStateException, naming the module class in the message, when appModule
         * was never called.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }
    }
}
