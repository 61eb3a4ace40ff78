/*
 * Draws an arched progress ring into an offscreen bitmap that onDraw copies to the screen. The
 * ring has a round-capped background arc and a coloured progress arc with a dot image at its tip.
 * setProgress clamps the value, builds fresh listeners, a Handler and a ValueAnimator, then starts
 * the animator. Each animation frame scales progress by the animated fraction into
 * animatedProgress and redraws. When the animation ends, a message to the Handler removes the
 * listeners from that animator, and every draw reuses the width, height, centerY and radius it
 * recomputes at its start.
 */
package com.lorvono.library_widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 半圆进度条
 */
public class SemicircleProgressBar extends View {

    public int width, height;
    public int centerY;
    public Paint bgPaint, progressPaint, dotPaint;
    public float outerPadding, innerPadding;
    public int bgColor, progressColor;
    public float bgWidth;
    public Bitmap buffer;
    public Canvas bufferCanvas;
    public float radius;
    public int drawCount = 0;
    public Context context;
    /**
     * Scratch arrays that PathMeasure.getPosTan fills with the end point of the progress arc and
     * its tangent; they are reused on every draw.
     */
    public float[] position, tangent;
    public Bitmap dotBitmap;
    public RectF arcBounds;
    public Matrix matrix;

    /**
     * 中间弧度
     */
    public double segmentAngle = 22.5;
    /**
     * 起点两端弧度
     */
    public double startInset = 12;

    /**
     * 进度
     */
    public double progress = 00;

    /**
     * The value actually drawn; it runs from 0 up to progress as the animator's fraction goes from
     * 0 to 1.
     */
    public double animatedProgress;

    /**
     * Animation length in milliseconds; with the default of 0 the bar jumps straight to its final
     * value.
     */
    public int duration = 0;

    public SemicircleProgressBar(Context context) {
        this(context, null);
    }

