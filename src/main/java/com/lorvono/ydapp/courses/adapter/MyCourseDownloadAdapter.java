/*
 * Shows each course's download row with its progress, size and state, using one of two download
 * engines chosen by the course's platform. For platform 0 the row's record comes from
 * `downloadMap`, looked up by video URL, and drives a Polyv downloader. For platform 1 the row
 * asks `DownloadManager` for a task, either by video id or by room and session. Every listener
 * keeps the view holder and the adapter position it was bound at, and touches views only while the
 * holder still shows that position, because holders are recycled. The Polyv progress listener
 * writes byte counts both into the in-memory record and into the matching database row, and
 * `convert` later reads those counts back to pick the row's state.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.download.DownloadListener;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderWaitingListener;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import database.DaoManager;
import app.util4.DownloadErrorMessages;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Each item's `getPlatform()` decides which engine backs the row, and values other than 0 and 1
 * get only the name and the default icon.
 */
public class MyCourseDownloadAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {

    /**
     * Used to format byte sizes and handed to the Polyv progress listener for its toasts.
     */
    public Context context;

    /**
     * Fetched once in the constructor and used only for platform 1 rows.
     */
    public DownloadManager downloadManager;
    /**
     * Keyed by the course's video URL. It stays null until `setDownloadMap` is called, and while
     * it is null or empty no platform 0 row shows progress.
     */
    public Map<String, DownloadEntity> downloadMap;

