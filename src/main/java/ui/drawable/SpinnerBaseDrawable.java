/*
 * Shared base for spinner drawables that owns one filled, anti-aliased Paint; subclasses draw with
 * it, and color, alpha and color filter calls go straight to it.
 */
package ui.drawable;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class SpinnerBaseDrawable extends Drawable {

   public  Paint paint;
    public SpinnerBaseDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);
    }


    public void setColor(int color) {
        this.paint.setColor(color);
    }


    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Reported as translucent whatever the current color or alpha.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
