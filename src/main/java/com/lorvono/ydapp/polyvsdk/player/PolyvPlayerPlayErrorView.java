/*
 * Provides the playback-error overlay: a centred message carrying the error code, with a "切换线路"
 * label at the bottom. A tap on the label asks showRouteViewListener to open the route choice. A
 * tap anywhere else hides the overlay and asks retryPlayListener to play again. Both listeners are
 * optional; when one is missing, its tap does only the hiding part, or nothing.
 */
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
    public IShowRouteViewListener showRouteViewListener;

    public PolyvPlayerPlayErrorView(Context context) {
        this(context, null);
    }

    public PolyvPlayerPlayErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorText = new TextView(context);
        errorText.setTextColor(Color.WHITE);
        errorText.setGravity(Gravity.CENTER);
        addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView routeText = new TextView(context);
        routeText.setTextColor(Color.WHITE);
        routeText.setText("切换线路");
        // The label has its own click listener, which makes it consume its taps. A tap on it
        // therefore opens the route choice without also triggering the overlay's retry.
        routeText.setOnClickListener(v -> {
            if (showRouteViewListener != null) {
                showRouteViewListener.onShow();
            }
        });
        addView(routeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        setOnClickListener(v -> {
            // The overlay hides before retry is requested, so if the retry fails at once and show
            // is called again, the overlay reappears.
            setVisibility(View.GONE);
            if (retryPlayListener != null) {
                retryPlayListener.onRetry();
            }
        });
    }

    public void setRetryPlayListener(IRetryPlayListener retryPlayListener) {
        this.retryPlayListener = retryPlayListener;
    }

    public void setShowRouteViewListener(IShowRouteViewListener showRouteViewListener) {
        this.showRouteViewListener = showRouteViewListener;
    }

    public void show(int errorCode, PolyvVideoView videoView) {
        // Only the error code goes into the text; videoView is not read. For example, 5 gives
        // "视频播放失败(错误码: 5), 点击重试".
        errorText.setText("视频播放失败(错误码: " + errorCode + "), 点击重试");
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public interface IRetryPlayListener {
        void onRetry();
    }

    /**
     * 切换播放线路: 打开线路选择
     */
    public interface IShowRouteViewListener {
        void onShow();
    }
}
