/*
 * Plays one Polyv video or audio item, chosen by a vid passed in the intent extras, on a landscape
 * screen. initView reads the extras, configures the video view with the controller, feature flags
 * and listeners, wires the error and route views, initialises the controller and then starts
 * playback. Touch gestures on the video view are routed to private handlers that change
 * brightness, volume, seek position or speed, and most of them do nothing while the controller is
 * locked. Swipe callbacks share seekPosition across one gesture, long-press shares originalSpeed,
 * and onStop hands shouldResume to onResume. The activity lifecycle callbacks are forwarded to the
 * video view and the controller.
 */
package com.lorvono.ydapp.my;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.easefun.polyvsdk.marquee.PolyvMarqueeView;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerAudioCoverView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerLightView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerMediaController;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPlayErrorView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPlayRouteView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerProgressView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerVolumeView;
import com.lorvono.ydapp.polyvsdk.view.PolyvTouchSpeedLayout;

import app.util4.PlayerUtils;

/**
 * 横屏视频播放
 */
public class PlayLandscapeVideoActivity extends BaseActivity {
    /**
     * ---------------------[BindView Start] -------------------
     */
    @BindView(R.id.polyv_auxiliary_video_view)
    public PolyvAuxiliaryVideoView auxiliaryVideoView;
    @BindView(R.id.polyv_player_light_view)
    public PolyvPlayerLightView lightView;
    @BindView(R.id.polyv_marquee_view)
    public PolyvMarqueeView marqueeView;
    @BindView(R.id.polyv_player_media_controller)
    public PolyvPlayerMediaController mediaController;
    @BindView(R.id.loading_progress)
    public ProgressBar loadingProgress;
    @BindView(R.id.polyv_player_play_error_view)
    public PolyvPlayerPlayErrorView polyvPlayerPlayErrorView;
    @BindView(R.id.polyv_player_progress_view)
    public PolyvPlayerProgressView progressView;
    @BindView(R.id.polyv_player_play_route_view)
    public PolyvPlayerPlayRouteView polyvPlayerPlayRouteView;
    @BindView(R.id.polyv_player_touch_speed_layout)
    public PolyvTouchSpeedLayout touchSpeedLayout;
    @BindView(R.id.polyv_video_view)
    public PolyvVideoView videoView;
    @BindView(R.id.polyv_player_volume_view)
    public PolyvPlayerVolumeView volumeView;
    @BindView(R.id.polyv_cover_view)
    public PolyvPlayerAudioCoverView polyvCoverView;
    @BindView(R.id.view_layout)
    public RelativeLayout viewLayout;
    /**
     * ---------------------[BindView End] -------------------
     */

    /**
     * ---------------------[变量 Start] -------------------
     */
    public float originalSpeed;
    /**
     * Target position built up over one swipe. Zero means no swipe is in progress, so the next
     * callback seeds it from the current playback position, and it returns to zero after release.
     */
    public int seekPosition = 0;
    public String vid;
    /**
     * Overwritten from the extras in initView. "audio" hides the controller's mode-switch option,
     * and the value is also passed as the video view's priority mode.
     */
    public String playType = "video";
    /**
     * Holds the result of onActivityStop from onStop, so onResume only resumes playback that the
     * video view reported as resumable.
     */
    public boolean shouldResume = false;
    /**
     * ---------------------[变量 End] -------------------
     */

    private void increaseBrightness(boolean start, boolean byStart) {
        if (mediaController.isLocked())
            return;
        // Brightness moves 5 per gesture callback and is clamped at 100, so 98 becomes 103 and
        // then 100. The start flag is not used here.
        int brightness = videoView.getBrightness(PlayLandscapeVideoActivity.this) + 5;
        if (brightness > 100) {
            brightness = 100;
        }
        videoView.setBrightness(PlayLandscapeVideoActivity.this, brightness);
        lightView.showBrightness(brightness, byStart);
    }

    private void decreaseBrightness(boolean start, boolean byStart) {
        if (mediaController.isLocked())
            return;
        // Clamped at 0, so a reading of 3 becomes -2 and then 0.
        int brightness = videoView.getBrightness(PlayLandscapeVideoActivity.this) - 5;
        if (brightness < 0) {
            brightness = 0;
        }
        videoView.setBrightness(PlayLandscapeVideoActivity.this, brightness);
        lightView.showBrightness(brightness, byStart);
    }

