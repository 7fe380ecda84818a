/*
 * Background service that listens for connectivity broadcasts from creation to destruction. Each
 * time a connection comes up after registration, it posts the optimise notification through
 * NetUtils under AppConstants.notificationId. START_STICKY asks the system to recreate it after it
 * is killed.
 */
package com.symedor.netoptimizer.notification.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.utils.AppConstants;
import com.symedor.netoptimizer.utils.NetUtils;

/**
 * Watches connectivity and, when a connection comes up, posts the optimise notification; its tap
 * opens the app through SplashActivity.
 */
public class NotificationService extends Service {

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered on registration is the current state, not a change.
            if (!isInitialStickyBroadcast() && NetUtils.hasActiveConnection(context)) {
                // The channel id is built from the package name, with a suffix that differs from
                // AutoConnectionService's channel.
                NetUtils.showNotification(context, getPackageName() + "ANDROID_NOTIFICATION_OPTIMIZE",
                        AppConstants.notificationId, getString(R.string.optimize_title),
                        getString(R.string.optimize_message), NetUtils.createSplashIntent(getApplicationContext()));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws, so the two must stay together.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service can only be started.
        return null;
    }
}
