/*
 * Serves as the buffering overlay. It holds only the PolyvVideoView given to bindVideoView and has
 * no show or hide logic of its own.
 */
package com.lorvono.ydapp.polyvsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * 视频缓冲时显示的加载层, 由播放器在缓冲结束时隐藏
 */
public class PolyvLoadingLayout extends FrameLayout {
    public PolyvVideoView videoView;

    public PolyvLoadingLayout(Context context) {
        super(context);
    }

    public PolyvLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindVideoView(PolyvVideoView videoView) {
        // The reference is simply replaced, so binding again points the layout at the new player.
        this.videoView = videoView;
    }
}
