/*
 * Backs an ExpandableListView in which each group is a course and each child is one lesson
 * download, handled by one of two download engines chosen by the child's platform value: 0 goes
 * through PolyvDownloaderManager, and 1 goes through the DownloadManager task looked up by numeric
 * video id. getChildView picks a finished layout or an in-progress layout for each child, then
 * attaches click and progress listeners that write directly into that child's cached row view.
 * Selection state is split across selectMode, checkedGroups (indexed by group position) and
 * checkedVids, and callers must set both lists before turning select mode on. Engine callbacks
 * update text and icons in place; Polyv progress is also saved to the database, and completion or
 * deletion callbacks call notifyDataSetChanged so rows are rebound.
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

import util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util4.DateUtils;
import app.util4.DownloadErrorMessages;
import database.DaoManager;

/**
 * 下载的ExpandableListView的adapter
 */

public class DownloadExpandAdapter extends BaseExpandableListAdapter {

    /**
     * These labels are also used as state. PlayClickListener reads the text currently shown in the
     * state view and compares it with these constants to choose between pause and start, so the
     * displayed wording and the click logic must stay identical.
     */
    public static final String STATE_DOWNLOADING = "下载中";
    public static final String STATE_PAUSED = "暂停中";
    public static final String STATE_WAITING = "等待中";
    public static final String STATE_ERROR = "下载错误";

    public Context context;
    /**
     * Each element is a group, and its own getDownloadList() holds that group's children. A null
     * list yields zero groups in getGroupCount.
     */
    public List<DownloadEntity> downloadList;
    /**
     * This is a boxed Boolean that is unboxed in plain if tests in both view methods, so it must
     * never be set to null.
     */
    public Boolean selectMode = false;
    /**
     * Read by group position while selectMode is true, so it needs at least getGroupCount()
     * entries. Otherwise get(groupPosition) throws, and a null element fails on unboxing.
     */
    public List<Boolean> checkedGroups;
    /**
     * A child row shows as checked when its vid is in this list. Bitrate and file type are
     * ignored, so children that share a vid always share a checked state.
     */
    public List<String> checkedVids;
    /**
     * This is the process-wide DownloadManager instance. It is used only for platform 1 children,
     * to find their DownloadTask by the numeric form of the vid.
     */
    public DownloadManager downloadManager;
    /**
     * Child rows are cached by vid, bitrate and file type rather than recycled, so each download
     * keeps one view for the adapter's lifetime (until updateData). Listeners bound to that view
     * keep updating it even while it is scrolled off screen.
     */
    public Map<String, View> childViewCache = new LinkedHashMap<>();

    /**
     * Stores the caller's list reference as-is. Later changes the caller makes to that list appear
     * on the next bind.
     */
    public void setCheckedGroups(List<Boolean> checkedGroups) {
        this.checkedGroups = checkedGroups;
    }

