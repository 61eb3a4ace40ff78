/*
 * Shows the user's downloaded-live course list from the server and lets each row start, pause,
 * play or delete a local video download. loadCourses fetches the courses and showCourses fills the
 * adapter. refreshDownloadMap then rebuilds downloadMap from the stored "live" records, keyed by
 * section id, and the click handlers check that map to choose between playing, toggling or
 * starting a download. A new download goes through fetchVideoInfo and then startDownload, which
 * picks a bitrate, inserts a record unless a matching one exists, and starts the downloader. The
 * downloader reports to a DownloadProgressListener that writes completion back into the record.
 */
package com.lorvono.ydapp.course;

import app.download.DownloadAdapter2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.github.nukc.stateview.StateView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.my.PlayLandscapeVideoActivity;
import com.lorvono.ydapp.my.SystemActivity;

import app.util.NetworkUtils;
import app.util.DeviceInfo;
import app.util.PrefsUtils;

import app.util4.DownloadErrorMessages;

import app.dialog2.ConfirmDialog;

import dialogs.SingleDeleteDialog;

import api2.ApiObserver;
import api2.LoggingApiClient;

import com.uber.autodispose.AutoDispose;

import video.polyv.GetVideoInfoTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import database.DaoManager;

/**
 * 直播下载
 */

