/*
 * Shows a list of ads taken from the saved ad data and lets the user open each ad's store link or
 * a privacy page. onCreate binds the views and installs an adapter that starts empty and shows a
 * wait message. It then asks for server ads with this activity as the listener. On success, adLoad
 * reads the saved JSON through AdAppBinder, parses it with Gson and gives the first category's ads
 * to the adapter. adDataResponse is set only in adLoad, and the privacy-policy click needs it, so
 * that click does nothing until then.
 */
package com.symedor.netoptimizer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.adapter.AdsAdapter;
import com.symedor.netoptimizer.datalayers.model.AdDataResponse;
import com.symedor.netoptimizer.datalayers.model.AdsOfThisCategory;
import com.symedor.netoptimizer.datalayers.serverad.OnAdLoaded;
import com.symedor.netoptimizer.listener.Callback;
import com.symedor.netoptimizer.utils.AdAppBinder;
import com.symedor.netoptimizer.utils.AppDialogs;
import com.symedor.netoptimizer.utils.view.CustomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ads held in the stored ad data. It implements OnAdLoaded so that loadServerAds can report
 * back through adLoad.
 */
public class AdvertisementActivity extends BaseActivity implements OnAdLoaded {

    /**
     * Replaced as a whole in adLoad; it starts as an empty list, so it is never null before then.
     */
    List<AdsOfThisCategory> ads = new ArrayList<>();
    @BindView(R.id.rvAdvertise)
    CustomRecyclerView rvAdvertise;
    AdsAdapter adapter;
    @BindView(R.id.rlAdsbyAdtorque)
    RelativeLayout rlAdsbyAdtorque;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    /**
     * Stays null until a successful adLoad; openPrivacyPolicy checks for that.
     */
    AdDataResponse adDataResponse;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // setupAdapter must run before loadAds, because adLoad relies on the adapter and on the
        // empty view set up there.
        setupAdapter();
        loadAds();
    }

    private void loadAds() {
        loadServerAds(this);
    }

    private void setupAdapter() {

        // The adapter starts with no items; a tap on an item opens a dialog whose button opens
        // that ad's store URL.
        adapter = new AdsAdapter(this, new ArrayList<AdsOfThisCategory>()) {
            @Override
            public void onAdItemClick(int position, AdsOfThisCategory data) {
                AppDialogs.showNavigatePlayStoreDialog(AdvertisementActivity.this, data, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openUrl(data.getPlayStoreUrl());
                    }
                });

            }
        };
        rvAdvertise.setAdapter(adapter);
        rvAdvertise.setEmptyView(llEmptyViewMain);
        // The empty view keeps showing the please-wait text until adLoad either fills the adapter
        // or replaces the text with an error.
        rvAdvertise.showMessage(getString(R.string.please_wait), true);
    }

    private void openUrl(String playStoreUrl) {
        // A null or empty URL makes the tap do nothing.
        if (TextUtils.isEmpty(playStoreUrl)) {
            return;
        }
        // Any failure to start the viewer, such as no app handling the URI, is swallowed, so the
        // tap just has no effect.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(playStoreUrl));
            startActivity(i);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected Callback getActivityCallback() {
        // Returns null, so this screen gives the base class no Callback.
        return null;
    }

    @Override
    public void adLoad(boolean isLoaded) {
        if (isLoaded) {
            // The view binding sets rvAdvertise to null on unbind, so a result that arrives after
            // that is ignored.
            if (rvAdvertise != null) {
                String jsonResponse = AdAppBinder.readAdData(this);
                adDataResponse = new Gson().fromJson(jsonResponse, AdDataResponse.class);
                // Only the category at index 0 is shown; with two categories in the data, the
                // second is never listed.
                ads = adDataResponse.getData().get(0).getAdsOfThisCategory();
                // An empty list leaves the adapter empty, so the wait message stays on screen.
                if (ads.size() > 0)
                    updateAdapter();
            }
        } else {
            if (rvAdvertise != null) {
                // On failure, the empty view swaps the wait text for a fixed error text.
                rvAdvertise.setEmptyView(llEmptyViewMain);
                rvAdvertise.showMessage("Store Error", false);

            }
        }

    }

    private void updateAdapter() {
        adapter.setAds(ads);
    }

    @OnClick(R.id.rlAdsbyAdtorque)
    public void onViewClicked() {
        openPrivacyPolicy();
    }

    private void openPrivacyPolicy() {
        // Taps are ignored until the ad data has loaded, because the privacy URL comes from it.
        if (adDataResponse == null) {
            return;
        }
        Intent i = new Intent(this, PrivacyPolicyActivity.class);
        // The privacy URL travels under the extra key "url".
        i.putExtra("url", adDataResponse.getPrivacyUrl());
        openActivity(i);
    }
}
