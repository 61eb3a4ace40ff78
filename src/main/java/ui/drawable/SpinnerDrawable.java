/*
 * Animated twelve-spoke spinner: a ValueAnimator drives a rotation in 30-degree steps, and draw
 * paints the same capsule shape twelve times around the centre with rising alpha. start and stop
 * attach and detach this drawable as the update listener.
 */
package ui.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends SpinnerBaseDrawable
        implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public ValueAnimator animator;

    public int width = 0;
    public int height = 0;
    public int rotation = 0;
    public Path path;

    public SpinnerDrawable() {
        super();
        path = new Path();
        // Counts from 30 to 3600 over 10 s with linear timing (null interpolator) and restarts
        // forever, so one pass makes about ten turns, roughly one per second.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect =getBounds();
        int w =rect.width();
        int h =rect.height();
        // Spoke thickness scales with width and never drops below 1 px: for 44 px bounds, unit is
        // 2, giving a capsule from x 32 to 44 at mid height.
        float unit=Math.max(1f,w/22f);

        // The path is rebuilt only when the bounds size changes; width and height start at 0, so
        // the first draw always builds it.
        if(width !=w || height!=h) {
            path.reset();
            path.addCircle(w-unit,h/2f,unit, Path.Direction.CW);
            path.addRect(w-5f*unit,h/2f-unit,w-unit,h/2f+unit, Path.Direction.CW);
            path.addCircle(w-5f*unit,h/2f,unit, Path.Direction.CW);
            width=w;
            height=h;
        }
        canvas.save();
        canvas.rotate(rotation,w/2f,h/2f);
        for(int i=0;i<12;i++) {
            // Alpha rises by 17 per spoke starting at 85, and rotating before each draw spaces the
            // spokes 30 degrees apart.
            paint.setAlpha(17*(5+i));
            canvas.rotate(30,w/2f,h/2f);
            canvas.drawPath(path,paint);
        }
        canvas.restore();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division snaps the value to a multiple of 30 (95 becomes 90), so the spinner
        // ticks instead of turning smoothly.
        rotation=(Integer)animation.getAnimatedValue()/30*30;
        invalidateSelf();
    }


    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
