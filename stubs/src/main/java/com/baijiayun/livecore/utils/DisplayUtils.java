// Stand-in for Baijiayun's DisplayUtils (com.baijiayun.livecore.utils, live core SDK): sp to pixels.
package com.baijiayun.livecore.utils;

import android.content.Context;

public class DisplayUtils {
    public static int sp2px(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
