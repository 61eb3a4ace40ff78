/*
 * Writes messages to the Android log under one fixed tag: log, d and debug at debug level, and
 * error at error level.
 */
package util;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class LogUtils {

    private static final String TAG = "ydapp";

    public static void log(String message) {
        // String.valueOf makes a null message log as "null" rather than throw.
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        log(message);
    }

    public static void debug(String message) {
        log(message);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
