/*
 * Renders an expandable list of download groups, where each group is a DownloadEntity whose
 * download list supplies the child rows, and drives Polyv downloads from those rows. getChildView
 * builds or reuses one cached row per vid, bitrate and file type. It picks the finished or
 * in-progress layout from the entity's stored byte counts. For unfinished entries it attaches a
 * click listener, plus progress, start and waiting listeners, to the matching downloader. Those
 * listeners write progress back into the same entity object and its database row and redraw that
 * same cached view. Edit mode adds selection marks driven by selectedVids and checkedStates, which
 * callers must set.
 */
package app.download2;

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

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener2;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderWaitingListener;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import util.StringUtils;
import app.util4.DateUtils;
import app.util4.DownloadErrorMessages;
import util.LogUtils;
import database.DaoManager;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows courses as groups and their downloads as children. Child rows are cached per vid,
 * bitrate and file type, not recycled, so download listeners can keep updating the same view.
 */
public class DownloadExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Labels for the row state text. DownloadClickListener compares the shown text against these
     * constants to decide whether a click pauses or starts, so every state write goes through
     * them.
     */
    public static final String STATUS_FAILED = "下载失败";
    public static final String STATUS_WAITING = "等待中";
    public static final String STATUS_DOWNLOADING = "下载中";
    public static final String STATUS_PAUSED = "暂停中";

    public List<DownloadEntity> groups;
    public Context context;
    /**
     * When true, both group rows and child rows show a selection mark, so checkedStates and
     * selectedVids have to be set before it is switched on.
     */
    public Boolean editMode = false;
    /**
     * Indexed by group position, so while editMode is on it needs an entry for every group.
     */
    public List<Boolean> checkedStates;
    /**
     * Keyed by vid, bitrate and file type so each download keeps one row view across refreshes.
     * It must be cleared whenever the data is replaced.
     */
    public Map<String, View> childViewCache = new LinkedHashMap<>();

    /**
     * In edit mode, any child row whose vid is in this list shows as selected, whatever its
     * bitrate or file type.
     */
    public List<String> selectedVids ;

    /**
     * The constructor walks the list at once through prepareDownloaders, so groups must be
     * non-null here.
     */
    public DownloadExpandableAdapter(Context context, List<DownloadEntity> groups) {
        this.groups = groups;
        this.context = context;
        prepareDownloaders();

    }
    /**
     * Asks the manager for each child's downloader and discards the result, skipping groups whose
     * list is null or empty. Only the constructor calls this, so lists passed later through
     * setDownloadList get their downloaders when their rows are first drawn.
     */
    public final void prepareDownloaders(){
        for(DownloadEntity group : groups){
            List<DownloadEntity> vids = group.getDownloadList();
            if(null != vids && vids.size() >0){
                for(DownloadEntity entity : vids){
                    PolyvDownloaderManager.getPolyvDownloader(entity.getVid(), entity.getBitrate(),entity.getFileType());
                }
            }
        }
    }

    /**
     * Clearing the cache makes every child row inflate again for the new list; without it, old
     * views would be reused for matching keys. Nothing here redraws, so the caller must call
     * notifyDataSetChanged.
     */
    public void setDownloadList(List<DownloadEntity> downloadList) {
        this.groups = downloadList;
        childViewCache.clear();
    }



    /**
     * Points the shared downloader's progress, start and waiting callbacks at this row's cached
     * view and entity. It runs on every getChildView for an unfinished entry, so each redraw sets
     * fresh listener objects on the same downloader.
     */
    public void bindListeners(PolyvDownloader polyvDownloader, DownloadEntity entity, View cached){

        polyvDownloader.setPolyvDownloadProressListener2(new DownloadProgressListener(context,entity,cached));
        polyvDownloader.setPolyvDownloadStartListener2(new DownloadStartListener(cached));
        polyvDownloader.setPolyvDownloadWaitingListener(new DownloadWaitingListener(cached));
    }

    /**
     * Ignores convertView and returns the cached view for the entry's key, inflating one on first
     * use. Returns null when the entry is null or its vid is empty.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        List<DownloadEntity> childList = groups.get(groupPosition).getDownloadList();
        DownloadEntity entity = childList.get(childPosition);
        if (entity == null) return null;

        // 获取视频ID，与码率和文件类型一起作为缓存key
        String vid = entity.getVid();
        if (TextUtils.isEmpty(vid)) return null;
        // Example: vid "abc", bitrate 2 and file type 0 give the key "abc_2_0", so the same video
        // at another bitrate or type gets its own row and listeners.
        String cacheKey = vid + "_" + entity.getBitrate() + "_" + entity.getFileType();

        // 从缓存获取视图
        View cached = childViewCache.get(cacheKey);
        if (cached == null) {
            // Inflated without a parent so the view can be kept across calls. Only setDownloadList
            // evicts it.
            cached = View.inflate(parent.getContext(), R.layout.item_download_expand_child, null);
            childViewCache.put(cacheKey, cached);
        }

        // 初始化视图组件
        ImageView selectImage = cached.findViewById(R.id.select_image);
        LinearLayout downloadedLayout = cached.findViewById(R.id.downloaded_layout);
        TextView name = cached.findViewById(R.id.name);
        TextView time = cached.findViewById(org.jaltavia.R.id.time);
        TextView allSize = cached.findViewById(R.id.allSize);
        LinearLayout downloadingLayout = cached.findViewById(R.id.downloading_layout);
        TextView loadingName = cached.findViewById(R.id.loading_name);
        ProgressBar progressBar = cached.findViewById(R.id.progressbar);
        TextView loadingState = cached.findViewById(R.id.state);
        TextView currentProgress = cached.findViewById(R.id.currentProgress);
        TextView allProgress = cached.findViewById(R.id.allProgress);
        LinearLayout playStateLayout = cached.findViewById(R.id.play_state_layout);
        ImageView playStateImage = cached.findViewById(R.id.play_state);

        // 编辑模式处理
        if (editMode) {
            selectImage.setVisibility(View.VISIBLE);
            // Precondition: selectedVids is non-null whenever editMode is true, because it is read
            // here without a check.
            if (selectedVids.contains(vid)) {
                selectImage.setBackgroundResource(R.mipmap.lesson_down_select);
            } else {
                selectImage.setBackgroundResource(R.mipmap.lesson_down_off);
            }
        } else {
            selectImage.setVisibility(View.GONE);
        }

        // 获取下载状态信息
        int bitrate = entity.getBitrate();
        // percent holds the bytes received so far, which the progress listener stores as current,
        // not a percentage.
        long percent = entity.getPercent();
        long total = entity.getTotal();
        long fileSize = entity.getFileSize();
        // Progress below is percent*100/total; for example, 512 of 2048 bytes gives 25. A zero
        // total gives 0, and a finished download has percent equal to total, which gives exactly
        // 100 and selects the finished layout.
        int fileType = entity.getFileType();
        // 计算进度
        int progress = total != 0 ? (int) (percent * 100 / total) : 0;
        // 更新UI
        if (progress == 100) {
            // 下载完成状态
            downloadedLayout.setVisibility(View.VISIBLE);
            downloadingLayout.setVisibility(View.GONE);
            name.setText(entity.getTitle());
            // Duration is a seconds value held as a float string and converted to milliseconds, so
            // "90.5" becomes 90500. A null or non-numeric duration throws here.
            time.setText("时长 " + DateUtils.formatDurationShort((long) (Float.parseFloat(entity.getDuration()) * 1000)));
            allSize.setText("共 " + Formatter.formatFileSize(context, fileSize));


        } else {
            // 下载中状态
            downloadedLayout.setVisibility(View.GONE);
            downloadingLayout.setVisibility(View.VISIBLE);
            // The downloader's live state, not the entity, picks the label shown below.
            PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate, fileType);
            loadingName.setText(entity.getTitle());
            progressBar.setProgress(progress);
            // The shown size comes from the rounded-down percentage, not the bytes actually
            // received. For example, 25 percent of a 4,000,000-byte file shows 1,000,000 bytes.
            currentProgress.setText(Formatter.formatFileSize(context,progress * fileSize / 100));
            allProgress.setText("/" + Formatter.formatFileSize(context,fileSize));
            // The checks run in order: downloading first, then queued in the manager's waiting
            // list, and otherwise paused.
            if (downloader.isDownloading()) {
                loadingState.setText(STATUS_DOWNLOADING);
                loadingState.setTextColor(context.getResources().getColor(R.color.color_main));
                playStateImage.setBackgroundResource(R.mipmap.lesson_loading_play);

            } else if (PolyvDownloaderManager.isWaitingDownload(vid, bitrate,fileType)) {
                loadingState.setText(STATUS_WAITING);
                loadingState.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                playStateImage.setBackgroundResource(R.mipmap.lesson_loading_stop);
            } else {
                loadingState.setText(STATUS_PAUSED);
                loadingState.setTextColor(context.getResources().getColor(R.color.color_99));
                playStateImage.setBackgroundResource(R.mipmap.lesson_loading_stop);
            }

            // A new click listener is set on each redraw so it refers to the entity now in the
            // list.
            playStateLayout.setOnClickListener(new DownloadClickListener(entity, cached));
            bindListeners(downloader, entity, cached);
        }



        return cached;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DownloadEntity> downloadList = groups.get(groupPosition).getDownloadList();
        // A null or empty list counts as zero children.
        return (null != downloadList && downloadList.size() > 0) ? downloadList.size() : 0;
    }

    /**
     * Unlike child rows, group rows are recycled through convertView, with their views kept in a
     * GroupViewHolder stored in the tag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_expand_group, parent, false);
            holder.selectView = (ImageView) convertView.findViewById(R.id.select_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.name);
            holder.countView = (TextView) convertView.findViewById(org.jaltavia.R.id.content);
            holder.playStateView = (ImageView) convertView.findViewById(org.jaltavia.R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        DownloadEntity entity = groups.get(groupPosition);
        holder.titleView.setText(StringUtils.nullToEmpty(entity.getCourseName()));
        // The count is the size of the group's download list, read without a null check.
        holder.countView.setText("共" + entity.getDownloadList().size() + "节课");

        // The icon follows the expansion state passed in by the list on each redraw.
        if (isExpanded) {
            holder.playStateView.setBackgroundResource(R.mipmap.lesson_loading_on);
        } else {
            holder.playStateView.setBackgroundResource(R.mipmap.lesson_loading_off);
        }


        if (editMode) {
            holder.selectView.setVisibility(View.VISIBLE);
            // Read by group position, so checkedStates must be set and cover every group before
            // edit mode is on.
            if (checkedStates.get(groupPosition)) {
                holder.selectView.setBackgroundResource(R.mipmap.lesson_down_select);
            } else {
                holder.selectView.setBackgroundResource(R.mipmap.lesson_down_off);
            }
        } else {
            holder.selectView.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Ids are positions (see getGroupId and getChildId), which shift when the data changes, so
     * they are reported as not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Toggles one download from its row's play button. It chooses from the state text currently
     * shown, so whichever label was written last decides what a click does.
     */
    public class DownloadClickListener implements View.OnClickListener {

        public View itemView;
        public DownloadEntity entity;
        public TextView stateView;
        public ImageView playStateView;

        public DownloadClickListener(DownloadEntity entity, View itemView) {
            this.entity = entity;
            this.itemView = itemView;

        }


        @Override
        public void onClick(View v) {

            // Views are looked up at click time from the cached row view given at construction.
            stateView = itemView.findViewById(R.id.state);
            playStateView = itemView.findViewById(R.id.play_state);
            String vid = entity.getVid();
            int bitrate = entity.getBitrate();
            int type = entity.getFileType();
            final PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate, type);
            LogUtils.d(stateView+"....");
            // Downloading or waiting pauses. Any other label, including STATUS_FAILED,
            // STATUS_PAUSED or a label never set, starts.
            if (stateView.getText().equals(STATUS_DOWNLOADING) || stateView.getText().equals(STATUS_WAITING)) {
                //下载中或者等待中态时，变为暂停中，点击暂停
                stateView.setText(STATUS_PAUSED);
                stateView.setTextColor(context.getResources().getColor(R.color.color_99));
                playStateView.setBackgroundResource(R.mipmap.lesson_loading_stop);
                downloader.stop();
            } else {
                //未开始、下载失败、暂停时，点击下载
                stateView.setText(STATUS_DOWNLOADING);
                stateView.setTextColor(context.getResources().getColor(R.color.color_main));
                playStateView.setBackgroundResource(R.mipmap.lesson_loading_play);
                downloader.start(context);
                // If start did not begin downloading at once and the manager has queued it, the
                // label becomes STATUS_WAITING; otherwise STATUS_DOWNLOADING stays.
                if(!downloader.isDownloading()){
                    if(PolyvDownloaderManager.isWaitingDownload(vid,bitrate,type)){
                        stateView.setText(STATUS_WAITING);
                        stateView.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                        playStateView.setBackgroundResource(R.mipmap.lesson_loading_stop);
                    }
                }
            }
        }
    }

    /**
     * Mirrors download progress into the in-memory entity, its database row and the cached row
     * view. On failure it shows a dialog; on success it marks the entity complete, shows a toast
     * and redraws the list.
     */
    public class DownloadProgressListener implements IPolyvDownloaderProgressListener2{

        public DownloadEntity entity;
        public View itemView;


        /**
         * Used for the failure dialog and the success toast. Colors and size formatting use the
         * adapter's context field instead.
         */
        public WeakReference<Context> contextRef;


        public DownloadEntityDao dao  ;

        /**
         * The database row for this download. It is looked up on the first progress or success
         * callback and reused afterwards, and the lookup is retried while it stays null.
         */
        public DownloadEntity cachedEntity;

        /**
         * The last total reported by onDownload. onDownloadSuccess uses it to set percent equal to
         * total.
         */
        public long totalBytes ;


        public DownloadProgressListener(Context context, DownloadEntity entity,   View itemView){
            this.contextRef = new WeakReference<>(context);
            this.entity = entity;
            this.itemView = itemView;
            this.dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        @Override
        public void onDownload(long current, long total) {
            // 尚无进度时忽略回调
            if(current <= 0){
                return;
            }
            // The entity is updated before the database lookup, so the next getChildView sees
            // these numbers even if no database row is found.
            totalBytes = total;
            this.entity.setPercent(current);
            this.entity.setTotal(total);

            if(this.cachedEntity == null){
                // Matches on user, vid, app type, course, file type and audio type, but not
                // bitrate. If no row matches, the callback returns below before touching the view.
                cachedEntity =    dao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId())
                                ,DownloadEntityDao.Properties.Vid.eq(entity.getVid())
                                ,DownloadEntityDao.Properties.AppType.eq(entity.getAppType())
                                ,DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId())
                                ,DownloadEntityDao.Properties.FileType.eq(entity.getFileType())
                                ,DownloadEntityDao.Properties.AudioType.eq(entity.getAudioType())
                        )
                        .build().unique();
            }
            if(cachedEntity == null){
                return;
            }
            cachedEntity.setPercent(current);
            cachedEntity.setTotal(total);
            dao.update(cachedEntity);


            // Views are found again on each callback. The row view is the cached one, so it is the
            // same view the list shows after redraws.
            ProgressBar progressBar = itemView.findViewById(R.id.progressbar);
            TextView stateView = itemView.findViewById(R.id.state);
            ImageView playStateView = itemView.findViewById(R.id.play_state);
            TextView currentProgress = itemView.findViewById(R.id.currentProgress);
            TextView allProgress = itemView.findViewById(R.id.allProgress);
            // A zero total (size not known yet) gives 0, since current is positive by this point.
            int progress = total != 0 ? (int) (current * 100 / total) : 0;
            progressBar.setProgress(progress);
            // Each progress callback also sets the downloading label and icon, replacing any
            // waiting or paused label the row shows.
            stateView.setText(STATUS_DOWNLOADING);
            stateView.setTextColor(context.getResources().getColor(R.color.color_main));
            playStateView.setBackgroundResource(R.mipmap.lesson_loading_play);


            long fileSize = entity.getFileSize();
            // The size is derived the same way as in getChildView, from the rounded-down
            // percentage times the entity's file size.
            currentProgress.setText(Formatter.formatFileSize(context, progress * fileSize / 100));
            allProgress.setText("/" + Formatter.formatFileSize(context, fileSize));
        }

        /**
         * Marks the row STATUS_FAILED, which a later click treats as a start, then shows a dialog
         * built from the error type and the entity's file type.
         */
        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason error) {

            // update view
            TextView stateView = itemView.findViewById(R.id.state);
            ImageView playStateView = itemView.findViewById(R.id.play_state);
            stateView.setText(STATUS_FAILED);
            stateView.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            playStateView.setBackgroundResource(R.mipmap.lesson_loading_stop);

            // error tips
            String tips = DownloadErrorMessages.getMessage(error.getType(), entity.getFileType());
            String title = entity.getTitle();
            // The title and tips are joined with no separator; for example, title "Lesson 1", tips
            // text T and code 5 give "Lesson 1T(error code 5)".
            String msg = title + tips + "(error code " + error.getType().getCode() + ")";

            AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get());
            builder.setTitle("错误");
            builder.setMessage(msg);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

        /**
         * Sets percent equal to total so the progress formula gives exactly 100, and the redraw at
         * the end switches this row to the finished layout.
         */
        @Override
        public void onDownloadSuccess(int videoType) {

            // If no progress callback ran, totalBytes is still 0. A zero total would compute
            // progress 0 and leave the row unfinished, so it becomes 1, giving 1*100/1 = 100.
            if(this.totalBytes == 0){
                this.totalBytes = 1;
            }
            this.entity.setPercent(totalBytes);
            this.entity.setTotal(this.totalBytes);

            if(this.cachedEntity == null){
                // This is the same lookup as in onDownload. If no database row matches, the method
                // returns before the toast and the redraw, so only the in-memory entity is
                // updated.
                cachedEntity =    dao.queryBuilder()
                        .where(DownloadEntityDao.Properties.UserId.eq(entity.getUserId())
                                ,DownloadEntityDao.Properties.Vid.eq(entity.getVid())
                                ,DownloadEntityDao.Properties.AppType.eq(entity.getAppType())
                                ,DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId())
                                ,DownloadEntityDao.Properties.FileType.eq(entity.getFileType())
                                ,DownloadEntityDao.Properties.AudioType.eq(entity.getAudioType())
                        )
                        .build().unique();
            }
            if(cachedEntity == null){
                return;
            }
            cachedEntity.setPercent(totalBytes);
            cachedEntity.setTotal(totalBytes);
            dao.update(cachedEntity);

            Toast.makeText(contextRef.get(), cachedEntity.getTitle() + "下载成功", Toast.LENGTH_SHORT).show();
            // The redraw reuses the cached row for this key, which now takes the finished branch
            // in getChildView.
            notifyDataSetChanged();
        }


    }

    /**
     * Switches the bound row's label and icon to downloading when the downloader reports a start.
     */
    public class DownloadStartListener implements IPolyvDownloaderStartListener2{

        public View itemView;

        public DownloadStartListener(View itemView){
            this.itemView = itemView;
        }

        @Override
        public void onStart() {
            TextView stateView = itemView.findViewById(R.id.state);
            ImageView playStateView = itemView.findViewById(R.id.play_state);
            stateView.setText(STATUS_DOWNLOADING);
            stateView.setTextColor(context.getResources().getColor(R.color.color_main));
            playStateView.setBackgroundResource(R.mipmap.lesson_loading_play);
        }
    }

    /**
     * Switches the bound row's label and icon to waiting when the downloader enters the queue.
     */
    public class DownloadWaitingListener implements IPolyvDownloaderWaitingListener{

        public View itemView;

        public DownloadWaitingListener(View itemView) {
            this.itemView = itemView;

        }

        @Override
        public void onEnterWaiting() {
            TextView stateView = itemView.findViewById(R.id.state);
            ImageView playStateView = itemView.findViewById(R.id.play_state);
            stateView.setText(STATUS_WAITING);
            stateView.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            playStateView.setBackgroundResource(R.mipmap.lesson_loading_stop);
        }
    }


    /**
     * Keeps a group row's views in its tag so recycled group rows skip findViewById.
     */
    public class GroupViewHolder {

        public TextView countView;
        public TextView titleView;
        public ImageView selectView;
        public ImageView playStateView;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getDownloadList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group, so they repeat across groups.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null or empty list gives zero groups.
        return (null != groups && groups.size() > 0) ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public Boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(Boolean editMode) {
        // Changing edit mode does not redraw; the caller must call notifyDataSetChanged.
        this.editMode = editMode;
    }

    public void setCheckedStates(List<Boolean> checkedStates) {
        this.checkedStates = checkedStates;
    }

    public void setSelectedVids(List<String> selectedVids) {
        this.selectedVids = selectedVids;
    }
}
