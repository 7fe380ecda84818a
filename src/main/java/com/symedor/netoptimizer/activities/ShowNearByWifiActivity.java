/*
 * Lists nearby Wi-Fi access points from a system scan. onCreate binds the views, then
 * startWifiScan shows a native ad and a progress dialog, registers scanReceiver, asks WifiManager
 * to scan and attaches the list adapter. When results arrive, the receiver turns each ScanResult
 * into a WifiDetail with a security label and icon. It then dismisses the dialog and either hands
 * the list to the adapter or shows a no-networks message. The receiver is unregistered in
 * onDestroy, and onComplete, reached through the Callback returned by getActivityCallback, shows
 * the ad again.
 */
package com.symedor.netoptimizer.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.adapter.WifiDetailAdapter;
import com.symedor.netoptimizer.datalayers.model.WifiDetail;
import com.symedor.netoptimizer.listener.Callback;
import com.symedor.netoptimizer.utils.ActivityHelper;
import com.symedor.netoptimizer.utils.AppDialogs;
import com.symedor.netoptimizer.utils.NetUtils;
import com.symedor.netoptimizer.utils.view.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShowNearByWifiActivity extends BaseActivity implements Callback {
    @BindView(R.id.rvWifiList)
    CustomRecyclerView rvWifiList;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;

    WifiManager wifiManager;
    Dialog progressDialog;
    WifiDetailAdapter adapter;

    /**
     * Cleared at the start of each results broadcast, so a later scan replaces the list rather
     * than appending to it.
     */
    ArrayList<WifiDetail> wifiList = new ArrayList<>();
    /**
     * Scratch values overwritten for each scan result before being copied into its WifiDetail.
     */
    String security = "";
    int securityIcon = -1;

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                wifiList.clear();
                List<ScanResult> scanResults = wifiManager.getScanResults();

                // Once the activity is finishing, results are not turned into entries, but the
                // dialog below is still dismissed.
                if (!isFinishing()) {
                    for (ScanResult scanResult : scanResults) {
                        // Order matters because "WPA2" contains "WPA": capabilities
                        // "[WPA2-PSK-CCMP][ESS]" yield "WPA2" and the lock icon, while plain
                        // "[ESS]" falls through to "-" and the unlock icon.
                        if (scanResult.capabilities.contains("WPA2")) {
                            security = "WPA2";
                            securityIcon = R.drawable.ic_wifi_lock;
                        } else if (scanResult.capabilities.contains("WPA")) {
                            security = "WPA";
                            securityIcon = R.drawable.ic_wifi_lock;
                        } else if (scanResult.capabilities.contains("WEP")) {
                            security = "WEP";
                            securityIcon = R.drawable.ic_wifi_lock;
                        } else {
                            security = "-";
                            securityIcon = R.drawable.ic_wifi_unlock;
                        }
                        // The channel is derived from the frequency by NetUtils; level is the
                        // signal strength in dBm as reported by the scan.
                        wifiList.add(new WifiDetail(scanResult.SSID, scanResult.BSSID, scanResult.frequency, NetUtils.getWifiChannel(scanResult.frequency), scanResult.level, security, securityIcon));
                    }
                }
                if (progressDialog != null)
                    progressDialog.dismiss();

                if (!isFinishing()) {
                    // adapter is already set because onReceive runs on the main thread, after
                    // onCreate has returned.
                    if (!wifiList.isEmpty()) {
                        adapter.setWifiDetails(wifiList);
                    } else {
                        rvWifiList.showMessage(getString(R.string.no_near_wifi), false);
                    }
                }

            }
        }
    };

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_show_near_by_wifi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        startWifiScan();
    }

    private void startWifiScan() {
        ActivityHelper.showNativeAd(flNativeAd, false, this);
        progressDialog = AppDialogs.showScanWifiListDialog(this);
        tvToolbarTitle.setText(getString(R.string.wifi_detail));
        // The WifiManager is taken from the application context, not the activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Registered before startScan so the results broadcast cannot be missed.
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager.startScan();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        rvWifiList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // llEmptyViewMain stands in for the list while the adapter has no items.
        rvWifiList.setEmptyView(llEmptyViewMain);
        adapter = new WifiDetailAdapter(this);
        rvWifiList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registerReceiver in startWifiScan; unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(scanReceiver);
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivBack)
            onBackPressed();
    }

    @Override
    public void onComplete() {
        ActivityHelper.showNativeAd(flNativeAd, false, this);
    }

    @Override
    protected Callback getActivityCallback() {
        return this;
    }
}
