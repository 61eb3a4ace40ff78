// Stand-in for Baijiayun's DisplayUtils (com.baijiayun.liveuibase.utils, live UI SDK): dp to pixels.
package com.baijiayun.liveuibase.utils;

import android.content.Context;

public class DisplayUtils {
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
