/*
 * Wraps Android runtime-permission calls and manages one explanatory AlertDialog. hasPermissions
 * and shouldShowRationale each scan the array and stop at the first permission that settles the
 * answer. requestPermissions hands the request to ActivityCompat. The dialog is kept in a static
 * field: showPermissionDialog sets it, its button handlers read it, and dismissDialog closes and
 * clears it.
 */
package com.symedor.netoptimizer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.symedor.netoptimizer.R;

/**
 * Runtime permission checks and requests, and the one explanatory dialog that may be open at a
 * time.
 */
public class PermissionUtils {
    /**
     * Static, so a dialog shown from any caller stays reachable by dismissDialog; null until the
     * first showPermissionDialog and again after dismissDialog.
     */
    private static AlertDialog permissionDialog;

    /**
     * Returns false at the first permission not granted, so ["CAMERA", "LOCATION"] with only
     * LOCATION granted gives false; an empty array gives true because the loop never runs.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system would explain any one of the permissions before asking again.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        // Returns true at the first permission needing a rationale; an empty array gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Each listener gets the dialog button that was pressed.
     */
    public static void showPermissionDialog(Context context, String title, String message,
                                            View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // The button lambdas read permissionDialog when clicked, not when built, and
        // getButton(which) turns BUTTON_POSITIVE or BUTTON_NEGATIVE into the pressed Button view
        // for the listener.
        permissionDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> positiveListener.onClick(permissionDialog.getButton(which)))
                .setNegativeButton(R.string.cancel, (dialog, which) -> negativeListener.onClick(permissionDialog.getButton(which)))
                .create();
        permissionDialog.show();
    }

    public static void dismissDialog() {
        // Dismisses only a dialog still showing; the field is cleared either way, so a second call
        // does nothing.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
    }
}
