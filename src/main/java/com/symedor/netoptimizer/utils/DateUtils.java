/*
 * Converts between epoch milliseconds and day-month-year text in the device's default locale, and
 * renders a millisecond duration as zero-padded hours, minutes and seconds.
 */
package com.symedor.netoptimizer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static long parseDate(String str) {
        final SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        try {
            return formatter.parse(str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // Unparsable text yields 0, which is the same value as the epoch itself.
            return 0;
        }
    }

    public static String formatDate(long date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            return sdf.format(new Date(date));

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatShortDate(String date) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        // Date's string constructor does the parsing here, and unlike the other methods a failure
        // in this one is not caught.
        return sdf.format(new Date(date));
    }

    public static String formatDuration(long millis) {
        // Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, so "01:02:05"; hours do not
        // wrap at 24, so 100 hours gives "100:00:00".
        final int hrs = (int) (millis / (1000 * 60 * 60));
        final int mins = (int) ((millis / (1000 * 60)) % 60);
        final int secs = (int) ((millis / 1000) % 60);
        final String hr = (hrs < 10 ? "0" + String.valueOf(hrs) : String.valueOf(hrs));
        final String min = (mins < 10 ? "0" + String.valueOf(mins) : String.valueOf(mins));
        final String sec = (secs < 10 ? "0" + String.valueOf(secs) : String.valueOf(secs));
        return "" + hr + ":" + min + ":" + sec;
    }
}
