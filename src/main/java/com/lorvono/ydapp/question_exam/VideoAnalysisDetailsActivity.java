/*
 * Shows a video analysis for one course: it reads the course id from the intent, asks the
 * presenter for the course details and hosts a comment fragment below the player. When the details
 * reach showCourseInfo, it either shows a buy panel or starts playback with one of two players
 * chosen by the course platform: a PolyvVideoView for 0 and a BJYVideoView for 1. The Polyv path
 * is wired in initVideoView, with gestures for seeking, brightness, volume and 2x speed. It loads
 * through reloadVideo, which holds playback off non-Wi-Fi networks unless the netWork preference
 * allows it. The BJYVideoView path plays a finished download or streams by id and token, and
 * tracks full screen through orientation changes. Lifecycle and back-key handling branch on the
 * platform and do no player work until courseEntity is set.
 */
package com.lorvono.ydapp.question_exam;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.utils.Utils;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.easefun.polyvsdk.marquee.PolyvMarqueeView;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.course.fragments.CourseCommentFragment;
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

import course.detail.CourseDetailContract;
import course.detail.CourseDetailPresenter;

import app.util.NetworkUtils;
import app.util.DeviceInfo;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;

import app.dialog2.ConfirmDialog;

import app.util4.PlayerUtils;

/**
 * 视频解析详情
 */
public class VideoAnalysisDetailsActivity extends BaseMvpActivity<CourseDetailPresenter> implements CourseDetailContract.CourseDetailView {


    @BindView(R.id.play_number)
    public TextView playNumber;
    @BindView(R.id.view_layout)
    public RelativeLayout viewLayout;

    @BindView(R.id.liji_buy)
    public TextView lijiBuy;
    @BindView(R.id.audition_layout)
    public LinearLayout auditionLayout;
    @BindView(R.id.refresh_play_layout)
    public LinearLayout refreshPlayLayout;

    /**
     * Target of a horizontal swipe seek, in milliseconds. 0 means no swipe is in progress, so the
     * next swipe step first reads the current position. -1 marks that a left swipe has run past
     * the start.
     */
    public int seekPosition = 0;
    /**
     * Set in onStop from the result of videoView.onActivityStop and read in onResume to decide
     * whether the Polyv player is resumed.
     */
    public boolean stoppedPlaying = false;
    /**
     * Copied from the course's isIsOk flag. When false, the audition layout is shown and no player
     * is set up.
     */
    public boolean isPurchased;
    public CourseEntity courseEntity;//课程详情数据

    /**
     * Polyv vid taken from the course: the full video URL on tablets, the mobile URL otherwise.
     * reloadVideo refuses to load when it is empty.
     */
    public String videoUrl;
    public String courseId;//课程ID

    @BindView(R.id.polyv_cover_view)
    public PolyvPlayerAudioCoverView polyvCoverView;

    //辅助视频播放控件
    @BindView(R.id.polyv_auxiliary_video_view)
    public PolyvAuxiliaryVideoView auxiliaryVideoView;
    //跑马灯视图
    @BindView(R.id.polyv_marquee_view)
    public PolyvMarqueeView marqueeView;
    //播放控制器视图
    @BindView(R.id.polyv_player_media_controller)
    public PolyvPlayerMediaController mediaController;
    //手势左边上下布局显示视图
    @BindView(R.id.polyv_player_light_view)
    public PolyvPlayerLightView lightView;
    //手势切换进度显示视图
    @BindView(R.id.polyv_player_progress_view)
    public PolyvPlayerProgressView progressView;
    //手势右边上下布局显示视图
    @BindView(R.id.polyv_player_volume_view)
    public PolyvPlayerVolumeView volumeView;
    //长按切换倍速视图
    @BindView(R.id.polyv_player_touch_speed_layout)
    public PolyvTouchSpeedLayout touchSpeedLayout;
    //视频加载提示视图
    @BindView(R.id.loading_progress)
    public ProgressBar loadingProgress;
    //辅助视频加载提示视图
    @BindView(R.id.auxiliary_loading_progress)
    public ProgressBar auxiliaryLoadingProgress;
    //首次播放的开始播放前预览视图
    @BindView(R.id.polyv_player_first_start_view)
    public PolyvPlayerPreviewView firstStartView;
    //播放错误视图
    @BindView(R.id.polyv_player_play_error_view)
    public PolyvPlayerPlayErrorView polyvPlayerPlayErrorView;
    @BindView(R.id.polyv_player_play_route_view)
    public PolyvPlayerPlayRouteView polyvPlayerPlayRouteView;
    @BindView(R.id.polyv_video_view)
    public PolyvVideoView videoView;
    @BindView(R.id.bjViewLayout)
    public LinearLayout bjViewLayout;
    @BindView(R.id.bjyvideoview)
    public BJYVideoView bjyvideoview;

