package com.lorvono.ydapp.polyvsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * 播放出错时盖住播放器的提示层: 显示错误码, 点击后消失并重新播放
 */
public class PolyvPlayerPlayErrorView extends FrameLayout {
    public TextView errorText;
    public IRetryPlayListener retryPlayListener;

    public PolyvPlayerPlayErrorView(Context context) {
        this(context, null);
    }

    public PolyvPlayerPlayErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorText = new TextView(context);
        errorText.setTextColor(Color.WHITE);
        errorText.setGravity(Gravity.CENTER);
        addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            setVisibility(View.GONE);
            if (retryPlayListener != null) {
                retryPlayListener.onRetry();
            }
        });
    }

    public void setRetryPlayListener(IRetryPlayListener retryPlayListener) {
        this.retryPlayListener = retryPlayListener;
    }

    public void show(int errorCode, PolyvVideoView videoView) {
        errorText.setText("视频播放失败(错误码: " + errorCode + "), 点击重试");
        setVisibility(View.VISIBLE);
    }

    public interface IRetryPlayListener {
        void onRetry();
    }
}
