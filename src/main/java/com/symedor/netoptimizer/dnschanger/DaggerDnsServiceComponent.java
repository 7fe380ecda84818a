package com.symedor.netoptimizer.dnschanger;

import android.content.Context;

import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.activities.MainActivityMembersInjector;
import com.symedor.netoptimizer.activities.NetworkInfoActivity;
import com.symedor.netoptimizer.activities.NetworkInfoActivityMembersInjector;
import com.symedor.netoptimizer.di.component.AppComponent;
import com.symedor.netoptimizer.utils.RxEventBus;
import com.google.gson.Gson;

/**
 * Graph wiring the listener, bus, context and Gson into MainActivity and NetworkInfoActivity.
 */
public final class DaggerDnsServiceComponent implements ActivityInjector {
  private javax.a.a_2<VpnStateListener> serviceProvider;

  private javax.a.a_2<RxEventBus> eventBusProvider;

  private javax.a.a_2<Context> contextProvider;

  private javax.a.a_2<DnsServiceController> controllerProvider;

  private javax.a.a_2<Gson> gsonProvider;

  private a.a_2<MainActivity> mainActivityInjector;

  private a.a_2<NetworkInfoActivity> networkInfoActivityInjector;

  private DaggerDnsServiceComponent(DnsServiceComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static DnsServiceComponentBuilder builder() {  
    return new DnsServiceComponentBuilder();
  }

  /**
   * Order matters: the controller provider needs the listener, bus and context providers, and the
   * activity injectors need the controller provider.
   */
  private void initialize(final DnsServiceComponentBuilder builder) {
    // The listener provider is wrapped, while the bus, context and Gson come from the app
    // component on each call.
    this.serviceProvider =
        a.a.a_2.a(DnsServiceModuleProvideFactory.create(builder.dnsServiceModule));
    this.eventBusProvider =
        new a.a.b_2() {
          private final AppComponent appComponent = builder.appModule;

          @Override
          public Object b() {
            return get();
          }

          public RxEventBus get() {
            return a.a.c.a(appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.contextProvider =
        new a.a.b_2() {
          private final AppComponent appComponent = builder.appModule;

          @Override
          public Object b() {
            return get();
          }

          public Context get() {
            return a.a.c.a(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.controllerProvider =
        DnsServiceControllerFactory.create(serviceProvider, eventBusProvider, contextProvider);
    this.gsonProvider = 
            new a.a.b_2() {
              private final AppComponent appComponent = builder.appModule;

              @Override
              public Object b() {
                return get();
              }

              public Gson get() {
                return a.a.c.a(appComponent.getGson(), "Cannot return null from a non-@Nullable component method");
              }
            };
    this.mainActivityInjector = MainActivityMembersInjector.create(this.controllerProvider, this.gsonProvider);
    this.networkInfoActivityInjector =
            NetworkInfoActivityMembersInjector.create(this.controllerProvider);
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    mainActivityInjector.a(mainActivity);
  }


  @Override
  public void injectNetworkInfoActivity(NetworkInfoActivity networkInfoActivity) {
    networkInfoActivityInjector.a(networkInfoActivity);
  }


  public static final class DnsServiceComponentBuilder {
    private DnsServiceModule dnsServiceModule;

    private AppComponent appModule;

    private DnsServiceComponentBuilder() {}

    /**
     * Both the module and the app component are required, and a missing one fails at build time.
     */
    public ActivityInjector build() {
      if (dnsServiceModule == null) {
        throw new IllegalStateException(DnsServiceModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDnsServiceComponent(this);
    }

    public DnsServiceComponentBuilder setDnsServiceModule(DnsServiceModule dnsServiceModule) {
      this.dnsServiceModule = a.a.c.a(dnsServiceModule);
      return this;
    }

    public DnsServiceComponentBuilder setAppModule(AppComponent appComponent) {
      this.appModule = a.a.c.a(appComponent);
      return this;
    }
  }
}
