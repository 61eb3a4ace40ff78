/*
 * Replaces the normal seek bar drawing, while the bar is enabled, with a track, a thumb and the
 * current progress number printed above the thumb. Both onMeasure and onDraw first turn the
 * progress into text and measure it into textRect. That text height becomes a band at the top that
 * the track and thumb sit below. onDraw then runs drawTrack, drawThumb and drawText in that order,
 * because drawText centres the label on the thumb bounds that drawThumb has just set. When the bar
 * is disabled, AppCompatSeekBar measures and draws as usual.
 */
package com.baijiayun.liveuibase.widgets.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.baijiayun.livecore.utils.DisplayUtils
import com.baijiayun.liveuibase.R

class IndicatorSeekBar : AppCompatSeekBar {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private var maxWidthF = 0f
    private var minWidthF = 0f
    private var maxHeightF = 0f
    private var minHeightF = 0f
    /**
     * Together with maxTextSizePx this sets the allowed text size range. The upper bound is later
     * recomputed from the thumb width.
     */
    private var minTextSizePx = 30f
    private var maxTextSizePx = 100f
    private var progressText = "0"

    private val textRect = Rect()
    internal var textSizePx = minTextSizePx

    /**
     * The paint is created on first access and takes the textSizePx value from that moment. Later
     * size changes go through setTextSize or the clamping in drawText.
     */
    private val paint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, R.color.bjy_live_product_blue)
            textSize = textSizePx
            isFakeBoldText = true
            isAntiAlias = true
        }
    }

    private fun drawText(canvas: Canvas?) {
        canvas?.apply {
            save()
            val thumb = thumb
            val labelCenterX = thumb.bounds.centerX()
            // Keeps the measured text width but centres it on the thumb. For example, a width of
            // 20 and a thumb centre of 100 give left 90 and right 110.
            textRect.apply {
                val dWidth = width() / 2
                left = labelCenterX - dWidth
                right = labelCenterX + dWidth
            }
            val thumbW = thumb.bounds.width()
            // The largest size is four sevenths of the thumb width, so a 35 pixel thumb allows 20.
            // The lower bound is applied last, so when this cap falls below minTextSizePx the
            // minimum wins.
            maxTextSizePx = thumbW / 7F * 4
            paint.textSize = paint.textSize
                .coerceAtMost(maxTextSizePx)
                .coerceAtLeast(minTextSizePx)
            drawText(
                progressText,
                textRect.left * 1f, textRect.height() * 1f,
                paint
            )
            restore()
        }
    }

    private fun drawThumb(canvas: Canvas?) {
        canvas?.apply {
            save()
            val thumb = thumb
            var trackHeight = maxHeightF.toInt()
            val maxTrackHeight = canvas.height - paddingTop - paddingBottom - textRect.height()
            trackHeight = trackHeight.coerceAtMost(maxTrackHeight)
            val thumbHeight = thumb.intrinsicHeight
            // A thumb taller than the track starts just under the text band. Otherwise it is
            // centred vertically within the track height.
            val top = if (thumbHeight > trackHeight)
                textRect.height()
            else (trackHeight - thumbHeight) / 2 + textRect.height()
            // The thumb's left edge moves from paddingLeft to width minus paddingRight minus the
            // thumb width. For example, with width 300, padding 10 on each side, a 20 pixel thumb
            // and progress at 50 percent, x is 140 + 10 - 10 = 140.
            val percent = (progress * 1f) / max
            var x = percent * (width - paddingLeft - paddingRight)
            x += paddingLeft * 1f
            x -= percent * thumb.intrinsicWidth
            val left = x.toInt()
            val right = (x + thumb.intrinsicWidth).toInt()
            thumb.setBounds(left, top, right, thumbHeight + top)
            thumb.draw(this)
            restore()
        }
    }

    private fun drawTrack(canvas: Canvas?) {
        canvas?.apply {
            save()
            val track = progressDrawable ?: indeterminateDrawable
            val thumb = thumb
            var trackHeight = maxHeightF.toInt()
            val maxTrackHeight = height - paddingTop - paddingBottom - textRect.height()
            trackHeight = trackHeight.coerceAtMost(maxTrackHeight)
            val thumbHeight = thumb.intrinsicHeight
            val thumbWidth = thumb.intrinsicWidth
            // This mirrors drawThumb. A track thinner than the thumb is centred on it, and
            // otherwise it starts just under the text band.
            val top = if (thumbHeight > trackHeight)
                (thumbHeight - trackHeight) / 2 + textRect.height()
            else textRect.height()
            // The right edge works out to width minus paddingRight minus half the thumb width. The
            // track therefore spans exactly the range of the thumb centre.
            val left = paddingLeft + thumbWidth / 2
            val right = width - paddingLeft - paddingRight - thumbWidth + left
            track.setBounds(left, top, right, trackHeight + top)
            track.draw(this)
            restore()
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Missing size attributes default to raw pixel values. The text size is clamped against
        // the initial cap of 100 because the thumb is not known yet.
        val a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar)
        minWidthF = a.getDimensionPixelSize(
            R.styleable.IndicatorSeekBar_android_minWidth,
            24
        ) * 1F
        maxWidthF = a.getDimensionPixelSize(
            R.styleable.IndicatorSeekBar_android_maxWidth,
            48
        ) * 1F
        minHeightF = a.getDimensionPixelSize(
            R.styleable.IndicatorSeekBar_android_minHeight,
            24
        ) * 1F
        maxHeightF = a.getDimensionPixelSize(
            R.styleable.IndicatorSeekBar_android_maxHeight,
            48
        ) * 1F
        textSizePx = a.getDimension(
            R.styleable.IndicatorSeekBar_progress_text_size, 30f
        ).coerceAtMost(maxTextSizePx).coerceAtLeast(minTextSizePx)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        if (isEnabled) {
            progressText = progress.toString()
            paint.getTextBounds(progressText, 0, progressText.length, textRect)
            drawTrack(canvas)
            drawThumb(canvas)
            drawText(canvas)
        } else
            super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isEnabled) {
            val track = progressDrawable ?: indeterminateDrawable
            val thumbHeight = if (thumb == null) 0 else thumb.intrinsicHeight
            var dw = 0
            var dh = 0
            if (track != null) {
                // Both measured dimensions are clamped between minHeightF and maxHeightF, so a
                // track without an intrinsic size falls back to minHeightF.
                dw = maxHeightF.coerceAtMost(track.intrinsicWidth * 1f).coerceAtLeast(minHeightF)
                    .toInt()
                dh = maxHeightF.coerceAtMost(track.intrinsicHeight * 1f).coerceAtLeast(minHeightF)
                    .toInt()
                // The content height is never smaller than the thumb, so the thumb is not clipped.
                dh = thumbHeight.coerceAtLeast(dh)
            }
            dw += paddingLeft + paddingRight
            dh += paddingTop + paddingBottom

            progressText = progress.toString()
            paint.getTextBounds(progressText, 0, progressText.length, textRect)
            // Adds room for the progress label above the track.
            dh += textRect.height()

            setMeasuredDimension(
                View.resolveSizeAndState(dw, widthMeasureSpec, 0),
                View.resolveSizeAndState(dh, heightMeasureSpec, 0)
            )
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * This setter does not request a new layout, so the value only applies at the next measure or
     * draw.
     */
    fun setMaxHeightF(maxHeightF: Float) {
        this.maxHeightF = maxHeightF
    }

    fun setMinHeightF(minHeightF: Float) {
        this.minHeightF = minHeightF
    }

    fun setTextSize(size: Float) {
        // This uses the bounds set by the last drawThumb. Before the first draw they may be empty,
        // which makes the cap 0, so the minimum size is used.
        val thumbW = thumb.bounds.width()
        maxTextSizePx = thumbW / 7F * 4
        // The size is given in sp, converted to pixels, clamped, and followed by a relayout so the
        // text band is measured again.
        textSizePx = (DisplayUtils.sp2px(context, size) * 1f)
            .coerceAtMost(maxTextSizePx)
            .coerceAtLeast(minTextSizePx)
        paint.textSize = textSizePx
        requestLayout()
    }
}
