/*
 * Lists the current userId's unfinished downloads for the current app type in a flat ListView, one
 * row per stored record, and runs the multi-select and delete actions of the hosting
 * DownLoadListActivity. loadData queries DownloadEntity rows whose PERCENT differs from TOTAL and
 * gives them to DownloadingAdapter. It runs again after a delete and whenever the adapter calls
 * onDownloadCompleted. selectedVids holds the chosen vids and checkedStates holds one flag per
 * row; both are passed to the adapter after each change. setSelectMode(true) sizes checkedStates
 * to the row count that onItemClick and selectAll index into, so it must run before them.
 */
package com.lorvono.ydapp.my.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseFragment;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.my.DownLoadListActivity;

import util.LogUtils;

import app.download2.DownloadingAdapter;

import java.util.ArrayList;
import java.util.List;

import database.DaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DownLoadingFragment extends BaseFragment implements DownloadingAdapter.DownloadCompletedListener, AdapterView.OnItemClickListener {
    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    public DownLoadListActivity activity;

    public List<DownloadEntity> downloadEntities;
    public DownloadingAdapter adapter;
    /**
     * 选中的项的状态
     */
    public List<Boolean> checkedStates;
    /**
     * Every add is guarded by contains, so each vid appears at most once. In edit mode, loadData
     * drops vids whose rows are no longer listed.
     */
    public List<String> selectedVids;
    public StateView stateView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_down_loading, container, false);
    }

    @Override
    public void initView() {
        stateView = StateView.inject(relativeLayout);
        bindStateView(stateView, false);
        checkedStates = new ArrayList<>();
        selectedVids = new ArrayList<>();
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a DownLoadListActivity can host this fragment; any other host fails the cast on
        // attach.
        activity = (DownLoadListActivity) context;
    }

    @Override
    public void onDownloadCompleted() {
        // listView is nulled when the bindings are cleared, so a completion reported after the
        // view is gone changes nothing.
        if (listView != null) {
            loadData();
            activity.refreshSuccessList(); //刷新下载完成的列表
        }
    }

    /**
     * 加载数据
     */
    public final void loadData() {
        //1、查询下载中的全部历史记录
        QueryBuilder<DownloadEntity> qb = DaoManager.getInstance().getDaoSession().getDownloadEntityDao().queryBuilder();
        // Returns one row per unfinished record of this user and app type, ordered by ParentSort.
        // Unlike the expandable fragment, nothing is grouped by course.
        downloadEntities = qb.where(new WhereCondition.StringCondition("USER_ID = " + userId + " and " + "APP_TYPE = " + "'" + getAppType() + "'" + " and " + "PERCENT != TOTAL ")).orderAsc(DownloadEntityDao.Properties.ParentSort, DownloadEntityDao.Properties.ParentSort).build().list();
        if (downloadEntities != null && downloadEntities.size() > 0) {
            stateView.showContent();
            //3、如果适配器为空就实例化
            if (adapter == null) {
                adapter = new DownloadingAdapter(getContext(), downloadEntities);
                adapter.setDownloadCompletedListener(this);
                listView.setAdapter(adapter);
            } else {
                //4、如果适配器不为空就刷新
                adapter.setEntities(downloadEntities);
                adapter.notifyDataSetChanged();
                //判断是否多选
                if (adapter.isEditMode()) {
                    checkedStates.clear();
                    List<String> presentVids = new ArrayList<>();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        checkedStates.add(i, true);     //全部先默认为选中的
                        //根据vid列表决定checkedStates
                        String vid = ((DownloadEntity) adapter.getItem(i)).getVid();
                        presentVids.add(vid);
                        LogUtils.log(vid);
                        if (!selectedVids.contains(vid)) {     //有一个没选中
                            checkedStates.set(i, false);
                        }
                    }
                    selectedVids.retainAll(presentVids);
                    //判断是否全选来更新标题
                    boolean isAllSelect = true;
                    for (int i = 0; i < checkedStates.size(); i++) {
                        if (!checkedStates.get(i)) {      //有一个没选中，全选就为false
                            isAllSelect = false;
                            break;
                        }
                    }
                    activity.updateAllSelectText(isAllSelect);
                    activity.updateSelectNumber(selectedVids.size());   //更新已选中个数
                    adapter.setCheckStates(checkedStates);
                    adapter.setSelectedVids(selectedVids);
                }
            }
        } else {
            //3、如果适配器为空就不实例化
            if (adapter != null) {
                adapter.setEntities(downloadEntities);
                adapter.notifyDataSetChanged();
            }
            // With nothing left, the activity receives resetEditStateIfCurrent(0), and select-all
            // is shown as off before the empty view replaces the list.
            activity.resetEditStateIfCurrent(0);
            activity.updateAllSelectText(false);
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
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // In edit mode a row tap toggles its vid, then the row flags and select-all state are
        // recomputed and pushed to the adapter. Outside edit mode the tap does nothing here.
        // checkedStates must already hold one entry per row.
        if (adapter.isEditMode()) {//如果是多选模式
            DownloadEntity de = (DownloadEntity) adapter.getItem(position);
            String vid = de.getVid();
            boolean exist = selectedVids.contains(vid);
            if (exist) {
                selectedVids.remove(vid);
            } else {
                selectedVids.add(vid);
            }
            //判断是否全选来更新标题
            boolean isAllSelect = true;
            for (int i = 0; i < adapter.getCount(); i++) {
                checkedStates.set(i, true);     //全部先默认为选中的
                //根据vid列表决定checkedStates
                String childVid = ((DownloadEntity) adapter.getItem(i)).getVid();
                if (!selectedVids.contains(childVid)) {     //有一个没选中
                    checkedStates.set(i, false);
                    break;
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

            activity.updateAllSelectText(isAllSelect);
            activity.updateSelectNumber(selectedVids.size());
            adapter.setCheckStates(checkedStates);
            adapter.setSelectedVids(selectedVids);
            adapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * 删除所选内容
     */
    public void deleteSelected() {
        if (selectedVids != null && selectedVids.size() > 0) {
            //1、先获取所有的VID集合
            StringBuffer sb = new StringBuffer();
            // Joins the selected vids into a quoted, comma-separated list; for example, [a, b]
            // becomes "a","b" inside VID in(...).
            for (int i = 0; i < selectedVids.size(); i++) {
                if (i == selectedVids.size() - 1) {
                    sb.append("\"" + selectedVids.get(i) + "\"");
                } else {
                    sb.append("\"" + selectedVids.get(i) + "\",");
                }
            }
            //2、从数据库中查询出实例点
            AbstractDao abstractDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
            // Matches rows by vid in the database, for this user and app type only.
            List selectedEntities = abstractDao.queryBuilder().where(new WhereCondition.StringCondition("USER_ID = ? and APP_TYPE = ? and VID in(" + sb.toString() + ")", userId, getAppType())).build().list();
            if (selectedEntities != null && selectedEntities.size() > 0) {
                //3、分别删除
                for (int i = 0; i < selectedEntities.size(); i++) {
                    DownloadEntity de = (DownloadEntity) selectedEntities.get(i);
                    String vid = de.getVid();
                    selectedVids.remove(vid); //实体类从选择集合中删除
                    // The row is deleted before the count below runs, so the count sees only other
                    // records. Example: two rows share vid v and both match; after the first
                    // delete one remains and nothing is cleared, and after the second the count is
                    // 0 and the video is removed.
                    abstractDao.delete(de);
                    // When no other record still uses the vid, clears the download task and
                    // deletes its local video, so nothing of it is left behind.
                    if (abstractDao.queryBuilder().where(new WhereCondition.StringCondition("VID = ?", vid)).count() == 0) {
                        PolyvDownloaderManager.clearPolyvDownload(vid, de.getBitrate()).deleteVideo();
                    }
                }
            }
            //4、更新
            checkedStates.clear();
            // Flags are reset to false at the current row count; loadData then rebuilds them
            // against the remaining selection.
            for (int i = 0; i < adapter.getCount(); i++) {
                checkedStates.add(false);
            }
            activity.updateSelectNumber(selectedVids.size());
            loadData();
        } else {
            showToast("请选择要删除的课程");
        }
    }

    /**
     * 执行全选
     */
    public void selectAll(boolean select) {
        // Sets every row flag to select and adds or removes each listed vid to match, skipping
        // vids already in that state. Only the selected count is sent to the activity.
        for (int i = 0; i < adapter.getCount(); i++) {
            checkedStates.set(i, select);
            String vid = ((DownloadEntity) adapter.getItem(i)).getVid();
            if (select) {
                boolean exist = selectedVids.contains(vid);
                if (!exist) {
                    selectedVids.add(vid);
                }
            } else {
                boolean exist = selectedVids.contains(vid);
                if (exist) {
                    selectedVids.remove(vid);
                }
            }
        }
        activity.updateSelectNumber(selectedVids.size());
        adapter.setCheckStates(checkedStates);
        adapter.setSelectedVids(selectedVids);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the fragment's own list rather than a copy, so a caller's changes alter the
     * selection too.
     */
    public List<String> getSelectedVids() {
        return selectedVids;
    }

    /**
     * 设置是否多选模式
     */
    public boolean setSelectMode(boolean edit) {
        // Returns false and changes nothing when there is no adapter or no row, so the caller
        // knows edit mode was not switched.
        if (adapter == null || adapter.getCount() <= 0) {
            return false;
        }
        // Switching in either direction clears the selection. Entering edit mode adds one false
        // flag per row, while leaving it keeps checkedStates empty.
        checkedStates.clear();
        selectedVids.clear();
        if (edit) {
            if (adapter != null) {
                int itemSize = adapter.getCount();
                for (int i = 0; i < itemSize; i++) {
                    checkedStates.add(false);
                }
                adapter.setEditMode(true);
                adapter.setCheckStates(checkedStates);
                adapter.setSelectedVids(selectedVids);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adapter != null) {
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
            }
        }
        return true;
    }
}
