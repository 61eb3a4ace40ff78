// Stand-in for Baijiayun's ThemeDataUtil (com.baijiayun.liveuibase.utils, live UI SDK): a colour the context's theme gives an attribute.
package com.baijiayun.liveuibase.utils;

import android.content.Context;

import com.baijiayun.livecore.utils.CommonUtils;

public class ThemeDataUtil {
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        return CommonUtils.getColorByAttributeId(context, attrId);
    }
}