    public MyCourseDownloadAdapter(Context context, List<CourseEntity> data) {
        super(R.layout.item_my_course_download, data);
        this.context = context;
        downloadManager = DownloadManager.getInstance((context));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseEntity item) {
        // The position is captured here so that listeners can later check it against
        // `getAdapterPosition()` and ignore callbacks once the holder has been reused for another
        // row.
        int position = helper.getAdapterPosition();
        helper.setText(R.id.name, item.getName());
        ProgressBar progressBar = helper.getView(R.id.pb_progress);
        // The icon is reset on every bind because a recycled holder may still show the stop icon
        // from an earlier row, and the branches below replace it where needed.
        helper.setVisible(R.id.state_image, true);
        helper.setImageResource(R.id.state_image, R.drawable.down_down);
        switch (item.getPlatform()) {
            case 0:
                if (downloadMap != null && downloadMap.size() > 0) {
                    if (downloadMap.containsKey(item.getVideoUrl())) {
                        //先判断是否为当前下载的视频
                        DownloadEntity videoBean = downloadMap.get(item.getVideoUrl());
                        String videoId = videoBean.getVid();   //视频vid
                        int bitrate = videoBean.getBitrate();  //视频码率
                        // `getPercent()` holds a byte count, not a percentage, because
                        // `onDownload` stores the current byte count there.
                        long soFarBytes = videoBean.getPercent();  // 已下载字节数
                        long totalBytes = videoBean.getTotal();  // 总字节数
                        //计算完成率
                        int percent = 0;
                        // This guards against division by zero, so a record with no known total
                        // shows 0%. Multiplying before dividing keeps integer precision: 3,000,000
                        // of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                        if (totalBytes != 0) {
                            percent = (int) (soFarBytes * 100 / totalBytes);
                        }
                        helper.setVisible(R.id.state_layout, true);
                        helper.setText(R.id.zong_size, Formatter.formatFileSize(context, soFarBytes) + "/" + Formatter.formatFileSize(context, totalBytes));
                        //获取下载器
                        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(videoId, bitrate, videoBean.getFileType());
                        // Only a finished record reaches 100. Its row hides the bar and the icon
                        // and shows the total size alone instead of "done/total".
                        if (percent == 100) {
                            helper.setGone(R.id.pb_progress, false);
                            helper.setGone(R.id.state_image, false);
                            helper.setText(R.id.zong_size, Formatter.formatFileSize(context, totalBytes));
                            helper.setText(R.id.state_text, "已下载");
                        } else {
                            helper.setVisible(R.id.pb_progress, true);
                            progressBar.setProgress(percent);
                            //是不是正在下载
                            if (downloader.isDownloading()) {
                                helper.setText(R.id.state_text, "下载中");
                                helper.setImageResource(R.id.state_image, R.drawable.down_stop);
                            } else {
                                // isWaitingDownload(vid, bitrate)为true表示下载器正在等待下载
                                if (PolyvDownloaderManager.isWaitingDownload(videoId, bitrate)) {
                                    helper.setText(R.id.state_text, "等待中");
                                    helper.setImageResource(R.id.state_image, R.drawable.down_down);
                                } else {
                                    helper.setText(R.id.state_text, "暂停中");
                                    helper.setImageResource(R.id.state_image, R.drawable.down_down);
                                }
                            }
                        }
                        // Listeners are bound again on every bind so that callbacks carry the
                        // holder and position this row now has.
                        bindPolyvListeners(downloader, helper, videoBean, position);
                    } else {
                        // A course with no download record is drawn as not started: no bar, no
                        // size or state, and the download icon.
                        helper.setGone(R.id.pb_progress, false);
                        helper.setGone(R.id.state_layout, false);
                        helper.setImageResource(R.id.state_image, R.drawable.down_down);
                    }
                } else {
                    helper.setGone(R.id.pb_progress, false);
                    helper.setGone(R.id.state_layout, false);
                    helper.setImageResource(R.id.state_image, R.drawable.down_down);
                }
                break;
            case 1:
                // "2" is looked up as a recorded video by id, and "3" as a live room by room and
                // session id. Any other type leaves the row with the defaults set above.
                String courseType = item.getType();
                DownloadTask task = null;
                switch (courseType) {
                    case "2":
                        String videoId = item.getVideoUrl();
                        if (!TextUtils.isEmpty(videoId)) {
                            // A video id that is not a number throws here. The exception is
                            // swallowed and `task` stays null, so `bindTaskProgress` draws the row
                            // as not downloaded.
                            try {
                                task = downloadManager.getTaskByVideoId(Long.parseLong(videoId));
                            } catch (Exception e) {

                            }
                            bindTaskProgress(helper, position, progressBar, task);
                        }
                        break;
                    case "3":
                        String roomId = item.getRoomId();
                        if (!TextUtils.isEmpty(roomId)) {
                            try {
                                String sessionId = item.getSessionId();
                                // A missing session id is passed to the manager as -1.
                                task = downloadManager.getTaskByRoom(Long.parseLong(roomId), Long.parseLong(TextUtils.isEmpty(sessionId) ? "-1" : sessionId));
                            } catch (Exception e) {

                            }
                            bindTaskProgress(helper, position, progressBar, task);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Asks for a Polyv downloader for every record in the map and discards the result, so each
     * record already has a downloader from the library before any row binds to it.
     */
    public final void prepareDownloaders() {
        if (downloadMap != null && downloadMap.size() > 0) {
            Collection<DownloadEntity> collection = downloadMap.values();
            for (DownloadEntity bean : collection) {
                //videoId   视频vid
                //bitrate   视频码率
                PolyvDownloaderManager.getPolyvDownloader(bean.getVid(), bean.getBitrate(), bean.getFileType());
            }
        }
    }

    /**
     * Draws a platform 1 row from the task's downloaded and total lengths and its status, then
     * attaches a listener for live updates. A null task is drawn as not started.
     */
    public final void bindTaskProgress(@NonNull BaseViewHolder helper, int position, ProgressBar progressBar, DownloadTask task) {
        if (task != null) {
            helper.setVisible(R.id.pb_progress, true);
            helper.setVisible(R.id.state_layout, true);
            // Float division keeps the fraction before scaling: 5 MB of 20 MB gives 0.25 × 100 =
            // 25.
            progressBar.setProgress((int) ((float) task.getDownloadedLength() / task.getTotalLength() * 100));
            String soFar = Formatter.formatFileSize(context, task.getDownloadedLength());
            String total = Formatter.formatFileSize(context, task.getTotalLength());
            helper.setText(R.id.zong_size, soFar + "/" + total);
            // Statuses not listed here keep the download icon set in `convert` and leave the state
            // text as it was.
            switch (task.getTaskStatus()) {
                case Pause:
                    helper.setText(R.id.state_text, "暂停中");
                    helper.setImageResource(R.id.state_image, R.drawable.down_down);
                    break;
                case Finish:
                    helper.setGone(R.id.pb_progress, false);
                    helper.setGone(R.id.state_image, false);
                    helper.setText(R.id.state_text, "已下载");
                    helper.setText(R.id.zong_size, total);
                    break;
                case Error:
                    helper.setText(R.id.state_text, "出错了");
                    helper.setImageResource(R.id.state_image, R.drawable.down_down);
                    break;
                case Downloading:
                    helper.setText(R.id.state_text, "下载中");
                    helper.setImageResource(R.id.state_image, R.drawable.down_stop);
                    break;
            }
            task.setDownloadListener(new TaskStateListener(helper, position));
        } else {
            helper.setGone(R.id.pb_progress, false);
            helper.setGone(R.id.state_layout, false);
            helper.setImageResource(R.id.state_image, R.drawable.down_down);
        }
    }

    /**
     * Replaces the map and prepares downloaders, but does not notify the adapter, so rows on
     * screen change only when they are next bound.
     */
    public void setDownloadMap(Map<String, DownloadEntity> downloadMap) {
        this.downloadMap = downloadMap;
        prepareDownloaders();
    }

    /**
     * 绑定下载监听
     */
    public void bindPolyvListeners(PolyvDownloader downloader, BaseViewHolder helper, DownloadEntity entity, int position) {
        // The three listeners share the same holder and position, and only the progress listener
        // also gets the record, which it updates in place.
        downloader.setPolyvDownloadStartListener2(new PolyvStartListener(helper, position));
        downloader.setPolyvDownloadWaitingListener(new PolyvWaitingListener(helper, position));
        downloader.setPolyvDownloadProressListener2(new DownloadProgressListener(context, helper, entity, position));
    }

    /**
     * Switches the row to "downloading" with the stop icon when the download starts, provided the
     * holder still shows the captured position.
     */
    public class PolyvStartListener implements IPolyvDownloaderStartListener2 {

        public int position;

        public BaseViewHolder helper;

        public PolyvStartListener(BaseViewHolder helper, int position) {
            this.position = position;
            this.helper = helper;
        }

        @Override
        public void onStart() {
            if (position == helper.getAdapterPosition()) {
                helper.setText(R.id.state_text, "下载中");
                helper.setImageResource(R.id.state_image, R.drawable.down_stop);
            }
        }
    }


    /**
     * Mirrors Polyv progress into the in-memory record and into the database. It looks up the
     * matching database row once, caches it, and updates it on every later callback.
     */
    public class DownloadProgressListener implements IPolyvDownloaderProgressListener2 {

        public BaseViewHolder helper;
        public DownloadEntity entity;
        public int position;
        /**
         * Held weakly so that a listener kept by the downloader does not keep the context alive.
         * Toasts are skipped once the context has been collected.
         */
        public WeakReference<Context> contextWeakReference;
        /**
         * The last total reported by `onDownload`, which `onDownloadSuccess` reuses.
         */
        public long totalSize;
        public DownloadEntityDao downloadEntityDao;
        /**
         * The cached database row, which stays null until a query finds it.
         */
        public DownloadEntity downloadEntity;

        public DownloadProgressListener(Context context, BaseViewHolder helper, DownloadEntity entity, int position) {
            this.contextWeakReference = new WeakReference<>(context);
            this.entity = entity;
            this.helper = helper;
            this.position = position;
            downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        /**
         * 下载进度回调
         */
        @Override
        public void onDownload(long current, long total) {
            // Zero or negative progress is ignored, so it cannot overwrite a stored byte count.
            if (current <= 0) {
                return;
            }
            this.totalSize = total;
            entity.setPercent(current);
            entity.setTotal(total);

            if (downloadEntity == null) {
                // Matches the row by app type, type "course", vid, section id and file type.
                // greenDAO's `unique()` returns null when no row matches.
                downloadEntity = downloadEntityDao.queryBuilder().where(DownloadEntityDao.Properties.AppType.eq(entity.getAppType()), DownloadEntityDao.Properties.Type.eq("course"), DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                        DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId()), DownloadEntityDao.Properties.FileType.eq(entity.getFileType())).build().unique();
            }
            // Without a database row the callback stops before any view update, so the row on
            // screen does not advance even though the in-memory record has.
            if (downloadEntity == null) {
                return;
            }

            downloadEntity.setPercent(current);
            downloadEntity.setTotal(total);
            downloadEntityDao.update(downloadEntity);

            if (position == helper.getAdapterPosition()) {
                ProgressBar progressBar = helper.getView(R.id.pb_progress);
                // For example, 512 KB of 2048 KB gives 512 × 100 / 2048 = 25. A zero total shows
                // 0.
                progressBar.setProgress(total != 0 ? (int) (current * 100 / total) : 0);
                helper.setText(R.id.state_text, "下载中");
                helper.setImageResource(R.id.state_image, R.drawable.down_stop);
                helper.setText(R.id.zong_size, Formatter.formatFileSize(context, current) + "/" + Formatter.formatFileSize(context, total));
            }
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason error) {
            // The message text depends on both the error type and the file type, and the numeric
            // error code is appended in brackets.
            String errorMsg = DownloadErrorMessages.getMessage(error.getType(), entity.getFileType()) + "(error code " + error.getType().getCode() + ")";
            if (contextWeakReference.get() != null) {
                Toast.makeText(contextWeakReference.get(), errorMsg, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * 下载成功回调
         */
        @Override
        public void onDownloadSuccess(int quality) {
            // If success arrives with no progress seen, the total is set to 1 so that the bytes
            // done equal the total, and `convert` then computes 1 × 100 / 1 = 100 and shows the
            // row as downloaded.
            if (totalSize == 0) {
                totalSize = 1;
            }
            entity.setPercent(totalSize);
            entity.setTotal(totalSize);
            if (downloadEntity == null) {
                downloadEntity = downloadEntityDao.queryBuilder().where(DownloadEntityDao.Properties.AppType.eq(entity.getAppType()), DownloadEntityDao.Properties.Type.eq("course"), DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                        DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId()), DownloadEntityDao.Properties.FileType.eq(entity.getFileType())).build().unique();
            }
            if (downloadEntity == null) {
                return;
            }
            downloadEntity.setPercent(totalSize);
            downloadEntity.setTotal(totalSize);
            downloadEntityDao.update(downloadEntity);
            Context toastContext = contextWeakReference.get();
            if (toastContext != null) {
                Toast.makeText(toastContext, downloadEntity.getTitle() + "下载成功", Toast.LENGTH_SHORT).show();
            }
            if (position == helper.getAdapterPosition()) {
                helper.setText(R.id.state_text, "已完成");
                // Rebinding every row lets `convert` read the updated record, which is the same
                // object held in `downloadMap`, and draw it as finished.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Switches the row to "waiting" when the downloader enters the queue, provided the holder
     * still shows the captured position.
     */
    public class PolyvWaitingListener implements IPolyvDownloaderWaitingListener {
        public int position;
        public BaseViewHolder helper;

        public PolyvWaitingListener(BaseViewHolder helper, int position) {
            this.position = position;
            this.helper = helper;
        }

        @Override
        public void onEnterWaiting() {
            if (position == helper.getAdapterPosition()) {
                helper.setText(R.id.state_text, "等待中");
                helper.setImageResource(R.id.state_image, R.drawable.down_down);
            }
        }
    }

    /**
     * Keeps a platform 1 row in step with its task's callbacks, using the same texts, icons and
     * percentage formula as `bindTaskProgress`.
     */
    public class TaskStateListener implements DownloadListener {

        public BaseViewHolder helper;
        public int position;

        public TaskStateListener(BaseViewHolder helper, int position) {
            this.helper = helper;
            this.position = position;
        }

        @Override
        public void onProgress(DownloadTask task) {
            if (position == helper.getAdapterPosition()) {
                helper.setText(R.id.state_text, "下载中");
                helper.setImageResource(R.id.state_image, R.drawable.down_stop);
                ProgressBar progressBar = helper.getView(R.id.pb_progress);
                progressBar.setProgress((int) ((float) task.getDownloadedLength() / task.getTotalLength() * 100));
                String soFar = Formatter.formatFileSize(context, task.getDownloadedLength());
                String total = Formatter.formatFileSize(context, task.getTotalLength());
                helper.setText(R.id.zong_size, soFar + "/" + total);
            }
        }

        @Override
        public void onError(DownloadTask task, HttpException e) {
            if (position == helper.getAdapterPosition()) {
                helper.setText(R.id.state_text, "下载错误");
                helper.setImageResource(R.id.state_image, R.drawable.down_down);
            }
        }

        @Override
        public void onDeleted(DownloadTask task) {
            if (position == helper.getAdapterPosition()) {
                // A deleted task needs the whole list redrawn, so `convert` asks the manager again
                // for this row's task.
                notifyDataSetChanged();
            }
        }

        @Override
        public void onStarted(DownloadTask task) {
            if (position == helper.getAdapterPosition()) {
                helper.setText(R.id.state_text, "下载中");
                helper.setImageResource(R.id.state_image, R.drawable.down_stop);
            }
        }

        @Override
        public void onPaused(DownloadTask task) {
            if (position == helper.getAdapterPosition()) {
                helper.setText(R.id.state_text, "暂停中");
                helper.setImageResource(R.id.state_image, R.drawable.down_down);
            }
        }

        @Override
        public void onFinish(DownloadTask task) {
            if (position == helper.getAdapterPosition()) {
                helper.setGone(R.id.pb_progress, true);
                helper.setGone(R.id.state_image, true);
                helper.setText(R.id.state_text, "已下载");
                // The final size replaces the "done/total" text, as it does for finished rows in
                // `bindTaskProgress`.
                helper.setText(R.id.zong_size, Formatter.formatFileSize(context, task.getTotalLength()));
            }
        }
    }
}
