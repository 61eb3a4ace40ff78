/*
 * Binds a two-level expandable list of downloaded courses: each group row is a DownloadEntity and
 * its children are the entities in that group's getDownloadList(). Each child row shows progress
 * and state from one of two download engines, chosen by getPlatform(). Platform 0 rows read
 * PolyvDownloaderManager and attach four listeners through bindPolyvListeners. Platform 1 rows
 * look up a DownloadTask in DownloadManager by video id or by room and session, then go through
 * updateTaskState. Every listener keeps the ViewHolder it was bound with and acts only while that
 * holder's sectionId still equals its own entity's, so a recycled row is not painted by callbacks
 * for another section.
 */
package app.download3;

import android.content.Context;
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
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStopListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderWaitingListener;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import app.util4.DownloadErrorMessages;
import database.DaoManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Group and child rows share one ViewHolder type; the holder's sectionId is what ties asynchronous
 * download callbacks to the row currently showing that section.
 */
public class DownloadCourseAdapter extends BaseExpandableListAdapter {
    /**
     * Used for inflating rows, formatting sizes and creating the DownloadManager instance.
     */
    public Context context;
    //是否是选择模式  true 显示选择按钮  false 隐藏选择按钮
    public boolean selectMode = false;
    /**
     * Group rows; a group's children are read from that entity's getDownloadList(), never from a
     * separate map.
     */
    public List<DownloadEntity> groupList;
    /**
     * Looked up once in the constructor and used by getChildView for platform 1 rows to find the
     * DownloadTask behind a section.
     */
    public DownloadManager downloadManager;
    //分组选中状态的map<parentId,是否选中>
    public Map<String, Boolean> selectedMap;
    //选中的视频，key为sectionId
    public Map<String, DownloadEntity> selectedEntities;

    //点击分组选择区域的回调
    public OnSelectClickListener selectListener;

    /**
     * Stores the context and group list and fetches the DownloadManager instance for this context;
     * children are always taken from the group entities themselves.
     */
    public DownloadCourseAdapter(final Context context, List<DownloadEntity> groupList, Map<String, List<DownloadEntity>> childMap) {
        this.context = context;
        this.groupList = groupList;
        downloadManager = DownloadManager.getInstance(context);
    }

