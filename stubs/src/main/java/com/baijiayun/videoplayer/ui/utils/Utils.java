// Stand-in for Baijiayun's player UI Utils (com.baijiayun.videoplayer:videoplayer-ui): time text and screen width.
package com.baijiayun.videoplayer.ui.utils;

import android.content.Context;

import java.util.Locale;

public class Utils {

    /** Seconds as "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        return formatDuration(seconds, seconds >= 3600);
    }

    /** Seconds as "hh:mm:ss" when withHours, else "mm:ss" (minutes then run past 59). */
    public static String formatDuration(int seconds, boolean withHours) {
        if (seconds < 0) {
            seconds = 0;
        }
        if (withHours) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
