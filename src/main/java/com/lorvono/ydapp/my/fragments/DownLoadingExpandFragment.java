/*
 * Shows the current userId's unfinished downloads for the current app type as an expandable list,
 * with one group per course, and runs the multi-select and delete actions of the hosting
 * DownLoadExpandListActivity. loadData first queries DownloadEntity rows whose PERCENT differs
 * from TOTAL, keeping one row per COURSE_ID as the group. It then queries each course's unfinished
 * rows as that group's children and hands the result to DownloadingAdapter2. It runs again after a
 * delete and whenever the adapter calls onCompleted. Selection lives in two lists passed to the
 * adapter: selectedVids holds the chosen child vids, and checkedStates holds one flag per group,
 * set true when every child vid of that group is selected. setSelectMode(true) must run first,
 * because it sizes checkedStates to the group count that the click handlers and selectAll index
 * into.
 */
package com.lorvono.ydapp.my.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseFragment;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.my.DownLoadExpandListActivity;

import util.LogUtils;

import app.download2.DownloadingAdapter2;

import java.util.ArrayList;
import java.util.List;

import database.DaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class DownLoadingExpandFragment extends BaseFragment implements DownloadingAdapter2.DownloadCompletedListener, ExpandableListView.OnGroupClickListener
        , ExpandableListView.OnChildClickListener {
    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    public DownLoadExpandListActivity activity;
    public List<DownloadEntity> downloadEntities;
    public DownloadingAdapter2 adapter;
    /**
     * Entry i matches group i of the adapter. When the flags are recomputed from selectedVids, a
     * group with no children keeps the true it starts with.
     */
    public List<Boolean> checkedStates;
    public List<String> selectedVids;
    public StateView stateView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_down_expand_loading, container, false);
    }

    @Override
    public void initView() {
        stateView = StateView.inject(relativeLayout);
        bindStateView(stateView, false);
        // Created once, before the first loadData. They are only ever cleared and refilled, never
        // reassigned, so a caller holding the list from getSelectedVids keeps seeing the current
        // contents.
        checkedStates = new ArrayList<>();
        selectedVids = new ArrayList<>();
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means only a DownLoadExpandListActivity can host this fragment; any other host
        // fails with a ClassCastException on attach.
        activity = (DownLoadExpandListActivity) context;
    }

    @Override
    public void onCompleted() {
        // expandableListView is nulled when the view bindings are cleared. A completion reported
        // after the view is gone therefore skips both the reload and the activity call.
        if (expandableListView != null) {
            loadData();
            activity.refreshSuccessList();
        }

    }

    /**
     * 加载数据
     */
    public final void loadData() {
        AbstractDao abstractDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        // Selects this user's rows for the current app type whose PERCENT differs from TOTAL. The
        // group by COURSE_ID placed inside the condition text collapses them to one row per
        // course, which becomes that course's group; groups are ordered by ParentSort.
        downloadEntities = abstractDao.queryBuilder().where(new WhereCondition.StringCondition("USER_ID = " + userId + " and " + "APP_TYPE = " + "'" + getAppType() + "'" + " and "
                + "PERCENT != TOTAL group by COURSE_ID")).orderAsc(DownloadEntityDao.Properties.ParentSort).build().list();
        if (downloadEntities != null && downloadEntities.size() > 0) {
            stateView.showContent();
            for (DownloadEntity entity : downloadEntities) {
                String courseId = entity.getCourseId();
                // Loads every unfinished row of this course, in SectionSort order, as the group's
                // children. The row picked as the group meets these conditions too, so it is also
                // listed among them.
                List children = abstractDao.queryBuilder().where(new WhereCondition.StringCondition("USER_ID = " + userId + " and " + "APP_TYPE = " + "'" + getAppType() + "'" + " and "
                        + "COURSE_ID = " + courseId + " and " + "PERCENT != TOTAL ")).orderAsc(DownloadEntityDao.Properties.SectionSort).build().list();
                entity.setDownloadingList(children);
            }
            // The first load creates the adapter and registers this fragment for its completion
            // callback. Later loads only swap in the new rows, so the listener is registered once.
            if (adapter == null) {
                adapter = new DownloadingAdapter2(getContext(), downloadEntities);
                adapter.setDownloadCompletedListener(this);
                expandableListView.setAdapter(adapter);
            } else {
                adapter.setEntities(downloadEntities);
                adapter.notifyDataSetChanged();
                // In select mode the group flags are rebuilt from selectedVids, so a refresh keeps
                // each group's checked look. Example: group A has children v1 and v2 and
                // selectedVids is [v1, v2, v5], so A stays true; group B, whose child v3 is
                // unselected, turns false.
                if (adapter.isSelectMode()) {
                    checkedStates.clear();
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        checkedStates.add(i, true);     //全部先默认为选中的
                        DownloadEntity item = (DownloadEntity) adapter.getGroup(i);
                        List<DownloadEntity> children = item.getDownloadingList();
                        if (children != null && children.size() > 0) {
                            for (int j = 0; j < children.size(); j++) {
                                DownloadEntity childItem = children.get(j);
                                String vid = childItem.getVid();
                                LogUtils.log(vid);
                                if (!selectedVids.contains(vid)) {     //有一个没选中的
                                    checkedStates.set(i, false);
                                    break;
                                }
                            }
                        }
                    }
                    boolean isAllSelect = true;
                    for (int i = 0; i < checkedStates.size(); i++) {
                        if (!checkedStates.get(i)) {      //有一个没选中，全选就为false
                            isAllSelect = false;
                            break;
                        }
                    }
                    activity.updateSelectAllText(isAllSelect);
                    activity.updateSelectedCount(selectedVids.size());
                    adapter.setCheckedStates(checkedStates);
                    adapter.setSelectedVids(selectedVids);
                }
            }
            // Every group is expanded after each load so all unfinished rows are visible. In
            // select mode a group tap is consumed by onGroupClick, so selecting a group does not
            // collapse it.
            if (downloadEntities != null && downloadEntities.size() > 0) {
                for (int i = 0; i < downloadEntities.size(); i++) {
                    expandableListView.expandGroup(i);
                }
            }
        } else {
            // With no unfinished rows, the adapter (if one exists) gets the empty result so stale
            // rows disappear. The activity then receives onTabContentChanged(0), and select-all is
            // shown as off before the empty view replaces the list.
            if (adapter != null) {
                adapter.setEntities(downloadEntities);
                adapter.notifyDataSetChanged();
            }
            activity.onTabContentChanged(0);
            activity.updateSelectAllText(false);
            stateView.showEmpty();
        }
    }

    @Override
    public void onDestroy() {
        // The downloaders outlive this screen; their listeners are dropped with it.
        if (adapter != null) {
            adapter.unbindListeners();
        }
        super.onDestroy();
    }

    @Override
    public void initListener() {
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // In select mode a child tap toggles that child's vid, then recomputes every group flag
        // from scratch, so a group becomes checked as soon as its last child is picked. Example:
        // group A has v1 selected and v2 not; tapping v2 adds it, A turns true, and select-all
        // turns on if every other group is already true. checkedStates must already hold one entry
        // per group.
        if (adapter.isSelectMode()) {
            DownloadEntity entity = (DownloadEntity) adapter.getChild(groupPosition, childPosition);
            String vid = entity.getVid();
            boolean exist = selectedVids.contains(vid);
            if (exist) {
                selectedVids.remove(vid);
            } else {
                selectedVids.add(vid);
            }
            boolean isAllSelect = true;
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                checkedStates.set(i, true);     //全部先默认为选中的
                DownloadEntity item = (DownloadEntity) adapter.getGroup(i);
                List<DownloadEntity> children = item.getDownloadingList();
                if (children != null && children.size() > 0) {
                    for (int j = 0; j < children.size(); j++) {
                        DownloadEntity childItem = children.get(j);
                        String childId = childItem.getVid();
                        if (!selectedVids.contains(childId)) {     //有一个没选中
                            checkedStates.set(i, false);
                            break;
                        }
                    }
                }
            }
            for (int i = 0; i < checkedStates.size(); i++) {
                if (!checkedStates.get(i)) {      //有一个没选中，全选就为false
                    isAllSelect = false;
                    break;
                } else {
                    isAllSelect = true;
                }
            }
            activity.updateSelectAllText(isAllSelect);
            activity.updateSelectedCount(selectedVids.size());
            adapter.setCheckedStates(checkedStates);
            adapter.setSelectedVids(selectedVids);
            adapter.notifyDataSetChanged();
            return false;
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        boolean isAllSelect = true;
        if (adapter.isSelectMode()) {
            // checkedStates needs an entry at groupPosition, which setSelectMode or a select-mode
            // loadData provides. The whole course is toggled from this stored flag, not by looking
            // at its children.
            boolean isSelect = checkedStates.get(groupPosition);//是否选中
            if (isSelect) {
                checkedStates.set(groupPosition, false);
                //如果是选中就去掉全部的标志
                DownloadEntity item = (DownloadEntity) adapter.getGroup(groupPosition);
                List<DownloadEntity> children = item.getDownloadingList();
                if (children != null && children.size() > 0) {
                    for (int j = 0; j < children.size(); j++) {
                        DownloadEntity childItem = children.get(j);
                        String childId = childItem.getVid();
                        boolean exist2 = selectedVids.contains(childId);
                        if (exist2) {
                            selectedVids.remove(childId);
                        }
                    }
                }
            } else {
                // Checking a group adds only the child vids not yet selected, so no vid is listed
                // twice. Example: with children v1 (already selected) and v2, the tap adds v2
                // alone and the count rises by one.
                checkedStates.set(groupPosition, true);
                //如果是选中就加全部的标志
                DownloadEntity item = (DownloadEntity) adapter.getGroup(groupPosition);
                List<DownloadEntity> children = item.getDownloadingList();
                if (children != null && children.size() > 0) {
                    for (int j = 0; j < children.size(); j++) {
                        DownloadEntity childItem = children.get(j);
                        String childId = childItem.getVid();
                        boolean exist2 = selectedVids.contains(childId);
                        if (!exist2) {
                            selectedVids.add(childId);
                        }
                    }
                }
            }
            for (int i = 0; i < checkedStates.size(); i++) {
                if (!checkedStates.get(i)) {      //有一个没选中，全选就为false
                    isAllSelect = false;
                    break;
                } else {
                    isAllSelect = true;
                }
            }
            activity.updateSelectAllText(isAllSelect);
            activity.updateSelectedCount(selectedVids.size());
            adapter.setCheckedStates(checkedStates);
            adapter.setSelectedVids(selectedVids);
            adapter.notifyDataSetChanged();
            // Returning true consumes the tap, so the group neither collapses nor expands while
            // selecting. Outside select mode, false keeps the default toggle.
            return true;
        }
        return false;
    }

    /**
     * 删除所选内容
     */
    public void deleteSelected() {
        if (selectedVids != null && selectedVids.size() > 0) {
            StringBuffer sb = new StringBuffer();
            // Wraps each vid in double quotes and separates them with commas; for [a, b] the
            // condition becomes VID in("a","b").
            for (int i = 0; i < selectedVids.size(); i++) {
                if (i == selectedVids.size() - 1) {
                    sb.append("\"" + selectedVids.get(i) + "\"");
                } else {
                    sb.append("\"" + selectedVids.get(i) + "\",");
                }
            }
            AbstractDao abstractDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
            // Fetches every stored row whose VID is in the list. Selected vids with no stored row
            // stay in selectedVids.
            List selectedEntities = abstractDao.queryBuilder().where(new WhereCondition.StringCondition("VID in(" + sb.toString() + ")")).build().list();
            if (selectedEntities != null && selectedEntities.size() > 0) {
                for (int i = 0; i < selectedEntities.size(); i++) {
                    DownloadEntity de = (DownloadEntity) selectedEntities.get(i);
                    String vid = de.getVid();
                    // For each row found, its vid leaves the selection and the row is deleted from
                    // the database. The Polyv downloader for that vid and bitrate is then cleared
                    // and asked to delete the video.
                    selectedVids.remove(vid);
                    abstractDao.delete(de);
                    PolyvDownloaderManager.clearPolyvDownload(vid, de.getBitrate()).deleteVideo(vid, de.getBitrate());
                }
            }
            //更新
            checkedStates.clear();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                checkedStates.add(false);
            }

            activity.updateSelectedCount(selectedVids.size());
            loadData();
        } else {
            showToast("请选择要删除的课程");
        }
    }

    /**
     * 执行全选
     */
    public void selectAll(boolean select) {
        // Sets every group flag to select and adds or removes each child vid to match, skipping
        // vids already in that state. checkedStates must already be sized to the group count, and
        // only the selected count is sent to the activity.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            checkedStates.set(i, select);
            DownloadEntity item = (DownloadEntity) adapter.getGroup(i);
            //如果是选中就加全部的标志
            List<DownloadEntity> children = item.getDownloadingList();
            if (children != null && children.size() > 0) {
                for (int j = 0; j < children.size(); j++) {
                    DownloadEntity childItem = children.get(j);
                    String childId = childItem.getVid();
                    if (select) {
                        boolean exist2 = selectedVids.contains(childId);
                        if (!exist2) {
                            selectedVids.add(childId);
                        }
                    } else {
                        boolean exist2 = selectedVids.contains(childId);
                        if (exist2) {
                            selectedVids.remove(childId);
                        }
                    }
                }
            }
        }
        activity.updateSelectedCount(selectedVids.size());
        adapter.setCheckedStates(checkedStates);
        adapter.setSelectedVids(selectedVids);
        adapter.notifyDataSetChanged();
    }

    public List<String> getSelectedVids() {
        return selectedVids;
    }

    /**
     * 设置是否多选模式
     */
    public boolean setSelectMode(boolean edit) {
        // Returns false and changes nothing when there is no adapter or no group, so the caller
        // learns that select mode was not switched.
        if (adapter == null || adapter.getGroupCount() <= 0) {
            return false;
        }
        // Switching in either direction starts from an empty selection. Entering select mode adds
        // one false flag per group, while leaving it turns the adapter's select mode off and
        // leaves checkedStates empty.
        checkedStates.clear();
        selectedVids.clear();
        if (edit) {
            if (adapter != null) {
                int groupSize = adapter.getGroupCount();
                for (int i = 0; i < groupSize; i++) {
                    checkedStates.add(false);
                }
                adapter.setSelectMode(true);
                adapter.setCheckedStates(checkedStates);
                adapter.setSelectedVids(selectedVids);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adapter != null) {
                adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();
            }
        }
        return true;
    }
}
