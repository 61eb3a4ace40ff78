/*
 * Shows completed downloads grouped by course in an expandable list and runs a multi-select delete
 * mode over them. loadData reads greenDAO rows whose PERCENT equals TOTAL for the current user and
 * app type. It takes one row per COURSE_ID as a group header, then runs a second query per course
 * to fill that header's child list. selectedStates (one flag per group) and selectedVids (chosen
 * child vids) are handed to the adapter as the same list objects. The click handlers,
 * setChildrenChecked, setAllChecked and deleteSelected all change both lists and push the
 * select-all state and the count to the host activity. setAllChecked(true) sizes selectedStates to
 * the group count, so it must run before edit-mode clicks or setChildrenChecked.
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
import com.lorvono.ydapp.my.PlayLandscapeVideoActivity;

import util.LogUtils;

import app.download2.DownloadExpandableAdapter2;

import java.util.ArrayList;
import java.util.List;

import database.DaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition.StringCondition;

/**
 * Handles its own group and child clicks: in edit mode a click toggles selection, otherwise a
 * child click opens playback.
 */
public class DownLoadExpandSuccessFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {

    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;

    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    /**
     * Injected into relativeLayout in initView; loadData switches it between the content view and
     * the empty view.
     */
    public StateView stateView10;

    /**
     * Set in onAttach by casting the host context, so any other host activity fails there with
     * ClassCastException.
     */
    public DownLoadExpandListActivity expandListActivity;
    public List<DownloadEntity> downloadEntities;
    public DownloadExpandableAdapter2 adapter;
    /**
     * Index-aligned with adapter group positions; an entry is true only when every child vid of
     * that group is in selectedVids.
     */
    public List<Boolean> selectedStates; // 多选状态的数据
    /**
     * Kept free of duplicates by the contains checks before each add, so one remove call fully
     * deselects a vid.
     */
    public List<String> selectedVids; // 记录选中的key

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_down_expand_success, container, false);
    }

    @Override
    public void initView() {
        // relativeLayout must already be bound here, because the state view is injected into it.
        stateView10 = StateView.inject(relativeLayout);
        bindStateView(stateView10, false);
        selectedStates = new ArrayList<>(); // 记录多选的父条目状态
        selectedVids = new ArrayList<>(); // 存储多选的 子条目 vid
        // Both selection lists exist before the first load, so later reloads in edit mode can
        // rebuild them.
        loadData();
    }

    @Override
    public void initListener() {
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cast here so the handlers can report select-all text, counts and tab changes back to the
        // activity.
        expandListActivity = (DownLoadExpandListActivity) context;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // 编辑状态时，父组件可以点击
        boolean editMode = adapter.getEditMode();
        // Returning true consumes the click, so the group does not expand or collapse while
        // editing; returning false outside edit mode lets the list toggle the group.
        if (editMode) {
            // 获取当前条目，然后判断状态
            Boolean isChecked = selectedStates.get(groupPosition);
            // 改变当前条目状态
            if (isChecked) {
                // 改成未选中状态
                selectedStates.set(groupPosition, false);
                // 组里的所有子条目也改成非选中状态
                List<DownloadEntity> group = ((DownloadEntity) adapter.getGroup(groupPosition)).getDownloadSuccessList();
                // Unchecking a group removes every one of its child vids from the delete set.
                if (group != null && group.size() > 0) {
                    for (int i = 0; i < group.size(); i++) {
                        String vid = group.get(i).getVid();
                        if (selectedVids.contains(vid)) {
                            // 从删除集合中移除
                            selectedVids.remove(vid);
                        }
                    }
                }
            } else {
                // 选中状态
                selectedStates.set(groupPosition, true);
                // 组里的所有子条目也改成选中状态
                List<DownloadEntity> childList = ((DownloadEntity) adapter.getGroup(groupPosition)).getDownloadSuccessList();
                if (childList != null && childList.size() > 0) {
                    for (int i = 0; i < childList.size(); i++) {
                        DownloadEntity downloadEntity = childList.get(i);
                        // 添加到删除集合中
                        String vid = downloadEntity.getVid();
                        // Checking a group adds each child vid that is not already present,
                        // keeping the no-duplicate rule.
                        if (!selectedVids.contains(vid)) {
                            selectedVids.add(vid);
                            LogUtils.log("添加到删除集合父.." + vid);
                        }
                    }
                }
            }
            // 改变全选
            boolean isSelectAll = true;
            // Select-all holds only if every group flag is true; for example [true, false] gives
            // false. An empty flag list leaves it true.
            for (int i = 0; i < selectedStates.size(); i++) {
                Boolean selectState = selectedStates.get(i);
                if (!selectState) {
                    isSelectAll = false;
                    break;
                }
            }
            // 更新全选
            expandListActivity.updateSelectAllText(isSelectAll);
            // 更新全选数字
            expandListActivity.updateSelectedCount(selectedVids.size());
            // 设置删除数据和选中状态
            adapter.setCheckedStates(selectedStates);
            // Hands the same list objects to the adapter, so the adapter reads this fragment's
            // live selection.
            adapter.setSelectedVids(selectedVids);
            // 刷新
            adapter.notifyDataSetChanged();

            return true;
        }


        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // 编辑状态时，子组件可以点击
        if (adapter.getEditMode()) {
            // 获取当前条目，然后判断状态
            String vid = ((DownloadEntity) adapter.getChild(groupPosition, childPosition)).getVid();
            // Toggles the clicked child's vid in or out of the delete set.
            if (selectedVids.contains(vid)) {
                // 改成未选中状态
                selectedVids.remove(vid);
            } else {
                // 添加到删除集合中
                selectedVids.add(vid);
            }
            // 父条目
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                // 一次循环父条目设置为选中
                selectedStates.set(i, true);
                // 组里的所有子条目
                List<DownloadEntity> childList = ((DownloadEntity) adapter.getGroup(i)).getDownloadSuccessList();
                // Recomputes every group flag, not just the clicked group. Each flag starts true
                // and turns false at the first child vid missing from selectedVids. For example, a
                // group with vids a and b and the set {a} gives false; clicking b then makes it
                // true. A group with no children stays true.
                if (childList != null && childList.size() > 0) {
                    for (int j = 0; j < childList.size(); j++) {
                        String vid1 = childList.get(j).getVid();
                        if (!selectedVids.contains(vid1)) {
                            selectedStates.set(i, false);
                            break;
                        }
                    }
                }
            }
            //改变全选
            // 判断是否全部选中
            boolean isSelectAll = true;
            for (int i = 0; i < selectedStates.size(); i++) {
                Boolean selectState = selectedStates.get(i);
                if (!selectState) {
                    isSelectAll = false;
                    break;
                }
            }
            // 更新全选
            expandListActivity.updateSelectAllText(isSelectAll);
            // 更新全选数字
            expandListActivity.updateSelectedCount(selectedVids.size());
            // 设置删除数据和选中状态
            adapter.setCheckedStates(selectedStates);
            adapter.setSelectedVids(selectedVids);
            // 刷新
            adapter.notifyDataSetChanged();
            // Returns false after updating the selection, the same value as the non-edit path.
            return false;
        } else {
            // Outside edit mode, opens the landscape player and passes the child's vid under the
            // key "vid".
            DownloadEntity downloadEntity = (DownloadEntity) adapter.getChild(groupPosition, childPosition);
            if (downloadEntity != null) {
                Bundle bundle = new Bundle();
                bundle.putString("vid", downloadEntity.getVid());
                startActivity2(PlayLandscapeVideoActivity.class, bundle);
            }

        }
        return false;
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // 加载类别
        AbstractDao<DownloadEntity, ?> downDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        QueryBuilder<DownloadEntity> downQuery = downDao.queryBuilder();
        StringBuilder sb = new StringBuilder();
        // Appending "group by COURSE_ID" to the where text collapses the completed rows to one per
        // course; these rows become the group headers, ordered by ParentSort.
        sb.append("USER_ID = ").append(userId).append(" and APP_TYPE = '").append(getAppType()).append("' and "
                + "PERCENT = TOTAL group by COURSE_ID");
        StringCondition stringCondition = new StringCondition(sb.toString());
        downloadEntities = downQuery.where(stringCondition).orderAsc(DownloadEntityDao.Properties.ParentSort).build().list();
        if (downloadEntities != null && downloadEntities.size() > 0) {
            // 显示内容
            stateView10.showContent();
            int size = downloadEntities.size();
            for (int i = 0; i < size; i++) {
                DownloadEntity downloadEntity = downloadEntities.get(i);
                // 获取所有同类别的子条目数据
                String courseId = downloadEntity.getCourseId();
                // Loads every completed row of this course, ordered by SectionSort, as the
                // header's children; the header's own record also matches these conditions.
                List<DownloadEntity> entities = downDao.queryBuilder().where(new StringCondition("USER_ID = " + userId + " "
                        + "and APP_TYPE = '"
                        + getAppType()
                        + "' and "
                        + "COURSE_ID = "
                        + courseId
                        + " and PERCENT = TOTAL ")).orderAsc(DownloadEntityDao.Properties.SectionSort).build().list();
                downloadEntity.setDownloadSuccessList(entities);
            }
            // Only the first load creates the adapter and expands group 0; later reloads keep the
            // current expansion.
            if (adapter == null) {
                adapter = new DownloadExpandableAdapter2(getContext(), downloadEntities);
                expandableListView.setAdapter(adapter);
                // 展开组
                expandableListView.expandGroup(0);
            } else {
                // 1.更新列表数据
                adapter.setDownloadList(downloadEntities);
                // After a reload, edit-mode flags are rebuilt from selectedVids so they line up
                // with the new group positions.
                adapter.notifyDataSetChanged();

                // 2.更新选中删除条目的选中状态和顶部的数字
                if (adapter.getEditMode()) {
                    // 父条目
                    selectedStates.clear();
                    // Same rule as in onChildClick: a group's flag stays true only if all of its
                    // child vids are selected.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        // 一次循环父条目设置为选中
                        selectedStates.add(i, true);
                        // 组里的所有子条目
                        List<DownloadEntity> childList = ((DownloadEntity) adapter.getGroup(i)).getDownloadSuccessList();
                        if (childList != null && childList.size() > 0) {
                            for (int j = 0; j < childList.size(); j++) {
                                String vid = childList.get(j).getVid();
                                if (!selectedVids.contains(vid)) {
                                    selectedStates.set(i, false);
                                    break;
                                }
                            }
                        }
                    }
                    //改变全选
                    // 判断是否全部选中
                    boolean isSelectAll = true;
                    for (int i = 0; i < selectedStates.size(); i++) {
                        Boolean selectState = selectedStates.get(i);
                        if (!selectState) {
                            isSelectAll = false;
                            break;
                        }
                    }
                    // 更新全选
                    expandListActivity.updateSelectAllText(isSelectAll);
                    // 更新全选数字
                    expandListActivity.updateSelectedCount(selectedVids.size());
                    // 设置删除数据和选中状态
                    adapter.setCheckedStates(selectedStates);
                    adapter.setSelectedVids(selectedVids);
                }
            }
        } else {
            // On an empty result, the adapter gets the empty list so stale rows disappear. The
            // activity is told through onTabContentChanged(0), the select-all text is reset, and
            // the empty view is shown.
            if (adapter != null) {
                adapter.setDownloadList(downloadEntities);
                adapter.notifyDataSetChanged();
            }
            // 如果当前数据被全部删除了就回到正常状态
            expandListActivity.onTabContentChanged(0);
            //更新全选按钮文字
            expandListActivity.updateSelectAllText(false);
            // 显示空数据
            stateView10.showEmpty();
        }
    }

    /**
     * 刷新全选
     */
    public void setChildrenChecked(boolean isChecked) {
        // 数据选中
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Requires selectedStates to already hold one entry per group, from setAllChecked or
            // an edit-mode reload; otherwise List.set throws IndexOutOfBoundsException.
            selectedStates.set(i, isChecked);
            // 组里的所有子条目
            List<DownloadEntity> childList = ((DownloadEntity) adapter.getGroup(i)).getDownloadSuccessList();
            if (childList != null && childList.size() > 0) {
                for (int j = 0; j < childList.size(); j++) {
                    // Checking adds every child vid of every group, and unchecking removes them.
                    // For example, groups with 3 and 2 children give a count of 5 after checking.
                    String vid = childList.get(j).getVid();
                    if (isChecked) {
                        // 全选时候所有vid加入删除集合
                        if (!selectedVids.contains(vid)) {
                            selectedVids.add(vid);
                        }
                    } else {
                        // 全不选时候所有vid移出删除集合
                        if (selectedVids.contains(vid)) {
                            selectedVids.remove(vid);
                        }
                    }
                }
            }
        }
        // 改变顶部多选状态数字
        expandListActivity.updateSelectedCount(selectedVids.size());
        // 设置删除数据和选中状态
        adapter.setCheckedStates(selectedStates);
        adapter.setSelectedVids(selectedVids);
        // 刷新
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置所有条目的状态
     */
    public boolean setAllChecked(boolean isEdit) {
        // 无数据编辑无效
        if (adapter == null || adapter.getGroupCount() <= 0) return false;
        // Returns false with no data so the caller can refuse edit mode. Otherwise both lists are
        // cleared on entering and on leaving, so no selection carries from one edit session to the
        // next.
        selectedStates.clear();
        selectedVids.clear();
        if (isEdit) {
            // 默认情况下右边未选中状态
            if (adapter != null) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    // Entering edit mode starts with every group flag false, one per group.
                    selectedStates.add(false);
                }
                adapter.setEditMode(true);
                adapter.setCheckedStates(selectedStates);
                adapter.setSelectedVids(selectedVids);
                adapter.notifyDataSetChanged();
            }
        } else {
            // 更换编辑状态
            if (adapter != null) {
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
            }
        }
        return true;
    }

    /**
     * Returns the live list, so a caller's changes alter this fragment's selection.
     */
    public List<String> getSelectedVids() {
        return selectedVids;
    }

    public void deleteSelected() {
        if (selectedVids != null && selectedVids.size() > 0) {
            // 删除数据库，vid 以参数绑定
            StringBuffer vidBuilder = new StringBuffer();
            // Builds one placeholder per selected vid, for example 3 vids give "?,?,?". The vids
            // themselves are bound as arguments from selectedVids.toArray().
            for (int i = 0; i < selectedVids.size(); i++) {
                if (i == selectedVids.size() - 1) {
                    vidBuilder.append("?");
                } else {
                    vidBuilder.append("?,");
                }
            }
            AbstractDao<DownloadEntity, ?> downDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
            QueryBuilder<DownloadEntity> entityQueryBuilder = downDao.queryBuilder();
            // Every row whose VID is in the set is returned, so a vid held by several rows yields
            // each of them.
            List<DownloadEntity> entityList = entityQueryBuilder.where(new StringCondition("VID in(" + vidBuilder.toString() + ")", selectedVids.toArray())).build().list();
            if (entityList != null && entityList.size() > 0) {
                for (DownloadEntity entity : entityList) {
                    String vid = entity.getVid();
                    // Each vid that has a matching row leaves the delete set. A vid with no
                    // matching row stays in the set and in the count.
                    selectedVids.remove(vid);
                    downDao.delete(entity);
                    // Besides deleting the database row, removes the Polyv download files for that
                    // vid at the row's stored bitrate.
                    PolyvDownloaderManager.clearPolyvDownload(vid, entity.getBitrate()).deleteVideo();
                }
            }
            // 删除成功后重置删除集合和全选状态、并刷新
            selectedStates.clear();
            // Flags are reset to false at the pre-reload group count; in edit mode, loadData then
            // rebuilds them for the new groups.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                selectedStates.add(false);
            }
            expandListActivity.updateSelectedCount(selectedVids.size());
            loadData();
        } else {
            // Nothing is selected, so the user is shown a prompt and nothing is deleted.
            showToast("请选择要删除的课程");
        }
    }


}
