/*
 * Robolectric tests that drive the ad, consent, store-version and purchase screens against an HTTP
 * server run on a copy of stubs/server. A test steers the app down one branch by rewriting a
 * served JSON file with serve, or by deleting it, before the screen that fetches it is launched.
 * Each test follows what the app does through nextStarted for launched activities and ShadowDialog
 * for the latest dialog. Pref flags such as REMOVE_ADS_KEY and IS_FROM_PLAY_STORE are flipped
 * partway through a test to switch the same screen to its other path. AppTestCase clears prefs,
 * the database and the billing paid flag after each test.
 */
package com.symedor.netoptimizer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symedor.netoptimizer.activities.AdvertisementActivity;
import com.symedor.netoptimizer.activities.DemoActivity;
import com.symedor.netoptimizer.activities.ExitActivity;
import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.activities.PrivacyPolicyActivity;
import com.symedor.netoptimizer.activities.SplashActivity;
import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.update.PlayStoreChecker;
import com.symedor.netoptimizer.utils.AdAppBinder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import billing.BillingStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads, consent, store version check and ad-free purchase, against the stand-in server.
 */
public class AdsConsentPurchaseTest extends AppTestCase {

    /**
     * Tests compare both the url extra passed to PrivacyPolicyActivity and the consent message
     * text against this value.
     */
    private static final String PRIVACY_URL = "http://127.0.0.1:8731/privacy.html";
    /**
     * The exact ARGB value the centre pixel of the first exit-screen logo must have once Glide has
     * drawn it.
     */
    private static final int LOGO_COLOR = 0xFF1E88E5;
    /**
     * Root of the copied server files that serve and Files.delete resolve against; it is set only
     * by tests that change served files.
     */
    private Path server;

    @Test
    public void changedStatusReplacesMainScreenByDemo() throws IOException {
        // On the first start isStatusChanged is still false, so MainActivity stays open after the
        // ads are stored.
        server = startServer();
        MainActivity main = startMain();
        // Stored ad JSON shows that the ad request has completed before the file is changed.
        waitFor("ads stored", () -> !AdAppBinder.readAdData(app()).isEmpty());
        assertFalse(main.isFinishing());

        // With isStatusChanged true, the next MainActivity launch finishes itself and starts
        // DemoActivity instead.
        serve("app/getAds.json", "\"isStatusChanged\": false", "\"isStatusChanged\": true");
        MainActivity replaced = startMain();
        waitFor("main screen replaced", replaced::isFinishing);
        DemoActivity demo = launch(started(DemoActivity.class));
        // The expected name, label and description come from the served file's status-change data.
        assertEquals("Net Optimizer Plus", text(demo, R.id.tvName));
        assertEquals("Open", text(demo, R.id.tvNavigate));
        assertEquals("This app has moved to a new listing.", text(demo, R.id.tvDescription));
        click(demo.findViewById(R.id.tvNavigate));
        // Tapping the label opens a market URI for the new package id.
        assertEquals(Uri.parse("market://details?id=com.example.moved"), nextStarted().getData());
        // Back finishes the demo screen itself instead of returning to MainActivity.
        demo.onBackPressed();
        assertTrue(demo.isFinishing());
    }

    @Test
    public void demoSplitsButtonTextOnlyIntoNameAndLabel() {
        // Neither value splits: "Only label" has no separator and "A##B##C" has three parts. Each
        // must therefore show whole on tvNavigate and leave tvName empty.
        for (String buttonText : new String[]{"Only label", "A##B##C"}) {
            // No server runs in this test, so DemoActivity reads only this saved ad data.
            AdAppBinder.saveAdData(app(), "{'changeStatus':{'buttonText':'" + buttonText + "'}}");
            DemoActivity demo = launch(new Intent(app(), DemoActivity.class));
            assertEquals(buttonText, text(demo, R.id.tvNavigate));
            assertEquals("", text(demo, R.id.tvName));
        }
    }

