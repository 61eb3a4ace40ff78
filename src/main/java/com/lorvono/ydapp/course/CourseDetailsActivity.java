/*
 * Shows one course section's details, plays its video and lets the user queue that video for
 * offline download. initView reads the courseId extra, attaches the Polyv player listeners and
 * asks the presenter for the course. showCourseInfo then branches on course.getPlatform(): 0
 * drives the Polyv view with its gesture, error, route and download overlays, while 1 drives the
 * BJYVideoView with a repeating text marquee. The lifecycle, back-key and configuration callbacks
 * repeat the same platform split, so each player is paused, rotated or torn down only when the
 * loaded course uses it, and none of them touch a player while course is still null. Downloads
 * fetch video info, store a DownloadEntity row through the DAO session, and report completion back
 * through a static listener that holds the activity only weakly.
 */
package com.lorvono.ydapp.course;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import butterknife.BindView;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.playback.util.DisplayUtils;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.bean.LPHorseLamp;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.utils.Utils;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.course.fragments.CourseCommentFragment;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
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

import app.util.DeviceInfo;
import app.util.JsonUtils;
import app.util.NetworkUtils;
import app.util.PrefsUtils;

import app.dialog2.ConfirmDialog;

import app.util4.DownloadErrorMessages;
import app.util4.PlayerUtils;

import database.session.DaoSession;

import database.DaoManager;
import video.polyv.GetVideoInfoTask;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * description : 课程详情
 */
public class CourseDetailsActivity extends BaseMvpActivity<CourseDetailPresenter> implements CourseDetailContract.CourseDetailView {

    /**
     * Player used for platform 1 courses; requestLayout and adjustVideoLayout size it, and
     * onDestroy tears it down for any platform other than 0.
     */
    @BindView(R.id.bjyvideoview)
    public BJYVideoView bjyvideoview;
    @BindView(R.id.loading_progress)
    public ProgressBar loadingProgress;
    /**
     * Player used for platform 0 courses; every gesture, status and error listener registered in
     * setupVideoView reads or drives this view.
     */
    @BindView(R.id.polyv_video_view)
    public PolyvVideoView videoView;
    @BindView(R.id.polyv_player_media_controller)
    public PolyvPlayerMediaController mediaController;
    @BindView(R.id.auxiliary_loading_progress)
    public ProgressBar auxiliaryLoadingProgress;
    @BindView(R.id.polyv_auxiliary_video_view)
    public PolyvAuxiliaryVideoView auxiliaryVideoView;
    /**
     * Made visible only for platform 0 courses; clicks reach checkNetworkAndDownload through
     * onClick.
     */
    @BindView(R.id.download_layout)
    public LinearLayout downloadLayout;
    /**
     * The selected state of this image and of downloadText marks a finished download; it is set
     * both by showCourseInfo and by DownloadProgressListener.onDownloadSuccess.
     */
    @BindView(R.id.download_image)
    public ImageView downloadImage;
    @BindView(R.id.download_text)
    public TextView downloadText;
    @BindView(R.id.polyv_player_progress_view)
    public PolyvPlayerProgressView progressView;
    @BindView(R.id.polyv_player_light_view)
    public PolyvPlayerLightView lightView;
    @BindView(R.id.polyv_player_volume_view)
    public PolyvPlayerVolumeView volumeView;
    @BindView(R.id.polyv_player_play_error_view)
    public PolyvPlayerPlayErrorView polyvPlayerPlayErrorView;
    @BindView(R.id.polyv_player_play_route_view)
    public PolyvPlayerPlayRouteView polyvPlayerPlayRouteView;
    @BindView(R.id.polyv_cover_view)
    public PolyvPlayerAudioCoverView polyvCoverView;
    /**
     * Shown in place of playback when on mobile data without permission; its callback re-checks
     * the network through loadVideoWithNetworkCheck before playing.
     */
    @BindView(R.id.polyv_player_first_start_view)
    public PolyvPlayerPreviewView firstStartView;
    /**
     * Overlay that shows the buffering indicator and the long-press double-speed hint.
     */
    @BindView(R.id.polyv_player_touch_speed_layout)
    public PolyvTouchSpeedLayout touchSpeedLayout;
    /**
     * Container of the Polyv views, made visible only when a platform 0 course arrives.
     */
    @BindView(R.id.view_layout)
    public RelativeLayout viewLayout;

    @BindView(R.id.play_number)
    public TextView playNumber;

