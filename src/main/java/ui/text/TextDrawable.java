/*
 * Drawable that fills the whole canvas with white and then draws text centered in its bounds,
 * using one anti-aliased, center-aligned paint. centerBaseline turns a vertical center into a
 * baseline. For example, with top -20 and bottom 5 the text is 25 tall, so centerY 50 gives a
 * baseline of 50 - 12.5 + 20 = 57.5. text must be set before draw, because a null string makes
 * drawText throw. Alpha and the color filter are applied to the paint.
 */
package ui.text;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draw text on a canvas.
 */
public class TextDrawable extends Drawable {
  public Paint paint;
  public String text;

  public TextDrawable(float textSize){
    super();
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setTextSize(textSize);
    paint.setTextAlign(Paint.Align.CENTER);
  }

  public final float centerBaseline(float centerY) {
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    return centerY - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
  }

  @Override public void draw(@NonNull Canvas canvas) {
    Rect rect = getBounds();
    canvas.drawColor(Color.WHITE);
    canvas.drawText(text, rect.centerX(), centerBaseline(rect.centerY()), paint);
  }

  public void setText(String text) {
    this.text = text;
  }

  @SuppressLint("WrongConstant") @Override public int getOpacity() {
    return 0;
  }

  @Override public void setAlpha(int i) {
    paint.setAlpha(i);
  }

  @Override public void setColorFilter(@Nullable ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }
}
