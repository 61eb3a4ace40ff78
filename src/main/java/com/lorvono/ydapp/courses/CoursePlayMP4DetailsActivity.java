/*
 * Plays one course section's mobile video in a Polyv video view, and asks a presenter to save the
 * section's progress when playback completes. initView reads the section entity from the launching
 * intent, wires the player in setupVideoView and then calls resetPlayer. resetPlayer either starts
 * the stream or, off Wi-Fi without the saved non-Wi-Fi preference, shows a preview and a dialog
 * that leads to SystemActivity. Gesture callbacks on the video view adjust brightness, volume,
 * position and a temporary 2x speed; the brightness, volume and seek gestures do nothing while the
 * media controller is locked. The two swipe handlers share seekPosition as a running drag target.
 */
package com.lorvono.ydapp.courses;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementEventListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.vo.PolyvADMatterVO;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.SystemActivity;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerAudioCoverView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerLightView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerMediaController;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPlayErrorView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPreviewView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerProgressView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerVolumeView;
import com.lorvono.ydapp.polyvsdk.view.PolyvLoadingLayout;
import com.lorvono.ydapp.polyvsdk.view.PolyvTouchSpeedLayout;

import app.route.RoutePaths;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.PrefsUtils;

import app.course2.SectionProgressPresenter;
import app.course2.SectionStatusContract;

import app.dialog2.ConfirmDialog;

import app.util4.PlayerUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Opened through the ARouter play-details path; the section arrives as the serializable "entity"
 * extra read in initView.
 */
