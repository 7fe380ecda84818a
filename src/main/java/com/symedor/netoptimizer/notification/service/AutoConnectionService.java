/*
 * Runs as a foreground service with an ongoing low-importance notification, and it listens for
 * connectivity broadcasts registered at runtime from creation to destruction. When a broadcast
 * that is not the registration replay finds a connection, it launches DialogActivity in a new
 * task.
 */
package com.symedor.netoptimizer.notification.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.activities.DialogActivity;
import com.symedor.netoptimizer.utils.NetUtils;

/**
 * Foreground service behind the auto-optimise switch: while it runs, a connection that comes up
 * opens DialogActivity, which offers to connect to the fastest DNS server.
 */
public class AutoConnectionService extends Service {
    /**
     * The same id is passed to startForeground; posting another notification under it would
     * replace the ongoing one.
     */
    private static final int NOTIFICATION_ID = 2;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered on registration is the current state, not a change.
            if (!isInitialStickyBroadcast() && NetUtils.hasActiveConnection(context)) {
                // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a service
                // context, which has no task of its own.
                startActivity(new Intent(context, DialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // MainActivity starts this with startForegroundService, so startForeground must come at once.
        String channelId = getPackageName() + "ANDROID_NOTIFICATION_AUTO";
        // Notification channels exist only from Android 8.0; below that the builder's channel id
        // goes unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.scheduled_notification), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.auto_optimize_running))
                .setOngoing(true)
                .build());
        // Registered once per service instance; the unregisterReceiver in onDestroy pairs with
        // this call.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No work is done per start; START_STICKY asks the system to recreate the service after it
        // is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }
}
