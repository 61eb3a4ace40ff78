// Stand-in for the Polyv SDK's bundled copy of Blankj's ScreenUtils (com.easefun.polyv thirdpart utilcode): the screen width.
package com.easefun.polyv.thirdpart.blankj.utilcode.util;

import android.content.res.Resources;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Width of the screen in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
