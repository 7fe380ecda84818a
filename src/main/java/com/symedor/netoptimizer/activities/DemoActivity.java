/*
 * Shows one promoted app from the change-status part of the saved ad data: its logo, description,
 * name and button text. The button opens the app's store URL. bindData parses the saved JSON once
 * in onCreate and keeps it in adData, which the click handler reads again. Back closes this task's
 * activities instead of going back.
 */
package com.symedor.netoptimizer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.datalayers.model.AdDataResponse;
import com.symedor.netoptimizer.datalayers.model.ChangeStatus;
import com.symedor.netoptimizer.listener.Callback;
import com.symedor.netoptimizer.utils.AdAppBinder;
import com.google.gson.Gson;

public class DemoActivity extends BaseActivity {

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;
    /**
     * Set in onCreate, before any click can reach onViewClicked.
     */
    AdDataResponse adData;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        bindData();
    }

    private void bindData() {
        String data = AdAppBinder.readAdData(this);
        adData = new Gson().fromJson(data, AdDataResponse.class);
        ChangeStatus changeStatus = adData.getChangeStatus();
        try {
            // A Glide failure is only logged, so the texts are still bound.
            Glide.with(this).load(changeStatus.getAppLogo()).into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDescription.setText(changeStatus.getDescription());

        // Button text may carry "name##label"
        if (changeStatus.getButtonText().split("##").length == 2) {
            // The text is split a second time to use its parts; "Foo##Install" puts Foo in the
            // name and Install on the button.
            String[] split = changeStatus.getButtonText().split("##");
            tvName.setText(split[0]);
            tvNavigate.setText(split[1]);
        } else {
            // Any other number of parts, such as one with no "##" or three with "a##b##c", puts
            // the whole text on the button and leaves the name as the layout set it.
            tvNavigate.setText(changeStatus.getButtonText());
        }

    }

    @Override
    protected Callback getActivityCallback() {
        return null;
    }

    private void openUrl(String playStoreUrl) {
        // A null or empty URL makes the tap do nothing; any failure to open it is swallowed.
        if (TextUtils.isEmpty(playStoreUrl)) {
            return;
        }
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(playStoreUrl));
            startActivity(i);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back leaves instead of going to an earlier screen.
        finishAffinity();
    }

    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
        // Reads the URL from the parsed data at the time of the tap.
        openUrl(adData.getChangeStatus().getPlayStoreUrl());
    }
}
