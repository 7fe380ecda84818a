package com.symedor.netoptimizer.utils.logging;

import android.util.Log;

/**
 * Logging front: every call goes to android.util.Log, as no analytics service is connected.
 */
public class AnalyticsLogger {
    private static final String TAG = "NetOptimizer";

    /**
     * All events share one tag: logEvent("open", "home") logs "open: home" under "NetOptimizer".
     */
    public static void logEvent(String event, String value) {
        Log.i(TAG, event + ": " + value);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, Throwable throwable) {
        // getMessage() may be null; String.valueOf turns that into "null", so Log.e always gets a
        // message.
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
