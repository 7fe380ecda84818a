/*
 * Lets screens start and stop the DNS VPN service and turns bus events into listener callbacks.
 * start sends the service an intent carrying the server, while stop and status requests travel
 * over the shared event bus that the service also observes.
 */
package com.symedor.netoptimizer.dnschanger;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.symedor.netoptimizer.datalayers.model.DnsServerModel;
import com.symedor.netoptimizer.utils.RxEventBus;
import com.symedor.netoptimizer.utils.events.ServerInfoEvent;
import com.symedor.netoptimizer.utils.events.ServiceStartedEvent;
import com.symedor.netoptimizer.utils.events.StatusRequestEvent;
import com.symedor.netoptimizer.utils.events.StopServiceEvent;

public class DnsServiceController {

    private RxEventBus eventBus;
    private VpnStateListener listener;
    private Context context;

    //This is accessible within the package
    DnsServiceController(VpnStateListener listener, RxEventBus eventBus, Context context) {
        this.listener = listener;
        this.eventBus = eventBus;
        this.context = context;
        subscribeToEvents();
    }

    private void subscribeToEvents() {
        eventBus.observe().subscribe(event -> handleEvent(event));
    }

    /**
     * Status 1 means started and 0 stopped; ServerInfoEvent is the service's reply to
     * requestStatus.
     */
    private void handleEvent(Object event) throws Exception {
        if (event instanceof ServiceStartedEvent) {
            listener.onStatusChanged(1);
        } else if (event instanceof StopServiceEvent) {
            listener.onStatusChanged(0);
        } else if (event instanceof ServerInfoEvent) {
            listener.onServerStarted(((ServerInfoEvent) event).getServer());
        }
    }

    public void requestStop() {
        eventBus.post(new StopServiceEvent());
    }

    /**
     * The extra key and action must match what DNSService reads; the listener hears of the server
     * before the service is even started.
     */
    public void start(DnsServerModel server) {
        Intent intent = new Intent(context, DNSService.class);
        intent.putExtra("DNSModelIntent", server);
        intent.setAction("ACTION_START_FOREGROUND_SERVICE");
        listener.onServerStarted(server);
        context.startService(intent);
    }

    /**
     * Matches by class name among the services the system reports as running.
     */
    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String className = DNSService.class.getName();
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Answered only while the service is alive and subscribed; its reply reaches onServerStarted.
     */
    public void requestStatus() {
        eventBus.post(new StatusRequestEvent());
    }
}
