/*
 * Robolectric tests that drive MainActivity's navigation drawer, the tutorial pages, the GPS and
 * permission prompts, and the connection-name label. Each test taps through the UI, reads the
 * latest dialog and checks the intents the app starts, in order, through nextStarted. The select,
 * dialog and slide helpers feed taps and frame time to the drawer and its entries. The privacy
 * test also uses a local HTTP server, and the tutorial test includes an offline first run that
 * starts from SplashActivity.
 */
package com.symedor.netoptimizer;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.activities.SplashActivity;
import com.symedor.netoptimizer.datalayers.storage.AppPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's entries, the tutorial's pages, the location prompt and the connection name.
 */
public class FirstRunAndDrawerTest extends AppTestCase {

    /**
     * The Play Store market URI that both the rate dialog and the update dialog are expected to
     * open.
     */
    private static final String STORE = "market://details?id=com.symedor.netoptimizer";

    /** NavigationView hands a tap on an entry to its menu. */
    private static void select(Activity main, int item) {
        Menu menu = ((NavigationView) main.findViewById(R.id.navView)).getMenu();
        // The entry must be visible before it is triggered, so an entry the app hides fails here
        // instead of being run silently.
        assertTrue(menu.findItem(item).isVisible());
        // Runs the item the way a tap would, reaching the NavigationView's item listener. The
        // idle() call that follows lets the resulting dialog or intent appear before the caller
        // checks it.
        menu.performIdentifierAction(item, 0);
        idle();
    }

    /**
     * Fetched again on every call and always the most recent dialog, so call it right after the
     * step that opens the dialog you want.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Runs the drawer's slide frame by frame, as drawing it would. */
    private static void slide(DrawerLayout drawer) {
        // The layout is never drawn here, so computeScroll is called by hand after each 20 ms step
        // to move the drawer. Forty steps give 800 ms for the slide to settle.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        idle();
    }

    @Test
    public void settingsButtonTogglesDrawerAndShareRateUpdateEntriesWork() throws IOException {
        MainActivity main = launchMain();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        click(main, R.id.ivSetting);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        click(main, R.id.ivSetting);
        slide(drawer);
        // isDrawerVisible is stricter than !isDrawerOpen: it is false only when the drawer is
        // fully off screen, not while it is still sliding shut.
        assertFalse(drawer.isDrawerVisible(Gravity.START));

        select(main, R.id.shareApp);
        // The started intent is a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT, so
        // the shared text is read from the inner intent.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app().getString(R.string.share_app_message)
                + "\n\nhttps://play.google.com/store/apps/details?id=com.symedor.netoptimizer", share.getStringExtra(Intent.EXTRA_TEXT));

        select(main, R.id.rateUs);
        assertEquals(app().getString(R.string.rate_now), text(dialog(), R.id.tvRateNow));
        dialog().findViewById(R.id.tvRateNow).performClick();
        assertEquals(STORE, nextStarted().getDataString());

