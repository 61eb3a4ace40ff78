/*
 * Plays one course section's video with the Polyv player SDK and reports the section as watched
 * when playback completes. initView reads the CourseEntity extra, wires the player, its auxiliary
 * views and gesture callbacks, then calls playVideo, which loads the video at once on Wi‑Fi or
 * when the "netWork" preference allows mobile data, and otherwise waits behind a preview view and
 * a settings prompt. The two horizontal-swipe listeners share the seekPosition field to build up a
 * seek target across callbacks. onStop and onResume pass a resume flag between each other so
 * playback resumes only when the player asks for it.
 */
package com.lorvono.ydapp.course;

import android.content.Intent;
import android.os.Build;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.marquee.PolyvMarqueeView;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.course.fragments.CourseCommentFragment;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.my.SystemActivity;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerAudioCoverView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerLightView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerMediaController;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPlayErrorView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPlayRouteView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPreviewView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerProgressView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerVolumeView;
import com.lorvono.ydapp.polyvsdk.view.PolyvTouchSpeedLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import app.course2.SectionProgressPresenter;
import app.course2.SectionStatusContract;
import app.core.base.player.util.PermissionChecker;

/**
 * 课程详情
 */
public class CoursePlayDetailsActivity extends BaseActivity<SectionProgressPresenter> implements SectionStatusContract.SectionStatusView {
    @BindView(R.id.polyv_auxiliary_video_view)
    public PolyvAuxiliaryVideoView auxiliaryVideoView;
    @BindView(R.id.auxiliary_loading_progress)
    public ProgressBar auxiliaryLoadingProgress;
    /**
     * Assigned only in getPresenter, which also attaches this activity as its view; the completion
     * listener calls it to save progress.
     */
    public SectionProgressPresenter presenter;
    @BindView(R.id.polyv_video_view)
    public PolyvVideoView videoView;
    @BindView(R.id.loading_progress)
    public ProgressBar loadingProgress;
    @BindView(R.id.polyv_marquee_view)
    public PolyvMarqueeView marqueeView;
    @BindView(R.id.polyv_player_play_error_view)
    public PolyvPlayerPlayErrorView polyvPlayerPlayErrorView;
    @BindView(R.id.polyv_player_play_route_view)
    public PolyvPlayerPlayRouteView polyvPlayerPlayRouteView;
    @BindView(R.id.polyv_player_first_start_view)
    public PolyvPlayerPreviewView firstStartView;
    @BindView(R.id.polyv_player_media_controller)
    public PolyvPlayerMediaController mediaController;
    @BindView(R.id.polyv_player_progress_view)
    public PolyvPlayerProgressView progressView;
    @BindView(R.id.polyv_player_touch_speed_layout)
    public PolyvTouchSpeedLayout touchSpeedLayout;
    @BindView(R.id.polyv_cover_view)
    public PolyvPlayerAudioCoverView polyvCoverView;
    @BindView(R.id.polyv_player_volume_view)
    public PolyvPlayerVolumeView volumeView;
    @BindView(R.id.polyv_player_light_view)
    public PolyvPlayerLightView lightView;
    @BindView(R.id.view_layout)
    public RelativeLayout viewLayout;
    @BindView(R.id.download_image)
    public ImageView downloadImage;
    @BindView(R.id.download_text)
    public TextView downloadText;
    @BindView(R.id.fabButton)
    public FloatingActionButton fabButton;
    @BindView(R.id.play_number)
    public TextView playNumber;
    @BindView(R.id.download_layout)
    public LinearLayout downloadLayout;

    // 记录播放器播放的位置
    public int seekPosition = 0;
    // 是否需要恢复
    public boolean needResume = false;
    /**
     * Not assigned in any code shown here.
     */
    public CourseCommentFragment commentFragment;
    /**
     * Taken from the course entity in initView and passed to setVid as the video identifier;
     * playVideo refuses to load when it is empty.
     */
    public String videoUrl;
    public String videoId;

    /**
     * 长按倍速相关 savedSpeed：长按之前的倍速
     */
    public float savedSpeed;
    /**
     * Read from the "entity" Serializable extra; its section id is sent with the progress report
     * on completion.
     */
    public CourseEntity courseEntity;

    @Override
    public SectionProgressPresenter getPresenter() {
        // A new presenter is built and attached on every call, and the field keeps the latest one.
        presenter = new SectionProgressPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_play_details;
    }

