/*
 * Drives a list of recorded sessions (CourseEntity rows) and overlays per-row download state taken
 * from a map of DownloadEntity records keyed by course id. getView draws each row's icon, progress
 * bar and status label, and for unfinished downloads binds progress, start and waiting listeners
 * to that row's PolyvDownloader. The listeners hold the list and row holder weakly, update the row
 * only while its position is on screen, and ProgressListener also writes progress back to the
 * matching database record. A finished download triggers a refresh, after which getView hides the
 * progress area for that row.
 */
package app.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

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

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import database.DaoManager;
import app.util4.DownloadErrorMessages;

/**
 * 回看下载列表适配器
 **/

public class DownloadAdapter2 extends BaseAdapter {

    /**
     * Used to inflate rows and to read colours; ProgressListener keeps its own weak copy for
     * toasts and dialogs.
     */
    public Context context;
    /**
     * Handed to every listener so it can check whether its row is still on screen before touching
     * views.
     */
    public ListView listView;

    /**
     * One entry per row; the row's position is the list index, and its id is the key used to look
     * up downloads.
     */
    public List<CourseEntity> courses;

    public DownloadAdapter2(Context context, ListView listView, List<CourseEntity> courses) {
        this.context = context;
        this.listView = listView;
        this.courses = courses;
    }

    /**
     * Only swaps the list; it does not refresh the view, so notifyDataSetChanged must follow for
     * the change to show.
     */
    public void setCourses(List<CourseEntity> courses) {
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // A null or empty list both give 0 rows, so getView and getItem are not reached with a
        // null list.
        return courses != null && courses.size() > 0 ? courses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keyed by course id, which is how getView matches a row to its download; null or empty means
     * no row shows download state.
     */
    public Map<String, DownloadEntity> downloads;//下载的Map

    /**
     * Replacing the map also requests a downloader for each new entry before rows are drawn.
     */
    public void setDownloads(Map<String, DownloadEntity> downloads) {
        this.downloads = downloads;
        prepareDownloaders();
    }

    /**
     * Requests from PolyvDownloaderManager the downloader for each entry's vid, bitrate and file
     * type and discards the returned object; nothing is done when the map is null or empty.
     */
    public final void prepareDownloaders() {
        if (downloads != null && downloads.size() > 0) {
            Iterator<DownloadEntity> it = downloads.values().iterator();
            while (it.hasNext()) {
                DownloadEntity entity = it.next();
                PolyvDownloaderManager.getPolyvDownloader(entity.getVid(), entity.getBitrate(), entity.getFileType());
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_download, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.icon = (ImageView) convertView.findViewById(com.lorvono.library_um.R.id.imageView);
            holder.timeText = (TextView) convertView.findViewById(org.jaltavia.R.id.time);
            holder.contentText = (TextView) convertView.findViewById(org.jaltavia.R.id.content);

            holder.downloadLayout = (RelativeLayout) convertView.findViewById(R.id.download_layout);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            holder.stateText = (TextView) convertView.findViewById(R.id.state_text);
            holder.percentText = (TextView) convertView.findViewById(R.id.percent_text);
            // The holder rides on the recycled view, so a reused row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseEntity entity = courses.get(position);
        holder.nameText.setText(entity.getName());
        // Resetting the icon first means a recycled row never keeps the previous row's icon; the
        // branches below may override it.
        holder.icon.setImageResource(R.drawable.down_down);
        holder.timeText.setText(entity.getShowTime());
        holder.contentText.setText("预约人数"+entity.getBookingNum());
        if (downloads != null && downloads.size() > 0) {//下载的Map
            // Rows whose course id has no entry fall through to the else branch and show no
            // progress area.
            if (downloads.containsKey(entity.getId())) {
                DownloadEntity download = downloads.get(entity.getId());
                String vid = download.getVid();
                int bitrate = download.getBitrate();
                long percent = download.getPercent();
                long total = download.getTotal();
                int progress = 0;
                // percent is compared with total to get 0–100; for percent 750 and total 1000 this
                // gives 75, and a total of 0 leaves progress at 0.
                if (total != 0) {//progress需要用0--100表示，所以需要换算
                    progress = (int) (percent * 100 / total);
                }
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate, download.getFileType());
                // Only an exact 100 counts as finished; onDownloadSuccess sets percent equal to
                // total, which is what produces this value.
                if (progress == 100) {//下载完成
                    holder.downloadLayout.setVisibility(View.GONE);
                    holder.icon.setImageResource(R.drawable.select_icon_s);
                } else {
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(progress);
                    holder.percentText.setText(progress + "%");
                    // Active download is tested before the waiting queue, so a downloader that is
                    // running shows the running label even if also queued.
                    if (downloader.isDownloading()) {    //正在下载
                        holder.stateText.setText("下载中");
                        holder.icon.setImageResource(R.drawable.down_stop);
                    } else if (PolyvDownloaderManager.isWaitingDownload(vid, bitrate)) {    //正在等待下载
                        holder.stateText.setText("等待中");
                        holder.icon.setImageResource(R.drawable.down_down);
                    } else {
                        holder.stateText.setText("暂停中");    //停止下载
                        holder.icon.setImageResource(R.drawable.down_down);
                    }
                    // Listeners are bound only for unfinished rows, and the current position is
                    // captured so callbacks can test visibility later.
                    holder.bindListeners(downloader, download, position);
                }
            } else {
                // A row without a download record still needs the progress area hidden, since a
                // recycled view may have shown it.
                holder.downloadLayout.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.down_down);
            }
        } else {
            holder.downloadLayout.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.down_down);
        }
        return convertView;
    }