@Route(path = RoutePaths.CourseRoutes.PLAY_DETAILS_ACTIVITY)
public class CoursePlayMP4DetailsActivity extends BaseMvpActivity<SectionProgressPresenter>
        implements SectionStatusContract.SectionStatusView {
    @BindView(R.id.view_layout)
    public RelativeLayout viewLayout;
    @BindView(R.id.polyv_video_view)
    public PolyvVideoView videoView;
    @BindView(R.id.polyv_player_media_controller)
    public PolyvPlayerMediaController mediaController;
    @BindView(R.id.loading_layout)
    public PolyvLoadingLayout loadingLayout;
    @BindView(R.id.polyv_source_audio_cover)
    public PolyvPlayerAudioCoverView audioSourceCoverView;

    // 亮度进度
    @BindView(R.id.polyv_player_light_view)
    public PolyvPlayerLightView lightView;

    // 音量进度
    @BindView(R.id.polyv_player_volume_view)
    public PolyvPlayerVolumeView volumeView;

    // 视频进度
    @BindView(R.id.polyv_player_progress_view)
    public PolyvPlayerProgressView progressView;
    // 长按倍速播放提示
    @BindView(R.id.polyv_player_touch_speed_layout)
    public PolyvTouchSpeedLayout touchSpeedLayout;

    // 第一次播放的视图控件
    @BindView(R.id.polyv_player_first_start_view)
    public PolyvPlayerPreviewView firstStartView;
    // 播放出错的视图控件
    @BindView(R.id.polyv_player_play_error_view)
    public PolyvPlayerPlayErrorView playErrorView;
    // 缓存视频进度
    public int seekPosition = 0;
    /**
     * Speed in effect when a long press began, put back when the press ends.
     */
    public float savedSpeed;
    /**
     * Stays true until the first onResume completes, so that resume and any stop before it leave
     * the player's own resume and stop handling alone.
     */
    public boolean isFirstResume = true;
    /**
     * The value videoView.onActivityStop returned at the last stop; the next onResume calls
     * videoView.onActivityResume only when it is true.
     */
    public boolean wasPlayingOnStop = false;
    /**
     * Null when the intent carries no "entity" extra, which also leaves videoUrl null.
     */
    public PlayVerifyEntity playVerifyEntity;
    /**
     * Every play path, both in resetPlayer and in startPlayback, passes this address to
     * setVideoPath.
     */
    public String videoUrl;
    /**
     * Completion listener: saves progress under the section id taken from playVerifyEntity.
     */
    private void reportPlayCompletion() {
        // Completion is reported only for a signed-in user.
        if (!TextUtils.isEmpty(userId)) {
            presenter.saveSectionProgress(userId, playVerifyEntity.getSectionId());
        }
    }

    /**
     * Empty handler for the preload-play event; preloading itself is switched on in
     * setupVideoView.
     */
    public static void onPreloadPlay() {
    }

    /**
     * The what and extra codes are ignored, so every timeout shows the same hint to pick a lower
     * resolution or change network.
     */
    private void onVideoTimeout(int what, int extra) {
        showToast("视频加载速度缓慢，请切换到低清晰度的视频或调整网络");
    }

    /**
     * Left-side upward gesture: adds 5 per callback and caps at 100 (98 gives 103, stored as 100),
     * then shows the level in lightView.
     */
    private void increaseBrightness(boolean isDown, boolean isSwipe) {
        if (mediaController.isLocked()) {
            return;
        }
        int brightness = videoView.getBrightness(this) + 5;
        if (brightness > 100) {
            brightness = 100;
        }
        videoView.setBrightness(this, brightness);
        lightView.showBrightness(brightness, isSwipe);
    }

    /**
     * Mirror of increaseBrightness: subtracts 5 per callback with a floor of 0 (3 gives -2, stored
     * as 0).
     */
    private void decreaseBrightness(boolean isDown, boolean isSwipe) {
        if (mediaController.isLocked()) {
            return;
        }
        int brightness = videoView.getBrightness(this) - 5;
        if (brightness < 0) {
            brightness = 0;
        }
        videoView.setBrightness(this, brightness);
        lightView.showBrightness(brightness, isSwipe);
    }

    /**
     * Right-side upward gesture: adds 10 per callback and caps at 100 (95 gives 105, stored as
     * 100), then shows it in volumeView.
     */
    private void increaseVolume(boolean isDown, boolean isSwipe) {
        if (mediaController.isLocked()) {
            return;
        }
        int volume = videoView.getVolume() + 10;
        if (volume > 100) {
            volume = 100;
        }
        videoView.setVolume(volume);
        volumeView.showVolume(volume, isSwipe);
    }

    /**
     * Subtracts 10 per callback with a floor of 0 (4 gives -6, stored as 0).
     */
    private void decreaseVolume(boolean isDown, boolean isSwipe) {
        if (mediaController.isLocked()) {
            return;
        }
        int volume = videoView.getVolume() - 10;
        if (volume < 0) {
            volume = 0;
        }
        videoView.setVolume(volume);
        volumeView.showVolume(volume, isSwipe);
    }

    /**
     * Single tap shows or hides the controller, but only when the player is in a playback state or
     * flagged exception-completed, so taps during loading do nothing.
     */
    private void toggleMediaController(boolean isDown, boolean isSwipe) {
        if (videoView.isInPlaybackState() || videoView.isExceptionCompleted()) {
            if (null != mediaController) {
                if (mediaController.isShowing()) {
                    mediaController.hide();
                } else {
                    mediaController.show();
                }
            }
        }
    }

    /**
     * Double tap toggles play and pause under the same state check, and does nothing while the
     * controller is locked.
     */
    private void onDoubleTapToggle() {
        if (videoView.isInPlaybackState() || videoView.isExceptionCompleted()) {
            if (null != mediaController && !mediaController.isLocked()) {
                mediaController.playOrPause();
            }
        }
    }

    /**
     * On press it caches the current speed and switches to 2.0 only when the speed is below 2.0,
     * the video is playing and the controller is unlocked. On release it always writes back the
     * cached speed, which is a no-op when the press changed nothing.
     */
    private void handleLongTouchSpeed(boolean isStart, boolean isDown, boolean isEnd) {
        if (isDown) {
            // 缓存播放速度
            savedSpeed = videoView.getSpeed();
            // 如果播放速度小于2.0
            if (savedSpeed < 2.0f && videoView.isPlaying() && !mediaController.isLocked()) {
                // 将播放速度设置为2.0
                videoView.setSpeed(2.0f);
                touchSpeedLayout.show();
            }
        } else {
            // 松手后设置回原先的播放速度
            videoView.setSpeed(savedSpeed);
            // The controller takes speed in tenths, so a cached 1.5 is passed as 15.
            mediaController.updateSpeed((int) (savedSpeed * 10));
            touchSpeedLayout.hide();
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Hands the status code to playErrorView, which offers a retry, and returns true to the
     * player.
     */
    private boolean onPlayError(int playStatusCode) {
        playErrorView.show(playStatusCode, videoView);
        return true;
    }

    /**
     * Subtitles are ready, so the controller builds its subtitle view from the video view.
     */
    private void onSrtPrepared() {
        mediaController.initSrtView(videoView);
    }

    private void onFinishRequested() {
        finishPage();
    }

    /**
     * Retry runs the full reset, including the Wi-Fi and preference check.
     */
    private void onRetryPlay() {
        resetPlayer();
    }

    /**
     * Returns true for every code; codes other than the two cases only fall through.
     */
    private boolean onVideoInfo(int what, int extra) {
        switch (what) {
            // 开始缓冲
            case 701:
                touchSpeedLayout.setLoading(true);
                break;
            // 缓冲结束
            case 702:
                videoView.isPausState();
                touchSpeedLayout.setLoading(false);
                break;
        }

        return true;
    }

    /**
     * Any status below 60 produces the error toast; other values are ignored.
     */
    private void onVideoStatus(int status) {
        if (status < 60) {
            showToast("状态错误");
        }
    }

    /**
     * An MP3 source switches the cover view into audio mode, and any other source hides it. The
     * progress view's maximum is set to this video's duration so that swipe previews are scaled to
     * it.
     */
    private void onVideoPrepared() {
        if (videoView.getVideo() != null && videoView.getVideo().isMp3Source()) {
            audioSourceCoverView.changeMode(videoView, "audio");
        } else {
            audioSourceCoverView.hide();
        }
        mediaController.onPrepared();
        progressView.setViewMaxValue(videoView.getDuration());
    }

    /**
     * Releases the current player and returns every overlay to its initial state before deciding
     * whether to load videoUrl. It is used both from initView and from the error view's retry.
     */
    public void resetPlayer() {
        videoView.release();
        mediaController.hide();
        mediaController.resetView();
        loadingLayout.setVisibility(View.GONE);
        firstStartView.hide();
        progressView.reset();
        audioSourceCoverView.hide();
        videoView.setPriorityMode("video", false);

        // On Wi-Fi the video loads at once; otherwise the saved "netWork" preference, default
        // false, decides between loading and a preview plus warning.
        if(NetworkUtils.isWifi(this)){
            videoView.setVideoPath(videoUrl);
        }else {
            if ((Boolean) PrefsUtils.get(this, "netWork", false)) {
                videoView.setVideoPath(videoUrl);
            } else {
                // The preview's callback is startPlayback, which checks the network again, so
                // tapping it loads nothing until Wi-Fi is on or the preference has been set.
                firstStartView.setCallback(this::startPlayback);
                firstStartView.show(videoUrl);
                showNetworkWarning();
            }
        }
    }

    private void startPlayback() {
        if (!NetworkUtils.isWifi(this)) {
            if (!(Boolean) PrefsUtils.get(this, "netWork", false)) {
                firstStartView.show(videoUrl);
                showNetworkWarning();
                return;
            }
        }
        videoView.setVideoPath(videoUrl);
    }

    /**
     * Confirming opens SystemActivity, where the preference can be changed; the next preview tap
     * reads it again through startPlayback.
     */
    public final void showNetworkWarning() {
        new ConfirmDialog() {
            @Override
            public void onConfirm() {
                Intent netWork = new Intent(CoursePlayMP4DetailsActivity.this, SystemActivity.class);
                startActivity(netWork);
            }
        }.show(this, "温馨提示", "未设置非WIFI状态下播放或下载课程,是否去设置?", "取消", "设置");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }


    /**
     * Skips the player resume on the first pass, when nothing has been stopped yet, and afterwards
     * resumes only if the video was playing at the last stop.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstResume && wasPlayingOnStop) {
            videoView.onActivityResume();
        }
        isFirstResume = false;
        mediaController.onActivityResume();
    }

    /**
     * The controller is told about every stop, but the player's stop result is stored only after
     * the first resume.
     */
    @Override
    public void onStop() {
        super.onStop();
        mediaController.onActivityStop();
        if (!isFirstResume) {
            wasPlayingOnStop = videoView.onActivityStop();
        }
    }

    /**
     * Player and overlays are torn down before super.onDestroy so that they are released while the
     * activity is still intact.
     */
    @Override
    public void onDestroy() {
        videoView.destroy();
        firstStartView.hide();
        mediaController.destroy();
        super.onDestroy();
    }

    /**
     * The left_layout view acts as the page's back button.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finishPage();
        }
    }

    /**
     * setupVideoView must run before resetPlayer, because resetPlayer may call setVideoPath and
     * the controller and listeners have to be attached by then. An empty or missing URL shows a
     * toast and requests finishPage.
     */
    @Override
    public void initView() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        // The section to play, as the play route hands it on ("entity").
        playVerifyEntity = (PlayVerifyEntity) getIntent().getSerializableExtra("entity");
        // A missing entity gives a null URL, which the isEmpty check below treats the same as an
        // empty one.
        videoUrl = playVerifyEntity == null ? null : playVerifyEntity.getMobileVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("视频地址为空");
            finishPage();
        }
        setupVideoView();
        PlayerUtils.init(this);
        mediaController.exitFullScreen();
        mediaController.setOnFinishActivityListener(
                this::onFinishRequested
        );
        // Logs the current Wi-Fi SSID.
        Logger.info(getWifiSsid());
        resetPlayer();
    }

    /**
     * Reads the SSID from the application-level WifiManager's current connection info.
     */
    public final String getWifiSsid() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getSSID();
    }

    /**
     * Attaches the controller, the buffering indicator and every player listener, and turns on the
     * player's optional features; it is called once from initView.
     */
    public final void setupVideoView() {
        mediaController.setParentLayout(viewLayout);
        videoView.setMediaController(mediaController);
        videoView.setPlayerBufferingIndicator(loadingLayout);
        // 在需要显示播放状态的地方调用
        loadingLayout.bindVideoView(videoView);
        // 广告
        videoView.setOpenAd(true);
        // 视频头
        videoView.setOpenTeaser(true);
        // 问答
        videoView.setOpenQuestion(true);
        // 字幕
        videoView.setOpenSRT(true);
        // 预加载
        videoView.setOpenPreload(true, 2);
        // 跑马灯
        videoView.setOpenMarquee(true);
        // 自动续播
        videoView.setAutoContinue(true);
        // 手势操作，用于调节音量，亮度，视频进度
        videoView.setNeedGestureDetector(true);
        videoView.setSeekType(0);
        // 设置超时时间（单位秒）
        videoView.setLoadTimeoutSecond(false, 60);
        videoView.setBufferTimeoutSecond(false, 30);
        videoView.disableScreenCAP(this, false);
        videoView.setOnPreparedListener(this::onVideoPrepared);
        videoView.setOnPreloadPlayListener(CoursePlayMP4DetailsActivity::onPreloadPlay);
        videoView.setOnInfoListener(this::onVideoInfo);
        videoView.setOnVideoTimeoutListener(this::onVideoTimeout);
        videoView.setOnVideoStatusListener(this::onVideoStatus);
        // The cast picks the Listener2 overload, whose callback takes a status code and returns a
        // boolean, matching onPlayError.
        videoView.setOnVideoPlayErrorListener((IPolyvOnVideoPlayErrorListener2) this::onPlayError);
        // Ad events: showing needs no action, and clicking opens the ad's address with an
        // ACTION_VIEW intent.
        videoView.setOnAdvertisementEventListener(new IPolyvOnAdvertisementEventListener2() {
            @Override
            public void onShow(PolyvADMatterVO vo) {
            }

            @Override
            public void onClick(PolyvADMatterVO vo) {
                // Ads with no address are not clickable.
                if (TextUtils.isEmpty(vo.getAddrUrl())) {
                    return;
                }

                // The URL object is built only to check the address; a MalformedURLException stops
                // the click without opening anything.
                try {
                    URL url = new URL(vo.getAddrUrl());
                } catch (MalformedURLException e) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(vo.getAddrUrl()));
                startActivity(intent);
            }
        });
        // Completion triggers reportPlayCompletion, which saves the section's progress.
        videoView.setOnCompletionListener(this::reportPlayCompletion);
        videoView.setOnVideoSRTPreparedListener(this::onSrtPrepared);
        // 亮度调节
        videoView.setOnGestureLeftUpListener(this::increaseBrightness);
        // 亮度调节
        videoView.setOnGestureLeftDownListener(this::decreaseBrightness);
        // 音量调节
        videoView.setOnGestureRightUpListener(this::increaseVolume);
        // 音量调节
        videoView.setOnGestureRightDownListener(this::decreaseVolume);
        // 滑动操作，调节视频进度
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {

            // Leftward swipe rewinds. Each intermediate callback moves the target back by delta
            // seconds, and the final callback performs the seek.
            @Override
            public void callback(boolean isDown, int delta, boolean isFinalOperation) {
                if (mediaController.isLocked()) {
                    return;
                }
                mediaController.prepareDragSeek();
                // 0 means no drag is in progress, so the first callback starts from the current
                // position.
                if (seekPosition == 0) {
                    seekPosition = videoView.getCurrentPosition();
                }
                if (isFinalOperation) {
                    // -1 marks a drag past the start and is turned into 0 before seeking.
                    if (seekPosition < 0) {
                        seekPosition = 0;
                    }
                    if (mediaController.canDragSeek(seekPosition)) {
                        videoView.seekTo(seekPosition);
                        // Seeking back after the video has ended needs an explicit start to play
                        // again.
                        if (videoView.isCompletedState()) {
                            videoView.start();
                        }
                    }
                    // Back to 0 so that the next drag starts from the live position.
                    seekPosition = 0;
                } else {
                    // Delta is in seconds: from 30000 ms, a delta of 5 gives 25000 ms.
                    seekPosition -= 1000 * delta;
                    if (seekPosition <= 0) {
                        // Uses -1 rather than 0 so that the value is not mistaken for the no-drag
                        // marker on the next callback; a delta of 40 from 30000 gives -10000,
                        // which becomes -1.
                        seekPosition = -1;
                    }
                }
                progressView.showProgress(seekPosition, videoView.getDuration(), isFinalOperation, false);
            }
        });
        // Rightward swipe fast-forwards, using the same seekPosition protocol as the left swipe
        // with the target clamped to the duration.
        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {

            @Override
            public void callback(boolean isDown, int delta, boolean isFinalOperation) {
                if (mediaController.isLocked()) {
                    return;
                }
                mediaController.prepareDragSeek();
                if (seekPosition == 0) {
                    seekPosition = videoView.getCurrentPosition();
                }
                if (isFinalOperation) {
                    if (seekPosition > videoView.getDuration()) {
                        seekPosition = videoView.getDuration();
                    }
                    if (mediaController.canDragSeek(seekPosition)) {
                        // When the video has ended, a seek is made only if the target is before
                        // the end, and playback then restarts; dragging to the very end leaves it
                        // finished.
                        if (!videoView.isCompletedState()) {
                            videoView.seekTo(seekPosition);
                        } else if (videoView.isCompletedState() && seekPosition != videoView.getDuration()) {
                            videoView.seekTo(seekPosition);
                            videoView.start();
                        }
                    }
                    seekPosition = 0;
                } else {
                    // From 30000 ms, a delta of 5 gives 35000 ms, capped at the duration (for
                    // example 32000).
                    seekPosition += 1000 * delta;
                    if (seekPosition > videoView.getDuration()) {
                        seekPosition = videoView.getDuration();
                    }
                }
                progressView.showProgress(seekPosition, videoView.getDuration(), isFinalOperation, true);
            }
        });
        videoView.setOnGestureClickListener(this::toggleMediaController);
        videoView.setOnGestureDoubleClickListener(this::onDoubleTapToggle);
        videoView.setOnGestureLongTouchListener(this::handleLongTouchSpeed);
        playErrorView.setRetryPlayListener(this::onRetryPlay);
    }

    /**
     * The presenter has to be attached before completion can call saveSectionProgress.
     */
    @Override
    public void initPresenter() {
        presenter = new SectionProgressPresenter();
        presenter.attachView(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_mp4_play_details;
    }

    /**
     * While the controller is locked, Back is consumed; in full screen, Back only leaves full
     * screen; otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mediaController && mediaController.isLocked()) {
                return true;
            }

            if (null != mediaController && mediaController.isFullScreen()) {
                mediaController.exitFullScreen();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
