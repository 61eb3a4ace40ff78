/*
 * Shows the section list of one course and lets the user download a section's video, unlock a
 * section by sharing, or open its details or shop page. Sections arrive from the presenter in
 * showSections, which joins them with the user's saved download rows keyed by section id so the
 * adapter can mark downloaded items. A tap on a download layout goes to the presenter's access
 * check, and onCourseAccess then picks a path by platform. Platform 0 fetches Polyv video info,
 * chooses a bitrate, inserts the row and starts the downloader. Platform 1 requests a
 * DownloadManager task and inserts the row once the task arrives. Share results come back through
 * onActivityResult and onResult and are reported to the server, which lowers the lock's remaining
 * count.
 */
package com.lorvono.ydapp.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.playback.util.LPRxUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.course.adapters.CourseSectionAdapter;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.main.ShareWebActivity;
import com.lorvono.ydapp.my.SystemActivity;
import com.lorvono.ydapp.shop.ShopDetailsActivity;

import app.util.DeviceInfo;
import app.util.NetworkUtils;
import app.util.PrefsUtils;

import course.detail.CourseDetailContract;
import course.detail.CourseDetailPresenter;

import app.util4.DownloadErrorMessages;
import app.dialog2.ConfirmDialog;
import dialogs.BaseActionDialog;
import api2.ApiConfig;
import api2.ApiObserver;
import api2.LoggingApiClient;
import database.DaoManager;
import video.polyv.GetVideoInfoTask;
import delegate.ActivityDelegate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 课程
 */