    public void setCheckedVids(List<String> checkedVids) {
        this.checkedVids = checkedVids;
    }
    public Boolean getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(Boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Polyv lookups for every platform 0 child run here, before any row is bound, so downloaders
     * already exist when getChildView or a click asks for them.
     */
    public DownloadExpandAdapter(Context context, List<DownloadEntity> downloadList) {
        this.context = context;
        this.downloadList = downloadList;
        this.downloadManager = DownloadManager.getInstance(context);
        initPolyvDownloaders();
    }

    /**
     * The returned downloader is discarded, so each call matters only for what
     * PolyvDownloaderManager does on lookup. Groups with a null or empty child list are skipped.
     * Unlike getGroupCount, this loop needs downloadList to be non-null.
     */
    public final void initPolyvDownloaders() {
        for (DownloadEntity downloadEntity : downloadList) {
            List<DownloadEntity> childList = downloadEntity.getDownloadList();
            if (childList == null || childList.isEmpty()) {
                continue;
            }
            for (DownloadEntity child : childList) {
                if (child.getPlatform() == 0) {
                    PolyvDownloaderManager.getPolyvDownloader(child.getVid(), child.getBitrate(), child.getFileType());
                }
            }
        }
    }

    /**
     * Clearing the cache forces every child row to be inflated again on its next bind. This does
     * not call notifyDataSetChanged or initPolyvDownloaders, so the caller must notify the list.
     * Listeners already attached to downloaders keep writing into the discarded views until
     * getChildView rebinds them.
     */
    public void updateData(List<DownloadEntity> downloadList) {
        this.downloadList = downloadList;
        childViewCache.clear();
    }

    @Override
    public int getGroupCount() {
        if (downloadList == null || downloadList.size() <= 0) {
            return 0;
        } else {
            return downloadList.size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes groupPosition is a valid index into downloadList. A group whose child list is
        // null or empty reports 0 children.
        if (downloadList.get(groupPosition).getDownloadList() == null ||
                downloadList.get(groupPosition).getDownloadList().size() <= 0) {
            return 0;
        } else {
            return downloadList.get(groupPosition).getDownloadList().size();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null or range checks are done here. The caller must pass positions consistent with
        // getGroupCount and getChildrenCount.
        return downloadList.get(groupPosition).getDownloadList().get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return downloadList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions, which matches hasStableIds returning false. Child ids repeat
        // across groups, because every group numbers its children from 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        if (view == null) {
            groupViewHolder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_download_expand_group, viewGroup, false);
            groupViewHolder.selectImage = (ImageView) view.findViewById(R.id.select_image);
            groupViewHolder.nameView = (TextView) view.findViewById(R.id.name);
            groupViewHolder.contentView = (TextView) view.findViewById(org.jaltavia.R.id.content);
            groupViewHolder.downloadIcon = (ImageView) view.findViewById(org.jaltavia.R.id.image);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        DownloadEntity downloadEntity = downloadList.get(groupPosition);
        groupViewHolder.nameView.setText(StringUtils.nonNull(downloadEntity.getCourseName()));
        // The subtitle is built from getChildrenCount, so a group with a null child list shows 0
        // lessons.
        groupViewHolder.contentView.setText("共" + getChildrenCount(groupPosition) + "节课");
        // The arrow-style icon follows the expansion state that the list passes in, not any field
        // on the entity.
        if (isExpanded) {
            groupViewHolder.downloadIcon.setBackgroundResource(R.mipmap.lesson_loading_on);
        } else {
            groupViewHolder.downloadIcon.setBackgroundResource(R.mipmap.lesson_loading_off);
        }
        if (selectMode) {
            groupViewHolder.selectImage.setVisibility(View.VISIBLE);
            // A true entry at this group's index shows the selected image. A false entry shows the
            // unselected one.
            if (checkedGroups.get(groupPosition)) {
                groupViewHolder.selectImage.setBackgroundResource(R.mipmap.lesson_down_select);
            } else {
                groupViewHolder.selectImage.setBackgroundResource(R.mipmap.lesson_down_off);
            }
        } else {
            groupViewHolder.selectImage.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final DownloadEntity downloadEntity = downloadList.get(groupPosition).getDownloadList().get(childPosition);
        if (null == downloadEntity) {
            return null;
        }
        String vid = downloadEntity.getVid();
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        // The view passed in by the list is ignored; the cached view for this download is reused
        // instead, so listener callbacks that captured it always reach the row currently shown for
        // that download.
        String cacheKey = vid + "_" + downloadEntity.getBitrate() + "_" + downloadEntity.getFileType();
        // Example key: vid "v1", bitrate 2 and fileType 0 give "v1_2_0". The same vid at another
        // bitrate or file type gets its own row view.
        view = childViewCache.get(cacheKey);
        if (view == null) {
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied. The list assigns its own parameters when it adds the row.
            view = View.inflate(viewGroup.getContext(), R.layout.item_download_expand_child, null);
            childViewCache.put(cacheKey, view);
        }
        final ImageView selectImage = (ImageView) view.findViewById(R.id.select_image);
        final LinearLayout downloadedLayout = (LinearLayout) view.findViewById(R.id.downloaded_layout);
        TextView nameTextView = (TextView) view.findViewById(R.id.name);
        TextView timeTextView = (TextView) view.findViewById(org.jaltavia.R.id.time);
        TextView allSizeTextView = (TextView) view.findViewById(R.id.allSize);
        final LinearLayout downloadingLayout = (LinearLayout) view.findViewById(R.id.downloading_layout);
        TextView nameTextView2 = (TextView) view.findViewById(R.id.loading_name);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        TextView stateTextView = (TextView) view.findViewById(R.id.state);
        TextView currentProgressTextView = (TextView) view.findViewById(R.id.currentProgress);
        TextView allProgressTextView = (TextView) view.findViewById(R.id.allProgress);
        LinearLayout playStateLayout = (LinearLayout) view.findViewById(R.id.play_state_layout);
        ImageView playStateImage = (ImageView) view.findViewById(R.id.play_state);

        // The checkbox image is refreshed on every bind, because a cached view keeps whatever
        // image it showed last.
        if (selectMode) {
            selectImage.setVisibility(View.VISIBLE);
            if (checkedVids.contains(vid)) {
                selectImage.setBackgroundResource(R.mipmap.lesson_down_select);
            } else {
                selectImage.setBackgroundResource(R.mipmap.lesson_down_off);
            }
        } else {
            selectImage.setVisibility(View.GONE);
        }

        // finalView is the cached row that every listener created below captures. Their callbacks
        // write into that exact object.
        final View finalView = view;
        // Platforms other than 0 and 1 fall through with only the select image updated, so the row
        // keeps whatever layout and text it last had.
        switch (downloadEntity.getPlatform()) {
            case 0:
                int bitRate = downloadEntity.getBitrate();
                long percent = downloadEntity.getPercent();
                long total = downloadEntity.getTotal();
                long fileSize = downloadEntity.getFileSize();
                int type = downloadEntity.getFileType();
                // percent and total come from the Polyv progress callback. Example: percent 512
                // and total 2048 give 25. Integer division truncates, so 2047 of 2048 gives 99 and
                // stays in the in-progress layout. Only a ratio reaching exactly 100 counts as
                // finished.
                int value = (total != 0) ? (int) (percent * 100 / total) : 0;
                if (100 == value) {//下载完成
                    downloadedLayout.setVisibility(View.VISIBLE);
                    downloadingLayout.setVisibility(View.GONE);
                    nameTextView.setText(downloadEntity.getTitle());
                    // Duration is a numeric string multiplied by 1000 to get milliseconds; for
                    // example "90.5" becomes 90500. A null or non-numeric string makes parseFloat
                    // throw.
                    timeTextView.setText("时长 " + DateUtils.formatDurationShort((long) (Float.parseFloat(downloadEntity.getDuration())*1000)));
                    allSizeTextView.setText("共 " + Formatter.formatFileSize(context, fileSize));
                } else {//下载暂停或者下载中
                    downloadedLayout.setVisibility(View.GONE);
                    downloadingLayout.setVisibility(View.VISIBLE);
                    // Looked up with the same vid, bitrate and type triple used in
                    // initPolyvDownloaders and PlayClickListener, so all three reach the same
                    // downloader.
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitRate, type);
                    nameTextView2.setText(downloadEntity.getTitle());
                    progressBar.setProgress(value);
                    // The downloaded size is derived from the truncated percentage, not the raw
                    // byte counts. Example: value 25 and fileSize 4000000 show 1000000 bytes. The
                    // product is a long, because fileSize is a long.
                    currentProgressTextView.setText(Formatter.formatFileSize(context, value*fileSize/100));
                    allProgressTextView.setText("/" + Formatter.formatFileSize(context, fileSize));

                    // The checks run in order of precedence: actively downloading first, then
                    // queued as waiting, and everything else is shown as paused.
                    if (downloader.isDownloading()) {
                        stateTextView.setText(STATE_DOWNLOADING);
                        stateTextView.setTextColor(context.getResources().getColor(R.color.color_main));
                        playStateImage.setBackgroundResource(R.mipmap.lesson_loading_play);
                    } else if (PolyvDownloaderManager.isWaitingDownload(vid, bitRate, type)) {
                        stateTextView.setText(STATE_WAITING);
                        stateTextView.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                        playStateImage.setBackgroundResource(R.mipmap.lesson_loading_stop);
                    } else {
                        stateTextView.setText(STATE_PAUSED);
                        stateTextView.setTextColor(context.getResources().getColor(R.color.color_99));
                        playStateImage.setBackgroundResource(R.mipmap.lesson_loading_stop);
                    }

                    // Each bind creates new click and engine listeners that point at the same
                    // cached view. Rebinding therefore keeps updates going to the row that is
                    // currently shown.
                    playStateLayout.setOnClickListener(new PlayClickListener(downloadEntity, finalView));
                    bindPolyvListeners(downloader, downloadEntity, finalView);
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(vid)) {
                    DownloadTask task = null;
                    try {
                        // A vid that is not a valid long, or a failed lookup, leaves task null.
                        // The row then keeps its cached or freshly inflated content and gets no
                        // listeners.
                        long videoId = Long.parseLong(vid);
                        task = downloadManager.getTaskByVideoId(videoId);
                    }catch (Exception e){
                        task = null;
                    }
                    if (task != null) {
                        if (task.getTaskStatus() != TaskStatus.Finish) {  // 判断是否下完
                            // 处于未下载完成状态，绑定下载器
                            downloadedLayout.setVisibility(View.GONE);
                            downloadingLayout.setVisibility(View.VISIBLE);
                            nameTextView2.setText(downloadEntity.getTitle());
                            // Float division avoids truncating to zero. Example: 3 MB of 12 MB
                            // gives 25. A zero total length produces NaN or Infinity before the
                            // int cast, which gives 0 or Integer.MAX_VALUE.
                            progressBar.setProgress((int) ((float) (task.getDownloadedLength()) / task.getTotalLength() * 100));
                            String downloaded = Formatter.formatFileSize(context, task.getDownloadedLength());
                            String total2 = Formatter.formatFileSize(context, task.getTotalLength());
                            currentProgressTextView.setText(downloaded);
                            allProgressTextView.setText("/" + total2);
                            // Only the Error, Pause and Downloading statuses set the label. Other
                            // unfinished statuses, such as New, leave whatever state text the
                            // cached view already had.
                            switch (task.getTaskStatus()) {
                                case Error:
                                    stateTextView.setText(STATE_ERROR);
                                    stateTextView.setTextColor(context.getResources().getColor(R.color.color_99));
                                    playStateImage.setBackgroundResource(R.mipmap.lesson_loading_stop);
                                    break;
                                case Pause:
                                    stateTextView.setText(STATE_PAUSED);
                                    stateTextView.setTextColor(context.getResources().getColor(R.color.color_99));
                                    playStateImage.setBackgroundResource(R.mipmap.lesson_loading_stop);
                                    break;
                                case Downloading:
                                    stateTextView.setText(STATE_DOWNLOADING);
                                    stateTextView.setTextColor(context.getResources().getColor(R.color.color_main));
                                    playStateImage.setBackgroundResource(R.mipmap.lesson_loading_play);
                                    break;
                            }
                            playStateLayout.setOnClickListener(new PlayClickListener(downloadEntity, finalView));
                            // Progress and state changes for this task arrive through
                            // TaskListener, which redraws finalView without going through
                            // getChildView.
                            task.setDownloadListener(new TaskListener(downloadEntity, finalView));
                        } else {
                            // 已经下载完成的，绑定数据
                            downloadedLayout.setVisibility(View.VISIBLE);
                            downloadingLayout.setVisibility(View.GONE);
                            nameTextView.setText(downloadEntity.getTitle());
                            try {
                                // Any exception while formatting the duration is swallowed. The
                                // time text then keeps its previous value, which is empty on a new
                                // view.
                                timeTextView.setText(Utils.formatDuration((int) task.getVideoDuration()));
                            }catch (Exception e){

                            }
                            allSizeTextView.setText("共 " + Formatter.formatFileSize(context, task.getTotalLength()));
                        }
                    }
                }
                break;
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Attaches the three Polyv callbacks, all writing into the same row view. ProgressListener
     * also receives the adapter context so it can show dialogs and toasts.
     */
    public void bindPolyvListeners(PolyvDownloader downloader, DownloadEntity downloadEntity, View finalView) {
        downloader.setPolyvDownloadProressListener2(new ProgressListener(context, downloadEntity, finalView));
        downloader.setPolyvDownloadStartListener2(new StartListener(finalView));
        downloader.setPolyvDownloadWaitingListener(new WaitingListener(finalView));
    }

    /**
     * Toggles a single download when its play or pause area is tapped. Platform 0 decides from the
     * state text currently on screen, while platform 1 decides from the task's own status.
     */
    public class PlayClickListener implements View.OnClickListener {
        public DownloadEntity downloadEntity;
        public View itemView;
        public TextView stateTextView;
        public ImageView playStateImage;
        public PlayClickListener(DownloadEntity downloadEntity, View itemView){
            this.downloadEntity = downloadEntity;
            this.itemView = itemView;
        }
        @Override
        public void onClick(View view) {
            // The views are looked up at click time from the captured row, so the decision uses
            // whatever a listener callback wrote most recently.
            stateTextView = (TextView) itemView.findViewById(R.id.state);
            playStateImage = (ImageView) itemView.findViewById(R.id.play_state);
            String vid = downloadEntity.getVid();
            switch (downloadEntity.getPlatform()){
                case 0:// 保利威视 视频下载
                    int bitRate = downloadEntity.getBitrate();
                    int filetype = downloadEntity.getFileType();
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitRate, filetype);
                    // Downloading and waiting are both treated as running, so a tap stops the
                    // download. Any other text, including paused or error, starts it.
                    if (stateTextView.getText().equals(STATE_DOWNLOADING) || stateTextView.getText().equals(STATE_WAITING)) {//下载中，点击暂停
                        stateTextView.setText(STATE_PAUSED);
                        stateTextView.setTextColor(context.getResources().getColor(R.color.color_99));
                        playStateImage.setBackgroundResource(R.mipmap.lesson_loading_stop);
                        downloader.stop();
                    } else {//下载暂停，点击开始或者继续
                        // The row is optimistically shown as downloading before start is called.
                        // If the downloader then reports that it is not downloading but queued,
                        // the code below switches the row to waiting.
                        stateTextView.setText(STATE_DOWNLOADING);
                        stateTextView.setTextColor(context.getResources().getColor(R.color.color_main));
                        playStateImage.setBackgroundResource(R.mipmap.lesson_loading_play);
                        downloader.start(context);
                        if (!downloader.isDownloading() && PolyvDownloaderManager.isWaitingDownload(vid, bitRate, filetype)) {
                            stateTextView.setText(STATE_WAITING);
                            stateTextView.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                            playStateImage.setBackgroundResource(R.mipmap.lesson_loading_stop);
                        }
                    }
                    break;
                case 1:
                    // For platform 1 this handler changes no views itself. The label and icon
                    // change only when TaskListener receives the resulting pause or start
                    // callback.
                    DownloadTask download = null;
                    if (!TextUtils.isEmpty(vid)) {
                        try {
                            download = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                        }catch (Exception e){
                            download = null;
                        }
                        if (download != null) {
                            // A finished task, or any status not listed below, is ignored, so
                            // tapping does nothing in that case.
                            switch (download.getTaskStatus()) {
                                case Downloading:
                                    download.pause();
                                    // 处于下载中
                                    break;
                                case Pause:
                                    download.start();
                                    // 处于暂停状态
                                    break;
                                case Error:
                                    download.start();
                                    // 处于出错状态
                                    break;
                                case New:
                                    download.start();
                                    // 是新任务，还未开始下载
                                    break;
                            }
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Writes Polyv progress both into the in-memory entity from the adapter list (entity) and into
     * its database row (downloadEntity), then redraws the captured row view.
     */
    public class ProgressListener implements IPolyvDownloaderProgressListener2 {

        public DownloadEntity entity;
        /**
         * The database copy of entity. It is queried lazily on the first callback that needs it
         * and then reused, so the lookup runs until a row is found.
         */
        public DownloadEntity downloadEntity;
        /**
         * The last total reported by onDownload. onDownloadSuccess reuses it to mark the download
         * complete.
         */
        public long totalSize;
        public DownloadEntityDao dao;
        public WeakReference<Context> contextWeakReference;
        public View itemView;

        public ProgressListener(Context context, DownloadEntity entity, View itemView) {
            this.contextWeakReference = new WeakReference<>(context);
            this.entity = entity;
            this.itemView = itemView;
            dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        @Override
        public void onDownload(long percent, long total) {
            // Progress values of zero or less are ignored completely, with no entity change,
            // database write or redraw.
            if (percent <= 0) return;
            totalSize = total;

            entity.setPercent(percent);
            entity.setTotal(total);

            // 缓存，通过user，courseId，vid，appType，fileType保证唯一性
            if (null == downloadEntity) {
                // greenDAO's unique() returns null when nothing matches and throws when more than
                // one row matches these five fields.
                downloadEntity = dao.queryBuilder().where(
                        DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                        DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()),
                        DownloadEntityDao.Properties.FileType.eq(entity.getFileType())
                ).build().unique();
            }
            // 返回null说明没有此值，要保证表中存在此vid对应的数据
            if (null == downloadEntity) return;
            downloadEntity.setPercent(percent);
            downloadEntity.setTotal(total);
            // The database row is written on every progress callback, so the stored percent and
            // total always track the latest reported values.
            dao.update(downloadEntity);

            ProgressBar progressBar = itemView.findViewById(R.id.progressbar);
            TextView stateTextView = itemView.findViewById(R.id.state);
            ImageView playStateImage = itemView.findViewById(R.id.play_state);
            TextView currentProgressTextView = itemView.findViewById(R.id.currentProgress);
            TextView allProgressTextView = itemView.findViewById(R.id.allProgress);

            // A zero total (size not known yet) gives 0, as in getChildView.
            int value = total != 0 ? (int) (percent * 100 / total) : 0;
            progressBar.setProgress(value);
            stateTextView.setText(STATE_DOWNLOADING);
            stateTextView.setTextColor(context.getResources().getColor(R.color.color_main));
            playStateImage.setBackgroundResource(R.mipmap.lesson_loading_play);
            long fileSize = entity.getFileSize();
            // Uses the same truncated percentage times fileSize calculation as getChildView, so
            // the sizes shown agree with a fresh bind.
            currentProgressTextView.setText(Formatter.formatFileSize(context, value*fileSize/100));
            allProgressTextView.setText("/" + Formatter.formatFileSize(context, fileSize));
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason reason) {
            // Marks the row as failed, then builds a message from the entity title, the looked-up
            // error text and the numeric error code, and shows it in a dialog that only dismisses
            // itself.
            TextView stateTextView = itemView.findViewById(R.id.state);
            ImageView playStateImage = itemView.findViewById(R.id.play_state);
            stateTextView.setText(STATE_ERROR);
            stateTextView.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            playStateImage.setBackgroundResource(R.mipmap.lesson_loading_stop);
            String message = entity.getTitle() + DownloadErrorMessages.getMessage(reason.getType(), entity.getFileType()) + "(error code " + reason.getType().getCode() + ")";

            // The dialog is built from the weakly held context and not from the adapter's context
            // field.
            AlertDialog.Builder builder = new AlertDialog.Builder(contextWeakReference.get());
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

        @Override
        public void onDownloadSuccess(int quizid) {
            // If no progress was ever reported, totalSize is 0. Setting it to 1 makes percent
            // equal total (1 of 1), which getChildView turns into 100 and therefore the finished
            // layout.
            if (0 == totalSize) totalSize = 1;
            entity.setPercent(totalSize);
            entity.setTotal(totalSize);

            if (null == downloadEntity) {
                downloadEntity = dao.queryBuilder().where(
                        DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                        DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId()),
                        DownloadEntityDao.Properties.FileType.eq(entity.getFileType())
                ).build().unique();
            }
            if (null == downloadEntity) return;
            downloadEntity.setPercent(totalSize);
            downloadEntity.setTotal(totalSize);
            // The database row is saved as complete before the toast, so a later reload of the
            // list also sees the download as finished.
            dao.update(downloadEntity);

            Toast.makeText(contextWeakReference.get(), downloadEntity.getTitle() + "下载成功", Toast.LENGTH_SHORT).show();
            // Triggers a full rebind. getChildView then computes 100 for this child and switches
            // its cached view to the finished layout.
            notifyDataSetChanged();
        }
    }

    /**
     * Switches the captured row to the downloading label and icon when the Polyv downloader
     * reports that it has actually started.
     */
    public class StartListener implements IPolyvDownloaderStartListener2 {

        public View itemView;

        public StartListener(View itemView) {
            this.itemView = itemView;
        }

        @Override
        public void onStart() {
            TextView stateTextView = itemView.findViewById(R.id.state);
            ImageView playStateImage = itemView.findViewById(R.id.play_state);
            stateTextView.setText(STATE_DOWNLOADING);
            stateTextView.setTextColor(context.getResources().getColor(R.color.color_main));
            playStateImage.setBackgroundResource(R.mipmap.lesson_loading_play);
        }
    }

    /**
     * Switches the captured row to the waiting label and icon when the Polyv downloader reports
     * that it has been queued behind other downloads.
     */
    public class WaitingListener implements IPolyvDownloaderWaitingListener {

        public View itemView;

        public WaitingListener(View itemView) {
            this.itemView = itemView;
        }

        @Override
        public void onEnterWaiting() {
            TextView stateTextView = itemView.findViewById(R.id.state);
            ImageView playStateImage = itemView.findViewById(R.id.play_state);
            stateTextView.setText(STATE_WAITING);
            stateTextView.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            playStateImage.setBackgroundResource(R.mipmap.lesson_loading_stop);
        }
    }

    /**
     * Receives DownloadTask callbacks for platform 1 rows and redraws the captured row. Unlike
     * ProgressListener, it writes nothing to the database and does not modify entity.
     */
    public class TaskListener implements DownloadListener {

        public DownloadEntity entity;
        public View itemView;

        public TaskListener(DownloadEntity entity, View itemView) {
            this.entity = entity;
            this.itemView = itemView;
        }

        @Override
        public void onProgress(DownloadTask task) {
            ProgressBar progressBar = itemView.findViewById(R.id.progressbar);
            TextView stateTextView = itemView.findViewById(R.id.state);
            ImageView playStateImage = itemView.findViewById(R.id.play_state);
            TextView currentProgressTextView = itemView.findViewById(R.id.currentProgress);
            TextView allProgressTextView = itemView.findViewById(R.id.allProgress);

            // Same float formula as getChildView, so a zero total length behaves the same way
            // here.
            progressBar.setProgress((int) ((float) (task.getDownloadedLength()) / task.getTotalLength() * 100));
            stateTextView.setText(STATE_DOWNLOADING);
            stateTextView.setTextColor(context.getResources().getColor(R.color.color_main));
            playStateImage.setBackgroundResource(R.mipmap.lesson_loading_play);
            String downloaded = Formatter.formatFileSize(context, task.getDownloadedLength());
            String total2 = Formatter.formatFileSize(context, task.getTotalLength());
            currentProgressTextView.setText(downloaded);
            allProgressTextView.setText("/" + total2);
        }

        @Override
        public void onPaused(DownloadTask task) {
            // Called after PlayClickListener pauses the task. Updating the label here keeps the
            // state text in step with the engine.
            TextView stateTextView = itemView.findViewById(R.id.state);
            ImageView playStateImage = itemView.findViewById(R.id.play_state);
            stateTextView.setText(STATE_PAUSED);
            stateTextView.setTextColor(context.getResources().getColor(R.color.color_99));
            playStateImage.setBackgroundResource(R.mipmap.lesson_loading_stop);
        }

        @Override
        public void onError(DownloadTask task, HttpException exception) {
            TextView stateTextView = itemView.findViewById(R.id.state);
            ImageView playStateImage = itemView.findViewById(R.id.play_state);
            stateTextView.setText(STATE_ERROR);
            stateTextView.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            playStateImage.setBackgroundResource(R.mipmap.lesson_loading_stop);
        }

        @Override
        public void onStarted(DownloadTask task) {
            TextView stateTextView = itemView.findViewById(R.id.state);
            ImageView playStateImage = itemView.findViewById(R.id.play_state);
            stateTextView.setText(STATE_DOWNLOADING);
            stateTextView.setTextColor(context.getResources().getColor(R.color.color_main));
            playStateImage.setBackgroundResource(R.mipmap.lesson_loading_play);
        }

        @Override
        public void onDeleted(DownloadTask task) {
            // Rebinds every row. A task the manager no longer returns leaves its row unbound in
            // getChildView.
            notifyDataSetChanged();
        }

        @Override
        public void onFinish(DownloadTask task) {
            // A rebind sees TaskStatus.Finish and switches this cached row to the finished layout,
            // including duration and total size.
            notifyDataSetChanged();
        }

    }

    /**
     * Stored as the tag of each recycled group view, so getGroupView can reuse its child views
     * without repeated findViewById calls.
     */
    public class GroupViewHolder{
        public ImageView downloadIcon;
        public ImageView selectImage;
        public TextView nameView;
        public TextView contentView;
    }
}
