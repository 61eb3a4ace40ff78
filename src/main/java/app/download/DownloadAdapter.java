/*
 * Binds a list of DownloadEntity records to ListView rows that show title, cover, sizes and
 * download state, for two download back ends chosen by each entity's platform field. Platform 0
 * rows use downloaders from PolyvDownloaderManager, and platform 1 rows use DownloadTask objects
 * that DownloadManager looks up by numeric video id. getView fills a recycled ViewHolder, sets a
 * click listener that pauses or resumes the download, and registers back-end listeners that
 * repaint the row as events arrive. The Polyv listeners also write progress into the matching
 * database row through DownloadEntityDao, and a finished download triggers a full list refresh.
 * The entity list, edit mode flag and selected ids are shared state set by the caller, and none of
 * their setters refreshes the list by itself.
 */
package app.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.download.DownloadListener;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.videoplayer.ui.utils.Utils;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderWaitingListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import util.StringUtils;
import app.util4.DateUtils;
import app.util4.DownloadErrorMessages;

import java.lang.ref.WeakReference;
import java.util.List;

import database.DaoManager;

public class DownloadAdapter extends BaseAdapter {

    private Context context;
    private ListView listView;
    //下载管理器
    private DownloadManager downloadManager;
    /**
     * Rows are read by index from this list, so getCount, getItem and getItemViewType all depend
     * on it. The Polyv listeners also change its elements in place.
     */
    private List<DownloadEntity> entities;
    /**
     * When true, getView shows each row's selection box, and selectedVids must already be set.
     */
    private Boolean editMode = false;//编辑模式
    /**
     * Vids of the rows marked for deletion. It is read only in edit mode and has no default value,
     * so a null list at that point throws.
     */
    private List<String> selectedVids;

    /**
     * Gets the shared DownloadManager and prepares a Polyv downloader for each platform 0 entity
     * before any row is drawn.
     */
    public DownloadAdapter(Context context, ListView listView, List<DownloadEntity> entities) {
        this.context = context;
        this.listView = listView;
        this.entities = entities;
        downloadManager = DownloadManager.getInstance(context);
        prepareDownloaders();
    }

    /**
     * Calls getPolyvDownloader for each platform 0 entity and discards the result, so the manager
     * already has a downloader for every Polyv row when getView and the click listener ask for it.
     * Entities with other platform values are skipped.
     */
    private void prepareDownloaders() {
        for (DownloadEntity item : entities) {
            if (item.getPlatform() == 0) {
                PolyvDownloaderManager.getPolyvDownloader(item.getVid(), item.getBitrate(), item.getFileType());
            }
        }
    }

