/*
 * Draws a full light ring and over it a round-capped arc. The arc starts at twelve o'clock and
 * sweeps clockwise in proportion to progress. setProgress clamps and redraws, and animateProgress
 * drives it frame by frame over one second.
 */
package com.lorvono.ydapp.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;

/**
 * A ring showing a percentage (0-100, e.g. an accuracy) as an arc from the top; the layouts put the
 * number in the middle as text.
 */
public class MyCircle extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public MyCircle(Context context) {
        this(context, null);
    }

    public MyCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6 dp in pixels: 18 px at density 3. The ring and the arc share it.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.color_d9e6ff));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.color_main));
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped: 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Moves the arc from one value to the other in a second.
     */
    public void animateProgress(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(1000);
        // Each frame goes through setProgress, so it is clamped and redrawn. The animation starts
        // at from, not at the current progress.
        animator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke stays inside the view: a 200 px view
        // with an 18 px stroke gives an oval from 9 to 191.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // -90 degrees is the top, and the sweep is 360 * progress / 100: progress 75 gives 270
        // degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, arcPaint);
    }
}
