package com.symedor.netoptimizer;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.application.BaseApplication;
import com.symedor.netoptimizer.datalayers.model.DnsServerModel;
import com.symedor.netoptimizer.datalayers.roomdb.DnsServerDatabase;
import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.utils.AppConstants;

import org.junit.After;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import billing.BillingStandIn;
import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test set-up: the app's process-wide singletons are cleared after each test, as a new
 * process would have them, and the stand-in server serves a copy of stubs/server.
 */
@RunWith(AppTestCase.Runner.class)
public abstract class AppTestCase {

    /**
     * Loads the stand-in server outside Robolectric's sandboxes, so that every test class talks to
     * the one server on its port.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Without this, each sandbox would load its own StandInServer class with its own
            // static state.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("standin")
                    .build();
        }
    }

    @After
    public void clearProcessState() throws Exception {
        // Runs what the test left queued, such as ButterKnife re-enabling clicks after one.
        idle();
        // Closed before its static field is cleared, so its connection does not outlive the test.
        DnsServerDatabase database = (DnsServerDatabase) staticField(DnsServerDatabase.class, "dnsServerDatabase").get(null);
        if (database != null) {
            database.close();
        }
        // Nulling these lets the next test start without this test's database, preferences,
        // consent or paid state.
        staticField(DnsServerDatabase.class, "dnsServerDatabase").set(null, null);
        staticField(AppPref.class, "instance").set(null, null);
        AppConstants.consent = null;
        BillingStandIn.setPaidForTest(false);
    }

    /**
     * Names must match the app's private static fields; a rename fails here with
     * NoSuchFieldException.
     */
    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    protected static AppPref pref() {
        return AppPref.getInstance(app());
    }

    /**
     * Stores the DNS servers as "name", "ip" pairs, as MainActivity would find them.
     */
    protected static List<DnsServerModel> storeServers(String... nameIpPairs) {
        List<DnsServerModel> servers = new ArrayList<>();
        // Expects an even count; an odd one throws ArrayIndexOutOfBoundsException on the last
        // name.
        for (int i = 0; i < nameIpPairs.length; i += 2) {
            DnsServerModel server = new DnsServerModel();
            server.setDomainName(nameIpPairs[i]);
            server.setDnsIp(nameIpPairs[i + 1]);
            servers.add(server);
        }
        pref().setListOfServer(servers);
        return servers;
    }

    /**
     * Starts the stand-in server on a fresh copy of stubs/server and returns that copy, which a
     * test may change.
     */
    protected static Path startServer() throws IOException {
        // Relative to the working directory, which must be the project root.
        Path source = Paths.get("stubs", "server");
        Path copy = Files.createTempDirectory("standin");
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk lists each directory before its contents, so directories are created,
            // empty, before their files; e.g. stubs/server/app/getAds.json lands at
            // app/getAds.json in the copy.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, copy.resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Each call serves a fresh copy, so edits made by one test do not reach the next.
        StandInServer.start(copy.toFile());
        return copy;
    }

    /**
     * Makes the device's active network the given one, as the system reports it; a null type
     * name leaves the device offline.
     */
    protected static void setNetwork(int type, String typeName, String extraInfo) {
        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        NetworkInfo info = null;
        if (typeName != null) {
            // Subtype 0, available and connected.
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            // Set by reflection, since newInstance takes no type name.
            ReflectionHelpers.setField(info, "mTypeName", typeName);
            shadowOf(info).setExtraInfo(extraInfo);
        }
        shadowOf(connectivity).setActiveNetworkInfo(info);
        // Set both as active and by type, so either lookup sees the same info; null makes both
        // read as offline.
        shadowOf(connectivity).setNetworkInfo(type, info);
    }

    protected static void connectWifi(String ssid) {
        setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI", null);
        // The SSID comes from WifiManager, apart from the ConnectivityManager info above.
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf(app().getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
    }

    /**
     * Opens MainActivity on Wi-Fi with one loopback DNS server stored and the stand-in server up.
     */
    protected static MainActivity launchMain() throws IOException {
        startServer();
        storeServers("Loopback A", "127.0.0.2");
        connectWifi("HomeWifi");
        return launch(new Intent(app(), MainActivity.class));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; background threads (AsyncTask, HTTP, ping)
     * go on meanwhile.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // 20-second limit; past it the test fails, naming what it waited for.
        long end = System.currentTimeMillis() + 20000;
        // Idles first, so a condition already true after queued work returns without sleeping.
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The sleep gives background threads time to post results back to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /**
     * Creates and resumes the activity that the intent starts, as the system would.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            // Needs an explicit component; an implicit intent ends in a NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            // Drains work posted during start-up before the test inspects the screen.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(View view) {
        view.performClick();
        // Runs work posted by the click, such as started activities, before the next check.
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static Intent nextStarted() {
        // Each call removes one intent from the queue; returns null when none is left.
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static File target(String name) {
        // Relative to the working directory.
        return new File("target", name);
    }
}
