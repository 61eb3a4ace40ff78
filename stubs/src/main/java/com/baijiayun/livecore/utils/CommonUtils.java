// Stand-in for Baijiayun's CommonUtils (com.baijiayun.livecore.utils, live core SDK): the colour a theme attribute resolves to.
package com.baijiayun.livecore.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class CommonUtils {
    /** The attribute's colour in the context's theme; 0 (transparent) where the theme leaves it unset. */
    public static int getColorByAttributeId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrId, value, true)) {
            return 0;
        }
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }
}