    /**
     * Caches a row's views; listeners reach it through weak references.
     */
    public class ViewHolder {
        public TextView nameText;
        public ImageView icon;
        public TextView timeText;
        public TextView contentText;

        public RelativeLayout downloadLayout;
        public ProgressBar progressBar;
        public TextView stateText;
        public TextView percentText;

        /**
         * Creates fresh listeners on each bind, each carrying this holder and the row position for
         * later visibility checks.
         */
        public void bindListeners(PolyvDownloader downloader, DownloadEntity entity, int position) {
            downloader.setPolyvDownloadProressListener2(new ProgressListener(context, listView, this, entity, position));
            downloader.setPolyvDownloadStartListener2(new StartListener(listView, this, position));
            downloader.setPolyvDownloadWaitingListener(new WaitingListener(listView, this, position));
        }
    }

    /**
     * Receives byte-level progress for one download, mirrors it into the in-memory entity and the
     * database record, and redraws the row while it is visible.
     */
    public class ProgressListener implements IPolyvDownloaderProgressListener2 {
        public WeakReference<Context> contextRef;
        public WeakReference<ListView> listViewRef;
        public WeakReference<ViewHolder> holderRef;
        public DownloadEntity entity, dbEntity;
        public DownloadEntityDao entityDao;
        public int position;
        /**
         * Percentage already drawn by getView when the listener was made; later updates are only
         * drawn when they exceed it.
         */
        public int lastPercent = 0;//起始百分比
        /**
         * Last total reported by onDownload, reused by onDownloadSuccess to mark the record
         * complete.
         */
        public long total;

        public ProgressListener(Context context, ListView listView, ViewHolder holder, DownloadEntity entity, int position) {
            this.contextRef = new WeakReference<Context>(context);
            this.listViewRef = new WeakReference<ListView>(listView);
            this.holderRef = new WeakReference<ViewHolder>(holder);
            this.entity = entity;
            this.position = position;
            this.entityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
            // Same 0–100 conversion as getView, so the starting value matches what the row already
            // shows.
            long percent = entity.getPercent();//getView()方法中遗留下来的百分比
            long t = entity.getTotal();
            if (t != 0) {//progress需要用0--100表示，所以需要换算
                lastPercent = (int) (percent * 100 / t);
            }
        }