        select(main, R.id.checkUpdate);
        assertEquals(app().getString(R.string.update_now), text(dialog(), R.id.tvUpdateNow));
        dialog().findViewById(R.id.tvUpdateNow).performClick();
        assertEquals(STORE, nextStarted().getDataString());
    }

    @Test
    public void privacyPolicyLoadsConsentOnceAndLicenceShowsAssets() throws IOException {
        MainActivity main = launchMain();
        Path server = startServer();
        select(main, R.id.privacyPolicy);
        Intent[] policy = new Intent[1];
        // The policy screen may only start after the network load, so this polls until an intent
        // arrives. The one-element array lets the lambda store the intent, because a lambda cannot
        // assign a local variable.
        waitFor("the policy screen", () -> (policy[0] = nextStarted()) != null);
        assertEquals("http://127.0.0.1:8731/privacy.html", policy[0].getStringExtra("url"));
        // A second tap uses the loaded data without asking the server.
        Files.delete(server.resolve("consent/privacy-policy.json"));
        // After the delete, a new request for the consent file would get a 404, so a second
        // identical URL shows the first answer was kept.
        select(main, R.id.privacyPolicy);
        assertEquals("http://127.0.0.1:8731/privacy.html", nextStarted().getStringExtra("url"));

        select(main, R.id.licenceCredits);
        WebView licence = launch(nextStarted()).findViewById(R.id.wvAll);
        // The licence screen loads a page bundled in the app's assets. The WebView shadow records
        // the last URL, so nothing is fetched.
        assertEquals("file:///android_asset/license/licenses.html", shadowOf(licence).getLastLoadedUrl());
    }

    /**
     * Checks the two button labels and that the dot at index page shows the active drawable. Other
     * dots are not checked, and the dots are taken to be children in page order.
     */
    private static void assertPage(Activity tutorial, int page, String previous, String next) {
        assertEquals(previous, text(tutorial.getWindow().getDecorView(), R.id.tvPrevious));
        assertEquals(next, text(tutorial.getWindow().getDecorView(), R.id.tvNext));
        ImageView dot = (ImageView) ((ViewGroup) tutorial.findViewById(R.id.llSliderDots)).getChildAt(page);
        assertEquals(R.drawable.drawable_active_dot, shadowOf(dot.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tutorialFromDrawerEndsWithFinishAndOnFirstRunWithStart() throws IOException {
        select(launchMain(), R.id.tutorial);
        Activity tutorial = launch(nextStarted());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.ivBack).getVisibility());
        // Opened from the drawer, the back arrow shows and the labels run Skip/Next, then
        // Previous/Next, then Previous/Finish. The third Next only finishes the tutorial.
        assertPage(tutorial, 0, "Skip", "Next");
        click(tutorial, R.id.tvNext);
        assertPage(tutorial, 1, "Previous", "Next");
        click(tutorial, R.id.tvNext);
        assertPage(tutorial, 2, "Previous", "Finish");
        click(tutorial, R.id.tvNext);
        assertTrue(tutorial.isFinishing());
        assertNull(nextStarted());

        // First run (offline: no consent to load): the last page starts the app.
        setNetwork(ConnectivityManager.TYPE_WIFI, null, null);
        // A fresh launch of SplashActivity reaches the tutorial as a first run. Here the last page
        // reads Start instead of Finish.
        launch(new Intent(app(), SplashActivity.class));
        tutorial = launch(nextStarted());
        click(tutorial, R.id.tvNext);
        click(tutorial, R.id.tvNext);
        assertPage(tutorial, 2, "Previous", "Start");
        click(tutorial, R.id.tvNext);
        // The flag is read with a default of false, so it counts only if the last tap actually
        // stored it.
        assertTrue(pref().getValue(AppPref.IS_FIRST_TIME_INFO, false));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void locationPromptThenConnectionNameFollowsTheNetwork() throws IOException {
        LocationManager gps = app().getSystemService(LocationManager.class);
        // GPS is turned off before launch, so after the permission is granted the app shows its
        // location-settings dialog.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = launchMain();
        assertName(main, "\"HomeWifi\"");
        dialog().findViewById(R.id.tvAllow).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(29, request.requestCode);
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        // The two zeros are PackageManager.PERMISSION_GRANTED, one for each of the two requested
        // permissions.
        main.onRequestPermissionsResult(29, request.requestedPermissions, new int[]{0, 0});
        // GPS is off: the location settings dialog opens the settings.
        dialog().findViewById(R.id.cvEnable).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(30, settings.requestCode);
        // The Wi-Fi network and GPS change while the settings screen is open. The label showing
        // OfficeWifi after the RESULT_OK shows that the result handler reads the name again.
        connectWifi("OfficeWifi");
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertName(main, "\"OfficeWifi\"");

        // On mobile data the label is expected to show the extra info. For "www" it shows the
        // unknown-SSID string, and with no type name it shows the no-connection string.
        broadcastNetwork("MOBILE", "internet.operator");
        assertName(main, "internet.operator");
        broadcastNetwork("MOBILE", "www");
        assertName(main, app().getString(R.string.unknown_ssid));
        broadcastNetwork(null, null);
        assertName(main, app().getString(R.string.no_connection));
    }

    /**
     * Only the mobile type is set here. The CONNECTIVITY_ACTION broadcast then lets any listener
     * for connectivity changes pick up the new state.
     */
    private static void broadcastNetwork(String typeName, String extraInfo) {
        setNetwork(ConnectivityManager.TYPE_MOBILE, typeName, extraInfo);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static void assertName(Activity main, String name) {
        assertEquals(name, text(main.getWindow().getDecorView(), R.id.tvConnectionName));
    }
}
