/*
 * Main screen of a DNS-changing VPN app. It shows the current network, starts and stops the VPN
 * through the injected DnsServiceController, and links to the DNS list, boost, Wi-Fi detail and
 * drawer screens. onCreate binds views, then initAppState injects dependencies, seeds the stored
 * server list when it is empty and syncs the auto-optimize switch and service. The connect path
 * runs toggleVpn, then VpnService.prepare, then request code 10, which starts PingTask; it pings
 * the stored servers and starts the lowest-latency one. Picking a server goes through request
 * codes 15 and 20 to applyDnsServer. The controller reports back through onStatusChanged and
 * onServerStarted, while onResume and onComplete reapply the ad or ad-free layout from AppPref.
 */
package com.symedor.netoptimizer.activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.application.BaseApplication;
import com.symedor.netoptimizer.update.PlayStoreChecker;
import com.symedor.netoptimizer.datalayers.model.DnsServerModel;
import com.symedor.netoptimizer.datalayers.serverad.OnAdLoaded;
import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.dnschanger.DaggerDnsServiceComponent;
import com.symedor.netoptimizer.dnschanger.DnsServiceController;
import com.symedor.netoptimizer.dnschanger.DnsServiceModule;
import com.symedor.netoptimizer.dnschanger.VpnStateListener;
import com.symedor.netoptimizer.listener.Callback;
import com.symedor.netoptimizer.listener.Reloadable;
import com.symedor.netoptimizer.notification.service.AutoConnectionService;
import com.symedor.netoptimizer.notification.service.NotificationService;
import com.symedor.netoptimizer.utils.ActivityHelper;
import com.symedor.netoptimizer.utils.AppConstants;
import com.symedor.netoptimizer.utils.AppDialogs;
import com.symedor.netoptimizer.utils.NetUtils;
import com.symedor.netoptimizer.utils.PermissionUtils;
import com.symedor.netoptimizer.utils.logging.AnalyticsLogger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, Callback, Reloadable, OnAdLoaded, VpnStateListener {

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.navView)
    NavigationView navView;
    @BindView(R.id.ivConnect)
    AppCompatImageView ivConnect;
    @BindView(R.id.tvConnectMsg)
    AppCompatTextView tvConnectMsg;
    @BindView(R.id.tvServer)
    AppCompatTextView tvServer;
    @BindView(R.id.tvServerIp)
    AppCompatTextView tvServerIp;
    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;
    @BindView(R.id.ivSetting)
    AppCompatImageView ivSetting;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tvAutoMsg)
    AppCompatTextView tvAutoMsg;
    @BindView(R.id.switchAutoOptimize)
    Switch switchAutoOptimize;
    @BindView(R.id.llOption)
    LinearLayout llOption;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.tvConnectionName)
    AppCompatTextView tvConnectionName;
    @BindView(R.id.ivConnectionType)
    AppCompatImageView ivConnectionType;
    @BindView(R.id.llWifiDetail)
    LinearLayout llWifiDetail;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    /**
     * Replaced by a new list on each PingTask run in doInBackground, then read on the main thread
     * in onPostExecute to pick the server to start.
     */
    List<DnsServerModel> serverList = new ArrayList<>();
    /**
     * Reused across PingTask runs and cleared at the start of each one, so it only ever holds the
     * failures of the latest run.
     */
    List<DnsServerModel> unreachableServers = new ArrayList<>();
    /**
     * Null until injection in initAppState, so every method that calls it must run after that
     * point in onCreate.
     */
    @Inject
    DnsServiceController vpnManager;
    @Inject
    Gson gson;
    /**
     * Set from the result of the DNS list or DNS info screen (request code 15) and read a second
     * later by applyDnsServer.
     */
    DnsServerModel selectedDns;
    /**
     * Becomes true only when the launching intent carries the service key extra set to true.
     */
    boolean isFromNotification;
    /**
     * Created in PingTask.onPreExecute and dismissed in onPostExecute.
     */
    Dialog progressDialog;
    AppPref appPref;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initAppState();
        setupComponents();
    }

    private void initAppState() {
        // The order matters: injection must come before updateConnectButton and
        // handleIntentExtras, because both call vpnManager.
        requestLocationPermission();
        registerConnectivityReceiver();
        // The module is built with this activity, and the component fills the @Inject fields
        // vpnManager and gson.
        DaggerDnsServiceComponent.builder().setAppComponent(BaseApplication.getAppComponent())
                .setDnsServiceModule(new DnsServiceModule(this)).build().injectMainActivity(this);
        appPref = AppPref.getInstance(this);
        appPref.setValue("IS_FIRST_TIME", false);
        updateConnectButton();
        handleIntentExtras();
        // Defaults are written only when nothing is stored yet, so a list saved earlier is kept
        // across launches.
        if (TextUtils.isEmpty(appPref.getValue("LIST_SERVER", ""))) {
            appPref.setListOfServer(loadDefaultDnsServers());
        }
        updateConnectionInfo();
        startAutoConnectionIfEnabled();
        setAutoOptimizeListener();
    }

    private void requestLocationPermission() {
        // The explanatory dialog is shown only on Android P and later; on older versions a missing
        // permission leads to no prompt here.
        if (!PermissionUtils.hasPermissions(this, locationPermissions)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                AppDialogs.showExternalPermissionDialog(this, this::onLocationPermissionClick);
            }
        }
    }

    private void onLocationPermissionClick(View v) {
        // Request code 29 is the one onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, locationPermissions, 29);
    }

    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregistered in onDestroy; each connectivity broadcast refreshes the connection row.
        registerReceiver(connectivityReceiver, intentFilter);
    }

    private void startAutoConnectionIfEnabled() {
        // This runs before setAutoOptimizeListener attaches the listener, so syncing the switch
        // here does not trigger onAutoOptimizeChanged.
        switchAutoOptimize.setChecked(appPref.getValue("IS_ENABLE_AUTO", false));
        if (appPref.getValue("IS_ENABLE_AUTO", false)) {
            if (!NetUtils.isServiceRunning(this, AutoConnectionService.class)) {
                // From Android O the service is started as a foreground service; on older versions
                // a plain start is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, AutoConnectionService.class));
                } else {
                    startService(new Intent(this, AutoConnectionService.class));
                }
            }
        }
    }

    private void hideMenuItem(@IdRes int id) {
        // The id must exist in navView's menu, or findItem returns null and the call throws.
        navView.getMenu().findItem(id).setVisible(false);
    }

    private void updateMenuVisibility() {
        // Consent and ad-free items are hidden when ads are already removed or the install is not
        // marked as coming from the store. Consent is also hidden for users not flagged as EEA.
        // This method only hides items and never shows them again.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) || !AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            hideMenuItem(R.id.userConsent);
            hideMenuItem(R.id.buyAdFree);
        }
        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
            hideMenuItem(R.id.userConsent);
        }
        if (TextUtils.isEmpty("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhyaN84jg4C7lKPt00QXVCCBZS6UVjxHgqLV905T3d8wd7e+hnMce+rIMreZeNpvWmnxOkCL2YBNoxpxmbO7Zwyg714pTEa6eb44fl5woQUcp2cCgphgjWDrNrA9kWguCApeB28tGi9TUlkWbK0GN/ZLi0Y6P77KmdN/NliSSczP3NiY7BRV/+9WYmzBykc35mTyQJu64PKLNLkqL2D8M43H180ZU3Pn+vvUIQPssSGXb+hP2NkfMYDweLqDfyNKWFyde4jPzQ7ZutXadlfn0qe/A8X2FEX0JEVVJOgkAAWY9BKhA15OUWw5NHpjUtx6IdGUWnwMo4Hb9zsA+h3K7GQIDAQAB")) {
            hideMenuItem(R.id.buyAdFree);
        }
    }

    private void setupDrawer() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        navView.setNavigationItemSelectedListener(this);
    }

    private void handleIntentExtras() {
        // Without the extra, the field keeps its current value.
        if (getIntent().hasExtra(AppConstants.isServiceKey)) {
            isFromNotification = getIntent().getBooleanExtra(AppConstants.isServiceKey, false);
        }
        // When started from the notification with a network, the VPN is asked to stop and
        // toggleVpn runs one second later. If the stop has finished by then, toggleVpn takes the
        // start path and pings servers again.
        if (isFromNotification && NetUtils.isNetworkConnected(this)) {
            vpnManager.requestStop();
            new Handler().postDelayed(() -> {
                toggleVpn();
            }, 1000);
        }
    }

    private void updateConnectButton() {
        // While the service runs, the button shows stop and the controller is asked for its
        // status.
        if (vpnManager.isServiceRunning()) {
            ivConnect.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop));
            tvConnectMsg.setVisibility(View.GONE);
            vpnManager.requestStatus();
        } else {
            ivConnect.setImageDrawable(getResources().getDrawable(R.drawable.ic_start));
            tvConnectMsg.setVisibility(View.VISIBLE);
        }
    }

    private void updateConnectionInfo() {
        if (NetUtils.isNetworkConnected(this)) {
            NetworkInfo networkInfo = NetUtils.getActiveNetworkInfo(this);
            if (networkInfo != null) {
                // Only a type name equal to "Wifi", ignoring case, counts as Wi-Fi; every other
                // connected type is shown as mobile.
                if (networkInfo.getTypeName().equalsIgnoreCase("Wifi")) {
                    Glide.with(this).load(R.drawable.ic_wifi).into(ivConnectionType);
                    // getWifiSsid is queried twice. On recent Android versions the real SSID needs
                    // location permission, which is why the permission and location-settings
                    // results call back into this method.
                    if (!TextUtils.isEmpty(getWifiSsid())) {
                        tvConnectionName.setText(getWifiSsid());
                    }
                } else {
                    Glide.with(this).load(R.drawable.ic_mobile_internet).into(ivConnectionType);
                    // Empty extra info leaves the previous name text in place; the value "www" is
                    // replaced by the unknown-SSID string.
                    if (!TextUtils.isEmpty(networkInfo.getExtraInfo())) {
                        if(!networkInfo.getExtraInfo().equalsIgnoreCase("www")) {
                            tvConnectionName.setText(networkInfo.getExtraInfo());
                        } else {
                            tvConnectionName.setText(getString(R.string.unknown_ssid));
                        }
                    }
                }
            }
        } else {
            Glide.with(this).load(R.drawable.ic_no_internet).into(ivConnectionType);
            tvConnectionName.setText(getString(R.string.no_connection));
        }
    }

    private String getWifiSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The SSID from the platform is often wrapped in double quotes and is shown as returned.
        return wifiManager.getConnectionInfo().getSSID();
    }

    private List<DnsServerModel> loadDefaultDnsServers() {
        List<DnsServerModel> dnsServerModelList = new ArrayList<>();
        String[] listDnsServer = getResources().getStringArray(R.array.dns_server);
        for (String item : listDnsServer) {
            String[] serverDetail = item.split(",");
            DnsServerModel dnsServerModel = new DnsServerModel();
            dnsServerModel.setDomainName(serverDetail[0]);
            dnsServerModel.setDnsIp(serverDetail[1]);
            dnsServerModelList.add(dnsServerModel);
        }
        return dnsServerModelList;
    }

    private void setupComponents() {
        // The notification service is started with a plain startService call only when it is not
        // already running.
        startServiceIfStopped(NotificationService.class);
        checkPlayStoreVersion();
        initAds();
        animateAppCenter();
        setupDrawer();
        updateMenuVisibility();
    }

    private void animateAppCenter() {
        ivAppCenter.setVisibility(View.VISIBLE);
        ivAppCenter.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    @OnClick({R.id.ivAppCenter, R.id.ivInApp, R.id.llChooseDns, R.id.ivSetting, R.id.ivConnect, R.id.llBoostInternet, R.id.llWifiDetail, R.id.tvAutoMsg, R.id.llDnsDetail})
    public void onViewClicked(View view) {
        // DnsListActivity and DnsInfoActivity both use request code 15, so a server picked on
        // either screen goes through the same selection path in onActivityResult.
        switch (view.getId()) {
            case R.id.ivAppCenter:
                onAppCenterClicked();
                break;
            case R.id.ivInApp:
                showInAppDialog();
                break;
            case R.id.ivSetting:
                toggleDrawer();
                break;
            case R.id.llChooseDns:
                openDnsList();
                break;
            case R.id.ivConnect:
                onConnectClicked();
                break;
            case R.id.llBoostInternet:
                onBoostClicked();
                break;
            case R.id.tvAutoMsg:
                toggleAutoOptimize();
                break;
            case R.id.llWifiDetail:
                startActivity(new Intent(this, WifiInfoActivity.class));
                break;
            case R.id.llDnsDetail:
                startActivityForResult(new Intent(this, DnsInfoActivity.class), 15);
                ActivityHelper.applyTransition(this);
                break;
        }
    }

    private void toggleAutoOptimize() {
        // Flipping the switch fires onAutoOptimizeChanged, so tapping the text saves the setting
        // and starts or stops the service just as the switch does.
        if (switchAutoOptimize.isChecked()) {
            switchAutoOptimize.setChecked(false);
        } else {
            switchAutoOptimize.setChecked(true);
        }
    }

    private void setAutoOptimizeListener() {
        switchAutoOptimize.setOnCheckedChangeListener(this::onAutoOptimizeChanged);
    }

    private void onAutoOptimizeChanged(CompoundButton compoundButton, boolean checked) {
        // The preference is written before the service is started or stopped, so the switch resync
        // in onResume reflects the new value.
        appPref.setValue("IS_ENABLE_AUTO", checked);
        if (checked) {
            if (!NetUtils.isServiceRunning(this, AutoConnectionService.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, AutoConnectionService.class));
                } else {
                    startService(new Intent(this, AutoConnectionService.class));
                }
            }
        } else {
            // stopService is called whether or not the service is running.
            stopService(new Intent(this, AutoConnectionService.class));
        }
    }

    private void openDnsList() {
        if (NetUtils.isNetworkConnected(this)) {
            startActivityForResult(new Intent(this, DnsListActivity.class), 15);
            ActivityHelper.applyTransition(this);
        } else {
            AppDialogs.showInternetConnectionDialog(this);
        }
    }

    private void onConnectClicked() {
        if (NetUtils.isNetworkConnected(this)) {
            updateConnectionInfo();
            toggleVpn();
        } else {
            AppDialogs.showInternetConnectionDialog(this);
        }
    }

    private void onBoostClicked() {
        // Below Lollipop, a missing usage-stats permission leads to no dialog and no action. The
        // settings screen returns with request code 25, where the permission is checked again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (NetUtils.hasUsageStatsPermission(this)) {
                openBoostNetwork();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AppDialogs.showUsageAccessDialog(this, getString(R.string.usage_access), getString(R.string.usage_access_msg), getString(R.string.enable), getString(R.string.cancel), this::openUsageAccessSettings);
                }
            }
        }
    }

    private void openUsageAccessSettings(View v) {
        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 25);
    }

    private void openBoostNetwork() {
        startActivity(new Intent(this, BoostNetworkActivity.class));
        ActivityHelper.applyTransition(this);
    }

    private void toggleVpn() {
        if (vpnManager.isServiceRunning()) {
            vpnManager.requestStop();
        } else {
            // prepare returns an intent when the user must still grant VPN consent, and null when
            // consent already exists. The null case calls onActivityResult directly with code 10
            // and RESULT_OK, so both paths end in PingTask.
            Intent intent = VpnService.prepare(this);
            if (intent != null) {
                startActivityForResult(intent, 10);
            } else {
                onActivityResult(10, RESULT_OK, null);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission does nothing. When it is granted but location is off, the dialog
        // opens location settings with code 30, and that result refreshes the connection row.
        if (requestCode == 29) {
            if (PermissionUtils.hasPermissions(this, locationPermissions)) {
                if (NetUtils.isGpsEnabled(this)) {
                    updateConnectionInfo();
                } else {
                    AppDialogs.showUsageAccessDialog(this, getString(R.string.location_access), getString(R.string.location_enable_name), getString(R.string.ok), getString(R.string.cancel), this::openLocationSettings);
                }
            }
        }
    }

    private void openLocationSettings(View view) {
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 30);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                //Toggle vpn
                if (resultCode == RESULT_OK) {
                    new PingTask().execute();
                }
                break;
            case 15:
                //Dns choose
                if (resultCode == RESULT_OK) {
                    // The picked server is kept, any running VPN is asked to stop, and consent is
                    // checked again with request code 20, which follows the same direct-call
                    // pattern as code 10.
                    selectedDns = data.getParcelableExtra(AppConstants.dnsServerKey);
                    if (vpnManager.isServiceRunning()) {
                        vpnManager.requestStop();
                    }
                    Intent intent = VpnService.prepare(this);
                    if (intent != null) {
                        startActivityForResult(intent, 20);
                    } else {
                        onActivityResult(20, RESULT_OK, null);
                    }
                }
                break;
            case 20:
                //Vpn active
                if (resultCode == RESULT_OK) {
                    // applyDnsServer runs one second after the stop requested in case 15.
                    new Handler().postDelayed(() -> {
                        applyDnsServer();
                    }, 1000);
                }
                break;
            case 25:
                // After returning from usage-access settings, the permission is checked again, and
                // the boost screen opens only if access was granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (NetUtils.hasUsageStatsPermission(this)) {
                        openBoostNetwork();
                    }
                }
                break;
            case 30:
                if (NetUtils.isGpsEnabled(this)) {
                    updateConnectionInfo();
                }
                break;
        }
    }

    private void applyDnsServer() {
        // Uses selectedDns from request code 15, not the ping-sorted list.
        vpnManager.start(selectedDns);
    }

    @Override
    public void onStatusChanged(int status) {
        // Only status 1 is shown as connected; any other value resets the button and clears the
        // server labels.
        if (status == 1) {
            showConnected();
        } else {
            showDisconnected();
        }
    }

    private void showDisconnected() {
        // The labels are cleared here and filled again by onServerStarted.
        tvServer.setText("");
        tvServerIp.setText("");
        ivConnect.setImageDrawable(getResources().getDrawable(R.drawable.ic_start));
        tvConnectMsg.setVisibility(View.VISIBLE);
    }

    private void showConnected() {
        ivConnect.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop));
        tvConnectMsg.setVisibility(View.GONE);
    }

    @Override
    public void onServerStarted(DnsServerModel dnsServerModel) {
        // A null model throws inside the try and is ignored, which leaves the labels unchanged. An
        // empty or null domain name also leaves them unchanged.
        try {
            if (!TextUtils.isEmpty(dnsServerModel.getDomainName())) {
                tvServer.setText(dnsServerModel.getDomainName());
                tvServerIp.setText(dnsServerModel.getDnsIp());
            }

        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.shareApp:
                NetUtils.shareApp(this, getString(R.string.share_app_message));
                break;
            case R.id.userConsent:
                showUserConsent();
                break;
            case R.id.privacyPolicy:
                onPrivacyPolicyClicked();
                break;
            case R.id.licenceCredits:
                openLicense();
                break;
            case R.id.rateUs:
                AppDialogs.showRateUsDialog(this, this::rateApp);
                break;
            case R.id.buyAdFree:
                showInAppDialog();
                break;
            case R.id.checkUpdate:
                AppDialogs.showUpdateCheckDialog(this);
                break;
            case R.id.tutorial:
                startActivity(new Intent(this, InformationTutorialActivity.class));
                break;
        }
        // The drawer closes for every item, including ids not in the switch, and returning true
        // marks the item as selected.
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    private void rateApp(View view) {
        NetUtils.openStoreListing(this);
    }

    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    private void showUserConsent() {
        if (NetUtils.isNetworkConnected(this)) {
            if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                // Consent data is cached in AppConstants.consent and loaded first when it is still
                // null. Ad-free users get no dialog at all.
                if (AppConstants.consent == null) {
                    loadConsentData(this);
                } else {
                    showConsentDialog(true, this, AppConstants.consent);
                }
            }
        } else {
            AppDialogs.showInternetConnectionDialog(this);
        }
    }

    private void openLicense() {
        openActivity(new Intent(this, LicenseDetailActivity.class));
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        // This dereferences AppConstants.consent without a null check. onPrivacyPolicyClicked
        // checks it first, but reload calls this method directly.
        intent.putExtra("url", AppConstants.consent.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    private void onPrivacyPolicyClicked() {
        if (NetUtils.isNetworkConnected(this)) {
            // While privacyPolicyOpened is true, a click does nothing.
            if (!privacyPolicyOpened) {
                if (AppConstants.consent == null) {
                    loadPrivacyPolicyData(this);
                } else {
                    openPrivacyPolicy();
                }
            }
        } else {
            AppDialogs.showInternetConnectionDialog(this);
        }
    }

    @Override
    public void reload() {
        openPrivacyPolicy();
    }

    private void onAppCenterClicked() {
        // Ad-free users see the rate-us icon here, because onResume swaps it in, so the tap opens
        // the rating dialog instead of the ad screen.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            AppDialogs.showRateUsDialog(this, this::onRateDialogConfirmed);
        } else {
            openAdvertisement();
        }
    }

    private void onRateDialogConfirmed(View v) {
        NetUtils.openStoreListing(this);
    }

    private void openAdvertisement() {
        if (NetUtils.isNetworkConnected(this)) {
            startActivity(new Intent(this, AdvertisementActivity.class));
        } else {
            AppDialogs.showInternetConnectionDialog(this);
        }
    }

    private void showInAppDialog() {
        if (NetUtils.isNetworkConnected(this)) {
            AppDialogs.showBuyAdFreeDialog(this, this::onInAppConfirmed);
        } else {
            AppDialogs.showInternetConnectionDialog(this);
        }
    }

    private void onInAppConfirmed(View v) {
        purchaseAdFree();
    }

    @Override
    protected void onResume() {
        // The views are updated before super.onResume. The same ad logic is repeated in
        // onComplete, which also hides the native ad and the consent and ad-free menu items.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            ActivityHelper.showNativeAd(flNativeAd, false, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
            ivInApp.setVisibility(View.GONE);
            llWifiDetail.setVisibility(View.VISIBLE);
        } else {
            ActivityHelper.showInterstitialAd(this);
            llWifiDetail.setVisibility(View.GONE);
        }
        // Non-store installs never show the in-app purchase icon, whatever the ad state.
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            ivInApp.setVisibility(View.GONE);
        }
        updateMenuVisibility();
        super.onResume();
        updateConnectionInfo();
        // Resyncs the switch with the stored setting. Because the listener is attached, a changed
        // value here also starts or stops the auto service.
        switchAutoOptimize.setChecked(appPref.getValue("IS_ENABLE_AUTO", false));
    }

    private void initAds() {
        loadNativeAd();
    }

    private void loadNativeAd() {
        loadServerAds(this);
    }

    public void startServiceIfStopped(Class<?> serviceClass) {
        // getRunningServices returns only the caller's own services from Android O onward. That is
        // enough here, because only this app's service class is passed in.
        ActivityManager service = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (service == null) {
            return;
        }

        boolean isServiceRunning = false;

        // Integer.MAX_VALUE removes the cap on how many running services are returned.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : service.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())) {
                isServiceRunning = true;
                break;
            }
        }
        if (!isServiceRunning) {
            startService(new Intent(this, serviceClass));
        }
    }

    private void checkPlayStoreVersion() {
        PlayStoreChecker checker = new PlayStoreChecker(this);
        PackageInfo packageInfo = null;
        try {
            // If the lookup fails, packageInfo stays null and is passed to the checker as null.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        checker.checkVersion(packageInfo, (app, localVersionName, latestVersion, needUpdate) -> {
            onPlayStoreVersionChecked(app, localVersionName, latestVersion, needUpdate);
        });
    }

    private void onPlayStoreVersionChecked(PackageInfo app, String localVersionName, String latestVersion, boolean needUpdate) {
        AnalyticsLogger.logEvent("playStoreVersion", localVersionName);
        AnalyticsLogger.logEvent("playStoreDate", latestVersion);
        AnalyticsLogger.logEvent("isPublish", needUpdate + "");
        // The three values are logged on every check. The dialog appears only when needUpdate is
        // true, and confirming opens the store listing and finishes this activity.
        if (needUpdate) {
            AppDialogs.showAppUpdateAvailableDialog(this, latestVersion, this::exitApp);
        }
    }

    private void exitApp(View v) {
        NetUtils.openStoreListing(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Users with ads are sent to ExitActivity instead of leaving directly; ad-free users leave
        // with the transition applied first.
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            openActivity(new Intent(this, ExitActivity.class));
        } else {
            ActivityHelper.applyTransition(this);
            super.onBackPressed();
        }
    }

    @Override
    public void onComplete() {
        // Callback entry point that getActivityCallback hands to the base class. It reapplies the
        // ad or ad-free layout, as onResume does.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            ActivityHelper.showNativeAd(flNativeAd, false, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
            ivInApp.setVisibility(View.GONE);
            flNativeAd.setVisibility(View.GONE);
            llWifiDetail.setVisibility(View.VISIBLE);
            hideMenuItem(R.id.userConsent);
            hideMenuItem(R.id.buyAdFree);
        } else {
            ActivityHelper.showInterstitialAd(this);
            llWifiDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void adLoad(boolean isFirstAdLoad) {
        // When the isStatusChanged flag is set, this activity is replaced by DemoActivity after an
        // ad load.
        if (AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(this, DemoActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerConnectivityReceiver in initAppState; skipping it would leak the
        // receiver.
        unregisterReceiver(connectivityReceiver);
    }

    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both branches call the same refresh, so every connectivity broadcast updates the
            // connection row whatever the result of the check.
            if (!NetUtils.hasActiveConnection(context)) {
                updateConnectionInfo();
            } else {
                updateConnectionInfo();
            }
        }
    };

    @Override
    protected Callback getActivityCallback() {
        return this;
    }

    /**
     * Orders servers by the number before " ms" in their ping text: "8 ms" and "23.4 ms" compare
     * as 8 against 23.4, so the 8 ms server comes first. If either part is empty the pair compares
     * equal. Text that is not a number before " ms" makes Float.valueOf throw. Every server left
     * after PingTask's filter had its ping text set during that run.
     */
    class PingComparator implements Comparator<DnsServerModel> {
        @Override
        public int compare(DnsServerModel obj1, DnsServerModel obj2) {
            String[] ping1 = obj1.getPingTime().split(" ms");
            String[] ping2 = obj2.getPingTime().split(" ms");
            if (!TextUtils.isEmpty(ping1[0]) && !TextUtils.isEmpty(ping2[0])) {
                return Float.compare(Float.valueOf(ping1[0].trim()), Float.valueOf(ping2[0].trim()));
            } else {
                return 0;
            }
        }
    }

    /**
     * Inner, non-static class, so it holds the activity and writes its serverList and
     * progressDialog fields.
     */
    @SuppressLint("StaticFieldLeak")
    class PingTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before pinging starts; onPostExecute dismisses it.
            progressDialog = AppDialogs.showScanDnsDialog(MainActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Hosts are pinged one after another, so the total time grows with the list length.
            // Servers with an empty result are collected and removed after the loop, not inside
            // it, so the index walk is not shifted. Each run starts from the full stored list, so
            // a server that failed an earlier run is tried again; the pruned list is not stored.
            serverList = appPref.getListOfServer();
            unreachableServers.clear();
            for (int i = 0; i < serverList.size(); i++) {
                // An empty result marks the host as unreachable.
                String ping = NetUtils.pingHost(serverList.get(i).getDnsIp());
                if (!TextUtils.isEmpty(ping)) {
                    serverList.get(i).setPingTime(ping);
                } else {
                    unreachableServers.add(serverList.get(i));
                }
            }
            serverList.removeAll(unreachableServers);
            // After sorting in ascending ping order, index 0 is the fastest reachable server.
            Collections.sort(serverList, new PingComparator());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // When the activity is finishing, the dialog is left alone and no server is started.
            if (!isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // When no server answered, the dialog closes and nothing is started, so the button
                // keeps its current state.
                if (!serverList.isEmpty()) {
                    vpnManager.start(serverList.get(0));
                }
            }
        }
    }
}
