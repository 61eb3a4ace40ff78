/*
 * Shows the downloads still in progress in a list, one row per DownloadEntity, and keeps each row
 * in step with its Polyv downloader. getView reuses one View per vid and, on every call, binds new
 * progress, start and waiting listeners that write into that View. The progress listener copies
 * each update into the in-memory entity and into the matching greenDAO row, and on success
 * notifies a DownloadCompletedListener. The label in a row's state TextView is both what the user
 * sees and the state that ToggleClickListener reads to choose between stop and start. The host
 * should call unbindListeners when the screen is destroyed.
 */
package app.download2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderWaitingListener;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import util.LogUtils;
import database.DaoManager;
import app.util4.DownloadErrorMessages;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述：正在下载的适配器
 */
public class DownloadingAdapter extends BaseAdapter {
    /**
     * Backing rows, read by position in getView and getItem; it must be non-null when the
     * constructor runs, because initDownloader iterates it.
     */
    public List<DownloadEntity> entities;
    public Context context;
    /**
     * Keyed by vid, so each video keeps one row View until setEntities clears the map; getView
     * ignores convertView and returns the cached View instead.
     */
    public Map<String, View> itemViewCache = new LinkedHashMap<>();//item缓存
    /**
     * Every downloader that getView has bound, kept so that unbindListeners can reach them all
     * later.
     */
    public Set<PolyvDownloader> boundDownloaders = new HashSet<>();//绑定过监听的下载器
    public boolean isEditMode = false;
    /**
     * Must be set before getView runs in edit mode, since getView calls contains on it there.
     */
    public List<String> selectedVids;

    // 下载状态常量
    public static final String STATE_DOWNLOADING = "下载中";
    /**
     * These labels are compared by text in ToggleClickListener, so changing one changes both what
     * is shown and which action a tap triggers.
     */
    public static final String STATE_WAITING = "等待中";
    public static final String STATE_PAUSED = "暂停中";
    public static final String STATE_FAILED = "下载失败";

    /**
     * Calls initDownloader at once, so a downloader is requested for each entity before any row is
     * drawn.
     */
    public DownloadingAdapter(Context context, List<DownloadEntity> list) {
        this.context = context;
        this.entities = list;
        initDownloader();
    }

    /**
     * Picks the unit from two thresholds but divides by 1024, e.g. 2048 gives 2.00M and 1,500,000
     * gives 1500000/1024/1024, or 1.43G; String.format uses the default locale, so the decimal
     * separator may differ.
     */
    public String formatSize(double currentProgressValue) {
        String value = "";
        if (currentProgressValue > 1E06) {
            value = String.format("%.2f", currentProgressValue / 1024.0 / 1024.0) + "G";
        } else if (currentProgressValue > 1000.0) {
            value = String.format("%.2f", currentProgressValue / 1024.0) + "M";
        } else {
            value = String.format("%.2f", currentProgressValue) + "K";
        }
        return value;
    }

    /**
     * The returned downloaders are discarded; the loop is run only for the effect of the manager
     * call for each vid and bitrate pair.
     */
    public final void initDownloader() {
        // 初始化下载
        for (DownloadEntity entity : entities) {
            PolyvDownloaderManager.getPolyvDownloader(entity.getVid(), entity.getBitrate());
        }
    }

    /**
     * Called from ProgressListener after a download finishes and its database row has been
     * updated; it may stay null.
     */
    public DownloadCompletedListener downloadCompletedListener;

    public interface DownloadCompletedListener {
        void onDownloadCompleted();
    }

    public void setDownloadCompletedListener(DownloadCompletedListener listener) {
        this.downloadCompletedListener = listener;
    }

    /**
     * Each call installs new listener objects tied to the given row View and records the
     * downloader for unbindListeners.
     */
    public void setPolyvDownloaderLisenter(PolyvDownloader polyvDownloader, DownloadEntity entity, View convertView) {
        polyvDownloader.setPolyvDownloadProressListener2(new ProgressListener(context, entity, convertView));
        polyvDownloader.setPolyvDownloadStartListener2(new StartListener(convertView));
        polyvDownloader.setPolyvDownloadWaitingListener(new WaitingListener(convertView));
        boundDownloaders.add(polyvDownloader);
    }

    /**
     * The downloaders outlive the screen, so its host calls this when it is destroyed: their
     * listeners then no longer hold this adapter, its context and its rows.
     */
    public void unbindListeners() {
        // The set is not emptied, so calling this again simply sets the same listeners to null
        // again.
        for (PolyvDownloader polyvDownloader : boundDownloaders) {
            polyvDownloader.setPolyvDownloadProressListener2(null);
            polyvDownloader.setPolyvDownloadStartListener2(null);
            polyvDownloader.setPolyvDownloadWaitingListener(null);
        }
    }

