package com.symedor.netoptimizer.datalayers.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app that the boost can stop, as NetUtils.getBoostableApps fills it.
 */
public class AppInformation {
    /**
     * Permissions that let an app use the network. Kept sorted for binary search.
     */
    public static String[] NETWORK_PERMISSIONS_ARRAY = {
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.CHANGE_NETWORK_STATE",
            "android.permission.INTERNET"
    };

    /**
     * If a permission is added to the array above, it must go in ascending order, or a binary
     * search can miss it.
     */
    public String label;
    public String packageName;
    public Drawable icon;
    public long transferredBytes;
    public boolean permissionGranted;
}
