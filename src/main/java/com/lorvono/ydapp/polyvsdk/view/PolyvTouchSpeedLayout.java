/*
 * Shows the hint for long-press double-speed playback: a white, centred label that starts hidden.
 * show and hide switch visibility. setLoading swaps the label between a loading message and the
 * speed message without changing visibility, so it can be called whether or not the hint is shown.
 */
package com.lorvono.ydapp.polyvsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 长按倍速播放时的提示: "2倍速播放中", 缓冲时改为加载提示
 */
public class PolyvTouchSpeedLayout extends FrameLayout {
    public TextView speedText;

    public PolyvTouchSpeedLayout(Context context) {
        this(context, null);
    }

    public PolyvTouchSpeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        speedText = new TextView(context);
        speedText.setTextColor(Color.WHITE);
        speedText.setText("2倍速播放中");
        addView(speedText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hide();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setLoading(boolean loading) {
        // Passing false restores the same text the constructor set.
        speedText.setText(loading ? "加载中..." : "2倍速播放中");
    }
}
