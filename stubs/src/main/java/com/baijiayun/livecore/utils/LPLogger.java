// Stand-in for Baijiayun's LPLogger (com.baijiayun.livecore.utils, live core SDK): writes to the Android log.
package com.baijiayun.livecore.utils;

import android.util.Log;

public class LPLogger {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
