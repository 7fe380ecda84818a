/*
 * Tests the boost-internet flow and the helpers behind it. MainActivity's boost entry checks the
 * usage-stats app op: when it is not allowed, it asks for access through a dialog and the usage
 * access settings; when it is allowed, it opens BoostNetworkActivity. That screen scans apps that
 * the shadow UsageStatsManager and PackageManager report, as filled by usedApp. It lists the
 * qualifying apps and kills their background processes, then shows the recent-boost state on a
 * later visit. NetUtils' timing and filtering rules, and the shared ShellExecutor reached by
 * reflection, are tested directly.
 */
package com.symedor.netoptimizer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.symedor.netoptimizer.activities.BoostNetworkActivity;
import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.utils.NetUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static android.Manifest.permission.INTERNET;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Boost internet, from MainActivity's entry to the boost screen's outcome. */
public class BoostInternetTest extends AppTestCase {

    private static void setUsageAccess(int mode) {
        // Sets the mode of the usage-stats op for this app's own uid and package, the pair whose
        // mode the access check reads.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app().getApplicationInfo().uid, app().getPackageName(), mode);
    }

    /** Installs an app and records its use a minute ago in the usage stats. */
    private static void usedApp(String packageName, int flags, boolean keyboard, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.flags = flags;
        info.requestedPermissions = permissions;
        // An app is marked as a keyboard by declaring a service guarded by BIND_INPUT_METHOD.
        if (keyboard) {
            ServiceInfo service = new ServiceInfo();
            service.permission = android.Manifest.permission.BIND_INPUT_METHOD;
            info.services = new ServiceInfo[]{service};
        }
        // Installing the same package again replaces it, but each call still adds a new
        // usage-stats entry.
        shadowOf(app().getPackageManager()).installPackage(info);
        long now = System.currentTimeMillis();
        // The entry covers the last 60000 ms, ending now, in the INTERVAL_BEST bucket.
        shadowOf(app().getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(now - 60000).setLastTimeStamp(now).build());
    }

    private static BoostNetworkActivity openBoost(MainActivity main) {
        click(main, R.id.llBoostInternet);
        Intent intent = nextStarted();
        assertEquals(BoostNetworkActivity.class.getName(), intent.getComponent().getClassName());
        // Fails unless the tap started BoostNetworkActivity; only then is it launched.
        return launch(intent);
    }

    private static String status(Activity boost) {
        return ((TextView) boost.findViewById(R.id.tvRecent)).getText().toString();
    }

    private static List<String> boostable() {
        return NetUtils.getBoostableApps().stream().map(app -> app.packageName).collect(Collectors.toList());
    }

    @Test
    public void boostStopsNetworkAppsThenShowsRecentBoost() throws Exception {
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        usedApp("com.example.browser", 0, false, INTERNET);
        usedApp("com.example.notes", 0, false, android.Manifest.permission.CAMERA);
        MainActivity main = launchMain();

        BoostNetworkActivity boost = openBoost(main);
        RecyclerView list = boost.findViewById(R.id.rvRunningApp);
        waitFor("the app scan", () -> list.getAdapter().getItemCount() > 0);
        // Only the browser holds INTERNET; the notes app with only CAMERA is left out, so exactly
        // one row appears.
        assertEquals(1, list.getAdapter().getItemCount());
        click(boost, R.id.cvBoost);
        waitFor("the success text", () -> {
            // Each poll advances the main looper by 100 ms, so UI updates posted with a delay run
            // while the boost finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return app().getString(R.string.boost_success).equals(status(boost));
        });
        // The shadow ActivityManager records the package passed to killBackgroundProcesses.
        assertEquals("com.example.browser", shadowOf(app().getSystemService(ActivityManager.class)).getBackgroundPackage());

        // Opened again inside the boost interval, the screen shows the recent text and hides the
        // boost button.
        BoostNetworkActivity again = openBoost(main);
        assertEquals(app().getString(R.string.internet_boost_recent), status(again));
        assertEquals(View.GONE, again.findViewById(R.id.cvBoost).getVisibility());
    }

