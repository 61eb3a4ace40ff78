/*
 * Text-drawing settings menu that pushes each chosen color and font size into RouterViewModel's
 * drawColorChange and drawTextSizeChange for observers.
 */
package com.baijiayun.liveuibase.ppt.popupwindow

import android.content.Context
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.BaseDrawTextSettingWindow
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData

class DrawWordPopupWindow(context: Context, private val routerViewModel: RouterViewModel) : BaseDrawTextSettingWindow(context) {

    init {
        if (DisplayUtils.isPad(context)) {
            directionMode = 1
        }
    }

    override fun onChangeColor(data: ColorSelectData?) {
        routerViewModel.drawColorChange.value = data
    }

    /**
     * Size is passed through unchanged.
     */
    override fun onChangeTextSize(size: Int) {
        routerViewModel.drawTextSizeChange.value = size
    }
}
