/*
 * Wires the DNS controller into the main and network-info screens. The builder needs a
 * DnsServiceModule, which supplies the state listener, and an AppComponent, which supplies the
 * event bus, context and Gson; initialize turns these into providers and then into member
 * injectors for the two screens. The listener is looked up once and cached, while every injection
 * builds a fresh DnsServiceController, so each screen gets its own controller and its own bus
 * subscription.
 */
package com.symedor.netoptimizer.dnschanger;

import android.content.Context;

import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.activities.MainActivityMembersInjector;
import com.symedor.netoptimizer.activities.NetworkInfoActivity;
import com.symedor.netoptimizer.activities.NetworkInfoActivityMembersInjector;
import com.symedor.netoptimizer.di.component.AppComponent;
import com.symedor.netoptimizer.utils.RxEventBus;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerDnsServiceComponent implements ActivityInjector {
  private Provider<VpnStateListener> listenerProvider;

  private Provider<RxEventBus> eventBusProvider;

  private Provider<Context> contextProvider;

  private Provider<DnsServiceController> controllerProvider;

  private Provider<Gson> gsonProvider;

  private MembersInjector<MainActivity> mainActivityInjector;

  private MembersInjector<NetworkInfoActivity> networkInfoActivityInjector;

  /**
   * The assert runs only when assertions are enabled; build has already rejected missing parts.
   */
  private DaggerDnsServiceComponent(DnsServiceComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static DnsServiceComponentBuilder builder() {  
    return new DnsServiceComponentBuilder();
  }

  /**
   * Order matters: the listener, bus and context providers must exist before controllerProvider
   * captures them, and both injectors need the controller and Gson providers.
   */
  private void initialize(final DnsServiceComponentBuilder builder) {
    // DoubleCheck caches the first listener returned, so every controller shares it.
    this.listenerProvider =
        DoubleCheck.provider(DnsServiceModuleProvideFactory.create(builder.dnsServiceModule));
    this.eventBusProvider =
        new Factory<RxEventBus>() {
          private final AppComponent appComponent = builder.appComponent;

          public RxEventBus get() {
            return Preconditions.checkNotNull(appComponent.getHelper(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.contextProvider =
        new Factory<Context>() {
          private final AppComponent appComponent = builder.appComponent;

          public Context get() {
            return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // Not cached, so each get constructs a new controller, which subscribes to the bus in its
    // constructor.
    this.controllerProvider =
        DnsServiceControllerFactory.create(listenerProvider, eventBusProvider, contextProvider);
    this.gsonProvider = 
            new Factory<Gson>() {
              private final AppComponent appComponent = builder.appComponent;

              public Gson get() {
                return Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method");
              }
            };
    // The main screen receives both a controller and Gson; the network-info screen receives only a
    // controller.
    this.mainActivityInjector = MainActivityMembersInjector.create(this.controllerProvider, this.gsonProvider);
    this.networkInfoActivityInjector =
            NetworkInfoActivityMembersInjector.create(this.controllerProvider);
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    mainActivityInjector.injectMembers(mainActivity);
  }

  @Override
  public void injectNetworkInfoActivity(NetworkInfoActivity networkInfoActivity) {
    networkInfoActivityInjector.injectMembers(networkInfoActivity);
  }

  public static final class DnsServiceComponentBuilder {
    private DnsServiceModule dnsServiceModule;

    private AppComponent appComponent;

    private DnsServiceComponentBuilder() {}

    /**
     * Fails with IllegalStateException naming the missing part if either setter was skipped.
     */
    public ActivityInjector build() {
      if (dnsServiceModule == null) {
        throw new IllegalStateException(DnsServiceModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDnsServiceComponent(this);
    }

    public DnsServiceComponentBuilder setDnsServiceModule(DnsServiceModule dnsServiceModule) {
      // Rejects null at once, so build's check only catches a setter that was never called.
      this.dnsServiceModule = Preconditions.checkNotNull(dnsServiceModule);
      return this;
    }

    public DnsServiceComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
