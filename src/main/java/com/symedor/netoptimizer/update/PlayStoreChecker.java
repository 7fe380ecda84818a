/*
 * Fetches the latest version name from the store URL with OkHttp off the main thread, reads the
 * versionName JSON field and compares it with the installed versionName through isNewer. A
 * success, an HTTP error, bad JSON or a network failure each end in one call to report, which
 * posts the result to the main thread. Failures pass an empty latest version, which isNewer treats
 * as not newer.
 */
package com.symedor.netoptimizer.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.symedor.netoptimizer.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the store (R.string.store_version_url) for the latest published version name and
 * compares it with the installed one. A failed lookup reports no update.
 */
public class PlayStoreChecker {

    public interface OnVersionCheckListener {
        void onVersionChecked(PackageInfo app, String localVersionName, String latestVersion, boolean needUpdate);
    }

    /**
     * Used only for string resources and the package name.
     */
    private final Context context;

    public PlayStoreChecker(Context context) {
        this.context = context;
    }

    /**
     * The listener is called on the main thread.
     */
    public void checkVersion(PackageInfo app, OnVersionCheckListener listener) {
        // With a null PackageInfo the local version is empty; isNewer then returns false, because
        // an empty part is not a number.
        String localVersionName = app != null ? app.versionName : "";
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(context.getString(R.string.store_version_url) + "?id=" + context.getPackageName())
                .build();
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String latestVersion = "";
                try {
                    if (response.isSuccessful()) {
                        // A non-JSON body or a missing versionName field throws a
                        // RuntimeException, which the catch below turns into an empty version.
                        latestVersion = new JsonParser().parse(response.body().string())
                                .getAsJsonObject().get("versionName").getAsString();
                    }
                } catch (RuntimeException e) {
                    latestVersion = "";
                } finally {
                    // close releases the response whether parsing worked or not.
                    response.close();
                }
                report(latestVersion);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                report("");
            }

            private void report(String latestVersion) {
                boolean needUpdate = isNewer(latestVersion, localVersionName);
                // needUpdate is worked out on the OkHttp thread; only the listener call is posted
                // to the main looper.
                mainHandler.post(() -> listener.onVersionChecked(app, localVersionName, latestVersion, needUpdate));
            }
        });
    }

    /**
     * Compares dot-separated numeric parts in order, a missing part counting as 0: "1.10" is
     * newer than "1.9", "2.0" equals "2". A version that is empty or not numeric is never newer.
     */
    public static boolean isNewer(String latestVersion, String localVersionName) {
        try {
            String[] latest = latestVersion.split("\\.");
            String[] local = localVersionName.split("\\.");
            // Example: "1.10" against "1.9" splits into [1,10] and [1,9]. Part 0 ties and part 1
            // gives 10 > 9, so the result is true. "2" against "2.0" counts the missing part as 0,
            // so every part ties and the loop ends.
            for (int i = 0; i < Math.max(latest.length, local.length); i++) {
                int latestPart = i < latest.length ? Integer.parseInt(latest[i].trim()) : 0;
                int localPart = i < local.length ? Integer.parseInt(local[i].trim()) : 0;
                if (latestPart != localPart) {
                    return latestPart > localPart;
                }
            }
        } catch (NumberFormatException e) {
            // Any non-numeric part lands here, including the empty string that an empty version
            // splits into.
            return false;
        }
        // Reached when every part is equal, so the same version is not an update.
        return false;
    }
}
