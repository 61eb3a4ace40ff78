/*
 * Shows a framed bubble with a command text, which is passed to bubbleClickListener when the
 * bubble is tapped, plus a separate countdown area. Every constructor reaches init, which inflates
 * the layout into this view, binds it, wires the click and builds a themed rounded, outlined
 * background. After that, the setters only toggle visibility or replace text through the binding.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseLotteryCommandBubbleContainerBinding
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder

class LotteryCommandBubbleView : FrameLayout {

    /**
     * Assigned in init during construction, so the public setters can use it from then on.
     */
    private lateinit var binding: BjyBaseLotteryCommandBubbleContainerBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.bjy_base_lottery_command_bubble_container, this)
        binding = BjyBaseLotteryCommandBubbleContainerBinding.bind(findViewById(R.id.root_container))
        // Reads the text at click time, so the listener gets whatever setCommandText last set.
        binding.commandBubbleContainer.setOnClickListener {
            bubbleClickListener?.invoke(binding.commandTv.text.toString())
        }
        // The fill comes from the theme's brand container color attribute, with a 1-pixel stroke
        // and the shared background corner radius.
        binding.commandBubbleContainer.background = DrawableBuilder()
            .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
            .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .strokeWidth(1)
            .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
            .build()
    }

    /**
     * When it is null, taps on the bubble do nothing.
     */
    var bubbleClickListener: ((text: String) -> Unit)? = null

    /**
     * Uses GONE rather than INVISIBLE, so a hidden bubble takes no layout space; the countdown
     * setter below does the same.
     */
    fun setBubbleContainerVisible(visible: Boolean) {
        binding.commandBubbleContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCommandText(text: String) {
        binding.commandTv.text = text
    }

    fun setCountdownContainerVisible(visible: Boolean) {
        binding.commandCountdownContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCountdownText(text: String) {
        binding.commandCountdownTv.text = text
    }
}
