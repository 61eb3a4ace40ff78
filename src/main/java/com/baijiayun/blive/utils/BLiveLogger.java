/*
 * Routes the SDK's log calls to a pretty-printing Android log adapter that adds thread info and
 * ten stack lines to each entry. A static block installs that adapter once, when the class is
 * first used. Each method checks the shared enable flag before logging, and the adapter checks it
 * again. Most methods log under the fixed tag BLive, while json and the two-argument overloads
 * take a caller tag.
 */
package com.baijiayun.blive.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import w7.AndroidLogAdapter;
import w7.Logger;
import w7.PrettyFormatStrategy;

public class BLiveLogger {
    private static final String TAG = "BLive";
    /**
     * Public and mutable: setting it to false stops these methods and, through isLoggable, any
     * other call that goes through the same static Logger.
     */
    public static boolean enable = true;

    static {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(true).methodCount(10).tag("blive").build();
        // Removes adapters added earlier to the static Logger, so each entry is printed once, by
        // this adapter.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return BLiveLogger.enable;
            }

        });
    }

    public static void v(String str) {
        if (enable)
            Logger.t(TAG).verbose(str);
    }

    public static void d(String str) {
        if (enable)
            Logger.t(TAG).debug(str);
    }

    public static void i(String str) {
        if (enable)
            Logger.t(TAG).info(str);
    }

    public static void json(String tag, String str) {
        if (enable)
            Logger.t(tag).json(str);
    }

    public static void w(String str) {
        if (enable)
            Logger.t(TAG).warn(str);
    }

    public static void e(String str) {
        if (enable)
            Logger.t(TAG).error(str);
    }

    public static void wtf(String str) {
        if (enable)
            Logger.t(TAG).wtf(str);
    }

    public static void d(String tag, String str) {
        if (enable) {
            // TextUtils.isEmpty is true for null and for a zero-length tag, so both fall back to
            // BLive.
            Logger.t(TextUtils.isEmpty(tag) ? TAG : tag).debug(str);
        }
    }

    public static void e(String tag, String str) {
        if (enable) {
            Logger.t(TextUtils.isEmpty(tag) ? TAG : tag).error(str);
        }
    }

    public static void w(String tag, String str) {
        if (enable)
            Logger.t(tag).warn(str);
    }


    public static void e(Exception e) {
        if (enable) {
            Logger.t(TAG).error(e.getMessage(), e.getCause());
        }
    }

    public static void e(String e, Exception ex) {
        if (enable) {
            Logger.t(TAG).error(e, ex);
        }
    }
}
