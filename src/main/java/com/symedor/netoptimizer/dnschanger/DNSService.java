/*
 * Runs a VPN that sets the device's DNS server to one chosen server and tracks how long each
 * server is used. onCreate injects its members and subscribes to the shared event bus; each
 * onStartCommand starts a worker thread that reads the server from the intent, prepares its usage
 * row in the database, saves it to preferences, establishes the VPN, opens a protected local UDP
 * channel and then idles until the running flag drops. A StopServiceEvent records the elapsed time
 * and stops the service, and a StatusRequestEvent is answered with a ServerInfoEvent. The
 * isStarted flag and saved server in default preferences mirror the session for other code.
 */
package com.symedor.netoptimizer.dnschanger;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.application.BaseApplication;
import com.symedor.netoptimizer.datalayers.model.DnsServerModel;
import com.symedor.netoptimizer.datalayers.roomdb.DNSModel;
import com.symedor.netoptimizer.datalayers.roomdb.DnsServerDatabase;
import com.symedor.netoptimizer.utils.RxEventBus;
import com.symedor.netoptimizer.utils.events.ServerInfoEvent;
import com.symedor.netoptimizer.utils.events.ServiceStartedEvent;
import com.symedor.netoptimizer.utils.events.StatusRequestEvent;
import com.symedor.netoptimizer.utils.events.StopServiceEvent;
import com.symedor.netoptimizer.utils.logging.AnalyticsLogger;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;

import io.reactivex.disposables.Disposable;

public class DNSService extends VpnService {

    private Thread workerThread;

    private DatagramChannel tunnelChannel;
    private ParcelFileDescriptor vpnInterface;
    private Builder builder;
    private volatile boolean running = true;

    RxEventBus eventBus;
    Gson gson;
    DnsServerDatabase database;
    /**
     * Set by the worker thread from the intent and read on the main thread for the notification
     * text, status replies and usage recording.
     */
    private DnsServerModel server;
    Context context;
    /**
     * Wall-clock millis when the worker began the current session; the stop path subtracts it to
     * get the usage to add.
     */
    long startTime;
    private SharedPreferences preferences;

    /**
     * Usage is stored per server domain as a decimal string of milliseconds, so it is parsed,
     * added to and written back, e.g. "60000" plus 30000 ms elapsed gives "90000".
     */
    private void recordUsageAndStop() {
        // Cleared first so the worker loop exits and its finally block closes the VPN interface
        // and channel.
        running = false;
        // Usage is recorded only once runTunnel has read the server; before that, or when the
        // intent had none, the service just stops.
        if (server != null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            long updatedTime = Long.parseLong(database.dnsServerDao().usageTimeOfServer(server.getDomainName())) + elapsedTime;
            database.dnsServerDao().updateData(server.getDomainName(), String.valueOf(updatedTime));
        }
        stopSelf();
    }

    private Disposable subscription;