    /**
     * Replaces the list and prepares its Polyv downloaders but does not call notifyDataSetChanged,
     * so the caller must do that to redraw.
     */
    public void setEntities(List<DownloadEntity> downloadEntities) {
        this.entities = downloadEntities;
        prepareDownloaders();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view;
        final DownloadEntity downloadEntity = entities.get(position);
        // A new view is inflated from the video or audio layout by file type. getItemViewType uses
        // the same test, so a recycled convertView always has the matching layout. Audio rows
        // never set cover or durationText, and later code touches those views only when fileType
        // is 0.
        if (convertView == null) {
            viewHolder = new ViewHolder();


            if (downloadEntity.getFileType() == 0) {
                view = View.inflate(parent.getContext(), R.layout.item_download_video, null);
                //封面，视频布局
                viewHolder.setCover((SimpleDraweeView) view.findViewById(R.id.draweeView));
                //时间，视频布局
                viewHolder.setDurationText((TextView) view.findViewById(R.id.time));
            } else {
                //音频布局
                view = View.inflate(parent.getContext(), R.layout.item_download_audio, null);
            }
            //是否被选中,音视频通用
            viewHolder.setSelectImage((ImageView) view.findViewById(R.id.select_image));

            //名字，音视频通用
            viewHolder.setNameText((TextView) view.findViewById(R.id.name));
            //下载的文件大小
            viewHolder.setCurrentSizeText((TextView) view.findViewById(R.id.currentSize));
            //文件总大小
            viewHolder.setAllSizeText((TextView) view.findViewById(R.id.allSize));
            //播放状态
            viewHolder.setPlayStateLayout((LinearLayout) view.findViewById(R.id.play_state_layout));
            //下载状态
            viewHolder.setStateText((TextView) view.findViewById(R.id.state));
            //播放状态图标
            viewHolder.setPlayStateImage((ImageView) view.findViewById(R.id.play_state));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Records which entity this holder now shows. A TaskDownloadListener bound while the
        // holder showed another entity compares against this and ignores its callbacks.
        viewHolder.boundEntity = downloadEntity;
        final String vid = downloadEntity.getVid();//被操作当前条目的id


        //是否展示选择框（删除用）
        if (editMode) {
            viewHolder.getSelectImage().setVisibility(View.VISIBLE);
            //判断是否在被选择的列表当中，被选中：true,没被选中：false
            if (selectedVids.contains(vid)) {
                viewHolder.getSelectImage().setBackgroundResource(R.mipmap.lesson_down_select);
            } else {
                viewHolder.getSelectImage().setBackgroundResource(R.mipmap.lesson_down_off);
            }
        } else {
            viewHolder.getSelectImage().setVisibility(View.GONE);
        }

        //视频名字
        viewHolder.getNameText().setText(downloadEntity.getTitle());

        //视频图片
        if (downloadEntity.getFileType() == 0) {
            // The stored image path is expanded by StringUtils.getFullUrl before parsing, so
            // entities may hold relative paths.
            Uri uri = Uri.parse(StringUtils.getFullUrl(downloadEntity.getImageUrl()));
            viewHolder.getCover().setImageURI(uri);
        }

        // Any platform value other than 0 or 1 skips both branches, and the size and state texts
        // keep whatever the recycled view last showed.
        switch (downloadEntity.getPlatform()) {

            case 0:
                int bitrate = downloadEntity.getBitrate();
                long percent = downloadEntity.getPercent();
                long total = downloadEntity.getTotal();
                long fileTotalSize = downloadEntity.getFileSize();  //总大小
                // The duration string must parse as a float of seconds and is converted to
                // milliseconds. For example "90.5" becomes 90500.
                long second = (long) (Float.parseFloat(downloadEntity.getDuration()) * 1000.0F);
                if (downloadEntity.getFileType() == 0) {
                    //视频的时候
                    viewHolder.getDurationText().setText(DateUtils.formatDurationShort(second));
                }

                int progress = 0;
                // percent holds downloaded bytes and total holds the total from the last progress
                // callback. For example 512 of 2048 gives 512*100/2048 = 25. A total of 0, meaning
                // no progress recorded yet, leaves progress at 0 and avoids dividing by zero.
                if (total != 0) {
                    progress = (int) (percent * 100 / total);
                }

                PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate, downloadEntity.getFileType());
                // onDownloadSuccess stores percent equal to total, which makes this exactly 100.
                // Only that case counts as finished, and the finished branch binds no listeners.
                if (progress == 100) {
                    //下载完成
                    viewHolder.getCurrentSizeText().setText("");
                    viewHolder.getAllSizeText().setText(Formatter.formatFileSize(context, fileTotalSize));
                    if (downloadEntity.getFileType() == 0) {
                        viewHolder.getStateText().setText("已完成");
                        viewHolder.getStateText().setTextColor(context.getResources().getColor(R.color.color_main));
                    } else {
                        viewHolder.getStateText().setText("时长" + " " + DateUtils.formatDurationShort(second));
                        viewHolder.getStateText().setTextColor(context.getResources().getColor(R.color.color_main));
                    }
                    viewHolder.getPlayStateImage().setBackgroundResource(R.mipmap.down_play);
                } else {
                    // The downloaded size is estimated from the whole-number percentage, not from
                    // the byte counts. For example progress 25 with a file size of 4,000,000 shows
                    // about 1,000,000 bytes. The product is computed as a long.
                    viewHolder.getCurrentSizeText().setText(Formatter.formatFileSize(context, progress * fileTotalSize / 100));
                    viewHolder.getAllSizeText().setText(
                            "/" + Formatter.formatFileSize(context, fileTotalSize));
                    // The state is chosen in this order: an active download, then a queued one,
                    // then paused for anything else.
                    if (polyvDownloader.isDownloading()) {
                        //下载中
                        viewHolder.getStateText().setText("下载中");
                        viewHolder.getStateText().setTextColor(context.getResources().getColor(R.color.color_91c534));
                        viewHolder.getPlayStateImage().setBackgroundResource(R.mipmap.down_down);
                    } else if (PolyvDownloaderManager.isWaitingDownload(vid, bitrate)) {
                        //等待中
                        viewHolder.getStateText().setText("等待中");
                        viewHolder.getStateText().setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                        viewHolder.getPlayStateImage().setBackgroundResource(R.mipmap.down_stop);
                    } else {
                        //暂停状态
                        viewHolder.getStateText().setText("暂停中");
                        viewHolder.getStateText().setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                        viewHolder.getPlayStateImage().setBackgroundResource(R.mipmap.down_stop);
                    }
                    //播放，暂停监听
                    viewHolder.getPlayStateLayout().setOnClickListener(new ActionClickListener(downloadEntity, viewHolder.getPlayStateImage(), viewHolder.getStateText()));
                    //设置下载过程监听器
                    viewHolder.bindPolyvListeners(polyvDownloader, downloadEntity, position);
                }
                break;
            case 1:
                // The vid must parse as a long. If parsing or the lookup throws, or no task
                // exists, the exception is swallowed, downloadTask stays null and the row's sizes,
                // state and listeners are not updated.
                if (!TextUtils.isEmpty(vid)) {
                    DownloadTask downloadTask = null;
                    try {
                        downloadTask = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                    } catch (Exception e) {
                    }
                    if (downloadTask != null) {
                        if (downloadEntity.getFileType() == 0) {
                            //视频的时候
                            try {
                                // Any failure while reading or formatting the task's duration is
                                // ignored, and the duration text keeps its previous value.
                                int duration = (int) downloadTask.getVideoDuration();
                                viewHolder.getDurationText().setText(Utils.formatDuration(duration));
                            } catch (Exception e) {
                            }
                        }
                        // Unlike the Polyv branch, sizes come directly from the task's byte counts
                        // rather than from a stored percentage.
                        String currentSize = Formatter.formatFileSize(context, downloadTask.getDownloadedLength());
                        String workSpaceSize = Formatter.formatFileSize(context, downloadTask.getTotalLength());
                        viewHolder.getCurrentSizeText().setText(currentSize);
                        viewHolder.getAllSizeText().setText("/" + workSpaceSize);
                        switch (downloadTask.getTaskStatus()) {
                            // A New task leaves the state text and icon as the recycled view had
                            // them.
                            case New:
                                break;
                            case Downloading:
                                viewHolder.getStateText().setText("下载中");
                                viewHolder.getStateText().setTextColor(context.getResources().getColor(R.color.color_91c534));
                                viewHolder.getPlayStateImage().setBackgroundResource(R.mipmap.down_down);
                                break;
                            case Pause:
                                viewHolder.getStateText().setText("暂停中");
                                viewHolder.getStateText().setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                                viewHolder.getPlayStateImage().setBackgroundResource(R.mipmap.down_stop);
                                break;
                            case Error:
                                viewHolder.getStateText().setText("下载错误");
                                viewHolder.getStateText().setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                                viewHolder.getPlayStateImage().setBackgroundResource(R.mipmap.down_stop);
                                break;
                            case Finish:
                                // A finished row clears the current size and shows the total
                                // without the leading slash.
                                viewHolder.getCurrentSizeText().setText("");
                                viewHolder.getAllSizeText().setText(workSpaceSize);
                                if (downloadEntity.getFileType() == 0) {
                                    viewHolder.getStateText().setText("已完成");
                                } else {
                                    try {
                                        int duration = (int) downloadTask.getVideoDuration();
                                        viewHolder.getStateText().setText("时长 " + Utils.formatDuration(duration));
                                    } catch (Exception e) {
                                    }
                                }
                                viewHolder.getStateText().setTextColor(context.getResources().getColor(R.color.color_main));
                                viewHolder.getPlayStateImage().setBackgroundResource(R.mipmap.down_play);
                                break;
                        }
                        //开始下载，暂停下载监听器
                        viewHolder.getPlayStateLayout().setOnClickListener(new ActionClickListener(downloadEntity, viewHolder.getPlayStateImage(), viewHolder.getStateText()));
                        //设置监听器
                        viewHolder.bindTaskListener(downloadTask, downloadEntity, position);
                    }

                }
                break;
        }


        return view;
    }


