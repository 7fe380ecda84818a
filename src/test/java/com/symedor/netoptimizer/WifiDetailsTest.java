/*
 * Robolectric tests for the Wi-Fi screen as an ad-free user sees it: the network safety check,
 * nearby networks, and the DNS and channel helpers. Each screen test fakes the connection, DHCP or
 * scan results through the WifiManager shadow and opens its screen through openFromWifiScreen. It
 * then advances the main looper and reads icons by the resource id they were created from. The
 * last test calls WifiUtils and NetUtils directly.
 */
package com.symedor.netoptimizer;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symedor.netoptimizer.activities.MainActivity;
import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.utils.NetUtils;
import com.symedor.netoptimizer.utils.WifiUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi screen of ad-free users, the network safety check and nearby networks.
 */
public class WifiDetailsTest extends AppTestCase {

    private static WifiManager wifi() {
        return app().getSystemService(WifiManager.class);
    }

    /** As DhcpInfo holds it: the first octet in the lowest byte. */
    private static int ip(String dotted) {
        String[] p = dotted.split("\\.");
        return Integer.parseInt(p[0]) | Integer.parseInt(p[1]) << 8 | Integer.parseInt(p[2]) << 16 | Integer.parseInt(p[3]) << 24;
    }

    /** MainActivity of an ad-free user, its Wi-Fi entry, then the Wi-Fi screen's entry. */
    private static Activity openFromWifiScreen(int entry) throws IOException {
        startServer();
        storeServers("Loopback A", "127.0.0.2");
        // The ad-free flag and the stored server are set before MainActivity is launched, so they
        // are in place when it starts.
        pref().setValue(AppPref.REMOVE_ADS_KEY, true);
        Activity main = launch(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.llWifiDetail).performClick();
        // The first launch opens the Wi-Fi screen. Clicking its entry starts the target screen,
        // which is launched and returned.
        launch(nextStarted()).findViewById(entry).performClick();
        return launch(nextStarted());
    }

    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void safetyCheckFailsOpenNetworkAndBlockedDnsAndShowsInfo() throws IOException {
        setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI", "\"HomeWifi\"");
        // A configuration with no key management set, given the same quoted SSID, so the network
        // looks open. The network id comes from addNetwork.
        WifiConfiguration open = new WifiConfiguration();
        open.SSID = "\"HomeWifi\"";
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWifi");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setNetworkId(wifi().addNetwork(open));
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setRssi(-45);
        shadowOf(wifi()).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = ip("85.255.112.10");
        dhcp.gateway = ip("192.168.1.1");
        shadowOf(wifi()).setDhcpInfo(dhcp);

        Activity screen = openFromWifiScreen(R.id.llNetworkSafety);
        View root = screen.getWindow().getDecorView();
        assertEquals("\"HomeWifi\"", text(root, R.id.tvWifiName));
        // Moves the paused main-looper clock 26 seconds so the timed safety check runs to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        assertEquals(R.drawable.ic_check_fail, icon(root, R.id.ivWifiEncrypted));
        assertEquals(R.drawable.ic_check_ssl, icon(root, R.id.ivSslSecurity));
        assertEquals(R.drawable.ic_check_fail, icon(root, R.id.ivDnsSecurity));
        assertEquals(R.drawable.ic_check_ss, icon(root, R.id.ivSignalStrength));
        assertEquals(View.GONE, root.findViewById(R.id.cvCheckList).getVisibility());
        assertEquals(app().getString(R.string.safety_check_fail), text(root, R.id.tvDone));