    public SemicircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SemicircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be stored before readAttributes, which reads the styled attributes through this
        // field.
        this.context = context;
        readAttributes(attrs);
        initPaints(context);
    }

    /**
     * 读取自定义属性值
     *
     * @param attrs
     */
    public final void readAttributes(AttributeSet attrs) {
        // Falls back to a white background, blue progress and a 2-pixel stroke when an attribute
        // is absent; getDimension returns pixels already scaled from XML dp values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.semicircleProgressBar);
        bgColor = typedArray.getColor(R.styleable.semicircleProgressBar_bgColor, Color.WHITE);
        progressColor = typedArray.getColor(R.styleable.semicircleProgressBar_progressColor, Color.BLUE);
        bgWidth = typedArray.getDimension(R.styleable.semicircleProgressBar_bgWidth, 2);
        typedArray.recycle();
    }

    public final void initPaints(Context context) {
        //背景圆环画笔
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        //进度画笔
        progressPaint = new Paint();

        //进度点画笔
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        //外层圆环距离
        outerPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp750_20);
        //底部圆点距离
        innerPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp750_8);
        //路径上的某点位置
        position = new float[2];
        //路径上的正切值
        tangent = new float[2];
        dotBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.report_dot);
        matrix = new Matrix();
    }

    /**
     * initListeners must run first, because this registers updateListener and animatorListener as
     * they are at this moment; the animator animates a 0 to 1 fraction, not the progress itself.
     */
    public final void createAnimator() {
        animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
    }

    public ValueAnimator.AnimatorUpdateListener updateListener;

    public final void initListeners() {
        updateListener = this::updateAnimatedProgress;
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posts the listener removal as a Handler message instead of doing it inside this
                // callback, so initHandler must have run before the animation ends.
                getBarHandler(SemicircleProgressBar.this).sendEmptyMessage(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

    public ValueAnimator animator;
    public Animator.AnimatorListener animatorListener;

    private void updateAnimatedProgress(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        // e.g. progress 80 at fraction 0.5 gives 40, and invalidate then calls onDraw with that
        // value.
        animatedProgress = progress * fraction;
        invalidate();
    }

    /**
     * 绘制背景
     *
     * @param canvas
     */
    public final void drawBackground(Canvas canvas) {
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(bgWidth);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setAntiAlias(true);
        // A square of side 2 * radius centred at (width / 2, centerY), the same one
        // drawProgressArc uses, so both arcs lie on one circle.
        RectF bg = new RectF(width / 2 - radius, centerY - radius, width / 2 + radius, centerY + radius);
        canvas.drawArc(bg, (float) (180 - startInset), (float) (180 + 2 * startInset), false, bgPaint);
    }

    /**
     * 绘制进度
     *
     * @param animatedProgress
     * @param canvas
     */
    public final void drawProgress(double animatedProgress, double progress, Canvas canvas) {
        double durationAngle = 225;
        // Maps percent onto a 225-degree scale, so 50 gives 112.5.
        double drawDurationAngle = animatedProgress * 0.01 * durationAngle;
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        // SRC_ATOP keeps only the parts of the progress stroke that land on pixels already in the
        // buffer, which limits the progress to the background ring drawn just before it.
        progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        if (progress <= 10) {
            drawProgressArc((float) (180 - startInset), (float) drawDurationAngle, canvas, dotBitmap, progressColor);
        } else if (progress > 10 && progress <= 20) {
            drawProgressArc((float) (180 - startInset), (float) drawDurationAngle, canvas, dotBitmap, progressColor);
        } else if (progress > 20 && progress <= 60) {
            // e.g. progress 50 gives 112.5 - 10.5 = 102 degrees.
            drawProgressArc((float) (180 - startInset), (float) (drawDurationAngle - (segmentAngle - startInset)), canvas, dotBitmap, progressColor);
        } else if (progress > 60 && progress <= 90) {
            drawProgressArc((float) (180 - startInset), (float) (drawDurationAngle - (segmentAngle - startInset)), canvas, dotBitmap, progressColor);
        } else {
            // At 100 the sweep is 225 - 21 = 204, which equals the background sweep of 180 + 2 *
            // 12, so a full bar covers the whole ring.
            drawProgressArc((float) (180 - startInset), (float) (drawDurationAngle - (segmentAngle - startInset) * 2), canvas, dotBitmap, progressColor);
        }
    }

    public final void drawProgressArc(float startAngle, float sweepAngle, Canvas canvas, Bitmap bitmap, int color) {
        progressPaint.setStrokeWidth(bgWidth);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        arcBounds = new RectF(width / 2 - radius, centerY - radius, width / 2 + radius, centerY + radius);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, progressPaint);

        // 绘制进度点
        if (sweepAngle != 0) {
            Path path = new Path();
            path.addArc(arcBounds,
                    startAngle,
                    sweepAngle);
            PathMeasure pathMeasure = new PathMeasure(path, false);
            // Taking the position at the full path length gives the end point of the arc, which is
            // where the marker goes.
            pathMeasure.getPosTan(pathMeasure.getLength() * 1f, position, tangent);

            matrix.reset();

            // Shifts by half the bitmap size so that the bitmap is centred on that end point.
            matrix.postTranslate(position[0] - bitmap.getWidth() / 2, position[1] - bitmap.getHeight() / 2);
            canvas.drawPath(path, progressPaint);

            dotPaint.setColor(Color.WHITE);
            // dotPaint has no transfer mode, so the marker and the white circle of 30 pixels drawn
            // next to it are not clipped to the ring.
            canvas.drawBitmap(bitmap, matrix, dotPaint);
            canvas.drawCircle(position[0], position[1], 30F, dotPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("PercentVIew", "开始绘制" + drawCount);
        long beginTime = System.currentTimeMillis();
        drawCount++;
        // 获取View的宽高
        width = getWidth();
        height = getHeight();

        // Each new buffer starts fully transparent, so only the background is present when the
        // progress is composited. createBitmap rejects a zero width or height, so the view must be
        // laid out with a nonzero size.
        buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);
        centerY = height / 2;
        // 绘制半径
        radius = centerY - innerPadding - outerPadding;
        drawBackground(bufferCanvas);

        drawProgress(animatedProgress, progress, bufferCanvas);

        canvas.drawBitmap(buffer, 0, 0, null);
        Log.i("PercentVIew", "绘制结束" + (System.currentTimeMillis() - beginTime));
    }

    /**
     * 更新进度百分比显示
     *
     * @param progress 进度
     */
    public void setProgress(double progress) {
        // Below 1 becomes 1 and above 99 becomes 100, so 0.5 is drawn as 1 and 99.5 as 100.
        if (progress < 1) {
            progress = 1;
        } else if (progress > 99) {
            progress = 100;
        }
        this.progress = progress;

        // The order matters: the listeners must exist before createAnimator registers them, and
        // the Handler must exist before the animation can end; each call replaces the stored
        // animator.
        initListeners();
        initHandler();
        createAnimator();

        animator.start();
    }

    public Handler handler;

    public final void initHandler() {
        // The no-argument Handler binds to the calling thread's Looper, so setProgress needs a
        // thread that has one, and messages are handled there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Message 0 comes from onAnimationEnd and removes both kinds of listener
                        // from the animator currently stored in the field.
                        getBarAnimator(SemicircleProgressBar.this).removeAllUpdateListeners();
                        getBarAnimator(SemicircleProgressBar.this).removeAllListeners();
                        break;
                    case 1:
                        invalidate();
                        break;
                }
            }
        };
    }

    public static Handler getBarHandler(SemicircleProgressBar progressBar) {
        return progressBar.handler;
    }

    public static ValueAnimator getBarAnimator(SemicircleProgressBar progressBar) {
        return progressBar.animator;
    }
}
