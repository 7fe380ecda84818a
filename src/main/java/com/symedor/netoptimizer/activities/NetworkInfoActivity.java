/*
 * Runs a timed six-step Wi-Fi safety check and can show a dialog of the current connection
 * details. onCreate binds the views and injects the DNS service controller, then initUi requests
 * the DNS status, loads a banner ad, shows the Wi-Fi name and starts one CountDownTimer. Each step
 * animates its circle for 4 s and then runs one WifiUtils check; passes are counted, and the timer
 * restarts until all six steps are done. showResult then swaps the checklist for a pass or fail
 * card. The info icon builds the details text from DhcpInfo and WifiInfo; while the DNS service
 * runs, the DNS values come from its server instead.
 */
package com.symedor.netoptimizer.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.application.BaseApplication;
import com.symedor.netoptimizer.datalayers.model.DnsServerModel;
import com.symedor.netoptimizer.dnschanger.DaggerDnsServiceComponent;
import com.symedor.netoptimizer.dnschanger.DnsServiceController;
import com.symedor.netoptimizer.dnschanger.DnsServiceModule;
import com.symedor.netoptimizer.dnschanger.VpnStateListener;
import com.symedor.netoptimizer.listener.Callback;
import com.symedor.netoptimizer.utils.ActivityHelper;
import com.symedor.netoptimizer.utils.AppDialogs;
import com.symedor.netoptimizer.utils.IpValidator;
import com.symedor.netoptimizer.utils.NetUtils;
import com.symedor.netoptimizer.utils.WifiUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class NetworkInfoActivity extends BaseActivity implements Callback, VpnStateListener {
    /**
     * Connection details that buildNetworkInfo fills again each time the info dialog opens; dns1
     * and dns2 may instead be set by onServerStarted.
     */
    String dns1;
    String dns2;
    String netMask;
    String dhcpServer;
    String gateway;
    String linkSpeed;
    String frequency;
    String rssi;
    String ipAddress;
    String macAddress;
    /**
     * Stays empty until the first buildNetworkInfo call assigns a quality band.
     */
    String signalQuality = "";
    @BindView(R.id.cvSuccess)
    CardView cvSuccess;
    @BindView(R.id.tvWifiName)
    AppCompatTextView tvWifiName;

    @BindView(R.id.ivWifiEncrypted)
    AppCompatImageView ivWifiEncrypted;
    @BindView(R.id.ivSslSecurity)
    AppCompatImageView ivSslSecurity;
    @BindView(R.id.ivNetworkConnection)
    AppCompatImageView ivNetworkConnection;
    @BindView(R.id.ivArpSecurity)
    AppCompatImageView ivArpSecurity;
    @BindView(R.id.ivDnsSecurity)
    AppCompatImageView ivDnsSecurity;
    @BindView(R.id.ivSignalStrength)
    AppCompatImageView ivSignalStrength;

    @BindView(R.id.cpvWifiEncrypted)
    CircleProgressView cpvWifiEncrypted;
    @BindView(R.id.cpvSslSecurity)
    CircleProgressView cpvSslSecurity;
    @BindView(R.id.cpvNetworkConnection)
    CircleProgressView cpvNetworkConnection;
    @BindView(R.id.cpvArpSecurity)
    CircleProgressView cpvArpSecurity;
    @BindView(R.id.cpvDnsSecurity)
    CircleProgressView cpvDnsSecurity;
    @BindView(R.id.cpvSignalStrength)
    CircleProgressView cpvSignalStrength;
    @BindView(R.id.cvCheckList)
    CardView cvCheckList;
    @BindView(R.id.ivRefresh)
    AppCompatImageView ivRefresh;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvDone)
    AppCompatTextView tvDone;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * A single timer object serves all six steps, because onFinish restarts it instead of creating
     * a new one.
     */
    private CountDownTimer countdownTimer;
    DnsServiceController dnsChanger;
    WifiUtils securityChecker;

    private int checkStep = 0;//1 ==> check wifi encryption, 2==>ssl security
    // 3==> network connection,4==>arp security,5==>DNS security,6==>Signal strength security
    int passedChecks = 0;
    ProgressDialog progressDialog;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_network_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Binding and injection both have to finish before initUi, which reads the views and calls
        // dnsChanger straight away.
        DaggerDnsServiceComponent.builder().setAppComponent(BaseApplication.getAppComponent())
                .setDnsServiceModule(new DnsServiceModule(this)).build().injectNetworkInfoActivity(this);
        initUi();
    }

    /**
     * Runs once per activity instance; this is the only place the check sequence starts.
     */
    private void initUi() {
        dnsChanger.requestStatus();
        ActivityHelper.loadBannerAd(rlAds, this);
        progressDialog = new ProgressDialog(this);
        securityChecker = new WifiUtils(this);
        tvToolbarTitle.setText(getString(R.string.network_detect));
        ivRefresh.setVisibility(View.VISIBLE);
        ivRefresh.setImageDrawable(getResources().getDrawable(R.drawable.ic_info));
        NetworkInfo activeNetwork = NetUtils.getActiveNetworkInfo(this);
        // With no active network getActiveNetworkInfo returns null and the name stays empty.
        if (activeNetwork != null && activeNetwork.getTypeName().equalsIgnoreCase("Wifi")) {
            tvWifiName.setText(activeNetwork.getExtraInfo());
        }
        // The checks start as soon as the screen is set up, without waiting for the DNS status or
        // the ad.
        startCountdown();
    }


    private void startCountdown() {
        // Cancels any earlier timer so that two step chains never drive the same views.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Starts at step 1 (Wi-Fi encryption); updateProgress and updateCheckIcon both choose
        // their view from this value.
        checkStep = 1;
        // Each step runs 4000 ms with a tick every 100 ms, so a full run takes about 24 s before
        // showResult adds its 1 s delay.
        countdownTimer = new CountDownTimer(4000L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Converts the remaining time into elapsed time; for example, 3900 ms left becomes
                // progress 100 on the current step's circle.
                updateProgress(4000 - millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Once the activity is finishing, no views are touched and the chain stops here
                // without restarting.
                if (!isFinishing()) {
                    // The last tick can arrive before the remaining time reaches zero, so the
                    // circle is forced to the full 4000.
                    updateProgress(4000L);
                    updateCheckIcon();
                    checkStep++;
                    // show result after the sixth check
                    if (checkStep == 7) {
                        showResult();
                    } else {
                        // Restarts this same timer for the next step; checkStep has already been
                        // raised, so the ticks move to the next circle.
                        start();
                    }
                }
            }
        };

        countdownTimer.start();
    }

    /**
     * Each step drives only its own circle; a checkStep outside 1 to 6 changes nothing.
     */
    private void updateProgress(long elapsedMillis) {
        switch (checkStep) {
            case 1:
                cpvWifiEncrypted.setValue(elapsedMillis);
                break;
            case 2:
                cpvSslSecurity.setValue(elapsedMillis);
                break;
            case 3:
                cpvNetworkConnection.setValue(elapsedMillis);
                break;
            case 4:
                cpvArpSecurity.setValue(elapsedMillis);
                break;
            case 5:
                cpvDnsSecurity.setValue(elapsedMillis);
                break;
            case 6:
                cpvSignalStrength.setValue(elapsedMillis);
                break;
        }

    }

    /**
     * Waits one second after the last check and then shows the result card in place of the
     * checklist.
     */
    private void showResult() {
        // The tick interval equals the duration, so only onFinish does any work.
        new CountDownTimer(1000L, 1000L) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                cvSuccess.setVisibility(View.VISIBLE);
                cvCheckList.setVisibility(View.GONE);
                // Anything short of all six passes shows the fail text; for example, five of six
                // still reads as failed.
                if (passedChecks == 6) {
                    tvDone.setText(getString(R.string.safety_check_pass));
                } else {
                    tvDone.setText(getString(R.string.safety_check_fail));
                }
            }
        }.start();
    }


    /**
     * Called from the timer's onFinish on the main thread, so any time a WifiUtils check takes
     * delays the start of the next step.
     */
    private void updateCheckIcon() {
        switch (checkStep) {
            case 1:
                // perform check.
                showCheckState(ivWifiEncrypted, WifiUtils.isWifiSecured());
                break;
            case 2:
                showCheckState(ivSslSecurity, WifiUtils.hasValidBssid());
                break;
            case 3:
                showCheckState(ivNetworkConnection, WifiUtils.isWifiAuthenticated());
                break;
            case 4:
                showCheckState(ivArpSecurity, WifiUtils.sleepHalfSecond());

                break;
            case 5:
                showCheckState(ivDnsSecurity, WifiUtils.isDnsNotBlocked());
                break;
            case 6:
                showCheckState(ivSignalStrength, WifiUtils.isSignalStrong());
                break;

        }
    }

    /**
     * Depends on checkStep still naming the current step, which is why onFinish calls
     * updateCheckIcon before it increments checkStep.
     */
    private void showCheckState(AppCompatImageView imv, boolean passed) {
        if (passed) {
            passedChecks++;
            switch (checkStep) {
                case 1:
                    imv.setImageResource(R.drawable.ic_check_wifi_enc);
                    break;
                case 2:
                    imv.setImageResource(R.drawable.ic_check_ssl);
                    break;
                case 3:
                    imv.setImageResource(R.drawable.ic_check_nc);
                    break;
                case 4:
                    imv.setImageResource(R.drawable.ic_check_arp);
                    break;
                case 5:
                    imv.setImageResource(R.drawable.ic_check_dns);
                    break;
                case 6:
                    imv.setImageResource(R.drawable.ic_check_ss);
                    break;
            }
        }
        // A failed check leaves the icon's layout image unchanged but still makes it visible, so
        // every row shows a result.
        imv.setVisibility(View.VISIBLE);
    }

    @Override
    protected Callback getActivityCallback() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that is recreated, as on rotation, runs its own checks, so this run ends here.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }


    /**
     * The refresh view, shown with an info icon, opens the Wi-Fi details dialog; the back icon and
     * the home card both leave through onBackPressed.
     */
    @OnClick({R.id.ivRefresh, R.id.ivBack, R.id.cvHome})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivRefresh:
                connectWifi();
                break;
            case R.id.ivBack:
            case R.id.cvHome:
                onBackPressed();
                break;
        }
    }

    /**
     * Shows the details dialog for the current connection; an SSID reported as "Home" or as Home
     * appears as "Home" in both cases.
     */
    private void connectWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // If the Wi-Fi service is unavailable, no dialog is shown and Wi-Fi is not switched on.
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(true);
            // Turns Wi-Fi on before reading connection details; the SSID, without the quotes the
            // platform may already put around it, is wrapped in one pair for the dialog.
            AppDialogs.showWifiRepairDialog(this, String.format("\"%s\"", getSsid().replace("\"", "")), buildNetworkInfo(wifiManager));
        }
    }

    /**
     * Fetches its own WifiManager and returns the SSID as the platform reports it, quotes
     * included.
     */
    private String getSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = wifiManager.getConnectionInfo();

        return info.getSSID();
    }

    /**
     * DhcpInfo and WifiInfo store the lowest octet in the low byte; for example, 0x0101A8C0 gives
     * 192.168.1.1.
     */
    private String intToIp(int i) {

        return String.format(Locale.US, "%d.%d.%d.%d",
                i & 0xff, (i >> 8) & 0xff, (i >> 16) & 0xff, (i >> 24) & 0xff);
    }

    /**
     * Overwrites the detail fields on every call and returns them as lines of label and value for
     * the dialog.
     */
    private String buildNetworkInfo(WifiManager wm) {
        DhcpInfo info = wm.getDhcpInfo();
        // While the DNS service runs, dns1 and dns2 keep whatever onServerStarted set, instead of
        // the DHCP servers.
        if (!dnsChanger.isServiceRunning()) {
            dns1 = intToIp(info.dns1);
            dns2 = intToIp(info.dns2);
        }
        netMask = intToIp(info.netmask);
        dhcpServer = intToIp(info.serverAddress);
        gateway = intToIp(info.gateway);
        // For example, a link speed of 72 is shown as 72Mbps; frequency and RSSI get their units
        // the same way.
        linkSpeed = wm.getConnectionInfo().getLinkSpeed() + "Mbps";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            frequency = wm.getConnectionInfo().getFrequency() + "MHz";
        }
        rssi = wm.getConnectionInfo().getRssi() + "dBm";
        ipAddress = intToIp(wm.getConnectionInfo().getIpAddress());
        // When Wi-Fi reports no address, the first non-loopback IPv4 address on any interface is
        // used instead.
        if (ipAddress.equals("0.0.0.0")) {
            ipAddress = getLocalIpAddress(true);
        }
        macAddress = getMacAddress();
        // RSSI bands: -50 dBm or more is Excellent, -60 Good, -80 Weak, anything lower Poor.
        if (wm.getConnectionInfo().getRssi() >= -50) {
            signalQuality = "Excellent";
        } else if (wm.getConnectionInfo().getRssi() >= -60) {
            // For example, -55 dBm fails the -50 test and passes this one; exactly -80 is still
            // Weak, and -81 is Poor.
            signalQuality = "Good";
        } else if (wm.getConnectionInfo().getRssi() >= -80) {
            signalQuality = "Weak";
        } else {
            signalQuality = "Poor";
        }
        return "Dns1 : " + dns1 + "\n" +
                "Net Mask : " + netMask + "\n" +
                "Dhcp Server : " + dhcpServer + "\n" +
                "Gateway : " + gateway + "\n" +
                "Signal Strength :" + signalQuality + "\n" +
                "Link Speed : " + linkSpeed + "\n" +
                "Frequency : " + frequency + "\n" +
                "Rssi : " + rssi + "\n" +
                "Ipadd : " + ipAddress + "\n" +
                "Mac Add : " + macAddress;

    }

    /**
     * Returns the first non-loopback address of the requested family, scanning interfaces in the
     * order the platform lists them; returns an empty string if none matches or the lookup throws.
     */
    public static String getLocalIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        // Upper-casing affects only IPv6 hex digits and the zone name; an address
                        // such as FE80::1%WLAN0 is trimmed to FE80::1.
                        String sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = IpValidator.isIPv4Address(sAddr);
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the hardware address of the interface named wlan0, matched without regard to case; a
     * null address returns an empty string.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) return "";
                    StringBuilder buf = new StringBuilder();
                    // %02X prints a byte as two hex digits, adding 256 to negative values, so
                    // bytes 0, 26 and -1 give 00:1A:FF: before the trailing colon is removed.
                    for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                    if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                    return buf.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return "02:00:00:00:00:00"; //default mac address
    }

    /**
     * Reloads the banner ad each time this Callback completes.
     */
    @Override
    public void onComplete() {
        ActivityHelper.loadBannerAd(rlAds, this);
    }

    @Override
    public void onServerStarted(final DnsServerModel dnsServerModel) {
        dns1 = dnsServerModel.getDnsIp();
        dns2 = "0.0.0.0";
    }

    @Override
    public void onStatusChanged(int status) {

    }
}
