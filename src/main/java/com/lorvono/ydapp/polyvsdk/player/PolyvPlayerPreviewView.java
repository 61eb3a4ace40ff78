/*
 * Covers the player before playback starts. show(url) records the address and makes the cover
 * visible. Any tap hides the cover and then calls callback.onClickStart if a callback is set, so
 * the callback runs with the player already uncovered.
 */
package com.lorvono.ydapp.polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 播放前的预览层: 盖住播放器, 点击后消失并通知开始播放
 */
public class PolyvPlayerPreviewView extends FrameLayout {
    public Callback callback;
    //预览对应的视频地址
    public String url;

    public PolyvPlayerPreviewView(Context context) {
        this(context, null);
    }

    public PolyvPlayerPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            hide();
            if (callback != null) {
                callback.onClickStart();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show(String url) {
        // The address is only kept in url; nothing here loads or plays it.
        this.url = url;
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public interface Callback {
        void onClickStart();
    }
}