public class LiveDownloadActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.stateView)
    public StateView stateView;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;

    /**
     * Created by showCourses on the first non-empty course list and null until then, so
     * refreshDownloadMap skips pushing downloads to it before that.
     */
    public DownloadAdapter2 adapter;
    /**
     * Maps section id (the course id of a row) to the stored download record for the current user,
     * app type and type "live"; refreshDownloadMap clears and rebuilds it.
     */
    public Map<String, DownloadEntity> downloadMap = new HashMap<>();
    /**
     * Bitrate used for the next new download; startDownload overwrites it from the video's bitrate
     * list, and the last value carries over between calls.
     */
    public int bitrate = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_download;
    }

    @Override
    public void initView() {
        this.title.setText("直播课下载");
        setStateView(stateView, false);
        // The list loads once here at creation; onRefresh repeats the request.
        loadCourses();
    }

    @Override
    public void initData() {
        // Back-button taps go to onClick and list taps go to the item handlers below.
        leftLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.left_layout) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are CourseEntity objects, and their id matches the section id used as the
        // downloadMap key.
        CourseEntity courseEntity = (CourseEntity) adapter.getItem(position);
        if (downloadMap.containsKey(courseEntity.getId())) {
            DownloadEntity downloadEntity = downloadMap.get(courseEntity.getId());
            // containsKey is also true for a key mapped to null, so this guards that case.
            if (downloadEntity == null) {
                return;
            }

            // A record counts as finished only when percent equals a non-zero total: total 5000
            // with percent 5000 plays the video, while total 0 never plays. onDownloadSuccess
            // writes the same positive value into both fields.
            if (downloadEntity.getTotal() != 0 && downloadEntity.getPercent() == downloadEntity.getTotal()) {
                Bundle bundle = new Bundle();
                bundle.putString("vid", downloadEntity.getVid());
                startPage(PlayLandscapeVideoActivity.class, bundle);
            } else {
                // An unfinished record toggles the downloader for its stored vid, bitrate and file
                // type: a running download is stopped, otherwise it is started.
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(downloadEntity.getVid(),
                        downloadEntity.getBitrate(), downloadEntity.getFileType());
                if (downloader.isDownloading()) {//是否正在下载
                    downloader.stop();
                } else {
                    if (PolyvDownloaderManager.isWaitingDownload(downloadEntity.getVid(), downloadEntity.getBitrate())) {
                        downloader.start(this);
                    } else {
                        downloader.start(this);
                    }
                }
                // Redraws the rows so the changed download state shows.
                adapter.notifyDataSetChanged();
            }
        } else {
            // With no record yet, Wi-Fi fetches at once; otherwise the "netWork" preference
            // (default false) must allow non-Wi-Fi downloads, else a dialog offers to open
            // SystemActivity.
            if (NetworkUtils.isWifiConnected(this)) {
                fetchVideoInfo(courseEntity);
            } else {
                boolean cancacheOx = (boolean) PrefsUtils.getPreference(LiveDownloadActivity.this, "netWork", false);
                if (cancacheOx) {
                    fetchVideoInfo(courseEntity);
                } else {
                    final ConfirmDialog cacheDialog = new ConfirmDialog() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(LiveDownloadActivity.this, SystemActivity.class);
                            LiveDownloadActivity.this.startActivity(intent);
                        }
                    };
                    cacheDialog.show(LiveDownloadActivity.this, "温馨提示", "未设置非WIFI状态下播放或下载课程,是否去设置?", "取消", "设置");
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        CourseEntity courseEntity = (CourseEntity) adapter.getItem(position);
        // Only courses with an existing record offer deletion and consume the press; returning
        // false leaves the long press unconsumed, so a normal click may still follow.
        if (downloadMap.containsKey(courseEntity.getId())) {
            DownloadEntity downloadEntity = downloadMap.get(courseEntity.getId());
            if (downloadEntity == null) {
                return false;
            }

            SingleDeleteDialog singleDeleteDialog = new SingleDeleteDialog(this);
            // The dialog's delete action removes the record and the local video, then closes the
            // dialog.
            singleDeleteDialog.setDeleteClicListener(() -> deleteDownload(downloadEntity,singleDeleteDialog));
            singleDeleteDialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadCourses();
    }

    //加载课程
    public final void loadCourses() {
        // Only userId is sent, and the server returns that user's downloadable live courses.
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("userId", userId);
        // Work runs on the IO/main schedulers and is disposed on ON_DESTROY, so no callback
        // reaches a destroyed activity.
        LoggingApiClient.getApiService().listDownloadedLives(parameterMap)
                .compose(RxScheduler.Obs_io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<CourseEntity>>() {
                    @Override
                    public void onFail(String msg) {
                        // A server-reported failure shows its message and the error view.
                        showToast(msg);
                        showErrorView();
                    }

                    @Override
                    public void onSuccess(List<CourseEntity> entities, String message) {
                        try {
                            // The state view is hidden first because showCourses may switch to the
                            // empty view.
                            hideStateView();
                            showCourses(entities);

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // onStart shows the refresh indicator and this hides it again.
                        stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("获取数据失败");
                        showErrorView();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }
                });
    }

    /**
     * 获取下载视频信息
     *
     * @param courseEntity
     */
    public final void fetchVideoInfo(CourseEntity courseEntity) {
        // Tablets use the video URL and phones the mobile one; the task's callback hands its
        // result to startDownload.
        String url = DeviceInfo.isTablet(this) ? courseEntity.getVideoUrl() : courseEntity.getMobileVideoUrl();
        new GetVideoInfoTask(polyvVideoVO -> startDownload(courseEntity, polyvVideoVO)).execute(url);
    }

    private void startDownload(CourseEntity courseEntity, PolyvVideoVO polyvVideoVO) {
        // A null result means the video info could not be loaded, so no record is stored.
        if (polyvVideoVO == null) {
            showToast("获取下载信息失败，请重试");
            return;
        }

        // Stops at the first entry numbered 2 and otherwise keeps the last entry's number: list
        // [1,3] gives 3, and [1,2,3] gives 2. A null or empty list leaves the previous bitrate.
        List<PolyvBitRate> bitRateList = PolyvBitRate.getBitRateList(polyvVideoVO.getDfNum());
        if (bitRateList != null && bitRateList.size() > 0) {
            for (PolyvBitRate bit : bitRateList) {
                bitrate = bit.getNum();
                if (bitrate == 2) {
                    break;
                }
            }
        }

        // The section id is set to the course id, which refreshDownloadMap uses as the key. Type
        // "live" and file type 0 match the queries elsewhere.
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.setVid(polyvVideoVO.getVid());
        downloadEntity.setUserId(userId);
        downloadEntity.setSpeed(Video.HlsSpeedType.SPEED_1X.getName());
        downloadEntity.setSubjectId(courseEntity.getSubjectId());
        downloadEntity.setSubjectName(courseEntity.getSubjectName());
        downloadEntity.setSectionId(courseEntity.getId());
        downloadEntity.setTitle(courseEntity.getName());
        downloadEntity.setImageUrl(courseEntity.getLogo());
        downloadEntity.setAppType(appType);
        downloadEntity.setType("live");
        downloadEntity.setDuration(polyvVideoVO.getDuration());
        // Total is the file size for the chosen bitrate while percent stays at its default, so
        // onItemClick treats the record as unfinished until the listener updates it.
        downloadEntity.setTotal(polyvVideoVO.getFileSize(bitrate));
        downloadEntity.setSectionSort(courseEntity.getSort());
        downloadEntity.setFileSize(polyvVideoVO.getFileSizeMatchVideoType(bitrate, 0));
        downloadEntity.setBitrate(bitrate);
        downloadEntity.setFileType(0);

        DownloadEntityDao downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        // Duplicate check on user, vid, app type, section and file type; greenDAO's unique()
        // throws if more than one row matches.
        DownloadEntity entity = downloadEntityDao.queryBuilder()
                .where(DownloadEntityDao.Properties.UserId.eq(downloadEntity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(downloadEntity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(downloadEntity.getAppType()),
                        DownloadEntityDao.Properties.SectionId.eq(downloadEntity.getSectionId()),
                        DownloadEntityDao.Properties.FileType.eq(downloadEntity.getFileType()))
                .build()
                .unique();

        if (entity == null) {
            // The row is inserted before the download starts so the listener can find it on
            // success.
            downloadEntityDao.insertWithoutSettingPk(downloadEntity);
            PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(polyvVideoVO.getVid(), bitrate);
            DownloadProgressListener listener = new DownloadProgressListener(this, downloadEntity);
            downloader.setPolyvDownloadProressListener2(listener);
            downloader.start(this);
            showToast("下载任务开始,快去" + getResources().getString(R.string.cache_folder) + "中查看吧!");
            // Rebuilds the map so the row now appears as a started download.
            refreshDownloadMap();
        } else {
            showToast("已在下载队列");
        }
    }

    /**
     * Holds the context weakly so a running download does not keep the activity alive. It
     * remembers the last total reported by onDownload and, on success, writes it as both percent
     * and total of the stored record.
     */
    public static class DownloadProgressListener implements IPolyvDownloaderProgressListener2 {
        public WeakReference<Context> contextRef;
        public DownloadEntity entity;
        public long downloadedBytes;
        public DownloadEntityDao dao;
        /**
         * The stored record is looked up on the first success and reused afterwards.
         */
        public DownloadEntity cachedEntity;

        public DownloadProgressListener(Context context, DownloadEntity entity) {
            this.contextRef = new WeakReference<>(context);
            this.entity = entity;
            this.dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason reason) {
            // The message depends on the error type and file type, and the toast shows only while
            // the context is still alive.
            String message = DownloadErrorMessages.getMessage(reason.getType(), entity.getFileType());
            if (contextRef.get() != null) {
                Toast.makeText(contextRef.get(), message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onDownloadSuccess(int type) {
            // Forces a non-zero value when no progress arrived, so the record passes the total !=
            // 0 check in onItemClick.
            if (downloadedBytes == 0) {
                downloadedBytes = 1;
            }

            if (cachedEntity == null) {
                // Same match as the insert-time check, plus type "live".
                cachedEntity = dao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                                DownloadEntityDao.Properties.Type.eq("live"),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId()),
                                DownloadEntityDao.Properties.FileType.eq(entity.getFileType()))
                        .build()
                        .unique();
            }


            // If the record was deleted meanwhile, nothing is written.
            if (cachedEntity == null) {
                return;
            }

            cachedEntity.setPercent(downloadedBytes);
            cachedEntity.setTotal(downloadedBytes);
            dao.update(cachedEntity);
        }

        @Override
        public void onDownload(long current, long total) {
            downloadedBytes = total;
        }
    }

    /**
     * 删除缓存
     *
     * @param downloadEntity
     * @param dialog
     */
    private void deleteDownload(DownloadEntity downloadEntity, SingleDeleteDialog dialog) {
        DownloadEntityDao downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        // The row is deleted first; the downloader for that vid and bitrate is then cleared, and
        // its video removed if one was registered.
        downloadEntityDao.delete(downloadEntity);
        PolyvDownloader polyvDownloader = PolyvDownloaderManager.clearPolyvDownload(downloadEntity.getVid(),
                downloadEntity.getBitrate());
        if (polyvDownloader != null) {
            polyvDownloader.deleteVideo();
        }
        dialog.cancel();
        // Rebuilds the map so the row returns to the not-downloaded state.
        refreshDownloadMap();
    }

    /**
     * 刷新下载map
     */
    public final void refreshDownloadMap() {
        // Cleared first so deleted records do not linger.
        downloadMap.clear();
        DownloadEntityDao downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        List<DownloadEntity> list = downloadEntityDao.queryBuilder()
                .where(DownloadEntityDao.Properties.UserId.eq(userId),
                        DownloadEntityDao.Properties.AppType.eq(appType),
                        DownloadEntityDao.Properties.Type.eq("live"))
                .build()
                .list();
        if (list != null && list.size() > 0) {
            for (DownloadEntity entity : list) {
                // A later record with the same section id overwrites an earlier one.
                downloadMap.put(entity.getSectionId(), entity);
            }
        }
        // The map is filled even when adapter is null; showCourses calls this again after creating
        // the adapter.
        if (adapter != null) {
            adapter.setDownloads(downloadMap);
            adapter.notifyDataSetChanged();
        }
    }

    public final void showCourses(List<CourseEntity> entities) {
        // A null or empty list shows the empty state and leaves the adapter and downloadMap
        // unchanged.
        if (entities != null && entities.size() > 0) {
            if (adapter == null) {
                adapter = new DownloadAdapter2(this, listView, entities);
                listView.setAdapter(adapter);
            } else {
                adapter.setCourses(entities);
                adapter.notifyDataSetChanged();
            }
            // Runs after the adapter is set so the download state reaches the rows.
            refreshDownloadMap();
        } else {
            showEmpty();
        }
    }
}
