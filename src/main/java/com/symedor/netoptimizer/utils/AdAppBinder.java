package com.symedor.netoptimizer.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symedor.netoptimizer.datalayers.storage.AppPref;

/**
 * Keeps the last ad data the server sent, as JSON, and binds an ad's logo and name to views.
 */
public class AdAppBinder {

    /**
     * Returns "" when no ad data has been stored yet.
     */
    public static String readAdData(Context context) {
        return AppPref.getInstance(context).getValue(AppConstants.adDataFileKey, "");
    }

    /**
     * Overwrites the ad data held under the same key that readAdData reads.
     */
    public static void saveAdData(Context context, String adDataJson) {
        AppPref.getInstance(context).setValue(AppConstants.adDataFileKey, adDataJson);
    }

    /**
     * The name is set at once; Glide loads the logo later, tied to the activity's lifecycle.
     */
    public static void bindAdView(ImageView logoView, String logoUrl, String appName, TextView nameView, Activity activity) {
        nameView.setText(appName);
        Glide.with(activity).load(logoUrl).into(logoView);
    }
}