    /**
     * Ids below are positions, so they change when the list changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        // A null or empty group list yields 0 groups.
        return groupList != null && groupList.size() > 0 ? groupList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose download list is null or empty reports 0 children.
        List<DownloadEntity> childList = groupList.get(groupPosition).getDownloadList();
        return childList != null && childList.size() > 0 ? childList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getDownloadList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is just the group's position.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the position inside its group, so ids restart at 0 in every group.
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be clicked, so child clicks reach the list's child click handling in
        // any mode.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // Standard view recycling: a new row inflates the group layout and caches its views in the
        // tag; a reused row reads the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_group_my_download_course, parent, false);
            holder.selectLayout = view.findViewById(R.id.select_layout);
            holder.selectImage = view.findViewById(R.id.select_image);
            holder.nameText = view.findViewById(R.id.name);
            holder.contentText = view.findViewById(R.id.content);
            holder.stateImage = view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        DownloadEntity entity = groupList.get(groupPosition);
        //选择状态
        if (selectMode) {
            holder.selectLayout.setVisibility(View.VISIBLE);
            if (selectedMap != null) {
                String parentId = entity.getParentId();
                // The group shows as selected only when its parent id is present and maps to true;
                // an absent key shows the off icon.
                if (selectedMap.containsKey(parentId) && selectedMap.get(parentId)) {
                    holder.selectImage.setImageResource(R.mipmap.lesson_down_select);
                } else {
                    holder.selectImage.setImageResource(R.mipmap.lesson_down_off);
                }
            }
        } else {
            holder.selectLayout.setVisibility(View.GONE);
        }
        //设置内容
        holder.nameText.setText(entity.getParentName());
        List<DownloadEntity> childList = entity.getDownloadList();
        // The child count text is set only when the group has at least one child.
        if (childList != null && childList.size() > 0) {
            holder.contentText.setText(childList.size() + "");
        }
        // The arrow icon follows the expanded state passed in by the list.
        if (isExpanded) {
            holder.stateImage.setImageResource(R.mipmap.course_up);
        } else {
            holder.stateImage.setImageResource(R.mipmap.course_down);
        }
        // The click handler is set again on every bind so it captures this bind's position and
        // entity, not those of the row the view was recycled from.
        holder.selectLayout.setOnClickListener(v -> onSelectLayoutClick(groupPosition, entity, v));
        return view;
    }

    /**
     * Forwards the tap to the external listener; with no listener set the tap does nothing.
     */
    private void onSelectLayoutClick(int groupPosition, DownloadEntity entity, View v) {
        if (selectListener != null) {
            selectListener.onSelectClick(groupPosition, entity);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_child_my_download_course, parent, false);
            holder.selectImage = view.findViewById(R.id.select_image);
            holder.nameText = view.findViewById(R.id.name);
            holder.progressBar = view.findViewById(R.id.pb_progress);
            holder.stateImage = view.findViewById(R.id.state_image);
            holder.sizeText = view.findViewById(R.id.zong_size);
            holder.stateText = view.findViewById(R.id.state_text);
            holder.stateLayout = view.findViewById(R.id.state_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The child entity is taken from the group's own download list at this position.
        DownloadEntity entity = groupList.get(groupPosition).getDownloadList().get(childPosition);
        // Records which section this (possibly recycled) row now shows; every download listener
        // checks this value before touching the views.
        holder.setSectionId(entity.getSectionId());
        //选择状态
        if (selectMode) {
            holder.selectImage.setVisibility(View.VISIBLE);
            if (selectedEntities != null) {
                if (selectedEntities.containsKey(entity.getSectionId())) {
                    holder.selectImage.setImageResource(R.mipmap.lesson_down_select);
                } else {
                    holder.selectImage.setImageResource(R.mipmap.lesson_down_off);
                }
            }
        } else {
            holder.selectImage.setVisibility(View.GONE);
        }

        //设置内容
        holder.nameText.setText(entity.getTitle());

        // The state icon is reset before the platform branch so a recycled row does not keep the
        // icon of its previous section.
        holder.stateImage.setImageResource(R.drawable.down_down);
        // Platform 0 uses the PolyvDownloader path, platform 1 the DownloadManager path; any other
        // value leaves only name and selection set.
        int platform = entity.getPlatform();
        switch (platform) {
            case 0:
                String videoId = entity.getVid();
                final int tagRate = entity.getBitrate();
                final long percent = entity.getPercent();
                final long total = entity.getTotal();
                int percentInt = 0;
                // Percent comes from stored bytes, e.g. percent 512000 of total 1024000 gives
                // 512000*100/1024000 = 50; a total of 0 leaves it at 0 to avoid dividing by zero.
                if (total != 0) {
                    percentInt = (int) (percent * 100 / total);
                }
                holder.stateLayout.setVisibility(View.VISIBLE);
                // Shows downloaded size over total size, each formatted for the device locale.
                holder.sizeText.setText(Formatter.formatFileSize(context, percent)
                        + "/" + Formatter.formatFileSize(context, total));
                // The downloader is looked up by video id, bitrate and file type, the same three
                // values the row uses to check the waiting queue.
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(videoId, tagRate, entity.getFileType());
                // A full download hides the progress bar and state icon and shows only the total
                // size with the finished text.
                if (percentInt == 100) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.stateImage.setVisibility(View.GONE);
                    holder.sizeText.setText(Formatter.formatFileSize(context, total));
                    holder.stateText.setText("已下载");
                } else {
                    holder.stateImage.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(percentInt);
                    // State is picked in order: active download first, then queued, otherwise
                    // paused.
                    if (downloader.isDownloading()) {
                        holder.stateText.setText("下载中");
                        holder.stateImage.setImageResource(R.drawable.down_stop);
                    } else if (PolyvDownloaderManager.isWaitingDownload(videoId
                            , tagRate)) {
                        holder.stateText.setText("等待中");
                        holder.stateImage.setImageResource(R.drawable.down_down);
                    } else {
                        holder.stateText.setText("暂停中");
                        holder.stateImage.setImageResource(R.drawable.down_down);
                    }
                }
                // Listeners are bound on every bind, so the downloader's listeners follow the
                // holder that most recently showed this section.
                bindPolyvListeners(downloader, holder, entity);
                break;
            case 1:
                // Play type 2 looks the task up by video id, play type 3 by room and session;
                // other play types leave the state area as reset above.
                switch (entity.getPlayType()) {
                    case 2: {
                        String vid = entity.getVid();
                        if (!TextUtils.isEmpty(vid)) {
                            DownloadTask task = null;
                            try {
                                // A vid that is not a number makes parseLong throw, which is
                                // swallowed, so task stays null and updateTaskState hides the
                                // progress views.
                                task = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                            } catch (Exception ignored) {
                            }
                            updateTaskState(holder, task, entity);
                        }
                    }
                    break;
                    case 3: {
                        String roomId = entity.getRoomId();
                        if (!TextUtils.isEmpty(roomId)) {
                            DownloadTask task = null;
                            try {
                                String sessionId = entity.getSessionId();
                                // An empty session id is looked up as session -1; a non-numeric
                                // room or session id leaves task null.
                                task = downloadManager.getTaskByRoom(Long.parseLong(roomId),
                                        Long.parseLong(TextUtils.isEmpty(sessionId) ? "-1" : sessionId));
                            } catch (Exception ignored) {

                            }
                            updateTaskState(holder, task, entity);
                        }
                    }
                    break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Shows a DownloadTask's progress, size and status on the holder and then makes a
     * TaskDownloadListener keep it current; with no task the progress and state area are hidden.
     */
    public final void updateTaskState(ViewHolder holder, DownloadTask task, DownloadEntity groupEntity) {
        if (task != null) {
            ViewHolder.getProgressBar(holder).setVisibility(View.VISIBLE);
            ViewHolder.getStateLayout(holder).setVisibility(View.VISIBLE);
            ViewHolder.getStateImage(holder).setVisibility(View.VISIBLE);
            // Progress is computed in float, e.g. 300 of 1200 bytes gives 0.25 * 100 = 25.
            int progress = (int) ((float) task.getDownloadedLength() / task.getTotalLength() * 100);
            ViewHolder.getProgressBar(holder).setProgress(progress);
            String downloaded = Formatter.formatFileSize(context, task.getDownloadedLength());
            String total = Formatter.formatFileSize(context, task.getTotalLength());
            holder.sizeText.setText(downloaded + "/" + total);
            // Maps the task status to text and icon; a finished task hides the bar and icon and
            // shows only the total size, and any other status keeps the text already on the row.
            switch (task.getTaskStatus()) {
                case Error:
                    holder.stateText.setText("出错了");
                    ViewHolder.getStateImage(holder).setImageResource(R.drawable.down_down);
                    break;
                case Pause:
                    holder.stateText.setText("暂停中");
                    ViewHolder.getStateImage(holder).setImageResource(R.drawable.down_down);
                    break;
                case Finish:
                    ViewHolder.getProgressBar(holder).setVisibility(View.GONE);
                    ViewHolder.getStateImage(holder).setVisibility(View.GONE);
                    holder.stateText.setText("已下载");
                    holder.sizeText.setText(total);
                    break;
                case Downloading:
                    holder.stateText.setText("下载中");
                    ViewHolder.getStateImage(holder).setImageResource(R.drawable.down_stop);
                    break;
                default:
                    break;
            }
            // Each bind installs a new listener bound to this holder and entity, replacing the one
            // set by an earlier bind.
            task.setDownloadListener(new TaskDownloadListener(holder, groupEntity));
        } else {
            ViewHolder.getProgressBar(holder).setVisibility(View.GONE);
            ViewHolder.getStateLayout(holder).setVisibility(View.GONE);
            ViewHolder.getStateImage(holder).setImageResource(R.drawable.down_down);
        }
    }

    /**
     * Updates a row from DownloadTask callbacks, but only while the holder still shows this
     * listener's section.
     */
    public class TaskDownloadListener implements DownloadListener {
        public ViewHolder holder;
        public DownloadEntity entity;

        public TaskDownloadListener(ViewHolder holder, DownloadEntity entity) {
            this.holder = holder;
            this.entity = entity;
        }

        @Override
        public void onDeleted(DownloadTask task) {

        }

        @Override
        public void onError(DownloadTask task, HttpException error) {
            // Skips the update when the holder has since been recycled for another section.
            if (TextUtils.equals(holder.getSectionId(), entity.getSectionId())) {
                holder.stateText.setText("下载错误");
                ViewHolder.getStateImage(holder).setImageResource(R.drawable.down_down);
            }
        }

        @Override
        public void onFinish(DownloadTask task) {
            // Mirrors the Finish case of updateTaskState: bar and icon hidden, size shows the
            // total only.
            if (TextUtils.equals(holder.getSectionId(), entity.getSectionId())) {
                //下载完成
                ViewHolder.getProgressBar(holder).setVisibility(View.GONE);
                ViewHolder.getStateImage(holder).setVisibility(View.GONE);
                holder.stateText.setText("已下载");
                holder.sizeText.setText(Formatter.formatFileSize(context, task.getTotalLength()));
            }
        }

        @Override
        public void onPaused(DownloadTask task) {
            if (TextUtils.equals(holder.getSectionId(), entity.getSectionId())) {
                holder.stateText.setText("暂停中");
                ViewHolder.getStateImage(holder).setImageResource(R.drawable.down_down);
            }
        }

        @Override
        public void onProgress(DownloadTask task) {
            if (TextUtils.equals(holder.getSectionId(), entity.getSectionId())) {
                holder.stateText.setText("下载中");
                ViewHolder.getStateImage(holder).setImageResource(R.drawable.down_stop);
                // Same progress formula as updateTaskState, so the bar stays consistent between a
                // bind and later callbacks.
                int progress = (int) ((float) task.getDownloadedLength() / task.getTotalLength() * 100);
                ViewHolder.getProgressBar(holder).setProgress(progress);
                String downloaded = Formatter.formatFileSize(context, task.getDownloadedLength());
                String total = Formatter.formatFileSize(context, task.getTotalLength());
                holder.sizeText.setText(downloaded + "/" + total);
            }
        }

        @Override
        public void onStarted(DownloadTask task) {
            if (TextUtils.equals(holder.getSectionId(), entity.getSectionId())) {
                holder.stateText.setText("下载中");
                ViewHolder.getStateImage(holder).setImageResource(R.drawable.down_stop);
            }
        }
    }

    /**
     * Attaches start, stop, waiting and progress listeners for one row to the downloader, each
     * tied to the same holder and entity.
     */
    public void bindPolyvListeners(PolyvDownloader downloader, ViewHolder holder, DownloadEntity entity) {
        downloader.setPolyvDownloadStartListener2(new PlayStartListener(holder, entity));
        downloader.setPolyvDownloadStopListener(new PlayStopListener(holder, entity));
        downloader.setPolyvDownloadWaitingListener(new PlayWaitingListener(holder, entity));
        downloader.setPolyvDownloadProressListener2(new DownloadProgressListener(context, holder, entity));
    }

    /**
     * Receives progress for one Polyv download, stores it on the in-memory entity and the matching
     * database row, and refreshes the row while the holder still shows this section.
     */
    public class DownloadProgressListener implements IPolyvDownloaderProgressListener2 {

        public DownloadEntity entity;
        /**
         * The context is held weakly so a pending download callback does not keep it alive; only
         * onDownloadFail checks it for null.
         */
        public WeakReference<Context> contextRef;
        public DownloadEntityDao dao;
        /**
         * The database row for this section, found on the first callback that needs it and reused
         * after that.
         */
        public DownloadEntity downloadEntity;
        public ViewHolder holder;
        /**
         * Last total reported by onDownload, reused by onDownloadSuccess, whose callback carries
         * only the bitrate.
         */
        public long totalBytes;

        public DownloadProgressListener(Context context, ViewHolder holder, DownloadEntity entity) {
            contextRef = new WeakReference<>(context);
            this.entity = entity;
            this.holder = holder;
            dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        @Override
        public void onDownload(long current, long total) {
            // Callbacks with no downloaded bytes are ignored, so they neither overwrite stored
            // progress nor touch the row.
            if (current <= 0) {
                return;
            }
            totalBytes = total;
            // Updating the shared entity means the next getChildView for this section reads the
            // new percent and total directly.
            entity.setPercent(current);
            entity.setTotal(total);
            if (downloadEntity == null) {
                // Finds the row by app type, the course type, vid, sectionId and file type;
                // unique() yields null when nothing matches.
                downloadEntity = dao.queryBuilder().where(DownloadEntityDao.Properties.AppType.eq(entity.getAppType())
                        , DownloadEntityDao.Properties.Type.eq("course")
                        , DownloadEntityDao.Properties.Vid.eq(entity.getVid())
                        , DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId())
                        , DownloadEntityDao.Properties.FileType.eq(entity.getFileType())).build().unique();
            }
            // With no matching database row, neither the database nor the visible row is updated,
            // though the in-memory entity already was.
            if (downloadEntity != null) {
                downloadEntity.setPercent(current);
                downloadEntity.setTotal(total);
                dao.update(downloadEntity);
                if (TextUtils.equals(holder.getSectionId(), entity.getSectionId())) {
                    // Same percent formula as getChildView, e.g. 3 of 4 MB gives 75; a zero total
                    // shows 0.
                    int percentInt = total != 0 ? (int) (current * 100 / total) : 0;
                    ViewHolder.getProgressBar(holder).setProgress(percentInt);
                    holder.stateText.setText("下载中");
                    ViewHolder.getStateImage(holder).setImageResource(R.drawable.down_stop);
                    holder.sizeText.setText(Formatter.formatFileSize(context, current)
                            + "/" + Formatter.formatFileSize(context, total));
                }
            }
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason reason) {
            // Builds the message from the reason type and the entity's file type, then appends the
            // reason's numeric code.
            String errorMsg = DownloadErrorMessages.getMessage(reason.getType(), entity.getFileType()) + "(error code " + reason.getType().getCode() + ")";
            // The toast is skipped once the context has been collected.
            if (contextRef.get() != null) {
                Toast.makeText(contextRef.get(), errorMsg, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onDownloadSuccess(int bitrate) {
            // A total of 0 means no progress was recorded; using 1 still sets percent equal to
            // total, so getChildView computes 1*100/1 = 100 and shows the row as finished.
            if (totalBytes == 0) {
                totalBytes = 1;
            }
            entity.setPercent(totalBytes);
            entity.setTotal(totalBytes);
            if (downloadEntity == null) {
                downloadEntity = dao.queryBuilder().where(DownloadEntityDao.Properties.AppType.eq(entity.getAppType())
                        , DownloadEntityDao.Properties.Type.eq("course")
                        , DownloadEntityDao.Properties.Vid.eq(entity.getVid())
                        , DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId())
                        , DownloadEntityDao.Properties.FileType.eq(entity.getFileType())).build().unique();
            }
            // The finished state is saved to the database and announced with the entity's title
            // before the row is refreshed.
            if (downloadEntity != null) {
                downloadEntity.setPercent(totalBytes);
                downloadEntity.setTotal(totalBytes);
                dao.update(downloadEntity);
                Toast.makeText(contextRef.get(), downloadEntity.getTitle() + "下载成功", Toast.LENGTH_SHORT).show();
                if (TextUtils.equals(holder.getSectionId(), entity.getSectionId())) {
                    holder.stateText.setText("已完成");
                    // Rebinding makes getChildView see percent equal to total and hide the
                    // progress bar and state icon.
                    notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Shows the downloading state when the download starts, if the holder still shows this
     * section.
     */
    public class PlayStartListener implements IPolyvDownloaderStartListener2 {
        public ViewHolder holder;
        public DownloadEntity entity;

        public PlayStartListener(ViewHolder holder, DownloadEntity entity) {
            this.holder = holder;
            this.entity = entity;
        }

        @Override
        public void onStart() {
            if (TextUtils.equals(holder.getSectionId(), entity.getSectionId())) {
                holder.stateText.setText("下载中");
                ViewHolder.getStateImage(holder).setImageResource(R.drawable.down_stop);
            }
        }
    }

    /**
     * Shows the paused state when the download stops, if the holder still shows this section.
     */
    public class PlayStopListener implements IPolyvDownloaderStopListener {
        public ViewHolder holder;
        public DownloadEntity entity;

        public PlayStopListener(ViewHolder holder, DownloadEntity entity) {
            this.holder = holder;
            this.entity = entity;
        }

        @Override
        public void onStop() {
            if (TextUtils.equals(holder.getSectionId(), entity.getSectionId())) {
                holder.stateText.setText("暂停中");
                ViewHolder.getStateImage(holder).setImageResource(R.drawable.down_down);
            }
        }
    }

    /**
     * Shows the waiting state when the download is queued, if the holder still shows this section.
     */
    public class PlayWaitingListener implements IPolyvDownloaderWaitingListener {
        public ViewHolder holder;
        public DownloadEntity entity;

        public PlayWaitingListener(ViewHolder holder, DownloadEntity entity) {
            this.holder = holder;
            this.entity = entity;
        }

        @Override
        public void onEnterWaiting() {
            if (TextUtils.equals(holder.getSectionId(), entity.getSectionId())) {
                holder.stateText.setText("等待中");
                ViewHolder.getStateImage(holder).setImageResource(R.drawable.down_down);
            }
        }
    }

    /**
     * One holder type serves both row layouts: group rows fill selectLayout, contentText and
     * stateImage (the arrow); child rows fill the progress and state views, and fields a layout
     * lacks stay null.
     */
    public static class ViewHolder {
        /**
         * Not assigned anywhere in this adapter.
         */
        public View layoutView;
        //selectImage外层的layout
        public LinearLayout selectLayout;
        //选择状态的图标
        public ImageView selectImage;
        //下载状态的图标
        public ImageView stateImage;
        //课程的标题
        public TextView nameText;
        //该课程的视频数量
        public TextView contentText;
        //总的课程的大小和已经下载了多少
        public TextView sizeText;
        //下载状态的文字
        public TextView stateText;
        //下载进度
        public ProgressBar progressBar;
        /**
         * Contains the size and state text; platform 1 rows hide it when no task is found.
         */
        public LinearLayout stateLayout;
        /**
         * Section currently bound to a child row; group rows never set it.
         */
        public String sectionId;

        /**
         * Static accessors take the holder as an argument; each setter stores the view and returns
         * that same view.
         */
        public static LinearLayout getSelectLayout(ViewHolder holder) {
            return holder.selectLayout;
        }

        public static LinearLayout setSelectLayout(ViewHolder holder, LinearLayout selectLayout) {
            holder.selectLayout = selectLayout;
            return selectLayout;
        }

        public static ImageView getSelectImage(ViewHolder holder) {
            return holder.selectImage;
        }

        public static ImageView setSelectImage(ViewHolder holder, ImageView selectImage) {
            holder.selectImage = selectImage;
            return selectImage;
        }

        public static ImageView getStateImage(ViewHolder holder) {
            return holder.stateImage;
        }

        public static ImageView setStateImage(ViewHolder holder, ImageView stateImage) {
            holder.stateImage = stateImage;
            return stateImage;
        }

        public static ProgressBar getProgressBar(ViewHolder holder) {
            return holder.progressBar;
        }

        public static ProgressBar setProgressBar(ViewHolder holder, ProgressBar progressBar) {
            holder.progressBar = progressBar;
            return progressBar;
        }

        public static LinearLayout getStateLayout(ViewHolder holder) {
            return holder.stateLayout;
        }

        public static LinearLayout setStateLayout(ViewHolder holder, LinearLayout stateLayout) {
            holder.stateLayout = stateLayout;
            return stateLayout;
        }

        /**
         * Read by every download listener to check that the row still shows its section.
         */
        public String getSectionId() {
            return sectionId;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }
    }

    /**
     * 切换视频选择模式
     *
     * @param selectMode 是否切换到选择模式
     */
    public void setSelectMode(boolean selectMode) {
        // Only stores the flag; rows show or hide their select controls at their next bind.
        this.selectMode = selectMode;
    }

    public List<DownloadEntity> getGroupList() {
        return groupList;
    }

    /**
     * Replaces the groups used by every count and bind; rows reflect it at the next rebind.
     */
    public void setGroupList(List<DownloadEntity> groupList) {
        this.groupList = groupList;
    }

    /**
     * Group selection state keyed by parent id; read only while selectMode is on.
     */
    public void setSelectedMap(Map<String, Boolean> selectedMap) {
        this.selectedMap = selectedMap;
    }

    /**
     * Receives taps on a group's select area with the group position and entity.
     */
    public void setOnClickSelectLayoutListener(OnSelectClickListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Selected child entities keyed by sectionId; read only while selectMode is on.
     */
    public void setSelectedEntities(Map<String, DownloadEntity> selectedEntities) {
        this.selectedEntities = selectedEntities;
    }

    /**
     * Callback for a tap on a group's select area, given the group position and its entity.
     */
    public interface OnSelectClickListener {
        void onSelectClick(int position, DownloadEntity entity);
    }
}
