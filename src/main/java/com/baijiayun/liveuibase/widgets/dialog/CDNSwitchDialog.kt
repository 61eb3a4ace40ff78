/*
 * Shows a fixed-width list of CDN lines as radio buttons and reports the one the user picks. The
 * caller sets `count`, `index` and `itemClickListener` before the view is created, because
 * onViewCreated reads them once to build the buttons. Each button carries its zero-based position
 * in its tag, and the check listener passes that position to `itemClickListener`. Any selection
 * closes the dialog. After layout, the scroll view is resized so that it fits the rows, up to a
 * height cap.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder

import kotlin.math.min

class CDNSwitchDialog : BaseDialogFragment() {

    interface ItemClickListener {
        fun onClick(position: Int)
    }

    /**
     * Position that starts out checked; a value outside 0 until count leaves every button
     * unchecked.
     */
    var index = 0
    var itemClickListener: ItemClickListener? = null
    /**
     * Number of buttons to create; zero gives an empty group, and the height adjustment below then
     * does nothing.
     */
    var count = 0

    override fun getLayoutId(): Int {
        return R.layout.bjy_layout_cdn_switch_dialog
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        val size = context!!
        // Fixed 240dp width; the height follows the content.
        windowParams.width = DisplayUtils.dip2px(size, 240f)
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.CENTER
    }

    override fun init(savedInstanceState: Bundle?, parentBundle: Bundle?) {

    }

    override fun onStart() {
        super.onStart()
        hideTitleBar()
        // Tapping outside does not close the dialog, so it closes only through the close icon or a
        // selection.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let { window ->
            val backgroundDrawable = DrawableBuilder().rectangle()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build()
            window.setBackgroundDrawable(backgroundDrawable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.close_iv).setOnClickListener { dismissAllowingStateLoss() }
        val rootView = view
        val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
        val scrollView = view.findViewById<NestedScrollView>(R.id.scroll_view)
        for (i in 0 until count) {
            val radioBtn = View.inflate(context, R.layout.bjy_item_radio_button, null) as RadioButton
            // The label number is one-based and only the first line is called primary, e.g. i = 0
            // gives number 1 with the primary text, i = 2 gives number 3 with the secondary text.
            radioBtn.text = getString(
                R.string.bjy_live_cdn,
                i + 1,
                getString(if (i == 0) R.string.bjy_live_cdn_primary else R.string.bjy_live_cdn_secondary)
            )
            // A generated id lets the check listener find this button from checkedId; the tag
            // keeps the zero-based position that onClick receives.
            radioBtn.id = View.generateViewId()
            radioBtn.tag = i
            val layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = DisplayUtils.dip2px(rootView.context, 6f)
            layoutParams.bottomMargin = DisplayUtils.dip2px(rootView.context, 6f)
            layoutParams.marginStart = DisplayUtils.dip2px(rootView.context, 16f)
            layoutParams.marginEnd = DisplayUtils.dip2px(rootView.context, 16f)
            radioGroup.addView(radioBtn, layoutParams)
            // This runs before the check listener is set, so the starting selection neither calls
            // onClick nor closes the dialog.
            if (index == i) {
                radioBtn.isChecked = true
            }
        }
        // The dialog closes after any change of selection, even when no listener is set.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            itemClickListener?.run {
                val selectedButton = group.findViewById<RadioButton>(checkedId)
                if (selectedButton.tag is Int) {
                    onClick(selectedButton.tag as Int)
                }
            }
            dismissAllowingStateLoss() //用户选择后自动关闭界面
        }
        //调整scrollView高度
        radioGroup.post {
            // Posted so that the rows have been measured before their height is read.
            val childCount = radioGroup.childCount
            if (childCount > 0) {
                val firstView = radioGroup.getChildAt(0)
                // Each row is taken to be as tall as the first one plus 12dp, which covers its 6dp
                // top and 6dp bottom margins.
                val measuredHeight = firstView.measuredHeight + DisplayUtils.dip2px(rootView.context, 12f)
                val layoutParams = scrollView.layoutParams as ConstraintLayout.LayoutParams
                // At density 1 with 40px rows, each row counts as 52px, so 3 rows give 156px and 5
                // rows give 260px, capped to 220px, which lets the list scroll.
                layoutParams.height =
                    min(measuredHeight * childCount, DisplayUtils.dip2px(rootView.context, 220f))
                scrollView.layoutParams = layoutParams
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun hasWindowAnim(): Boolean {
        return false
    }
}
