/*
 * A dialog-style screen that offers to optimize the connection and closes itself when connectivity
 * drops. onCreate registers a receiver for connectivity changes and onDestroy unregisters it, so
 * the two must stay paired. Cancel just closes the screen. Optimize closes it and starts
 * MainActivity in a new task with the service flag set.
 */
package com.symedor.netoptimizer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.listener.Callback;
import com.symedor.netoptimizer.utils.AppConstants;
import com.symedor.netoptimizer.utils.NetUtils;

public class DialogActivity extends BaseActivity {

    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.cvCancel)
    CardView cvCancel;
    @BindView(R.id.cvOptimize)
    CardView cvOptimize;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        registerConnectivityReceiver();
    }

    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        // This broadcast comes on every network change, whether gained or lost; the receiver
        // checks the state itself.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    @OnClick({R.id.cvCancel, R.id.cvOptimize})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cvCancel:
                finish();
                break;

            case R.id.cvOptimize:
                // finish only schedules the close, so the startActivity below still runs; true
                // goes under AppConstants.isServiceKey, and NEW_TASK starts MainActivity in a new
                // task.
                finish();
                startActivity(new Intent(this, MainActivity.class).putExtra(AppConstants.isServiceKey, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }

    // Closes the dialog once the connection is lost
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast for a network gained leaves the dialog open.
            if (!NetUtils.hasActiveConnection(context)) {
                finish();
            }
        }
    };

    @Override
    protected Callback getActivityCallback() {
        // Returns null, so this screen gives the base class no Callback.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it Android reports the receiver as leaked
        // when the activity is destroyed.
        unregisterReceiver(connectivityReceiver);
    }
}
