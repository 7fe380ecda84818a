/*
 * Scans for apps that can be boosted and kills their background processes when the user asks.
 * setupScreen picks one of three states. With a connection and a boost due, ScanAppsTask lists the
 * apps off the main thread behind a modal progress dialog. With a connection but no boost due, it
 * shows the recent-boost message. With no connection, it shows the no-connection image and text.
 * Tapping the boost card runs BoostAppsTask, which animates, kills the scanned apps in the
 * background and shows the success message after three seconds. The scan writes runningApps and
 * the boost reads it.
 */
package com.symedor.netoptimizer.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.adapter.RunningAppAdapter;
import com.symedor.netoptimizer.datalayers.model.AppInformation;
import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.listener.Callback;
import com.symedor.netoptimizer.utils.NetUtils;
import com.symedor.netoptimizer.utils.view.CustomRecyclerView;

import java.util.ArrayList;

public class BoostNetworkActivity extends BaseActivity implements Callback {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.cvBoost)
    CardView cvBoost;

    @BindView(R.id.rvRunningApp)
    CustomRecyclerView rvRunningApp;
    @BindView(R.id.llBoostRecent)
    LinearLayout llBoostRecent;
    @BindView(R.id.tvRecent)
    AppCompatTextView tvRecent;

    @BindView(R.id.ivBoostNw)
    LottieAnimationView ivBoostNw;
    RunningAppAdapter adapter;
    /**
     * Starts empty and is replaced by ScanAppsTask; the boost card starts a boost only when this
     * list is non-empty.
     */
    ArrayList<AppInformation> runningApps = new ArrayList<>();
    AppPref appPref;
    @BindView(R.id.ivNoConnection)
    AppCompatImageView ivNoConnection;
    @BindView(R.id.lavBoostRecent)
    LottieAnimationView lavBoostRecent;


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_boost_network;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setupScreen();
    }

    private void setupScreen() {
        // Must be set before the isBoostDue check below, which reads it.
        appPref = AppPref.getInstance(this);
        tvToolbarTitle.setText(getString(R.string.boost_internet));
        // The adapter must exist before ScanAppsTask's onPostExecute passes apps to it.
        setupRecyclerView();
        if (NetUtils.isNetworkConnected(this)) {
            if (NetUtils.isBoostDue(appPref)) {
                // Both steps of this scan run only when a boost is due; otherwise the card is
                // hidden, so no boost can start.
                new ScanAppsTask().execute();
            } else {
                llBoostRecent.setVisibility(View.VISIBLE);
                tvRecent.setText(getString(R.string.internet_boost_recent));
                cvBoost.setVisibility(View.GONE);
            }
        } else {
            // No connection: the card and the recent-boost animation are hidden, and the
            // no-connection icon and text are shown.
            llBoostRecent.setVisibility(View.VISIBLE);
            cvBoost.setVisibility(View.GONE);
            ivNoConnection.setVisibility(View.VISIBLE);
            lavBoostRecent.setVisibility(View.GONE);
            tvRecent.setText(getString(R.string.no_connection));

        }
    }

    @OnClick({R.id.ivBack, R.id.cvBoost, R.id.tvRecent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.cvBoost:
                // An empty list covers both a scan that has not finished and one that found
                // nothing; in either case the tap does nothing.
                if (!runningApps.isEmpty()) {
                    new BoostAppsTask().execute();
                }
                break;
            // Tapping the status text leaves the screen, the same as the back arrow.
            case R.id.tvRecent:
                onBackPressed();
                break;
        }
    }

    private void setupRecyclerView() {
        rvRunningApp.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new RunningAppAdapter(this);
        rvRunningApp.setAdapter(adapter);
    }

    @Override
    protected Callback getActivityCallback() {
        // Returns this activity as its Callback; its onComplete does nothing.
        return this;
    }

    @Override
    public void onComplete() {
    }


    /**
     * An inner, non-static class so it can reach the activity's fields and adapter; the lint check
     * for that is turned off.
     */
    @SuppressLint("StaticFieldLeak")
    class ScanAppsTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BoostNetworkActivity.this, R.style.progress_dialog);
            progressDialog.setMessage(getString(R.string.app_list_scanning));
            // Not cancelable, so the dialog stays up until the scan finishes.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread and replaces the list; the UI reads it only in
            // onPostExecute, back on the main thread.
            runningApps = NetUtils.getBoostableApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // If the activity is closing, the UI steps are skipped, and this includes the dismiss.
            if (isFinishing()) {
                return;
            }
            progressDialog.dismiss();
            // An empty result leaves the adapter as it was.
            if (!runningApps.isEmpty()) {
                adapter.setApps(runningApps);
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    class BoostAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The card is hidden at once, which also stops a second tap from starting another
            // boost.
            cvBoost.setVisibility(View.GONE);
            rvRunningApp.setVisibility(View.GONE);
            ivBoostNw.setVisibility(View.VISIBLE);
            ivBoostNw.startAnimation(AnimationUtils.loadAnimation(BoostNetworkActivity.this, R.anim.exit_to_top));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Kills the apps from the last scan; this runs off the main thread.
            NetUtils.killBackgroundApps(BoostNetworkActivity.this, runningApps);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isFinishing()) {
                return;
            }

            // Total and interval are both 3000 ms and onTick is empty, so this acts as a plain
            // three-second delay before the result appears.
            new CountDownTimer(3000, 3000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // The activity may have closed during the three seconds.
                    if (isFinishing()) {
                        return;
                    }
                    // Stops the exit animation and replaces it with the success message; the list
                    // and card stay hidden.
                    ivBoostNw.clearAnimation();
                    ivBoostNw.setVisibility(View.GONE);
                    llBoostRecent.setVisibility(View.VISIBLE);
                    tvRecent.setText(getString(R.string.boost_success));
                    rvRunningApp.setVisibility(View.GONE);
                    cvBoost.setVisibility(View.GONE);
                }
            }.start();
        }
    }
}
