/*
 * Shows a study section's reading text and its comments under an embedded player, and lets the
 * user queue the section's video or audio for offline caching. initData reads the StudyEntity
 * extra, marks the section learned when needed, wires the player, error and route views, asks the
 * presenter for course info, and stacks the text and comment fragments in one container with only
 * the text shown. When the presenter answers through onCourseLoaded, the course fields, the
 * network-dependent videoId and the cached-download flags are set, and playback is loaded for
 * bought or free-trial courses. The download buttons set the shared downloadType field, which
 * onDownloadClick, startDownload and the progress listener all read. Lifecycle callbacks forward
 * pause, resume, stop and destroy to the player.
 */
package com.lorvono.ydapp.study;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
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
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.module_base.entity.CourseEntity;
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
import com.lorvono.ydapp.study.fragments.StudyTextBookFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import database.session.DaoSession;
import database.DaoManager;
import video.polyv.GetVideoInfoTask;
import app.util4.DownloadErrorMessages;
import app.core.base.player.util.PermissionChecker;
import com.lorvono.module_base.entity.StudyEntity;
import core.app.common.study.textbook.StudyTextBookContract;
import core.app.common.study.textbook.StudyTextBookPresenter;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * 功能: 在线听课播放/文本播放
 */
public class StudyTextBookReadActivity extends BaseActivity<StudyTextBookPresenter> implements StudyTextBookContract.View{

    /**
     * Assigned by getPresenter, which also attaches this activity as the view; initData calls
     * markAsLearned and getCourseInfo on it.
     */
    public StudyTextBookPresenter presenter;

    /**
     * video view/容器布局
     */
    @BindView(R.id.view_layout) public RelativeLayout viewLayout;
    @BindView(R.id.auxiliary_loading_progress) public ProgressBar auxiliaryLoadingProgress;
    @BindView(R.id.polyv_auxiliary_video_view) public PolyvAuxiliaryVideoView auxiliaryVideoView;//辅助播放器
    @BindView(R.id.polyv_cover_view) public PolyvPlayerAudioCoverView polyvCoverView;//音频模式的封面
    /**
     * Main player: setupVideoView binds it to the controller, the auxiliary view and the buffering
     * indicator, and loadVideo releases it before giving it a new vid.
     */
    @BindView(R.id.polyv_video_view) public PolyvVideoView videoView;
    @BindView(R.id.loading_progress) public ProgressBar loadingProgress;
    /**
     * Seek overlay driven by the horizontal swipe gestures; its maximum is set to the video
     * duration in the prepared listener.
     */
    @BindView(R.id.polyv_player_progress_view) public PolyvPlayerProgressView progressView;
    @BindView(R.id.polyv_player_media_controller) public PolyvPlayerMediaController mediaController;
    @BindView(R.id.polyv_marquee_view)
    public PolyvMarqueeView marqueeView;
    @BindView(R.id.polyv_player_first_start_view)
    public PolyvPlayerPreviewView firstStartView;
    @BindView(R.id.polyv_player_touch_speed_layout) public PolyvTouchSpeedLayout touchSpeedLayout;//长按倍速播放提示
    @BindView(R.id.polyv_player_play_route_view) public PolyvPlayerPlayRouteView polyvPlayerPlayRouteView;//线路选择显示view
    @BindView(R.id.polyv_player_play_error_view) public PolyvPlayerPlayErrorView polyvPlayerPlayErrorView;
    @BindView(R.id.polyv_player_light_view) public PolyvPlayerLightView lightView; //亮度view
    @BindView(R.id.polyv_player_volume_view) public PolyvPlayerVolumeView volumeView; //声音调节 view

    /**
     * 刷新试听
     */
    @BindView(R.id.refresh_play_layout) public LinearLayout refreshPlayLayout;
    //视频下载
    @BindView(R.id.video_down_layout)
    public LinearLayout videoDownLayout;
    @BindView(R.id.down_video_image)
    public ImageView downVideoImage;
    @BindView(R.id.down_video_text)
    public TextView downVideoText;
    //音频下载
    @BindView(R.id.audio_down_layout)
    public LinearLayout audioDownLayout;
    @BindView(R.id.down_audio_image)
    public ImageView downAudioImage;
    @BindView(R.id.down_audio_text)
    public TextView downAudioText;

    /**
     * 试听
     */
    @BindView(R.id.audition_layout)
    public LinearLayout auditionLayout;
    @BindView(R.id.play_number)
    public TextView playNumber;//播放次数
    @BindView(R.id.liji_buy)
    public TextView lijiBuy;