        screen.findViewById(R.id.ivRefresh).performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String details = text(dialog, R.id.tvWifiDetail);
        // The dialog lists DHCP values with DNS first. The ip() encoding is read back here as
        // dotted text.
        assertTrue(details, details.startsWith("Dns1 : 85.255.112.10\n") && details.contains("Gateway : 192.168.1.1\n"));
        screen.findViewById(R.id.cvHome).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineSafetyCheckRunsAndLeavesNoTimerAfterRecreationOrResult() throws IOException {
        setNetwork(ConnectivityManager.TYPE_WIFI, null, null);
        Activity screen = openFromWifiScreen(R.id.llNetworkSafety);
        // The label is blank, not a quoted name, when the network has no extra info.
        assertEquals("", text(screen, R.id.tvWifiName));
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        // ZERO means the main looper has nothing left queued, so neither the recreated screen nor
        // the one it replaced left a pending timer.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void nearbyScanListsNetworksOrShowsNoNetworkMessage() throws IOException {
        connectWifi("HomeWifi");
        shadowOf(wifi()).setScanResults(Collections.emptyList());
        Activity screen = openFromWifiScreen(R.id.llNearbyWifi);
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        // An empty scan closes the progress dialog and shows the no-networks message instead of an
        // empty list.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app().getString(R.string.no_near_wifi), text(screen.findViewById(R.id.llEmptyViewMain), R.id.tvEmptyMessage));

        shadowOf(wifi()).setScanResults(Arrays.asList(scan("Home", "[WPA2-PSK-CCMP][ESS]", 2437, -45), scan("Cafe", "[ESS]", 5180, -70)));
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        ViewGroup list = screen.findViewById(R.id.rvWifiList);
        // Measured with spec 0 (UNSPECIFIED) and laid out by hand so the list creates its row
        // views as children.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getChildCount());
        // 2437 MHz is channel 6 and 5180 MHz is channel 36. -45 dBm shows green and -70 red. An
        // [ESS]-only network shows "-" and the unlocked icon.
        assertRow(list.getChildAt(0), "Home", "Ch 6", "-45 dbm", R.color.green, "WPA2", R.drawable.ic_wifi_lock);
        assertRow(list.getChildAt(1), "Cafe", "Ch 36", "-70 dbm", R.color.red, "-", R.drawable.ic_wifi_unlock);
    }

    private static ScanResult scan(String ssid, String capabilities, int frequency, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // Every fake result shares this BSSID, so assertRow can expect it in each row's title,
        // followed by a trailing space.
        result.BSSID = "aa:bb:cc:00:00:01";
        result.capabilities = capabilities;
        result.frequency = frequency;
        result.level = level;
        return result;
    }

    private static void assertRow(View row, String ssid, String channel, String signal, int colour, String protocol, int lock) {
        assertEquals(ssid + " (aa:bb:cc:00:00:01) ", text(row, R.id.tvSsId));
        assertEquals(channel, text(row, R.id.tvChannelNumber));
        assertEquals(signal, text(row, R.id.tvSignalStrength));
        assertEquals(app().getColor(colour), ((TextView) row.findViewById(R.id.tvSignalStrength)).getCurrentTextColor());
        assertEquals(protocol, text(row, R.id.tvProtocol));
        assertEquals(lock, icon(row, R.id.ivWifiIcon));
    }

    /**
     * Only dns1 is set, so each call checks a single address.
     */
    private static boolean dnsNotBlocked(String dns) {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = ip(dns);
        shadowOf(wifi()).setDhcpInfo(dhcp);
        return WifiUtils.isDnsNotBlocked();
    }

    @Test
    public void dnsBlockRangesAndChannelBands() {
        // An instance is created once before the static isDnsNotBlocked calls below. It is not
        // kept.
        new WifiUtils(app());
        for (String dns : new String[]{"85.255.112.1", "93.188.163.9", "213.109.70.1", "64.28.191.254"}) {
            assertFalse(dns, dnsNotBlocked(dns));
        }
        for (String dns : new String[]{"8.8.8.8", "85.255.128.1", "213.109.80.1"}) {
            assertTrue(dns, dnsNotBlocked(dns));
        }
        assertEquals(1, NetUtils.getWifiChannel(2412));
        assertEquals(13, NetUtils.getWifiChannel(2472));
        assertEquals(165, NetUtils.getWifiChannel(5825));
        // 2412 and 2472 MHz are channels 1 and 13 in the 2.4 GHz band, and 5825 MHz is channel
        // 165. 2400 MHz matches no channel and gives -1.
        assertEquals(-1, NetUtils.getWifiChannel(2400));
    }
}
