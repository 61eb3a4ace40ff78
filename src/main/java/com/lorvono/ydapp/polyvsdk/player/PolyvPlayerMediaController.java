package com.lorvono.ydapp.polyvsdk.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyvsdk.video.PolyvBaseMediaController;
import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * 点播播放器的控制栏: 显示/隐藏、播放/暂停、锁屏和退出全屏
 */
public class PolyvPlayerMediaController extends PolyvBaseMediaController {
    //播放器所在的布局
    public ViewGroup parentLayout;
    //锁屏时不响应播放/暂停和返回键
    public boolean locked;

    public PolyvPlayerMediaController(Context context) {
        super(context);
    }

    public PolyvPlayerMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //控制栏在视频准备好之前隐藏
    public void initConfig() {
        hide();
    }

    public void setParentLayout(ViewGroup parentLayout) {
        this.parentLayout = parentLayout;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isLocked() {
        return locked;
    }

    public void playOrPause() {
        PolyvVideoView videoView = getMediaPlayer();
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    public void onPrepared() {
        show();
    }

    public void resetView() {
        locked = false;
        hide();
    }

    public void onActivityResume() {
    }

    public void onActivityStop() {
        hide();
    }

    public void destroy() {
        resetView();
        setMediaPlayer(null);
    }

    public boolean isFullScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    //全屏即横屏, 退出时转回竖屏
    public void exitFullScreen() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