    /**
     * 切换
     */
    @BindView(R.id.change_view) public TextView changeView;
    /**
     * transaction is replaced by a fresh one on each tab switch in onClick; both fragments live in
     * R.id.frameLayout and only one is shown at a time.
     */
    public FragmentManager fragmentManager;
    public FragmentTransaction transaction;
    public StudyTextBookFragment studyFragment;//文本
    public CourseCommentFragment commentFragment;//评论

    /**
     * 参数
     */
    public StudyEntity studyEntity;
    /**
     * Stays null until onCourseLoaded gets a non-null course; both download clicks return early
     * while it is null.
     */
    public CourseEntity courseEntity;
    /**
     * Chosen in onCourseLoaded from the Wi-Fi or mobile URL, and used both as the player vid and
     * as the Vid key of every download lookup.
     */
    public String videoId;
    public boolean isOk;//是否购买
    public boolean freeFlag;//是否免费试听
    public int freeTime = 0;//免费试听时长
    public int startTime = -1;//免费开始时间
    /**
     * Speed saved when a long press starts and put back when it ends.
     */
    public float playSpeed;//播放速度值
    /**
     * Holds the result of videoView.onActivityStop from onStop; onResume resumes the player only
     * when it is true.
     */
    public boolean wasPlayingOnStop = false;//停止播放记录播放状态
    /**
     * Pending seek target in milliseconds during a horizontal swipe; 0 means no swipe is pending,
     * so the next swipe event reloads it from the current position.
     */
    public int playPosition = 0;//快进时的进度
    public int downloadType;//0-视频,1-音频
    /**
     * Starts at 2; startDownload overwrites it from the video's bitrate list before creating the
     * download row and downloader.
     */
    public int bitrate = 2;//码率

    /**
     * Posts a StudyCardEntity with the refresh flag on the default EventBus, so any subscriber to
     * that event can reload its card.
     */
    @Override
    public void onCardRefresh() {
        BaseEvent.StudyCardEntity studyCardEntity = new BaseEvent.StudyCardEntity();
        studyCardEntity.setCardRefresh(true);
        EventBus.getDefault().post(studyCardEntity);
    }

    /**
     * Sets up the screen once; when the entity extra is missing it toasts and finishes without
     * wiring the player or fragments.
     */
    @Override
    public void initData() {
        //沉浸式设置
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from Lollipop on, hence the version check.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
        // The cast needs change_view's background to be a GradientDrawable; the stroke is removed
        // and the fill set to the main colour.
        GradientDrawable updateDrawable = (GradientDrawable) changeView.getBackground();
        updateDrawable.setStroke(0, 0);
        updateDrawable.setColor(ContextCompat.getColor(this, R.color.color_main));
        // getExtras() must be non-null, so the launching Intent has to carry extras; a missing
        // "entity" key gives null and takes the else branch.
        studyEntity = (StudyEntity) getIntent().getExtras().getSerializable("entity");
        if (studyEntity != null) {
            if (!studyEntity.isIsDone2()){
                //读文档进入时需要记录已学习
                presenter.markAsLearned(userId, studyEntity.getId());
            }
            // Listeners are wired before getCourseInfo is sent, so they are in place when
            // onCourseLoaded calls loadVideo.
            setupVideoView();
            setupErrorView();
            setupRouteView();
            PermissionChecker.initScreen(this);
            // Starts in the non-fullscreen layout.
            mediaController.exitFullScreen();
            //获取课程信息
            presenter.getCourseInfo(userId, studyEntity.getCourseSectionId());
            if (studyFragment == null){
                studyFragment = new StudyTextBookFragment();
            }
            if (null == commentFragment) {
                commentFragment = new CourseCommentFragment();
                Bundle bundle = new Bundle();
                bundle.putString("courseId", studyEntity.getCourseSectionId());
                bundle.putString("classType", "studyTextBookReadActivity");
                commentFragment.setArguments(bundle);
            }
            fragmentManager = getSupportFragmentManager();
            transaction =  fragmentManager.beginTransaction();
            // Both fragments are added up front with comments hidden, so later switches in onClick
            // only toggle visibility and each fragment keeps its state.
            transaction.add(R.id.frameLayout, studyFragment).add(R.id.frameLayout, commentFragment);
            transaction.show(studyFragment).hide(commentFragment).commit();
        }else {
            showToast("数据为空");
            finish();
        }
    }

