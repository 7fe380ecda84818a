package com.symedor.netoptimizer.activities;

import android.content.Intent;
import android.os.Bundle;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.listener.Callback;
import com.symedor.netoptimizer.utils.AppConstants;
import com.symedor.netoptimizer.utils.NetUtils;

/**
 * Launcher. Loads the ad consent while none is stored, then opens the tutorial on the first run
 * and MainActivity after that.
 */
public class SplashActivity extends BaseActivity implements Callback {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a network the consent request is skipped. The flag stays unset, so a later
        // launch asks again.
        if (!AppPref.getInstance(this).getValue(AppPref.ADS_CONSENT_SET_KEY, false) && NetUtils.isNetworkConnected(this)) {
            // onComplete follows the consent choice, or comes at once when none is needed.
            loadConsentData(this);
        } else {
            onComplete();
        }
    }

    @Override
    public void onComplete() {
        Intent next = new Intent(this, MainActivity.class);
        // A launch from the notification always goes to MainActivity in service mode, even before
        // the tutorial has been seen.
        if (getIntent().getBooleanExtra(AppConstants.launchedFromNotifKey, false)) {
            next.putExtra(AppConstants.isServiceKey, true);
        } else if (!AppPref.getInstance(this).getValue(AppPref.IS_FIRST_TIME_INFO, false)) {
            next = new Intent(this, InformationTutorialActivity.class).putExtra(AppConstants.isSplashKey, true);
        }
        startActivity(next);
        // Finished so that back from the next screen leaves the app instead of coming back here.
        finish();
    }

    @Override
    protected Callback getActivityCallback() {
        return this;
    }
}
