/*
 * Full-screen exit prompt that shows up to four randomly chosen app ads above Yes and No buttons.
 * On each resume, unless a stored preference turns ads off, loadAds reads cached ad JSON or asks
 * the server. It then calls showAds, which picks distinct random positions in the ad list and
 * binds each ad's logo and name to a slot. The server path reports back through adLoad, which runs
 * loadAds again. A click on a slot reuses the stored position to open a store dialog for that ad.
 * Yes leaves the app through finishAffinity, while No or back closes only this screen.
 */
package com.symedor.netoptimizer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.datalayers.model.AdDataResponse;
import com.symedor.netoptimizer.datalayers.model.AdsOfThisCategory;
import com.symedor.netoptimizer.datalayers.serverad.OnAdLoaded;
import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.listener.Callback;
import com.symedor.netoptimizer.utils.AdAppBinder;
import com.symedor.netoptimizer.utils.AppDialogs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExitActivity extends BaseActivity implements OnAdLoaded {
    /**
     * Four separate instances of the same zoom animation, one per ad image, so each view runs its
     * own copy.
     */
    Animation zoomAnimForAd1, zoomAnimForAd2, zoomAnimForAd3, zoomAnimForAd4;
    @BindView(R.id.ivAds1)
    ImageView ivAds1;
    @BindView(R.id.tvAds1)
    TextView tvAds1;
    @BindView(R.id.llAds1)
    LinearLayout llAds1;

    @BindView(R.id.ivAds2)
    ImageView ivAds2;
    @BindView(R.id.tvAds2)
    TextView tvAds2;
    @BindView(R.id.llAds2)
    LinearLayout llAds2;

    @BindView(R.id.ivAds3)
    ImageView ivAds3;
    @BindView(R.id.tvAds3)
    TextView tvAds3;
    @BindView(R.id.llAds3)
    LinearLayout llAds3;

    @BindView(R.id.ivAds4)
    ImageView ivAds4;
    @BindView(R.id.tvAds4)
    TextView tvAds4;
    @BindView(R.id.llAds4)
    LinearLayout llAds4;

    @BindView(R.id.tvYes)
    TextView btnYes;
    @BindView(R.id.tvNo)
    TextView btnNo;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.rlExitActivityRoot)
    RelativeLayout rlExitActivityRoot;
    /**
     * Parsed cached ad data; it stays null when no cached data was found, and then
     * openPrivacyPolicy does nothing.
     */
    AdDataResponse adResponse;

    @BindView(R.id.rlPolicy)
    RelativeLayout rlPolicy;
    @BindView(R.id.llHorizontal1)
    LinearLayout llHorizontal1;
    @BindView(R.id.llHorizontal2)
    LinearLayout llHorizontal2;

    @BindView(R.id.rlAdLayout)
    RelativeLayout rlAdLayout;
    /**
     * Starts empty so the size checks in onViewClicked and showAds hold before any data loads;
     * only the first category's ads are ever stored here.
     */
    List<AdsOfThisCategory> adsOfCategory = new ArrayList<>();
    /**
     * Positions in adsOfCategory picked by showAds for the four slots. Clicks reuse them so a slot
     * opens the ad it shows. They start at 0.
     */
    int firstAdIndex, secondAdIndex, thirdAdIndex, fourthAdIndex;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        zoomAnimForAd1 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnimForAd2 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnimForAd3 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnimForAd4 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
    }

    /**
     * showAds runs on both paths, so on the server path it first shows whatever list is currently
     * held, and adLoad later reruns this method with fresh data.
     */
    private void loadAds() {
        String adData = AdAppBinder.readAdData(this);

        if (TextUtils.isEmpty(adData)) {
            loadServerAds(this);
        } else {
            Gson gson = new Gson();
            adResponse = gson.fromJson(adData, AdDataResponse.class);

            // Only the first category entry is used; an empty data list would make get(0) throw.
            adsOfCategory = adResponse.getData().get(0).getAdsOfThisCategory();
        }
        showAds();
    }

    @OnClick({R.id.rlPolicy, R.id.llAds1, R.id.llAds2, R.id.llAds3, R.id.llAds4, R.id.tvYes, R.id.tvNo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlPolicy:
                openPrivacyPolicy();
                break;

            case R.id.llAds1:
                // Guards against an empty list, because the index fields only point at real ads
                // after showAds has bound them.
                if (adsOfCategory.size() > 0)
                    openAd(adsOfCategory.get(firstAdIndex));
                break;

            case R.id.llAds2:
                if (adsOfCategory.size() > 0)
                    openAd(adsOfCategory.get(secondAdIndex));
                break;

            case R.id.llAds3:
                if (adsOfCategory.size() > 0)
                    openAd(adsOfCategory.get(thirdAdIndex));
                break;

            case R.id.llAds4:
                if (adsOfCategory.size() > 0)
                    openAd(adsOfCategory.get(fourthAdIndex));
                break;
            case R.id.tvYes:
                // Yes finishes this activity and those below it with the same affinity; No closes
                // only this prompt.
                finishAffinity();
                break;

            case R.id.tvNo:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // The flag defaults to false, so ads load on every resume and a new random selection
        // appears each time.
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            loadAds();
        }


        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Each slot's index is redrawn until it differs from the indices already taken, so no ad
     * appears twice.
     */
    public void showAds() {
        rlAdLayout.setVisibility(View.VISIBLE);
        // Two slots need at least two ads; with fewer, the redraw loop could never find a second
        // distinct index.
        if (adsOfCategory.size() >= 2) {

            firstAdIndex = randomAdIndex();
            AdAppBinder.bindAdView(ivAds1, adsOfCategory.get(firstAdIndex).getAppLogo(),
                    adsOfCategory.get(firstAdIndex).getAppName(),
                    tvAds1, this);

            if ((secondAdIndex = randomAdIndex()) == firstAdIndex) {
                do {
                    secondAdIndex = randomAdIndex();
                }
                while (firstAdIndex == secondAdIndex);
            }

            AdAppBinder.bindAdView(ivAds2, adsOfCategory.get(secondAdIndex).getAppLogo(),
                    adsOfCategory.get(secondAdIndex).getAppName(),
                    tvAds2, this);

        }

        // Four distinct picks need at least four ads. For example, with exactly four ads the slots
        // end up holding indices 0 to 3 in some order.
        if (adsOfCategory.size() > 3) {

            if ((thirdAdIndex = randomAdIndex()) == firstAdIndex || thirdAdIndex == secondAdIndex) {
                do {
                    thirdAdIndex = randomAdIndex();
                }
                while (firstAdIndex == thirdAdIndex || secondAdIndex == thirdAdIndex);
            }
            AdAppBinder.bindAdView(ivAds3, adsOfCategory.get(thirdAdIndex).getAppLogo(),
                    adsOfCategory.get(thirdAdIndex).getAppName(),
                    tvAds3, this);


            if ((fourthAdIndex = randomAdIndex()) == firstAdIndex
                    || fourthAdIndex == secondAdIndex
                    || fourthAdIndex == thirdAdIndex) {
                do {
                    fourthAdIndex = randomAdIndex();
                }
                while (firstAdIndex == fourthAdIndex
                        || secondAdIndex == fourthAdIndex
                        || thirdAdIndex == fourthAdIndex);
            }
            AdAppBinder.bindAdView(ivAds4, adsOfCategory.get(fourthAdIndex).getAppLogo(),
                    adsOfCategory.get(fourthAdIndex).getAppName(),
                    tvAds4, this);

        }

        // Visible rows follow the list size: more than three shows both rows, exactly two shows
        // only the first, and any other count hides the whole ad area.
        if (adsOfCategory.size() > 3) {
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.VISIBLE);

        } else if (adsOfCategory.size() == 2) {
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.GONE);
        } else {
            rlAdLayout.setVisibility(View.GONE);
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.GONE);
        }

        // Animations start on all four images even when their rows are hidden.
        ivAds1.startAnimation(zoomAnimForAd1);
        ivAds4.startAnimation(zoomAnimForAd4);
        ivAds2.startAnimation(zoomAnimForAd2);
        ivAds3.startAnimation(zoomAnimForAd3);
    }

    /**
     * Returns a uniform index in 0..size-1. For five ads, maximum is 4 and nextInt(5) yields 0 to
     * 4. An empty list would make nextInt(0) throw, so callers need at least one ad.
     */
    public int randomAdIndex() {
        int minimum = 0;
        int maximum = adsOfCategory.size() - 1;
        Random randomNumberGenerator = new Random();


        return randomNumberGenerator.nextInt(maximum + minimum + 1) + minimum;
    }

    private void openPrivacyPolicy() {
        if (adResponse == null) return;

        Intent intent = new Intent(ExitActivity.this, PrivacyPolicyActivity.class);
        intent.putExtra("url", adResponse.getPrivacyUrl());

        openActivity(intent);
    }

    /**
     * The dialog receives the ad and a listener that opens the store link when the dialog invokes
     * it.
     */
    private void openAd(AdsOfThisCategory current) {
        AppDialogs.showNavigatePlayStoreDialog(this, current, view -> {
            openPlayStore(current, view);
        });
    }

    private void openPlayStore(AdsOfThisCategory current, View view) {

        // Ads without a store URL are skipped. If the view intent cannot start, for example when
        // no app handles the link, the failure is ignored.
        if (!TextUtils.isEmpty(current.getPlayStoreUrl())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(current.getPlayStoreUrl()));
                startActivity(intent);

            } catch (Exception e) {
            }
        }

    }

    @Override
    protected Callback getActivityCallback() {
        return null;
    }

    @Override
    public void adLoad(boolean success) {
        if (rlAdLayout != null) {
            loadAds();
        }
    }
}
