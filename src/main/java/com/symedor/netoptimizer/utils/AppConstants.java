/*
 * Holds app-wide static values used by other classes: string keys, a notification id, mutable
 * screen size, pending count and consent fields, a fixed list of package names, and three arrays
 * of image ids, descriptions and titles. It computes nothing, and other code reads and writes
 * these fields directly. Each of the three info arrays has three entries, in matching order.
 */
package com.symedor.netoptimizer.utils;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.application.BaseApplication;
import com.symedor.netoptimizer.datalayers.model.Consent;

import java.util.Arrays;
import java.util.List;

public class AppConstants {

    static String adDataFileKey = "adDataFile";
    public static String appDataFileSentKey = "appDataFileSent";
    public static String lastAppVersionKey = "lastAppVersion";
    public static String launchedFromNotifKey = "launchedFromNotif";
    public static int notificationId = 1982;
    public static String isServiceKey = "isService";
    public static String isSplashKey = "isSplash";
    public static String dnsServerKey = "dnsServer";
    /**
     * These are not final and default to 0. AppDialogs derives dialog widths from screenWidth, so
     * it must be assigned before any sized dialog is shown.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int pendingCount;
    public static Consent consent;
    /**
     * This is built in the static initializer, which calls BaseApplication.getInstance(). The
     * first use of any AppConstants field therefore needs that instance to be available already.
     * The app's own package name is the first entry.
     */
    public static final List<String> allowedPackages = Arrays.asList(BaseApplication.getInstance().getPackageName(),
            "com.android.vending",
            "com.easyx.coolermaster",
            "com.netqin.aotkiller",
            "com.netqin.mobileguard",
            "com.netqin.mm",
            "com.zrgiu.antivirus",
            "com.netqin.ps",
            "com.nqmobile.battery",
            "com.picoo.newlynx",
            "com.picoo.antivirus",
            "com.nqmobile.antivirus20");

    public static final int[] infoImages = {
            R.drawable.img_one_info,
            R.drawable.img_two_info,
            R.drawable.img_three_info
    };

    public static final String infoDescriptions[] = {
            "For better browsing experience, optimise connection by connecting best DNS server.",
            "Boost your internet for smooth surfing on web.",
            "Performs auto connection with best DNS server while network connection changes."
    };

    public static final String infoTitles[] = {
            "Net optimizer purpose",
            "Do fast surfing",
            "Auto optimize DNS"
    };


}