    /**
     * Obtained only for platform 1, where it is used to look for a finished download of the course
     * video.
     */
    public DownloadManager downloadManager;

    /**
     * Playback speed saved when a long press begins, restored when the press ends.
     */
    public float savedSpeed;
    /**
     * Landscape flag for the BJYVideoView player only. It is written in onConfigurationChanged and
     * read by the back key and the player's component events.
     */
    public boolean isFullScreen;

    public CourseCommentFragment commentFragment;

    /**
     * Request code for the purchase screen. onActivityResult matches it before reloading the
     * course.
     */
    public final int requestCode = 1;

    @Override
    public void initPresenter() {
        // The presenter is attached here so that initView can call loadCourseDetail on it.
        presenter = new CourseDetailPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        // 设置状态栏颜色
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        // Without extras courseId stays null, and that null is still passed to the presenter and
        // the comment fragment.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                courseId = bundle.getString("courseId");
            }
        }
        // The Polyv views and listeners are wired before the course request is sent, so they are
        // in place by the time showCourseInfo calls reloadVideo.
        initVideoView();//初始化保利威视频控件
        initErrorViewListeners();
        initRouteViewListener();
        PlayerUtils.init(this);
        // Starts the controller in its non-full-screen state, after initVideoView has given it
        // viewLayout through initConfig.
        mediaController.exitFullScreen();

        presenter.loadCourseDetail(userId, courseId);

        // The fragment is built only once. Its arguments carry the course id and a classType tag
        // naming this screen.
        if (commentFragment == null) {
            commentFragment = new CourseCommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("courseId", courseId);
            bundle.putString("classType", "videoAnalysisDetailsActivity");
            commentFragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, commentFragment).commit();
    }

    @Override
    public void initData() {
        // The controller's finish callback closes the page through exitActivity.
        mediaController.setOnFinishActivityListener(() -> exitActivity());
        // These three clicks are delivered to onClick, which acts only on the buy button.
        auditionLayout.setOnClickListener(this);
        refreshPlayLayout.setOnClickListener(this);
        lijiBuy.setOnClickListener(this);
    }

    private void initErrorViewListeners() {
        // Retry reloads the whole Polyv video through reloadVideo. The second listener opens the
        // route picker.
        polyvPlayerPlayErrorView.setRetryPlayListener(() -> retryPlay());
        polyvPlayerPlayErrorView.setShowRouteViewListener(() -> showRouteView());
    }

    /**
     * Configures the PolyvVideoView with its helper views and registers its playback and gesture
     * callbacks. Most gesture handlers ignore input while the controller is locked.
     */
    private void initVideoView() {
        // 在此设置视频控制器的视图，用作提前的视图初始化
        mediaController.initConfig(viewLayout);
        //设置音频封面视图
        mediaController.setAudioCoverView(polyvCoverView);
        //设置辅助视频的缓冲指示器
        auxiliaryVideoView.setPlayerBufferingIndicator(auxiliaryLoadingProgress);
        //设置播放器控制器
        videoView.setMediaController(mediaController);
        //设置辅助视频视图
        videoView.setAuxiliaryVideoView(auxiliaryVideoView);
        // 设置加载视图
        videoView.setPlayerBufferingIndicator(loadingProgress);
        videoView.setOpenAd(true); //开启片头广告
        videoView.setOpenTeaser(true);//开启跳转片头
        videoView.setOpenQuestion(true);//开启视频问答
        videoView.setOpenSRT(true);//开启srt字幕
        // 开启预加载
        videoView.setOpenPreload(true, 2);
        videoView.setOpenMarquee(true);// 开启跑马灯
        videoView.setAutoContinue(true); // 开启自动续播
        videoView.setNeedGestureDetector(true); // 开启手势
        videoView.setLoadTimeoutSecond(25); // 设置请求超时时间
        videoView.setBufferTimeoutSecond(15); // 设置缓冲超时时间
        videoView.setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                // 此时可以获取音频/视频的总时长
                mediaController.onPrepared();
                // The duration becomes the progress view's maximum, so swipe seeks are drawn
                // against the full length.
                progressView.setViewMaxValue(videoView.getDuration());
            }
        });
        // Buffering start and end only toggle the loading state of the speed overlay.
        videoView.setOnInfoListener((what, extra) -> handleVideoInfo(what, extra));
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {

            @Override
            public void onPause() {
                if (polyvCoverView != null) {
                    polyvCoverView.stopAnimation();
                }
            }

            @Override
            public void onCompletion() {
                // The cover animation runs only while playing, and both pause and completion stop
                // it.
                polyvCoverView.stopAnimation();
            }

            @Override
            public void onPlay() {
                polyvCoverView.startAnimation();
            }
        });
        // Each mode change is handed to the audio cover view together with the player.
        videoView.setOnChangeModeListener(mode -> handleModeChange(mode));

        // Neither code nor extra is inspected, so every timeout shows the same toast.
        videoView.setOnVideoTimeoutListener((code, extra) -> showLoadSpeedTip(code, extra));


        videoView.setOnVideoStatusListener(status -> handleVideoStatus(status));
        // The cast selects the IPolyvOnVideoPlayErrorListener2 overload for the lambda.
        videoView.setOnVideoPlayErrorListener((IPolyvOnVideoPlayErrorListener2) errorCode -> handlePlayError(errorCode));
        // Vertical swipes call the brightness handlers on the left listeners and the volume
        // handlers on the right listeners.
        videoView.setOnGestureLeftUpListener((isLongPress, isCompleted) -> increaseBrightness(isLongPress, isCompleted));
        videoView.setOnGestureLeftDownListener((isLongPress, isCompleted) -> decreaseBrightness(isLongPress, isCompleted));
        videoView.setOnGestureRightUpListener((isLongPress, isCompleted) -> increaseVolume(isLongPress, isCompleted));
        videoView.setOnGestureRightDownListener((isLongPress, isCompleted) -> decreaseVolume(isLongPress, isCompleted));
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean isLongPress, boolean isCompleted) {
                // 锁屏时忽略手势
                if (mediaController.isLocked()) {
                    return;
                }

                // At 0 no swipe is in progress, so the first step starts from the current playback
                // position.
                if (seekPosition == 0) {
                    seekPosition = videoView.getCurrentPosition();
                }
                // On release the accumulated target is applied and the sentinel is reset to 0 for
                // the next swipe.
                if (isCompleted) {
                    // A -1 from the stepping branch becomes 0 here, so the seek goes to the very
                    // start.
                    if (seekPosition < 0) {
                        seekPosition = 0;
                    }
                    videoView.seekTo(seekPosition);
                    // 播放完成状态下需要重新开始播放
                    if (videoView.isCompletedState()) {
                        videoView.start();
                    }
                    seekPosition = 0;
                } else {
                    // Example: from 35000 ms the steps give 25000, 15000 and 5000, then -5000,
                    // which is stored as -1 so that the next step does not mistake it for the 0
                    // sentinel and re-read the position.
                    seekPosition -= 10 * 1000;// 10s
                    if (seekPosition <= 0) {
                        seekPosition = -1;
                    }
                }
                progressView.showProgress(seekPosition, videoView.getDuration(), isCompleted, false);
            }
        });
        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean isLongPress, boolean isCompleted) {
                // 锁屏时忽略手势
                if (mediaController.isLocked()) {
                    return;
                }

                if (seekPosition == 0) {
                    seekPosition = videoView.getCurrentPosition();
                }
                if (isCompleted) {
                    // On release the target never exceeds the duration.
                    if (seekPosition > videoView.getDuration()) {
                        seekPosition = videoView.getDuration();
                    }
                    // 要区分videoview是否是播放完成的状态，播放完成的状态下，不能seek需要重新start再seek
                    if (!videoView.isCompletedState()) {
                        videoView.seekTo(seekPosition);
                    } else if (videoView.isCompletedState() && seekPosition != videoView.getDuration()) {
                        videoView.seekTo(seekPosition);
                        videoView.start();
                    }
                    seekPosition = 0;
                } else {
                    // Example: at 50000 ms in a 55000 ms video, one step gives 60000, which is
                    // clamped to 55000.
                    seekPosition += 10 * 1000;// 10s
                    if (seekPosition > videoView.getDuration()) {
                        seekPosition = videoView.getDuration();
                    }
                }
                // 显示手势进度
                progressView.showProgress(seekPosition, videoView.getDuration(), isCompleted, true);
            }
        });
        // A tap toggles the controller. isRight and isLongPress are not used.
        videoView.setOnGestureClickListener((isRight, isLongPress) -> toggleMediaController(isRight, isLongPress));
        videoView.setOnGestureDoubleClickListener(() -> togglePlayPause());
        // Long touch temporarily raises playback to 2x. isLeft is not used.
        videoView.setOnGestureLongTouchListener((isLeft, isPress, isEnd) -> handleSpeedGesture(isLeft, isPress, isEnd));
    }

    // 视频播放信息回调
    private boolean handleVideoInfo(int what, int extra) {
        switch (what) {
            case 701: // 缓冲开始
                touchSpeedLayout.setLoading(true);
                break;
            case 702: // 缓冲结束
                videoView.isPausState();
                touchSpeedLayout.setLoading(false);
                break;
            default:
                break;
        }
        // Returns true for every info code, including the ones it ignores.
        return true;
    }

    private void handleModeChange(String mode) {
        polyvCoverView.changeMode(videoView, mode);
    }

    private void togglePlayPause() {
        // Double-tap acts only when playback is active or has ended by an exception, and never
        // while the controller is locked.
        if (videoView.isInPlaybackState() || videoView.isExceptionCompleted()) {
            if (mediaController != null && !mediaController.isLocked()) {
                mediaController.playOrPause();
            }
        }
    }

    private void toggleMediaController(boolean isRight, boolean isLongPress) {
        // Showing and hiding the controller needs the same playback states as double-tap but,
        // unlike it, also works while locked.
        if (videoView.isInPlaybackState() || videoView.isExceptionCompleted()) {
            if (mediaController != null) {
                if (mediaController.isShowing()) {
                    mediaController.hide();
                } else {
                    mediaController.show();
                }
            }
        }
    }

    private void changeRoute(int route) {
        // Hides the error overlay, then asks the player to switch to the chosen route.
        polyvPlayerPlayErrorView.hide();
        videoView.changeRoute(route);
    }

    private void showLoadSpeedTip(int code, int extra) {
        showToast("视频加载速度缓慢，请切换到低清晰度的视频或调整网络");
    }

    private void handleVideoStatus(int status) {
        // Only statuses below 60 produce a toast, and the raw value is shown in it.
        if (status < 60) {
            showToast("状态错误 " + status);
        }
    }

    private boolean handlePlayError(int errorCode) {
        // Hands the code and the player to the error view and always returns true.
        polyvPlayerPlayErrorView.show(errorCode, videoView);
        return true;
    }

    private void showRouteView() {
        polyvPlayerPlayRouteView.show(videoView);
    }

    private void retryPlay() {
        // Retrying goes through reloadVideo, so the URL and network checks run again.
        reloadVideo();
    }

    private void initRouteViewListener() {
        polyvPlayerPlayRouteView.setChangeRouteListener(route -> changeRoute(route));
    }

    private void handleSpeedGesture(boolean isLeft, boolean isPress, boolean isEnd) {
        if (isPress) {
            // On press, the current speed is saved and raised to 2x only when it is below 2x,
            // playing and unlocked. Every non-press event restores the saved speed, even if no
            // raise happened.
            savedSpeed = videoView.getSpeed();
            if (savedSpeed < 2.0f && videoView.isPlaying() && !mediaController.isLocked()) {
                videoView.setSpeed(2);
                touchSpeedLayout.show();
            }
        } else {
            videoView.setSpeed(savedSpeed);
            // The controller takes speed in tenths, so 1.5f is sent as 15.
            mediaController.updateSpeed((int) (savedSpeed * 10));
            touchSpeedLayout.hide();
        }
    }

    private void exitActivity() {
        finishPage();
    }

    private void decreaseBrightness(boolean isLongPress, boolean isCompleted) {
        if (mediaController.isLocked()) {
            return;
        }

        // Brightness moves in steps of 5 and stays within 0 to 100. For example, 3 - 5 = -2 is
        // clamped to 0.
        int brightness = videoView.getBrightness(VideoAnalysisDetailsActivity.this) - 5;
        if (brightness < 0) {
            brightness = 0;
        }
        videoView.setBrightness(VideoAnalysisDetailsActivity.this, brightness);
        lightView.showBrightness(brightness, isCompleted);
    }

    private void increaseBrightness(boolean isLongPress, boolean isCompleted) {
        if (mediaController.isLocked()) {
            return;
        }

        // From 98, one step gives 103, which is stored as 100.
        int brightness = videoView.getBrightness(VideoAnalysisDetailsActivity.this) + 5;
        if (brightness > 100) {
            brightness = 100;
        }
        videoView.setBrightness(VideoAnalysisDetailsActivity.this, brightness);
        lightView.showBrightness(brightness, isCompleted);
    }

    private void increaseVolume(boolean isLongPress, boolean isCompleted) {
        if (mediaController.isLocked()) {
            return;
        }

        // Volume moves in steps of 10, capped at 100. From 95, one step gives 105, which is stored
        // as 100.
        int volume = videoView.getVolume() + 10;
        if (volume > 100) {
            volume = 100;
        }
        videoView.setVolume(volume);
        volumeView.showVolume(volume, isCompleted);
    }

    private void decreaseVolume(boolean isLongPress, boolean isCompleted) {
        if (mediaController.isLocked()) {
            return;
        }

        // From 4, one step gives -6, which is stored as 0.
        int volume = videoView.getVolume() - 10;
        if (volume < 0) {
            volume = 0;
        }
        videoView.setVolume(volume);
        volumeView.showVolume(volume, isCompleted);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_analysis_details;
    }

    @Override
    public void showCourseInfo(CourseEntity courseEntity) {
        this.courseEntity = courseEntity;
        // A null course is still stored, which makes onResume, onPause, onStop, onDestroy and the
        // back key skip all player work.
        if (courseEntity == null) {
            return;
        }
        String playNum = courseEntity.getPlayNum();
        // The play count label is left unchanged when the count is empty.
        if (!TextUtils.isEmpty(playNum)) {
            playNumber.setText(playNum + " 次播放");
        }

        if (DeviceInfo.isTablet(this)) {
            videoUrl = courseEntity.getVideoUrl();
        } else {
            videoUrl = courseEntity.getMobileVideoUrl();
        }
        isPurchased = courseEntity.isIsOk();
        // Hidden first and shown again below only when the course is not purchased.
        auditionLayout.setVisibility(View.GONE);
        if (isPurchased) {
            auditionLayout.setVisibility(View.GONE);
            // Platform 0 plays through the Polyv view and 1 through BJYVideoView. Any other value
            // shows no player.
            switch (courseEntity.getPlatform()) {
                case 0://保利威
                    //设置播放器配置
                    viewLayout.setVisibility(View.VISIBLE);
                    reloadVideo();
                    break;
                case 1://百家云
                    downloadManager = DownloadManager.getInstance(this);
                    bjViewLayout.setVisibility(View.VISIBLE);
                    // The player is bound to this activity's lifecycle and given its preferred
                    // definitions.
                    bjyvideoview.initPlayer(new VideoPlayerFactory.Builder()
                            .setSupportBackgroundAudio(false)//是否后台播放
                            .setSupportLooping(false)//是否循环播放
                            .setSupportBreakPointPlay(true)//断点续播
                            .setContext(this)
                            .setPreferredDefinitions(new ArrayList<VideoDefinition>(Arrays.asList(
                                    VideoDefinition.SHD, VideoDefinition.HD, VideoDefinition.SD,
                                    VideoDefinition._720P, VideoDefinition._1080P))).setLifecycle(getLifecycle())
                            .build());
                    // Back, orientation and keep-screen-on requests from the player's own controls
                    // arrive through handleComponentEvent.
                    bjyvideoview.setComponentEventListener((event, data) -> handleComponentEvent(event, data));
                    String videoId = courseEntity.getVideoId();
                    String token = courseEntity.getToken();
                    // An empty id or token leaves the IxtaVanYun player initialised but with no
                    // source.
                    if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(token)) {
                        // videoId is parsed as a long here, so it must be numeric.
                        DownloadTask task = downloadManager.getTaskByVideoId(Long.parseLong(videoId));
                        //设置播放地址
                        if (task != null && task.getTaskStatus() == TaskStatus.Finish) {//视频下载过,获取本地视频播放信息
                            bjyvideoview.setupLocalVideoWithDownloadModel(task.getVideoDownloadInfo());
                        } else {
                            try {
                                // The netWork preference decides whether online playback may use
                                // mobile data, and it defaults to false.
                                boolean isNetWork = (boolean) PrefsUtils.getPreference(this, "netWork", false);
                                bjyvideoview.setEnablePlayWithMobileNetwork(isNetWork);//是否允许使用移动网络
                                bjyvideoview.setupOnlineVideoWithId(Long.parseLong(videoId), token);
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
            }
        } else {
            // For an unpurchased course the audition layout with the buy button replaces playback,
            // and the Polyv controller is hidden.
            auditionLayout.setVisibility(View.VISIBLE);
            refreshPlayLayout.setVisibility(View.GONE);
            if (null != mediaController) {
                mediaController.hide();
            }
        }
    }

    public void reloadVideo() {
        // With an empty URL, only a toast is shown and the current player is left as it is.
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("视频地址为空");
            return;
        }
        // Releasing the player and resetting the helper views means each reload starts without
        // leftover overlays or gesture progress.
        videoView.release();
        mediaController.hide();
        loadingProgress.setVisibility(View.GONE);
        auxiliaryVideoView.hide();
        auxiliaryLoadingProgress.setVisibility(View.GONE);
        progressView.reset();
        // Wi-Fi always loads. On other networks the netWork preference must be true; otherwise a
        // preview is shown whose callback retries through loadVideo, together with a dialog that
        // opens settings.
        if (NetworkUtils.isWifiConnected(this)) {
            videoView.setVid(videoUrl);
        } else {
            boolean isNetWork = (boolean) PrefsUtils.getPreference(this, "netWork", false);
            if (isNetWork) {
                videoView.setVid(videoUrl);
            } else {
                firstStartView.setCallback(() -> loadVideo());
                firstStartView.show(videoUrl);
                showNetworkWarning();
            }
        }
        if ("video".equals(videoView.getPriorityMode())) { //视频优先模式为视频
            polyvCoverView.hide();
        }
    }

    private void loadVideo() {
        // Re-checks the same conditions as reloadVideo at the time the preview is used, so a
        // preference changed in the meantime takes effect.
        if (NetworkUtils.isWifiConnected(this) || (boolean) PrefsUtils.getPreference(this, "netWork", false)) {
            videoView.setVid(videoUrl);
        } else {
            firstStartView.show(videoUrl);
            showNetworkWarning();
        }
    }

    private void showNetworkWarning() {
        // Only the confirm action is handled here, and it opens SystemActivity.
        new ConfirmDialog() {
            @Override
            public void onConfirm() {
                // 跳转到设置界面
                Intent intent = new Intent(VideoAnalysisDetailsActivity.this, SystemActivity.class);
                startActivity(intent);
            }
        }.show(this, "温馨提示", "未设置非WIFI状态下播放或下载课程,是否去设置?",
                "取消", "设置");

    }

    /**
     * 百家云播放器事件监听
     */
    private void handleComponentEvent(int event, Bundle data) {
        switch (event) {
            case -80007: // 返回请求：全屏时切回竖屏，否则关闭页面
                // Full screen is left by forcing portrait. onConfigurationChanged then clears
                // isFullScreen and resizes the view.
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                }
                finishPage();
                break;
            case -80006: // 切换横竖屏请求
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case -80003: // 保持屏幕常亮
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            default:
                break;
        }
    }

    /**
     * Resizes BJYVideoView: in full screen it fills its parent; otherwise its width is the screen
     * width and its height 9/16 of it. For example, 1080 px wide gives 1080 * 9 / 16 = 607 after
     * integer division.
     */
    public void requestLayout(boolean fullScreen) {
        // The cast requires the video view's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bjyvideoview.getLayoutParams();
        if (fullScreen) {
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            int screenWidth = Utils.getScreenWidthPixels(this);//屏幕尺寸
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 9 / 16;
        }
        bjyvideoview.setLayoutParams(layoutParams);
        // 通知播放器全屏状态
        bjyvideoview.sendCustomEvent(-80006, BundlePool.obtain(fullScreen));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Polyv player is resumed only if onStop reported that playback should continue, while
        // its controller is told on every resume. Platform 1 needs nothing here.
        if (null != courseEntity) {
            switch (courseEntity.getPlatform()) {
                case 0://保利威
                    if (stoppedPlaying) {
                        //恢复播放
                        videoView.onActivityResume();
                    }
                    mediaController.onActivityResume();
                    break;
                case 1://百家云
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != courseEntity) {
            if (courseEntity.getPlatform() == 0) {
                // Only the Polyv controller needs the pause callback. The IxtaVanYun player is
                // bound to the lifecycle passed to its builder.
                mediaController.pause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != courseEntity) {
            if (courseEntity.getPlatform() == 0) {
                // The return value is kept so that onResume knows whether to resume playback.
                stoppedPlaying = videoView.onActivityStop();
            }
        }
    }

    // activity销毁
    @Override
    public void onDestroy() {
        // The players are released before super.onDestroy. Any platform other than 0 releases
        // BJYVideoView, and with no course loaded neither player is touched.
        if (null != courseEntity) {
            if (courseEntity.getPlatform() == 0) {
                videoView.destroy();
                polyvCoverView.hide();
                mediaController.destroy();
            } else {
                bjyvideoview.onDestroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key handling applies only once course data exists, and otherwise goes straight to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && null != courseEntity) {
            switch (courseEntity.getPlatform()) {
                case 0:
                    // 锁屏时拦截返回键，全屏时返回键切回竖屏
                    if (mediaController != null && mediaController.isLocked()) {
                        return true;
                    }
                    if (mediaController != null && mediaController.isFullScreen()) {
                        mediaController.exitFullScreen();
                        return true;
                    }
                    break;
                case 1:
                    // A locked IxtaVanYun player swallows the back key.
                    if (bjyvideoview.isLockStateMethod()) {
                        return true;
                    }
                    //全屏播放时，返回键切回竖屏。
                    if (isFullScreen) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        return true;
                    }
                // Case 1 falls through to this break, so an unlocked portrait player passes the
                // key to super.
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the IxtaVanYun player tracks isFullScreen here. The back key and the -80006/-80007
        // events rely on this flag being kept in step with the orientation.
        if (null != courseEntity) {
            if (courseEntity.getPlatform() == 1) {
                // Landscape means full screen for BJYVideoView. Both branches resize the view and
                // notify the player.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isFullScreen = true;
                    requestLayout(isFullScreen);
                } else {
                    isFullScreen = false;
                    requestLayout(isFullScreen);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the buy button is handled here, and it opens the purchase screen expecting a
        // result.
        if (v.getId() == R.id.liji_buy) {
            openActivityForResult(BuyMemberActivity.class, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful purchase reloads the course, so showCourseInfo runs again with the updated
        // purchase state.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            presenter.loadCourseDetail(userId, courseId);
        }
    }
}