    @Override
    public int getCount() {
        // Returns 0 for both a null list and an empty list, so the ListView can be shown before
        // entities are set.
        return (entities != null && entities.size() > 0) ? entities.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types, 0 for video layouts and 1 for audio layouts, matching
        // getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any file type other than 0 is treated as audio.
        return entities.get(position).getFileType() == 0 ? 0 : 1;
    }

    public Boolean getEditMode() {
        return editMode;
    }

    /**
     * Only stores the flag. The caller must call notifyDataSetChanged for the selection boxes to
     * appear or disappear.
     */
    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * The list is kept by reference, so later additions or removals by the caller show on the next
     * redraw.
     */
    public void setSelectedVids(List<String> selectedVids) {
        this.selectedVids = selectedVids;
    }

    /**
     * Toggles a row's download when its play-state area is clicked. For Polyv rows the action is
     * chosen from the status text currently on screen, not by asking the downloader.
     */
    private class ActionClickListener implements View.OnClickListener {

        private DownloadEntity entity;
        private ImageView actionImage;
        private TextView statusText;

        public ActionClickListener(DownloadEntity entity, ImageView actionImage, TextView statusText) {
            this.entity = entity;
            this.actionImage = actionImage;
            this.statusText = statusText;
        }

        @Override
        public void onClick(View v) {
            String vid = entity.getVid();
            DownloadTask downloadTask;
            switch (entity.getPlatform()) {
                case 0:
                    final int bitrate = entity.getBitrate();
                    final PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate, entity.getFileType());
                    //判断当前的状态，1：判断是不是下载完成
                    if (statusText.getText().equals("已完成")) {
                        return;
                    } else if (statusText.getText().equals("下载中") || statusText.getText().equals("等待中")) {
                        statusText.setText("暂停中");
                        statusText.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                        actionImage.setBackgroundResource(R.mipmap.down_stop);
                        //停止下载
                        downloader.stop();
                    } else {
                        //下载中
                        statusText.setText("下载中");
                        statusText.setTextColor(context.getResources().getColor(R.color.color_91c534));
                        actionImage.setBackgroundResource(R.mipmap.down_down);
                        //开始下载
                        downloader.start(context);

                        //是否是等待下载状态
                        if (!downloader.isDownloading() && PolyvDownloaderManager.isWaitingDownload(vid, bitrate)) {
                            //等待中
                            statusText.setText("等待中");
                            statusText.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                            actionImage.setBackgroundResource(R.mipmap.down_stop);
                        }
                    }
                    break;
                // Download manager rows act on the task's own status: Downloading pauses, while
                // Pause, Error and New start. Finish does nothing. The row text is not changed
                // here and is updated only by TaskDownloadListener callbacks.
                case 1:
                    if (!TextUtils.isEmpty(vid)) {
                        try {
                            downloadTask = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                        } catch (Exception e) {
                            downloadTask = null;
                        }
                        if (downloadTask != null) {
                            switch (downloadTask.getTaskStatus()) {
                                case Downloading:
                                    //下载中执行暂停
                                    downloadTask.pause();
                                    break;
                                case Pause:
                                case Error:
                                case New:
                                    //暂停中执行开始
                                    downloadTask.start();
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Caches a row's child views so a recycled view is not searched again. cover and durationText
     * stay null for audio layouts.
     */
    class ViewHolder {
        //封面
        private SimpleDraweeView cover;
        //时长
        private TextView durationText;
        //名字
        private TextView nameText;
        //选择框
        private ImageView selectImage;
        //当前大小
        private TextView currentSizeText;
        //总大小
        private TextView allSizeText;
        //播放状态布局
        private LinearLayout playStateLayout;
        //播放状态文字
        private TextView stateText;
        //播放状态图标
        private ImageView playStateImage;

        private RelativeLayout container;

        /**
         * The entity last bound to this holder in getView, used by TaskDownloadListener to skip
         * stale callbacks.
         */
        private DownloadEntity boundEntity;


        /**
         * Creates fresh start, progress and waiting listeners that each capture this holder and
         * position. The holder is kept through weak references.
         */
        void bindPolyvListeners(PolyvDownloader polyvDownloader, DownloadEntity downloadEntity, int position) {
            polyvDownloader.setPolyvDownloadProressListener2(new ProgressListener(context, listView, this, downloadEntity, position));
            polyvDownloader.setPolyvDownloadStartListener2(new StartListener(listView, this, position));
            polyvDownloader.setPolyvDownloadWaitingListener(new WaitingListener(listView, this, position));
        }

        public SimpleDraweeView getCover() {
            return cover;
        }

        public void setCover(SimpleDraweeView draweeView) {
            this.cover = draweeView;
        }

        public TextView getDurationText() {
            return durationText;
        }

        public void setDurationText(TextView durationText) {
            this.durationText = durationText;
        }

        public ImageView getSelectImage() {
            return selectImage;
        }

        public void setSelectImage(ImageView selectImage) {
            this.selectImage = selectImage;
        }

        public TextView getNameText() {
            return nameText;
        }

        public void setNameText(TextView nameText) {
            this.nameText = nameText;
        }

        public TextView getCurrentSizeText() {
            return currentSizeText;
        }

        public void setCurrentSizeText(TextView currentSizeText) {
            this.currentSizeText = currentSizeText;
        }

        public TextView getAllSizeText() {
            return allSizeText;
        }

        public void setAllSizeText(TextView allSizeText) {
            this.allSizeText = allSizeText;
        }

        public LinearLayout getPlayStateLayout() {
            return playStateLayout;
        }

        public void setPlayStateLayout(LinearLayout playStateLayout) {
            this.playStateLayout = playStateLayout;
        }

        public TextView getStateText() {
            return stateText;
        }

        public void setStateText(TextView stateText) {
            this.stateText = stateText;
        }

        public ImageView getPlayStateImage() {
            return playStateImage;
        }

        public void setPlayStateImage(ImageView playStateImage) {
            this.playStateImage = playStateImage;
        }

        /**
         * Replaces the task's listener with one tied to this holder and entity, so only the latest
         * bind receives task events.
         */
        void bindTaskListener(DownloadTask task, DownloadEntity downloadEntity, int position) {
            task.setDownloadListener(new TaskDownloadListener(this, downloadEntity, position));
        }

    }


    /**
     * Shows a row as downloading when its Polyv download starts, if the row is on screen.
     */
    private class StartListener implements IPolyvDownloaderStartListener2 {

        private WeakReference<ListView> listViewRef;
        private WeakReference<ViewHolder> holderRef;
        private int position;

        public StartListener(ListView listView, ViewHolder holder, int position) {
            listViewRef = new WeakReference<>(listView);
            holderRef = new WeakReference<>(holder);
            this.position = position;
        }

        /**
         * 判断listView所在位置的view是否可见
         *
         * @return
         */
        private boolean isViewVisible() {
            // Returns false once the ListView or holder has been collected. Otherwise it maps the
            // adapter position to a child index. For example position 12 with first visible
            // position 10 checks child 2. It only tests that some child exists at that index,
            // which is null when the position is off screen.
            ListView listView = listViewRef.get();
            ViewHolder holder = holderRef.get();
            if (listView == null || holder == null) {
                return false;
            }
            View itemView = listView.getChildAt(position - listView.getFirstVisiblePosition());
            return itemView != null;
        }

        @Override
        public void onStart() {
            // The holder is read again after the visibility check because the weak reference could
            // be cleared in between.
            if (isViewVisible()) {
                ViewHolder holder = holderRef.get();
                if (holder == null) return;

                holder.getStateText().setText("下载中");
                holder.getStateText().setTextColor(context.getResources().getColor(R.color.color_91c534));
                holder.getPlayStateImage().setBackgroundResource(R.mipmap.down_down);
            }
        }
    }


    /**
     * Receives Polyv progress, success and failure for one entity. It updates the in-memory
     * entity, saves the progress to the database row, and repaints the row while it is visible.
     */
    private class ProgressListener implements IPolyvDownloaderProgressListener2 {

        private WeakReference<ListView> listViewRef;
        private WeakReference<ViewHolder> holderRef;
        private WeakReference<Context> contextRef;
        private DownloadEntity entity;
        private int position;
        /**
         * Total from the last progress callback, reused by onDownloadSuccess to mark the entity
         * complete.
         */
        private long totalBytes;

        private DownloadEntityDao entityDao;
        /**
         * The database row found on the first callback. It is reused afterwards so the query runs
         * once per listener.
         */
        private DownloadEntity cachedEntity;

        public ProgressListener(Context context, ListView listView, ViewHolder holder, DownloadEntity downloadEntity, int position) {
            contextRef = new WeakReference<>(context);
            listViewRef = new WeakReference<>(listView);
            holderRef = new WeakReference<>(holder);
            this.entity = downloadEntity;
            this.position = position;
            entityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        /**
         * 判断listView所在位置的view是否可见
         *
         * @return
         */
        private boolean isViewVisible() {
            ListView listView = listViewRef.get();
            ViewHolder holder = holderRef.get();
            if (listView == null || holder == null) {
                return false;
            }
            View itemView = listView.getChildAt(position - listView.getFirstVisiblePosition());
            return itemView != null;
        }

        @Override
        public void onDownload(long current, long total) {
            // Callbacks with zero or negative progress are ignored, so nothing is saved or shown
            // until bytes arrive.
            if (current <= 0) {
                return;
            }
            totalBytes = total;
            // Updating the in-memory entity as well lets the next getView compute the same
            // percentage without reading the database.
            entity.setPercent(current);
            entity.setTotal(total);

            if (cachedEntity == null) {
                // Finds the stored row by user, app type, type "course", vid, subject, course,
                // parent and file type. greenDAO's unique returns null when nothing matches and
                // throws when more than one row matches.
                cachedEntity = entityDao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                                DownloadEntityDao.Properties.Type.eq("course"),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.SubjectId.eq(entity.getSubjectId()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()),
                                DownloadEntityDao.Properties.ParentId.eq(entity.getParentId()),
                                DownloadEntityDao.Properties.FileType.eq(entity.getFileType()))
                        .build().unique();
            }
            // Without a stored row, progress is neither saved nor shown on screen.
            if (cachedEntity == null) {
                return;
            }
            cachedEntity.setPercent(current);
            cachedEntity.setTotal(total);
            entityDao.update(cachedEntity);

            if (isViewVisible()) {
                ViewHolder holder = holderRef.get();
                if (holder == null) return;

                // Uses the same percentage rule as getView, with 0 when the total is 0, and then
                // derives the shown size from the entity's file size.
                int progress = total != 0 ? (int) (current * 100 / total) : 0;
                holder.getStateText().setText("下载中");
                holder.getStateText().setTextColor(context.getResources().getColor(R.color.color_91c534));
                holder.getPlayStateImage().setBackgroundResource(R.mipmap.down_down);
                long fileTotalSize = entity.getFileSize();
                holder.getCurrentSizeText().setText(Formatter.formatFileSize(context, progress * fileTotalSize / 100));
                holder.getAllSizeText().setText("/" + Formatter.formatFileSize(context, fileTotalSize));
            }
        }

        @Override
        public void onDownloadSuccess(int totalSuccess) {
            // If no progress callback set a total, 1 is used, so percent and total are equal and
            // getView computes 1*100/1 = 100, showing the download as finished.
            if (totalBytes == 0)
                totalBytes = 1;
            entity.setPercent(totalBytes);
            entity.setTotal(totalBytes);

            if (cachedEntity == null) {
                cachedEntity = entityDao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                                DownloadEntityDao.Properties.Type.eq("course"),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.SubjectId.eq(entity.getSubjectId()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()),
                                DownloadEntityDao.Properties.ParentId.eq(entity.getParentId()),
                                DownloadEntityDao.Properties.FileType.eq(entity.getFileType()))
                        .build().unique();
            }
            if (cachedEntity == null) {
                return;
            }
            cachedEntity.setPercent(totalBytes);
            cachedEntity.setTotal(totalBytes);
            entityDao.update(cachedEntity);
            // The success toast and refresh happen only while the row is visible and the context
            // is still alive. prepareDownloaders runs again before notifyDataSetChanged so the
            // redraw finds downloaders for all Polyv entities.
            if (isViewVisible()) {
                if (contextRef.get() != null) {
                    Toast.makeText(contextRef.get(), cachedEntity.getTitle() + "下载成功", Toast.LENGTH_SHORT).show();
                    prepareDownloaders();
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason errorReason) {
            // Failure is shown, and the dialog raised, only while the row is visible. It is not
            // recorded anywhere else.
            if (isViewVisible()) {
                ViewHolder holder = holderRef.get();
                if (holder == null) return;
                holder.getStateText().setText("下载失败");
                holder.getStateText().setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                holder.getPlayStateImage().setBackgroundResource(R.mipmap.down_stop);
                if (contextRef.get() != null) {
                    // The message joins the title, a text from DownloadErrorMessages for the error
                    // type and file type, and the numeric code of the error type.
                    String message = entity.getTitle() + DownloadErrorMessages.getMessage(errorReason.getType(), entity.getFileType());
                    String m = message + "(error code " + errorReason.getType().getCode() + ")";
                    AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get());
                    builder.setTitle("错误");
                    builder.setMessage(m);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        }
    }


    /**
     * Shows a row as waiting when its Polyv download is queued, if the row is on screen.
     */
    private class WaitingListener implements IPolyvDownloaderWaitingListener {

        private WeakReference<ListView> listViewRef;
        private WeakReference<ViewHolder> holderRef;
        private int position;

        public WaitingListener(ListView listView, ViewHolder holder, int position) {
            listViewRef = new WeakReference<>(listView);
            holderRef = new WeakReference<>(holder);
            this.position = position;
        }

        /**
         * 判断listView所在位置的view是否可见
         *
         * @return
         */
        private boolean isViewVisible() {
            ListView listView = listViewRef.get();
            ViewHolder holder = holderRef.get();
            if (listView == null || holder == null) {
                return false;
            }
            View itemView = listView.getChildAt(position - listView.getFirstVisiblePosition());
            return itemView != null;
        }

        @Override
        public void onEnterWaiting() {
            // Repaints only when the row is visible and the holder is still reachable.
            if (isViewVisible()) {
                ViewHolder holder = holderRef.get();
                if (holder == null) {
                    return;
                }
                holder.getStateText().setText("等待中");
                holder.getStateText().setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                holder.getPlayStateImage().setBackgroundResource(R.mipmap.down_stop);
            }
        }
    }


    /**
     * Updates the row for a download manager task; unlike the Polyv listeners it keeps strong
     * references, and it updates the row only while the holder still shows this entry.
     */
    private class TaskDownloadListener implements DownloadListener {

        private ViewHolder holder;
        private int position;
        private DownloadEntity entity;

        TaskDownloadListener(ViewHolder holder, DownloadEntity entity, int position) {
            this.holder = holder;
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onStarted(DownloadTask download) {
            // If the holder has been rebound to another entity, for example after scrolling, this
            // event belongs to a row no longer shown and is dropped.
            if (holder.boundEntity != entity) return;
            holder.getStateText().setText("下载中");
            holder.getStateText().setTextColor(context.getResources().getColor(R.color.color_91c534));
            holder.getPlayStateImage().setBackgroundResource(R.mipmap.down_down);
        }

        @Override
        public void onProgress(DownloadTask download) {
            // Each progress event also resets the state to downloading, so a row last shown as
            // paused or in error switches back once bytes arrive.
            if (holder.boundEntity != entity) return;
            holder.getStateText().setText("下载中");
            holder.getStateText().setTextColor(context.getResources().getColor(R.color.color_91c534));
            holder.getPlayStateImage().setBackgroundResource(R.mipmap.down_down);
            String currentSize = Formatter.formatFileSize(context, download.getDownloadedLength());
            String workSpaceSize = Formatter.formatFileSize(context, download.getTotalLength());
            holder.getCurrentSizeText().setText(currentSize);
            holder.getAllSizeText().setText("/" + workSpaceSize);
        }

        @Override
        public void onPaused(DownloadTask download) {
            if (holder.boundEntity != entity) return;
            holder.getStateText().setText("暂停中");
            holder.getStateText().setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            holder.getPlayStateImage().setBackgroundResource(R.mipmap.down_stop);
        }

        @Override
        public void onFinish(DownloadTask download) {
            if (holder.boundEntity != entity) return;
            String allSize = Formatter.formatFileSize(context, download.getTotalLength());
            holder.getCurrentSizeText().setText("");
            holder.getAllSizeText().setText(allSize);
            if (entity.getFileType() == 0) {
                holder.getStateText().setText("已完成");
            } else {
                // Audio rows show the task's duration value directly after the label.
                holder.getStateText().setText("时长 " + download.getVideoDuration());
            }
            holder.getStateText().setTextColor(context.getResources().getColor(R.color.color_main));
            holder.getPlayStateImage().setBackgroundResource(R.mipmap.down_play);
        }

        @Override
        public void onDeleted(DownloadTask download) {
            // Has no boundEntity check and redraws the whole list, so the next getView reflects
            // the task's removal.
            notifyDataSetChanged();
        }

        @Override
        public void onError(DownloadTask download, HttpException e) {
            if (holder.boundEntity != entity) return;
            holder.getStateText().setText("下载错误");
            holder.getStateText().setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            holder.getPlayStateImage().setBackgroundResource(R.mipmap.down_stop);
        }

    }
}
