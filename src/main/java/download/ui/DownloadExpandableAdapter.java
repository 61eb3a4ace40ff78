/*
 * Binds a two-level list of downloaded courses to an ExpandableListView, with one group row per
 * course and one child row per lesson. Each child is drawn from one of two back ends chosen by its
 * platform value. A Polyv downloader is looked up by vid, bitrate and file type, and a
 * DownloadManager task is looked up by vid parsed as a long. Child rows are kept in viewCache, and
 * each bind attaches listener objects that hold that cached row and rewrite its state label, icon
 * and progress as callbacks arrive. Polyv progress is also written to the DownloadEntityDao table,
 * and finish, success and delete callbacks call notifyDataSetChanged so the row is bound again.
 * Callers must set the selection lists before turning edit mode on, and then call
 * notifyDataSetChanged.
 */
package download.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.download.DownloadListener;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.videoplayer.ui.utils.Utils;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderWaitingListener;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import database.DaoManager;
import util.LogUtils;
import util.StringUtils;
import app.util4.DateUtils;
import app.util4.DownloadErrorMessages;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for downloaded courses: each group is a course and each child is one lesson, downloaded
 * through either the Polyv SDK (platform 0) or the DownloadManager task API (platform 1). Child
 * rows are cached per vid, bitrate and file type, and the listeners write straight into those
 * cached views.
 */
