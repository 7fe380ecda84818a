package com.symedor.netoptimizer.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.symedor.netoptimizer.R;

/**
 * Screen transitions, and the ad network's calls. The ad calls are a stand-in: no ad network is
 * connected, so no ad is shown and the ad containers stay hidden.
 */
public class ActivityHelper {

    public static void applyTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Reverse slide for closing. Call it right after finish() so it applies to that transition.
     */
    public static void onClose(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * isLarge and activity are not read. GONE makes the container take no layout space.
     */
    public static void showNativeAd(FrameLayout adContainer, boolean isLarge, Activity activity) {
        adContainer.setVisibility(View.GONE);
    }

    public static void showInterstitialAd(Activity activity) {
    }

    public static void loadBannerAd(RelativeLayout adContainer, Activity activity) {
        adContainer.setVisibility(View.GONE);
    }
}