    /**
     * Ends the worker loop, clears the started flag and saved server so readers of default
     * preferences see no active session, then disposes the event subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        preferences.edit().putBoolean("isStarted", false).apply();
        preferences.edit().remove("dnsModel").apply();
        AnalyticsLogger.info("DNSService", "Service onDestroy.");
        subscription.dispose();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Injection must come before subscribeToEvents, which uses the injected eventBus.
        BaseApplication.getAppComponent().injectDnsService(this);
        subscribeToEvents();
        database = DnsServerDatabase.getInstance(this);
    }

    private void subscribeToEvents() {
        // The bus is shared with the screens, so this also receives the service's own
        // ServiceStartedEvent and ServerInfoEvent, which handleEvent ignores.
        subscription = eventBus.observe().subscribe(this::handleEvent);

    }

    private void handleEvent(Object event) throws Exception {
        if (event instanceof StopServiceEvent) {
            recordUsageAndStop();
        } else if (event instanceof StatusRequestEvent) {
            // Replies with whatever server the worker has read so far; null if no run has read one
            // yet.
            eventBus.post(new ServerInfoEvent(server));
        }
    }


    private void setTunnelChannel(DatagramChannel tunnelChannel) {
        this.tunnelChannel = tunnelChannel;
    }

    private void setVpnInterface(ParcelFileDescriptor vpnInterface) {
        this.vpnInterface = vpnInterface;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command spawns a new worker thread; all of them share this instance's fields
        // and running flag.
        workerThread = new Thread(() -> runTunnel(intent), "Net Optimizer");
        workerThread.start();

        // Posted before the worker has finished setup, so listeners see "started" even if setup
        // later fails and a StopServiceEvent follows.
        eventBus.post(new ServiceStartedEvent());
        preferences.edit().putBoolean("isStarted", true).apply();

        if (intent != null) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_START_FOREGROUND_SERVICE":
                    // server is written by the worker thread, so which text appears depends on
                    // whether that thread has already read the intent.
                    if (server != null) {
                        String serverName = server.getDomainName();
                        showForegroundNotification(getText(R.string.connected_with).toString() + " " + serverName);
                    } else {
                        showForegroundNotification(getString(R.string.connected_server));
                    }
                    break;
                case "ACTION_STOP_FOREGROUND_SERVICE":
                    break;
            }
        }
        // A restart after the process was killed gets the last intent again, with its server.
        return START_REDELIVER_INTENT;
    }

    /**
     * Reads the server from the intent; a missing extra or a failed setup throws, which is logged
     * and reported as a stop, so the service and the screens end the session.
     */
    private void runTunnel(Intent intent) {
        try {
            server = intent.getParcelableExtra("DNSModelIntent");

            if (database == null) {
                database = DnsServerDatabase.getInstance(this);
            }

            // A missing or empty usage entry means the server has no row yet, so one starting at
            // "0" ms is inserted; either way startTime is reset for this session.
            if (TextUtils.isEmpty(database.dnsServerDao().usageTimeOfServer(server.getDomainName()))) {
                startTime = System.currentTimeMillis();
                DNSModel dnsModel = new DNSModel();
                dnsModel.setServerName(server.getDomainName());
                dnsModel.setServerIp(server.getDnsIp());
                dnsModel.setUsageTime("0");
                database.dnsServerDao().insertDnsServer(dnsModel);
            } else {
                startTime = System.currentTimeMillis();
            }

            // Lets other code see which server the active session uses; onDestroy removes it.
            String json = gson.toJson(server);
            preferences.edit().putString("dnsModel", json).apply();

            // The VPN carries only a private address and the chosen DNS server, so system DNS
            // lookups go to that server. A new builder keeps an earlier run's server out.
            builder = new Builder();
            setVpnInterface(builder
                    .setSession(getText(R.string.app_name).toString())
                    .addAddress("192.168.0.1", 24)
                    .addDnsServer(server.getDnsIp())
                    .establish());

            // A UDP socket tied to local port 8087; connecting a datagram channel only fixes the
            // peer address and sends nothing.
            setTunnelChannel(DatagramChannel.open());
            tunnelChannel.connect(new InetSocketAddress("127.0.0.1", 8087));

            // Protect this socket, so package traffic to our Tunnel server won't be fed into the Tunnel
            protect(tunnelChannel.socket());

            // Idle wait polled every 100 ms, so the thread ends within about that time after
            // running is cleared; an interrupt lands in the catch below.
            while (running) {
                Thread.sleep(100);
            }
        } catch (Exception e) {
            AnalyticsLogger.error("DNSService", e);
            // Posted on the main thread, where the screens take bus events.
            new Handler(Looper.getMainLooper()).post(() -> eventBus.post(new StopServiceEvent()));
        } finally {
            // Runs on every exit, normal or failed, so the VPN interface is closed and the DNS
            // setting it carried is dropped once the loop ends.
            if (vpnInterface != null) {
                try {
                    vpnInterface.close();
                    setVpnInterface(null);
                } catch (IOException e) {
                    AnalyticsLogger.error("DNSService", e);
                }
            }
            if (tunnelChannel != null) {
                try {
                    tunnelChannel.close();
                } catch (IOException e) {
                    AnalyticsLogger.error("DNSService", e);
                }
            }
        }
    }


    /**
     * Makes the service foreground with an ongoing notification; returns without doing so if the
     * notification manager is unavailable.
     */
    private void showForegroundNotification(String contentText) {
        // Channel id is the package name plus a fixed suffix, so it is specific to this app.
        String id = getPackageName() + "ANDROID_NOTIFICATION_DNS";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        int notifyColor = ContextCompat.getColor(this, R.color.colorPrimary);
        // Notification channels exist only from Android O; older releases use the builder without
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(id, getString(R.string.scheduled_notification), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(getString(R.string.scheduled_notification));
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, id);
        notificationBuilder.setContentTitle(getString(R.string.net_optimizer_active));
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setContentIntent(createContentIntent());
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setColor(notifyColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            configureNotification(notificationBuilder);
        }

        Notification notification = notificationBuilder.build();
        // Uses notification id 1, so a later call replaces the same notification.
        startForeground(1, notification);
    }

    /**
     * Marks the notification as belonging to a service and keeps it off bridged devices such as
     * watches.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void configureNotification(NotificationCompat.Builder builder) {
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        builder.setLocalOnly(true);
    }

    /**
     * Tapping the notification opens MainActivity; with request code 0 and no flags, matching
     * calls get back the same PendingIntent.
     */
    PendingIntent createContentIntent() {
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        return PendingIntent.getActivity(this, 0, intent, 0);
    }
}
