/*
 * Lists the current user's cached trainingB audio downloads as an expandable list, with one group
 * per course and that course's downloaded items as children. An edit mode, toggled from the title
 * bar, lets the user tick whole courses or single items; groupCheckedStates and selectedVids hold
 * the selection and are handed to the adapter after every change. Deleting removes the chosen rows
 * and their platform downloads, then refreshCourseList reloads the data and recomputes the ticks.
 * Outside edit mode, tapping a fully downloaded item opens TrainingBContentActivity with every
 * course and its finished items.
 */
package com.lorvono.ydapp.question_bank.training_b;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import download.ui.DownloadExpandableAdapter;

import util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import database.DaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

import app.dialog2.ConfirmDialog;

/**
 * 实战演练B有声缓存
 */
public class TrainingBCacheActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(com.github.nukc.stateview.R.id.linearLayout)
    public LinearLayout linearLayout;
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

    /**
     * Created on the first non-empty load and reused afterwards; it stays null if the cache is
     * empty at start, and setEditMode then refuses edit mode.
     */
    public DownloadExpandableAdapter cacheAdapter;
    /**
     * One row per course from the grouped query, each carrying its items in downloadList.
     */
    public List<DownloadEntity> courseList;
    public DownloadManager downloadManager;
    /**
     * One flag per adapter group, in group order; a flag is true when every item vid of that group
     * is in selectedVids.
     */
    public List<Boolean> groupCheckedStates;
    /**
     * Vids chosen for deletion; the add paths check contains first, so each vid appears once.
     */
    public List<String> selectedVids;

    @Override
    public int getLayoutId() {
        return R.layout.activity_training_b_cache;
    }

    @Override
    public void initView() {
        downloadManager = DownloadManager.getInstance(this);
        groupCheckedStates = new ArrayList<>();
        selectedVids = new ArrayList<>();
        title.setText(getResources().getString(R.string.cache_folder));
        rightText.setText(getResources().getString(R.string.edit));
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        // The state view must exist before refreshCourseList runs, because that call shows either
        // the content or the empty state on it.
        stateView = StateView.inject(linearLayout);
        setStateView(stateView, false);
        //获取数据并设置适配器
        refreshCourseList();
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        allSelect.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.right_layout:
                String rightContent = rightText.getText().toString();
                // The label picks the direction: the edit text enters edit mode and the
                // R.string.success text leaves it. Edit mode starts only when setEditMode reports
                // cached groups; otherwise a toast appears and the label stays unchanged.
                if (getResources().getString(R.string.edit).equals(rightContent)) {
                    boolean canEdit = setEditMode(true);
                    if (!canEdit) {
                        showToast("暂无缓存的课程");
                    }
                    if (canEdit) {
                        rightText.setText("完成");
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else if (getResources().getString(R.string.success).equals(rightContent)) {
                    exitEditMode();
                }
                break;
            case R.id.all_select:
                String allSelectContent = allSelect.getText().toString();
                if ("全部选择".equals(allSelectContent)) {
                    selectAll(true);
                    allSelect.setText("取消全选");
                } else {
                    selectAll(false);
                    allSelect.setText("全部选择");
                }
                break;
            case R.id.delete_layout:
                if (selectedVids != null && selectedVids.size() > 0) {
                    // The dialog opens only when something is selected. On confirm, the rows are
                    // deleted first and the edit-mode UI is reset afterwards.
                    new ConfirmDialog() {
                        @Override
                        public void onConfirm() {
                            deleteSelected();
                            exitEditMode();
                        }
                    }.show(this, "温馨提示", "确认要删除选中的课程吗?", "取消", "删除");
                } else {
                    showToast("请选择要删除的课程");
                }
                break;
        }
    }

    /**
     * 退出编辑模式
     */
    public final void exitEditMode() {
        //恢复编辑按钮的状态
        rightText.setText("编辑");
        // Hides the bottom bar and clears the count and select-all labels. It then leaves the
        // adapter's edit mode through setEditMode(false), which also empties the selection when
        // groups exist.
        bottomLayout.setVisibility(View.GONE);
        selectNumber.setText("");
        updateSelectAllText(false);
        setEditMode(false);
    }

    /**
     * @param flag 设置编辑模式是否选中
     */
    public boolean setEditMode(boolean flag) {
        // Returns false and changes nothing when there is no adapter or it has no groups, so
        // callers can tell there is nothing to edit. Otherwise both selection lists are emptied,
        // so entering or leaving edit mode always starts with nothing selected.
        if (cacheAdapter == null || cacheAdapter.getGroupCount() <= 0) {
        } else {
            groupCheckedStates.clear();
            selectedVids.clear();
            if (flag) {
                if (cacheAdapter != null) {
                    int groupCount = cacheAdapter.getGroupCount();
                    // Entering fills one false flag per group, so later set(i, ...) calls have an
                    // index to write to.
                    for (int i = 0; i < groupCount; i++) {
                        groupCheckedStates.add(false);
                    }
                    cacheAdapter.setEditMode(Boolean.TRUE);
                    cacheAdapter.setSelectedFlags(groupCheckedStates);
                    cacheAdapter.setSelectedVids(selectedVids);
                    cacheAdapter.notifyDataSetChanged();
                }
            } else {
                if (cacheAdapter != null) {
                    cacheAdapter.setEditMode(Boolean.FALSE);
                    cacheAdapter.notifyDataSetChanged();
                }
            }
            return true;
        }
        return false;
    }

    public void selectAll(boolean isSelect) {
        // Every group's flag is set or cleared and each of its item vids is added or removed;
        // groups without items change only their flag.
        for (int i = 0; i < cacheAdapter.getGroupCount(); i++) {
            groupCheckedStates.set(i, isSelect);
            DownloadEntity entity = (DownloadEntity) cacheAdapter.getGroup(i);
            List<DownloadEntity> childList = entity.getDownloadList();
            if (childList != null && childList.size() > 0) {
                for (int k = 0; k < childList.size(); k++) {
                    String vid = childList.get(k).getVid();
                    if (isSelect) {
                        if (!selectedVids.contains(vid)) {
                            selectedVids.add(vid);
                        }
                    } else {
                        if (selectedVids.contains(vid)) {
                            selectedVids.remove(vid);
                        }
                    }
                }
            }
        }
        updateSelectNumber(selectedVids.size());
        cacheAdapter.setSelectedFlags(groupCheckedStates);
        cacheAdapter.setSelectedVids(selectedVids);
        cacheAdapter.notifyDataSetChanged();
    }

    public void updateSelectAllText(boolean flag) {
        if (flag) {
            allSelect.setText("取消全选");
        } else {
            allSelect.setText("全部选择");
        }
    }

    public void updateSelectNumber(int number) {
        if (number > 0) {
            // A count of 3 produces "(已选3) "; zero or less clears the label.
            selectNumber.setText("(已选" + number + ") ");
        } else {
            selectNumber.setText("");
        }
    }

    /**
     * Restores the non-edit title text and hides the bottom bar; it is used when the cache becomes
     * empty.
     */
    public void resetEditUi(int number) {
        rightText.setText("编辑");
        bottomLayout.setVisibility(View.GONE);
        selectNumber.setText("");
    }

    public void deleteSelected() {
        if (selectedVids != null && selectedVids.size() > 0) {
            // Builds a quoted, comma-separated list for the SQL IN clause; vids a and b give
            // "a","b".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectedVids.size(); i++) {
                if (i == selectedVids.size() - 1) {
                    sb.append("\"" + selectedVids.get(i) + "\"");
                } else {
                    sb.append("\"" + selectedVids.get(i) + "\",");
                }
            }
            AbstractDao downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
            // Only trainingB audio rows with FILE_TYPE 1 among the selected vids are matched; a
            // vid without such a row stays in selectedVids.
            List<DownloadEntity> list = downloadEntityDao.queryBuilder().where(new WhereCondition.StringCondition("VID in(" + sb.toString() + ") and FILE_TYPE = 1 and AUDIO_TYPE = 'trainingB'")).build().list();
            if (list != null && list.size() > 0) {
                for (DownloadEntity entity : list) {
                    String vid = entity.getVid();

                    // Each matched vid leaves the selection before its row and its download are
                    // removed.
                    selectedVids.remove(vid);

                    downloadEntityDao.delete(entity);

                    int platform = entity.getPlatform();
                    // Platform 0 is cleared through PolyvDownloaderManager. Platform 1 is looked
                    // up in DownloadManager by the vid parsed as a long; a vid that fails to parse
                    // leaves the task null, so nothing is deleted for it. Any other platform value
                    // only loses its database row.
                    switch (platform) {
                        case 0:          //删除保利威的下载
                            PolyvDownloaderManager.clearPolyvDownload(vid, entity.getBitrate(), 1).delete();
                            break;
                        case 1:           //删除百家云的下载
                            DownloadTask aliTask = null;
                            if (!TextUtils.isEmpty(vid)) {
                                try {
                                    aliTask = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                                } catch (Exception e) {

                                }
                                if (aliTask != null) {
                                    downloadManager.deleteTask(aliTask);
                                }
                            }
                            break;
                    }
                }
            }
            //重置
            groupCheckedStates.clear();
            // Flags are rebuilt from the adapter's group count, which still reflects the list
            // before deletion; refreshCourseList then reloads the groups.
            for (int i = 0; i < cacheAdapter.getGroupCount(); i++) {
                groupCheckedStates.add(false);
            }

            updateSelectNumber(selectedVids.size());
            refreshCourseList();
        } else {
            showToast("请选择要删除的课程");
        }
    }

    /**
     * 刷新已缓存课程列表
     */
    public final void refreshCourseList() {
        AbstractDao downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        // group by COURSE_ID returns one row per course, sorted by CourseSort; that row supplies
        // the group's course id and name.
        courseList = downloadEntityDao.queryBuilder().where(new WhereCondition.StringCondition("USER_ID = " + userId + " and FILE_TYPE = 1 and AUDIO_TYPE = 'trainingB' and APP_TYPE = '" + appType + "' group by COURSE_ID"))
                .orderAsc(DownloadEntityDao.Properties.CourseSort).build().list();
        if (courseList != null && courseList.size() > 0) {
            stateView.showContent();
            //至此 课程id 课程名称都有 下面需要具体课程
            for (DownloadEntity entity : courseList) {
                String courseId = entity.getCourseId();
                // A second query per course fetches all its items ordered by SectionSort and
                // attaches them as that group's children.
                List<DownloadEntity> downloadList = downloadEntityDao.queryBuilder().where(new WhereCondition.StringCondition("USER_ID = " + userId + " and FILE_TYPE = 1 and AUDIO_TYPE = 'trainingB' and APP_TYPE = '" + appType + "' and COURSE_ID = " + courseId))
                        .orderAsc(DownloadEntityDao.Properties.SectionSort).build().list();
                //课程id相同的视频列表
                entity.setDownloadList(downloadList);
            }
            if (cacheAdapter == null) {
                cacheAdapter = new DownloadExpandableAdapter(this, courseList);
                expandableListView.setAdapter(cacheAdapter);
                // The first group is expanded only when the adapter is first created.
                expandableListView.expandGroup(0);
            } else {
                cacheAdapter.resetEntities(courseList);
                cacheAdapter.notifyDataSetChanged();
                // In edit mode the ticks are recomputed against the reloaded data. A group is
                // ticked only if every item vid is still selected, and a group with no items stays
                // ticked; for example, a group holding a and b with selectedVids {a} gets false.
                if (cacheAdapter.getEditMode()) {
                    groupCheckedStates.clear();
                    for (int i = 0; i < cacheAdapter.getGroupCount(); i++) {
                        groupCheckedStates.add(i, true);
                        DownloadEntity entity = (DownloadEntity) cacheAdapter.getGroup(i);
                        List<DownloadEntity> childList = entity.getDownloadList();
                        if (childList != null && childList.size() > 0) {
                            for (int k = 0; k < childList.size(); k++) {
                                String vid = childList.get(k).getVid();
                                if (!selectedVids.contains(vid)) {
                                    groupCheckedStates.set(i, false);
                                    break;
                                }
                            }
                        }
                    }
                    // The select-all label switches to its cancel form only when every group is
                    // ticked; an empty flag list also counts as all ticked.
                    boolean isAllSelect = true;
                    for (int i = 0; i < groupCheckedStates.size(); i++) {
                        if (!groupCheckedStates.get(i)) {
                            isAllSelect = false;
                            break;
                        }
                    }
                    updateSelectAllText(isAllSelect);
                    updateSelectNumber(selectedVids.size());
                    cacheAdapter.setSelectedFlags(groupCheckedStates);
                    cacheAdapter.setSelectedVids(selectedVids);
                }
            }
        } else {
            // courseList is null or empty here, and passing it to the adapter clears the old
            // groups.
            if (cacheAdapter != null) {
                cacheAdapter.resetEntities(courseList);
                cacheAdapter.notifyDataSetChanged();
            }
            //恢复到未编辑模式的ui
            resetEditUi(0);
            updateSelectAllText(false);
            stateView.showEmpty();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group tap in edit mode toggles the group tick and adds or removes all its item vids.
        // Returning true consumes the tap so the group neither expands nor collapses. Outside edit
        // mode, false lets the list expand or collapse it.
        if (cacheAdapter.getEditMode()) {
            if (groupCheckedStates.get(groupPosition)) {
                groupCheckedStates.set(groupPosition, false);
                DownloadEntity entity = (DownloadEntity) cacheAdapter.getGroup(groupPosition);
                List<DownloadEntity> childList = entity.getDownloadList();
                if (childList != null && childList.size() > 0) {
                    for (int k = 0; k < childList.size(); k++) {
                        String vid = childList.get(k).getVid();
                        if (selectedVids.contains(vid)) {
                            selectedVids.remove(vid);
                        }
                    }
                }
            } else {
                groupCheckedStates.set(groupPosition, true);
                DownloadEntity entity = (DownloadEntity) cacheAdapter.getGroup(groupPosition);
                List<DownloadEntity> childList = entity.getDownloadList();
                if (childList != null && childList.size() > 0) {
                    for (int k = 0; k < childList.size(); k++) {
                        String vid = childList.get(k).getVid();
                        if (!selectedVids.contains(vid)) {
                            selectedVids.add(vid);
                            LogUtils.debug("添加到删除集合父.." + vid);
                        }
                    }
                }
            }
            boolean isAllSelect = true;
            for (int i = 0; i < groupCheckedStates.size(); i++) {
                if (!groupCheckedStates.get(i)) {
                    isAllSelect = false;
                    break;
                }
            }
            updateSelectAllText(isAllSelect);
            updateSelectNumber(selectedVids.size());
            cacheAdapter.setSelectedFlags(groupCheckedStates);
            cacheAdapter.setSelectedVids(selectedVids);
            cacheAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    //展开之后点击子项
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // In edit mode the tapped vid is toggled and then every group's tick is recomputed, since
        // one item can complete or break a group's full selection.
        DownloadEntity downloadEntity = (DownloadEntity) cacheAdapter.getChild(groupPosition, childPosition);
        if (cacheAdapter.getEditMode()) {//编辑模式
            String vid = downloadEntity.getVid();
            if (selectedVids.contains(vid)) {
                selectedVids.remove(vid);
            } else {
                selectedVids.add(vid);
            }
            //判断全选集合
            for (int i = 0; i < cacheAdapter.getGroupCount(); i++) {
                groupCheckedStates.set(i, true);
                DownloadEntity entity = (DownloadEntity) cacheAdapter.getGroup(i);
                List<DownloadEntity> childList = entity.getDownloadList();
                if (childList != null && childList.size() > 0) {
                    for (int k = 0; k < childList.size(); k++) {
                        String vid1 = childList.get(k).getVid();
                        if (!selectedVids.contains(vid1)) {
                            groupCheckedStates.set(i, false);
                            break;
                        }
                    }
                }
            }
            boolean isAllSelect = true;
            for (int i = 0; i < groupCheckedStates.size(); i++) {
                if (!groupCheckedStates.get(i)) {
                    isAllSelect = false;
                    break;
                }
            }
            updateSelectAllText(isAllSelect);
            updateSelectNumber(selectedVids.size());
            cacheAdapter.setSelectedFlags(groupCheckedStates);
            cacheAdapter.setSelectedVids(selectedVids);
            cacheAdapter.notifyDataSetChanged();
            return false;
        } else {
            // An item opens only when fully downloaded. Platform 0 needs a nonzero total equal to
            // percent, and platform 1 needs a DownloadManager task in Finish status; a non-numeric
            // vid keeps it closed.
            boolean canOpen = false;
            int platform = downloadEntity.getPlatform();
            switch (platform) {
                case 0:
                    if (downloadEntity.getTotal() != 0) {
                        if (downloadEntity.getPercent() == downloadEntity.getTotal()) {
                            canOpen = true;
                        }
                    }
                    break;
                case 1:
                    DownloadTask aliTask = null;
                    try {
                        aliTask = downloadManager.getTaskByVideoId(Long.parseLong(downloadEntity.getVid()));
                        if (aliTask != null) {
                            if (aliTask.getTaskStatus() == TaskStatus.Finish) {
                                canOpen = true;
                            }
                        }
                    } catch (Exception e) {

                    }
                    break;
            }
            if (canOpen) {
                ArrayList<TextBookEntity> cacheList = new ArrayList<>();
                int cachedChildPosition = childPosition;
                for (DownloadEntity entity : courseList) {
                    TextBookEntity _entity = new TextBookEntity();
                    _entity.setSubjectName(entity.getCourseName());
                    _entity.setSubjectId(entity.getCourseId());
                    List<DownloadEntity> downloadList = entity.getDownloadList();
                    if (downloadList != null && downloadList.size() > 0) {
                        List<TextBookEntity> canTest = new ArrayList<>();
                        for (DownloadEntity entity2 : downloadList) {
                            TextBookEntity _entity2 = new TextBookEntity();
                            // Example: the tapped group holds item 0 (unfinished) and items 1 and
                            // 2 (finished). Tapping item 2 finds one entry already in canTest, so
                            // the index passed on is 1.
                            if (courseList.indexOf(entity) == groupPosition && downloadList.indexOf(entity2) == childPosition) {
                                cachedChildPosition = canTest.size();
                            }
                            _entity2.setPlatform(entity2.getPlatform());
                            _entity2.setId(entity2.getSectionId());
                            _entity2.setName(entity2.getTitle());
                            // The vid is passed as the audio URL, and only platform 1 items also
                            // carry their duration.
                            _entity2.setAudioUrl(entity2.getVid());
                            _entity2.setSubjectId(entity2.getCourseId());
                            _entity2.setParentSubjectId(entity2.getCourseId());
                            _entity2.setParentSubjectName(entity2.getCourseName());
                            int platform2 = entity2.getPlatform();
                            switch (platform2) {
                                case 0:
                                    if (entity2.getTotal() != 0) {
                                        if (entity2.getPercent() == entity2.getTotal()) {
                                            canTest.add(_entity2);
                                        }
                                    }
                                    break;
                                case 1:
                                    _entity2.setDuration(entity2.getDuration());
                                    DownloadTask _aliTask = null;
                                    try {
                                        _aliTask = downloadManager.getTaskByVideoId(Long.parseLong(entity2.getVid()));
                                        if (_aliTask != null) {
                                            if (_aliTask.getTaskStatus() == TaskStatus.Finish) {
                                                canTest.add(_entity2);
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                    break;
                            }
                        }
                        _entity.setVipList(canTest);
                    }
                    cacheList.add(_entity);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCache", true);
                bundle.putParcelableArrayList("cacheList", cacheList);
                // Every course is kept, so the group position matches; the child position is
                // mapped to the clicked item's index among the finished items in cacheList.
                bundle.putInt("groupPosition", groupPosition);
                bundle.putInt("childPosition", cachedChildPosition);
                startPage(TrainingBContentActivity.class, bundle);
            }
        }
        return false;
    }

  }