public class DownloadExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Used for Formatter sizes, colour lookups and Polyv start calls, including from inside the
     * listener classes, which read this outer field rather than their own references.
     */
    public Context context;

    /**
     * Group entities; each group's getDownloadList holds that course's lesson entities. A null
     * list gives zero groups.
     */
    public List<DownloadEntity> entities;

    /**
     * Read by both getGroupView and getChildView to show or hide the select icon; nothing else in
     * the adapter changes it.
     */
    public Boolean editMode = false;

    /**
     * Indexed by group position, so in edit mode it needs at least as many entries as there are
     * groups.
     */
    public List<Boolean> selectedFlags;

    /**
     * Child selection is matched by vid alone. Two lessons that share a vid but differ in bitrate
     * or file type therefore show the same selection state, even though they have separate cached
     * rows.
     */
    public List<String> selectedVids;

    /**
     * Child views keyed by vid, bitrate and file type. getChildView reuses these instead of
     * convertView, so the listeners bound to a view keep updating the row that shows that download.
     */
    public Map<String, View> viewCache = new LinkedHashMap<>();

    /**
     * Task registry for platform 1 lessons, looked up with the vid parsed as a long in both
     * getChildView and the click listener.
     */
    public DownloadManager downloadManager;

    /**
     * The state label text also serves as the Polyv row's state: PlayStateClickListener compares
     * the label against STATE_DOWNLOADING and STATE_WAITING to choose between stop and start.
     * Every place that sets the label must use these constants.
     */
    public static final String STATE_WAITING = "等待中";

    public static final String STATE_DOWNLOADING = "下载中";

    public static final String STATE_PAUSED = "暂停中";

    public static final String STATE_FAILED = "下载失败";

    /**
     * The Polyv downloaders are prepared once here. Entities passed later through resetEntities
     * are not prepared, but getChildView looks up each downloader when it binds.
     */
    public DownloadExpandableAdapter(Context context, List<DownloadEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.downloadManager = DownloadManager.getInstance(context);
        preparePolyvDownloaders();

    }

    /**
     * The returned downloaders are discarded. Each platform 0 child only gets a lookup by vid,
     * bitrate and file type so that its downloader exists before any row is bound. Groups with a
     * null or empty list are skipped.
     */
    public final void preparePolyvDownloaders() {
        // 确保所有保利威视下载器已初始化
        for (DownloadEntity parent : entities) {
            List<DownloadEntity> childList = parent.getDownloadList();
            if (childList != null && childList.size() > 0) {
                for (DownloadEntity child : childList) {
                    if (child.getPlatform() == 0) {
                        PolyvDownloaderManager.getPolyvDownloader(child.getVid(), child.getBitrate(), child.getFileType());
                    }
                }
            }
        }
    }

    /**
     * 更新数据源并清空子项缓存
     */
    public void resetEntities(List<DownloadEntity> entities) {
        // Clearing the cache drops the old rows together with the listeners that point at them, so
        // new data never reuses a row bound to another download. The caller still has to call
        // notifyDataSetChanged.
        this.entities = entities;
        viewCache.clear();
    }

    /**
     * GroupView的ViewHolder
     */
    public class GroupViewHolder {

        //箭头
        public ImageView arrowImage;

        //多选按钮
        public ImageView selectImage;

        //课程名称
        public TextView titleView;

        //课时
        public TextView contentView;
    }

    //编辑模式和非编辑模式设置
    public Boolean getEditMode() {
        // Unboxed in getGroupView and getChildView, so it must stay non-null.
        return editMode;
    }

    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
    }

    // 选中的title位置
    public void setSelectedFlags(List<Boolean> selectedFlags) {
        this.selectedFlags = selectedFlags;
    }

    //选中的子项vid
    public void setSelectedVids(List<String> selectedVids) {
        this.selectedVids = selectedVids;
    }

    /**
     * 获取子项数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // ExpandableListView asks only for positions below getChildrenCount, which is zero when a
        // group's list is null. A null list is therefore never indexed here.
        return entities.get(groupPosition).getDownloadList().get(childPosition);
    }

    /**
     * 获取子控件id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. That matches hasStableIds returning false.
        return childPosition;
    }

    /**
     * 注释：这个方法每个item都会被调用
     * 填充子项视图
     *
     * @param groupPosition 父视图的位置
     * @param childPosition 子视图的位置
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // A row with no entity or no vid gets no view. The vid is part of the cache key, so an
        // empty one cannot be cached.
        final DownloadEntity entity = (DownloadEntity) getChild(groupPosition, childPosition);
        if (entity == null) return null;
        String vid = entity.getVid();
        if (TextUtils.isEmpty(vid)) return null;
        // convertView is ignored on purpose. The per-download cache keeps each lesson on the same
        // View instance, which its listeners hold onto.
        String cacheKey = vid + "_" + entity.getBitrate() + "_" + entity.getFileType();
        // Binding starts here. The row is taken from the cache or inflated once, the select icon
        // is set, then platform 0 or 1 decides between the finished layout and the in-progress
        // layout. For example, vid "abc" with bitrate 2 and file type 0 gives the key "abc_2_0".
        View childView = viewCache.get(cacheKey);
        if (childView == null) {
            // Inflated with no parent, so the list view supplies layout params when it attaches
            // the row. The view is cached before its fields are filled, and every later bind
            // overwrites those fields.
            childView = View.inflate(parent.getContext(), R.layout.item_download_expand_child, null);
            viewCache.put(cacheKey, childView);
        }

        //多选按钮
        ImageView downloadSelect = (ImageView) childView.findViewById(R.id.select_image);

        LinearLayout downloaded = (LinearLayout) childView.findViewById(R.id.downloaded_layout);
        TextView downloadName = (TextView) childView.findViewById(R.id.name);
        TextView time = (TextView) childView.findViewById(org.jaltavia.R.id.time);
        TextView downloadAllSize = (TextView) childView.findViewById(R.id.allSize);

        //正在下载时的布局
        LinearLayout downloading = (LinearLayout) childView.findViewById(R.id.downloading_layout);
        TextView loadingName = (TextView) childView.findViewById(R.id.loading_name);
        ProgressBar progressBar = (ProgressBar) childView.findViewById(R.id.progressbar);
        TextView state = (TextView) childView.findViewById(R.id.state);
        TextView currentProgress = (TextView) childView.findViewById(R.id.currentProgress);
        TextView allProgress = (TextView) childView.findViewById(R.id.allProgress);
        LinearLayout playState = (LinearLayout) childView.findViewById(R.id.play_state_layout);
        ImageView playState_Image = (ImageView) childView.findViewById(R.id.play_state);

        //当为编辑模式时
        if (getEditMode()) {
            downloadSelect.setVisibility(View.VISIBLE);
            if (selectedVids.contains(vid)) {//选中
                downloadSelect.setBackgroundResource(R.mipmap.lesson_down_select);
            } else {//未选中
                downloadSelect.setBackgroundResource(R.mipmap.lesson_down_off);
            }
        } else {
            downloadSelect.setVisibility(View.GONE);
        }

        int platform = entity.getPlatform();
        if (platform == 0) {//保利威视
            int bitrate = entity.getBitrate();
            //目前已下载的字节
            long percent = entity.getPercent();
            //总字节
            long total = entity.getTotal();
            //文件总大小
            long fileSize = entity.getFileSize();
            int fileType = entity.getFileType();
            int progress = 0;
            // percent holds the bytes downloaded and total holds the full byte count. For example,
            // 512 of 2048 gives 25. Integer division means only a full match reaches 100: 2047 of
            // 2048 gives 99 and still shows the in-progress layout. A total of 0 stays at 0
            // percent.
            if (total != 0) {
                progress = (int) ((percent * 100) / total);
            }
            if (progress == 100) {//已下载
                downloaded.setVisibility(View.VISIBLE);
                downloading.setVisibility(View.GONE);
                downloadName.setText(entity.getTitle());
                // Finished Polyv rows need a numeric duration string in seconds. For example,
                // "95.5" becomes 95500 ms before formatting.
                float duration = Float.parseFloat(entity.getDuration());
                time.setText("时长 " + DateUtils.formatDurationShort((long) (duration * 1000)));
                downloadAllSize.setText("共 " + Formatter.formatFileSize(context, fileSize));
            } else {
                downloaded.setVisibility(View.GONE);
                downloading.setVisibility(View.VISIBLE);
                PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate, fileType);

                loadingName.setText(entity.getTitle());
                progressBar.setProgress(progress);
                // The current size is estimated from the stored file size and the rounded
                // percentage, not from the real byte count. For example, a 10,000,000-byte file at
                // 25 shows 2,500,000 bytes.
                currentProgress.setText(Formatter.formatFileSize(context, fileSize * progress / 100));
                allProgress.setText("/" + Formatter.formatFileSize(context, fileSize));

                // The label is chosen in a fixed order: an active download wins, then a place in
                // the manager's waiting queue, and anything else counts as paused.
                if (polyvDownloader.isDownloading()) {
                    state.setText(STATE_DOWNLOADING);
                    state.setTextColor(context.getResources().getColor(R.color.color_main));
                    playState_Image.setBackgroundResource(R.mipmap.lesson_loading_play);
                } else if (PolyvDownloaderManager.isWaitingDownload(vid, bitrate, fileType)) {
                    state.setText(STATE_WAITING);
                    state.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                    playState_Image.setBackgroundResource(R.mipmap.lesson_loading_stop);
                } else {
                    state.setText(STATE_PAUSED);
                    state.setTextColor(context.getResources().getColor(R.color.color_99));
                    playState_Image.setBackgroundResource(R.mipmap.lesson_loading_stop);
                }
                // Listeners are rebound on every bind. They target the cached childView for this
                // download, so later callbacks update this row.
                playState.setOnClickListener(new PlayStateClickListener(entity, childView));
                bindPolyvListeners(polyvDownloader, entity, childView);
            }
        } else if (platform == 1 && !TextUtils.isEmpty(vid)) {
            DownloadTask downloadTask;
            try {
                downloadTask = downloadManager.getTaskByVideoId(Long.parseLong(vid));
            } catch (Exception e) {
                downloadTask = null;
            }
            if (downloadTask != null) {
                if (downloadTask.getTaskStatus() != TaskStatus.Finish) {
                    downloaded.setVisibility(View.GONE);
                    downloading.setVisibility(View.VISIBLE);
                    loadingName.setText(entity.getTitle());
                    // This uses float division. For example, 3 MB of 12 MB gives 0.25, times 100
                    // gives 25.
                    progressBar.setProgress((int) (downloadTask.getDownloadedLength() / (float) downloadTask.getTotalLength() * 100));
                    String current = Formatter.formatFileSize(context, downloadTask.getDownloadedLength());
                    String all = Formatter.formatFileSize(context, downloadTask.getTotalLength());
                    currentProgress.setText(current);
                    allProgress.setText("/" + all);
                    // Statuses other than Pause, Downloading and Error, such as New, leave the
                    // label as the cached row last showed it.
                    switch (downloadTask.getTaskStatus()) {
                        case Pause:
                            state.setText(STATE_PAUSED);
                            state.setTextColor(context.getResources().getColor(R.color.color_99));
                            playState_Image.setBackgroundResource(R.mipmap.lesson_loading_stop);
                            break;
                        case Downloading:
                            state.setText(STATE_DOWNLOADING);
                            state.setTextColor(context.getResources().getColor(R.color.color_main));
                            playState_Image.setBackgroundResource(R.mipmap.lesson_loading_play);
                            break;
                        case Error:
                            state.setText(STATE_FAILED);
                            state.setTextColor(context.getResources().getColor(R.color.color_99));
                            playState_Image.setBackgroundResource(R.mipmap.lesson_loading_stop);
                            break;
                        default:
                            break;
                    }
                    playState.setOnClickListener(new PlayStateClickListener(entity, childView));
                    // The new listener replaces the task's previous one on every bind, so
                    // callbacks always reach this cached row.
                    downloadTask.setDownloadListener(new TaskDownloadListener(entity, childView));
                } else {
                    downloaded.setVisibility(View.VISIBLE);
                    downloading.setVisibility(View.GONE);
                    downloadName.setText(entity.getTitle());
                    try {
                        // Any exception while formatting the duration is swallowed, which leaves
                        // the previous duration text in the cached row.
                        time.setText("时长 " + Utils.formatDuration((int) downloadTask.getVideoDuration()));
                    } catch (Exception e) {
                        //ignore
                    }
                    downloadAllSize.setText("共 " + Formatter.formatFileSize(context, downloadTask.getTotalLength()));
                }
            }
        }
        return childView;
    }

    /**
     * 注释：控制子列表数目
     * 大小
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        List<DownloadEntity> childList = entities.get(groupPosition).getDownloadList();
        // A null or empty lesson list both count as zero children, so the group still shows with a
        // count of 0.
        return childList != null && childList.size() > 0 ? childList.size() : 0;
    }

    /**
     * 获取分组数据
     */
    @Override
    public Object getGroup(int position) {
        return entities.get(position);
    }

    /**
     * 分组的数量
     */
    @Override
    public int getGroupCount() {
        // A null or empty entity list gives no groups.
        return entities != null && entities.size() > 0 ? entities.size() : 0;
    }

    /**
     * 获取每个分组的ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 填充分组视图
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View groupView;
        GroupViewHolder holder;
        // Group rows use the usual holder pattern with convertView, unlike child rows, because
        // groups have no listeners tied to a particular view.
        if (convertView == null) {

            holder = new GroupViewHolder();
            groupView = LayoutInflater.from(context).inflate(R.layout.item_download_expand_group, parent, false);

            holder.selectImage = (ImageView) groupView.findViewById(R.id.select_image);
            holder.titleView = (TextView) groupView.findViewById(R.id.name);
            holder.contentView = (TextView) groupView.findViewById(org.jaltavia.R.id.content);
            holder.arrowImage = (ImageView) groupView.findViewById(org.jaltavia.R.id.image);

            groupView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            groupView = convertView;
        }

        final DownloadEntity item = (DownloadEntity) getGroup(groupPosition);
        //设置课程名称
        holder.titleView.setText(StringUtils.nonNull(item.getCourseName()));
        //设置课时数量
        int downloadList = getChildrenCount(groupPosition);
        holder.contentView.setText("共" + downloadList + "节课");

        //设置group的箭头指向
        if (isExpanded) {
            // The arrow image follows the isExpanded flag passed in by the list view on each bind.
            holder.arrowImage.setBackgroundResource(R.mipmap.lesson_loading_on);
        } else {
            holder.arrowImage.setBackgroundResource(R.mipmap.lesson_loading_off);
        }

        //编辑模式选中和未选中
        if (getEditMode()) {
            holder.selectImage.setVisibility(View.VISIBLE);
            // Unboxed straight from the list, so every group position needs a non-null flag while
            // edit mode is on.
            if (selectedFlags.get(groupPosition)) {//选中
                holder.selectImage.setBackgroundResource(R.mipmap.lesson_down_select);
            } else {//未选中
                holder.selectImage.setBackgroundResource(R.mipmap.lesson_down_off);
            }
        } else {
            holder.selectImage.setVisibility(View.GONE);
        }
        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        // Positions serve as ids, so the ids are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lesson rows report themselves selectable, so the list view's child click handling can
        // reach them.
        return true;
    }

    //绑定保利威视下载监听器
    public void bindPolyvListeners(final PolyvDownloader downloader, DownloadEntity entity, View view){
        // Each bind creates fresh listeners and passes them to the downloader's setters. The new
        // progress listener starts with an empty cachedEntity and zero downloadedBytes, so its
        // first callback queries the database again.
        downloader.setPolyvDownloadProressListener2(new PolyvProgressListener(context, entity, view));
        downloader.setPolyvDownloadStartListener2(new PolyvStartListener(view));
        downloader.setPolyvDownloadWaitingListener(new PolyvWaitingListener(view));
    }

    //保利威视下载状态监听器
    public class PolyvProgressListener implements IPolyvDownloaderProgressListener2 {
        /**
         * Holds the context weakly for the Toast and dialog it shows; colour lookups use the outer
         * adapter's context instead.
         */
        public WeakReference<Context> contextRef;
        public DownloadEntity entity;
        public View view;

        /**
         * DAO for the download table; the row that matches this entity is found once and then kept
         * in cachedEntity.
         */
        public DownloadEntityDao dao;
        public DownloadEntity cachedEntity;
        /**
         * The last full size reported by onDownload. Success writes this value as both the
         * downloaded count and the total, so the stored ratio becomes exactly 100.
         */
        public long downloadedBytes;

        public PolyvProgressListener(Context context, DownloadEntity entity, View view) {
            this.contextRef = new WeakReference<>(context);
            this.entity = entity;
            this.view = view;
            dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        //下载完成后更新数据库并刷新列表
        public void finishDownload() {
            //总字节为0时按1处理
            if (downloadedBytes == 0) {
                downloadedBytes = 1;
            }
            // Sets the downloaded count equal to the total so that getChildView's ratio computes
            // to 100 and shows the finished layout. If no progress arrived since this listener was
            // bound, the value 1 is used, giving 1 of 1.
            entity.setPercent(downloadedBytes);
            entity.setTotal(downloadedBytes);
            if (cachedEntity == null) {
                // The row is found by user, vid, app type, course, file type and audio type. If no
                // row matches, unique gives null and the method returns without writing, showing
                // the Toast or refreshing.
                cachedEntity = dao.queryBuilder().where(
                        DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                        DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()),
                        DownloadEntityDao.Properties.FileType.eq(entity.getFileType()),
                        DownloadEntityDao.Properties.AudioType.eq(entity.getAudioType())
                ).build().unique();
            }
            if (cachedEntity == null)
                return;
            cachedEntity.setPercent(downloadedBytes);
            cachedEntity.setTotal(downloadedBytes);
            dao.update(cachedEntity);

            Toast.makeText(contextRef.get(), cachedEntity.getTitle() + "下载成功", Toast.LENGTH_SHORT).show();
            // Refreshing rebinds the cached row, which now takes the finished layout because its
            // percent equals its total.
            notifyDataSetChanged();
        }

        @Override
        public void onDownload(long total, long max) {
            // Here total is the bytes downloaded so far and max is the full size. Callbacks with
            // no bytes yet are ignored.
            if (total <= 0)//未读取到字节
                return;
            // Only the full size is kept. The current byte count goes straight to the entity and
            // the database row on each callback.
            downloadedBytes = max;
            entity.setPercent(total);//现在的字节
            entity.setTotal(max);//最大字节
            if (cachedEntity == null) {
                cachedEntity = dao.queryBuilder().where(
                        DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                        DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()),
                        DownloadEntityDao.Properties.FileType.eq(entity.getFileType()),
                        DownloadEntityDao.Properties.AudioType.eq(entity.getAudioType())
                ).build().unique();
            }
            if (cachedEntity == null) {
                return;
            }
            cachedEntity.setPercent(total);//现在的字节
            cachedEntity.setTotal(max);//最大字节
            dao.update(cachedEntity);

            ProgressBar progressBar = view.findViewById(R.id.progressbar);
            TextView state = view.findViewById(R.id.state);
            ImageView play_state_play = view.findViewById(R.id.play_state);

            TextView currentProgress = view.findViewById(R.id.currentProgress);
            TextView allProgress = view.findViewById(R.id.allProgress);

            // The max != 0 guard keeps a zero size from dividing; otherwise this matches
            // getChildView. For example, 300 of 1200 gives 25.
            int progress = max != 0 ? (int) ((total * 100) / max) : 0;
            progressBar.setProgress(progress);
            state.setText(STATE_DOWNLOADING);
            state.setTextColor(context.getResources().getColor(R.color.color_main));
            play_state_play.setBackgroundResource(R.mipmap.lesson_loading_play);

            long fileSize = entity.getFileSize();
            // The sizes shown come from the entity's stored file size, not from max, so the
            // displayed total stays the same as getChildView shows.
            currentProgress.setText(Formatter.formatFileSize(context, fileSize * progress / 100));
            allProgress.setText("/" + Formatter.formatFileSize(context, fileSize));
        }

        /**
         * Does the same work as finishDownload: it stores full bytes, updates the database row,
         * shows a success Toast with the title and refreshes the list. The vodId argument is not
         * used.
         */
        @Override
        public void onDownloadSuccess(int vodId) {
            //总字节为0时按1处理
            if (downloadedBytes == 0) {
                downloadedBytes = 1;
            }
            entity.setPercent(downloadedBytes);
            entity.setTotal(downloadedBytes);
            if (cachedEntity == null) {
                cachedEntity = dao.queryBuilder().where(
                        DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                        DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()),
                        DownloadEntityDao.Properties.FileType.eq(entity.getFileType()),
                        DownloadEntityDao.Properties.AudioType.eq(entity.getAudioType())
                ).build().unique();
            }
            if (cachedEntity == null)
                return;
            cachedEntity.setPercent(downloadedBytes);
            cachedEntity.setTotal(downloadedBytes);
            dao.update(cachedEntity);

            Toast.makeText(contextRef.get(), cachedEntity.getTitle() + "下载成功", Toast.LENGTH_SHORT).show();
            notifyDataSetChanged();
        }

        /**
         * Marks the cached row as failed and opens a dialog. The dialog text is the lesson title,
         * then the message for the error type and file type, then the numeric error code. The next
         * click on the row starts the download, because the failed label is neither downloading
         * nor waiting.
         */
        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason errorReason) {
            TextView state = view.findViewById(R.id.state);
            ImageView play_state_play = view.findViewById(R.id.play_state);
            state.setText(STATE_FAILED);
            state.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            play_state_play.setBackgroundResource(R.mipmap.lesson_loading_stop);

            String message = entity.getTitle();
            message += DownloadErrorMessages.getMessage(errorReason.getType(), entity.getFileType());
            message += "(error code " + errorReason.getType().getCode() + ")";
            // The dialog is built on the weakly held context, so that context must still be
            // available when this callback runs.
            new AlertDialog.Builder(contextRef.get())
                    .setTitle("错误")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

    }

    /**
     * Switches the cached row's label and icon to the downloading state when the Polyv downloader
     * reports that it has started.
     */
    public class PolyvStartListener implements IPolyvDownloaderStartListener2 {
        public View view;

        public PolyvStartListener(View view) {
            this.view = view;
        }

        @Override
        public void onStart() {
            TextView state = view.findViewById(R.id.state);
            ImageView play_state_play = view.findViewById(R.id.play_state);
            state.setText(STATE_DOWNLOADING);
            state.setTextColor(context.getResources().getColor(R.color.color_main));
            play_state_play.setBackgroundResource(R.mipmap.lesson_loading_play);
        }
    }

    /**
     * Switches the cached row to the waiting label and stop icon when the Polyv downloader is
     * placed in the manager's queue.
     */
    public class PolyvWaitingListener implements IPolyvDownloaderWaitingListener {
        public View view;

        public PolyvWaitingListener(View view){
            this.view = view;
        }

        @Override
        public void onEnterWaiting() {
            TextView state = view.findViewById(R.id.state);
            state.setText(STATE_WAITING);
            state.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            ImageView play_state_play = view.findViewById(R.id.play_state);
            play_state_play.setBackgroundResource(R.mipmap.lesson_loading_stop);
        }
    }

    //开始按钮暂停状态监听器
    public class PlayStateClickListener implements View.OnClickListener {

        /**
         * Handles taps on a row's play area. Polyv rows toggle according to the label the row
         * currently shows, while platform 1 rows act on the task's real status.
         */
        public DownloadEntity entity;
        public View view;

        public TextView stateView;
        public ImageView playStateView;

        public PlayStateClickListener(DownloadEntity entity, View view) {
            this.entity = entity;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // The views are looked up on every click from the cached row, not from the clicked
            // view.
            stateView = view.findViewById(R.id.state);
            playStateView = view.findViewById(R.id.play_state);

            String vid = entity.getVid();
            int platform = entity.getPlatform();
            if (platform == 0) {
                int bitrate = entity.getBitrate();
                int fileType = entity.getFileType();

                // If the label shows downloading or waiting, the row is set to paused and the
                // downloader is stopped. Any other label, including paused or failed, starts the
                // download.
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate, fileType);
                LogUtils.log(stateView + "....");
                //暂停下载
                if (stateView.getText().equals(STATE_DOWNLOADING) || stateView.getText().equals(STATE_WAITING)) {
                    stateView.setText(STATE_PAUSED);
                    stateView.setTextColor(context.getResources().getColor(R.color.color_99));
                    playStateView.setBackgroundResource(R.mipmap.lesson_loading_stop);
                    downloader.stop();
                } else {//开始下载
                    stateView.setText(STATE_DOWNLOADING);
                    stateView.setTextColor(context.getResources().getColor(R.color.color_main));
                    playStateView.setBackgroundResource(R.mipmap.lesson_loading_play);
                    // The label is set to downloading before start. If the downloader is not
                    // downloading right after start but sits in the waiting queue, the label is
                    // corrected to waiting. Otherwise the downloading label stays until a callback
                    // changes it.
                    downloader.start(context);
                    if (!downloader.isDownloading()) {
                        if (PolyvDownloaderManager.isWaitingDownload(vid, bitrate, fileType)) {
                            stateView.setText(STATE_WAITING);
                            stateView.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                            playStateView.setBackgroundResource(R.mipmap.lesson_loading_stop);
                        }
                    }
                }
            } else if (platform == 1) {
                DownloadTask downloadTask;

                if (!TextUtils.isEmpty(vid)) {
                    try {
                        // This uses the same vid-to-long lookup as getChildView; a bad vid or a
                        // failed lookup makes the click do nothing.
                        downloadTask = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                    } catch (Exception e) {
                        downloadTask = null;
                    }
                    if (downloadTask != null) {
                        // Only the task's state is changed here. The row's label is updated later
                        // by TaskDownloadListener's onPaused or onStarted. A finished task or any
                        // other status ignores the click.
                        switch (downloadTask.getTaskStatus()) {
                            case Downloading:
                                downloadTask.pause();
                                break;
                            case Error:
                            case Pause:
                            case New:
                                downloadTask.start();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    //百家云下载任务状态监听
    public class TaskDownloadListener implements DownloadListener {

        /**
         * Callbacks for one platform 1 task, attached to that task's cached row in getChildView.
         * State changes are drawn on the row; finish and delete rebind the list.
         */
        public DownloadEntity entity;
        public View view;

        public TaskDownloadListener(DownloadEntity entity, View view) {
            this.entity = entity;
            this.view = view;
        }

        /**
         * Rebinding lets getChildView see the Finish status and switch the cached row to the
         * finished layout.
         */
        @Override
        public void onFinish(DownloadTask task) {

        /*刷新列表数据*/
            notifyDataSetChanged();
        }

        @Override
        public void onError(DownloadTask task, HttpException e) {
            TextView state = view.findViewById(R.id.state);
            ImageView play_state_play = view.findViewById(R.id.play_state);
            state.setText(STATE_FAILED);
            state.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            play_state_play.setBackgroundResource(R.mipmap.lesson_loading_stop);
        }

        @Override
        public void onProgress(DownloadTask task) {
            ProgressBar progressBar = view.findViewById(R.id.progressbar);
            TextView state = view.findViewById(R.id.state);
            ImageView play_state_play = view.findViewById(R.id.play_state);

            TextView currentProgress = view.findViewById(R.id.currentProgress);
            TextView allProgress = view.findViewById(R.id.allProgress);

            progressBar.setProgress((int) ((task.getDownloadedLength() / (float) task.getTotalLength()) * 100));
            state.setText(STATE_DOWNLOADING);
            state.setTextColor(context.getResources().getColor(R.color.color_main));
            play_state_play.setBackgroundResource(R.mipmap.lesson_loading_play);

            String current = Formatter.formatFileSize(context, task.getDownloadedLength());
            String all = Formatter.formatFileSize(context, task.getTotalLength());
            currentProgress.setText(current);
            allProgress.setText("/" + all);
        }

        @Override
        public void onStarted(DownloadTask task) {
            TextView state = view.findViewById(R.id.state);
            ImageView play_state_play = view.findViewById(R.id.play_state);
            state.setText(STATE_DOWNLOADING);
            state.setTextColor(context.getResources().getColor(R.color.color_main));
            play_state_play.setBackgroundResource(R.mipmap.lesson_loading_play);
        }

        @Override
        public void onPaused(DownloadTask task) {
            TextView state = view.findViewById(R.id.state);
            ImageView play_state_play = view.findViewById(R.id.play_state);
            state.setText(STATE_PAUSED);
            state.setTextColor(context.getResources().getColor(R.color.color_99));
            play_state_play.setBackgroundResource(R.mipmap.lesson_loading_stop);
        }

        @Override
        public void onDeleted(DownloadTask task) {
            notifyDataSetChanged();
        }

    }

}
