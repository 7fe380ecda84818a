/*
 * Menu screen with two entries; each opens another activity through openActivity, so the slide
 * transition from ActivityHelper is applied.
 */
package com.symedor.netoptimizer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.listener.Callback;

/**
 * Wi-Fi menu: opens the network safety check or the list of nearby networks.
 */
public class WifiInfoActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_wifi_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(R.string.wifi_detail);
        // Back goes through onBackPressed, so the usual back handling applies.
        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.llNetworkSafety).setOnClickListener(view -> openActivity(new Intent(this, NetworkInfoActivity.class)));
        findViewById(R.id.llNearbyWifi).setOnClickListener(view -> openActivity(new Intent(this, ShowNearByWifiActivity.class)));
    }

    /**
     * No consent or purchase flow runs here, so there is nothing to notify.
     */
    @Override
    protected Callback getActivityCallback() {
        return null;
    }
}
