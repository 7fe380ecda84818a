package com.symedor.netoptimizer.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.symedor.netoptimizer.application.BaseApplication;

import java.util.List;

/**
 * Helper methods for querying the current Wi-Fi connection.
 */
public class WifiUtils {

    Context context;
    /**
     * Shared across instances and filled lazily from the application context. Every constructor
     * call replaces it.
     */
    static WifiManager wifiManager;

    public WifiUtils(Context context) {
        this.context = context;
        wifiManager = (WifiManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiManager getWifiManager() {
        return (WifiManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns false when the primary DNS server handed out by DHCP lies strictly
     * inside one of the listed address ranges
     *
     * @return true if no DHCP info is available or the DNS server is outside all ranges
     */
    public static boolean isDnsNotBlocked() {
        // DhcpInfo holds the first octet in the lowest byte; the bytes are reversed to match
        // bytesToInt.
        int dns;
        if (wifiManager == null) {
            wifiManager = getWifiManager();
        }
        final DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            return true;
        }
        //noinspection deprecation
        dns = Integer.reverseBytes(dhcpInfo.dns1);

        final String blockedRanges[][] = {
                {"85.255.112.0", "85.255.127.255"},
                {"67.210.0.0", "67.210.15.255"},
                {"93.188.160.0", "93.188.167.255"},
                {"77.67.83.0", "77.67.83.255"},
                {"213.109.64.0", "213.109.79.255"},
                {"64.28.176.0", "64.28.191.255"}};


        int limitLow, limitHigh;
        for (String[] blockedRange : blockedRanges) {
            limitLow = bytesToInt(ipToBytes(blockedRange[0]));
            limitHigh = bytesToInt(ipToBytes(blockedRange[1]));
            // The comparison is strict and signed, so the range endpoints themselves never match.
            // Addresses above 127.x.x.x are negative as signed ints.
            if ((limitLow < dns) && (dns < limitHigh)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Packs four bytes big-endian into an int. The masks undo sign extension of negative bytes.
     */
    public static int bytesToInt(byte[] b) {
        return ((b[0] << 24) & 0xff000000) |
                ((b[1] << 16) & 0x00ff0000) |
                ((b[2] << 8) & 0x0000ff00) |
                ((b[3] & 0x000000ff));
    }


    /**
     * Parses a dotted IPv4 address into its four bytes
     *
     * @param ip dotted IPv4 address
     * @return the four address bytes
     */
    public static byte[] ipToBytes(String ip) {
        byte[] ret = new byte[4];
        try {
            String[] parts = ip.split("\\.");
            // Each octet is masked to 8 bits, so "300" becomes 44 instead of being rejected. Fewer
            // than four parts throw IllegalArgumentException.
            ret[0] = (byte) (Integer.parseInt(parts[0]) & 0xFF);
            ret[1] = (byte) (Integer.parseInt(parts[1]) & 0xFF);
            ret[2] = (byte) (Integer.parseInt(parts[2]) & 0xFF);
            ret[3] = (byte) (Integer.parseInt(parts[3]) & 0xFF);
            return ret;
        } catch (Exception ex) {
            throw new IllegalArgumentException(ip + " is invalid IP");
        }
    }

    /**
     * Returns a boolean that indicates whether the wifi signal is strong or not
     *
     * @return boolean depending on whether the wifi signal is strong or not
     */
    public static boolean isSignalStrong() {
        if (wifiManager == null) {
            wifiManager = getWifiManager();
        }
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Buckets RSSI into 5 levels (0–4). Level 2 or higher counts as strong.
        return (WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5) >= 2);
    }

    /**
     * Returns a boolean that indicates whether the supplicant has completed
     * authentication with the current wifi network
     *
     * @return true if the supplicant state is COMPLETED
     */
    public static boolean isWifiAuthenticated() {
        if (wifiManager == null) {
            wifiManager = getWifiManager();
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        final SupplicantState state = info.getSupplicantState();
        return (state == SupplicantState.COMPLETED);
    }

    /**
     * Returns a boolean that indicates whether the wifi has stored security config or not
     *
     * @return boolean depending on whether the wifi is secured or not
     */
    public static boolean isWifiSecured() {
        boolean status = false;
        if (wifiManager == null) {
            wifiManager = getWifiManager();
        }
        final List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        final WifiInfo info = wifiManager.getConnectionInfo();
        if ((list == null) || (list.isEmpty())) {
            return false;
        }
        for (WifiConfiguration conf : list) {
            // Quotes are stripped from both SSIDs before comparing, and the network id must also
            // match. The last matching configuration decides the result.
            if (info.getSSID().replace("\"", "").equals(conf.SSID.replace("\"", "")) && info.getNetworkId() == conf.networkId) {
                status = (conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) ||
                        conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                        conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X) ||
                        (conf.wepKeys[0] != null));
            }
        }
        return status;
    }

    /**
     * Returns a boolean that indicates whether the wifi is using a valid BSSID
     *
     * @return boolean depending on whether the wifi is using a valid BSSID
     */
    public static boolean hasValidBssid() {
        if (wifiManager == null) {
            wifiManager = getWifiManager();
        }
        final WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return false;
        }
        final String bssid = info.getBSSID();
        return (!TextUtils.isEmpty(bssid) && ((info.getNetworkId() != -1) && !bssid.equals("<none>") && !bssid.equals("00:00:00:00:00:00") && !bssid.equals("20:00:00:00:00:00")));
    }

    /**
     * Sleeps for half a second
     *
     * @return always true
     */
    public static boolean sleepHalfSecond() {
        SystemClock.sleep(500);
        return true;
    }
}
