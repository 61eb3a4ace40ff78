/*
 * Feeds an expandable list of downloads in progress, grouped by course: each group entity carries
 * its downloading children, and each child row is tied to the SDK downloader looked up by its vid
 * and bitrate. getChildView builds or reuses one row per vid and paints progress and state from
 * the stored entity and the downloader. It then installs a click toggle and three downloader
 * listeners that repaint that same row and write progress to the local database. The host sets
 * selectedVids and checkedStates before turning on select mode, calls setEntities to swap data,
 * and calls unbindListeners on teardown. The completion listener is called once a finished
 * download has been saved.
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
import app.util4.DownloadErrorMessages;
import util.LogUtils;
import database.DaoManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadingAdapter2 extends BaseExpandableListAdapter {
    /**
     * Group rows, one entity per course, whose getDownloadingList supplies the children;
     * getGroupCount treats null or empty as no groups.
     */
    public List<DownloadEntity> entities;
    public Context context;
    //以vid为key
    public Map<String, View> childViewCache=new LinkedHashMap<>();
    //绑定过监听的下载器
    public Set<PolyvDownloader> boundDownloaders=new HashSet<>();


    //是否是选择模式
    public boolean selectMode=false;
    /**
     * Indexed by group position and read in getGroupView only while selectMode is on, so it must
     * hold one entry per group before select mode is enabled.
     */
    public List<Boolean> checkedStates;//选中集合
    /**
     * Vids of checked child rows; getChildView consults it only in select mode, so it must be set
     * before that mode is turned on.
     */
    public List<String> selectedVids;//选中的子项
    //下载完成之后监听者
    public DownloadCompletedListener downloadCompletedListener;
    /**
     * 下载状态
     */
    public static final String STATE_DOWNLOADING = "下载中";
    /**
     * These labels are also the row's state: ChildPlayClickListener reads the text back from the
     * state view to decide whether a tap pauses or starts, so the text shown and the text compared
     * must stay identical.
     */
    public static final String STATE_PAUSED = "暂停中";
    public static final String STATE_WAITING = "等待中";
    public static final String STATE_FAILED = "下载失败";

    /**
     * Keeps the given list itself and creates the downloaders at once, so entities must be
     * non-null when the adapter is built.
     */
    public DownloadingAdapter2(Context context , List<DownloadEntity> entities) {
        this.context = context;
        this.entities=entities;
        //预创建Downloader
        prefetchDownloaders();



    }
    /**
     * Treats size as kilobytes: above 1,000,000 it divides by 1024 twice and appends G, above 1000
     * it divides once and appends M, otherwise it prints the value with K. For example 2048 gives
     * 2.00M and 1,500,000 gives 1.43G.
     */
    public String formatSize(double size) {
        String fileSize;
        if (size > 1000 * 1000) {
            fileSize = String.format("%.2f", size / 1024 / 1024)+"G";
        } else if (size > 1000) {
            fileSize = String.format("%.2f", size / 1024)+"M";
        } else {
            fileSize = String.format("%.2f", size)+"K";
        }
        return fileSize;
    }
    /**
     * Walks every child of every group and asks the manager for its downloader by vid and bitrate,
     * discarding the result, so the instances exist before any row is drawn; groups whose child
     * list is null or empty are skipped.
     */
    public final void prefetchDownloaders() {
        //这里可以提前预创建Downloader，不需要等到数据加载后再进行Downloader的创建
        for (DownloadEntity g : entities){
            List<DownloadEntity> children=g.getDownloadingList();
            if (children!=null && children.size()>0){
                for (DownloadEntity c: children){
                    String vid=c.getVid();
                    int bitrate=c.getBitrate();

                    PolyvDownloaderManager.getPolyvDownloader(vid,bitrate);
                }
            }
        }
    }
    /**
     * Per-row progress callback: keeps the in-memory entity and the matching database record in
     * step with the downloader, and repaints the row it was created with. After the first lookup,
     * cachedEntity holds the record matched by user id, vid, app type and course id, so later
     * callbacks update it without querying again.
     */
    public  class DownloadProgressListener implements IPolyvDownloaderProgressListener2 {
        public WeakReference<Context> contextRef;//避免内存泄漏
        public DownloadEntity entity;//当前任务
        public DownloadEntity cachedEntity;//当前任务缓存

        public View itemView;//对应的视图
        /**
         * Last total reported by onDownload; the success path writes it as both percent and total,
         * so it stays 0 until some progress has arrived.
         */
        public long totalSize;//视频总大小
        public DownloadEntityDao entityDao;//数据库
        public DownloadProgressListener(Context context,DownloadEntity entity,View itemView){
            contextRef=new WeakReference<>(context);
            this.entity=entity;
            this.itemView=itemView;
            entityDao= DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        @Override
        public void onDownload(long current, long total) {
            //下载当前进度
            if(current<=0){
                return;
            }

            this.totalSize=total;
            //立即更新内存
            entity.setPercent(current);
            entity.setTotal(total);
            //避免多次查询
            if(cachedEntity==null){
                cachedEntity=
                        entityDao.queryBuilder().where(
                        DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                        DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                        DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                        DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId())).build().unique();
            }
            // With no matching record the method stops here, before the database write and the
            // repaint, so the row only shows live progress while a stored record exists.
            if(cachedEntity==null){
                return;
            }
            //更新缓存
            cachedEntity.setPercent(current);
            cachedEntity.setTotal(total);
            //更新数据库
            entityDao.update(cachedEntity);
            //更新视图
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            TextView stateText = (TextView)itemView.findViewById(R.id.state);
            ImageView iconText = (ImageView)itemView.findViewById(R.id.play_state);
            TextView currentProgress = (TextView)itemView.findViewById(R.id.currentProgress);
            TextView allProgress = (TextView)itemView.findViewById(R.id.allProgress);

            // Percentage of bytes done, guarded against a total of 0; e.g. current 30,000,000 of
            // total 120,000,000 gives 25. current*100 is computed as a long before the int cast.
            int realProgress = total != 0 ? (int) (current*100/total) : 0;
            LogUtils.log(realProgress+"...."+current);
            progressBar.setProgress(realProgress);
            stateText.setText(STATE_DOWNLOADING);
            stateText.setTextColor(context.getResources().getColor(R.color.color_main));
            iconText.setBackgroundResource(R.mipmap.lesson_loading_play);
            // The sizes shown come from the entity's fileSize rather than the reported total,
            // scaled by the rounded-down percentage: at 25% of a fileSize of 200,000,000 the
            // current text shows 50,000,000 bytes, formatted.
            long realFileSize=entity.getFileSize();
            currentProgress.setText(Formatter.formatFileSize(context,realProgress*realFileSize/100));
            allProgress.setText("/"+Formatter.formatFileSize(context,realFileSize));


        }

        @Override
        public void onDownloadSuccess(int bitrate) {
            //下载完成
            if(totalSize==0){
                totalSize=1;//避免总大小为0
            }
            //立即更新内存
            entity.setPercent(totalSize);
            entity.setTotal(totalSize);
            //避免多次查询
            if(cachedEntity==null){
                cachedEntity=
                        entityDao.queryBuilder().where(
                                DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId())).build().unique();
            }
            if(cachedEntity==null){
                return;
            }
            //更新缓存
            cachedEntity.setPercent(totalSize);
            cachedEntity.setTotal(totalSize);
            //更新数据库
            entityDao.update(cachedEntity);
            // The toast uses the weakly held context; the completion listener is told only after
            // the record is saved, and not at all when no record matched.
            Toast.makeText(contextRef.get(), cachedEntity.getTitle() + "下载成功", Toast.LENGTH_SHORT).show();
            if(downloadCompletedListener!=null){
                downloadCompletedListener.onCompleted();
            }
        }

        /**
         * Marks the row as failed and shows a dialog built from the entity title, a message chosen
         * by error type and file type, and the numeric error code. Nothing is written to memory or
         * the database, so a later getChildView repaints the row from the downloader's state.
         */
        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason error) {
            //下载失败
            //更新视图
            TextView stateText = (TextView)itemView.findViewById(R.id.state);
            ImageView iconText = (ImageView)itemView.findViewById(R.id.play_state);
            stateText.setText(STATE_FAILED);
            stateText.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            iconText.setBackgroundResource(R.mipmap.lesson_loading_stop);
            String titleOfError = entity.getTitle()+ DownloadErrorMessages.getMessage(error.getType(),entity.getFileType());
            String errorDetailStr = titleOfError+ "(error code " + error.getType().getCode() + ")";
            //弹框提示
            new AlertDialog.Builder(contextRef.get())
                    .setTitle("错误")
                    .setMessage(errorDetailStr)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        }

        /**
         * 下载完毕
         */
        public void markCompleted(){
            if(totalSize==0){
                totalSize=1;//避免总大小为0
            }
            //立即更新内存
            entity.setPercent(totalSize);
            entity.setTotal(totalSize);
            //避免多次查询
            if(cachedEntity==null){
                cachedEntity=
                        entityDao.queryBuilder().where(
                                DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.AppType.eq(entity.getAppType()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId())).build().unique();
            }
            if(cachedEntity==null){
                return;
            }
            //更新缓存
            cachedEntity.setPercent(totalSize);
            cachedEntity.setTotal(totalSize);
            //更新数据库
            entityDao.update(cachedEntity);
            Toast.makeText(contextRef.get(), cachedEntity.getTitle() + "下载成功", Toast.LENGTH_SHORT).show();
            //下载完成
            if(downloadCompletedListener!=null){
                downloadCompletedListener.onCompleted();
            }
        }
    }
    /**
     * Repaints the bound row as downloading when the downloader reports a start; the label it
     * writes is what ChildPlayClickListener compares on the next tap.
     */
    public  class DownloadStartListener implements IPolyvDownloaderStartListener2 {
        public View itemView;
        public DownloadStartListener(View itemView){
            this.itemView=itemView;
        }
        @Override
        public void onStart() {
            //下载开始

            //更新视图
            TextView stateText = (TextView)itemView.findViewById(R.id.state);
            ImageView iconText = (ImageView)itemView.findViewById(R.id.play_state);
            stateText.setText(STATE_DOWNLOADING);
            stateText.setTextColor(context.getResources().getColor(R.color.color_main));
            iconText.setBackgroundResource(R.mipmap.lesson_loading_play);
        }
    }
    /**
     * Shows the waiting label in the warning color with the stop icon when the downloader is
     * queued; a tap on a waiting row pauses it just as on a downloading one.
     */
    public  class DownloadWaitingListener implements IPolyvDownloaderWaitingListener {
        public View itemView;
        public DownloadWaitingListener(View itemView){
            this.itemView=itemView;
        }
        @Override
        public void onEnterWaiting() {
            //进入等待

            //更新视图
            TextView stateText = (TextView)itemView.findViewById(R.id.state);
            ImageView iconText = (ImageView)itemView.findViewById(R.id.play_state);
            stateText.setText(STATE_WAITING);
            stateText.setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
            iconText.setBackgroundResource(R.mipmap.lesson_loading_stop);
        }
    }
    /**
     * Toggles one row between pause and start, deciding from the state text currently on the row
     * rather than from the downloader.
     */
    public class ChildPlayClickListener implements View.OnClickListener{
        public DownloadEntity entity;
        public View itemView;
        public TextView stateView;//状态文本
        public ImageView playStateView;
        public ChildPlayClickListener(DownloadEntity entity,View itemView){
            this.entity=entity;
            this.itemView=itemView;
        }
        @Override
        public void onClick(View v) {
            stateView = (TextView)itemView.findViewById(R.id.state);
            playStateView = (ImageView)itemView.findViewById(R.id.play_state);
            String vid=entity.getVid();
            int bitrate=entity.getBitrate();
            PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid,bitrate);
            LogUtils.log(stateView+"....");
            // Downloading or waiting means the tap pauses: the label switches to paused first and
            // then the downloader is stopped. Any other label, paused or failed, starts the
            // download.
            if (stateView .getText().equals(STATE_DOWNLOADING) || stateView .getText().equals(STATE_WAITING)) {//点击暂停
                stateView .setText(STATE_PAUSED);
                stateView .setTextColor( context.getResources().getColor(R.color.color_99));
                playStateView.setBackgroundResource(R.mipmap.lesson_loading_stop);
                //暂停下载
                downloader.stop();
            }else{//点击开始下载
                stateView .setText(STATE_DOWNLOADING);
                stateView .setTextColor(context.getResources().getColor(R.color.color_main));
                playStateView.setBackgroundResource(R.mipmap.lesson_loading_play);
                //开始下载
                downloader.start(context);
                // start may only queue the task; if the downloader is not running yet and the
                // manager lists it as waiting, the downloading label set above is replaced by
                // waiting. If neither holds, the row keeps showing downloading until a listener
                // repaints it.
                if (!downloader.isDownloading()) {//开始下载后还是没有开始下载，进入等待
                    if(PolyvDownloaderManager.isWaitingDownload(vid,bitrate)){
                        stateView .setText(STATE_WAITING);
                        stateView .setTextColor(context.getResources().getColor(R.color.color_ff7c1f));
                        playStateView.setBackgroundResource(R.mipmap.lesson_loading_stop);
                    }

                }
            }
        }
    }
    //绑定事件
    public void bindListeners(PolyvDownloader downloader,DownloadEntity entity,View itemView){
        // Each call replaces the downloader's three listeners with new ones tied to this entity
        // and row, so the most recent bind for a vid owns the callbacks; the set records the
        // downloader so unbindListeners can reach it.
        downloader.setPolyvDownloadProressListener2(new DownloadProgressListener(context,entity,itemView));//下载进度监听器
        downloader.setPolyvDownloadStartListener2(new DownloadStartListener(itemView));//下载开始监听器
        downloader.setPolyvDownloadWaitingListener(new DownloadWaitingListener(itemView));//等待监听器
        boundDownloaders.add(downloader);
    }
    /**
     * The downloaders outlive the screen, so its host calls this when it is destroyed: their
     * listeners then no longer hold this adapter, its context and its rows.
     */
    public void unbindListeners(){
        // Detaches the progress, start and waiting listeners from every downloader recorded by
        // bindListeners.
        for (PolyvDownloader downloader : boundDownloaders){
            downloader.setPolyvDownloadProressListener2(null);
            downloader.setPolyvDownloadStartListener2(null);
            downloader.setPolyvDownloadWaitingListener(null);
        }
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View folderVew, ViewGroup parent) {
        // The group's child list must exist for any position the list asks about; a null child or
        // an empty vid yields no view.
        DownloadEntity entity=entities.get(groupPosition).getDownloadingList().get(childPosition);
        if(entity==null){
            return null;
        }
        String vid=entity.getVid();
        if(TextUtils.isEmpty(vid)){
            return null;
        }
        View itemView=null;
        // Rows are cached by vid and convertView is ignored, so each download keeps one View until
        // setEntities clears the cache, and progress callbacks paint the very object the list
        // displays.
        itemView=childViewCache.get(vid);
        if(itemView==null){
            //没有缓存
            itemView = View.inflate(parent.getContext(), R.layout.item_downloading_child, null);
            childViewCache.put(vid,itemView);
        }
        ImageView selectIcon=(ImageView)itemView.findViewById(R.id.select_image);
        TextView titleText = (TextView)itemView.findViewById(R.id.name);
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        TextView playStateText = (TextView)itemView.findViewById(R.id.state);
        TextView currentProgress = (TextView)itemView.findViewById(R.id.currentProgress);
        TextView allProgress = (TextView)itemView.findViewById(R.id.allProgress);
        LinearLayout playStateLayout = (LinearLayout)itemView.findViewById(R.id.play_state_layout);
        ImageView playStateIcon = (ImageView)itemView.findViewById(R.id.play_state);

        //选择模式
        if(selectMode){
            selectIcon.setVisibility(View.VISIBLE);
            // A child shows as checked when its vid is in selectedVids.
            if(selectedVids.contains(vid)){
                selectIcon.setBackgroundResource(R.mipmap.lesson_down_select);
            }else{
                selectIcon.setBackgroundResource(R.mipmap.lesson_down_off);
            }
        }else{
            selectIcon.setVisibility(View.GONE);
        }

        int bitrate=entity.getBitrate();
        long current = entity.getPercent();
        long total = entity.getTotal();
        long fileSize = entity.getFileSize();
        // The stored percent is a byte count, so 40,000,000 of a total of 160,000,000 gives 25;
        // with a total of 0, before any progress, the bar starts at 0.
        int realProgress=0;
        if(total!=0) {
            realProgress = (int) (current*100/total);
        }
        PolyvDownloader downloader=PolyvDownloaderManager.getPolyvDownloader(vid,bitrate);

        titleText .setText(entity.getTitle());
        progressBar.setProgress(realProgress);
        currentProgress.setText(Formatter.formatFileSize(context,realProgress * fileSize / 100));
        allProgress.setText("/"+Formatter.formatFileSize(context,fileSize));


        // State comes from the downloader, not from the entity: running shows downloading, queued
        // shows waiting, and anything else shows paused.
        if(downloader.isDownloading()){
            playStateText .setText(STATE_DOWNLOADING);
            playStateText .setTextColor( context.getResources().getColor(R.color.color_main));
            playStateIcon.setBackgroundResource(R.mipmap.lesson_loading_play);
        }else{
            if(PolyvDownloaderManager.isWaitingDownload(vid,bitrate)){
                playStateText .setText(STATE_WAITING);
                playStateText .setTextColor(context. getResources().getColor(R.color.color_ff7c1f));
                playStateIcon.setBackgroundResource(R.mipmap.lesson_loading_stop);
            }else{
                playStateText .setText(STATE_PAUSED);
                playStateText .setTextColor( context.getResources().getColor(R.color.color_99));
                playStateIcon.setBackgroundResource(R.mipmap.lesson_loading_stop);
            }
        }

        // A new click listener and new downloader listeners are installed on every bind, replacing
        // those from the previous bind of the cached view.
        playStateLayout.setOnClickListener(new ChildPlayClickListener(entity,itemView));


        //绑定事件
        bindListeners(downloader,entity,itemView);
        return itemView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DownloadEntity> child = entities.get(groupPosition).getDownloadingList();
        // A null child list counts as zero children.
        return child != null && child.size() > 0 ? child.size() : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return entities.get(groupPosition).getDownloadingList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions and hasStableIds is false, so ids carry no identity across data
        // changes.
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        return entities != null && entities.size() > 0 ? entities.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return entities.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // Group rows use normal recycling: the holder is created once per inflated view and kept
        // in its tag.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_downloading_group, parent, false);
            groupViewHolder.setSelectImage((ImageView) convertView.findViewById(R.id.select_image));
            groupViewHolder.setNameView((TextView) convertView.findViewById(R.id.name));
            groupViewHolder.setContentView((TextView) convertView.findViewById(R.id.content));
            groupViewHolder.setArrowImage((ImageView) convertView.findViewById(R.id.image));
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        DownloadEntity groupDate = entities.get(groupPosition);
        groupViewHolder.getNameView().setText(StringUtils.formatText(groupDate.getCourseName()));
        groupViewHolder.getContentView().setText("正在缓存" + groupDate.getDownloadingList().size() + "节课");
        if (isExpanded) {
            groupViewHolder.getArrowImage().setBackgroundResource(R.mipmap.lesson_loading_on);
        } else {
            groupViewHolder.getArrowImage().setBackgroundResource(R.mipmap.lesson_loading_off);
        }


        if(selectMode){//选择模式
            groupViewHolder.getSelectImage().setVisibility(View.VISIBLE);
            if(checkedStates.get(groupPosition)){
                groupViewHolder.getSelectImage().setBackgroundResource(R.mipmap.lesson_down_select);
            }else{
                groupViewHolder.getSelectImage().setBackgroundResource(R.mipmap.lesson_down_off);
            }
        }else{
            groupViewHolder.getSelectImage().setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Holds the four views looked up once per inflated group row; it is stored as that row's tag.
     */
    public class GroupViewHolder  {
        private ImageView selectImage;//选择模式框
        private TextView nameView;//名字
        private TextView contentView;//描述
        private ImageView arrowImage;//箭头状态

        public ImageView getSelectImage() {
            return selectImage;
        }

        public void setSelectImage(ImageView selectImage) {
            this.selectImage = selectImage;
        }

        public TextView getNameView() {
            return nameView;
        }

        public void setNameView(TextView nameView) {
            this.nameView = nameView;
        }

        public TextView getContentView() {
            return contentView;
        }

        public void setContentView(TextView contentView) {
            this.contentView = contentView;
        }

        public ImageView getArrowImage() {
            return arrowImage;
        }

        public void setArrowImage(ImageView arrowImage) {
            this.arrowImage = arrowImage;
        }
    }
    /**
     * Clearing the cache forces new child rows for the new data. Old views stay attached to their
     * downloaders' listeners until getChildView rebinds them or unbindListeners runs, and the list
     * only redraws after the host notifies a data change.
     */
    public void setEntities(List<DownloadEntity> entities){
        this.entities=entities;
        //清空视图缓存
        childViewCache.clear();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Only flips the flag; checkboxes appear once the host notifies a data change, and
     * checkedStates and selectedVids must be set by then.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setCheckedStates(List<Boolean> checkedStates) {
        this.checkedStates = checkedStates;
    }

    public void setSelectedVids(List<String> selectedVids) {
        this.selectedVids = selectedVids;
    }
    public void setDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener){
        this.downloadCompletedListener=downloadCompletedListener;
    }
    /**
     * Called by a progress listener after a finished download has been saved to the database.
     */
    public interface DownloadCompletedListener{
        void onCompleted();
    }
}
