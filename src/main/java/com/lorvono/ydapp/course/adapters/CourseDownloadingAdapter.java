/*
 * Lists unfinished video downloads, one row per DownloadEntity, and ties each row to the SDK
 * downloader found by its vid, bitrate and file type. convert sets the sizes, the progress and a
 * state label (completed, downloading, waiting or paused). It then attaches a click handler that
 * starts or stops the download, plus start, waiting and progress listeners that redraw the row and
 * store the progress in the database. A finished download is removed from the list and handed to
 * DownloadListener. In edit mode, taps go to the hosting CourseDownloadingActivity instead, and
 * rows show check marks for the ids in selectedSectionIds.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderWaitingListener;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.course.CourseDownloadingActivity;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import java.lang.ref.WeakReference;
import java.util.List;

import app.util.NetworkUtils;
import app.util.PrefsUtils;
import database.DaoManager;
import app.dialog2.ConfirmDialog;
import app.util4.DownloadErrorMessages;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class Note:
 * 下载正在下载适配器
 */

public class CourseDownloadingAdapter extends BaseQuickAdapter<DownloadEntity, BaseViewHolder> {

    public boolean editMode = false;
    public Context context;
    /**
     * The list passed to the constructor, which was also handed to the adapter; the listeners use
     * it to check that a row still shows their entity and to remove finished items.
     */
    public List<DownloadEntity> downloadEntities;
    /**
     * Section ids shown as checked in edit mode, compared against each item's section id.
     */
    public List<String> selectedSectionIds;
    public DownloadListener downloadListener;
    /**
     * The context cast to the hosting activity, which receives row taps in edit mode.
     */
    public CourseDownloadingActivity activity;

    public interface DownloadListener {
        /**
         * Receives true when the user pauses a running download, and false whenever a download
         * starts.
         */
        void onPausedChanged(boolean isPaused);
        /**
         * Called after a finished entity has been removed, with the remaining list and that
         * entity.
         */
        void onDownloadSuccess2(List<DownloadEntity> datas, DownloadEntity entity);
    }

    public CourseDownloadingAdapter(Context context, @Nullable List<DownloadEntity> data) {
        super(R.layout.item_course_downloading, data);
        this.context = context;
        this.downloadEntities = data;
        // The constructor needs a CourseDownloadingActivity as its context, or this cast throws,
        // and a non-null list, because loadDownloaders iterates over it.
        this.activity = (CourseDownloadingActivity) context;
        loadDownloaders();
    }

    /**
     * Asks the manager for each entity's downloader up front. The returned objects are not kept,
     * because convert and the click handler fetch them again by the same vid, bitrate and file
     * type.
     */
    private void loadDownloaders() {
        for (DownloadEntity entity : downloadEntities) {
            PolyvDownloaderManager.getPolyvDownloader(entity.getVid(), entity.getBitrate(), entity.getFileType());
        }
    }


    public void setEditMode(boolean isEdit) {
        editMode = isEdit;
    }

