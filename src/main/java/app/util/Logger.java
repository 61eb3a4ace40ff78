/*
 * Writes info and error lines to the Android log under the app's tag.
 */
package app.util;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class Logger {

    private static final String TAG = "ydapp";

    public static void info(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