    /**
     * A null course is ignored, which leaves no playback and leaves the download buttons returning
     * early.
     */
    @Override
    public void onCourseLoaded(CourseEntity courseEntity) {
        if (courseEntity != null){
            this.courseEntity = courseEntity;
            // The audition panel is hidden first and only shown again in the not-bought, not-free
            // branch below.
            auditionLayout.setVisibility(View.GONE);
            playNumber.setText(courseEntity.getPlayNum() + "次");
            freeFlag = false;
            freeTime = courseEntity.getFreeTime();
            startTime = courseEntity.getStartTime();
            // On Wi-Fi the normal URL is used, otherwise the mobile one; an empty result later
            // makes loadVideo toast and stop.
            if (NetworkUtils.isWifiConnected(this)){
                videoId = courseEntity.getVideoUrl();
            }else {
                videoId = courseEntity.getMobileVideoUrl();
            }
            //视频缓存
            DownloadEntity vedioEntity = queryDownloadEntity(courseEntity, 0);
            if (vedioEntity != null) {
                // A row counts as fully cached only when percent equals total; onDownloadSuccess
                // writes the same value to both.
                if (vedioEntity.getPercent() == vedioEntity.getTotal()){
                    downVideoImage.setSelected(true);
                    downVideoText.setSelected(true);
                }
            }
            //音频缓存
            DownloadEntity audioEntity = queryDownloadEntity(courseEntity, 1);
            if (audioEntity != null) {
                if (audioEntity.getPercent() == audioEntity.getTotal()){
                    downAudioImage.setSelected(true);
                    downAudioText.setSelected(true);
                }
            }
            isOk = courseEntity.isIsOk();
            freeFlag = courseEntity.isFreeFlag();
            // Bought plays with the preview; not bought and not free shows the audition panel and
            // hides the controller; not bought but free also plays. Example: isOk false and
            // freeFlag true takes the last branch.
            if (isOk) {
                //加载播放视频
                loadVideo(true);
            }else if (!freeFlag){
               auditionLayout.setVisibility(View.VISIBLE);
               refreshPlayLayout.setVisibility(View.GONE);
               if (mediaController != null){
                   mediaController.hide();
               }
            } else {
                //加载播放视频
                loadVideo(true);
            }
        }
    }

    /**
     * Builds a new presenter on every call, attaches this view, and stores it in the presenter
     * field before returning it.
     */
    @Override
    public StudyTextBookPresenter getPresenter() {
        presenter = new StudyTextBookPresenter();
        presenter.attachView(this);
        return presenter;
    }

    public StudyEntity getStudyEntity() {
        return studyEntity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_text_book_read;
    }

    /**
     * The activity itself is the click listener, and onClick routes by view id; the controller's
     * finish callback closes the activity.
     */
    @Override
    public void initView() {
        mediaController.setOnFinishActivityListener(()->{
            finish();
        });
        changeView.setOnClickListener(this);
        //下载
        videoDownLayout.setOnClickListener(this);
        audioDownLayout.setOnClickListener(this);
    }

    /**
     * 加载视频
     * @param usePreview 是否先显示预览页
     */
    public void loadVideo(boolean usePreview) {
        // Returns before touching the player when videoId is empty, for example when the course
        // has no URL for the current network type.
        if (TextUtils.isEmpty(videoId)) {
            showToast("视频地址为空");
            return;
        }
        // Releases the old playback and hides every overlay and indicator so a reload or retry
        // starts from a blank player.
        videoView.release();
        mediaController.hide();
        loadingProgress.setVisibility(View.GONE);
        auxiliaryVideoView.hide();
        auxiliaryLoadingProgress.setVisibility(View.GONE);
        progressView.hide();
        // Without a preview the vid is set at once; this is the path the error view's retry takes.
        if (!usePreview) {
            videoView.setVid(videoId);
        } else {
            // The preview callback checks the network when the user starts playback: on Wi-Fi, or
            // with the "netWork" preference true, it plays; otherwise it shows the preview again
            // and offers the settings dialog.
            firstStartView.setCallback(() -> {
                if (NetworkUtils.isWifi(this) || (boolean)PrefsUtils.getPreference(this, "netWork", false)) {
                    videoView.setVid(videoId);
                } else {
                    firstStartView.show(videoId);
                    showNetworkSettingDialog();
                }
            });
            firstStartView.show(videoId);
        }
        // In video priority mode the audio cover is not needed, so it is hidden.
        if ("video".equals(videoView.getPriorityMode())) {
            polyvCoverView.hide();
        }
    }