    /**
     * Zero means no swipe is in progress, so the first callback of a swipe seeds it from the
     * current position; while swiping back it is held at -1 instead of 0, so the next callback
     * does not reseed it.
     */
    public int seekOffset = 0;//快进快退时，改变播放位置，这里记录偏移数据
    /**
     * Speed saved when a long press starts, restored when the press is released.
     */
    public float speed;
    /**
     * Stays true until the first onResume finishes, so the first onStop/onResume pair does not
     * stop or resume the Polyv player.
     */
    public boolean isFirstStart = true;
    /**
     * Result of videoView.onActivityStop() from the last onStop; onResume resumes the player only
     * when this is true.
     */
    public boolean wasVideoActive = false;
    public String courseId;
    public CourseEntity course;
    public CourseCommentFragment commentFragment;
    /**
     * For platform 1, set from the display rotation in showCourseInfo and from
     * onConfigurationChanged; it decides what the back key and the player's back button do.
     */
    public boolean landscape;
    //视频播放配置
    public VideoPlayerConfig playerConfig;
    /**
     * Marquee text source; startMarqueeTape replaces it with playerConfig.horseLamp whenever that
     * has a non-empty value.
     */
    public LPHorseLamp marqueeLamp;
    /**
     * The bjViewLayout that marquee TextViews are added to; its height bounds their random
     * vertical position.
     */
    public ViewGroup containerLayout;
    /**
     * Latest marquee animation; it is cancelled before the next one starts, on every layout change
     * and in onDestroy.
     */
    public ObjectAnimator marqueeAnimator;
    /**
     * Player status subscription created in showCourseInfo for platform 1 and disposed in
     * onDestroy.
     */
    public Disposable videoStatusSubscription;
    /**
     * Repeating marquee timer; replaced on every startMarqueeTape call and disposed in onDestroy.
     */
    public Disposable marqueeSubscription;
    /**
     * Polyv vid taken from the tablet or mobile URL field of the course; used for playback, for
     * the download lookup and for GetVideoInfoTask.
     */
    public String videoId;
    public DownloadManager downloadManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_details;
    }

    @Override
    public void initPresenter() {
        presenter = new CourseDetailPresenter();
        presenter.attachView(this);
    }

    /**
     * 检查网络并下载
     */
    public final void checkNetworkAndDownload() {
        // The download proceeds when on Wi-Fi or when the "netWork" preference (default false)
        // allows mobile data; with no Wi-Fi and the preference false, only the settings dialog
        // appears.
        boolean netWifi = NetworkUtils.isWifiConnected(CourseDetailsActivity.this);
        boolean setNetWork = (boolean) PrefsUtils.getPreference(CourseDetailsActivity.this, "netWork", false);
        if (!netWifi && !setNetWork) {
            showMobileNetworkDialog();
        } else {
            //下载
            new GetVideoInfoTask(this::startDownload)
                    .execute(videoId);
        }
    }

    /**
     * 播放视频
     */
    public void loadVideo() {
        // Guards against an empty vid before any player state is reset.
        if (TextUtils.isEmpty(videoId)) {
            showToast("视频地址为空");
            return;
        }
        // Resets the player, controller, buffering indicators, auxiliary view and seek overlay
        // before a new vid is set; retryPlay relies on this to start from a clean state.
        videoView.release();
        mediaController.hide();
        loadingProgress.setVisibility(View.GONE);
        auxiliaryVideoView.hide();
        auxiliaryLoadingProgress.setVisibility(View.GONE);
        progressView.reset();
        //播放
        if (NetworkUtils.isWifiConnected(CourseDetailsActivity.this)) {
            //WiFi直接播放
            videoView.setVid(videoId);
        } else {
            // On mobile data the "netWork" preference decides: true plays straight away, false
            // shows the preview plus the settings dialog.
            boolean setNetWork = (boolean) PrefsUtils.getPreference(CourseDetailsActivity.this, "netWork", false);
            if (setNetWork) {
                //允许非wifi情况下播放直接播放
                videoView.setVid(videoId);
            } else {
                // The callback is set before the preview is shown, so tapping it re-runs the
                // network check instead of playing directly.
                firstStartView.setCallback(this::loadVideoWithNetworkCheck);
                firstStartView.show(videoId);
                showMobileNetworkDialog();
            }
        }
        // The audio cover is released only when the player's priority mode is "video".
        if ("video".equals(videoView.getPriorityMode())) {
            polyvCoverView.release();
        }
    }

    /**
     * 查询下载课程信息
     */
    public final DownloadEntity findDownloadEntity(CourseEntity course) {
        // The session is cleared before the lookup; the row must match user, app type, "course"
        // type, course, section, the current videoId, file type 1 and audio type "course", and
        // unique() yields null when no row matches, so videoId must already be assigned.
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        daoSession.clear();
        DownloadEntityDao downloadDao = daoSession.getDownloadEntityDao();
        return downloadDao.queryBuilder()
                .where(DownloadEntityDao.Properties.UserId.eq(userId),
                        DownloadEntityDao.Properties.AppType.eq(appType),
                        DownloadEntityDao.Properties.Type.eq("course"),
                        DownloadEntityDao.Properties.CourseId.eq(course.getCourseId()),
                        DownloadEntityDao.Properties.SectionId.eq(course.getSectionId()),
                        DownloadEntityDao.Properties.Vid.eq(videoId),
                        DownloadEntityDao.Properties.FileType.eq(1),
                        DownloadEntityDao.Properties.AudioType.eq("course")
                ).build().unique();
    }

    /**
     * Static listener that holds the context through a WeakReference, so the download does not
     * keep a finished activity reachable; every UI step checks the reference for null first.
     */
    public static class DownloadProgressListener implements IPolyvDownloaderProgressListener2 {
        public WeakReference<Context> contextRef;
        public DownloadEntity downloadEntity;
        public DownloadEntityDao entityDao;
        /**
         * Holds the last total size reported by onDownload, not the current byte count;
         * onDownloadSuccess writes it into both percent and total.
         */
        public long downloadProgress;
        /**
         * Row found on the first success callback and reused on later ones.
         */
        public DownloadEntity cachedEntity;

        public DownloadProgressListener(Context context, DownloadEntity entity) {
            this.contextRef = new WeakReference<>(context);
            this.downloadEntity = entity;
            this.entityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason errorReason) {
            // The message is chosen from the error type together with the entity's file type; the
            // toast appears only while the context is still alive.
            String errorMsg = DownloadErrorMessages.getMessage(errorReason.getType(), downloadEntity.getFileType());
            if (contextRef.get() != null) {
                Toast.makeText(contextRef.get(), errorMsg, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onDownloadSuccess(int segSum) {
            // 未收到过进度时，记为1
            if (downloadProgress == 0) {
                // With no progress callback received, percent and total are both stored as 1, so
                // they still compare equal, which is the completion test in showCourseInfo.
                downloadProgress = 1;
            }

            // 使用缓存的entity实例，避免频繁查询
            if (cachedEntity == null) {
                // Looks up the row that startDownload inserted, matching on the fields copied into
                // downloadEntity.
                cachedEntity = entityDao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(downloadEntity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(downloadEntity.getVid()),
                                DownloadEntityDao.Properties.AppType.eq(downloadEntity.getAppType()),
                                DownloadEntityDao.Properties.CourseId.eq(downloadEntity.getCourseId()),
                                DownloadEntityDao.Properties.FileType.eq(downloadEntity.getFileType()),
                                DownloadEntityDao.Properties.AudioType.eq(downloadEntity.getAudioType()))
                        .build().unique();
            }

            // When the row no longer exists, nothing is updated and the UI is left as it is.
            if (cachedEntity == null) {
                return;
            }

            // Writing the same value to both fields marks the row as finished: after onDownload(…,
            // 5000) a success stores percent = total = 5000.
            cachedEntity.setPercent(downloadProgress);
            cachedEntity.setTotal(downloadProgress);
            entityDao.update(cachedEntity);

            // 更新UI
            CourseDetailsActivity activity = (CourseDetailsActivity) contextRef.get();
            // The context is the CourseDetailsActivity passed in by startDownload; the views are
            // only marked selected while it is still reachable and bound.
            if (activity != null &&
                    activity.downloadImage != null &&
                    activity.downloadText != null) {
                activity.downloadText.setSelected(true);
                activity.downloadImage.setSelected(true);
            }
        }

        @Override
        public void onDownload(long current, long total) {
            // Only the total is kept; the current count is not stored.
            downloadProgress = total;
        }
    }

    /**
     * dialog提示
     */
    public final void showMobileNetworkDialog() {
        // Only the confirm button has an action here, and it opens SystemActivity.
        new ConfirmDialog() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(CourseDetailsActivity.this, SystemActivity.class);
                CourseDetailsActivity.this.startActivity(intent);
            }
        }.show(CourseDetailsActivity.this, "温馨提示", "未设置非WIFI状态下播放或下载课程,是否去设置?", "取消", "设置");
    }

    /**
     * 取消跑马灯动画
     */
    public final void cancelMarqueeTapeAnimation() {
        // Cancelling first lets the animator's cancel listener remove the marquee TextView; the
        // listeners are cleared only after that, so the view is not left behind.
        if (marqueeAnimator != null) {
            marqueeAnimator.cancel();
            marqueeAnimator.removeAllListeners();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Only platform 1 reacts: landscape follows the new orientation and requestLayout resizes
        // the BJY player to match.
        super.onConfigurationChanged(config);
        if (course != null) {
            switch (course.getPlatform()) {
                case 0:
                    break;
                case 1:
                    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        //横屏
                        landscape = true;
                        requestLayout(landscape);
                    } else {
                        landscape = false;
                        requestLayout(landscape);
                    }
                    break;
            }
        }
    }

    @Override
    public void initView() {
        // Draws a black status bar behind the player.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        // courseId stays null when the intent has no extras; it is still passed on to the
        // presenter.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                courseId = bundle.getString("courseId");
            }
        }
        containerLayout = findViewById(R.id.bjViewLayout);
        // The Polyv listeners and error/route callbacks are attached here, before the course
        // request, whatever platform the course turns out to have.
        setupVideoView();
        // 初始化播放错误
        initPlayErrorListeners();
        initRouteListener();

        // The result arrives in showCourseInfo, which fills in course and starts the matching
        // player.
        presenter.loadCourseDetail(userId, courseId); // 调用获取详情

        // 获取评论列表
        if (commentFragment == null) {
            commentFragment = new CourseCommentFragment();
            Bundle args = new Bundle();
            args.putString("courseId", courseId);
            args.putString("classType", "courseDetailsActivity");
            commentFragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, commentFragment).commit();
    }

    @Override
    public void initData() {
        // 返回
        mediaController.setOnFinishActivityListener(this::onBackPressed);
        // The activity itself handles the click and forwards it to checkNetworkAndDownload in
        // onClick.
        downloadLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The loaded course is returned as the "entity" extra with RESULT_OK; when nothing was
        // loaded, no result is set.
        if (course != null) {
            Intent intent = new Intent();
            intent.putExtra("entity", course);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only the download layout id is handled here.
        super.onClick(v);
        if (v.getId() == R.id.download_layout) {
            //下载
            checkNetworkAndDownload();
        }
    }

    @Override
    public void onDestroy() {
        // Platform 0 tears down the Polyv view, cover and controller; every other value, including
        // 1, destroys the BJY player, cancels the marquee and disposes both subscriptions.
        if (course == null) {
            // 不做任何操作
        } else {
            switch (course.getPlatform()) {
                case 0:
                    videoView.destroy();
                    polyvCoverView.release();//移除回调和服务
                    mediaController.destroy();
                    break;
                default:
                    bjyvideoview.onDestroy();
                    cancelMarqueeTapeAnimation();
                    LPRxUtils.dispose(videoStatusSubscription);
                    LPRxUtils.dispose(marqueeSubscription);
                    break;
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key: platform 0 ignores it while locked or leaves full
        // screen, and platform 1 ignores it while locked or returns to portrait from landscape; in
        // every other case the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (course == null) {
                // 不做任何操作
            } else {
                switch (course.getPlatform()) {
                    case 0:
                        if (mediaController != null && mediaController.isLocked()) {
                            return true;
                        }
                        if (mediaController != null && mediaController.isFullScreen()) {
                            mediaController.exitFullScreen();
                            return true;
                        }
                        break;
                    case 1:
                        if (bjyvideoview.isLockStateMethod()) {
                            return true;
                        }
                        if (landscape) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            return true;
                        }
                        break;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only platform 0 needs manual resume; the player restarts only when it was active at the
        // last onStop.
        if (course == null) {
            // 不做任何操作
        } else {
            if (course.getPlatform() == 0) {
                // 继续播放
                if (!isFirstStart && wasVideoActive) {
                    videoView.onActivityResume();
                }
                mediaController.resume();
            }
        }
        // Cleared after the first resume even when no course has loaded, so later onStop calls
        // record the player state.
        isFirstStart = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (course == null) {
            // 不做任何操作
        } else {
            if (course.getPlatform() == 0) {
                // The controller pauses on every stop; the player's active state is saved only
                // after the first resume.
                mediaController.pause();
                // 停止播放
                if (!isFirstStart) {
                    wasVideoActive = videoView.onActivityStop();
                }
            }
        }
    }

    // 课堂详情获取成功
    @Override
    public void showCourseInfo(CourseEntity entity) {
        // Assigned before the null check, so a null result also clears the previous course.
        this.course = entity;
        if (course != null) {
            if (commentFragment != null) {
                commentFragment.updateStatusIcons(course);  // 给课程信息和评论设置数据
            }
            // Clears the play record stored under "playRecord" + appType + userId; the player's
            // onPlay writes the course JSON back when it finds this empty.
            PrefsUtils.putPreference(CourseDetailsActivity.this, "playRecord" + appType + userId, "");
            String num = entity.getPlayNum();
            if (!TextUtils.isEmpty(num)) {
                // Play count shown as the number followed by " 次播放"; an empty count leaves the
                // text unchanged.
                playNumber.setText(num + " 次播放");
            }
            switch (course.getPlatform()) {
                case 0: // 保利威视频
                    PlayerUtils.init(CourseDetailsActivity.this);
                    mediaController.exitFullScreen();
                    viewLayout.setVisibility(View.VISIBLE);
                    // Tablets use the regular video URL field as the vid, phones the mobile one.
                    if (DeviceInfo.isTablet(CourseDetailsActivity.this)) {
                        //平板切换视频链接
                        videoId = course.getVideoUrl(); // 视频ID
                    } else {
                        videoId = course.getMobileVideoUrl(); // 更换为手机链接
                    }
                    downloadLayout.setVisibility(View.VISIBLE);
                    // 查询是否下载过
                    DownloadEntity downloadEntity = findDownloadEntity(course);
                    // A row whose percent equals its total counts as downloaded; a null row leaves
                    // both views unselected.
                    if (downloadEntity != null && downloadEntity.getPercent() == downloadEntity.getTotal()) {
                        downloadImage.setSelected(true);
                        downloadText.setSelected(true);
                    }
                    loadVideo(); // 加载视频
                    break;
                case 1: // 百家云播放器
                    // Only ROTATION_90 counts as landscape; any other rotation leaves the portrait
                    // 16:9 layout in place.
                    landscape = getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90; // 是否为横屏
                    if (!landscape) {
                        // Posted, so the resize runs from the view's message queue after this
                        // method returns.
                        bjyvideoview.post(() -> adjustVideoLayout()); // 调整视频
                    }
                    // 创建播放参数
                    playerConfig = new VideoPlayerConfig();
                    // 用户信息
                    playerConfig.userId = userId;
                    // User name from the "nickName" preference, default empty.
                    playerConfig.userName = (String) PrefsUtils.getPreference(CourseDetailsActivity.this, "nickName", "");
                    // 设置跑马灯
                    marqueeLamp = new LPHorseLamp("示例课堂-" + PrefsUtils.getPreference(CourseDetailsActivity.this, "currentMobile", ""));
                    // The lamp text is "示例课堂-" followed by the "currentMobile" preference;
                    // startMarqueeTape reads it back from playerConfig.
                    playerConfig.setHorseLamp(marqueeLamp);
                    // Status changes are delivered on the main thread; only STATE_PREPARED starts
                    // the marquee.
                    videoStatusSubscription = bjyvideoview.getObservableVideoStatus()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onPlayerStatusChanged);
                    downloadManager = DownloadManager.getInstance(CourseDetailsActivity.this);
                    containerLayout.setVisibility(View.VISIBLE);
                    // Breakpoint play on, looping and background audio off, tied to this
                    // activity's lifecycle, with definitions preferred in the listed order.
                    bjyvideoview.initPlayer(new VideoPlayerFactory.Builder()
                            .setSupportBackgroundAudio(false)
                            .setSupportLooping(false)
                            .setSupportBreakPointPlay(true)
                            .setContext(CourseDetailsActivity.this)
                            .setUserInfo(playerConfig.userName, playerConfig.userId)
                            .setPreferredDefinitions(new ArrayList<>(Arrays.asList(VideoDefinition.SHD, VideoDefinition.HD, VideoDefinition.SD, VideoDefinition._720P, VideoDefinition._1080P)))
                            .setLifecycle(getLifecycle())
                            .build());

                    // Back, rotate and keep-screen-on events from the player UI are routed to
                    // onComponentEvent.
                    bjyvideoview.setComponentEventListener((eventCode, bundle) -> onComponentEvent(eventCode, bundle));

                    String bjyVideoId = entity.getVideoId();
                    String videoToken = entity.getToken();
                    if (!TextUtils.isEmpty(bjyVideoId) && !TextUtils.isEmpty(videoToken)) {
                        // A finished download task for this video id plays the local file;
                        // otherwise the video plays online, on mobile data only when the "netWork"
                        // preference is true.
                        DownloadTask task = downloadManager.getTaskByVideoId(Long.parseLong(bjyVideoId));
                        if (task != null && task.getTaskStatus() == TaskStatus.Finish) {
                            // 检查是否下载过
                            //video has download, play local
                            bjyvideoview.setCustomTitle(entity.getSectionName()); // 设置课程标题
                            bjyvideoview.setupLocalVideoWithDownloadModel(task.getVideoDownloadInfo());
                        } else {
                            // 从网络获取数据
                            try {
                                // Exceptions thrown while setting up online playback are caught
                                // here and nothing is shown to the user.
                                boolean isPlay = (boolean) PrefsUtils.getPreference(CourseDetailsActivity.this, "netWork", false);
                                bjyvideoview.setCustomTitle(entity.getSectionName()); // 课程标题
                                bjyvideoview.setEnablePlayWithMobileNetwork(isPlay); // 非WIFI 是否可以播放视频
                                bjyvideoview.setupOnlineVideoWithId(Long.parseLong(bjyVideoId), videoToken);

                            } catch (Exception e) {
                                //视频id或token错误
                            }
                        }
                    }
                    // When the activity starts in landscape, the full-screen layout is applied at
                    // once, because no configuration change will arrive to do it.
                    if (landscape) {
                        requestLayout(true);
                    }
                    break;
            }
        }
    }

    // 请求视频布局
    public void requestLayout(boolean isfull) {
        // Full screen fills the parent; otherwise the width is the screen width and the height is
        // 9/16 of it in integer math, e.g. 1080 gives 9720 / 16 = 607.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bjyvideoview.getLayoutParams();
        if (isfull) {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            params.width = Utils.getScreenWidthPixels(CourseDetailsActivity.this);
            params.height = params.width * 9 / 16;
        }
        // After resizing, the player is sent the new full-screen flag, then the marquee restarts
        // so new lamps use the new container size.
        bjyvideoview.setLayoutParams(params);
        //把当前转向状态传递给 VideoView
        bjyvideoview.sendCustomEvent(-80006,
                BundlePool.obtain(isfull));
        cancelMarqueeTapeAnimation();
        startMarqueeTape();
    }

    // 视频布局
    private void adjustVideoLayout() {
        //视频宽高比例16:9
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bjyvideoview.getLayoutParams();
        // Same 16:9 calculation as the portrait branch of requestLayout, without notifying the
        // player or touching the marquee.
        params.width = Utils.getScreenWidthPixels(this);
        params.height = params.width * 9 / 16;
        bjyvideoview.setLayoutParams(params);
    }

    /**
     * 跑马灯
     */
    public final void startMarqueeTape() {
        // A player with the marquee disabled gets no timer at all.
        if (bjyvideoview.isDisableMarquee()) {
            return;
        }
        //如果视频配置中设置了跑马灯则以视频配置为主
        if (playerConfig.horseLamp != null && !TextUtils.isEmpty(playerConfig.horseLamp.value)) {
            // A non-empty lamp in the player config wins over the current marqueeLamp.
            marqueeLamp = playerConfig.horseLamp;
        }

        // 进行显示
        if (marqueeLamp != null && !TextUtils.isEmpty(marqueeLamp.value)) {
            //销毁之前的循环跑马灯
            LPRxUtils.dispose(marqueeSubscription);

            bjyvideoview.getVideoMarqueeInterval();
            bjyvideoview.getVideoMarqueeDuration();
            // The first tick fires at once and then every 40 seconds; each tick runs a 30-second
            // animation, so one lamp is gone about 10 seconds before the next appears, and LATEST
            // drops ticks the main thread has not handled yet.
            long period1 = 0;
            long period2 = 40;
            marqueeSubscription = Observable.interval(period1, period2, TimeUnit.SECONDS)
                    .toFlowable(BackpressureStrategy.LATEST)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onMarqueeTick);
        }
    }

    /**
     * 根据播放器状态，进行相应的回调
     */
    private void onPlayerStatusChanged(PlayerStatus playerStatus) throws Exception {
        // Only the prepared state matters; every other status is ignored.
        switch (playerStatus) {
            case STATE_PREPARED:
                startMarqueeTape();
                break;
            default:
                break;
        }
    }

    /**
     * 播放事件回调
     */
    private void onComponentEvent(int code, Bundle bundle) {
        // Back: in landscape it only returns to portrait, otherwise it closes the page. Rotate:
        // requests the opposite of the current landscape flag, and onConfigurationChanged later
        // updates that flag.
        switch (code) {
            case -80007:
                // 返回按钮
                if (landscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finishPage();
                }
                break;
            case -80006:
                // 切换横竖屏
                setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case -80003:
                // 保持屏幕常亮
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            default:
                break;

        }

    }

    /**
     * 设置播放器
     */
    public final void setupVideoView() {
        // The controller is bound to viewLayout and the cover view before the player gets the
        // controller and buffering indicators.
        mediaController.initConfig(viewLayout);
        mediaController.setAudioCoverView(polyvCoverView);
        auxiliaryVideoView.setPlayerBufferingIndicator(auxiliaryLoadingProgress);
        videoView.setMediaController(mediaController);
        videoView.setAuxiliaryVideoView(auxiliaryVideoView);
        videoView.setPlayerBufferingIndicator(loadingProgress);
        videoView.setOpenAd(true);
        videoView.setOpenTeaser(true);
        videoView.setOpenQuestion(true);
        videoView.setOpenSRT(true);
        // Turns on ads, teaser, questions, subtitles, preload, marquee, auto continue and gesture
        // detection on the player.
        videoView.setOpenPreload(true, 2);
        videoView.setOpenMarquee(true);
        videoView.setAutoContinue(true);
        videoView.setNeedGestureDetector(true);
        videoView.setSeekType(0);
        // Load timeout of 60 seconds and buffer timeout of 30 seconds; onVideoTimeout shows the
        // slow-loading toast.
        videoView.setLoadTimeoutSecond(false, 60);
        videoView.setBufferTimeoutSecond(false, 30);
        videoView.disableScreenCAP(CourseDetailsActivity.this, false);

        // onPreloadPlay is a static no-op, so preload playback triggers nothing here.
        videoView.setOnPreparedListener(this::onVideoPrepared); // 视频准备好事件
        videoView.setOnPreloadPlayListener(CourseDetailsActivity::onPreloadPlay); // 预加载播放事件
        ((PolyvVideoViewListenerEvent) videoView).setOnInfoListener(this::onPlayerInfo); // 视频状态信息监听
        // onPlay stores the course JSON only when the play record is empty, so the first play
        // after showCourseInfo records the course and later plays keep it; onCompletion clears the
        // record again.
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() { // 视频开始播放 停止播放 完成播放
            @Override
            public void onPlay() {
                polyvCoverView.startAnimation();
                String recordStr = (String) PrefsUtils.getPreference(CourseDetailsActivity.this, "playRecord" + appType + userId, "");
                if (TextUtils.isEmpty(recordStr)) {
                    //播放记录为空时，重新存入
                    String data = JsonUtils.toJson(course);
                    if (!TextUtils.isEmpty(data)) {
                        PrefsUtils.putPreference(CourseDetailsActivity.this, "playRecord" + appType + userId, data);
                    }
                }
            }

            @Override
            public void onPause() {
                // Checks the cover view for null before stopping its animation.
                if (polyvCoverView != null) {
                    polyvCoverView.stopAnimation();
                }
            }

            @Override
            public void onCompletion() {
                polyvCoverView.stopAnimation();
                PrefsUtils.putPreference(CourseDetailsActivity.this, "playRecord" + appType + userId, "");
            }
        });
        // 视频类型切换 三个状态监听
        videoView.setOnChangeModeListener(this::onChangeMode);
        // Timeouts show a toast, status codes below 60 show a toast, and play errors open the
        // error view.
        videoView.setOnVideoTimeoutListener(this::onVideoTimeout); // 超时监听
        videoView.setOnVideoStatusListener(this::onVideoStatusChanged); // 状态监听
        videoView.setOnVideoPlayErrorListener((IPolyvOnVideoPlayErrorListener2) this::onVideoPlayError); // 视频开启错误监听

        //******* BEGIN 亮度调节 *******
        videoView.setOnGestureLeftUpListener(this::increaseBrightness);

        // Left-side swipes change brightness in steps of 5, right-side swipes change volume in
        // steps of 10; both are clamped to 0–100.
        videoView.setOnGestureLeftDownListener(this::decreaseBrightness);
        //******* END 亮度调节 *******

        //******* BEGIN 音量调节 *******
        videoView.setOnGestureRightUpListener(this::increaseVolume);

        videoView.setOnGestureRightDownListener(this::decreaseVolume);

        //******* END 音量调节 *******

        //******* BEGIN 快进快退 *******
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                // While the controller is locked, swipes neither seek nor update the overlay.
                if (mediaController.isLocked()) {
                    return;
                }

                if (seekOffset == 0) {
                    seekOffset = videoView.getCurrentPosition();
                }

                // Each step moves 10000 position units back; from 25000 the callbacks give 15000,
                // 5000, then -5000 held at -1, and at the end -1 becomes 0, so the seek goes to 0.
                if (isEnd) {
                    if (seekOffset < 0) {
                        seekOffset = 0;
                    }
                    videoView.seekTo(seekOffset);
                    // A finished video is restarted after a backward seek.
                    if (videoView.isCompletedState()) {
                        videoView.start();
                    }
                    seekOffset = 0;
                } else {
                    seekOffset -= 10000;
                    if (seekOffset <= 0) {
                        seekOffset = -1;
                    }
                }
                // The overlay receives the running offset, including -1 while the swipe has passed
                // the start.
                progressView.showProgress(seekOffset, videoView.getDuration(), isEnd, false);
            }
        });

        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean isStart, boolean isEnd) {
                if (mediaController.isLocked()) {
                    return;
                }

                if (seekOffset == 0) {
                    seekOffset = videoView.getCurrentPosition();
                }

                if (isEnd) {
                    // Forward steps add 10000 and clamp to the duration; from 55000 in a 60000
                    // video, one step gives 60000.
                    if (seekOffset > videoView.getDuration()) {
                        seekOffset = videoView.getDuration();
                    }
                    // A finished video is sought and restarted only when the target is before the
                    // end; a swipe that ends exactly at the duration leaves it finished.
                    if (!videoView.isCompletedState()) {
                        videoView.seekTo(seekOffset);
                    } else if (videoView.isCompletedState() && seekOffset != videoView.getDuration()) {
                        videoView.seekTo(seekOffset);
                        videoView.start();
                    }
                    seekOffset = 0;
                } else {
                    seekOffset += 10000;
                    if (seekOffset > videoView.getDuration()) {
                        seekOffset = videoView.getDuration();
                    }
                }
                // The final true flag marks a forward swipe for the overlay, against false in the
                // left handler.
                progressView.showProgress(seekOffset, videoView.getDuration(), isEnd, true);
            }
        });
        //******* END 快进快退 *******
        videoView.setOnGestureClickListener(this::toggleMediaController);
        // Double tap toggles play or pause through onDoubleClick; long press gives double speed
        // through onLongTouchSpeed.
        videoView.setOnGestureDoubleClickListener(this::onDoubleClick);
        //长按二倍速
        videoView.setOnGestureLongTouchListener(this::onLongTouchSpeed);
    }

    // 开始准备播放
    private void onVideoPrepared() {
        // The controller fills its panel, and the seek overlay gets the duration as its maximum.
        mediaController.onPrepared(); // 准备好了 设置面板信息
        progressView.setViewMaxValue(videoView.getDuration()); // 最大进度
    }

    // 缓冲状态信息
    private boolean onPlayerInfo(int what, int extra) {
        // Returning true reports the info event as handled; only the buffering start and end codes
        // change the loading overlay.
        switch (what) {
            case 701:
                //媒体信息缓冲区开始
                touchSpeedLayout.setLoading(true);
                break;
            case 702:
                //媒体信息缓冲区结束
                videoView.isPausState(); // 查询是否为暂停状态
                touchSpeedLayout.setLoading(false);
                break;
        }
        return true;
    }

    /**
     * 按下播放暂停按钮
     */
    private void onDoubleClick() {
        // Ignored unless the player is in a playback state or ended with an exception, and ignored
        // while locked.
        if ((!videoView.isInPlaybackState() && !videoView.isExceptionCompleted()) || mediaController == null) {
            return;
        }
        if (mediaController.isLocked()) {
            return;
        }
        mediaController.playOrPause();
    }

    // 长按事件
    private void onLongTouchSpeed(boolean easttouch, boolean isEnd, boolean longEvent) {
        // When isEnd is true, the current speed is saved and 2x applied if it is below 2, the
        // video is playing and the controller is unlocked; when false, the saved speed returns and
        // the controller gets it times ten, e.g. 1.5 becomes 15.
        if (!isEnd) {
            videoView.setSpeed(speed); // 倍速
            mediaController.updateSpeed((int) (speed * 10)); // 配置
            touchSpeedLayout.hide(); // 隐藏布局
        } else {
            //记录当前倍速
            speed = videoView.getSpeed();
            if (speed < 2 && videoView.isPlaying() && !mediaController.isLocked()) {
                videoView.setSpeed(2f);
                touchSpeedLayout.show(); // 显示布局
            }
        }
    }

    /**
     * 控制面板开关
     */
    private void toggleMediaController(boolean easttouch, boolean isEnd) {
        // Taps show or hide the controller only while in a playback state or after an exception
        // end.
        if ((videoView.isInPlaybackState() || videoView.isExceptionCompleted()) && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
    }

    /**
     * 初始化播放错误的监听
     */
    public final void initPlayErrorListeners() {
        // Retry reloads through loadVideo; the route button opens the route view for the current
        // player.
        polyvPlayerPlayErrorView.setRetryPlayListener(this::retryPlay); // 重试播放
        polyvPlayerPlayErrorView.setShowRouteViewListener(this::showRouteView); // 切线路
    }

    public final void initRouteListener() {
        // Picking a route hides the error view and switches the player to that route.
        polyvPlayerPlayRouteView.setChangeRouteListener(this::switchRoute);
    }

    // 减小音量
    private void decreaseVolume(boolean easttouch, boolean isEnd) {
        if (mediaController.isLocked()) {
            return;
        }
        // Example: volume 5 minus 10 gives -5, clamped to 0; the overlay shows the clamped value.
        int volume = videoView.getVolume() - 10;
        if (volume < 0) {
            volume = 0;
        }
        videoView.setVolume(volume);
        volumeView.showVolume(volume, isEnd);
    }

    // 添加音量
    private void increaseVolume(boolean easttouch, boolean isEnd) {
        if (mediaController.isLocked()) {
            return;
        }
        // Example: volume 95 plus 10 gives 105, clamped to 100.
        int volume = videoView.getVolume() + 10;

        if (volume > 100) {
            volume = 100;
        }
        videoView.setVolume(volume);
        volumeView.showVolume(volume, isEnd);
    }

    // 降低亮度
    private void decreaseBrightness(boolean easttouch, boolean isEnd) {
        if (mediaController.isLocked()) {
            return;
        }
        // Brightness drops by 5 per callback and is clamped at 0.
        int brightness = videoView.getBrightness(CourseDetailsActivity.this) - 5;
        if (brightness < 0) {
            brightness = 0;
        }
        videoView.setBrightness(CourseDetailsActivity.this, brightness);
        lightView.showBrightness(brightness, isEnd);
    }

    /**
     * 添加亮度
     */
    private void increaseBrightness(boolean easttouch, boolean isEnd) {
        if (mediaController.isLocked()) {
            return;
        }
        // Brightness rises by 5 per callback and is capped at 100.
        int brightness = videoView.getBrightness(CourseDetailsActivity.this) + 5;
        if (brightness > 100) {
            brightness = 100;
        }
        videoView.setBrightness(CourseDetailsActivity.this, brightness);
        lightView.showBrightness(brightness, isEnd);
    }

    // 视频模式切换
    private void onChangeMode(String isMode) {
        // The cover view switches between audio and video presentation for the player's new mode.
        polyvCoverView.changeMode(videoView, isMode);
    }

    // 视频加载超时
    private void onVideoTimeout(int what, int extra) {
        showToast("视频加载速度缓慢，请切换到低清晰度的视频或调整网络");
    }

    // 播放状态变化
    private void onVideoStatusChanged(int status) {
        // Codes below 60 show a toast with the raw code; higher codes are ignored.
        if (status < 60) {
            showToast("状态错误 " + status);
        }
    }

    // 播放错误
    private boolean onVideoPlayError(int errorCode) {
        // Returning true marks the error as handled after the error view is shown with its code.
        polyvPlayerPlayErrorView.show(errorCode, videoView);
        return true;
    }

    /**
     * 跑马灯回调
     */
    private void onMarqueeTick(Long tick) throws Exception {
        // The tick count is unused; each tick shows the current marqueeLamp and replaces the
        // running animator.
        showHorseLamp(marqueeLamp, marqueeAnimator);
    }

    /**
     * view动画，展示跑马灯内容
     */
    public final void showHorseLamp(LPHorseLamp horseLamp, ObjectAnimator animator) {
        // A font size of 0 falls back to 16.
        if (horseLamp.fontSize == 0) {
            horseLamp.fontSize = 16;

        }
        // The animation runs across the screen width, while the container height bounds the
        // vertical position.
        int parentWidth = DisplayUtils.getScreenWidthPixels(this);
        int parentHeight = containerLayout.getHeight();

        // Cancelling the previous animation fires its cancel listener, which removes the older
        // TextView.
        if (animator != null) {
            animator.cancel();
        }
        TextView textView = new TextView(this);
        textView.setText(horseLamp.value);
        // White text at alpha round(255 × 0.3) = 77, then scaled again by the lamp's opacity
        // through the view alpha.
        textView.setTextColor(ColorUtils.setAlphaComponent(Color.parseColor("#FFFFFF"), Math.round(255 * 0.3f)));
        textView.setAlpha(horseLamp.opacity);
        textView.setTextSize(horseLamp.fontSize);
        textView.setLines(1);
        int padding = 10;
        textView.setPadding(2 * padding, padding, 2 * padding, padding);
        textView.setGravity(Gravity.CENTER);
        // The background uses the lamp's colour string at the same alpha of 77.
        textView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(horseLamp.backgroundColor), Math.round(255 * 0.3f)));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The view is measured before it is added; size[0] is its width and size[1] its height.
        int[] size = DisplayUtils.getUnDisplayViewSize(textView);

        // Random top margin in [0, parentHeight − textHeight): with a height of 600 and text 60
        // tall it falls between 0 and 539; text taller than the container sits at 0.
        if (parentHeight > size[1]) {
            layoutParams.topMargin = new Random().nextInt(parentHeight - size[1]);
        } else {
            layoutParams.topMargin = 0;
        }
        // A negative right margin equal to the text width places the view just past the right
        // edge.
        layoutParams.rightMargin = -size[0];

        containerLayout.addView(textView, layoutParams);

        // The view moves left by screen width plus its own width, so it leaves fully: 1080 + 300 =
        // 1380 over 30 seconds at constant speed.
        int totalWidth = parentWidth + size[0];
        animator = ObjectAnimator.ofFloat(textView, "translationX", -totalWidth);
        animator.setDuration(30000);
        animator.setInterpolator(new LinearInterpolator());
        // The view is removed on both end and cancel, so finished or interrupted lamps do not pile
        // up in the container.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                containerLayout.removeView(textView);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                containerLayout.removeView(textView);
            }
        });
        animator.start();
        marqueeAnimator = animator;
    }

    private void showRouteView() {
        polyvPlayerPlayRouteView.show(videoView);
    }

    private void retryPlay() {
        // Runs the full reset and network check in loadVideo again.
        loadVideo();
    }

    private void switchRoute(int routeId) {
        polyvPlayerPlayErrorView.hide();
        videoView.changeRoute(routeId);
    }

    private void startDownload(PolyvVideoVO vo) {
        // A null result from the info task means no download and a toast only.
        if (vo == null) {
            showToast("获取下载信息失败，请重试");
            return;
        }
        //默认2
        int bitrate = 2;
        List<PolyvBitRate> list = PolyvBitRate.getBitRateList(vo.getDfNum());
        if (null != list && list.size() > 0) {
            //默认获取第一个清晰度
            bitrate = list.get(0).getNum();
        }
        DownloadEntity entity = new DownloadEntity();
        //创建entity
        entity.setVid(vo.getVid());
        entity.setUserId(userId);
        entity.setSpeed(Video.HlsSpeedType.SPEED_1X.getName());
        entity.setSubjectId(course.getSubjectId());
        entity.setSubjectName(course.getSubjectName());
        entity.setCourseId(course.getCourseId());
        entity.setCourseName(course.getCourseName());
        entity.setParentId(course.getParentId());
        entity.setParentName(course.getParentName());
        entity.setSectionId(course.getSectionId());
        entity.setTitle(course.getSectionName());
        entity.setImageUrl(course.getVideoImg());
        entity.setAppType(appType);
        entity.setType("course"); // 课程
        entity.setDuration(vo.getDuration());
        // Total is the file size for the chosen bitrate; the progress listener later overwrites it
        // when the download succeeds.
        entity.setTotal(vo.getFileSize(bitrate));
        entity.setCourseSort(course.getCourseSort());
        entity.setParentSort(course.getParentSort());
        entity.setSectionSort(course.getSectionSort());
        entity.setFileSize(vo.getFileSizeMatchVideoType(bitrate, 1));
        entity.setBitrate(bitrate);
        entity.setFileType(1);
        entity.setAudioType("course");
        // The existing-row check matches user, vid, app type, type, course, file type and audio
        // type, so downloading the same video again only shows the queue toast.
        DownloadEntityDao downloadDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        //数据库查询有无记录
        DownloadEntity downLoadEntity = downloadDao.queryBuilder()
                .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                        DownloadEntityDao.Properties.Type.eq(entity.getType()),
                        DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()),
                        DownloadEntityDao.Properties.FileType.eq(entity.getFileType()),
                        DownloadEntityDao.Properties.AudioType.eq(entity.getAudioType()))
                .build()
                .unique();

        //获取下载实例
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vo.getVid(), bitrate, entity.getFileType());
        // The listener is attached even when a row already exists; only a new row is inserted and
        // the download started.
        downloader.setPolyvDownloadProressListener2(new DownloadProgressListener(this, entity));
        //查询到还没有下载记录
        if (downLoadEntity == null) {
            //保存下载信息到数据库
            downloadDao.insertWithoutSettingPk(entity);
            //开始下载
            downloader.start(this);
            // The toast names the cache folder from the string resources so the user knows where
            // to find the download.
            showToast("下载任务开始,快去" + getResources().getString(R.string.cache_folder) + "中查看吧!");
        } else {
            //已经在下载
            showToast("已在下载队列,请去" + getResources().getString(R.string.cache_folder) + "中查看!");
        }
    }

    /*
    播放课程视频
     */
    private void loadVideoWithNetworkCheck() {
        // Same test as checkNetworkAndDownload: without Wi-Fi and with the preference false, the
        // preview and settings dialog come back instead of playback.
        boolean netWifi = NetworkUtils.isWifiConnected(CourseDetailsActivity.this);
        boolean setNetWork = (boolean) PrefsUtils.getPreference(CourseDetailsActivity.this, "netWork", false);
        if (!netWifi && !setNetWork) {
            firstStartView.show(videoId);
            showMobileNetworkDialog();
        } else {
            videoView.setVid(videoId);
        }
    }

    /**
     * Static no-op used as the preload-play listener in setupVideoView.
     */
    public static void onPreloadPlay() {
        // 预加载播放时不做处理
    }
}
