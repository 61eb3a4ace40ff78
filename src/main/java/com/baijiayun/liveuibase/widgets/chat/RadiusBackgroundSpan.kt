/*
 * Draws a rounded rectangle behind a span of text and then draws the text inset from the left by
 * the corner radius. getSize measures the run and caches the box width in mSize, and draw reads
 * that cached width, so getSize must be called before draw.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

class RadiusBackgroundSpan : ReplacementSpan {

    private var mSize = 0
    private var mColor = 0
    private var mRadius = 0
    private var mTextColor = 0

    constructor(color: Int, radius: Int) {
        mColor = color
        mRadius = radius
    }

    constructor(color: Int, textColor: Int, radius: Int) {
        mColor = color
        mTextColor = textColor
        mRadius = radius
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val c = paint.color
        paint.color = mColor

        paint.isAntiAlias = true   //消除锯齿
        // The box is as wide as the cached mSize and reaches 6 pixels beyond the font's ascent and
        // descent, so the fill sits slightly taller than the glyphs.
        val rect = RectF(x, y + paint.ascent() - 6, x + mSize, y + paint.descent() + 6)
        canvas.drawRoundRect(rect, mRadius.toFloat(), mRadius.toFloat(), paint)

        // A text colour of 0 means none was given, so the text keeps the colour the paint had on
        // entry.
        if (mTextColor == 0) {
            paint.color = c
        } else {
            paint.color = mTextColor
        }
        canvas.drawText(text, start, end, x + mRadius, y.toFloat(), paint)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // The width is the text width plus one radius of padding on each side. For example, text
        // 40 wide with a radius of 8 gives 56.
        mSize = (paint.measureText(text, start, end) + mRadius * 2).toInt()
        return mSize
    }
}