    @Test
    public void usageAccessIsAskedForAndNoNetworkIsShown() throws Exception {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        MainActivity main = launchMain();
        // Back from the settings without access, then with it: only the second opens the boost screen.
        for (int mode : new int[]{AppOpsManager.MODE_IGNORED, AppOpsManager.MODE_ALLOWED}) {
            click(main, R.id.llBoostInternet);
            // The access dialog's enable button opens the usage access settings.
            ShadowDialog.getLatestDialog().findViewById(R.id.cvEnable).performClick();
            Intent settings = nextStarted();
            assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
            // Request code 25 ties the returning result to the usage-access request.
            assertEquals(25, shadowOf(main).getNextStartedActivityForResult().requestCode);
            setUsageAccess(mode);
            // Both rounds return RESULT_CANCELED, so the outcome can depend only on re-checking
            // the op, which is set just before the result.
            shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        }
        assertEquals(BoostNetworkActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Only the allowed round started the boost screen; the denied round started nothing more.
        assertNull(nextStarted());

        setNetwork(ConnectivityManager.TYPE_WIFI, null, null);
        // Each pass leaves the screen by a different view, and both must finish it.
        for (int leave : new int[]{R.id.tvRecent, R.id.ivBack}) {
            BoostNetworkActivity boost = openBoost(main);
            assertEquals(app().getString(R.string.no_connection), status(boost));
            assertEquals(View.GONE, boost.findViewById(R.id.cvBoost).getVisibility());
            click(boost, leave);
            assertTrue(boost.isFinishing());
        }
    }

    @Test
    public void boostIsDueAfter180SecondsAndSkipsProtectedApps() {
        // With no stored boost time, a boost is due.
        assertTrue(NetUtils.isBoostDue(pref()));
        long now = System.currentTimeMillis();
        long[] ago = {1000, 180000, 181000, -60000};
        for (int i = 0; i < ago.length; i++) {
            pref().setValue(AppPref.LAST_BOOST_TIME, now - ago[i]);
            // With i > 1 as the expected value, 1000 ms and 180000 ms ago are not due, while
            // 181000 ms ago and a time 60000 ms in the future are due.
            assertEquals("boosted " + ago[i] + " ms ago", i > 1, NetUtils.isBoostDue(pref()));
        }

        usedApp("com.example.keyboard", 0, true, INTERNET);
        usedApp("com.google.android.youtube", 0, false, INTERNET);
        usedApp("com.android.vending", 0, false, INTERNET);
        usedApp("com.example.system", ApplicationInfo.FLAG_SYSTEM, false, INTERNET);
        usedApp("com.example.updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, false, INTERNET);
        usedApp("com.example.offline", 0, false);
        usedApp("com.example.state", 0, false, android.Manifest.permission.ACCESS_NETWORK_STATE);
        // A second use of the same package must still give only one entry in the result.
        usedApp("com.example.state", 0, false, android.Manifest.permission.ACCESS_NETWORK_STATE);
        // Left out: the keyboard, the two named packages, system and updated-system apps, and the
        // app with no permissions. ACCESS_NETWORK_STATE alone is enough to qualify.
        assertEquals(Collections.singletonList("com.example.state"), boostable());
        for (int i = 0; i < 60; i++) {
            usedApp("com.example.app" + i, 0, false, INTERNET);
        }
        // The 60 new INTERNET apps plus the one already qualifying make 61 candidates, and the
        // result is capped at 50.
        assertEquals(50, boostable().size());
    }

    /** The ps source of the process list on API 22-23: one shell shared by all callers. */
    @Test
    public void sharedShellRestartsAfterItExitsAndServesOneCallerAtATime() throws Exception {
        // The class and its members are reached by reflection, since the test cannot call them
        // directly.
        Class<?> type = Class.forName("com.symedor.netoptimizer.utils.ShellExecutor");
        Method getInstance = type.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object shell = getInstance.invoke(null);
        Method execute = type.getDeclaredMethod("execute", String[].class);
        execute.setAccessible(true);
        Field process = type.getDeclaredField("shellProcess");
        process.setAccessible(true);
        ((Process) process.get(shell)).destroy();
        ((Process) process.get(shell)).waitFor();
        // After the shell process has exited, the next command yields empty output.
        assertEquals("", execute.invoke(shell, (Object) new String[]{"echo lost"}).toString());
        // The following command runs in a restarted shell and returns its echoed line.
        assertEquals("again\n", execute.invoke(shell, (Object) new String[]{"echo again"}).toString());

        // Two threads call execute at the same time, 100 times each.
        ExecutorService callers = Executors.newFixedThreadPool(2);
        List<Future<String>> outputs = new ArrayList<>();
        for (String word : new String[]{"first", "second"}) {
            outputs.add(callers.submit(() -> {
                StringBuilder output = new StringBuilder();
                for (int i = 0; i < 100; i++) {
                    output.append(execute.invoke(shell, (Object) new String[]{"echo " + word}));
                }
                return output.toString();
            }));
        }
        // Each thread's output holds only its own lines, so calls from the two threads did not
        // mix. The one-minute timeout turns a hang into a failure.
        assertEquals(String.join("", Collections.nCopies(100, "first\n")), outputs.get(0).get(1, TimeUnit.MINUTES));
        assertEquals(String.join("", Collections.nCopies(100, "second\n")), outputs.get(1).get(1, TimeUnit.MINUTES));
        callers.shutdown();
    }
}
