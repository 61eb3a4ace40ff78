/*
 * Shows the user's cached study videos grouped by course in an expandable list, and lets them play
 * a finished download or select items and delete them. The list is read from the greenDAO download
 * table: one row per course becomes a group, and each group carries its own child rows. In edit
 * mode, selectedVids holds the video ids the user has checked, and selectedGroups keeps one flag
 * per adapter group. Every click handler updates these two lists first, then copies them into the
 * adapter and refreshes it. Deleting removes the database rows, clears the matching Polyv or
 * DownloadManager downloads, reloads the list and leaves edit mode.
 */
package com.lorvono.ydapp.my.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.DownloadType;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.videoplayer.ui.playback.PBRoomUI;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseFragment;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.CoursePlayBJDetailsActivity;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.my.DownloadAVExpandActivity;
import com.lorvono.ydapp.my.PlayLandscapeVideoActivity;

import util.LogUtils;

import app.download2.DownloadExpandAdapter;

import java.util.ArrayList;
import java.util.List;

import database.DaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

import app.dialog2.ConfirmDialog;

/**
 * 视频缓存
 */
public class DownloadVideoExpandListFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    /**
     * This id comes from the StateView library's resources, not the app's, and it names the
     * container that StateView is injected into.
     */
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
     * Holds one entity per course. Each one has its child rows attached through setDownloadList in
     * loadDownloadList.
     */
    public List<DownloadEntity> downloadList;
    public DownloadExpandAdapter adapter;
    public DownloadAVExpandActivity activity;
    /**
     * Holds the video ids checked for deletion. Every add path checks contains first, so ids stay
     * unique.
     */
    public List<String> selectedVids;
    /**
     * Is indexed like the adapter's groups. An entry is true only when every child vid of that
     * group is in selectedVids, so it must be refilled whenever the group count changes.
     */
    public List<Boolean> selectedGroups;
    /**
     * Looks up and deletes platform 1 download tasks by numeric video id.
     */
    public DownloadManager downloadManager;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_list_expand, container, false);
    }

    @Override
    public void initView() {
        // Both selection lists start empty here. selectedGroups only gets one entry per group once
        // setEditMode(true) or a reload in select mode fills it.
        downloadManager = DownloadManager.getInstance(getContext());
        selectedGroups = new ArrayList<>();
        selectedVids = new ArrayList<>();
        stateView = StateView.inject(linearLayout);
        bindStateView(stateView, false);
        // The first load builds the adapter, so the select and click handlers below depend on at
        // least one load having found data.
        loadDownloadList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be DownloadAVExpandActivity, or this cast throws ClassCastException.
        // deleteSelected later calls setEditing on it.
        activity = (DownloadAVExpandActivity) context;
    }

    @Override
    public void initListener() {
        allSelect.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The all-select button decides which way to go from its current label, so
        // updateAllSelectText must keep that label in step with the real selection.
        switch (v.getId()) {
            case R.id.all_select:
                String allSelectText = allSelect.getText().toString();
                if ("全部选择".equals(allSelectText)) {
                    // selectAll sets selectedGroups by index, so this relies on edit mode having
                    // already sized that list to the group count.
                    selectAll(true);
                    allSelect.setText("取消全选");
                } else {
                    selectAll(false);
                    allSelect.setText("全部选择");
                }
                break;
            case R.id.delete_layout:
                if (selectedVids != null && selectedVids.size() > 0) {
                    // The deletion only runs once the user confirms. Afterwards edit mode is
                    // closed, which clears both selection lists and hides the bottom bar.
                    new ConfirmDialog() {
                        @Override
                        public void onConfirm() {
                            deleteSelected();
                            setEditMode(false);
                        }
                    }.show(getContext(), "温馨提示", "确认要删除选中的课程吗?", "取消", "删除");
                } else {
                    showToast("请选择要删除的课程");
                }
                break;
        }
    }

    /**
     * 批量删除
     */
    public void deleteSelected() {
        // Builds one placeholder per selected id for the SQL IN clause. For example, three ids
        // give "?,?,?", and selectedVids.toArray() supplies the bound values in the same order.
        if (selectedVids != null && selectedVids.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < selectedVids.size(); i++) {
                if (i == selectedVids.size() - 1) {
                    stringBuffer.append("?");
                } else {
                    stringBuffer.append("?,");
                }
            }
            AbstractDao entityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
            // Only video rows (FILE_TYPE 0) with an empty AUDIO_TYPE match, so a selected id with
            // no such row stays in selectedVids.
            List<DownloadEntity> downloadList = entityDao.queryBuilder().where(new WhereCondition.StringCondition("VID in(" + stringBuffer.toString() + ") and FILE_TYPE = 0 and AUDIO_TYPE = ''", selectedVids.toArray()))
                    .build()
                    .list();
            if (downloadList != null && downloadList.size() > 0) {
                for (DownloadEntity entity : downloadList) {
                    String vid = entity.getVid();
                    // The id is removed as each row is deleted. After the loop, selectedVids holds
                    // only ids that matched no row, and the count shown next reflects those.
                    selectedVids.remove(vid);
                    entityDao.delete(entity);
                    int platform = entity.getPlatform();
                    // Platform 0 files are cleared through Polyv and platform 1 tasks through the
                    // IxtavanYun DownloadManager; any other value only loses its database row.
                    switch (platform) {
                        case 0:
                            // Platform 0 downloads are looked up by id and bitrate. deleteVideo is
                            // only called when a downloader comes back.
                            PolyvDownloader downloader = PolyvDownloaderManager.clearPolyvDownload(vid, entity.getBitrate());
                            if (downloader != null) {
                                downloader.deleteVideo();
                            }
                            break;
                        case 1:
                            DownloadTask task = null;
                            if (!TextUtils.isEmpty(vid)) {
                                try {
                                    // A vid that is not a valid long makes parseLong throw. The
                                    // exception is swallowed, task stays null, and only the
                                    // database row is removed.
                                    task = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                                } catch (Exception e) {

                                }
                                if (task != null) {
                                    downloadManager.deleteTask(task);
                                }
                            }
                            break;
                    }
                }
            }
            // Resets the group flags to false for the group count from before the reload that
            // follows.
            selectedGroups.clear();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                selectedGroups.add(false);
            }
            updateSelectNumber(selectedVids.size());
            loadDownloadList();
            // Tells the host activity that editing has ended, after the list has been reloaded.
            activity.setEditing(false);
        } else {
            showToast("请选择要删除的课程");
        }
    }

    /**
     * 加载缓存列表
     */
    public final void loadDownloadList() {
        AbstractDao entityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        // The outer query returns one row per COURSE_ID, because of the group by clause, ordered
        // by ParentSort. Each of these rows becomes a group header.
        downloadList = entityDao.queryBuilder().where(new WhereCondition.StringCondition("USER_ID = ? and APP_TYPE = ? and type = 'study' and FILE_TYPE = 0 group by COURSE_ID", userId, getAppType()))
                .orderAsc(DownloadEntityDao.Properties.ParentSort)
                .build()
                .list();
        if (downloadList != null && downloadList.size() > 0) {
            stateView.showContent();
            for (DownloadEntity entity : downloadList) {
                String courseId = entity.getCourseId();
                // Each course's children are fetched with the same user, app and type filters,
                // limited to that course and ordered by SectionSort.
                entity.setDownloadList((List<DownloadEntity>) entityDao.queryBuilder()
                        .where(new WhereCondition.StringCondition("USER_ID = ? and APP_TYPE = ? and type = 'study' and FILE_TYPE = 0 and COURSE_ID = ?", userId, getAppType(), courseId))
                        .orderAsc(DownloadEntityDao.Properties.SectionSort)
                        .build()
                        .list());
            }
            if (adapter == null) {
                adapter = new DownloadExpandAdapter(getContext(), downloadList);
                expandableListView.setAdapter(adapter);
                // Only the first successful load expands the first group. Later reloads keep
                // whatever the user has expanded or collapsed.
                expandableListView.expandGroup(0);
            } else {
                adapter.updateData(downloadList);
                adapter.notifyDataSetChanged();
                boolean selectMode = adapter.getSelectMode();
                // After a reload in select mode, each group flag is rebuilt from selectedVids. A
                // group is true only if every child id is selected, and a group with no children
                // stays true.
                if (selectMode) {
                    selectedGroups.clear();
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        selectedGroups.add(i, true);
                        DownloadEntity groupItem = (DownloadEntity) adapter.getGroup(i);
                        List<DownloadEntity> downloadList = groupItem.getDownloadList();
                        if (downloadList != null && downloadList.size() > 0) {
                            for (int j = 0; j < downloadList.size(); j++) {
                                DownloadEntity childItem = downloadList.get(j);
                                String vid = childItem.getVid();
                                if (!selectedVids.contains(vid)) {
                                    selectedGroups.set(i, false);
                                    break;
                                }
                            }
                        }
                    }
                    // Select-all counts as true only when every group flag is true. With zero
                    // groups it stays true.
                    boolean allSelect = true;
                    for (int i = 0; i < selectedGroups.size(); i++) {
                        if (!selectedGroups.get(i)) {
                            allSelect = false;
                            break;
                        }
                    }
                    updateAllSelectText(allSelect);
                    updateSelectNumber(selectedVids.size());
                    adapter.setCheckedGroups(selectedGroups);
                    adapter.setCheckedVids(selectedVids);
                }
            }
        } else {
            // The adapter is still given the empty result so it stops showing rows that were just
            // deleted.
            if (adapter != null) {
                adapter.updateData(downloadList);
                adapter.notifyDataSetChanged();
            }
            // With nothing left, the bottom bar and the select-all label are reset before the
            // empty state is shown.
            hideBottomLayout();
            updateAllSelectText(false);
            stateView.showEmpty();
        }
    }

    /**
     * 全选和取消全选
     */
    public void selectAll(boolean isSelect) {
        // The adapter must already exist and selectedGroups must have one entry per group, because
        // set throws for a missing index.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            selectedGroups.set(i, isSelect);
            DownloadEntity entity = (DownloadEntity) adapter.getGroup(i);
            List<DownloadEntity> list = entity.getDownloadList();
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    String vid = list.get(j).getVid();
                    if (isSelect) {
                        // The contains checks keep selectedVids free of duplicates when selecting,
                        // and make deselecting an id that is not present harmless.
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
        adapter.setCheckedGroups(selectedGroups);
        adapter.setCheckedVids(selectedVids);
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新全选文本
     */
    public void updateAllSelectText(boolean isAll) {
        if (isAll) {
            allSelect.setText("取消全选");
        } else {
            allSelect.setText("全部选择");
        }
    }

    /**
     * 更新已选数量
     */
    public void updateSelectNumber(int number) {
        if (number > 0) {
            // For example, 3 selected shows "(已选3) ". Zero or fewer clears the text.
            selectNumber.setText("(已选" + number + ") ");
        } else {
            selectNumber.setText("");
        }
    }

    /**
     * 隐藏底部布局
     */
    public void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
        selectNumber.setText("");
    }

    /**
     * 设置编辑模式
     */
    public boolean setEditMode(boolean isEdit) {
        // Nothing changes and false is returned when there is no adapter yet or no groups, so the
        // caller can tell that edit mode was refused.
        if (adapter != null && adapter.getGroupCount() > 0) {
            // Both selections are cleared whether entering or leaving edit mode, so every session
            // starts with nothing checked.
            selectedGroups.clear();
            selectedVids.clear();
            if (isEdit) {
                if (adapter != null) {
                    int groupCount = adapter.getGroupCount();
                    for (int i = 0; i < groupCount; i++) {
                        // Fills one false flag per group. The click and select-all handlers index
                        // into this list.
                        selectedGroups.add(false);
                    }
                    adapter.setSelectMode(true);
                    adapter.setCheckedGroups(selectedGroups);
                    adapter.setCheckedVids(selectedVids);
                    adapter.notifyDataSetChanged();
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (adapter != null) {
                    adapter.setSelectMode(false);
                    adapter.notifyDataSetChanged();
                }
                bottomLayout.setVisibility(View.GONE);
                selectNumber.setText("");
                updateAllSelectText(false);
            }
            // Returns the mode that is now in effect.
            return isEdit;
        } else {
            return false;
        }
    }

    /**
     * 分组点击事件
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // In select mode a group click toggles the whole group, and returning true consumes it so
        // the group does not expand or collapse. Outside select mode, returning false keeps the
        // normal expand and collapse behaviour.
        boolean selectMode = adapter.getSelectMode();
        if (selectMode) {
            // Unchecking a group removes all of its child ids. Checking it adds any that are
            // missing.
            if (selectedGroups.get(groupPosition)) {
                selectedGroups.set(groupPosition, false);

                DownloadEntity groupItem = (DownloadEntity) adapter.getGroup(groupPosition);
                List<DownloadEntity> downloadList = groupItem.getDownloadList();
                if (downloadList != null && downloadList.size() > 0) {
                    for (int i = 0; i < downloadList.size(); i++) {
                        DownloadEntity childItem = downloadList.get(i);
                        String vid = childItem.getVid();
                        if (selectedVids.contains(vid)) {
                            selectedVids.remove(vid);
                        }
                    }
                }
            } else {
                selectedGroups.set(groupPosition, true);

                DownloadEntity groupItem = (DownloadEntity) adapter.getGroup(groupPosition);
                List<DownloadEntity> downloadList = groupItem.getDownloadList();
                if (downloadList != null && downloadList.size() > 0) {
                    for (int i = 0; i < downloadList.size(); i++) {
                        DownloadEntity childItem = downloadList.get(i);
                        String vid = childItem.getVid();
                        if (!selectedVids.contains(vid)) {
                            selectedVids.add(vid);
                            LogUtils.log("添加到删除集合父.." + vid);
                        }
                    }
                }
            }
            // Recomputes select-all from every group flag, so the button label flips to 取消全选 only
            // when all groups are checked.
            boolean allSelect = true;
            for (int i = 0; i < selectedGroups.size(); i++) {
                if (!selectedGroups.get(i)) {
                    allSelect = false;
                    break;
                }
            }
            updateAllSelectText(allSelect);
            updateSelectNumber(selectedVids.size());
            adapter.setCheckedGroups(selectedGroups);
            adapter.setCheckedVids(selectedVids);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * 子项点击事件
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The entity is read before the mode check, because both branches need it.
        DownloadEntity entity = (DownloadEntity) adapter.getChild(groupPosition, childPosition);
        boolean selectMode = adapter.getSelectMode();
        if (selectMode) {
            String vid = entity.getVid();
            // Toggles just this one child id.
            if (selectedVids.contains(vid)) {
                selectedVids.remove(vid);
            } else {
                selectedVids.add(vid);
            }

            // Each group flag is rebuilt from scratch. It starts true and drops to false at the
            // first child whose id is not selected.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                selectedGroups.set(i, true);
                DownloadEntity groupItem = (DownloadEntity) adapter.getGroup(i);
                List<DownloadEntity> downloadList = groupItem.getDownloadList();
                if (downloadList != null && downloadList.size() > 0) {
                    for (int j = 0; j < downloadList.size(); j++) {
                        DownloadEntity childItem = downloadList.get(j);
                        String childItemVid = childItem.getVid();
                        if (!selectedVids.contains(childItemVid)) {
                            selectedGroups.set(i, false);
                            break;
                        }
                    }
                }
            }
            boolean allSelect = true;
            for (int i = 0; i < selectedGroups.size(); i++) {
                if (!selectedGroups.get(i)) {
                    allSelect = false;
                    break;
                }
            }
            updateAllSelectText(allSelect);
            updateSelectNumber(selectedVids.size());
            adapter.setCheckedGroups(selectedGroups);
            adapter.setCheckedVids(selectedVids);
            adapter.notifyDataSetChanged();
        } else {
            int platform = entity.getPlatform();
            switch (platform) {
                case 0:
                    // A Polyv item opens only when it has a non-zero total and percent equals
                    // total, which the inline note treats as finished. Other items ignore the tap.
                    if (entity.getTotal() != 0) {//下载完成
                        if (entity.getPercent() == entity.getTotal()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("vid", entity.getVid());
                            startActivity2(PlayLandscapeVideoActivity.class, bundle);
                        }
                    }
                    break;
                case 1:
                    String vid = entity.getVid();
                    if (!TextUtils.isEmpty(vid)) {
                        DownloadTask task = null;
                        try {
                            // A vid that does not parse as a long leaves task null, so nothing
                            // opens.
                            task = downloadManager.getTaskByVideoId(Long.parseLong(vid));
                        } catch (Exception e) {

                        }
                        if (task != null) {
                            // Only finished tasks open. Video downloads go to the detail screen as
                            // offline playback, and any other download type opens a local playback
                            // room with the video and signal files.
                            if (task.getTaskStatus() == TaskStatus.Finish) {
                                if (task.getDownloadType() == DownloadType.Video) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isOffline", true);
                                    bundle.putSerializable("entity", task.getVideoDownloadInfo());
                                    startActivity2(CoursePlayBJDetailsActivity.class, bundle);
                                } else {
                                    PBRoomUI.enterLocalPBRoom(getContext(), task.getVideoDownloadInfo(), task.getSignalDownloadInfo(), null);
                                }
                            }
                        }
                    }
                    break;
            }
        }
        // Always returns false, in both select mode and play mode.
        return false;
    }
}
