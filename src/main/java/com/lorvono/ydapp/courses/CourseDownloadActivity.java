/*
 * Lists the downloaded lessons of one course, read from the greenDAO DownloadEntity table. They
 * are grouped by subject, then by parent group, with lessons as the children of an expandable
 * list. initView reads the course id and calls loadSubjects, which picks the current subject and
 * calls loadSections to build the groups. Tapping a subject chip in the horizontal strip runs
 * loadSections again for that subject. In manage mode, groupSelectedMap and selectedEntities are
 * shared with the list adapter to pick lessons for deletion, and updateSelectState keeps the
 * select-all label and the count in step. Outside manage mode, tapping a lesson starts, stops or
 * plays its download through PolyvDownloaderManager or DownloadManager, depending on the entity's
 * platform value.
 */
package com.lorvono.ydapp.courses;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.DownloadType;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.playback.PBRoomUI;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.github.nukc.stateview.StateView;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.adapter.CourseDownloadClassifyAdapter;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.my.PlayLandscapeVideoActivity;
import com.lorvono.ydapp.views.CenterLayoutManager;

import app.util.PrefsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.download3.DownloadCourseAdapter;

import org.jetbrains.annotations.NotNull;

import database.DaoManager;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * func:课程下载
 */
public class CourseDownloadActivity extends BaseActivity implements DownloadCourseAdapter.OnSelectClickListener,
        ExpandableListView.OnChildClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.classifyRecyclerView)
    public RecyclerView classifyRecyclerView;
    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;
    @BindView(R.id.all_select)
    public TextView allSelect;
    @BindView(R.id.select_number)
    public TextView selectNumber;
    @BindView(R.id.delete_layout)
    public LinearLayout deleteLayout;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;
    @BindView(R.id.stateView)
    public StateView stateView;
    /**
     * 科目树形结构适配器
     */
    public DownloadCourseAdapter expandableAdapter;
    /**
     * 课程id
     */
    public String courseId;
    /**
     * 下载管理器
     */
    public DownloadManager downloadManager;
    /**
     * 科目分类布局管理器
     */
    public CenterLayoutManager layoutManager;
    /**
     * 科目分类适配器
     */
    public CourseDownloadClassifyAdapter classifyAdapter;
    /**
     * 科目
     */
    public List<DownloadEntity> subjectList;
    /**
     * 当前选择的科目id
     */
    public String selectedSubjectId;
    /**
     * 数据库表对象
     */
    public DownloadEntityDao downloadEntityDao;
    /**
     * 管理模式
     */
    public boolean manageMode = false;
    /**
     * 全选
     */
    public boolean allSelected = false;
    /**
     * 分组是否全选
     * key为：parentId
     */
    public Map<String, Boolean> groupSelectedMap = new HashMap<>();
    /**
     * 选择的讲次
     * key为：sectionId
     */
    public Map<String, DownloadEntity> selectedEntities = new HashMap<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_course_my_download;
    }

    @Override
    public void initView() {
        title.setText("课程下载");
        downloadManager = DownloadManager.getInstance(this);
        // With no extras, courseId keeps its default; with extras but no "courseId" key, it
        // becomes an empty string.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            courseId = bundle.getString("courseId", "");
        }
        classifyRecyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
        classifyRecyclerView.setLayoutManager(layoutManager);
        //设置间距
        classifyRecyclerView.addItemDecoration(new LinearDividerDecoration(false, 0, getResources().getDimensionPixelSize(R.dimen.dp10),
                true, getResources().getDimensionPixelSize(R.dimen.dp50), 0));

        // loadSubjects assigns downloadEntityDao here, before any click handler that deletes rows
        // can run.
        loadSubjects();
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        expandableListView.setOnChildClickListener(this);
        allSelect.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            // The label is set from the old mode before the flag flips. Entering manage mode shows
            // 完成 and leaving it shows 管理.
            case R.id.right_layout://管理/取消
                if(manageMode) {
                    rightText.setText("管理");
                } else {
                    rightText.setText("完成");
                }
                manageMode = !manageMode;
                if(manageMode) {//打开管理模式
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {//关闭管理模式
                    // Leaving manage mode empties both selection maps, so earlier picks do not
                    // carry over into the next manage session.
                    bottomLayout.setVisibility(View.GONE);
                    allSelected = false;
                    allSelect.setText("全部选择");
                    selectNumber.setText("");
                    groupSelectedMap.clear();
                    selectedEntities.clear();
                }
                // The adapter stays null until loadSections finds at least one group. It receives
                // the same map objects the activity mutates.
                if(expandableAdapter != null) {
                    expandableAdapter.setSelectMode(manageMode);
                    expandableAdapter.setSelectedMap(groupSelectedMap);
                    expandableAdapter.setSelectedEntities(selectedEntities);
                    expandableAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.all_select://全选/取消全选
                if(expandableAdapter != null) {
                    // When allSelected is true, both maps are emptied. Otherwise every group is
                    // marked true and each of its lessons is added by sectionId.
                    if(allSelected) {
                        groupSelectedMap.clear();
                        selectedEntities.clear();
                        allSelect.setText("全部选择");
                    } else {
                        List<DownloadEntity> gradeList = expandableAdapter.getGroupList();
                        if(gradeList != null && gradeList.size() > 0) {
                            for(DownloadEntity entity : gradeList) {
                                groupSelectedMap.put(entity.getParentId(), true);
                                List<DownloadEntity> downList = entity.getDownloadList();
                                if(downList != null && downList.size() > 0) {//添加子类
                                    for(DownloadEntity e : downList) {
                                        // A lesson whose sectionId is already a key is not
                                        // replaced. The count therefore counts each sectionId
                                        // once: two groups of 3 and 2 distinct lessons show "(5)".
                                        if(!selectedEntities.containsKey(e.getSectionId())) {
                                            selectedEntities.put(e.getSectionId(), e);
                                        }
                                    }
                                }
                            }
                        }
                        allSelect.setText("取消全选");
                    }
                    expandableAdapter.setSelectedMap(groupSelectedMap);
                    expandableAdapter.setSelectedEntities(selectedEntities);
                    expandableAdapter.notifyDataSetChanged();
                    // The flag flips only after the maps and labels are updated, so the branch
                    // above is chosen from the state before the tap.
                    allSelected = !allSelected;
                    if(selectedEntities.size() > 0) {
                        selectNumber.setText("(" + selectedEntities.size() + ")");
                    } else {
                        selectNumber.setText("");
                    }
                }
                break;
            case R.id.delete_layout://删除
                if (selectedEntities != null && selectedEntities.size() > 0) {
                    for(DownloadEntity e : selectedEntities.values()) {
                        // The table row is deleted first for every selected entity, whatever its
                        // platform. The steps below only remove the downloaded files or tasks.
                        downloadEntityDao.delete(e);
                        String vid = e.getVid();//视频id不为空，删除这个视频
                        int type = e.getPlatform();
                        switch (type) {
                            case 0://保利威
                                if(!TextUtils.isEmpty(vid)) {
                                    // Polyv downloads are looked up by vid together with bitrate.
                                    // The returned downloader, when present, is deleted.
                                    PolyvDownloader polyvDownloader = PolyvDownloaderManager.clearPolyvDownload(vid, e.getBitrate());
                                    if(polyvDownloader != null) {
                                        polyvDownloader.delete();
                                    }
                                }
                                break;
                            case 1://百家云
                                DownloadTask task = null;
                                switch (e.getPlayType()) {
                                    case 2://video
                                        if(!TextUtils.isEmpty(vid)) {
                                            try {
                                                // A vid that is not a number makes Long.parseLong
                                                // throw. The exception is ignored and task stays
                                                // null, so no task is deleted.
                                                task = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                                            } catch (Exception exception) {}
                                            if(task != null) {
                                                downloadManager.deleteTask(task);
                                            }
                                        }
                                        break;
                                    case 3://room
                                        String liveRoomId = e.getRoomId();
                                        if(TextUtils.isEmpty(liveRoomId)) {
                                            showToast("roomId为空");
                                            // continue moves on to the next selected entity. The
                                            // row for this one has already been deleted above.
                                            continue;
                                        }
                                        try {
                                            String sessionId = e.getSessionId();
                                            // An empty sessionId is passed as -1, so the room
                                            // lookup still gets a numeric session value.
                                            task = downloadManager.getTaskByRoom(Long.parseLong(liveRoomId), Long.parseLong(TextUtils.isEmpty(sessionId) ? "-1" : sessionId));
                                        } catch (Exception exception) {}
                                        if(task != null) {
                                            downloadManager.deleteTask(task);
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                    // Reloading resets the manage-mode UI in loadSubjects, and loadSections clears
                    // the selection maps.
                    loadSubjects();
                } else {
                    showToast("请选择要删除的视频");
                }
                break;
        }
    }

    /**
     * Handles a tap on a subject chip. It stores the chip's subject id, redraws the strip with
     * that chip selected and scrolls it toward the centre. It then collapses the current groups,
     * reloads the groups for the new subject and expands group 0.
     */
    @Override
    public void onItemClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {
        super.onItemClick(adapter, view, position);
        if(classifyAdapter != null) {
            selectedSubjectId = ((DownloadEntity) classifyAdapter.getItem(position)).getSubjectId();
            classifyAdapter.setSelectedSubjectId(selectedSubjectId);
            classifyAdapter.notifyDataSetChanged();
            layoutManager.smoothScrollToPosition(classifyRecyclerView, new RecyclerView.State(), position);
            // The group count is read before loadSections, so it collapses the groups of the list
            // being replaced.
            int groupCount = expandableAdapter.getGroupCount();
            for(int i=0; i< groupCount; i++) {
                expandableListView.collapseGroup(i);
            }
            loadSections();
            expandableListView.expandGroup(0);
        }
    }

    /**
     * Each path returns false, so the list's own child-click handling is not consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DownloadEntity childEntity = (DownloadEntity) expandableAdapter.getChild(groupPosition, childPosition);
        if(childEntity == null) {
            return false;
        }
        if(manageMode) {//管理模式
            // In manage mode a tap toggles the lesson's sectionId in selectedEntities. The group's
            // checked state is then recomputed from all of its lessons. Example: a group holds A
            // and B with A already picked; tapping B makes every lesson selected, so the group is
            // stored as true.
            String sectionId = childEntity.getSectionId();
            if (selectedEntities.containsKey(sectionId)) {//取消选中
                selectedEntities.remove(sectionId);
            } else {//选中
                selectedEntities.put(sectionId, childEntity);
            }
            DownloadEntity groupEntity = (DownloadEntity) expandableAdapter.getGroup(groupPosition);
            List<DownloadEntity> downList = groupEntity.getDownloadList();
            // A group with a null or empty lesson list keeps isCheckAll true.
            boolean isCheckAll = true;
            if(downList != null && downList.size() > 0) {
                for (DownloadEntity entity : downList) {
                    if (!selectedEntities.containsKey(entity.getSectionId())) {
                        isCheckAll = false;
                        break;
                    }
                }
            }
            groupSelectedMap.put(groupEntity.getParentId(), isCheckAll);
            expandableAdapter.setSelectedMap(groupSelectedMap);
            expandableAdapter.setSelectedEntities(selectedEntities);
            expandableAdapter.notifyDataSetChanged();
            updateSelectState();
        } else {//非管理模式
            String vid = childEntity.getVid();
            int type = childEntity.getPlatform();
            switch (type) {
                case 0://保利威
                    // A download counts as unfinished when total is 0 or percent differs from
                    // total. For example, percent 40 with total 100 starts or stops the download,
                    // while percent 100 with total 100 opens the player.
                    if(childEntity.getTotal() == 0 || childEntity.getPercent() != childEntity.getTotal()) {//未下载完成
                        PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(childEntity.getVid(), childEntity.getBitrate(), childEntity.getFileType());
                        if(polyvDownloader.isDownloading()) {
                            polyvDownloader.stop();
                        } else {
                            // A download that is queued but not yet running is stopped too, rather
                            // than started a second time.
                            boolean isWaitingDownload = PolyvDownloaderManager.isWaitingDownload(childEntity.getVid(), childEntity.getBitrate());
                            if (isWaitingDownload) {//该视频正在等待下载，点击就会停止
                                polyvDownloader.stop();
                            } else {//开始下载
                                polyvDownloader.start(CourseDownloadActivity.this);
                            }
                        }
                    } else {//已下载完成
                        Bundle bundle = new Bundle();
                        bundle.putString("vid", childEntity.getVid());
                        // A finished Polyv download is played in landscape by its vid.
                        startPage(PlayLandscapeVideoActivity.class, bundle);
                    }
                    break;
                case 1://百家云
                    DownloadTask task = null;
                    switch (childEntity.getPlayType()) {
                        case 2://video
                            if(!TextUtils.isEmpty(vid)) {
                                try {
                                    task = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                                } catch (Exception e) {}
                                // handleTask does nothing when the lookup failed and task is null.
                                handleTask(childEntity, vid, task);
                            }
                            break;
                        case 3://room
                            String liveRoomId = childEntity.getRoomId();
                            if(TextUtils.isEmpty(liveRoomId)) {
                                showToast("roomId为空");
                                // A room lesson without a room id returns here, before any task
                                // lookup.
                                return false;
                            }
                            try {
                                String sessionId = childEntity.getSessionId();
                                task = downloadManager.getTaskByRoom(Long.parseLong(liveRoomId), Long.parseLong(TextUtils.isEmpty(sessionId) ? "-1" : sessionId));
                            } catch (Exception e) {}
                            handleTask(childEntity, vid, task);
                            break;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Acts on a download task by its status. A finished task is played offline: a Video type opens
     * CoursePlayBJDetailsActivity with the download info, and any other type enters a local
     * playback room with the video and signal download info. A running task is paused, and a new,
     * failed or paused task is started. Other statuses do nothing.
     */
    public final void handleTask(DownloadEntity downloadEntity, String vid, DownloadTask task) {
        if(task != null) {
            switch (task.getTaskStatus()) {
                case Finish://已下载完成
                    if(task.getDownloadType() == DownloadType.Video) {//点播视频
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOffline", true);
                        bundle.putSerializable("entity", task.getVideoDownloadInfo());
                        bundle.putString("customTitle", downloadEntity.getTitle());
                        startPage(CoursePlayBJDetailsActivity.class, bundle);
                    } else {
                        // The player config is built from the mobile number stored under
                        // "currentMobile" (empty string if absent) and the userId field.
                        String thirdAccount = (String) PrefsUtils.get(CourseDownloadActivity.this, "currentMobile", "");
                        VideoPlayerConfig config = new VideoPlayerConfig(thirdAccount, userId);
                        PBRoomUI.enterLocalPBRoom(CourseDownloadActivity.this, task.getVideoDownloadInfo(), task.getSignalDownloadInfo(), downloadEntity.getTitle(), config);
                    }
                    break;
                case Downloading:
                    //正在下载,暂停
                    task.pause();
                    break;
                case New:
                case Error:
                case Pause:
                    //新建，失败，暂停的任务，重新开始下载
                    task.start();
                    break;
            }
        }
    }

    /**
     * 查询科目
     */
    public final void loadSubjects() {
        // The DAO is fetched again on each call. The raw condition ends with group by SUBJECT_ID,
        // so one row per subject of this app type and course comes back, and those rows act as the
        // subject chips.
        downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        subjectList = downloadEntityDao.queryBuilder().where(new WhereCondition.StringCondition("APP_TYPE = ? and TYPE = 'course' and COURSE_ID = ? group by SUBJECT_ID",
                String.valueOf(appType), String.valueOf(courseId))).build().list();
        if (subjectList != null && subjectList.size() > 0) {
            stateView.showContent();
            rightLayout.setVisibility(View.VISIBLE);
            rightText.setText("管理");
            // Manage mode is reset here. loadSections then passes manageMode to an existing
            // adapter, so its select mode matches.
            manageMode = false;
            bottomLayout.setVisibility(View.GONE);
            allSelect.setText("全部选择");
            selectNumber.setText("");
            // The earlier subject stays selected if it still has rows. Otherwise the first subject
            // is chosen, for example after every lesson of the earlier subject has been deleted.
            if(!TextUtils.isEmpty(selectedSubjectId)) {//不为空，要选中原来选择的科目
                boolean exits = false;//不存在以前选择的科目，默认选中第一个
                for(DownloadEntity entity : subjectList) {
                    if(TextUtils.equals(selectedSubjectId, entity.getSubjectId())) {//找到了以前的科目
                        exits = true;
                        break;
                    }
                }
                if(!exits) {
                    selectedSubjectId = subjectList.get(0).getSubjectId();
                }
            } else {
                selectedSubjectId = subjectList.get(0).getSubjectId();
            }
            // With one subject the strip is hidden, and classifyAdapter is neither created nor
            // refreshed.
            if(subjectList.size() == 1) {//只有1条，不用显示科目列表
                classifyRecyclerView.setVisibility(View.GONE);
            } else {
                classifyRecyclerView.setVisibility(View.VISIBLE);
                // The strip adapter is created once. Later loads pass the new list and the current
                // subject to the same adapter.
                if (classifyAdapter == null) {
                    classifyAdapter = new CourseDownloadClassifyAdapter(CourseDownloadActivity.this, subjectList);
                    classifyAdapter.setSelectedSubjectId(selectedSubjectId);
                    classifyRecyclerView.setAdapter(classifyAdapter);
                    classifyAdapter.setOnItemClickListener(CourseDownloadActivity.this);
                } else {
                    classifyAdapter.setSelectedSubjectId(selectedSubjectId);
                    classifyAdapter.setList(subjectList);
                }
            }
            loadSections();
        } else {//暂无下载数据
            // With no rows for this course, the empty state is shown and loadSections is not
            // called.
            stateView.showEmpty();
        }
    }

    /**
     * 查询课程下载的讲次
     */
    public final void loadSections() {
        // Every load drops the current selection, because the groups may have changed and the old
        // picks could point at deleted rows.
        groupSelectedMap.clear();
        selectedEntities.clear();
        allSelected = false;
        allSelect.setText("全部选择");
        selectNumber.setText("");
        // group by PARENT_ID returns one row per group for the selected subject, ordered by
        // ParentSort. Each row becomes a group header.
        List<DownloadEntity> gradeList = downloadEntityDao.queryBuilder().where(new WhereCondition.StringCondition("APP_TYPE = ? and TYPE = 'course' and COURSE_ID = ? and SUBJECT_ID = ? group by PARENT_ID",
                String.valueOf(appType), String.valueOf(courseId), String.valueOf(selectedSubjectId)))
                .orderAsc(DownloadEntityDao.Properties.ParentSort)
                .build().list();
        if(gradeList != null && gradeList.size() > 0) {
            for(DownloadEntity g : gradeList) {
                // The lessons of each group are queried by all five keys and ordered by
                // SectionSort, then attached to the header as its children.
                List<DownloadEntity> list = downloadEntityDao.queryBuilder()
                        .where(DownloadEntityDao.Properties.AppType.eq(appType),
                                DownloadEntityDao.Properties.Type.eq("course"),
                                DownloadEntityDao.Properties.CourseId.eq(courseId),
                                DownloadEntityDao.Properties.SubjectId.eq(g.getSubjectId()),
                                DownloadEntityDao.Properties.ParentId.eq(g.getParentId()))
                        .orderAsc(DownloadEntityDao.Properties.SectionSort)
                        .build().list();
                g.setDownloadList(list);
            }
            // The adapter is created on the first non-empty load and registered for the group
            // select-all callbacks.
            if (expandableAdapter == null) {
                expandableAdapter = new DownloadCourseAdapter(CourseDownloadActivity.this, gradeList, null);
                expandableListView.setAdapter(expandableAdapter);
                expandableAdapter.setOnClickSelectLayoutListener(CourseDownloadActivity.this);
                // The first group is expanded only when the adapter is created; later loads rely
                // on onItemClick to expand it.
                expandableListView.expandGroup(0);
            } else {
                // Later loads reuse the adapter, giving it the new groups together with the
                // cleared selection maps.
                expandableAdapter.setSelectMode(manageMode);
                expandableAdapter.setGroupList(gradeList);
                expandableAdapter.setSelectedMap(groupSelectedMap);
                expandableAdapter.setSelectedEntities(selectedEntities);
                expandableAdapter.notifyDataSetChanged();
            }
        } else {//清空
            // With no groups, the empty or null result is handed to an existing adapter so that
            // old rows disappear.
            if(expandableAdapter != null) {
                expandableAdapter.setGroupList(gradeList);
                expandableAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles the group checkbox. A group not yet in groupSelectedMap is treated as unselected, so
     * the first tap selects all of its lessons. A group stored as true is cleared: each of its
     * lessons already in selectedEntities is removed, and missing ones are added when selecting.
     */
    @Override
    public void onSelectClick(int groupPosition, DownloadEntity group) {
        String groupId = group.getParentId();
        boolean isSelectAll = true;//默认是全选，如果已经是全选就不是全选
        if(groupSelectedMap.containsKey(groupId)) {
            isSelectAll = !groupSelectedMap.get(groupId);
        }
        List<DownloadEntity> downList = group.getDownloadList();
        // For a group with no lessons, nothing changes and the group's flag is not stored.
        if(downList != null && downList.size() > 0) {
            for (DownloadEntity child : downList) {
                String sectionId = child.getSectionId();
                if(selectedEntities.containsKey(sectionId)) {//已经包含此讲次
                    if(!isSelectAll) {//如果改为全部不选择，删除此讲次
                        selectedEntities.remove(sectionId);
                    }
                } else {
                    if(isSelectAll) {//加入此讲次
                        selectedEntities.put(sectionId, child);
                    }
                }
            }
            groupSelectedMap.put(groupId, isSelectAll);
            expandableAdapter.setSelectedMap(groupSelectedMap);
            expandableAdapter.setSelectedEntities(selectedEntities);
            expandableAdapter.notifyDataSetChanged();
            updateSelectState();
        }
    }

    /**
     * Sets allSelected only when every current group has a true entry in groupSelectedMap. An
     * empty group list leaves it true. It then updates the select-all label and the "(n)" count
     * from selectedEntities.
     */
    public final void updateSelectState() {
        allSelected = true;
        List<DownloadEntity> gradeList = expandableAdapter.getGroupList();
        if(gradeList != null && gradeList.size() > 0) {
            for(DownloadEntity e : gradeList) {
                String groupId = e.getParentId();
                if(!groupSelectedMap.containsKey(groupId) || !groupSelectedMap.get(groupId)) {
                    allSelected = false;
                    break;
                }
            }
        }
        if(allSelected) {
            allSelect.setText("取消全选");
        } else {
            allSelect.setText("全部选择");
        }
        if(selectedEntities.size() > 0) {
            selectNumber.setText("(" + selectedEntities.size() + ")");
        } else {
            selectNumber.setText("");
        }
    }
}