        @Override
        public void onDownload(long current, long total) {
            // Non-positive progress is ignored entirely: nothing is stored or drawn.
            if (current <= 0)
                return;
            this.total = total;
            entity.setPercent(current);
            entity.setTotal(total);
            // The database record is looked up once by user, app type, the live type, vid, section
            // and file type, then cached in dbEntity for later callbacks.
            if (dbEntity == null)
                dbEntity = entityDao.queryBuilder().where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()), DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                        DownloadEntityDao.Properties.Type.eq("live"), DownloadEntityDao.Properties.Vid.eq(entity.getVid()), DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId()),
                        DownloadEntityDao.Properties.FileType.eq(entity.getFileType())).build().unique();
            // With no matching record nothing is persisted and the row is not redrawn, though the
            // in-memory entity has already been updated.
            if (dbEntity == null) {
                return;
            }
            dbEntity.setPercent(current);
            dbEntity.setTotal(total);
            entityDao.update(dbEntity);
            // The database is updated whether or not the row is on screen; only the view changes
            // depend on visibility.
            if (isItemVisible()) {
                ViewHolder holder = holderRef.get();
                if (holder == null)
                    return;
                // Called with current > 0; a total of 0 (size not known yet) gives 0. For 750 of
                // 1000 this gives 75.
                int progress = total != 0 ? (int) (current * 100 / total) : 0;
                holder.stateText.setText("下载中");
                holder.icon.setImageResource(R.drawable.down_stop);
                // For example, with lastPercent 40, a callback giving 35 changes only the label
                // and icon, while 41 also moves the bar and text.
                if (progress > lastPercent) {
                    // 更新进度条上的进度和进度的百分比显示
                    holder.progressBar.setProgress(progress);
                    holder.percentText.setText(progress + "%");
                }
            }
        }

        @Override
        public void onDownloadSuccess(int totalSegment) {
            // A total of 0 is raised to 1 so percent and total are equal and non-zero, which
            // getView then reads as 100 and shows as finished.
            if (total == 0)
                total = 1;
            // Setting percent to total on both the entity and the record marks the download
            // complete in memory and in storage.
            entity.setPercent(total);
            entity.setTotal(total);
            if (dbEntity == null)
                dbEntity = entityDao.queryBuilder().where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()), DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                        DownloadEntityDao.Properties.Type.eq("live"), DownloadEntityDao.Properties.Vid.eq(entity.getVid()), DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId()),
                        DownloadEntityDao.Properties.FileType.eq(entity.getFileType())).build().unique();
            if (dbEntity == null) {
                return;
            }
            dbEntity.setPercent(total);
            dbEntity.setTotal(total);
            entityDao.update(dbEntity);
            // The toast and refresh happen only while the row is visible and the context is still
            // alive; the database write above happens regardless.
            if (isItemVisible()) {
                if (contextRef.get() != null) {
                    Toast.makeText(contextRef.get(), dbEntity.getTitle() + "下载成功", Toast.LENGTH_SHORT).show();
                    // Downloaders are requested again for the current map and the list is redrawn,
                    // so the finished row loses its progress area.
                    prepareDownloaders();
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason reason) {
            // Off-screen failures show nothing; on screen the row shows the failed label and, if
            // the context is alive, a dialog.
            if (isItemVisible()) {
                ViewHolder holder = holderRef.get();
                if (holder == null)
                    return;
                holder.stateText.setText("下载失败");
                holder.icon.setImageResource(R.drawable.down_stop);
                if (contextRef.get() != null) {
                    PolyvDownloaderErrorReason.ErrorType errorType = reason.getType();
                    String readableErrorReason = DownloadErrorMessages.getMessage(errorType, entity.getFileType());
                    // The numeric error type is appended to the readable message, e.g. title,
                    // message, then "(error code N)".
                    String code = "(error code " + errorType.getCode() + ")";
                    String errorMsg = entity.getTitle() + readableErrorReason + code;
                    new AlertDialog.Builder(contextRef.get()).setTitle("错误").setMessage(errorMsg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        }

        /**
         * Converts the adapter position into a child index of the list; with position 7 and first
         * visible position 5 the child index is 2, and a null child means the row is off screen.
         */
        public final boolean isItemVisible() {
            ListView listView = listViewRef.get();
            if (listView == null || holderRef.get() == null)
                return false;
            int firstPosition = listView.getFirstVisiblePosition();
            int position = this.position - firstPosition;
            return listView.getChildAt(position) != null;
        }
    }

    /**
     * Switches a visible row to the downloading label and stop icon when the download starts.
     */
    public class StartListener implements IPolyvDownloaderStartListener2 {
        public WeakReference<ListView> listViewRef;
        public WeakReference<ViewHolder> holderRef;
        public int position;

        public StartListener(ListView listView, ViewHolder holder, int position) {
            this.listViewRef = new WeakReference<ListView>(listView);
            this.holderRef = new WeakReference<ViewHolder>(holder);
            this.position = position;
        }

        @Override
        public void onStart() {
            // Same visibility test as ProgressListener, so a recycled view showing a different
            // position is left alone.
            if (isItemVisible()) {
                ViewHolder holder = holderRef.get();
                if (holder == null) {
                    return;
                }
                holder.stateText.setText("下载中");
                holder.icon.setImageResource(R.drawable.down_stop);
            }
        }

        public final boolean isItemVisible() {
            ListView listView = listViewRef.get();
            if (listView == null || holderRef.get() == null)
                return false;
            int firstPosition = listView.getFirstVisiblePosition();
            int position = this.position - firstPosition;
            return listView.getChildAt(position) != null;
        }
    }

    /**
     * Switches a visible row to the waiting label and download icon when the download is queued.
     */
    public class WaitingListener implements IPolyvDownloaderWaitingListener {
        public WeakReference<ListView> listViewRef;
        public WeakReference<ViewHolder> holderRef;
        public int position;

        public WaitingListener(ListView listView, ViewHolder holder, int position) {
            this.listViewRef = new WeakReference<ListView>(listView);
            this.holderRef = new WeakReference<ViewHolder>(holder);
            this.position = position;
        }

        @Override
        public void onEnterWaiting() {
            if (isItemVisible()) {
                ViewHolder holder = holderRef.get();
                if (holder == null)
                    return;
                holder.stateText.setText("等待中");
                holder.icon.setImageResource(R.drawable.down_down);
            }
        }

        public final boolean isItemVisible() {
            ListView listView = listViewRef.get();
            if (listView == null || holderRef.get() == null)
                return false;
            int firstPosition = listView.getFirstVisiblePosition();
            int position = this.position - firstPosition;
            return listView.getChildAt(position) != null;
        }
    }

    /**
     * Toggles a download from the current text of its status label: finished does nothing, running
     * or waiting stops, anything else starts.
     */
    public class DownloadClickListener implements View.OnClickListener {
        public DownloadEntity entity;
        public ImageView iconView;
        public TextView statusText;

        public DownloadClickListener(DownloadEntity entity, ImageView iconView, TextView statusText) {
            this.entity = entity;
            this.iconView = iconView;
            this.statusText = statusText;
        }

        @Override
        public void onClick(View v) {
            String vid = entity.getVid();
            int bitrate = entity.getBitrate();
            PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate, entity.getFileType());
            // Decisions rest on the label text, so it must match exactly the strings written
            // elsewhere in this class.
            if (!statusText.getText().equals("已完成")) {
                if (statusText.getText().equals("下载中") || statusText.getText().equals("等待中")) {
                    statusText.setText("暂停中");
                    statusText.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                    iconView.setImageResource(R.drawable.down_stop);
                    // The label and icon are changed before stop is called, so the row shows the
                    // paused state at once.
                    downloader.stop();
                } else {
                    statusText.setText("下载中");
                    statusText.setTextColor(context.getResources().getColor(R.color.color_91c534));
                    iconView.setImageResource(R.drawable.down_down);
                    // After start the downloader may be queued instead of running; the check below
                    // then relabels the row as waiting.
                    downloader.start(context);

                    // Only a downloader that is not running and is in the waiting queue is shown
                    // as waiting; otherwise the running label set above stays.
                    if (!downloader.isDownloading() && PolyvDownloaderManager.isWaitingDownload(vid, bitrate)) {    //正在等待下载
                        statusText.setText("等待中");
                        statusText.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                        iconView.setImageResource(R.drawable.down_stop);
                    }
                }
            }
        }
    }

}