    private void increaseVolume(boolean start, boolean byStart) {
        if (mediaController.isLocked())
            return;
        // Volume moves 10 per callback and is clamped to 100, so 95 gives 100. decreaseVolume
        // mirrors this down to 0.
        int volume = videoView.getVolume() + 10;
        if (volume > 100) {
            volume = 100;
        }
        videoView.setVolume(volume);
        volumeView.showVolume(volume, byStart);
    }

    private void changeRoute(int route) {
        // Hides the error overlay before switching route, so a stale error is not left over the
        // retried stream.
        polyvPlayerPlayErrorView.hide();
        videoView.changeRoute(route);
    }

    private void onVideoPrepared() {
        mediaController.onPrepared();
        // Sets the swipe progress overlay's maximum to the media duration once it is known;
        // showProgress in the swipe handlers draws against this value.
        progressView.setViewMaxValue(videoView.getDuration());
    }

    private void decreaseVolume(boolean start, boolean byStart) {
        if (mediaController.isLocked())
            return;
        int volume = videoView.getVolume() - 10;
        if (volume < 0) {
            volume = 0;
        }
        videoView.setVolume(volume);
        volumeView.showVolume(volume, byStart);
    }

    private void toggleController(boolean start, boolean byStart) {
        // Single taps are ignored until the player is in a playback state, so the controller
        // cannot be toggled while loading.
        if (!videoView.isInPlaybackState()) {
            return;
        }
        if (mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
    }

    private void onDoubleClick() {
        // Unlike a single tap, a double tap is also accepted after an exceptional completion, so
        // play/pause can restart playback then.
        if (!videoView.isInPlaybackState() && !videoView.isExceptionCompleted()) {
            return;
        }
        if (mediaController != null) {
            if (!mediaController.isLocked()) {
                mediaController.playOrPause();
            }
        }
    }

    private void handleSpeedBoost(boolean start, boolean touching, boolean end) {
        if (touching) {
            /**
             * 2倍速设置
             */
            originalSpeed = videoView.getSpeed();
            // The 2x boost only applies while playing, below 2x and unlocked. A user already at 2x
            // or faster keeps that speed.
            if (originalSpeed < 2 && videoView.isPlaying()) {
                if (!mediaController.isLocked()) {
                    videoView.setSpeed(2);
                    touchSpeedLayout.show();
                }
            }
        } else {
            videoView.setSpeed(originalSpeed);
            // The controller takes speed in tenths, so a restored 1.5x is reported as 15.
            mediaController.updateSpeed((int) (10 * originalSpeed));
            touchSpeedLayout.hide();
        }
    }

    /**
     * 视频缓冲状态
     */
    private boolean handleVideoInfo(int what, int extra) {
        // Shows or hides the loading state on the touch-speed layout while buffering. Every case
        // returns true, so all info events are reported as handled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                videoView.isPausState();
                PolyvTouchSpeedLayout endSpeedLayout = touchSpeedLayout;
                if (endSpeedLayout != null) {
                    endSpeedLayout.setLoading(false);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                PolyvTouchSpeedLayout startSpeedLayout = touchSpeedLayout;
                if (startSpeedLayout != null) {
                    startSpeedLayout.setLoading(true);
                }
                return true;
            default:
        }
        return true;
    }

    @Override
    public void initView() {
        // "vid" is required for playback, since playVideo returns early when it is empty. playType
        // falls back to "video" when the extra is absent.
        Bundle bundle = getIntent().getExtras();
        vid = bundle.getString("vid");
        playType = bundle.getString("playType", "video");

        /**
         * ---------------------[保利威 Start] -------------------
         */
        setupVideoView();
        setErrorViewListeners();
        setupRouteListener();
        PlayerUtils.init(PlayLandscapeVideoActivity.this);
        mediaController.setLocationPlay(true);
        mediaController.init();
        if ("audio".equals(playType)) {
            mediaController.setIsShowChangeMethod(false);
        }
        playVideo(vid);
        /**
         * ---------------------[保利威  End] -------------------
         */

    }

    /**
     * 手势重置
     */
    public final void resetGestures() {
        // Called from onPause so a gesture interrupted by leaving the screen does not leave
        // progress, volume or brightness overlays showing.
        videoView.clearGestureInfo();
        progressView.hide();
        volumeView.hide();
        lightView.hide();
    }

    /**
     * 错误界面监听
     */
    public final void setErrorViewListeners() {
        // Retry replays the same vid from scratch through playVideo. The other button opens the
        // route picker.
        polyvPlayerPlayErrorView.setRetryPlayListener(() -> retryPlay());
        polyvPlayerPlayErrorView.setShowRouteViewListener(() -> showRouteView());
    }

    public final void setupVideoView() {
        // The controller needs its parent layout and the audio cover view so that it can manage
        // them.
        mediaController.setParentLayout(viewLayout);
        mediaController.setAudioCoverView(polyvCoverView);
        mediaController.setLocationPlay(true);

        /* 引入 播放器控制栏 */
        videoView.setMediaController(mediaController);
        /* 引入 缓冲中的显示控制 */
        videoView.setPlayerBufferingIndicator(loadingProgress);
        /* 播放模式 */
        videoView.setPriorityMode(playType, true);
        /* 开启广告功能 */
        videoView.setOpenAd(true);
        /* 开启片头广告 */
        videoView.setOpenTeaser(true);
        /* 开启问答功能 */
        videoView.setOpenQuestion(true);
        /* 开启SRT功能 */
        videoView.setOpenSRT(true);
        /* 开启预下载 */
        videoView.setOpenPreload(true, 2);
        //开启跑马灯
        videoView.setOpenMarquee(true);
        /* 断点续播 */
        videoView.setAutoContinue(true);
        /* 开启手势操作 */
        videoView.setNeedGestureDetector(true);
        /* 准备成功事件 */
        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(() -> onVideoPrepared());
        /* 预加载视频播放回调 */
        videoView.setOnPreloadPlayListener(() -> onPreloadPlay());
        /* 视频状态信息 */
        ((PolyvVideoViewListenerEvent) videoView).setOnInfoListener((what, extra) -> handleVideoInfo(what, extra));
        /* 播放暂停、完成监听 */
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPause() {
                if (polyvCoverView != null) {
                    polyvCoverView.stopAnimation();
                }
            }

            @Override
            public void onCompletion() {
                polyvCoverView.stopAnimation();
            }

            @Override
            public void onPlay() {
                polyvCoverView.startAnimation();
            }
        });
        /* 播放模式切换 */
        videoView.setOnChangeModeListener(mode -> onChangeMode(mode));
        /* 视频加载状态监听 */
        videoView.setOnVideoStatusListener(status -> onVideoStatus(status));
        /* 视频播放出错 */
        videoView.setOnVideoPlayErrorListener((IPolyvOnVideoPlayErrorListener2) errorReason -> onPlayError(errorReason));
        /* 左侧上滑手势，调高亮度 */
        videoView.setOnGestureLeftUpListener((start, byStart) -> increaseBrightness(start, byStart));
        /* 左侧下滑手势，调低亮度 */
        videoView.setOnGestureLeftDownListener((start, byStart) -> decreaseBrightness(start, byStart));
        /* 右侧上滑手势，提高音量 */
        videoView.setOnGestureRightUpListener((start, byStart) -> increaseVolume(start, byStart));
        /* 右侧下滑手势，降低音量 */
        videoView.setOnGestureRightDownListener((start, byStart) -> decreaseVolume(start, byStart));
        /* 左滑手势 快退 */
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean start, boolean byStart) {
                // Locked swipes are ignored entirely, so seekPosition keeps its last value.
                if (mediaController.isLocked()) {
                    return;
                }

                // The first callback of a swipe seeds from the live position, and later callbacks
                // keep stepping from that value.
                if (seekPosition == 0) {
                    seekPosition = videoView.getCurrentPosition();
                }
                if (!byStart) {
                    /* 滑动未释放 */
                    seekPosition -= 10000;
                    if (seekPosition <= 0) {
                        // A position at or below zero is stored as -1, not 0, because 0 would make
                        // the next callback re-seed from the current position. For example, from
                        // 15000 two moves give 5000 and then -1; release turns -1 into 0 and seeks
                        // there.
                        seekPosition = -1;
                    }
                } else {
                    if (seekPosition < 0) {
                        seekPosition = 0;
                    }
                    videoView.seekTo(seekPosition);
                    // Seeking alone does not restart a finished video, so playback is started
                    // again explicitly.
                    if (videoView.isCompletedState()) {
                        videoView.start();
                    }
                    // Reset before the progress call below, so on release the overlay receives 0
                    // along with byStart=true.
                    seekPosition = 0;
                }
                progressView.showProgress(seekPosition, videoView.getDuration(), byStart, false);
            }
        });
        /* 右滑手势 快进 */
        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean start, boolean byStart) {
                if (mediaController.isLocked()) {
                    return;
                }

                if (seekPosition == 0) {
                    seekPosition = videoView.getCurrentPosition();
                }
                if (!byStart) {
                    /* 滑动未释放 */
                    seekPosition += 10000;
                    if (seekPosition > videoView.getDuration()) {
                        seekPosition = videoView.getDuration();
                    }
                } else {
                    /* 滑动释放 */
                    if (seekPosition > videoView.getDuration()) {
                        seekPosition = videoView.getDuration();
                    }

                    // In the completed state, a release exactly at the duration does nothing, so
                    // swiping forward past the end does not restart the video.
                    if (!videoView.isCompletedState()) {
                        videoView.seekTo(seekPosition);
                    } else if (videoView.isCompletedState() && seekPosition != videoView.getDuration()) {
                        videoView.seekTo(seekPosition);
                        videoView.start();
                    }
                    seekPosition = 0;
                }
                progressView.showProgress(seekPosition, videoView.getDuration(), byStart, true);
            }
        });
        /* 单击 */
        videoView.setOnGestureClickListener((start, end) -> toggleController(start, end));

        /* 双击事件 */
        videoView.setOnGestureDoubleClickListener(() -> onDoubleClick());
        /* 长按2倍速播放，松开恢复 */
        videoView.setOnGestureLongTouchListener((start, touching, end) -> handleSpeedBoost(start, touching, end));
    }


    @Override
    public void initData() {
        // The controller's finish callback closes the page through finishPage.
        mediaController.setOnFinishActivityListener(() -> finishActivity());
    }

    private void finishActivity() {
        finishPage();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_play_landscape_video;
    }

    /**
     * 视频播放
     */
    public void playVideo(String vid) {
        // An empty or null vid leaves the current playback untouched.
        if (TextUtils.isEmpty(vid))
            return;
        // The previous playback is released and all overlays are reset before the new vid is set,
        // so nothing from the earlier item stays visible.
        videoView.release();
        mediaController.hide();
        loadingProgress.setVisibility(View.GONE);
        auxiliaryVideoView.hide();
        progressView.reset();
        videoView.setVid(vid);
        /* 视频模式下隐藏音频封面 */
        if ("video".equals(videoView.getPriorityMode())) {
            polyvCoverView.hide();
        }
    }

    @Override
    public void onDestroy() {
        // The player and controller are torn down before the base class's onDestroy runs.
        videoView.destroy();
        polyvCoverView.hide();
        mediaController.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the controller is locked, Back is consumed. In fullscreen, the first Back exits
        // fullscreen and only a later one reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /* 锁屏状态下不响应返回键 */
            if (mediaController != null && mediaController.isLocked()) {
                return true;
            }

            /* 全屏状态下，先退出全屏，再次点击才能关闭页面 */
            if (mediaController != null && mediaController.isFullScreen()) {
                mediaController.exitFullScreen();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Overlays are cleared and the controller paused after the base class's onPause has run.
        resetGestures();
        mediaController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The video view is told to resume only if its onActivityStop returned true. The
        // controller is resumed every time.
        if (shouldResume) {
            videoView.onActivityResume();
        }

        mediaController.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The return value of onActivityStop decides whether the next onResume resumes playback.
        shouldResume = videoView.onActivityStop();
    }

    /**
     * 视频播放出错的回调
     */
    private boolean onPlayError(int errorReason) {
        // The error view receives the reason code and the video view. Returning true marks the
        // error as handled.
        polyvPlayerPlayErrorView.show(errorReason, videoView);
        return true;
    }

    public static void onPreloadPlay() {
    }

    private void retryPlay() {
        playVideo(vid);
    }

    private void showRouteView() {
        polyvPlayerPlayRouteView.show(videoView);
    }

    private void onVideoStatus(int status) {
        // Any status value below 60 is shown to the user as a toast with the raw code.
        if (status < 60) {
            showToast("状态错误 " + status);
        }
    }

    private void onChangeMode(String mode) {
        // The audio cover view updates itself for the new playback mode.
        polyvCoverView.changeMode(videoView, mode);
    }

    public final void setupRouteListener() {
        // Picking a route goes through changeRoute, which also clears the error overlay.
        polyvPlayerPlayRouteView.setChangeRouteListener(route -> changeRoute(route));
    }
}
