/*
 * Shows the signed-in user's finished offline course downloads, grouped one row per course, plus a
 * summary bar for downloads still in progress, and lets the user pick courses and delete their
 * finished videos. The local database is the source of truth: a row counts as finished when
 * PERCENT equals TOTAL and as in progress otherwise. refreshDownloadingStatus attaches a progress
 * listener to each unfinished Polyv downloader, and that listener writes progress back to the
 * database. loadDownloadList rebuilds the course list from the database. Edit mode, the selected
 * course ids and the all-selected flag are shared by the click handlers, loadDownloadList and
 * refreshSelectionUi.
 */
package com.lorvono.ydapp.course;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import database.DaoManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.course.adapters.MyOfflineCourseAdapter;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.library_widget.LinearDividerDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class MyOfflineCourseActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.down_message_layout)
    public LinearLayout downMessageLayout;

    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;

    @BindView(R.id.number_text)
    public TextView numberText;
    @BindView(R.id.pb_progress)
    public ProgressBar pbProgress;

    @BindView(R.id.select_image)
    public ImageView selectImage;
    @BindView(R.id.select_text)
    public TextView selectText;
    @BindView(R.id.select_all_layout)
    public LinearLayout selectAllLayout;
    @BindView(R.id.delete_text)
    public TextView deleteText;

    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;
    @BindView(R.id.linearLayout)
    public LinearLayout linearLayout;

    /**
     * One representative row per course, as returned by loadDownloadList; each carries its
     * finished videos in downloadSuccessList, which the delete action reads.
     */
    public List<DownloadEntity> courses;
    public MyOfflineCourseAdapter adapter;

    /**
     * Edit mode changes item clicks from no action to toggling selection, and shows the bottom bar
     * with select-all and delete.
     */
    public boolean isEditMode = false;
    public boolean isAllSelected = false;

    /**
     * Holds course ids, not video ids, so one entry selects every finished video of that course.
     */
    public List<String> selectedCourseIds = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_offline_course;
    }

    @Override
    public void initView() {
        title.setText("我的下载");

        rightLayout.setVisibility(View.VISIBLE);//设置右侧按钮显示
        rightText.setText("管理");

        // The state view wraps linearLayout so that showContent and showEmpty in loadDownloadList
        // can swap it with an empty layout.
        initStateView(StateView.inject(linearLayout), false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(24));
        adapter = new MyOfflineCourseAdapter(this);
        recyclerView.setAdapter(adapter);
        // Only child clicks are handled, through onItemChildClick; plain item clicks have no
        // listener here.
        adapter.setOnItemChildClickListener(this);

        //加载下载数据
        refreshDownloadingStatus();
        // Both loads run again in onRestart, so returning from the downloading screen shows fresh
        // progress and newly finished courses.
        loadDownloadList();
    }

    /**
     * Finds this user's unfinished rows, shows their count and re-attaches a progress listener to
     * each matching downloader, so progress keeps reaching the database and the bar while this
     * screen is open.
     */
    public void refreshDownloadingStatus() {
        List<DownloadEntity> lt = DaoManager
                .getInstance()
                .getDaoSession()
                .getDownloadEntityDao()
                .queryBuilder()
                .where(new WhereCondition.StringCondition("USER_ID = "
                        + userId + " and PERCENT != TOTAL "))
                .build()
                .list();

        if (lt != null && lt.size() > 0) {
            downMessageLayout.setVisibility(View.VISIBLE);
            numberText.setText(lt.size() + "");

            // Only the first entity with usable progress drives the shared progress bar; later
            // entities only get listeners.
            boolean isFirst = true;
            for (DownloadEntity entity : lt) {
                PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(entity.getVid(), entity.getBitrate(), entity.getFileType());
                polyvDownloader.setPolyvDownloadProressListener2(new DownloadProgressListener(this, entity));
                if (isFirst) {
                    long total = entity.getTotal();
                    long percent = entity.getPercent();
                    if (polyvDownloader.isDownloading()) { //正在下载
                        // Progress is a whole percentage of the stored bytes, e.g. percent 250 of
                        // total 1000 gives (250*100)/1000 = 25.
                        int ratio = (int) ((percent * 100) / total);
                        pbProgress.setProgress(ratio);
                    } else {

                        // A paused entry with no bytes yet is skipped without clearing isFirst, so
                        // the next entity in the list can still set the bar.
                        if (percent <= 0) continue;
                        int ratio = (int) ((percent * 100) / total);
                        pbProgress.setProgress(ratio);
                    }
                    isFirst = false;
                }
            }
        }else {
            downMessageLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Mirrors one download's progress into its database row and the activity's progress bar; an
     * instance is created per unfinished entity in refreshDownloadingStatus.
     */
    public class DownloadProgressListener implements IPolyvDownloaderProgressListener2 {

        public WeakReference<Context> contextRef;
        public DownloadEntity entity;
        /**
         * Last total size reported by onDownload; onDownloadSuccess reuses it to mark the row
         * finished.
         */
        public long total;
        public DownloadEntityDao dao;
        /**
         * The database row matched by user, vid, section and course, looked up once and then
         * reused for every later update.
         */
        public DownloadEntity cachedEntity;

        public DownloadProgressListener(Context context, DownloadEntity entity) {
            this.contextRef = new WeakReference<>(context);
            this.entity = entity;
            this.dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        }

        @Override
        public void onDownload(long pos, long total) {
            // Callbacks with no bytes yet are ignored, so a row never gets a zero percent from
            // this path.
            if (pos <= 0) return;
            this.total = total;
            entity.setPercent(pos);
            entity.setTotal(total);

            if (cachedEntity == null) {
                cachedEntity = dao
                        .queryBuilder()
                        .where(
                                DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId())
                        ).build().unique();
            }
            // If no row matches, for instance after it was deleted, progress is dropped and
            // nothing is written.
            if (cachedEntity == null) return;
            cachedEntity.setPercent(pos);
            cachedEntity.setTotal(total);
            dao.update(cachedEntity);

            try {
                // Same whole-percent formula as in refreshDownloadingStatus; any exception while
                // updating the bar is swallowed so the database update already done stands.
                int ratio = (int) ((pos * 100) / total);
                if (pbProgress != null) {
                    pbProgress.setProgress(ratio);
                }
            } catch (Exception e){

            }
        }

        @Override
        public void onDownloadSuccess(int fileSize) {
            // When no progress was ever reported, total is 0; setting it to 1 still makes percent
            // equal total, which is what both queries treat as finished.
            if (total == 0)  {
                total = 1;
            }
            entity.setPercent(total);
            entity.setTotal(total);

            if (cachedEntity == null) {
                cachedEntity = dao
                        .queryBuilder()
                        .where(
                                DownloadEntityDao.Properties.UserId.eq(entity.getUserId()),
                                DownloadEntityDao.Properties.Vid.eq(entity.getVid()),
                                DownloadEntityDao.Properties.SectionId.eq(entity.getSectionId()),
                                DownloadEntityDao.Properties.CourseId.eq(entity.getCourseId())
                        ).build().unique();
            }
            if (cachedEntity == null) return;
            cachedEntity.setPercent(total);
            cachedEntity.setTotal(total);
            dao.update(cachedEntity);

            // Calling onRestart reloads both the in-progress summary and the finished list, so the
            // completed course appears right away.
            if (pbProgress != null) {
                onRestart();
            }
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason errorReason) {
        }
    }

    @Override
    public void initListener() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        downMessageLayout.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Items are DownloadEntity course rows; outside edit mode a child click does nothing.
        DownloadEntity course = (DownloadEntity) adapter.getItem(position);
        if (isEditMode) {
            if (selectedCourseIds.contains(course.getCourseId())) {
                selectedCourseIds.remove(course.getCourseId());
            } else {
                selectedCourseIds.add(course.getCourseId());
            }
            this.adapter.setSelectedIds(selectedCourseIds);
            this.adapter.notifyDataSetChanged();

            // All-selected is recomputed by checking every course against the selection, so
            // selecting the last course by hand also flips the select-all control.
            isAllSelected = true;
            for (DownloadEntity rc : courses) {
                if (!selectedCourseIds.contains(rc.getCourseId())) {
                    isAllSelected = false;
                    break;
                }
            }
            refreshSelectionUi();


        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        //加载下载数据
        refreshDownloadingStatus();
        loadDownloadList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.down_message_layout:  //查看更多正在下载的文件
                openActivity(CourseDownloadingActivity.class);
                break;
            case R.id.right_layout:
                // Labels are chosen from the mode before it is toggled below: leaving edit mode
                // restores the manage label and hides the bottom bar.
                if (isEditMode) {
                    rightText.setText("管理");
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    rightText.setText("取消");
                    bottomLayout.setVisibility(View.VISIBLE);
                }

                // Every switch of mode starts from an empty selection, in both directions.
                selectedCourseIds.clear();
                isEditMode = !isEditMode;
                adapter.setEditMode(isEditMode);
                adapter.setSelectedIds(selectedCourseIds);
                adapter.notifyDataSetChanged();
                isAllSelected = false;

                refreshSelectionUi();
                break;
            case R.id.select_all_layout:
                selectedCourseIds.clear();
                // Select-all toggles: when everything is already selected the cleared list stays
                // empty, otherwise every course id is added.
                if (!isAllSelected) {
                    //全选
                    for (DownloadEntity course : courses) {
                        selectedCourseIds.add(course.getCourseId());
                    }
                }
                isAllSelected = !isAllSelected;

                adapter.setSelectedIds(selectedCourseIds);
                adapter.notifyDataSetChanged();

                refreshSelectionUi();
                break;
            case R.id.delete_text:
                // Delete does nothing when no course is selected.
                if (selectedCourseIds==null || selectedCourseIds.size()==0){
                    return;
                }

                // Builds a quoted, comma-separated vid list from the finished videos of the
                // selected courses, e.g. vids a and b give "a","b", after the trailing comma is
                // removed below.
                StringBuffer sb = new StringBuffer();
                for (DownloadEntity userCourse : courses) {
                    String id = userCourse.getCourseId();
                    if (selectedCourseIds.contains(id)) {
                        List<DownloadEntity> videos = userCourse.getDownloadSuccessList();
                        if (null != videos && videos.size() > 0) {
                            for (DownloadEntity video : videos) {
                                sb.append("\"" + video.getVid() + "\",");
                            }
                        }
                    }
                }

                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);

                    DownloadEntityDao dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
                    // Matches only finished rows of this user whose vid is in the list and whose
                    // course is selected, so a vid shared with an unselected course keeps that
                    // course's row.
                    List<DownloadEntity> vlist = dao
                            .queryBuilder()
                            .where(new WhereCondition.StringCondition("USER_ID = ? and PERCENT = TOTAL and VID in("
                                            + sb.toString() + ")", userId),
                                    DownloadEntityDao.Properties.CourseId.in(selectedCourseIds))
                            .build()
                            .list();
                    if (null != vlist && vlist.size() > 0) {
                        for (DownloadEntity video : vlist) {
                            String vid = video.getVid();
                            int bitrate = video.getBitrate();

                            // The row is removed first and then, when no other row still uses
                            // that vid, the local download files for that vid, bitrate and file type.
                            dao.delete(video);

                            if (dao.queryBuilder().where(DownloadEntityDao.Properties.Vid.eq(vid)).count() == 0) {
                                PolyvDownloaderManager.clearPolyvDownload(vid, bitrate, video.getFileType()).delete();
                            }
                        }
                    }
                }

                // The selection is cleared before reloading, so in edit mode loadDownloadList
                // recomputes all-selected as false and the delete count returns to zero.
                selectedCourseIds.clear();
                loadDownloadList();
                break;

        }
    }

    /**
     * Rebuilds the course list from finished rows and updates the state view, the manage label
     * and, in edit mode, the selection controls.
     */
    private void loadDownloadList() {
        DownloadEntityDao dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        // Grouping by COURSE_ID yields a single finished row per course, which then stands for the
        // whole course in the list.
        courses = dao
                .queryBuilder()
                .where(new WhereCondition.StringCondition("USER_ID = "
                        + userId + " and PERCENT = TOTAL group by COURSE_ID"))
                .build()
                .list();

        if (courses != null && courses.size() > 0) {
            //显示列表
            showContent();

            rightText.setText("管理");
            // For each course, all its finished videos for this user are loaded in SectionSort
            // order and attached to the course row.
            for (DownloadEntity course : courses) {
                String courseId = course.getCourseId();
                List<DownloadEntity> videos = dao
                        .queryBuilder()
                        .where(new WhereCondition.StringCondition("USER_ID = "
                                + userId + " and COURSE_ID = " + courseId + " and PERCENT = TOTAL "))
                        .orderAsc(DownloadEntityDao.Properties.SectionSort)
                        .build()
                        .list();

                course.setDownloadSuccessList(videos);
            }

            //刷新
            adapter.setNewData(courses);

        } else {
            // With no finished courses the manage label is blanked, and the early return skips the
            // edit-mode recompute.
            rightText.setText("");
            //数据为空，显示空布局
            adapter.setNewData(courses);
            showEmpty();

            return;
        }


        // Selection survives a reload; the label and all-selected flag are recomputed against the
        // new course list.
        if (isEditMode) {
            rightText.setText("取消");
            //初始状态需要计算选中状态
            isAllSelected = true;
            for (DownloadEntity rc : courses) {
                if (!selectedCourseIds.contains(rc.getCourseId())) {
                    isAllSelected = false;
                    break;
                }
            }
            refreshSelectionUi();
        }
    }

    //刷新状态
    private void refreshSelectionUi() {
        // Reflects isAllSelected in the select-all icon and text; callers must update that flag
        // before calling.
        if (isAllSelected) {
            selectImage.setBackgroundResource(R.drawable.img_lesson_item_mark_checked);
            selectText.setText("取消全选");
        } else {
            selectImage.setBackgroundResource(R.drawable.img_lesson_item_mark_unchecked);
            selectText.setText("全选");
        }

        // The delete label shows the number of selected courses, e.g. three selected gives a count
        // of 3, and switches to the main color only when at least one course is selected.
        if (selectedCourseIds != null && selectedCourseIds.size() > 0) {
            deleteText.setText("删除(" + selectedCourseIds.size() + ")");
            deleteText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
        } else {
            deleteText.setText("删除");
            deleteText.setTextColor(ContextCompat.getColor(this, R.color.color_4a));
        }
    }

}
