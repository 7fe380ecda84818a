/*
 * Collects static helpers for connectivity and Wi-Fi checks, store, share and settings intents,
 * notifications, permission prompts and a background-app kill feature. For that feature,
 * getBoostableApps takes package names from getRunningProcesses before Android O, or from
 * getUsageStatsPackages from O on. It then filters them through hasInputMethodService and
 * getAppInformation, keeping at most 50 non-system apps that request a network permission.
 * killBackgroundApps kills those packages and stores "last_boost_time" in AppPref, which
 * isBoostDue reads to allow another run after 180 seconds. Several helpers use
 * BaseApplication.getInstance() instead of a passed context, so the application object must exist
 * before they are called.
 */
package com.symedor.netoptimizer.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.symedor.netoptimizer.R;
import com.symedor.netoptimizer.activities.BaseActivity;
import com.symedor.netoptimizer.activities.SplashActivity;
import com.symedor.netoptimizer.application.BaseApplication;
import com.symedor.netoptimizer.datalayers.model.AppInformation;
import com.symedor.netoptimizer.datalayers.storage.AppPref;
import com.symedor.netoptimizer.utils.logging.AnalyticsLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NetUtils {


    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mgr = null;
        try {
            // The application context is tried first; if that throws, the context passed in is
            // used instead, and if both fail mgr stays null and the method returns false.
            mgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            if (mgr != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo netInfo = mgr.getActiveNetworkInfo();
                    // From Lollipop the active network counts even while it is still connecting.
                    return netInfo != null && netInfo.isConnectedOrConnecting();
                } else {
                    // Before Lollipop every network is scanned, and only a fully CONNECTED one
                    // counts; its type name is logged before returning.
                    NetworkInfo[] networkInfos = mgr.getAllNetworkInfo();
                    if (networkInfos != null) {
                        for (NetworkInfo aNetworkInfo : networkInfos) {
                            if (aNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                AnalyticsLogger.log("Utils", "isConnectingToInternet: NETWORKNAME=" + aNetworkInfo.getTypeName());
                                return true;
                            }
                        }
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static void saveScreenSize(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null)
            return;
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The size is stored in shared static fields, so other code reading AppConstants sees it
        // only after this has run.
        AppConstants.screenWidth = size.x;
        AppConstants.screenHeight = size.y;
    }

    public static void openStoreListing(Context context) {
        Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_ACTIVITY_NEW_DOCUMENT is added only from Lollipop, where the constant exists.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the market scheme, the same listing opens as a web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void shareApp(Context context, String subject) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, subject + "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // A positive request code routes the result back to the activity's onActivityResult; zero
        // or a negative code starts settings without expecting a result.
        if (requestCode > 0)
            activity.startActivityForResult(intent, requestCode);
        else
            activity.startActivity(intent);
    }

    public static Intent createSplashIntent(Context appContext) {
        Intent intent = new Intent(appContext, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK replaces any existing task, so the splash screen
        // becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The extra tells the splash screen that the launch came from a notification.
        intent.putExtra(AppConstants.launchedFromNotifKey, true);
        return intent;
    }

    /**
     * Posts a notification on channelId. On Android O and later the channel is created first,
     * because a notification on an unregistered channel is not shown there.
     */
    public static void showNotification(Context context, String channelId,
                                        int notifyID, String title, String message, Intent resultIntent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;

        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int notifColor = ContextCompat.getColor(context, R.color.colorPrimary);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, context.getString(R.string.scheduled_notification), NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription(context.getString(R.string.scheduled_notification));
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setContentTitle(title).setContentText(message);
        NotificationCompat.Style style = new NotificationCompat.BigTextStyle()
                .bigText(message);
        mBuilder.setStyle(style);
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(soundUri);
        // DEFAULT_ALL turns on all defaults (sound, vibration and lights), which may override the
        // explicit sound set above.
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        mBuilder.setColor(notifColor);
        mBuilder.setContentIntent(contentIntent);
        notificationManager.notify(notifyID, mBuilder.build());
    }

    public static boolean isInstalledFromStore(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A null installer, as for a sideloaded package, gives false.
        return installer != null && validInstallers.contains(installer);
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Android O the platform returns only the caller's own services, so this check is
        // reliable only for this app's services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean hasUsageStatsPermission(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            // On KitKat itself mode stays 0, which equals MODE_ALLOWED, so the method reports true
            // there.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static List<ActivityManager.RunningAppProcessInfo> getRunningProcessesFromServices() {
        Context context = BaseApplication.getInstance();
        final List<ActivityManager.RunningServiceInfo> services;
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        services = activityManager.getRunningServices(Integer.MAX_VALUE);

        final List<ActivityManager.RunningAppProcessInfo> fromServicesList = new ArrayList<>();
        // One entry is produced per running service, so a package with several services appears
        // several times; getBoostableApps removes the repeats.
        for (ActivityManager.RunningServiceInfo service : services) {
            String process = service.process;
            if (process.contains(":")) {
                // A process name with a suffix such as "com.example:remote" is cut back to
                // "com.example" for pkgList, while processName keeps the full name.
                process = process.substring(0, process.indexOf(":"));
            }
            try {
                ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
                processInfo.pkgList = new String[]{process};
                processInfo.pid = service.pid;
                processInfo.processName = service.process;
                processInfo.uid = service.uid;
                fromServicesList.add(processInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fromServicesList;
    }

    private static List<ActivityManager.RunningAppProcessInfo> getRunningProcessesFromPs(Context context) {
        final List<ActivityManager.RunningAppProcessInfo> result = new ArrayList<>();
        // The output of "ps" is split into lines, and the loop starts at 1 to skip the header row.
        final String lines[] = ShellExecutor.getInstance().execute("ps").toString().split("\n");

        for (int i = 1; i < lines.length; i++) {
            final String fields[] = lines[i].split("[\\s]+");
            // Only rows with exactly nine whitespace-separated fields are read: field 1 is the
            // PID, field 2 the parent PID and field 8 the process name.
            if (fields.length == 9) {
                try {
                    int parentPid = Integer.parseInt(fields[2]);

                    if (parentPid > 10) {
                        final String packageName = fields[8];

                        final ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
                        try {
                            // The process name is looked up as a package; names that are not
                            // installed packages throw and are dropped by the catch below.
                            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                            processInfo.uid = packageInfo.applicationInfo.uid;
                            processInfo.processName = packageInfo.applicationInfo.processName;
                            processInfo.pid = Integer.parseInt(fields[1]);
                            processInfo.pkgList = new String[]{packageInfo.applicationInfo.processName};

                            result.add(processInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;

    }

    private static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() {
        final Context context = BaseApplication.getInstance();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = new ArrayList<>();

        // The source depends on the API level: below 22 the platform list is returned as is, from
        // 24 running services are used, and on 22 and 23 the output of "ps" is parsed.
        if (!isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP_MR1)) {
            return activityManager.getRunningAppProcesses();
        } else if (isSdkAtLeast(Build.VERSION_CODES.N)) {
            runningAppProcesses.addAll(getRunningProcessesFromServices());
        } else {
            runningAppProcesses.addAll(getRunningProcessesFromPs(context));
        }
        return runningAppProcesses;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static List<String> getUsageStatsPackages() {
        Context context = BaseApplication.getInstance();

        Object usageStatsService = context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsService == null) {
            return null;
        }
        UsageStatsManager stats = (UsageStatsManager) usageStatsService;

        long now = System.currentTimeMillis();
        // Only apps used in the last five minutes (300000 ms) are returned.
        List<UsageStats> usageStatsList = stats.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - 1000 * 60 * 5, now);

        // Null is returned either when the service is missing or when the query yields nothing,
        // and getBoostableApps treats both cases as an empty list.
        if (usageStatsList == null)
            return null;

        List<String> packageList = new ArrayList<>(sizeOrDefault(usageStatsList, 10));
        for (UsageStats usageStats : usageStatsList) {
            packageList.add(usageStats.getPackageName());
        }
        return packageList;
    }

    private static <T> int sizeOrDefault(Iterable<? extends T> iterable, int defaultValue) {
        // The size serves only as a capacity hint; a List is always a Collection, so here the real
        // size is used.
        if (iterable instanceof Collection) {
            return ((Collection<?>) iterable).size();
        }

        return defaultValue;
    }

    public static boolean hasInputMethodService(String packageName) {
        try {
            final PackageManager pm = BaseApplication.getInstance().getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);

            ServiceInfo[] serviceInfos = pInfo.services;
            if (serviceInfos == null) {
                return false;
            }
            // A package with any service guarded by BIND_INPUT_METHOD is treated as an input
            // method and excluded from boosting; lookup failures give false.
            for (ServiceInfo serviceInfo : serviceInfos) {
                if (serviceInfo.permission != null) {
                    if (serviceInfo.permission.equals("android.permission.BIND_INPUT_METHOD")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static ArrayList<AppInformation> getBoostableApps() {
        final List<String> packageNamesList = new ArrayList<>();
        final ArrayList<AppInformation> appInformationList = new ArrayList<>();
        if (!isSdkAtLeast(Build.VERSION_CODES.O)) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : NetUtils.getRunningProcesses()) {

                // Only the first package of each process is used.
                final String packageName = appProcessInfo.pkgList[0];
                packageNamesList.add(packageName);
            }
        } else {
            final List<String> usageAppsList = NetUtils.getUsageStatsPackages();
            if (usageAppsList != null) {
                packageNamesList.addAll(usageAppsList);
            }
        }
        if (!packageNamesList.isEmpty()) {
            // The map exists only to skip repeated package names within this call, and it is
            // cleared before returning.
            final Map<String, AppInformation> applicationInfoHashMap = new HashMap<>(packageNamesList.size());
            for (String packageName : packageNamesList) {
                if (TextUtils.isEmpty(packageName))
                    continue;
                if (NetUtils.hasInputMethodService(packageName))
                    continue;
                // Packages under "com.google.android" and those in AppConstants.allowedPackages
                // are never listed.
                if ((packageName.startsWith("com.google.android")) ||
                        (AppConstants.allowedPackages.contains(packageName)))
                    continue;
                if (applicationInfoHashMap.get(packageName) != null)
                    continue;

                AppInformation information = getAppInformation(packageName);
                // Null means the package is not installed or is a system app; apps that request no
                // network permission are skipped as well.
                if ((information == null) || (!information.permissionGranted))
                    continue;
                // The check comes before the add, so the list stops at 50 entries: once indices 0
                // to 49 are filled, size 50 exceeds 49.
                if (appInformationList.size() > 49) {
                    break;
                }
                applicationInfoHashMap.put(packageName, information);
                appInformationList.add(information);
            }
            applicationInfoHashMap.clear();
        }
        return appInformationList;
    }

    private static AppInformation getAppInformation(String packageName) {
        PackageInfo pinfo = null;
        try {
            PackageManager pm = BaseApplication.getInstance().getPackageManager();
            pinfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Both FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP count as system here, so an updated
        // preinstalled app is excluded too.
        if ((pinfo == null) || (isSystemApp(pinfo.applicationInfo)))
            return null;

        final AppInformation appInfo = new AppInformation();

        final ApplicationInfo info = pinfo.applicationInfo;

        appInfo.label = info.loadLabel(BaseApplication.getInstance().getPackageManager()).toString();
        appInfo.packageName = pinfo.packageName;
        appInfo.icon = info.loadIcon(BaseApplication.getInstance().getPackageManager());

        final int uid = info.uid;
        long transferredBytes = 0L;
        // Per-UID traffic is read only below Marshmallow; from M on, transferredBytes stays 0.
        if (!isSdkAtLeast(Build.VERSION_CODES.M))
            transferredBytes = (TrafficStats.getUidTxBytes(uid) + TrafficStats.getUidRxBytes(uid));

        // TrafficStats reports unsupported counters as -1, so two of them sum to -2 and are
        // clamped to 0.
        if (transferredBytes < 0)
            transferredBytes = 0;
        appInfo.transferredBytes = transferredBytes;

        try {
            PackageManager pm = BaseApplication.getInstance().getPackageManager();
            // A second lookup is needed because the first one asked only for metadata, not
            // requested permissions.
            final PackageInfo pkgPermInfo = pm.getPackageInfo(appInfo.packageName, PackageManager.GET_PERMISSIONS);
            if (pkgPermInfo.requestedPermissions != null) {
                // binarySearch needs a sorted array, so the shared static array is sorted in place
                // on every call.
                Arrays.sort(AppInformation.NETWORK_PERMISSIONS_ARRAY);
                final String[] permissions = pkgPermInfo.requestedPermissions;
                appInfo.permissionGranted = false;

                for (String permission : permissions) {
                    // The check uses requested permissions, so permissionGranted means the app
                    // asks for a network permission, not that it holds one.
                    if (Arrays.binarySearch(AppInformation.NETWORK_PERMISSIONS_ARRAY, permission) >= 0) {
                        appInfo.permissionGranted = true;
                        break;
                    }
                }
            } else {
                appInfo.permissionGranted = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    public static boolean isSdkAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    private static boolean isSystemApp(ApplicationInfo info) {
        final int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (info.flags & mask) != 0;
    }

    public static void killBackgroundApps(AppCompatActivity activity, ArrayList<AppInformation> appsList) {

        if (appsList.size() > 0) {
            final ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                for (AppInformation information : appsList) {
                    final String packageName = information.packageName;
                    if (!TextUtils.isEmpty(packageName)) {
                        // Killing other apps' background processes needs the
                        // KILL_BACKGROUND_PROCESSES permission and leaves foreground processes
                        // running.
                        am.killBackgroundProcesses(packageName);
                    }
                }
            }
        }
        // The time is saved even when the list is empty or no ActivityManager is available, so
        // isBoostDue restarts its 180-second wait anyway.
        AppPref.getInstance(activity).setValue("last_boost_time", System.currentTimeMillis());
    }

    public static boolean isBoostDue(AppPref appPref) {
        final long now = System.currentTimeMillis();
        // When nothing is stored, the default is now, so previous equals now and the boost counts
        // as due.
        final long previous = appPref.getValue("last_boost_time", now);

        final long time = now - previous;
        // A negative difference, as after the clock is set back, also counts as due.
        final boolean overFlow = time < 0;
        final boolean zeroTime = (previous == now);
        // Example: a boost 200 seconds ago gives 200 > 180, so it is due; one 100 seconds ago is
        // not.
        final boolean overTime = TimeUnit.MILLISECONDS.toSeconds(time) > 180L;

        return (overFlow || overTime || zeroTime);
    }

    public static boolean isWifiConnected(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        if (manager != null) {
            // The Wi-Fi network counts even while it is still connecting.
            networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } else {
            return false;
        }
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Passed as the dialog's second callback, so that action does nothing.
     */
    private static void ignoreView(View view){

    }
    public static void requestPermissions(BaseActivity activity, int actionCode,
                                          String[] permissionNames, String title,
                                          String message) {
        // Any dialog already open is dismissed first, so only one permission dialog is shown at a
        // time.
        PermissionUtils.dismissDialog();
        PermissionUtils.showPermissionDialog(activity, title, message,
                (view) -> onPermissionAction(activity, permissionNames, actionCode, view), NetUtils::ignoreView);
    }


    private static void onPermissionAction(BaseActivity activity,
                                           String[] permissionNames, int actionCode, View view) {
        boolean showRationale = PermissionUtils.shouldShowRationale(activity, permissionNames);
        // When PermissionUtils reports no rationale, the app settings screen opens with actionCode
        // as the request code; otherwise the permissions are requested directly.
        if (!showRationale)
            NetUtils.openAppSettings(activity, actionCode);
        else
            PermissionUtils.requestPermissions(activity, permissionNames, actionCode);

    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Maps a Wi-Fi frequency in MHz to a channel number, or -1 if it is outside both bands. For
     * example, 2437 gives 6 and 5180 gives 36. 2484 lies off the 5 MHz steps and is channel 14.
     */
    public static int getWifiChannel(int frequency) {
        if (frequency == 2484) {
            return 14;
        } else if (frequency >= 2412 && frequency < 2484) {
            return (frequency - 2412) / 5 + 1;
        } else if (frequency >= 5170 && frequency <= 5825) {
            // The 5 GHz range starts at channel 34 for 5170 MHz, so 5825 gives (5825 - 5170) / 5 +
            // 34 = 165.
            return (frequency - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    public static String pingHost(String hostName) {
        String pingTime = "";
        try {
            // The call blocks until ping closes its output, so the calling thread waits for the
            // whole reply.
            Process p = Runtime.getRuntime().exec("ping -c 1 " + hostName);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            char[] buf = new char[4 * 1024];
            StringBuilder stdout = new StringBuilder();
            int read;
            while ((read = in.read(buf)) > 0) {
                stdout.append(buf, 0, read);
            }

            in.close();
            p.destroy();

            String[] lines = stdout.toString().split("\n");
            String[] split = null;
            if (lines.length > 1) {
                // The reply to the single packet is expected on the second line; the text after
                // "time=" is kept, so "... time=12.3 ms" yields "12.3 ms".
                split = lines[1].split("time=");
            }
            if (split != null && split.length > 1) {
                pingTime = split[1];
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty string is returned when the command fails, prints no second line, or that line
        // has no "time=".
        return pingTime;
    }

    public static boolean hasActiveConnection(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // Unlike isNetworkConnected, a network that is still connecting does not count here.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }
}