    @Test
    public void appCenterListsFirstCategoryAdsOrOffersRatingToAdFreeUsers() throws IOException {
        startServer();
        MainActivity main = startMain();
        // Only an intent is recorded here; the next line builds the activity from it.
        click(main.findViewById(R.id.ivAppCenter));
        // The activity is only created, not started, so the "please wait" placeholder can be
        // checked before the ad load can finish.
        ActivityController<AdvertisementActivity> created = Robolectric.buildActivity(AdvertisementActivity.class, started(AdvertisementActivity.class)).create();
        assertEquals(app().getString(R.string.please_wait), text(created.get(), R.id.tvEmptyMessage));
        AdvertisementActivity ads = created.start().resume().visible().get();
        RecyclerView list = ads.findViewById(R.id.rvAdvertise);
        // The list gets the five ads of the first served category.
        waitFor("ads listed", () -> list.getAdapter().getItemCount() == 5);
        // A RecyclerView makes no child views until it is measured and laid out, so without this
        // getChildAt(0) would find no row.
        layOut(ads);
        // The empty view hides once the adapter holds rows.
        assertEquals(View.GONE, ads.findViewById(R.id.llEmptyViewMain).getVisibility());
        View row = list.getChildAt(0);
        assertEquals("Sample Notes", ((TextView) row.findViewById(R.id.tvAdvAppName)).getText().toString());
        // Download asks first: no activity starts until tvYes is pressed in the dialog.
        click(row.findViewById(R.id.tvBtnDownLoad));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNull(nextStarted());
        click(ask.findViewById(R.id.tvYes));
        assertEquals(Uri.parse("market://details?id=com.example.notes"), nextStarted().getData());
        // The "ads by" footer opens the privacy page with PRIVACY_URL.
        click(ads.findViewById(R.id.rlAdsbyAdtorque));
        assertEquals(PRIVACY_URL, started(PrivacyPolicyActivity.class).getStringExtra("url"));

        // For an ad-free user the same app-center button on the open main screen starts nothing
        // and shows a dialog with tvRateNow instead.
        pref().setValue(AppPref.REMOVE_ADS_KEY, true);
        click(main.findViewById(R.id.ivAppCenter));
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvRateNow));
    }

    @Test
    public void failedAdLoadShowsStoreError() throws IOException {
        server = startServer();
        // The first run reads isError true; before the second run the file is deleted, so the
        // request fails outright, and both cases must end on "Store Error".
        serve("app/getAds.json", "\"isError\": false", "\"isError\": true");
        for (int run = 0; run < 2; run++) {
            AdvertisementActivity ads = launch(new Intent(app(), AdvertisementActivity.class));
            waitFor("store error", () -> "Store Error".equals(text(ads, R.id.tvEmptyMessage)));
            Files.deleteIfExists(server.resolve("app/getAds.json"));
        }
    }

    @Test
    public void backShowsExitScreenWithAdsOrLeavesForAdFreeUsers() throws IOException {
        startServer();
        MainActivity main = startMain();
        // The exit screen reads the stored ad data, so the test waits until it is saved.
        waitFor("ads stored", () -> !AdAppBinder.readAdData(app()).isEmpty());
        // With ads enabled, Back starts ExitActivity and leaves MainActivity open.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ExitActivity exit = launch(started(ExitActivity.class));
        // Four slots means both rows are shown, each with two distinct names.
        assertEquals(4, shownAdSlots(exit));
        ImageView logo = exit.findViewById(R.id.ivAds1);
        // Glide decodes the logo off the main thread, so the test polls until the centre pixel of
        // ivAds1 equals LOGO_COLOR.
        waitFor("logo shown", () -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(logo.getDrawable().getIntrinsicWidth() / 2,
                logo.getDrawable().getIntrinsicHeight() / 2) == LOGO_COLOR);
        click(exit.findViewById(R.id.rlPolicy));
        assertEquals(PRIVACY_URL, started(PrivacyPolicyActivity.class).getStringExtra("url"));
        // tvYes confirms the exit and finishes the exit screen.
        click(exit.findViewById(R.id.tvYes));
        assertTrue(exit.isFinishing());

        // With REMOVE_ADS_KEY set, Back finishes MainActivity at once and starts nothing.
        pref().setValue(AppPref.REMOVE_ADS_KEY, true);
        main = startMain();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void exitScreenPicksDistinctAdsAndShowsRowsByAdCount() {
        // first category's ads -> ad slots shown
        String[][] cases = {{"{'appName':'A'},{'appName':'B'},{'appName':'C'},{'appName':'D'}", "4"},
                {"{'appName':'A'},{'appName':'B'}", "2"}, {"{'appName':'A'}", "0"}, {"", "0"}};
        // Each case pairs a first-category ad list with the expected slot count: 4 ads give 4, 2
        // give 2 (one row), and 1 or none give 0.
        for (String[] c : cases) {
            // The second category is empty, so only the first category's ads can fill slots.
            AdAppBinder.saveAdData(app(), "{'data':[{'adsOfThisCategory':[" + c[0] + "]},{'adsOfThisCategory':[]}]}");
            // Three launches per case, so any change in which ads are picked is checked more than
            // once.
            for (int draw = 0; draw < 3; draw++) {
                ExitActivity exit = launch(new Intent(app(), ExitActivity.class));
                boolean shown = exit.findViewById(R.id.rlAdLayout).getVisibility() == View.VISIBLE;
                // A hidden rlAdLayout counts as 0 slots whatever its rows show; for example, one
                // ad hides the layout and matches "0".
                assertEquals(shown ? shownAdSlots(exit) : 0, Integer.parseInt(c[1]));
            }
        }
    }

    @Test
    public void eeaUserChoosesConsentAtStartAndFromDrawer() throws IOException {
        server = startServer();
        // With these flags set and eeaUser true in the served file, the splash screen holds on a
        // consent dialog that cites PRIVACY_URL.
        connectWifi("HomeWifi");
        pref().setValue(AppPref.IS_FIRST_TIME_INFO, true);
        pref().setValue(AppPref.IS_FROM_PLAY_STORE, true);
        serve("consent/privacy-policy.json", "\"eeaUser\": false", "\"eeaUser\": true");
        SplashActivity splash = launch(new Intent(app(), SplashActivity.class));
        waitFor("consent dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) consent.findViewById(android.R.id.message)).getText().toString().contains(PRIVACY_URL));
        assertFalse(splash.isFinishing());
        // The negative button records a choice of non-personalized ads, after which the splash
        // screen finishes.
        click(consent.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(pref().getValue(AppPref.ADS_CONSENT_SET_KEY, false));
        assertTrue(pref().getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, false));
        assertTrue(splash.isFinishing());

        // MainActivity was started by the splash screen; for this user the drawer offers
        // userConsent again.
        MainActivity main = launch(started(MainActivity.class));
        assertTrue(menu(main).findItem(R.id.userConsent).isVisible());
        menu(main).performIdentifierAction(R.id.userConsent, 0);
        // The positive button switches the user back to personalized ads.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(pref().getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, true));
    }

    @Test
    public void adFreePurchaseUnlocksOnlyWhenBillingAnswersPaid() throws IOException {
        startServer();
        // IS_FROM_PLAY_STORE is not set yet, so the purchase button and menu item stay hidden.
        MainActivity notFromStore = startMain();
        assertEquals(View.GONE, notFromStore.findViewById(R.id.ivInApp).getVisibility());
        assertFalse(menu(notFromStore).findItem(R.id.buyAdFree).isVisible());

        pref().setValue(AppPref.IS_FROM_PLAY_STORE, true);
        MainActivity main = startMain();
        assertTrue(menu(main).findItem(R.id.buyAdFree).isVisible());
        // Billing answers unpaid by default, so buying shows the not-completed toast and changes
        // nothing.
        click(main.findViewById(R.id.ivInApp));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvBuy));
        assertEquals(app().getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(pref().getValue(AppPref.REMOVE_ADS_KEY, false));
        assertEquals(View.GONE, main.findViewById(R.id.llWifiDetail).getVisibility());

        // From here billing answers paid; AppTestCase resets this after the test.
        BillingStandIn.setPaidForTest(true);
        menu(main).performIdentifierAction(R.id.buyAdFree, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvBuy));
        // A paid answer sets REMOVE_ADS_KEY and updates the open screen at once: Wi-Fi details
        // shown, purchase hidden, app center turned into rate-us.
        assertTrue(pref().getValue(AppPref.REMOVE_ADS_KEY, false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llWifiDetail).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ivInApp).getVisibility());
        assertEquals(R.drawable.ic_rate_us, shadowOf(((ImageView) main.findViewById(R.id.ivAppCenter)).getDrawable()).getCreatedFromResId());
        assertFalse(menu(main).findItem(R.id.buyAdFree).isVisible());
    }

    @Test
    public void newerStoreVersionOffersUpdate() throws IOException {
        server = startServer();
        // With the served store version raised to 1.1, the check finds a newer version and shows
        // the update dialog.
        serve("store/version.json", "1.0", "1.1");
        MainActivity main = startMain();
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvAppVersion) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("New version: 1.1", ((TextView) update.findViewById(R.id.tvAppVersion)).getText().toString());
        click(update.findViewById(R.id.tvUpdateNow));
        // Update opens the market page for the app's own package and finishes MainActivity.
        assertEquals(Uri.parse("market://details?id=" + app().getPackageName()), nextStarted().getData());
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionComparisonAndFailedLookup() throws IOException {
        // isNewer is true only when the first version is newer than the second: 1.10 beats 1.9
        // because parts compare as numbers (10 > 9). Equal versions such as 2.0 and 2, a shorter
        // first version, an empty string and a non-numeric part all give false.
        assertTrue(PlayStoreChecker.isNewer("1.10", "1.9"));
        assertFalse(PlayStoreChecker.isNewer("2.0", "2"));
        assertFalse(PlayStoreChecker.isNewer("1.0", "1.0.1"));
        assertFalse(PlayStoreChecker.isNewer("", "1.0"));
        assertFalse(PlayStoreChecker.isNewer("1.1 beta", "1.0"));

        server = startServer();
        // With version.json gone the lookup fails, yet the callback must still run and report
        // needUpdate false.
        Files.delete(server.resolve("store/version.json"));
        // A one-element-per-value array, since the callback lambda cannot assign local variables.
        boolean[] result = new boolean[2];
        new PlayStoreChecker(app()).checkVersion(null, (app, local, latest, needUpdate) -> {
            result[0] = true;
            result[1] = needUpdate;
        });
        waitFor("failed lookup reported", () -> result[0]);
        assertFalse(result[1]);
    }

    private MainActivity startMain() {
        // Grants both location permissions, stores one loopback DNS server and connects Wi-Fi, so
        // every MainActivity launch starts from the same device state.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        storeServers("Loopback", "127.0.0.2");
        connectWifi("HomeWifi");
        return launch(new Intent(app(), MainActivity.class));
    }

    /**
     * Needs server from startServer; it asserts that from is present, so a stub that lacks it
     * fails here instead of being served unchanged, and it replaces every occurrence.
     */
    private void serve(String file, String from, String to) throws IOException {
        Path path = server.resolve(file);
        String json = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        assertTrue(json.contains(from));
        Files.write(path, json.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    private static Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.navView)).getMenu();
    }

    /**
     * Takes the next started intent and checks that it targets the given activity class.
     */
    private static Intent started(Class<? extends Activity> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Counts the exit screen's shown ad slots, which must all hold distinct names.
     */
    private static int shownAdSlots(ExitActivity exit) {
        // Each row lists its container, then its two name views; a visible row adds 2 to shown.
        int[][] slots = {{R.id.llHorizontal1, R.id.tvAds1, R.id.tvAds2}, {R.id.llHorizontal2, R.id.tvAds3, R.id.tvAds4}};
        Set<String> names = new HashSet<>();
        int shown = 0;
        for (int[] row : slots) {
            if (exit.findViewById(row[0]).getVisibility() == View.VISIBLE) {
                names.add(text(exit, row[1]));
                names.add(text(exit, row[2]));
                shown += 2;
            }
        }
        // Blank names are dropped, so the size check needs every shown slot to hold a distinct
        // non-empty name, as A, B, C, D do for 4.
        names.remove("");
        assertEquals(shown, names.size());
        return shown;
    }

    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 720x1280 specs force a full layout, so RecyclerView rows and fixed-size views get
        // real bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }
}