    /**
     * Builds or reuses the row for the vid at this position and shows its progress, its state and,
     * in edit mode, its selection icon. Returns null if the entity is null or its vid is empty.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        DownloadEntity entity = entities.get(position);
        if (entity == null) {
            return null;
        }
        final String vid = entity.getVid();
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        // A cached View is refreshed in place, so listeners bound earlier to it keep updating the
        // row on screen.
        View view = itemViewCache.get(vid);
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_downloading_child, null);
            itemViewCache.put(vid, view);
        }
        ImageView selectImage = (ImageView) view.findViewById(R.id.select_image);
        TextView nameText = (TextView) view.findViewById(R.id.name);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        TextView stateText = (TextView) view.findViewById(R.id.state);
        TextView currentProgress = (TextView) view.findViewById(R.id.currentProgress);
        TextView allProgress = (TextView) view.findViewById(R.id.allProgress);
        LinearLayout playStateLayout = (LinearLayout) view.findViewById(R.id.play_state_layout);
        ImageView playStateView = (ImageView) view.findViewById(R.id.play_state);
        // editMode控制选择框的显示
        if (isEditMode) {
            selectImage.setVisibility(View.VISIBLE);
            // Selection is tracked by vid, not by position, so it still matches after the list is
            // reordered.
            if (selectedVids.contains(vid)) {
                selectImage.setBackgroundResource(R.mipmap.lesson_down_select);
            } else {
                selectImage.setBackgroundResource(R.mipmap.lesson_down_off);
            }
        } else {
            selectImage.setVisibility(View.GONE);
        }
        int bitrate = entity.getBitrate();
        long percent = entity.getPercent();
        long total = entity.getTotal();
        // Percent here is bytes done out of total, e.g. 50 of 200 gives 25; a zero total shows 0
        // instead of dividing by zero.
        int po = total != 0 ? (int) (percent * 100 / total) : 0;
        long fileSize = entity.getFileSize();
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate);
        nameText.setText(entity.getTitle());
        progressBar.setProgress(po);
        // The downloaded size shown is derived from the percentage, e.g. 25 percent of a 40 MB
        // fileSize shows 10 MB.
        currentProgress.setText(Formatter.formatFileSize(context, (po * fileSize) / 100));
        allProgress.setText("/" + Formatter.formatFileSize(context, fileSize));
        // 设置状态和播放图标
        if (downloader.isDownloading()) {
            stateText.setText(STATE_DOWNLOADING);
            stateText.setTextColor(context.getResources().getColor(R.color.color_main));
            playStateView.setBackgroundResource(R.mipmap.lesson_loading_play);
        } else if (PolyvDownloaderManager.isWaitingDownload(vid, bitrate)) {
            stateText.setText(STATE_WAITING);
            stateText.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            playStateView.setBackgroundResource(R.mipmap.lesson_loading_stop);
        } else {
            stateText.setText(STATE_PAUSED);
            stateText.setTextColor(context.getResources().getColor(R.color.color_99));
            playStateView.setBackgroundResource(R.mipmap.lesson_loading_stop);
        }
        // The click listener holds this row View and reads its state text when tapped.
        playStateLayout.setOnClickListener(new ToggleClickListener(entity, view));
        // Rebinding on every getView keeps the downloader's callbacks pointing at the View this
        // row now uses.
        setPolyvDownloaderLisenter(downloader, entity, view);
        return view;
    }

    /**
     * Clearing the cache makes getView inflate fresh Views for the new list; the caller still has
     * to refresh the list for them to appear.
     */
    public void setEntities(List<DownloadEntity> entities) {
        this.entities = entities;
        itemViewCache.clear();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Takes effect on rows only the next time getView draws them.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public List<Boolean> checkStates;

    public void setCheckStates(List<Boolean> checkStates) {
        this.checkStates = checkStates;
    }

    public void setSelectedVids(List<String> selectedVids) {
        this.selectedVids = selectedVids;
    }

    /**
     * Receives one downloader's callbacks for one entity and row View. It updates the entity in
     * memory, writes the same values to the database and redraws the row.
     */
    public class ProgressListener implements IPolyvDownloaderProgressListener2 {
        public WeakReference<Context> contextRef;
        public View convertView;
        public DownloadEntity entity;
        public DownloadEntityDao entityDao;
        public DownloadEntity dbEntity;    // 缓存数据库查询结果
        public long currentProgress;

        /**
         * Only the Toast and the error dialog use the weakly held context; formatting and colors
         * use the adapter's context field.
         */
        public ProgressListener(Context context, DownloadEntity entity, View convertView) {
            this.contextRef = new WeakReference<>(context);
            this.entity = entity;
            this.convertView = convertView;
            entityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        /**
         * 接口说明：下载中的进度回调
         *
         * @param progress 已下载大小
         * @param fileSize 总大小
         */
        @Override
        public void onDownload(final long progress, final long fileSize) {
            // Non-positive progress is ignored, so neither the entity nor the database is touched
            // before real data arrives.
            if (progress <= 0) {
                return;
            }
            // Holds the latest total size, not the progress; onDownloadSuccess and finishDownload
            // later store it as both percent and total to mark the download as complete.
            currentProgress = fileSize;
            // 更新内存实体
            entity.setPercent(progress);
            entity.setTotal(fileSize);
            // 只查询一次数据库实体
            if (dbEntity == null) {
                // Looks the row up by user, vid, app type and course. greenDAO's unique returns
                // null when nothing matches and throws when several rows do. The result is cached,
                // so later callbacks skip the query.
                dbEntity = entityDao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()))
                        .build()
                        .unique();
            }
            // With no matching database row the method returns before touching the UI, although
            // the in-memory entity was already updated.
            if (dbEntity == null) {
                return;
            }
            dbEntity.setPercent(progress);
            dbEntity.setTotal(fileSize);
            entityDao.update(dbEntity);
            // 更新UI
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            TextView state = (TextView) convertView.findViewById(R.id.state);
            ImageView playState = (ImageView) convertView.findViewById(R.id.play_state);
            TextView currentProgressTextView = (TextView) convertView.findViewById(R.id.currentProgress);
            TextView allProgress = (TextView) convertView.findViewById(R.id.allProgress);
            // For example 3,000,000 of 12,000,000 bytes gives 25 for the progress bar.
            int po = (int) (progress * 100 / fileSize);
            LogUtils.log(po + "...." + progress);
            progressBar.setProgress(po);
            state.setText(STATE_DOWNLOADING);
            state.setTextColor(context.getResources().getColor(R.color.color_main));
            playState.setBackgroundResource(R.mipmap.lesson_loading_play);
            // The sizes shown come from the entity's stored fileSize, not the fileSize passed to
            // this callback.
            long entitySize = entity.getFileSize();
            currentProgressTextView.setText(Formatter.formatFileSize(context, po * entitySize / 100));
            allProgress.setText("/" + Formatter.formatFileSize(context, entitySize));
        }

        @Override
        public void onDownloadSuccess(int downloadMode) {
            // A zero becomes 1 so that percent and total below are still equal, which reads as 100
            // percent even if onDownload never ran.
            if (currentProgress == 0) {
                currentProgress = 1;
            }
            // 更新内存实体
            entity.setPercent(currentProgress);
            // Setting total equal to percent is what records this entity as fully downloaded.
            entity.setTotal(currentProgress);
            // 更新数据库
            if (dbEntity == null) {
                // Runs only if no onDownload call got this far first; it uses the same four-field
                // lookup.
                dbEntity = entityDao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()))
                        .build()
                        .unique();
            }
            if (dbEntity == null) {
                return;
            }
            dbEntity.setPercent(currentProgress);
            dbEntity.setTotal(currentProgress);
            entityDao.update(dbEntity);
            // 显示下载成功提示
            Toast.makeText(contextRef.get(), dbEntity.getTitle() + "下载成功", Toast.LENGTH_SHORT).show();
            // 回调通知主界面
            if (downloadCompletedListener != null) {
                // Sent only after the database update; it is skipped when no matching row exists.
                downloadCompletedListener.onDownloadCompleted();
            }
        }

        /**
         * Marks the row as failed and shows a dialog naming the title, a message chosen from the
         * error type and file type, and the numeric error code.
         */
        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason polyvDownloaderErrorReason) {
            TextView stateTextView = (TextView) convertView.findViewById(R.id.state);
            ImageView playState = (ImageView) convertView.findViewById(R.id.play_state);
            stateTextView.setText(STATE_FAILED);
            stateTextView.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            playState.setBackgroundResource(R.mipmap.lesson_loading_stop);
            // The message text is the title directly followed by the text from
            // DownloadErrorMessages, with the code appended after it.
            String message = entity.getTitle() + DownloadErrorMessages.getMessage(polyvDownloaderErrorReason.getType(), entity.getFileType());
            message += "(error code " + polyvDownloaderErrorReason.getType().getCode() + ")";
            // The dialog is built on the weakly referenced context obtained from contextRef.
            AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get());
            builder.setTitle("错误");
            builder.setMessage(message);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

        /**
         * Performs the same completion steps as onDownloadSuccess, but it is not a downloader
         * callback and runs only when called directly.
         */
        public void finishDownload() {
            if (currentProgress == 0) {
                currentProgress = 1;
            }
            // 更新内存实体
            entity.setPercent(currentProgress);
            entity.setTotal(currentProgress);
            // 更新数据库
            if (dbEntity == null) {
                dbEntity = entityDao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()))
                        .build()
                        .unique();
            }
            if (dbEntity == null) {
                return;
            }
            dbEntity.setPercent(currentProgress);
            dbEntity.setTotal(currentProgress);
            entityDao.update(dbEntity);
            // 显示下载成功提示
            Toast.makeText(contextRef.get(), dbEntity.getTitle() + "下载成功", Toast.LENGTH_SHORT).show();
            // 回调通知主界面
            if (downloadCompletedListener != null) {
                downloadCompletedListener.onDownloadCompleted();
            }
        }
    }

    /**
     * When the downloader reports a start, sets the bound row to the downloading label, color and
     * icon.
     */
    public class StartListener implements IPolyvDownloaderStartListener2 {
        public View convertView;

        public StartListener(View convertView) {
            this.convertView = convertView;
        }

        @Override
        public void onStart() {
            TextView stateTextView = (TextView) convertView.findViewById(R.id.state);
            ImageView playState = (ImageView) convertView.findViewById(R.id.play_state);
            stateTextView.setText(STATE_DOWNLOADING);
            stateTextView.setTextColor(context.getResources().getColor(R.color.color_main));
            playState.setBackgroundResource(R.mipmap.lesson_loading_play);
        }
    }

    /**
     * When the downloader is queued, sets the bound row to the waiting label, color and icon;
     * ToggleClickListener treats that state as stoppable.
     */
    public class WaitingListener implements IPolyvDownloaderWaitingListener {
        public View convertView;

        public WaitingListener(View convertView) {
            this.convertView = convertView;
        }

        @Override
        public void onEnterWaiting() {
            TextView stateTextView = (TextView) convertView.findViewById(R.id.state);
            ImageView playState = (ImageView) convertView.findViewById(R.id.play_state);
            stateTextView.setText(STATE_WAITING);
            stateTextView.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            playState.setBackgroundResource(R.mipmap.lesson_loading_stop);
        }
    }

    public class ViewHolder {
        public ImageView selectImage;  // 选择框
        public TextView nameText;
        public TextView stateText;
        public ImageView playStateImage;
    }

    /**
     * Toggles one download from the play-state area of its row, using the row's current state text
     * as the current state.
     */
    public class ToggleClickListener implements View.OnClickListener {
        public DownloadEntity entity;
        public View itemView;    // item视图
        public TextView stateView;  // 状态视图
        public ImageView playStateView;  // 播放状态图标

        public ToggleClickListener(DownloadEntity entity, View itemView) {
            this.entity = entity;
            this.itemView = itemView;
        }

        /**
         * Downloading and waiting lead to stop. Any other text, including the failed label, leads
         * to start. The row is redrawn before the downloader call so that it responds at once.
         */
        @Override
        public void onClick(View v) {
            stateView = (TextView) itemView.findViewById(R.id.state);
            playStateView = (ImageView) itemView.findViewById(R.id.play_state);
            String vid = entity.getVid();
            int bitrate = entity.getBitrate();
            PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate);
            LogUtils.log(stateView + "....");
            // 区分：下载中/等待中为点击停止，暂停/失败为点击开始
            if (stateView.getText().equals(STATE_DOWNLOADING) || stateView.getText().equals(STATE_WAITING)) {
                // 停止下载
                stateView.setText(STATE_PAUSED);
                stateView.setTextColor(context.getResources().getColor(R.color.color_99));
                playStateView.setBackgroundResource(R.mipmap.lesson_loading_stop);
                // The row shows paused before stop is called; later callbacks may redraw it again.
                downloader.stop();
            } else {
                // 开始下载：暂停/失败状态可重新开始
                stateView.setText(STATE_DOWNLOADING);
                stateView.setTextColor(context.getResources().getColor(R.color.color_main));
                playStateView.setBackgroundResource(R.mipmap.lesson_loading_play);
                // If right after start the downloader is not running but is queued, the row is
                // switched back to the waiting label.
                downloader.start(context);
                // 检查是否等待中
                if (!downloader.isDownloading() && PolyvDownloaderManager.isWaitingDownload(vid, bitrate)) {
                    stateView.setText(STATE_WAITING);
                    stateView.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                    playStateView.setBackgroundResource(R.mipmap.lesson_loading_stop);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return entities != null && entities.size() > 0 ? entities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    /**
     * Ids are the positions, so they change when the list is reordered or replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
