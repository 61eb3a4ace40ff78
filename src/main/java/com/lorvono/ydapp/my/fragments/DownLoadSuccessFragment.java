/*
 * Shows completed downloads for the current user and app type as a flat ListView, with a
 * multi-select delete mode. loadData fills DownloadListAdapter, and a click in edit mode toggles a
 * row's vid in selectedVids and recomputes the per-row flags in selectedStates. Both lists are
 * handed to the adapter, and the select-all text and the count are pushed to DownLoadListActivity.
 * deleteSelected removes the matching rows and, once no row still uses a vid, its downloaded
 * files, then reloads the list.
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
import com.lorvono.ydapp.my.PlayLandscapeVideoActivity;

import app.download2.DownloadListAdapter;

import java.util.ArrayList;
import java.util.List;

import database.DaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition.StringCondition;

/**
 * Item clicks toggle selection in edit mode and open the player otherwise.
 */
public class DownLoadSuccessFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;

    @BindView(R.id.listView)
    public ListView listView;
    public List<DownloadEntity> downloadEntities;
    public DownloadListAdapter adapter; // 适配器

    /**
     * Injected into relativeLayout in initView; loadData switches it between the content view and
     * the empty view.
     */
    public StateView stateView11;
    /**
     * Set in onAttach by casting the host context, so another host activity throws
     * ClassCastException.
     */
    public DownLoadListActivity listActivity; // 当前界面实例

    // 列表多选相关的
    public List<Boolean> selectedStates; // 多选状态的数据
    /**
     * Chosen vids, kept free of duplicates by the contains checks before each add.
     */
    public List<String> selectedVids; // 记录所有选中的key


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_down_success, container, false);
    }

    @Override
    public void initView() {
        stateView11 = StateView.inject(relativeLayout);
        bindStateView(stateView11, false);
        selectedStates = new ArrayList<>(); // 记录多选的条目状态
        selectedVids = new ArrayList<>();
        // Both lists exist before the first load, so an edit-mode reload can rebuild them.
        loadData();
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listActivity = (DownLoadListActivity) context;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // 编辑状态时 条目可以点击
        boolean editMode = adapter.getEditMode();
        // In edit mode the click toggles the row's vid; otherwise it opens the landscape player
        // with the vid under "vid".
        if (editMode) {
            // 获取当前条目，然后判断状态
            String vid = ((DownloadEntity) adapter.getItem(position)).getVid();
            if (selectedVids.contains(vid)) {
                // 改成未选中状态
                selectedVids.remove(vid);
            } else {
                // 添加到删除集合中
                selectedVids.add(vid);
            }
            // 全选状态 初始全选
            boolean isSelectAll = true;
            // Sets each flag to true and stops at the first row whose vid is unselected, marking
            // it false; rows after it keep their earlier flags. For example, with vids [a,b,c] and
            // {b,c} selected, flag 0 becomes false and the loop ends. Select-all is then false if
            // any flag is false.
            for (int i = 0; i < adapter.getCount(); i++) {
                selectedStates.set(i, true);
                String vid2 = ((DownloadEntity) adapter.getItem(i)).getVid();
                if (!selectedVids.contains(vid2)) {
                    selectedStates.set(i, false);
                    break;
                }
            }
            // 判断是否全部选中
            for (int i = 0; i < selectedStates.size(); i++) {
                Boolean selectState = selectedStates.get(i);
                if (!selectState) {
                    isSelectAll = false;
                    break;
                }
            }
            // 更新全选
            listActivity.updateAllSelectText(isSelectAll);
            // 更新全选数字
            listActivity.updateSelectNumber(selectedVids.size());
            // 设置删除数据和选中状态
            adapter.setCheckedStates(selectedStates);
            // Passes the same list objects to the adapter, so it draws from the live selection.
            adapter.setSelectedVids(selectedVids);
            // 刷新
            adapter.notifyDataSetChanged();
        } else {
            // 点击进入播放页
            DownloadEntity item = (DownloadEntity) adapter.getItem(position);
            if (item != null) {
                Bundle bundle = new Bundle();
                bundle.putString("vid", item.getVid());
                startActivity2(PlayLandscapeVideoActivity.class, bundle);
            }

        }

    }

    /**
     * 加载数据
     */
    public void loadData() {
        // 加载列表
        QueryBuilder<DownloadEntity> query =
                DaoManager.getInstance().getDaoSession().getDownloadEntityDao().queryBuilder();
        StringBuilder sb = new StringBuilder();
        // Loads every completed row (PERCENT equals TOTAL) for this user and app type, ordered by
        // ParentSort.
        sb.append("USER_ID = ").append(userId).append(" and APP_TYPE = '").append(getAppType()).append("' and "
                + "PERCENT = TOTAL ");
        StringCondition stringCondition = new StringCondition(sb.toString());
        downloadEntities = query.where(stringCondition).orderAsc(DownloadEntityDao.Properties.ParentSort, DownloadEntityDao.Properties.ParentSort)
                .build().list();
        if (downloadEntities != null && downloadEntities.size() > 0) {
            // 有数据
            stateView11.showContent();
            // Only the first load creates the adapter; later loads swap in the new list.
            if (adapter == null) {
                // 初始化适配器
                adapter = new DownloadListAdapter(getContext(), downloadEntities);
                listView.setAdapter(adapter);
            } else {
                // 1.更新列表数据
                adapter.setDownloadList(downloadEntities);
                adapter.notifyDataSetChanged();
                // 2.更新选中删除条目的选中状态和顶部的数字
                if (adapter.getEditMode()) {
                    selectedStates.clear();
                    // 全选按钮的状态
                    boolean isSelectAll = true;
                    // Here every row's flag is recomputed with no early exit. For example, vids
                    // [a,b,c] with {a,c} selected give [true,false,true], so select-all is false.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        selectedStates.add(i, true);
                        String vid = ((DownloadEntity) adapter.getItem(i)).getVid();
                        if (!selectedVids.contains(vid)) {
                            selectedStates.set(i, false);
                        }
                    }
                    // 判断是否全部选中
                    for (int i = 0; i < selectedStates.size(); i++) {
                        Boolean selectState = selectedStates.get(i);
                        if (!selectState) {
                            isSelectAll = false;
                            break;
                        }
                    }
                    // 更新全选按钮
                    listActivity.updateAllSelectText(isSelectAll);
                    // 更新全选数字
                    listActivity.updateSelectNumber(selectedVids.size());
                    // 设置删除数据和选中状态
                    adapter.setCheckedStates(selectedStates);
                    adapter.setSelectedVids(selectedVids);
                }
            }
        } else {
            // On an empty result, the adapter gets the empty list, the activity resets edit state
            // through resetEditStateIfCurrent(0), the select-all text is cleared, and the empty
            // view is shown.
            if (adapter != null) {
                adapter.setDownloadList(downloadEntities);
                adapter.notifyDataSetChanged();
            }
            // 如果当前数据被全部删除了就回到正常状态
            listActivity.resetEditStateIfCurrent(0);
            //更新全选按钮文字
            listActivity.updateAllSelectText(false);
            // 显示空数据
            stateView11.showEmpty();
        }
    }

    /**
     * 刷新全选
     */
    public void setChildrenChecked(boolean isChecked) {
        // 数据选中
        for (int i = 0; i < adapter.getCount(); i++) {
            // Requires selectedStates to hold one entry per row already, as setAllChecked or an
            // edit-mode reload leaves it; otherwise List.set throws IndexOutOfBoundsException.
            selectedStates.set(i, isChecked);
            String vid = ((DownloadEntity) adapter.getItem(i)).getVid();
            if (isChecked) {
                if (!selectedVids.contains(vid)) {
                    selectedVids.add(vid);
                }
            } else {
                if (selectedVids.contains(vid)) {
                    selectedVids.remove(vid);
                }
            }
        }
        // 改变顶部多选状态数字
        listActivity.updateSelectNumber(selectedVids.size());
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
        if (adapter == null || adapter.getCount() <= 0) return false;
        // Returns false with no rows so the caller can refuse edit mode. Otherwise both lists are
        // cleared on entering and leaving edit mode, so selections never outlive an edit session.
        selectedStates.clear();
        selectedVids.clear();
        if (isEdit) {
            // 默认情况下右边未选中状态
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Edit mode starts with one false flag per row.
                    selectedStates.add(false);
                }
                adapter.setEditMode(true);
                adapter.setCheckedStates(selectedStates);
                adapter.setSelectedVids(selectedVids);
                adapter.notifyDataSetChanged();
            }
        } else {
            // 最后退出编辑状态
            if (adapter != null) {
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
            }
        }
        return true;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<String> getSelectedVids() {
        return selectedVids;
    }

    public void deleteSelected() {
        if (selectedVids != null && selectedVids.size() > 0) {
            // 删除数据库，vid 以参数绑定
            StringBuffer vidBuilder = new StringBuffer();
            // One "?" per selected vid, for example "?,?" for two vids, bound to
            // selectedVids.toArray().
            for (int i = 0; i < selectedVids.size(); i++) {
                if (i == selectedVids.size() - 1) {
                    vidBuilder.append("?");
                } else {
                    vidBuilder.append("?,");
                }
            }
            AbstractDao<DownloadEntity, ?> downDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
            QueryBuilder<DownloadEntity> entityQueryBuilder = downDao.queryBuilder();
            // The user and app-type conditions limit deletion to this account's rows even when the
            // same vid exists under another user.
            List<DownloadEntity> entityList = entityQueryBuilder.where(new StringCondition("VID in(" + vidBuilder.toString() + ")", selectedVids.toArray()), DownloadEntityDao.Properties.UserId.eq(userId), DownloadEntityDao.Properties.AppType.eq(getAppType())).build().list();
            if (entityList != null && entityList.size() > 0) {
                for (DownloadEntity entity : entityList) {
                    String vid = entity.getVid();
                    selectedVids.remove(vid);
                    // The row is deleted before the count below, so the count excludes it and
                    // files are removed only when this was the last row with that vid.
                    downDao.delete(entity);
                    // When no other record still uses the vid, removes the downloaded files for
                    // that vid at its stored bitrate, in addition to the database row.
                    if (downDao.queryBuilder().where(DownloadEntityDao.Properties.Vid.eq(vid)).count() == 0) {
                        PolyvDownloaderManager.clearPolyvDownload(vid, entity.getBitrate()).deleteVideo();
                    }
                }
            }
            // 删除成功后重置删除集合和全选状态、并刷新
            selectedStates.clear();
            // Resets flags to false at the current row count; in edit mode, loadData then rebuilds
            // them for the reloaded rows.
            for (int i = 0; i < adapter.getCount(); i++) {
                selectedStates.add(false);
            }
            listActivity.updateSelectNumber(selectedVids.size());
            loadData();
        } else {
            showToast("请选择要删除的课程");
        }
    }


}
