/*
 * Stroke-width menu, optionally with a marker option, that pushes every color and width chosen in
 * the base window straight into RouterViewModel's drawColorChange and drawWidthChange.
 */
package com.baijiayun.liveuibase.ppt.popupwindow

import android.content.Context
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.BaseDrawWidthSettingWindow
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData
import com.baijiayun.liveuibase.widgets.toolbar.WidthSelectData

class DrawWidthPopupWindow(showMarker: Boolean, context: Context, private val routerViewModel: RouterViewModel) : BaseDrawWidthSettingWindow(showMarker, context) {

    init {
        // Tablets switch to directionMode 1; other devices keep the base window's value.
        if (DisplayUtils.isPad(context)) {
            directionMode = 1
        }
    }

    override fun onChangeColor(colorSelectData: ColorSelectData) {
        routerViewModel.drawColorChange.value = colorSelectData
    }

    override fun onChangeWidth(widthSelectData: WidthSelectData) {
        routerViewModel.drawWidthChange.value = widthSelectData
    }
}
