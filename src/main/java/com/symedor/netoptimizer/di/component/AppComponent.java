/*
 * Declares what the application graph offers: field injection into DNSService, and access to the
 * shared Gson, Context and RxEventBus.
 */
package com.symedor.netoptimizer.di.component;

import android.content.Context;

import com.symedor.netoptimizer.dnschanger.DNSService;
import com.symedor.netoptimizer.utils.RxEventBus;
import com.google.gson.Gson;

public interface AppComponent {
    void injectDnsService(DNSService dnsService);
    Gson getGson();
    Context getContext();
    RxEventBus getHelper();
}
