/*
 * Keeps the last 40 levels, each clamped to 0-1, in a queue. onDraw lays them out as bars centred
 * on the middle line, with the newest bar at the right edge.
 */
package com.lorvono.ydapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;

import java.util.ArrayDeque;

/**
 * The loudness of a recording as bars, newest on the right: each added level (0 to 1) is one bar.
 */
public class WaveView extends View {

    private static final int BARS = 40;
    private final ArrayDeque<Float> levels = new ArrayDeque<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.color_main));
    }

    public void addLevel(float level) {
        // At 40 bars the oldest level is dropped first, so the queue never holds more than 40.
        if (levels.size() == BARS) {
            levels.removeFirst();
        }
        levels.addLast(Math.max(0f, Math.min(1f, level)));
        invalidate();
    }

    public void clear() {
        levels.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (float) BARS;
        float middle = getHeight() / 2f;
        // The bars are right-aligned: with a width of 400 and 10 levels, each slot is 10 px and
        // the first bar starts at 300.
        float x = getWidth() - levels.size() * barWidth;
        for (float level : levels) {
            // Half the bar height is at least 1 px, so silence still shows a thin bar. Level 0.5
            // in a 100 px view gives a half of 25.
            float half = Math.max(1f, level * middle);
            // The bar fills the middle 60% of its slot, from 0.2 to 0.8, leaving gaps between
            // bars.
            canvas.drawRect(x + barWidth * 0.2f, middle - half, x + barWidth * 0.8f, middle + half, paint);
            x += barWidth;
        }
    }
}
