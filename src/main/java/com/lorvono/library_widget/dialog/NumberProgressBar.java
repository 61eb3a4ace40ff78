/*
 * Draws a horizontal progress bar with a round knob at the current percentage and the percentage
 * text above it. setProgress stores an integer and invalidates the view. onDraw derives all
 * geometry from the measured size and that value. It draws the text, the reached part and the
 * unreached part, then a blue disc with a white centre.
 */
package com.lorvono.library_widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class NumberProgressBar extends View {
    public Context context;
    /**
     * 半径
     */
    public int outerCircleRadius, innerCircleRadius;
    /**
     * 进度条宽度
     */
    public int barWidth;
    /**
     * Half the bar thickness and also its corner radius; dp2px(8) is an int halved by integer
     * division, e.g. 16 / 2 = 8 at density 2.
     */
    public float barRadius;
    /**
     * 平移距离，为保证进度条左右对称
     */
    public int horizontalPadding;
    /**
     * 进度
     */
    public int progress;
    /**
     * 颜色
     */
    public int unreachedColor = 0xFFE5E5E5;

    /**
     * 进度条的画笔
     */
    public Paint reachedPaint;
    public Paint unreachedPaint;
    public Paint outerCirclePaint;
    public Paint innerCirclePaint;
    public Paint textPaint;
    /**
     * 外层圆形区域
     */
    public RectF outerCircleRect;
    /**
     * 内层圆形区域
     */
    public RectF innerCircleRect;
    /**
     * y轴坐标
     */
    public int centerY;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        reachedPaint = new Paint();
        unreachedPaint = new Paint();
        outerCirclePaint = new Paint();
        innerCirclePaint = new Paint();
        textPaint = new Paint();
        // In pixels: 3dp and 6dp radii give a knob 12dp across with a white core 6dp across.
        innerCircleRadius = dp2px(context, 3);
        outerCircleRadius = dp2px(context, 6);
        barRadius = dp2px(context, 8) / 2;
        // Used doubled as the bar's margin on each side, which leaves room for the knob at 0 and
        // at 100 percent.
        horizontalPadding = dp2px(context, 6);
        initPaints();
    }

    public final void initPaints() {
        unreachedPaint.setColor(unreachedColor);
        unreachedPaint.setStrokeWidth(dp2px(context, 1));
        unreachedPaint.setDither(true);
        unreachedPaint.setAntiAlias(true);
        unreachedPaint.setStyle(Paint.Style.FILL);

        reachedPaint.setColor(Color.BLUE);
        reachedPaint.setStrokeWidth(dp2px(context, 1));
        reachedPaint.setAntiAlias(true);
        reachedPaint.setDither(true);
        reachedPaint.setStyle(Paint.Style.FILL);

        innerCirclePaint.setColor(Color.WHITE);
        innerCirclePaint.setAntiAlias(true);
        innerCirclePaint.setStyle(Paint.Style.FILL);

        outerCirclePaint.setColor(Color.BLUE);
        outerCirclePaint.setAntiAlias(true);
        outerCirclePaint.setStyle(Paint.Style.FILL);

        int textSize = sp2px(context, 11);
        textPaint.setColor(Color.BLUE);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public int textWidth;
    public float textHeight;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The value is not clamped, so 150 puts the knob half a bar width past the right end.
        float progressReached = (float) this.progress / 100;
        // Despite its name, w holds the height.
        int w = getMeasuredHeight();
        int width = getMeasuredWidth();
        // The bar runs from 2 * horizontalPadding to 2 * horizontalPadding + barWidth; e.g. width
        // 600 with padding 12 gives 24 to 576.
        barWidth = width - horizontalPadding * 4;
        // 高度减去外圆半径
        centerY = w - outerCircleRadius;
        // 获取圆心x位置
        float circleX = horizontalPadding * 2 + barWidth * progressReached;
        String text = progress + "%";
        Rect rect = new Rect();
        // The measured bounds centre the label on the knob, though textWidth / 2 truncates odd
        // widths. The baseline sits above centerY by the halved radii plus 2 * horizontalPadding,
        // then drops by half the text height.
        textPaint.getTextBounds(text, 0, text.length(), rect);
        textWidth = rect.width();
        textHeight = rect.height();
        // 绘制进度文字
        canvas.drawText(text, circleX - textWidth / 2, centerY - (innerCircleRadius / 2) - (outerCircleRadius / 2) - horizontalPadding * 2 + textHeight / 2, textPaint);
        // 绘制已到达进度
        RectF rect2 = new RectF(horizontalPadding * 2, centerY - barRadius, circleX, centerY + barRadius);
        // Spans from the left margin to the knob centre, so at 0 percent it has zero width.
        canvas.drawRoundRect(rect2, barRadius, barRadius, reachedPaint);

        // 绘制未到达进度
        RectF rect3 = new RectF(circleX, centerY - barRadius,
                barWidth + horizontalPadding * 2,
                centerY + barRadius);
        canvas.drawRoundRect(rect3, barRadius, barRadius, unreachedPaint);


        outerCircleRect = new RectF(circleX - outerCircleRadius, centerY - outerCircleRadius, circleX + outerCircleRadius, centerY + outerCircleRadius);
        innerCircleRect = new RectF(circleX - innerCircleRadius, centerY - innerCircleRadius, circleX + innerCircleRadius, centerY + innerCircleRadius);
        // The circles are drawn after both bar parts, so the knob covers the point where they
        // meet. Full 360-degree sweeps with useCenter fill whole discs, white on blue forming a
        // ring.
        canvas.drawArc(outerCircleRect, 0, 360, true, outerCirclePaint);
        canvas.drawArc(innerCircleRect, 0, 360, true, innerCirclePaint);
    }

    /**
     * 更新进度百分比显示
     *
     * @param progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public static int dp2px(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5, which is 5.
        return (int) (value * scale + 0.5f);
    }

    public static int sp2px(Context context, float value) {
        // Unlike dp2px this truncates, and it applies the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