    /**
     * 讲义显示时更新评论数
     * @param count
     */
    public void updateCommentCount(int count) {
        // Retitles only while the text tab is visible; with comments shown the button holds the
        // text-tab label instead. studyFragment is non-null whenever initData got an entity.
        if (studyFragment.isVisible()) {
            changeView.setText("评论(" + count + ")");
        }
    }

    /**
     * 非WIFI且未允许移动网络时提示去设置
     */
    private void showNetworkSettingDialog() {
        // The positive button opens SystemActivity; the negative one just closes the dialog, so
        // the play or download attempt is dropped.
        new MaterialDialog.Builder(this)
                .content("未设置非WIFI状态下播放或下载课程,是否去设置?")
                .positiveText("设置").negativeText("取消")
                .onPositive((dialog, which) -> {
                    Intent intent = new Intent(this, SystemActivity.class);
                    startActivity(intent);
                }).show();
    }

    /**
     * 隐藏fragment
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks let onClick call this before either fragment exists.
        if (studyFragment != null) {
            transaction.hide(studyFragment);
        }
        if (commentFragment != null) {
            transaction.hide(commentFragment);
        }
    }

    /**
     * 查询下载
     * @param entity
     * @return
     */
    private DownloadEntity queryDownloadEntity(CourseEntity entity, int fileType){
        // Clearing the session's entity cache first makes the query read current rows, such as the
        // percent written by the download listener, instead of previously loaded objects.
        DaoSession daoHelper = DaoManager.getInstance().getDaoSession();
        daoHelper.clear();
        // Matches on user, app type, "study", course, section, vid, file type and an audio type
        // that is empty for video (0) and "study" for audio (1); unique() returns null when
        // nothing matches.
        DownloadEntity downloadEntity = daoHelper.getDownloadEntityDao().queryBuilder()
                .where(DownloadEntityDao.Properties.UserId.eq(userId),
                        DownloadEntityDao.Properties.AppType.eq(appType),
                        DownloadEntityDao.Properties.Type.eq("study"),
                        DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()),
                        DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId()),
                        DownloadEntityDao.Properties.Vid.eq(videoId),
                        DownloadEntityDao.Properties.FileType.eq(fileType),
                        DownloadEntityDao.Properties.AudioType.eq(fileType == 0?"":"study")
                )
                .build()
                .unique();
        return downloadEntity;
    }

    /**
     * 点击下载
     */
    private void onDownloadClick(){
        // Complete row: mark the matching button selected; incomplete row: tell the user it is
        // already queued; no row: start a new download.
        DownloadEntity downloadEntity = queryDownloadEntity(courseEntity, downloadType);
        if (downloadEntity != null) {
            if(downloadEntity.getPercent() == downloadEntity.getTotal()){
                if (downloadType == 0){
                    downVideoText.setSelected(true);
                    downVideoImage.setSelected(true);
                }else {
                    downAudioText.setSelected(true);
                    downAudioImage.setSelected(true);
                }
            }
            else{
                showToast("已在下载队列,请去" + getResources().getString(R.string.offline_cache) + "中查看!");
            }
        }
        else{
            startDownload();
        }
    }

    /**
     * 下载
     */
    private void startDownload(){
        // Downloads are blocked off Wi-Fi unless the "netWork" preference is true, in which case
        // the settings dialog is offered instead.
        if(!NetworkUtils.isWifi(this) && !(boolean) PrefsUtils.getPreference(this, "netWork", false)){
            showNetworkSettingDialog();
            return;
        }
        //获取视频信息
        new GetVideoInfoTask(videoInfo -> {
            // The task returns its result to this callback; a null result means the video info
            // could not be fetched, so nothing is queued.
            if (videoInfo == null) {
                showToast("获取下载信息失败，请重试");
            } else {
                // When the list is null or empty, the previous bitrate value (2 at first) is kept.
                List clist = PolyvBitRate.getBitRateList(videoInfo.getDfNum());
                if (clist != null && clist.size() > 0) {
                    if (downloadType == 0){
                        // 依次取码率, 遇到 2 停止, 否则保留最后一个
                        Iterator iterator = clist.iterator();
                        // For video the loop stops at bitrate 2 if present, otherwise keeps the
                        // last entry; for example numbers 1,2,3 give 2 and 1,3 give 3.
                        while (iterator.hasNext()) {
                            PolyvBitRate vo = (PolyvBitRate) iterator.next();
                            bitrate = vo.getNum();
                            if (bitrate == 2) {
                                break;
                            }
                        }
                    }else {
                        // Audio always takes the first bitrate in the list.
                        bitrate = ((PolyvBitRate) clist.get(0)).getNum();
                    }
                }
                DownloadEntity downloadEntity = new DownloadEntity();
                downloadEntity.setVid(videoInfo.getVid());
                downloadEntity.setAppType(appType);
                downloadEntity.setType("study");
                downloadEntity.setUserId(userId);
                downloadEntity.setCourseName(courseEntity.getCourseName());
                downloadEntity.setCourseId(courseEntity.getCourseId());
                downloadEntity.setTitle(courseEntity.getSectionName());
                downloadEntity.setSectionId(courseEntity.getSectionId());
                downloadEntity.setImageUrl(courseEntity.getVideoImg());
                downloadEntity.setDuration(videoInfo.getDuration());
                // File size and total both come from the size matching the chosen bitrate and file
                // type, so the row is complete once percent reaches this total.
                downloadEntity.setFileSize(videoInfo.getFileSizeMatchVideoType(bitrate, downloadType));
                downloadEntity.setTotal(videoInfo.getFileSizeMatchVideoType(bitrate, downloadType));
                downloadEntity.setBitrate(bitrate);
                downloadEntity.setSpeed(Video.HlsSpeedType.SPEED_1X.getName());
                downloadEntity.setCourseSort(courseEntity.getCourseSort());
                downloadEntity.setParentSort(courseEntity.getParentSort());
                downloadEntity.setSectionSort(courseEntity.getSectionSort());
                downloadEntity.setFileType(downloadType);
                // Only audio rows get the "study" audio type, matching what queryDownloadEntity
                // filters on for fileType 1.
                if (downloadType == 1){
                    downloadEntity.setAudioType("study");
                }
                // This duplicate check filters on user, vid, app type, course, file type and audio
                // type, without the type and section filters that queryDownloadEntity uses.
                DownloadEntityDao downloadDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
                //根据不同的用户id + 课程id + vid + 文件类型 从而获取数据库中不同的数据
                DownloadEntity queryEntity = downloadDao.queryBuilder().where(
                        DownloadEntityDao.Properties.UserId.eq(downloadEntity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(downloadEntity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(downloadEntity.getAppType()),
                        DownloadEntityDao.Properties.CourseId.eq(downloadEntity.getCourseId()),
                        DownloadEntityDao.Properties.FileType.eq(downloadType),
                        DownloadEntityDao.Properties.AudioType.eq(downloadEntity.getAudioType())
                ).build().unique();
                // The downloader for this vid, bitrate and file type gets a fresh progress
                // listener even when the row already exists.
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(videoInfo.getVid(), bitrate, downloadType);
                downloader.setPolyvDownloadProressListener2(new DownloadProgressListener(this, downloadEntity));
                // Insert and start only when no matching row exists; otherwise the user is told it
                // is already queued.
                if (queryEntity == null) {
                    downloadDao.insertWithoutSettingPk(downloadEntity);
                    downloader.start(this);
                    showToast("下载任务开始,快去" + getResources().getString(R.string.offline_cache) + "中查看吧!");
                }else {
                    showToast("已在下载队列,请去" + getResources().getString(R.string.offline_cache) + "中查看!");
                }
            }

        }).execute(videoId);
    }

    /**
     * Inner class so it can reach this activity's download buttons; the context is held weakly and
     * used only for the failure toast.
     */
    public class DownloadProgressListener implements IPolyvDownloaderProgressListener2 {
        public WeakReference<Context> contextRef;
        public DownloadEntity entity;
        public DownloadEntityDao entityDao;
        /**
         * Last total reported by onDownload; stored as both percent and total on success.
         */
        public long downloaded;
        /**
         * Row found on the first success and reused for later ones.
         */
        public DownloadEntity cachedEntity;

        public DownloadProgressListener(Context context, DownloadEntity entity) {
            this.contextRef = new WeakReference<>(context);
            this.entity = entity;
            this.entityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        @Override
        public void onDownload(long current, long total) {
            // Keeps the reported total rather than the current amount, so the value written on
            // success is the full size.
            downloaded = total;
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason error) {
            // The message depends on both the error type and the file type; no toast is shown once
            // the context has been collected.
            String toast = DownloadErrorMessages.getMessage(error.getType(), entity.getFileType());
            if (contextRef.get() != null) {
                Toast.makeText(contextRef.get(), toast, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onDownloadSuccess(int bitrate) {
            // Zero is raised to 1 before it is stored, so a success never writes a zero size.
            if (downloaded == 0) {
                downloaded = 1;
            }
            if (cachedEntity == null) {
                cachedEntity = entityDao
                        .queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()),
                                DownloadEntityDao.Properties.FileType.eq(entity.getFileType()),
                                DownloadEntityDao.Properties.AudioType.eq(entity.getAudioType())
                        )
                        .build().unique();
            }
            // No matching row, for example after it was deleted, means nothing is updated.
            if (cachedEntity == null) {
                return;
            }
            cachedEntity.setPercent(downloaded);
            cachedEntity.setTotal(downloaded);
            entityDao.update(cachedEntity);
            // File type 0 marks the video button, any other the audio button; the view null checks
            // guard callbacks arriving without bound views.
            if (entity.getFileType() == 0){
                if (downVideoText != null && downVideoImage != null){
                    downVideoImage.setSelected(true);
                    downVideoText.setSelected(true);
                }
            }else {
                if (downAudioText != null && downAudioImage != null){
                    downAudioImage.setSelected(true);
                    downAudioText.setSelected(true);
                }
            }
        }
    }

    //加载切换线路
    private void setupRouteView(){
        // Choosing a route hides the error view before switching the player to that route id.
        polyvPlayerPlayRouteView.setChangeRouteListener(new PolyvPlayerPlayRouteView.IChangeRouteListener() {
            @Override
            public void changeRoute(int routeId) {//routeId-线路id
                polyvPlayerPlayErrorView.hide();
                videoView.changeRoute(routeId);
            }
        });
    }

    //加载错误界面
    private void setupErrorView(){
        // Retry reloads without the preview, so the vid is set straight away.
        polyvPlayerPlayErrorView.setRetryPlayListener(new PolyvPlayerPlayErrorView.IRetryPlayListener() {
            @Override
            public void onRetry() {//重新播放
                loadVideo(false);
            }
        });
        polyvPlayerPlayErrorView.setShowRouteViewListener(new PolyvPlayerPlayErrorView.IShowRouteViewListener() {
            @Override
            public void onShow() {//显示线路
                polyvPlayerPlayRouteView.show(videoView);
            }
        });
    }

    //加载播放view
    private void setupVideoView() {
        // The controller is bound to the layout and audio cover before the video view takes it as
        // its controller.
        mediaController.initConfig(viewLayout);
        // 绑定音频封面
        mediaController.setAudioCoverView(polyvCoverView);
        mediaController.enableController(true);
        // 设置缓冲buffer
        auxiliaryVideoView.setPlayerBufferingIndicator(auxiliaryLoadingProgress);
        // 绑定视频view
        videoView.setMediaController(mediaController);
        videoView.setAuxiliaryVideoView(auxiliaryVideoView);
        videoView.setPlayerBufferingIndicator(loadingProgress);

        // 设置开启视频广告
        videoView.setOpenAd(true);
        // 设置开启视频预告
        videoView.setOpenTeaser(true);
        // 设置开启视频问答
        videoView.setOpenQuestion(true);
        // 设置开启字幕
        videoView.setOpenSRT(true);
        // 设置开启预加载
        videoView.setOpenPreload(true, 2);
        // Marquee display is switched on alongside the other player features.
        videoView.setOpenMarquee(true);
        // 设置开启自动续播
        videoView.setAutoContinue(true);
        // 设置开启手势识别
        videoView.setNeedGestureDetector(true);
        // 设置视频准备完成监听器
        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(() -> {
            // The progress overlay needs the duration, which is only known once the video is
            // prepared.
            mediaController.onPrepared();
            progressView.setViewMaxValue(videoView.getDuration());
        });
        // 设置预播放页播放器准备完成监听器
        videoView.setOnPreloadPlayListener(() -> {
            //忽略
        });
        ((PolyvVideoViewListenerEvent) videoView).setOnInfoListener((what, extra) -> {
            // 701: 开始缓冲, 702: 缓冲结束
            switch (what) {
                case 701:
                    touchSpeedLayout.setLoading(true);
                    break;
                case 702:
                    videoView.isPausState();
                    touchSpeedLayout.setLoading(false);
                    break;
            }
            return true;
        });
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onCompletion() {
                polyvCoverView.stopAnimation();
            }
            @Override
            public void onPause() {
                if (polyvCoverView != null) {
                    polyvCoverView.stopAnimation();
                }
            }
            @Override
            public void onPlay() {
                polyvCoverView.startAnimation();
            }
        });
        videoView.setOnChangeModeListener(mode -> polyvCoverView.changeMode(videoView, mode));
        videoView.setOnVideoTimeoutListener((what, extra) ->
                Toast.makeText(StudyTextBookReadActivity.this, "视频加载速度缓慢，请切换到低清晰度的视频或调整网络", Toast.LENGTH_LONG).show());
        videoView.setOnVideoStatusListener(status -> {
            if (status < 60) {//状态码小于60是视频状态错误提示
                showToast("状态错误 " + status);
            }
        });
        // Any play error shows the error view with that code, from which the user can retry or
        // pick a route.
        videoView.setOnVideoPlayErrorListener((IPolyvOnVideoPlayErrorListener2) errorCode -> {
            polyvPlayerPlayErrorView.show(errorCode, videoView);
            return true;
        });
        // 设置手势监听器
        videoView.setOnGestureLeftUpListener((start, end) -> {
            // Gestures do nothing while the controller is locked.
            if(mediaController.isLocked()){
                return;
            }
            // Brightness moves in steps of 5, clamped to 0..100; for example 98 + 5 becomes 100.
            int brightness = videoView.getBrightness(StudyTextBookReadActivity.this) + 5;
            if(brightness > 100)
                brightness = 100;
            videoView.setBrightness(StudyTextBookReadActivity.this, brightness);
            lightView.showBrightness(brightness, end);
        });
        videoView.setOnGestureLeftDownListener((start, end) -> {
            if(mediaController.isLocked()){
                return;
            }
            int brightness = videoView.getBrightness(StudyTextBookReadActivity.this) - 5;
            if(brightness < 0)
                brightness = 0;
            videoView.setBrightness(StudyTextBookReadActivity.this, brightness);
            lightView.showBrightness(brightness, end);
        });

        videoView.setOnGestureRightUpListener((start, end) -> {
            if(mediaController.isLocked()){
                return;
            }
            // Volume moves in steps of 10, clamped to 0..100; for example 95 + 10 becomes 100.
            int volume = videoView.getVolume() + 10;
            if(volume > 100){
                volume = 100;
            }
            videoView.setVolume(volume);
            volumeView.showVolume(volume, end);
        });

        videoView.setOnGestureRightDownListener((start, end) -> {
            if(mediaController.isLocked()){
                return;
            }
            int volume = videoView.getVolume() - 10;
            if(volume < 0){
                volume = 0;
            }
            videoView.setVolume(volume);
            volumeView.showVolume(volume, end);
        });

        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean updatePosition, boolean down) {
                if (mediaController.isLocked()) {//锁屏
                    return;
                }

                // Backward seek: each move steps back 10 s, and a result at or below zero becomes
                // -1 so it is not mistaken for the "not seeded" 0. On release a negative value is
                // clamped to 0, seeked, and the field is reset. Example: from 25000 ms three moves
                // give 15000, 5000, -1, and release seeks to 0.
                if (playPosition == 0) {
                    playPosition = videoView.getCurrentPosition();
                }

                if (down) {
                    if (playPosition < 0) {
                        playPosition = 0;
                    }
                    videoView.seekTo(playPosition);
                    // Seeking after completion does not resume by itself, so playback is started
                    // again.
                    if (videoView.isCompletedState()) {
                        videoView.start();
                    }
                    playPosition = 0;
                } else {
                    playPosition -= 10000;
                    if (playPosition <= 0)
                        playPosition = -1;
                }
                progressView.showProgress(playPosition, videoView.getDuration(), down, false);
            }
        });

        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean updatePosition, boolean up) {
                if (mediaController.isLocked()) {
                    return;
                }
                // Forward seek: each move adds 10 s, capped at the duration. Example: duration
                // 60000, position 55000 gives 60000 after one move.
                if (playPosition == 0) {
                    playPosition = videoView.getCurrentPosition();
                }
                if (up) {
                    if (playPosition > videoView.getDuration()) {
                        playPosition = videoView.getDuration();
                    }
                    if (!videoView.isCompletedState()) {
                        videoView.seekTo(playPosition);
                    } else if (videoView.isCompletedState() && playPosition != videoView.getDuration()) {
                        videoView.seekTo(playPosition);
                        videoView.start();
                    }
                    playPosition = 0;
                } else {
                    playPosition += 10000;
                    if (playPosition > videoView.getDuration())
                        playPosition = videoView.getDuration();
                }

                progressView.showProgress(playPosition, videoView.getDuration(), up, true);
            }
        });
        // Taps toggle the controller only while a video is in a playback state.
        videoView.setOnGestureClickListener((start, end) -> {
            if (videoView.isInPlaybackState()) {
                if (mediaController != null) {
                    if(mediaController.isShowing()){
                        mediaController.hide();
                    }else{
                        mediaController.show();
                    }
                }
            }
        });
        // Double tap plays or pauses, also after an abnormal completion, unless the controller is
        // locked.
        videoView.setOnGestureDoubleClickListener(() -> {
            if (videoView.isInPlaybackState() || videoView.isExceptionCompleted()) {
                if (mediaController != null && !mediaController.isLocked()) {
                    mediaController.playOrPause();
                }
            }
        });
        //设置长按倍速播放监听器
        videoView.setOnGestureLongTouchListener((touching, touchStart, touchEnd) -> {
            //手指按下
            if(touchStart){
                // On press the current speed is saved and raised to 2x only when it is below 2,
                // the video is playing and the controller is unlocked.
                playSpeed = videoView.getSpeed();
                if(playSpeed < 2 && videoView.isPlaying() && !mediaController.isLocked()){
                    videoView.setSpeed(2);
                    touchSpeedLayout.show();
                }
            }else{//手指放开
                // On release the saved speed is always restored and the controller is given it
                // times ten, for example 1.5 becomes 15.
                videoView.setSpeed(playSpeed);
                mediaController.updateSpeed((int) (playSpeed * 10));
                touchSpeedLayout.hide();
            }
        });
    }

    /**
     * BaseActivity's handler runs first, then clicks are routed by view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId){
            case R.id.audio_down_layout://音频下载
                if (courseEntity == null){
                    return;
                }
                // downloadType must be set before onDownloadClick, since the lookup, bitrate
                // choice and row all depend on it.
                downloadType = 1;
                onDownloadClick();
                break;
            case R.id.video_down_layout://视频下载
                if (courseEntity == null){
                    return;
                }
                downloadType = 0;
                onDownloadClick();
                break;
            case R.id.change_view:
                // A new transaction is needed per switch because a committed one cannot be reused.
                transaction = fragmentManager.beginTransaction();
                hideFragments(transaction);
                // hideFragments only queues the hide, so this check still sees which tab was
                // showing before the switch.
                if (studyFragment.isVisible()){
                    if (commentFragment == null){
                        commentFragment = new CourseCommentFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId", studyEntity.getCourseSectionId());
                        bundle.putString("classType", "studyTextBookReadActivity");
                        commentFragment.setArguments(bundle);
                        transaction.add(R.id.frameLayout, commentFragment);
                    }else {
                        transaction.show(commentFragment);
                    }
                    // With comments shown the button offers the way back to the text.
                    changeView.setText("讲义");
                }else {
                    if (studyFragment == null){
                        studyFragment = new StudyTextBookFragment();
                        transaction.add(R.id.frameLayout, studyFragment);
                    }else {
                        transaction.show(studyFragment);
                    }
                    // The button shows the comment total from the comment fragment, which must
                    // exist at this point.
                    changeView.setText("评论(" + commentFragment.getTotalCount() + ")");
                }
                transaction.commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Landscape goes fullscreen and portrait clears the flag, reading the current orientation
        // from resources.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroy() {
        // The player and controller are torn down before the activity's own destroy runs.
        videoView.destroy();
        mediaController.destroy();
        firstStartView.hide();
        polyvCoverView.hide();
        super.onDestroy();
    }

    //全屏状态下返回键退出全屏
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back leaves fullscreen and consumes the key instead of closing the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK && PermissionChecker.isLandscape(this)){
            if(mediaController != null) {
                mediaController.exitFullScreen();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the controller stops playback when the activity leaves the foreground.
        mediaController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only if it was playing when the activity stopped; the controller is
        // told about the resume either way.
        if (wasPlayingOnStop) {
            videoView.onActivityResume();
        }

        mediaController.onActivityResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves whether the player was playing so onResume can decide to resume it.
        wasPlayingOnStop = videoView.onActivityStop();
    }
}
