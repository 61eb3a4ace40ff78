/*
 * Draws a two-sided vote bar: a purple-to-blue gradient on the left and a yellow-to-red gradient
 * on the right, with each side's vote text drawn over its end. setPKData turns the two counts into
 * a split position, rebuilds both rectangles, clip areas and shaders, then invalidates; onDraw
 * only paints what setPKData prepared. onSizeChanged records the size and fills in rectangle
 * heights, recomputing the split only while neither count is positive. textWidth reserves room at
 * each end so the text always sits over some colored area.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.getDp

/**
 * PK进度
 */
class PKView : View {
    @JvmOverloads
    constructor(context: Context,
                attrs: AttributeSet? = null,
                defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int,
                defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * Width reserved at each end for the vote text; the split never moves closer than this to the
     * left edge.
     */
    private val textWidth = getDp(45f).toInt()
    private val textMargin = getDp(8f).toInt()
    private val radiusCorner = getDp(4f)

    init {
        init()
    }

    private lateinit var paint: Paint
    private lateinit var textPaint: TextPaint
    private var leftCountText = ""
    private var rightCountText = ""
    /**
     * Starts at -1 so the first onSizeChanged treats the bar as empty and draws an even split.
     */
    private var leftVoteCount = -1
    private var rightVoteCount = -1
    private var leftRect = RectF()
    private var rightRect = RectF()
    private var leftClipRectF = RectF()
    private var rightClipRectF = RectF()
    private var leftShader: LinearGradient? = null
    private var rightShader: LinearGradient? = null

    private fun init() {
        paint = Paint()
        paint.isAntiAlias = true

        textPaint = TextPaint()
        textPaint.color = Color.WHITE
        textPaint.textSize = getDp(14f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mWidth <= 0 || mHeight <= 0) {
            return
        }
        // Each side is clipped to its exact area before drawing its widened rounded rectangle, so
        // the outer corners stay rounded while the seam between the two colors stays straight.
        if (leftShader != null) {
            paint.shader = leftShader
            canvas.save()
            canvas.clipRect(leftClipRectF)
            canvas.drawRoundRect(leftRect, radiusCorner, radiusCorner, paint)
            canvas.restore()
        }
        if (rightShader != null) {
            paint.shader = rightShader
            canvas.save()
            canvas.clipRect(rightClipRectF)
            canvas.drawRoundRect(rightRect, radiusCorner, radiusCorner, paint)
            canvas.restore()
        }
        // Centers the text vertically in the bar: fontMetrics.top is negative, so subtracting it
        // moves from the top of the text box down to the baseline.
        val baseline = (leftRect.centerY() - (textPaint.fontMetrics.bottom - textPaint.fontMetrics.top) / 2 - textPaint.fontMetrics.top)
        val leftTextWidth = textPaint.measureText(leftCountText)
        val maxLeftTextWidth = textWidth - textMargin
        if (leftTextWidth > maxLeftTextWidth) {
            var value = leftCountText
            value = TextUtils.ellipsize(value, textPaint, leftTextWidth, TextUtils.TruncateAt.END).toString()
            canvas.drawText(value, textMargin.toFloat(), baseline, textPaint)
        } else {
            canvas.drawText(leftCountText, textMargin.toFloat(), baseline, textPaint)
        }
        val rightTextWidth = textPaint.measureText(rightCountText)
        val maxRightTextWidth = textWidth - textMargin
        if (rightTextWidth > maxRightTextWidth) {
            var value = rightCountText
            value = TextUtils.ellipsize(value, textPaint, rightTextWidth, TextUtils.TruncateAt.END).toString()
            val x = mWidth - textMargin - rightTextWidth
            canvas.drawText(value, x, baseline, textPaint)
        } else {
            // Right-aligns the right text, ending textMargin before the right edge.
            canvas.drawText(rightCountText, mWidth - textMargin - rightTextWidth, baseline, textPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
        leftRect.also {
            it.left = 0f
            it.top = 0f
            it.bottom = h.toFloat()
        }
        rightRect.also {
            it.top = 0f
            it.bottom = h.toFloat()
        }
        // Recomputes the default even split with the real width; positive counts are not
        // recomputed here.
        if (leftVoteCount <= 0 && rightVoteCount <= 0) {
            setPKData(leftVoteCount, rightVoteCount)
        }
    }

    fun setPKData(leftVoteCount: Int, rightVoteCount: Int) {
        leftCountText = context.getString(R.string.bjy_base_pk_vote_count, leftVoteCount)
        rightCountText = context.getString(R.string.bjy_base_pk_vote_count, rightVoteCount)

        this.leftVoteCount = leftVoteCount
        this.rightVoteCount = rightVoteCount

        // With no votes on either side the split sits at the middle, e.g. mWidth 300 and textWidth
        // 45 give separateX 105, so the seam is at 150.
        val separateX = if (leftVoteCount <= 0 && rightVoteCount <= 0) {
            mWidth / 2 - textWidth
        } else {
            // Scales the left share over the width left between the two text areas, e.g. counts 30
            // and 10 with mWidth 300 and textWidth 45 give 0.75 × 210 = 157, so the seam is at
            // 202.
            var separateX = (leftVoteCount * 1f / (leftVoteCount + rightVoteCount) * (mWidth - textWidth * 2)).toInt()
            // Keeps the left bar at least as wide as one textWidth, so a left count of 0 still
            // leaves the seam 2 × textWidth from the left edge.
            if (separateX < textWidth) separateX = textWidth
            separateX
        }
        val separatePosition = (separateX + textWidth).toFloat()
        leftRect.also {
            it.right = separatePosition
        }
        rightRect.also {
            it.left = separatePosition
            it.right = mWidth.toFloat()

        }
        leftShader = LinearGradient(leftRect.left,
                leftRect.top,
                leftRect.right,
                leftRect.bottom,
                Color.parseColor("#FFAE38F6"),
                Color.parseColor("#FF1795FF"),
                Shader.TileMode.CLAMP)
        rightShader = LinearGradient(rightRect.left,
                rightRect.top,
                rightRect.right,
                rightRect.bottom,
                Color.parseColor("#FFF7CA63"),
                Color.parseColor("#FFEA4874"),
                Shader.TileMode.CLAMP)
        // Clip areas take the exact split before the rectangles are widened below.
        leftClipRectF.also {
            it.set(leftRect.left, leftRect.top, leftRect.right, leftRect.bottom)
        }
        rightClipRectF.also {
            it.set(rightRect.left, rightRect.top, rightRect.right, rightRect.bottom)
        }
        // Extending each rectangle by one corner radius past the seam pushes its inner rounded
        // corners into the area removed by the clip.
        leftRect.right += radiusCorner
        rightRect.left -= radiusCorner
        invalidate()
    }
}