    public void setOnDownloadSuccessListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setSelectedSectionIds(List<String> selectedSectionIds) {
        this.selectedSectionIds = selectedSectionIds;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, DownloadEntity item) {
        // The position at bind time; the listeners later compare it with the holder's current
        // position.
        int position = holder.getAdapterPosition();
        //进度条
        ProgressBar pb_progress = holder.getView(R.id.pb_progress);
        //已完成  暂停中  下载中  等待中
        TextView state_text = holder.getView(R.id.state_text);
        //暂停和开始下载
        ImageView state_image = holder.getView(R.id.state_image);
        String vid = item.getVid();
        int bitrate = item.getBitrate();
        // getPercent holds the amount downloaded, not a percentage, as the file-size formatting
        // below shows.
        long current = item.getPercent();
        long zong = item.getTotal();
        int fileType = item.getFileType();
        int progress = 0;
        // A total of 0 leaves progress at 0; otherwise 512000 of 2048000, for example, gives 25.
        if (zong != 0) {
            progress = (int) (current * 100 / zong);
        }
        if (editMode) {
            //编辑模式
            holder.setVisible(R.id.select_image, true);
            if (selectedSectionIds != null && selectedSectionIds.size() > 0 && selectedSectionIds.contains(item.getSectionId())) {
                holder.setImageResource(R.id.select_image, R.drawable.img_lesson_item_mark_checked);
            } else {
                holder.setImageResource(R.id.select_image, R.drawable.img_lesson_item_mark_unchecked);
            }
        } else {
            //非编辑模式
            holder.setGone(R.id.select_image, true);
        }
        holder.setText(R.id.course_name, item.getTitle());
        // Totals of 0 or 1 hide the sizes; 1 is what onDownloadSuccess stores when it never saw a
        // progress callback.
        if (zong > 1) {
            holder.setText(R.id.current_size, Formatter.formatFileSize(context, current));
            holder.setText(R.id.zong_size, "/" + Formatter.formatFileSize(context, zong));
        } else {
            holder.setText(R.id.current_size, "");
            holder.setText(R.id.zong_size, "");
        }
        PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate, fileType);
        // The states are checked in this order, so a full download reads as completed even if its
        // downloader still reports running, and anything neither running nor queued reads as
        // paused.
        if (progress == 100) {
            state_text.setText("已完成");
            state_image.setImageResource(R.drawable.icon_download_start);
        } else if (polyvDownloader.isDownloading()) {//判断是否在下载
            state_text.setText("下载中");
            state_image.setImageResource(R.drawable.icon_download_pause);
        } else if (PolyvDownloaderManager.isWaitingDownload(vid, bitrate, fileType)) {//判断是否在等待下载
            state_text.setText("等待中");
            state_image.setImageResource(R.drawable.icon_download_wait);
        } else {
            state_text.setText("暂停中");
            state_image.setImageResource(R.drawable.icon_download_start);
        }
        pb_progress.setProgress(progress);
        // A new click handler and new SDK listeners are attached on each bind, so they always
        // refer to the holder and item bound last.
        holder.itemView.setOnClickListener(new ItemClickListener(this, item, holder));
        bindListeners(polyvDownloader, holder, item, position);
    }

    public class ItemClickListener implements View.OnClickListener {
        public BaseViewHolder holder;
        public DownloadEntity entity;
        public CourseDownloadingAdapter adapter;

        public ItemClickListener(CourseDownloadingAdapter adapter, DownloadEntity item, BaseViewHolder holder) {
            this.adapter = adapter;
            this.entity = item;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // In edit mode a tap only toggles selection through the activity. Otherwise the label
            // now shown on the row decides whether to pause or to start, and a completed row
            // ignores the tap.
            if (editMode) {
                activity.onItemClick(adapter, holder.itemView, holder.getAdapterPosition());
            } else {
                String vid = entity.getVid();
                int bitrate = entity.getBitrate();
                int fileType = entity.getFileType();
                PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate, fileType);
                TextView state_text = holder.getView(R.id.state_text);
                if (!TextUtils.equals(state_text.getText().toString(), "已完成")) {
                    // Pausing a running download stops it and reports paused; pausing a queued one
                    // stops it without calling the listener.
                    if (state_text.getText().equals("下载中")) {
                        state_text.setText("暂停中");
                        holder.setImageResource(R.id.state_image, R.drawable.icon_download_start);
                        polyvDownloader.stop();
                        if (downloadListener != null) {
                            downloadListener.onPausedChanged(true);
                        }
                    } else if (state_text.getText().equals("等待中")) {
                        state_text.setText("暂停中");
                        holder.setImageResource(R.id.state_image, R.drawable.icon_download_start);
                        polyvDownloader.stop();
                    } else {
                        // Starting needs Wi-Fi or the "netWork" preference, which defaults to
                        // true. When that preference is false, a confirm dialog asks first, and
                        // choosing allow sets it to true so that later starts off Wi-Fi do not ask
                        // again.
                        if (NetworkUtils.isWifiConnected(context)) {
                            state_text.setText("下载中");
                            holder.setImageResource(R.id.state_image, R.drawable.icon_download_pause);
                            polyvDownloader.start(context);
                        } else {
                            Boolean netWorkB = (Boolean) PrefsUtils.getPreference(context, "netWork", true);
                            if (netWorkB) {
                                state_text.setText("下载中");
                                holder.setImageResource(R.id.state_image, R.drawable.icon_download_pause);
                                polyvDownloader.start(context);
                            } else {
                                new ConfirmDialog() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onConfirm() {
                                        PrefsUtils.putPreference(context, "netWork", true);
                                        //继续下载
                                        state_text.setText("下载中");
                                        holder.setImageResource(R.id.state_image, R.drawable.icon_download_pause);
                                        polyvDownloader.start(context);
                                    }
                                }.show(context, context.getResources().getString(R.string.move_net_hint), context.getResources().getString(R.string.move_net_message), "取消", "允许");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each bind replaces the downloader's listeners, so only the row bound most recently receives
     * its events; each listener keeps the position from bind time.
     */
    public void bindListeners(PolyvDownloader polyvDownloader, BaseViewHolder holder, DownloadEntity item, int position) {
        polyvDownloader.setPolyvDownloadStartListener2(new StartListener(holder, item, position));
        polyvDownloader.setPolyvDownloadWaitingListener(new WaitingListener(holder, item, position));
        polyvDownloader.setPolyvDownloadProressListener2(new ProgressListener(context, holder, item, position));
    }

    /**
     * Saves progress to the in-memory entity and to its database row, and redraws the row while
     * the row still shows the same entity.
     */
    public class ProgressListener implements IPolyvDownloaderProgressListener2 {
        public WeakReference<Context> contextRef;
        /**
         * The last total reported by onDownload, which onDownloadSuccess reuses as both the amount
         * and the total.
         */
        public long lastTime;
        public int position;
        public DownloadEntity entity;
        public BaseViewHolder holder;
        public DownloadEntityDao dao;
        /**
         * The database row found on the first callback, reused so that later callbacks skip the
         * query.
         */
        public DownloadEntity cachedEntity;

        public ProgressListener(Context context, BaseViewHolder holder, DownloadEntity item, int position) {
            contextRef = new WeakReference<>(context);
            this.entity = item;
            this.holder = holder;
            this.position = position;
            dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        @Override
        public void onDownload(long current, long total) {
            if (current <= 0)//当前百分比异常直接丢弃
                return;
            // The total is kept before the database step, so onDownloadSuccess has it even when no
            // matching row is found.
            lastTime = total;
            //记录百分比
            entity.setPercent(current);
            entity.setTotal(total);
            // The row is matched on user id, vid, section id and course id together. If unique()
            // finds no match, the callback stops before touching the view.
            if (cachedEntity == null)
                cachedEntity = dao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId())).build().unique();
            if (cachedEntity == null)
                return;
            cachedEntity.setPercent(current);
            cachedEntity.setTotal(total);
            dao.update(cachedEntity);
            // The row is updated only if the holder still shows this item at the position it was
            // bound to, so a reused view never shows another item's progress.
            if (position == holder.getAdapterPosition() && downloadEntities.indexOf(entity) == position) {
                // Recomputed from this callback's values (3 MB of 4 MB gives 75), and the label is
                // forced to downloading.
                int progress = total != 0 ? (int) (current * 100 / total) : 0;
                ProgressBar pb_progress = holder.getView(R.id.pb_progress);
                pb_progress.setProgress(progress);
                holder.setText(R.id.state_text, "下载中");
                holder.setImageResource(R.id.state_image, R.drawable.icon_download_pause);

                holder.setText(R.id.current_size, Formatter.formatFileSize(context, current));
                holder.setText(R.id.zong_size, "/" + Formatter.formatFileSize(context, total));
            }
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason error) {
            // The message joins the text looked up by error type and file type with the numeric
            // error code.
            final String msg = DownloadErrorMessages.getMessage(error.getType(), entity.getFileType()) + "(error code " + error.getType().getCode() + ")";
            // The context is held weakly, so the toast is skipped once the context has been
            // collected.
            if (contextRef.get() != null)
                Toast.makeText(contextRef.get(), msg, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onDownloadSuccess(int fileType) {
            // With no progress seen, 0 becomes 1 so that the amount equals the total. convert then
            // computes 100, shows completed and hides the sizes, because the total is not above 1.
            if (lastTime == 0) lastTime = 1;
            //记录百分比
            entity.setPercent(lastTime);
            entity.setTotal(lastTime);
            // Uses the same lookup and early return as onDownload: without a matching row there is
            // no toast and the item stays in the list.
            if (cachedEntity == null)
                cachedEntity = dao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId())).build().unique();
            if (cachedEntity == null)
                return;
            cachedEntity.setPercent(lastTime);
            cachedEntity.setTotal(lastTime);
            dao.update(cachedEntity);
            Toast.makeText(contextRef.get(), cachedEntity.getTitle() + "下载成功", Toast.LENGTH_SHORT).show();
            // The item is removed from the list and reported as finished only when the holder
            // still shows it at its position; otherwise it stays in this list.
            if (position == holder.getAdapterPosition() && downloadEntities.indexOf(entity) == position) {
                holder.setText(R.id.state_text, "已完成");
                // Removal uses the position from bind time, which the guard above has just
                // confirmed still holds this entity.
                downloadEntities.remove(position);
                notifyDataSetChanged();

                if (downloadListener != null) {
                    downloadListener.onDownloadSuccess2(downloadEntities, entity);
                }
            }
        }
    }

    public class WaitingListener implements IPolyvDownloaderWaitingListener {
        public BaseViewHolder holder;
        public DownloadEntity entity;
        public int position;

        public WaitingListener(BaseViewHolder holder, DownloadEntity item, int position) {
            this.position = position;
            this.holder = holder;
            this.entity = item;
        }

        /**
         * Shows the waiting state only if the holder still shows the same item at the same position.
         */
        @Override
        public void onEnterWaiting() {
            if (position == holder.getAdapterPosition() && downloadEntities.indexOf(entity) == position) {
                holder.setText(R.id.state_text, "等待中");
                holder.setImageResource(R.id.state_image, R.drawable.icon_download_wait);
            }
        }
    }

    /**
     * Marks the row as downloading while it still shows the same entity, and reports not paused to
     * the listener in every case.
     */
    public class StartListener implements IPolyvDownloaderStartListener2 {
        public BaseViewHolder holder;
        public DownloadEntity entity;
        public int position;

        public StartListener(BaseViewHolder holder, DownloadEntity item, int position) {
            this.position = position;
            this.holder = holder;
            this.entity = item;
        }

        @Override
        public void onStart() {
            if (position == holder.getAdapterPosition() && downloadEntities.indexOf(entity) == position) {
                holder.setText(R.id.state_text, "下载中");
                holder.setImageResource(R.id.state_image, R.drawable.icon_download_pause);
            }
            if (downloadListener != null) {
                downloadListener.onPausedChanged(false);
            }
        }
    }

}