public class CourseSectionActivity extends BaseMvpActivity<CourseDetailPresenter> implements CourseDetailContract.CourseDetailView, ActivityDelegate {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;

    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.sectionName)
    public TextView sectionName;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * 课程
     */
    public CourseEntity course;
    /**
     * Created on the first non-empty section list and reused afterwards. It is null until then, so
     * the download and result handlers that touch it assume the list has loaded.
     */
    public CourseSectionAdapter sectionAdapter;
    /**
     * Subscription to the pending DownloadManager task request. It is disposed in onDestroy so its
     * callbacks stop being delivered once the activity is gone.
     */
    public Disposable downloadDisposable;
    /**
     * Section last tapped in onItemChildClick. onActivityResult and reportUnlockProgress both act
     * on it, so it must be set before a details page or a share returns.
     */
    public CourseEntity selectedCourse;
    /**
     * 课程跳转方式
     */
    public String type;
    /**
     * 分享弹窗
     */
    public BaseActionDialog shareDialog;

    /**
     * Request code for opening CourseDetailsActivity. onActivityResult applies returned data only
     * when the code matches this value.
     */
    public final int requestCode = 1;
    /**
     * Polyv bitrate for the next download. startPolyvDownload overwrites it from the video's
     * bitrate list; when that list is empty, the value from the previous call (initially 2) is
     * kept.
     */
    public int bitrate = 2;

    /**
     * Progress listener for one Polyv download. It remembers the last reported value and writes it
     * into the stored download row when the download succeeds.
     */
    public static class DownloadProgressListener implements IPolyvDownloaderProgressListener2 {
        /**
         * Held weakly so the downloader's reference to this listener does not keep the activity
         * reachable. The failure toast is skipped once the context has been collected.
         */
        public WeakReference<Context> contextRef;
        /**
         * Row built for this download. Its key fields are used to find the stored copy on success.
         */
        public DownloadEntity downloadEntity;
        /**
         * 视频下载进度
         */
        public long progress;
        public DownloadEntityDao dao;
        /**
         * Stored row, cached after the first successful lookup so later success callbacks skip the
         * query.
         */
        public DownloadEntity entity;

        public DownloadProgressListener(Context context, DownloadEntity downloadEntity) {
            contextRef = new WeakReference<>(context);
            this.downloadEntity = downloadEntity;
            dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason errorReason) {
            // Message text depends on both the error type and the file type of the download.
            String message = DownloadErrorMessages.getMessage(errorReason.getType(), downloadEntity.getFileType());
            if (contextRef.get() != null) {
                Toast.makeText(contextRef.get(), message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onDownloadSuccess(int biterate) {
            // A zero value becomes 1, so a finished download never records 0.
            if (progress == 0) {
                progress = 1;
            }
            if (entity == null) {
                // Matches on user, video id, app type, file type and course id. The subject id is
                // not part of this match.
                entity = dao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(downloadEntity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(downloadEntity.getVid()),
                                DownloadEntityDao.Properties.AppType.eq(downloadEntity.getAppType()),
                                DownloadEntityDao.Properties.FileType.eq(downloadEntity.getFileType()),
                                DownloadEntityDao.Properties.CourseId.eq(downloadEntity.getCourseId()))
                        .build()
                        .unique();
            }
            // If no stored row exists, for example because it was deleted meanwhile, nothing is
            // updated.
            if (entity == null) {
                return;
            }
            // Percent and total get the same value, so the two always match after success; for
            // example, 5000 gives percent 5000 and total 5000.
            entity.setPercent(progress);
            entity.setTotal(progress);
            dao.update(entity);
        }

        @Override
        public void onDownload(long total, long speed) {
            // Only the second argument is kept; onDownloadSuccess writes it into the row.
            progress = speed;
        }
    }

    /**
     * 下载器
     */
    public DownloadManager downloadManager;


    /**
     * Download rows of the current user and subject, keyed by section id and handed to the
     * adapter. loadDownloadEntities rebuilds the map, and a newly started download adds to it.
     */
    public Map<String, DownloadEntity> downloadEntities;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CourseEntity entity = (CourseEntity) adapter.getItem(position);
        if (view.getId() == R.id.downLayout) {
            // The answer arrives asynchronously in onCourseAccess, which starts a download only if
            // the section is owned. Taps on other views of the item are ignored.
            presenter.checkCourseAccess(userId, entity.getId());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_section;
    }

    @Override
    public void initPresenter() {
        presenter = new CourseDetailPresenter();
        presenter.attachView(this);
    }

    public void shareLock(LockEntity lock, SHARE_MEDIA media) {
        // Link built from the lock's other id, its type and the app type. setCallback(this) routes
        // the outcome to onResult, which reports the share.
        UMWeb umWeb = new UMWeb(String.format(ApiConfig.SHARE_URL, lock.getOtherId(), lock.getType(), appType));
        umWeb.setTitle(lock.getShareTitle());
        umWeb.setThumb(new UMImage(this, R.drawable.share_logo));
        umWeb.setDescription(lock.getShareDescribe());
        new ShareAction(this)
                .withMedia(umWeb)
                .setPlatform(media)
                .setCallback(this)
                .share();
    }

    /**
     * 下载视频
     */
    public final void startVideoDownload(CourseEntity entity) {
        // Builds the row saved for a DownloadManager download. fileType 0 is the value that both
        // video paths and loadDownloadEntities use.
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.setPlatform(entity.getPlatform());
        downloadEntity.setVid(entity.getVideoId());
        downloadEntity.setUserId(userId);
        downloadEntity.setSubjectId(entity.getSubjectId());
        downloadEntity.setSubjectName(entity.getSubjectName());

        downloadEntity.setCourseId(entity.getCourseId());
        downloadEntity.setCourseName(entity.getCourseName());

        downloadEntity.setParentId(entity.getParentId());
        downloadEntity.setParentName(entity.getParentName());

        downloadEntity.setSectionId(entity.getSectionId());
        downloadEntity.setTitle(entity.getSectionName());
        downloadEntity.setImageUrl(entity.getVideoImg());

        downloadEntity.setAppType(appType);
        downloadEntity.setType("course");
        downloadEntity.setCourseSort(entity.getCourseSort());
        downloadEntity.setParentSort(entity.getParentSort());
        downloadEntity.setSectionSort(entity.getSectionSort());
        downloadEntity.setFileType(0);

        DownloadEntityDao downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        // Duplicate check on user, video id, app type, subject, course and file type. The query
        // expects at most one matching row.
        DownloadEntity downloadEntity1 = downloadEntityDao.queryBuilder()
                .where(DownloadEntityDao.Properties.UserId.eq(downloadEntity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(downloadEntity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(downloadEntity.getAppType()),
                        DownloadEntityDao.Properties.SubjectId.eq(downloadEntity.getSubjectId()),
                        DownloadEntityDao.Properties.CourseId.eq(downloadEntity.getCourseId()),
                        DownloadEntityDao.Properties.FileType.eq(downloadEntity.getFileType()))
                .build()
                .unique();
        if (downloadEntity1 == null) {
            // The video id must parse as a long, or parseLong throws before any task is requested.
            // The row is inserted only once the task is emitted (in startDownloadTask). On error
            // nothing is saved and onDownloadTaskError shows the message.
            downloadDisposable = downloadManager.newVideoDownloadTask(entity.getSectionName(),
                    Long.parseLong(entity.getVideoId()),
                    entity.getToken(), "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(downloadTask -> startDownloadTask(downloadEntityDao, downloadEntity, entity, downloadTask),
                            throwable -> onDownloadTaskError(throwable));
        } else {
            showToast("已在下载队列");
        }

    }

    /**
     * 获取保利威下载地址
     *
     * @param course 课程
     */
    public final void fetchVideoUrlAndDownload(CourseEntity course) {
        String videoUrl;
        // Tablets download the regular video URL; other devices use the mobile URL.
        if (DeviceInfo.isTablet(this)) {
            videoUrl = course.getVideoUrl();
        } else {
            videoUrl = course.getMobileVideoUrl();
        }

        // The task resolves the URL into video info and passes the result to startPolyvDownload,
        // which shows a retry toast when it receives null.
        GetVideoInfoTask getVideoInfoTask = new GetVideoInfoTask(videoVO -> startPolyvDownload(course, videoVO));
        getVideoInfoTask.execute(videoUrl);
    }

    /**
     * 保利威下载地址
     */
    private void startPolyvDownload(CourseEntity entity, PolyvVideoVO videoVO) {
        if (videoVO == null) {
            showToast("获取下载信息失败，请重试");
            return;
        }
        // The first bitrate numbered 2 wins; otherwise the last one in the list is used. For
        // example, bitrates [1, 2, 3] give 2 and [1, 3] give 3.
        List<PolyvBitRate> polyvBitRates = PolyvBitRate.getBitRateList(videoVO.getDfNum());
        if (polyvBitRates != null && polyvBitRates.size() > 0) {
            Iterator<PolyvBitRate> iterator = polyvBitRates.iterator();
            // 遇到码率 2 即停止，否则取最后一个码率
            while (iterator.hasNext()) {
                PolyvBitRate next = iterator.next();
                int num = next.getNum();
                bitrate = num;
                if (num == 2) {
                    break;
                }

            }
        }

        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.setVid(videoVO.getVid());
        downloadEntity.setUserId(userId);
        downloadEntity.setSpeed(Video.HlsSpeedType.SPEED_1X.getName());
        downloadEntity.setSubjectId(entity.getSubjectId());
        downloadEntity.setSubjectName(entity.getSubjectName());
        downloadEntity.setCourseId(entity.getCourseId());
        downloadEntity.setCourseName(entity.getCourseName());
        downloadEntity.setParentId(entity.getParentId());
        downloadEntity.setParentName(entity.getParentName());
        downloadEntity.setSectionId(entity.getSectionId());
        downloadEntity.setTitle(entity.getSectionName());
        downloadEntity.setImageUrl(entity.getVideoImg());
        downloadEntity.setAppType(appType);
        downloadEntity.setType("course");
        downloadEntity.setDuration(videoVO.getDuration());
        // Total and file size are both read for the chosen bitrate, so the loop above must settle
        // the bitrate first.
        downloadEntity.setTotal(videoVO.getFileSize(bitrate));
        downloadEntity.setCourseSort(entity.getCourseSort());
        downloadEntity.setParentSort(entity.getParentSort());
        downloadEntity.setSectionSort(entity.getSectionSort());
        downloadEntity.setFileSize(videoVO.getFileSizeMatchVideoType(bitrate, 0));
        downloadEntity.setBitrate(bitrate);
        downloadEntity.setFileType(0);

        DownloadEntityDao downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        DownloadEntity downloadEntity1 = downloadEntityDao.queryBuilder()
                .where(DownloadEntityDao.Properties.UserId.eq(downloadEntity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(downloadEntity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(downloadEntity.getAppType()),
                        DownloadEntityDao.Properties.SubjectId.eq(downloadEntity.getSubjectId()),
                        DownloadEntityDao.Properties.CourseId.eq(downloadEntity.getCourseId()),
                        DownloadEntityDao.Properties.FileType.eq(downloadEntity.getFileType()))
                .build()
                .unique();
        if (downloadEntity1 == null) {
            // Here the row is inserted before the downloader starts, so the progress listener can
            // find it by its key fields on success.
            downloadEntityDao.insertWithoutSettingPk(downloadEntity);
            // The downloader is looked up by video id and bitrate. Its listener holds this
            // activity only weakly.
            PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(videoVO.getVid(), bitrate);
            IPolyvDownloaderProgressListener2 listener2 = new DownloadProgressListener(this, downloadEntity);
            downloader.setPolyvDownloadProressListener2(listener2);
            downloader.start(this);
            showToast("下载任务开始,快去" + getResources().getString(R.string.cache_folder) + "中查看吧!");
            // The new row is added under its section id so the list marks the section as
            // downloaded without a reload.
            if (downloadEntities != null) {
                downloadEntities.put(entity.getSectionId(), downloadEntity);
                sectionAdapter.setDownloadMap(downloadEntities);
                sectionAdapter.notifyDataSetChanged();
            }
        } else {
            showToast("已在下载队列");
        }
    }

    @Override
    public void initView() {
        downloadManager = DownloadManager.getInstance(this);
        // Registered here and unregistered in onDestroy, so setRefresh receives payment events
        // only while the page exists.
        EventBus.getDefault().register(this);
        // The map must exist before getSectionList runs, because showSections fills it and passes
        // it to the adapter.
        downloadEntities = new HashMap<>();
        type = getIntent().getStringExtra("type");
        // Course passed as the "entity" extra. Without it the setText calls below throw.
        course = (CourseEntity) getIntent().getSerializableExtra("entity");
        title.setText(course.getCourseName());
        sectionName.setText(course.getName());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(CourseSectionActivity.this, LinearLayoutManager.VERTICAL, false));
        // Sections arrive asynchronously through showSections.
        presenter.getSectionList(userId, course);


    }

    @Override
    public void initData() {
        // A tap on the left layout reaches onClick, which closes the page.
        leftLayout.setOnClickListener(this);
    }

    /**
     * 课程详情
     *
     */
    @Override
    public void onCourseAccess(CourseEntity course) {
        // Only owned sections download. Platform 0 takes the Polyv video-info path and platform 1
        // the DownloadManager task path; any other platform value starts nothing.
        if (course.isIsOk()) {
            if (NetworkUtils.isWifiConnected(this)) {
                switch (course.getPlatform()) {
                    case 0:
                        fetchVideoUrlAndDownload(course);
                        break;
                    case 1:
                        startVideoDownload(course);
                        break;
                }
            } else {
                // Off Wi-Fi, downloading needs the "netWork" preference (default false) to be
                // true. Otherwise a dialog offers to open SystemActivity, where it can be changed.
                boolean netWork = (boolean) PrefsUtils.getPreference(this, "netWork", false);
                if (netWork) {
                    switch (course.getPlatform()) {
                        case 0:
                            fetchVideoUrlAndDownload(course);
                            break;
                        case 1:
                            startVideoDownload(course);
                            break;
                    }

                } else {
                    new ConfirmDialog() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(CourseSectionActivity.this, SystemActivity.class);
                            CourseSectionActivity.this.startActivity(intent);
                        }
                    }.show(this, "温馨提示", "未设置非WIFI状态下播放或下载课程,是否去设置?", "取消", "设置");
                }

            }

        } else {
            showToast("请先购买");
        }
    }

    public void loadDownloadEntities() {
        // Cleared first so deleted rows do not linger. With no user id the map stays empty.
        downloadEntities.clear();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // App type is read from preferences here, with "west" as the default.
        String appType = (String) PrefsUtils.getPreference(CourseSectionActivity.this, "appType", "west");
        DownloadEntityDao downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        List<DownloadEntity> list = downloadEntityDao.queryBuilder()
                .where(DownloadEntityDao.Properties.AppType.eq(appType),
                        DownloadEntityDao.Properties.UserId.eq(userId),
                        DownloadEntityDao.Properties.SubjectId.eq(course.getSubjectId()),
                        DownloadEntityDao.Properties.FileType.eq(0))
                .build()
                .list();
        if (list != null && list.size() > 0) {
            for (DownloadEntity entity : list) {
                // Keyed by section id, so a later row with the same section overwrites an earlier
                // one.
                downloadEntities.put(entity.getSectionId(), entity);
            }
        }
    }

    @Override
    public void showSections(List<CourseEntity> sections) {
        if (sections != null && sections.size() > 0) {
            // The first non-empty list creates the adapter and registers both click listeners.
            // Later lists, such as the refresh after payment, only replace its data.
            if (sectionAdapter == null) {
                sectionAdapter = new CourseSectionAdapter(this, sections);
                recyclerView.setAdapter(sectionAdapter);
                sectionAdapter.setOnItemClickListener(this);
                sectionAdapter.setOnItemChildClickListener(this);
            } else {
                sectionAdapter.setList(sections);
            }
            // Download rows are reloaded for every list, so the markers follow the database.
            loadDownloadEntities();
            sectionAdapter.setDownloadMap(downloadEntities);
            sectionAdapter.notifyDataSetChanged();

        } else {
            // An empty or null list closes the page after the toast.
            showToast("无节点课程");
            finishPage();
        }

    }

    @Override
    public void onItemChildClick(@org.jetbrains.annotations.NotNull BaseQuickAdapter<?, ?> baseQuickAdapter, @org.jetbrains.annotations.NotNull View view, int i) {
        // Owned sections: a lock with an H5 URL opens it in ShareWebActivity; a lock with a count
        // above 0 opens the share dialog; otherwise the details page opens for a result. Sections
        // that are not owned go to the shop page of their goods.
        selectedCourse = (CourseEntity) baseQuickAdapter.getItem(i);
        if (selectedCourse.isIsOk()) {
            LockEntity lock = selectedCourse.getLock();
            if (lock != null) {
                String h5Url = lock.getH5Url();
                if (TextUtils.isEmpty(h5Url)) {
                    int num = lock.getNum();
                    if (num > 0) {
                        showShareDialog(lock);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId", selectedCourse.getId());
                        startPageForResult(CourseDetailsActivity.class, bundle, requestCode);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("h5Url", h5Url);
                    startPage(ShareWebActivity.class, bundle);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("courseId", selectedCourse.getId());
                startPageForResult(CourseDetailsActivity.class, bundle, requestCode);
            }

        } else {
            String goodsId = selectedCourse.getGoodsId();
            // An empty goods id or one of 0 or below only shows a toast; for example, "0" stops
            // here and "12" opens the shop page with id 12. A non-numeric id makes parseLong
            // throw.
            if (TextUtils.isEmpty(goodsId) || Long.parseLong(goodsId) <= 0) {
                showToast("暂无对应网课");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("id", goodsId);
            startPage(ShopDetailsActivity.class, bundle);
        }


    }

    /**
     * 分享
     */
    public final void showShareDialog(LockEntity lock) {
        int num = lock.getNum();
        String lockType = lock.getLockType();
        (shareDialog = new BaseActionDialog(this) {
            @Override
            public void onAction() {
                // The lock type picks the share target; any other type makes the action do
                // nothing.
                if ("weChatGroup".equals(lockType)) {
                    shareLock(lock, SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(lockType)) {
                    shareLock(lock, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(lockType)) {
                    shareLock(lock, SHARE_MEDIA.QQ);
                }
            }

            @Override
            public void onClose() {
                shareDialog.dismiss();
            }
        }).show();
        // Button text is set after show(). An unmatched lock type keeps the dialog's own text.
        if ("weChatGroup".equals(lockType)) {
            shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(lockType)) {
            shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
        } else if ("tentGroup".equals(lockType)) {
            shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the share SDK so share results reach onResult.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == this.requestCode && data != null) {
            if (selectedCourse != null) {
                CourseEntity entity = (CourseEntity) data.getSerializableExtra("entity");
                // With no jump type, only the study flag is copied. From favorites, a section that
                // is no longer a favorite is removed; from notes, a section whose note is now
                // empty is removed. Any other type changes nothing.
                if (TextUtils.isEmpty(type)) {
                    selectedCourse.setIsStudy(entity.isIsStudy());
                    sectionAdapter.notifyDataSetChanged();
                } else {
                    if (TextUtils.equals("favorite", type)) {
                        if (!entity.isIsFavorite()) {
                            sectionAdapter.getData().remove(selectedCourse);
                            sectionAdapter.notifyDataSetChanged();
                            // Removing the last section closes the page.
                            if (sectionAdapter.getData().size() <= 0) {
                                finishPage();
                            }
                        } else {
                            selectedCourse.setIsStudy(entity.isIsStudy());
                            sectionAdapter.notifyDataSetChanged();
                        }
                    } else if (TextUtils.equals("note", type)) {
                        if (TextUtils.isEmpty(entity.getNote())) {
                            sectionAdapter.getData().remove(selectedCourse);
                            sectionAdapter.notifyDataSetChanged();
                            if (sectionAdapter.getData().size() <= 0) {
                                finishPage();
                            }
                        } else {
                            selectedCourse.setIsStudy(entity.isIsStudy());
                            sectionAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        }


    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only the left layout closes the page here.
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finishPage();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }


    @Override
    public void onDestroy() {
        // Releases the share SDK, the event subscription, the download network receiver and the
        // pending task subscription before the base teardown.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        downloadManager.unregisterNetReceiver();
        LPRxUtils.dispose(downloadDisposable);
        super.onDestroy();

    }

    private void startDownloadTask(DownloadEntityDao downloadEntityDao, DownloadEntity downloadEntity, CourseEntity entity, DownloadTask downloadTask) throws Exception {
        // Runs on the main thread because of observeOn above, so the adapter can be updated
        // directly. The task starts before its row is inserted.
        downloadTask.start();
        downloadEntityDao.insertWithoutSettingPk(downloadEntity);
        if (downloadEntities != null) {
            downloadEntities.put(entity.getSectionId(), downloadEntity);
            sectionAdapter.setDownloadMap(downloadEntities);
            sectionAdapter.notifyDataSetChanged();
        }
        showToast("下载任务开始,快去" + getResources().getString(R.string.cache_folder) + "中查看吧!");
    }

    private void onDownloadTaskError(Throwable throwable) throws Exception {
        // The throwable's message is shown as is.
        throwable.printStackTrace();
        Toast.makeText(CourseSectionActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        super.onResult(media);
        // Every completed share is reported, which lowers the lock count on success.
        reportUnlockProgress();

    }

    /**
     * 分享后上报分享了几次
     */
    public final void reportUnlockProgress() {
        // Reports one share of the selected section. The server call is bound to the activity
        // lifecycle and shows a progress dialog while it runs.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", "section");
        params.put("otherId", selectedCourse.getId());
        LoggingApiClient
                .getApiService()
                .shareUser(params)
                .compose(RxScheduler.Obs_io_main())
                .as(bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFail(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String o, String msg) {
                        LockEntity lock = selectedCourse.getLock();
                        if (lock != null) {
                            int num = lock.getNum();
                            // The count drops locally by one per reported share; for example, a
                            // count of 3 becomes 2 and the button then asks for 2 more shares.
                            lock.setNum(num - 1);
                            sectionAdapter.notifyDataSetChanged();
                            // While the dialog is open, its label follows the new count. At 0 the
                            // dialog closes.
                            if (shareDialog.isShowing()) {
                                num = lock.getNum();
                                if (num > 0) {
                                    String lockType = lock.getLockType();
                                    if ("weChatGroup".equals(lockType)) {
                                        shareDialog.setButtonText("分享 " + num + " 个微信班级群解锁");
                                    } else if ("weChatCircle".equals(lockType)) {
                                        shareDialog.setButtonText("分享 " + num + " 次朋友圈解锁");
                                    } else if ("tentGroup".equals(lockType)) {
                                        shareDialog.setButtonText("分享 " + num + " 个QQ班级群解锁");
                                    }
                                } else {
                                    shareDialog.dismiss();
                                }
                            }
                        }

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any stream error ends with a sync-failure toast, after the base
                        // handling.
                        showToast("同步失败");
                    }
                });
    }

    /**
     * 完成订单后刷新一次课程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.PaySuccess PaySuccess) {
        // Reloads the sections after a payment event so newly unlocked sections show their new
        // state.
        presenter.getSectionList(userId, course);
    }
}