    @Override
    public void initListener() {
        // The media controller calls back here to close the screen.
        mediaController.setOnFinishActivityListener(() -> {
            finish();
        });
        // Both views send clicks to this activity, so the handler must come from BaseActivity.
        downloadLayout.setOnClickListener(this);
        fabButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
        // The cast assumes the launching Intent put a CourseEntity under "entity"; any other extra
        // type throws ClassCastException.
        courseEntity = (CourseEntity) getIntent().getSerializableExtra("entity");
        videoUrl = courseEntity.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("视频地址为空");
            finish();
        }
        // Views and listeners are wired before playVideo so that buffering indicators, the
        // controller and error views are in place for the first load.
        initVideoView();
        initErrorViewListeners();
        initRouteViewListener();
        // The permission result is checked again in onKeyDown to decide how the back key behaves.
        PermissionChecker.request(this);
        mediaController.switchOrientation();
        playVideo();
    }

    public void playVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("视频地址为空");
            return;
        }
        // Releases any earlier playback first, since playVideo also runs on retry from the error
        // view and must start from a clean player and reset overlays.
        videoView.release();
        mediaController.hide();
        loadingProgress.setVisibility(View.GONE);
        auxiliaryVideoView.hide();
        auxiliaryLoadingProgress.setVisibility(View.GONE);
        progressView.reset();
        // On Wi‑Fi the video loads at once with the automatic bit rate.
        if (NetworkUtils.isWifi(this)) {
            videoView.setVid(videoUrl, PolyvBitRate.ziDong.getNum());
        } else {
            // The stored "netWork" flag, default false, means the user allowed playback on mobile
            // data, so no prompt is needed.
            if ((Boolean) PrefsUtils.getPreference(this, "netWork", false)) {
                videoView.setVid(videoUrl, PolyvBitRate.ziDong.getNum());
            } else {
                // The callback runs when the preview is acted on and re-checks the network and
                // preference at that moment, because the user may have joined Wi‑Fi or changed the
                // setting in the settings screen in the meantime; if neither holds, it shows the
                // preview and the prompt again.
                firstStartView.setCallback(() -> {
                    if (!NetworkUtils.isWifi(this)) {//判断是否是wifi
                        if ((Boolean) PrefsUtils.getPreference(this, "netWork", false)) {//判断是否需要询问
                            videoView.setVid(videoUrl, PolyvBitRate.ziDong.getNum());
                        } else {
                            firstStartView.show(videoUrl);
                            showNonWifiDialog();
                        }
                    } else {
                        videoView.setVid(videoUrl, PolyvBitRate.ziDong.getNum());
                    }
                });
                // Until the callback fires nothing is loaded; the preview and the settings dialog
                // are shown together.
                firstStartView.show(videoUrl);
                showNonWifiDialog();
            }
        }
        // 视频模式下隐藏音频封面
        if ("video".equals(videoView.getPriorityMode())) {
            polyvCoverView.hide();
        }
    }

    private void initVideoView() {
        // The controller gets the surrounding layout and the audio cover so it can manage them
        // when switching modes and orientation.
        mediaController.initConfig(viewLayout);
        mediaController.setAudioCoverView(polyvCoverView);

        auxiliaryVideoView.setPlayerBufferingIndicator(auxiliaryLoadingProgress);

        videoView.setMediaController(mediaController);
        videoView.setAuxiliaryVideoView(auxiliaryVideoView);
        videoView.setPlayerBufferingIndicator(loadingProgress);
        // 广告
        videoView.setOpenAd(true);
        // The preload call below asks the player to preload with a value of 2 passed alongside.
        videoView.setOpenTeaser(true);
        // 问答
        videoView.setOpenQuestion(true);
        // srt字幕
        videoView.setOpenSRT(true);
        // 预加载
        videoView.setOpenPreload(true, 2);
        // 跑马灯
        videoView.setOpenMarquee(true);
        // 自动续播
        videoView.setAutoContinue(true);
        // 手势（调整音量、快进快退、亮度调节）
        videoView.setNeedGestureDetector(true);
        // 视频加载超时时间
        videoView.setLoadTimeoutSecond(25);
        // 单次缓冲超时时间，超过后会触发onVideoTimeout
        videoView.setBufferTimeoutSecond(15);
        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(() -> {
            // Once prepared, the progress overlay gets the full duration as its maximum, so swipe
            // previews are drawn against the right length.
            mediaController.onPrepared();
            progressView.setViewMaxValue(videoView.getDuration());
        });
        videoView.setOnPreloadPlayListener(() -> {
        });
        ((PolyvVideoViewListenerEvent) videoView).setOnInfoListener((what, extra) -> {
            // Only buffering start and end are handled; other info codes fall through, and the
            // listener reports every code as handled by returning true.
            switch (what) {
                case 701: // 卡顿开始
                    touchSpeedLayout.setLoading(true);
                    break;
                case 702: // 卡顿结束
                    videoView.isPausState();
                    touchSpeedLayout.setLoading(false);
                    break;
            }
            return true;
        });
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPlay() {
                polyvCoverView.startAnimation();
            }

            @Override
            public void onPause() {
                if (polyvCoverView != null)
                    polyvCoverView.stopAnimation();
            }

            @Override
            public void onCompletion() {
                polyvCoverView.stopAnimation();
            }
        });
        ((PolyvVideoViewListenerEvent) videoView).setOnCompletionListener(() -> {
            // Progress is saved only for a signed-in user, using the section id of the entity
            // given in initView.
            if (!TextUtils.isEmpty(userId)) {
                presenter.saveSectionProgress(userId, courseEntity.getSectionId());
            }
        });

        // 视频播放模式切换
        videoView.setOnChangeModeListener(mode -> polyvCoverView.changeMode(videoView, mode));

        // Fired when a load or a single buffering stretch exceeds the 25 s or 15 s limits set
        // above.
        videoView.setOnVideoTimeoutListener((what, extra) -> showToast("视频加载速度缓慢，请切换到低清晰度的视频或调整网络"));

        // Status codes below 60 are shown to the user as errors; others are ignored.
        videoView.setOnVideoStatusListener(status -> {
            if (status < 60) {
                showToast("状态错误 " + status);
            }
        });

        // The error view gets both the code and the player so it can show the right message and
        // offer retry or route change.
        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(int errorCode) {
                polyvPlayerPlayErrorView.show(errorCode, videoView);
                // Returning true marks the error as handled here.
                return true;
            }
        });

        // Every gesture handler below does nothing while the controller is locked.
        videoView.setOnGestureLeftUpListener((view, event) -> {
            if (mediaController.isLocked()) {
                return;
            }
            // Each upward step on the left side raises brightness by 5, capped at 100; at 98 the
            // result 103 becomes 100.
            int brightness = videoView.getBrightness(this) + 5;
            if (brightness > 100) {
                brightness = 100;
            }
            videoView.setBrightness(this, brightness);
            lightView.showBrightness(brightness, event);
        });

        // Each downward step lowers brightness by 5, floored at 0.
        videoView.setOnGestureLeftDownListener((view, event) -> {
            if (mediaController.isLocked()) {
                return;
            }
            int brightness = videoView.getBrightness(this) - 5;
            if (brightness < 0) {
                brightness = 0;
            }
            videoView.setBrightness(this, brightness);
            lightView.showBrightness(brightness, event);
        });

        // The right side controls volume in steps of 10 within 0 to 100; at 95 an upward step
        // gives 105, stored as 100.
        videoView.setOnGestureRightUpListener((view, event) -> {
            if (mediaController.isLocked()) {
                return;
            }
            int volume = videoView.getVolume() + 10;
            if (volume > 100) {
                volume = 100;
            }
            videoView.setVolume(volume);
            volumeView.showVolume(volume, event);
        });

        videoView.setOnGestureRightDownListener((view, event) -> {
            if (mediaController.isLocked()) {
                return;
            }
            int volume = videoView.getVolume() - 10;
            if (volume < 0) {
                volume = 0;
            }
            videoView.setVolume(volume);
            volumeView.showVolume(volume, event);
        });

        // Swiping left moves a pending seek target back 10 s per callback and only seeks when the
        // finger lifts.
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean down, boolean up) {
                if (mediaController.isLocked()) {
                    return;
                }
                // 如果最开始滑动时为0那么获取当前的播放位置否则把跳转时间减少10秒
                if (seekPosition == 0) {
                    // Zero means no swipe is in progress, so the first callback takes the current
                    // position as the starting point.
                    seekPosition = videoView.getCurrentPosition();
                }
                if (up) {
                    // The -1 marker from a swipe past the start is clamped here so the seek goes
                    // to 0.
                    if (seekPosition < 0) {
                        seekPosition = 0;
                    }
                    videoView.seekTo(seekPosition);
                    // 如果已完成：播放完/闲置
                    if (videoView.isCompletedState()) {
                        // Restarts playback when seeking back after the video had finished.
                        videoView.start();
                    }
                    // Clears the target so the next swipe starts from the live position again.
                    seekPosition = 0;
                } else {
                    seekPosition = seekPosition - 10000;
                    if (seekPosition <= 0) {
                        // Using -1 instead of 0 keeps the next callback from re-reading the
                        // current position: from 15000 two steps give 5000, then -5000, stored as
                        // -1, and a further step stays at -1.
                        seekPosition = -1; // 避免获取当前位置
                    }
                }
                // The last argument false marks a backward swipe for the progress overlay.
                progressView.showProgress(seekPosition, videoView.getDuration(), up, false);
            }
        });

        // Swiping right moves the target forward 10 s per callback, capped at the duration.
        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean down, boolean up) {
                if (mediaController.isLocked()) {
                    return;
                }
                // 如果最开始滑动时为0那么获取当前的播放位置否则把跳转时间增加10秒
                if (seekPosition == 0) {
                    // Same start rule as the left swipe; the two listeners share seekPosition.
                    seekPosition = videoView.getCurrentPosition();
                }
                if (up) {
                    if (seekPosition > videoView.getDuration()) {
                        seekPosition = videoView.getDuration();
                    }
                    if (!videoView.isCompletedState()) {
                        videoView.seekTo(seekPosition);
                    }
                    // 如果已完成：播放完、闲置 且滑动后不能为总时长
                    else if (videoView.isCompletedState() && seekPosition != videoView.getDuration()) {
                        // After completion, a seek only happens when the target is short of the
                        // end, so releasing at the end does not restart a finished video; for
                        // example, at 25000 of 30000 one step gives 35000, capped to 30000, and on
                        // release nothing seeks.
                        videoView.seekTo(seekPosition);
                        videoView.start();
                    }

                    seekPosition = 0;
                } else {
                    seekPosition = seekPosition + 10000;
                    // The cap keeps the preview and the final seek inside the video length.
                    if (seekPosition > videoView.getDuration()) {
                        seekPosition = videoView.getDuration();
                    }
                }
                // The last argument true marks a forward swipe for the progress overlay.
                progressView.showProgress(seekPosition, videoView.getDuration(), up, true);
            }
        });

        // A single tap toggles the controller, but only once the player is prepared or has
        // completed.
        videoView.setOnGestureClickListener((view, event) -> {
            // 判断播放器是否准备，包括播放完成状态(播放完成状态也属于准备好状态)
            if (!videoView.isInPlaybackState() && !videoView.isExceptionCompleted()) {
                return;
            }
            if (mediaController != null) {
                if (mediaController.isShowing()) {
                    mediaController.hide();
                } else {
                    mediaController.show();
                }
            }
        });

        videoView.setOnGestureDoubleClickListener(() -> {
            // 判断播放器是否准备，包括播放完成状态(播放完成状态也属于准备好状态)
            if (!videoView.isInPlaybackState() && !videoView.isExceptionCompleted()) {
                return;
            }

            // Double tap toggles play and pause unless the controller is locked.
            if (mediaController != null && !mediaController.isLocked()) {
                mediaController.playOrPause();
            }
        });

        videoView.setOnGestureLongTouchListener((view, down, event) -> {
            if (down) {
                // The speed before the press is always saved, so the release branch can restore it
                // even when no speed-up took place.
                savedSpeed = videoView.getSpeed();
                // Speeds of 2x or more, paused playback or a locked controller leave the speed
                // unchanged.
                if (savedSpeed < 2f && videoView.isPlaying() && !mediaController.isLocked()) {
                    videoView.setSpeed(2f);
                    touchSpeedLayout.show();
                }
            } else {
                videoView.setSpeed(savedSpeed);
                // The controller takes speed in tenths, so 1.5x becomes 15.
                mediaController.updateSpeed((int) (savedSpeed * 10));

                touchSpeedLayout.hide();
            }
        });
    }

    private void initErrorViewListeners() {
        // Retry reloads through playVideo, which also resets the player and overlays.
        polyvPlayerPlayErrorView.setRetryPlayListener(() -> {
            playVideo();
        });
        // From the error view the user can open the route picker for this player.
        polyvPlayerPlayErrorView.setShowRouteViewListener(() -> {
            polyvPlayerPlayRouteView.show(videoView);
        });
    }

    private void initRouteViewListener() {
        // Choosing a route hides the error view and asks the player to switch to that path.
        polyvPlayerPlayRouteView.setChangeRouteListener(path -> {
            polyvPlayerPlayErrorView.hide();
            videoView.changeRoute(path);
        });
    }


    @Override
    public void onDestroy() {
        // The player is destroyed before the controller, then the base class finishes teardown.
        videoView.destroy();
        polyvCoverView.hide();
        mediaController.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the permission check passes and the controller exists, the back key switches
        // orientation and is consumed instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PermissionChecker.isGranted(this)) {
                if (mediaController != null) {
                    mediaController.switchOrientation();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the activity pauses playback through the controller.
        mediaController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 进入界面后，调用继续播放
        if (needResume) {
            // Only resumes the video when onStop reported that it should.
            videoView.onActivityResume();
        }
        // The controller is told about every resume, whatever the flag says.
        mediaController.onActivityResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 调用onActivityStop()返回是否需要在 onActivityResume()中重新播放视频
        needResume = videoView.onActivityStop();
    }


    private void showNonWifiDialog() {
        // Confirming opens the settings screen, where mobile-data playback can be allowed;
        // cancelling just closes the dialog.
        new MaterialDialog.Builder(this)
                .content("未设置非WIFI状态下播放或下载课程,是否去设置?")
                .positiveText("设置").negativeText("取消")
                .onPositive((dialog, which) -> {
                    startActivity(new Intent(this, SystemActivity.class));
                })
        .show();
    }

}
