/*
 * Draws a circle in the theme's product color behind the image. onDraw fits the circle to the
 * view's height, centers it horizontally, and then lets the image view paint on top. The paint and
 * rectangle are set up at construction, and setCircleBackgroundColor only changes the paint color
 * used by later draws.
 */
package com.baijiayun.liveuibase.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.ThemeDataUtil

/**
 * 自定义圆形头像控件
 */
class RoundImageView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatImageView(context, attrs, defStyleAttr) {
    private lateinit var mPaint: Paint
    private lateinit var oval: RectF
    /**
     * 头像宽度
     */
    private var width = 0f
    private var height = 0f

    /**
     * 进度所占比
     */
    private val ratio = 1.0f

    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, set: AttributeSet?) {
        mPaint = Paint()
        mPaint!!.style = Paint.Style.FILL
        mPaint!!.isAntiAlias = true
        mPaint!!.strokeWidth = 4F
        // The default fill color comes from the theme attribute; setCircleBackgroundColor can
        // replace it.
        mPaint!!.color = ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_live_product_color)
        oval = RectF()
    }

    @SuppressLint("DrawAllocation")
    public override fun onDraw(canvas: Canvas) {
        //先画圆弧
        val x = getWidth().toFloat()
        val y = getHeight().toFloat()
        // The diameter equals the height, so in a 200x100 view the radius is 50 and the oval spans
        // left 50, top 0, right 150, bottom 100. That is a circle centered in the width.
        val radius = y / 2
        val left = x / 2 - radius
        val rigth = x / 2 + radius
        val top = radius - radius
        val bottom = radius + radius
        oval.set(left, top, rigth, bottom)
        // With ratio 1.0 the sweep is 360 degrees, starting at -90 (straight up), so the whole
        // circle is filled.
        val angle = ratio * 360.0f
        canvas.drawArc(oval, -90.0f, angle, false, mPaint)
        // The image is drawn after the arc, so it sits on top of the circle.
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        width = measuredWidth.toFloat()
        height = measuredWidth.toFloat()
    }

    /**
     * No invalidate happens here, so the new color shows on the next redraw.
     */
    fun setCircleBackgroundColor(@ColorInt color: Int) {
        mPaint.color = color
    }

    init {
        init(context, attrs)
    }

    constructor(context: Context) : this(context, null) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init(context, attrs)
    }

}
