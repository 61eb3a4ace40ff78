/*
 * Shows the seek hint for a horizontal swipe: a white, centred label that starts hidden.
 * showProgress writes the direction with target and total times, then shows or hides the hint in
 * one call. maxValue holds the duration set by setViewMaxValue, and reset clears it.
 */
package com.lorvono.ydapp.polyvsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 左右滑动快进快退时的进度提示: "目标时间/总时长", 手指抬起后隐藏
 */
public class PolyvPlayerProgressView extends FrameLayout {
    public TextView progressText;
    //视频总时长(毫秒)
    public int maxValue;

    public PolyvPlayerProgressView(Context context) {
        this(context, null);
    }

    public PolyvPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressText = new TextView(context);
        progressText.setTextColor(Color.WHITE);
        addView(progressText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hide();
    }

    public void setViewMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void showProgress(int position, int totalTime, boolean end, boolean isForward) {
        // The total comes from totalTime, not from maxValue. A forward seek to 65000 in a 600000
        // video reads "快进 01:05/10:00".
        progressText.setText((isForward ? "快进 " : "快退 ") + formatTime(position) + "/" + formatTime(totalTime));
        // With end set, the text is updated but the hint is hidden, so the final swipe event
        // closes it.
        setVisibility(end ? View.GONE : View.VISIBLE);
    }

    public void reset() {
        maxValue = 0;
        hide();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private static String formatTime(int msec) {
        // Negative input clamps to 0 and division truncates, so 65999 ms is 65 s, giving "01:05".
        // Minutes never roll over into hours: 3725000 ms gives "62:05".
        int seconds = Math.max(0, msec) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
