/*
 * Robolectric tests of the auto-optimise feature, from MainActivity's switch through
 * AutoConnectionService, the DialogActivity prompt it opens, and the notification
 * NotificationService posts. startMain prepares a loopback server and a Wi-Fi connection before
 * MainActivity is set up. connectivityChange changes the network state and broadcasts
 * CONNECTIVITY_ACTION so that the receivers react. The tests share the shadow application's queues
 * of started and stopped services and activities. Each helper consumes entries from those queues,
 * so each read has to follow the action that fills the queue.
 */
package com.symedor.netoptimizer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.symedor.netoptimizer.activities.DialogActivity;
import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.notification.service.AutoConnectionService;
import com.symedor.netoptimizer.notification.service.NotificationService;
import com.symedor.netoptimizer.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The auto-optimise switch, its service and prompt, and the optimise notification. */
public class AutoOptimizeTest extends AppTestCase {

    /**
     * Key into the startedServices map and the class name expected for the stopped service.
     */
    private static final String AUTO = AutoConnectionService.class.getName();

    /** The services started since the last call, by class name. */
    private static Map<String, Intent> startedServices() {
        // Draining the queue empties it, so a second call made straight after returns an empty
        // map; one test relies on this. If a class was started twice, the later intent replaces
        // the earlier one.
        Map<String, Intent> started = new HashMap<>();
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            started.put(i.getComponent().getClassName(), i);
        }
        return started;
    }

    private static ActivityController<MainActivity> startMain() throws Exception {
        // The server, the stored list and the Wi-Fi connection are set up before the activity, so
        // MainActivity is created with them already in place.
        startServer();
        storeServers("Loopback A", "127.0.0.2");
        connectWifi("HomeWifi");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work that the activity's setup posted to the main looper.
        idle();
        return main;
    }

    /** Taps a view; idling lets ButterKnife's click debounce pass again. */

    private static boolean switchOn(Activity main) {
        return ((CompoundButton) main.findViewById(R.id.switchAutoOptimize)).isChecked();
    }

    private static void connectivityChange(boolean connected) {
        if (connected) {
            connectWifi("HomeWifi");
        } else {
            // The false branch is what the tests treat as losing the connection.
            setNetwork(ConnectivityManager.TYPE_WIFI, null, null);
        }
        // Changing the shadow network state alone notifies no one, so the broadcast is sent, and
        // idle delivers it to the registered receivers.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void switchRunsServiceWhosePromptReconnects() throws Exception {
        MainActivity main = startMain().get();
        click(main, R.id.switchAutoOptimize);
        assertTrue(pref().getValue(AppPref.IS_ENABLE_AUTO, false));
        Intent started = startedServices().get(AUTO);
        assertNotNull(started);
        // startService only records the intent, so the test builds the service from that intent
        // and runs onStartCommand with flags 0 and start id 1.
        AutoConnectionService service = Robolectric.buildService(AutoConnectionService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        connectivityChange(true);
        Intent prompt = nextStarted();
        assertEquals(DialogActivity.class.getName(), prompt.getComponent().getClassName());
        // The prompt is started from a service context, which on Android needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((prompt.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        DialogActivity dialog = launch(prompt);
        click(dialog, R.id.cvOptimize);
        assertTrue(dialog.isFinishing());
        MainActivity reconnecting = launch(nextStarted());
        // Advances the main looper clock by one second, so MainActivity's delayed work runs before
        // consent is asked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The system asks for VPN consent; the user grants it.
        shadowOf(reconnecting).receiveResult(shadowOf(reconnecting).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        TextView server = reconnecting.findViewById(R.id.tvServer);
        waitFor("the fastest server", () -> "Loopback A".contentEquals(server.getText()));

        // The off tap is made on the first MainActivity, not the one the prompt opened.
        click(main, R.id.tvAutoMsg);
        assertFalse(pref().getValue(AppPref.IS_ENABLE_AUTO, true));
        assertEquals(AUTO, shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void notificationOnConnectionLeadsToReconnect() throws Exception {
        startMain();
        Intent started = startedServices().get(NotificationService.class.getName());
        assertNotNull(started);
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        connectivityChange(false);
        // After a loss, no notification exists; only the later reconnect posts one under
        // AppConstants.notificationId.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        connectivityChange(true);
        Notification notification = shadowOf(manager).getNotification(AppConstants.notificationId);

        pref().setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        // The saved intent of the PendingIntent is launched directly, as a tap on the notification
        // would launch it.
        launch(shadowOf(notification.contentIntent).getSavedIntent());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(AppConstants.isServiceKey, false));
    }

    @Test
    public void storedSwitchStateIsShownAgainAndServicesStartOnce() throws Exception {
        // Stored before MainActivity is created, so the switch must read it at startup.
        pref().setValue(AppPref.IS_ENABLE_AUTO, true);
        ActivityController<MainActivity> first = startMain();
        assertTrue(switchOn(first.get()));
        assertTrue(startedServices().containsKey(AUTO));

        // Both services run now: a later start leaves them alone.
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> type : new Class<?>[]{AutoConnectionService.class, NotificationService.class}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), type);
            running.add(info);
        }
        // Replaces the whole running-service list, so the second MainActivity sees both services
        // as running and starts neither.
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(running);
        MainActivity later = launch(new Intent(app(), MainActivity.class));
        assertTrue(switchOn(later));
        assertTrue(startedServices().isEmpty());

        // Switched off on the later screen: the first shows it on resume.
        first.pause();
        click(later, R.id.switchAutoOptimize);
        first.resume();
        assertFalse(switchOn(first.get()));
    }

    @Test
    public void promptOpensOnlyOnConnectionAndClosesOnCancelOrLoss() {
        // The service is only created and never receives a start command, so the prompt behaviour
        // here comes from creation alone.
        ServiceController<AutoConnectionService> service = Robolectric.buildService(AutoConnectionService.class).create();
        connectivityChange(false);
        assertNull(nextStarted());

        connectivityChange(true);
        DialogActivity prompt = launch(nextStarted());
        click(prompt, R.id.cvCancel);
        assertTrue(prompt.isFinishing());
        // Cancel finishes the prompt without starting MainActivity.
        assertNull(nextStarted());

        connectivityChange(true);
        prompt = launch(nextStarted());
        connectivityChange(false);
        assertTrue(prompt.isFinishing());

        // After destroy, a new connection opens no prompt.
        service.destroy();
        connectivityChange(true);
        assertNull(nextStarted());
    }
}
