// Stand-in for Baijiayun's DisplayUtils (com.baijiayun.playback.util, playback SDK): screen and view sizes.
package com.baijiayun.playback.util;

import android.content.Context;
import android.view.View;

public class DisplayUtils {
    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Width and height a view measures to before it is laid out. */
    public static int[] getUnDisplayViewSize(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
