/*
 * Graph-shape drawing menu that forwards each color, shape and width picked in the base menu to
 * the matching value on the shared RouterViewModel, so anything observing drawColorChange,
 * drawGraphChange or drawWidthChange sees the new selection.
 */
package com.baijiayun.liveuibase.ppt.popupwindow

import android.content.Context
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.BaseGraphMenuWindow
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData
import com.baijiayun.liveuibase.widgets.toolbar.WidthSelectData

class DrawGraphPopupWindow(context: Context, routerViewModel: RouterViewModel) : BaseGraphMenuWindow(context) {

    private val routerViewModel: RouterViewModel

    private var defaultDrawable: OnShapeChangeModel? = null

    init {
        this.routerViewModel = routerViewModel
        // Publishes defaultDrawable's value at this point to drawGraphChange during construction,
        // so observers get a shape value once the menu exists.
        onChangeShape(defaultDrawable)
        if (DisplayUtils.isPad(context)) {
            directionMode = 1
        }
    }

    /**
     * Only stores the model; nothing is published until onChangeShape runs.
     */
    override fun initDefaultDrawable(defaultDrawable: OnShapeChangeModel?) {
        this.defaultDrawable = defaultDrawable
    }

    override fun onChangeColor(data: ColorSelectData?) {
        routerViewModel.drawColorChange.value = data
    }

    override fun onChangeShape(model: OnShapeChangeModel?) {
        routerViewModel.drawGraphChange.value = model
    }

    override fun onChangeWidth(widthSelectData: WidthSelectData) {
        routerViewModel.drawWidthChange.value = widthSelectData
    }
}
