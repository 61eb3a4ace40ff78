/*
 * Provides the control bar on top of the SDK's base controller. Its only shown state is its
 * visibility: initConfig, resetView and onActivityStop hide it, onPrepared and prepareDragSeek
 * show it, and isShowing reads it back. Playback actions act on the PolyvVideoView the base
 * controller holds (set by initSrtView, cleared by destroy), and each returns quietly when there
 * is none. Full screen means landscape: isFullScreen reads the current configuration, and
 * orientation requests go to the hosting Activity.
 */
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
    //本地(已下载)播放
    public boolean locationPlay;
    //是否显示视频/音频切换
    public boolean showChangeMethod = true;
    //播放速度, 以0.1倍为单位(10为1倍速)
    public int speed = 10;
    public PolyvPlayerAudioCoverView audioCoverView;
    public IFinishActivityListener finishActivityListener;

    public PolyvPlayerMediaController(Context context) {
        super(context);
    }

    public PolyvPlayerMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //控制栏在视频准备好之前隐藏
    public void initConfig() {
        // The bar stays hidden until onPrepared shows it for a ready video.
        hide();
    }

    //parentLayout: 播放器所在的布局
    public void initConfig(ViewGroup parentLayout) {
        // The parent is stored before hiding, so the layout is known as soon as the bar is
        // configured.
        setParentLayout(parentLayout);
        initConfig();
    }

    public void init() {
        initConfig();
    }

    public void setLocationPlay(boolean locationPlay) {
        this.locationPlay = locationPlay;
    }

    public void setIsShowChangeMethod(boolean showChangeMethod) {
        this.showChangeMethod = showChangeMethod;
    }

    public void setAudioCoverView(PolyvPlayerAudioCoverView audioCoverView) {
        this.audioCoverView = audioCoverView;
    }

    public void setOnFinishActivityListener(IFinishActivityListener finishActivityListener) {
        this.finishActivityListener = finishActivityListener;
    }

    public void updateSpeed(int speed) {
        // The speed is counted in tenths, so 15 means 1.5×. It is only stored here.
        this.speed = speed;
    }

    //页面进入后台时暂停, 回到前台时继续
    public void pause() {
        // Each player action fetches the player afresh, since destroy may already have set it to
        // null.
        PolyvVideoView videoView = getMediaPlayer();
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resume() {
        PolyvVideoView videoView = getMediaPlayer();
        // The player starts again only when the SDK reports it in a playback state, so returning
        // to the foreground does not start a player that was never prepared.
        if (videoView != null && videoView.isInPlaybackState()) {
            videoView.start();
        }
    }

    public void setParentLayout(ViewGroup parentLayout) {
        this.parentLayout = parentLayout;
    }

    public boolean isShowing() {
        // Only VISIBLE counts as showing; both INVISIBLE and GONE read as hidden.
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
        // The action toggles on the player's current state: playing leads to pause, and anything
        // else to start.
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
        // The lock is cleared, so the next video begins with the bar responding to play, pause and
        // back.
        locked = false;
        hide();
    }

    public void onActivityResume() {
    }

    public void onActivityStop() {
        hide();
    }

    public void destroy() {
        // Resetting comes before detaching. After destroy, pause, resume and playOrPause find no
        // player and return.
        resetView();
        setMediaPlayer(null);
    }

    public boolean isFullScreen() {
        // This reads the applied configuration, not the requested orientation. Right after a
        // request it still reports the old orientation until the configuration changes.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    //全屏即横屏, 退出时转回竖屏
    public void exitFullScreen() {
        // Only an Activity can request an orientation. Any other context, such as a wrapper,
        // leaves the screen as it is.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 控制栏的返回键: 关闭播放页
     */
    public interface IFinishActivityListener {
        void onFinish();
    }

    //横竖屏切换: 横屏时转回竖屏, 竖屏时转为横屏(全屏)
    public void switchOrientation() {
        // In landscape the screen goes back to portrait; otherwise landscape is requested, and
        // only when the context is an Activity.
        if (isFullScreen()) {
            exitFullScreen();
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    //字幕就绪时: 控制栏跟随给出字幕的播放器
    public void initSrtView(PolyvVideoView videoView) {
        // The bar's player becomes the one that produced the subtitles, so later actions act on
        // it.
        setMediaPlayer(videoView);
    }

    //拖动进度前先显示控制栏
    public void prepareDragSeek() {
        show();
    }

    //拖到的位置在视频时长之内才可跳转
    public boolean canDragSeek(int position) {
        PolyvVideoView videoView = getMediaPlayer();
        // The range is inclusive at both ends. With a duration of 120000, positions 0 and 120000
        // pass, while -1 and 120001 fail. With no player the answer is always false.
        return videoView != null && position >= 0 && position <= videoView.getDuration();
    }

    //控制栏是否响应操作
    public void enableController(boolean enabled) {
        setEnabled(enabled);
    }
}
