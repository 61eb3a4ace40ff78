/*
 * Shows downloaded audio records from the local greenDAO database as an expandable list, with one
 * group per course and that course's downloaded sections as children, and lets the user select and
 * delete them. loadData runs one query grouped by COURSE_ID to get the course rows. It then runs
 * one query per course and attaches that course's sections through setDownloadList. Selection is
 * held in two shared lists, groupChecked (one flag per group position) and selectedVids (vids of
 * chosen children). Every click handler changes these lists and then pushes them to the adapter
 * before notifyDataSetChanged. setEditMode(true) must run first so that groupChecked has one entry
 * per group before clicks index into it. Deleting removes the database rows and the matching
 * downloader entries, then reloads the list.
 */
package com.lorvono.ydapp.my.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseFragment;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.my.DownloadAVExpandActivity;
import com.lorvono.ydapp.my.PlayLandscapeVideoActivity;

import util.LogUtils;

import app.download2.DownloadExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

import database.DaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.dialog2.ConfirmDialog;

/**
 * 下载音频列表
 */
public class DownloadAudioExpandListFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    @BindView(R.id.select_number)
    public TextView selectNumber;
    @BindView(R.id.all_select)
    public TextView allSelect;
    @BindView(R.id.delete_layout)
    public LinearLayout deleteLayout;
    //底部布局
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;

    //状态视图所在布局
    @BindView(com.github.nukc.stateview.R.id.linearLayout)
    public LinearLayout linearLayout;

    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;


    //自定义adapter
    public DownloadExpandableAdapter adapter;


    /**
     * Course rows used as group headers, each carrying its section rows. Replaced on every
     * loadData.
     */
    public List<DownloadEntity> downloadEntities;

    //标识选择状态
    public List<Boolean> groupChecked;

    //保存选中的vid集合
    public List<String> selectedVids;

    //activity
    public DownloadAVExpandActivity activity;

    /**
     * Inflates without attaching to the container; the fragment framework attaches the returned
     * view.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_list_expand, container, false);
    }

    @Override
    public void initView() {
        // Both selection lists are created before loadData, because loadData's edit-mode branch
        // and every later click read them.
        groupChecked = new ArrayList<>();
        selectedVids = new ArrayList<>();
        // The state view is injected into linearLayout, so showEmpty and showContent switch that
        // part of the screen.
        stateView = StateView.inject(linearLayout);
        bindStateView(stateView, false);
        loadData();
    }

    @Override
    public void initListener() {
        // Both clicks go to onClick below, which first passes the view to super.onClick.
        allSelect.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if hosted by any other activity; deleteSelected uses this
        // reference to leave editing.
        activity = (DownloadAVExpandActivity) context;
    }

    /**
     * 加载数据
     */
    public final void loadData() {
        DownloadEntityDao downloadEntityDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        // The trailing "group by COURSE_ID" inside the condition string makes this return one row
        // per course, ordered by ParentSort.
        downloadEntities = downloadEntityDao.queryBuilder()
                .where(new WhereCondition.StringCondition("USER_ID = " + userId + " and APP_TYPE = '" + getAppType() + "' and type = 'study' " + "and FILE_TYPE = 1 and AUDIO_TYPE != 'trainingB' " + "group by COURSE_ID")).orderAsc(DownloadEntityDao.Properties.ParentSort).build().list();

        // On an empty result an existing adapter gets the empty list so old rows vanish. The edit
        // bar is hidden, the label is reset and the empty state is shown. On a first load that is
        // empty, no adapter is created.
        if (null == downloadEntities || downloadEntities.size() <= 0) {
            if (null != adapter) {
                adapter.setDownloadList(downloadEntities);
                adapter.notifyDataSetChanged();
            }
            //隐藏底部编辑布局
            hideBottomLayout();
            //更新全选状态
            updateAllSelectText(false);
            this.stateView.showEmpty();
        } else {
            stateView.showContent();
            //查询每节课程下载记录
            QueryBuilder queryBuilder = null;
            // Each course row is reused as a group and gets its children from a second query
            // filtered by COURSE_ID and ordered by SectionSort, so three courses cost one plus
            // three queries.
            for (DownloadEntity download : downloadEntities) {
                String courseId = download.getCourseId();
                queryBuilder = downloadEntityDao.queryBuilder();
                List<DownloadEntity> downloadList = queryBuilder.where(new WhereCondition.StringCondition("USER_ID = " + userId + " and APP_TYPE = '" + getAppType() + "' and type = 'study' and FILE_TYPE = 1 and AUDIO_TYPE != 'trainingB' and COURSE_ID = " + courseId)).orderAsc(DownloadEntityDao.Properties.SectionSort).build().list();

                download.setDownloadList(downloadList);

            }

            // The first non-empty load creates the adapter and expands group 0; later loads reuse
            // it.
            if (null == adapter) {
                adapter = new DownloadExpandableAdapter(getContext(), downloadEntities);
                expandableListView.setAdapter(adapter);
                expandableListView.expandGroup(0);
            } else {
                adapter.setDownloadList(downloadEntities);
                adapter.notifyDataSetChanged();
                // In edit mode the selection survives a reload. groupChecked is rebuilt so a group
                // is checked only if every child vid is in selectedVids. For example, children a
                // and b with selectedVids {a} gives false. A group with no children stays true.
                if (adapter.getEditMode()) {
                    groupChecked.clear();
                    //初始化状态
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        groupChecked.add(i, true);
                        DownloadEntity downloadEntity = (DownloadEntity) adapter.getGroup(i);
                        List<DownloadEntity> childList = downloadEntity.getDownloadList();
                        if (null != childList && childList.size() > 0) {
                            for (int j = 0; j < childList.size(); j++) {
                                DownloadEntity dd = childList.get(j);
                                String vid = dd.getVid();

                                // The first unselected child settles the group as unchecked, so
                                // the scan stops there.
                                if (!selectedVids.contains(vid)) {
                                    groupChecked.set(i, false);
                                    break;
                                }
                            }
                        }
                    }

                    //更新全选状态
                    boolean isAllSelect = true;
                    // The label offers "cancel all" only when every group flag is true.
                    for (int i = 0; i < groupChecked.size(); i++) {
                        boolean select = groupChecked.get(i);
                        if (!select) {
                            isAllSelect = false;
                            break;
                        }
                    }
                    updateAllSelectText(isAllSelect);

                    //更新已选择课程数量
                    updateSelectNumber(selectedVids.size());
                    // The adapter reads these lists to draw the checkboxes, so it gets the rebuilt
                    // state after each change.
                    adapter.setCheckedStates(groupChecked);
                    adapter.setSelectedVids(selectedVids);
                }
            }
        }
    }


    /**
     * 更新底部编辑布局状态
     *
     * @param edit 是否为编辑状态
     */
    public boolean setEditMode(boolean edit) {
        // Returns false and changes nothing when there is no adapter or no group, which tells the
        // caller that edit mode did not start. Otherwise it returns edit.
        if (null != adapter && adapter.getGroupCount() > 0) {
            // Selection starts empty both when entering and when leaving edit mode.
            groupChecked.clear();
            selectedVids.clear();
            if (edit) {
                if (null != adapter) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    int groupCount = adapter.getGroupCount();

                    // One false per group keeps groupChecked indices aligned with group positions,
                    // as selectAll and onGroupClick require.
                    for (int i = 0; i < groupCount; i++) {
                        groupChecked.add(false);
                    }

                    adapter.setEditMode(true);
                    adapter.setCheckedStates(groupChecked);
                    adapter.setSelectedVids(selectedVids);
                    adapter.notifyDataSetChanged();

                }
            } else {
                if (null != adapter) {
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                }

                // Leaving edit mode hides the bar, clears the count and resets the label to
                // "select all".
                bottomLayout.setVisibility(View.GONE);
                //重置已选数量为空
                selectNumber.setText("");
                //重置全选布局为全选
                updateAllSelectText(false);
            }
            return edit;
        }
        return false;
    }


    /**
     * 全选或取消全选
     */
    public void selectAll(boolean selected) {

        // Uses set, not add, so groupChecked must already hold one entry per group, as
        // setEditMode(true) arranges.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            groupChecked.set(i, selected);

            DownloadEntity download = (DownloadEntity) adapter.getGroup(i);

            //子列表
            List<DownloadEntity> waitList = download.getDownloadList();

            if (null != waitList && waitList.size() > 0) {

                for (int j = 0; j < waitList.size(); j++) {
                    String vid = waitList.get(j).getVid();
                    // The contains checks keep selectedVids free of duplicates, so its size is the
                    // count shown.
                    if (selected) {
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
        adapter.setCheckedStates(groupChecked);
        adapter.setSelectedVids(selectedVids);
        adapter.notifyDataSetChanged();
    }


    /**
     * 更新全选按钮布局
     */
    public void updateAllSelectText(boolean selected) {
        // The label text also serves as toggle state: onClick compares it with "全部选择" to pick the
        // next action.
        if (selected) {
            allSelect.setText("取消全选");
        } else {
            allSelect.setText("全部选择");
        }
    }

    /**
     * 更新已选择数量显示
     *
     * @param size 已选数量
     */
    public void updateSelectNumber(int size) {
        // For example, size 3 shows "(已选3) ", and zero clears the text.
        if (size > 0) {
            selectNumber.setText("(已选" + size + ") ");
        } else {
            selectNumber.setText("");
        }
    }

    /**
     * 隐藏底部编辑布局
     */
    public void hideBottomLayout() {
        // Unlike setEditMode(false), this leaves the adapter's edit mode and both selection lists
        // untouched.
        bottomLayout.setVisibility(View.GONE);
        selectNumber.setText("");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.delete_layout:
                //删除
                if (null != selectedVids && selectedVids.size() > 0) {
                    new ConfirmDialog() {
                        @Override
                        public void onConfirm() {
                            //确定删除
                            deleteSelected();
                            setEditMode(false);
                        }
                    }.show(getContext(), "温馨提示", "确认要删除选中的课程吗?", "取消", "删除");
                } else {
                    showToast("请选择要删除的课程");
                }
                break;

            case R.id.all_select:
                //全选
                String text = allSelect.getText().toString();
                // The choice is made from the displayed label, not from groupChecked, and the
                // label is then flipped directly.
                if ("全部选择".equals(text)) {
                    selectAll(true);
                    allSelect.setText("取消全选");
                } else {
                    selectAll(false);
                    allSelect.setText("全部选择");
                }
                break;
        }
    }

    /**
     * 删除选中数据
     */
    public void deleteSelected() {

        if (null != selectedVids && selectedVids.size() > 0) {

            //将vid集合转为字符串
            StringBuffer vids = new StringBuffer();

            // Builds a quoted, comma-separated list for the SQL IN clause. For example, [a, b]
            // becomes "a","b".
            for (int i = 0; i < selectedVids.size(); i++) {
                if (i == selectedVids.size() - 1) {
                    vids.append("\"" + selectedVids.get(i) + "\"");
                } else {
                    vids.append("\"" + selectedVids.get(i) + "\",");
                }
            }


            //删除数据库音频下载记录
            AbstractDao dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
            // Matches rows by vid, limited to FILE_TYPE 1 and AUDIO_TYPE other than 'trainingB'.
            List<DownloadEntity> downloadList = dao.queryBuilder()
                    .where(new WhereCondition.StringCondition("VID in(" + vids.toString() + ") and FILE_TYPE = 1 and AUDIO_TYPE != 'trainingB'")).build().list();
            if (null != downloadList && downloadList.size() > 0) {
                for (DownloadEntity downloadEntity : downloadList) {
                    String vid = downloadEntity.getVid();

                    //从已选择集合中清除该vid
                    selectedVids.remove(vid);
                    //清除数据库下载记录
                    dao.delete(downloadEntity);
                    //同时清除下载器中的下载记录
                    PolyvDownloader downloader = PolyvDownloaderManager.clearPolyvDownload(vid, downloadEntity.getBitrate(), downloadEntity.getFileType());
                    // A null result from clearPolyvDownload is skipped; otherwise its delete() is
                    // called.
                    if (null != downloader) {
                        downloader.delete();
                    }
                }
            }
            // groupChecked is resized to the current group count before the reload. loadData
            // rebuilds it again if the adapter is still in edit mode.
            groupChecked.clear();
            //初始化状态
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                groupChecked.add(false);
            }
            //更新选中数量
            updateSelectNumber(selectedVids.size());

            //重新加载数据
            loadData();
            //从编辑模式中退出
            activity.setEditing(false);
            return;
        }
        // Reached only when nothing is selected.
        showToast("请选择要删除的课程");
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // In edit mode a group click toggles the whole course: an unchecked group adds all its
        // child vids, and a checked one removes them. Returning true consumes the click so the
        // group neither expands nor collapses. Outside edit mode, false keeps the default expand
        // and collapse.
        if (adapter.getEditMode()) {
            boolean checked = groupChecked.get(groupPosition);
            if (checked) {
                groupChecked.set(groupPosition, false);

                DownloadEntity download = (DownloadEntity) adapter.getGroup(groupPosition);
                List<DownloadEntity> waitList = download.getDownloadList();
                if (null != waitList && waitList.size() > 0) {

                    for (int j = 0; j < waitList.size(); j++) {
                        String vid = waitList.get(j).getVid();
                        if (selectedVids.contains(vid)) {
                            selectedVids.remove(vid);
                        }
                    }
                }
            } else {
                groupChecked.set(groupPosition, true);

                DownloadEntity download = (DownloadEntity) adapter.getGroup(groupPosition);
                List<DownloadEntity> waitList = download.getDownloadList();
                if (null != waitList && waitList.size() > 0) {

                    for (int j = 0; j < waitList.size(); j++) {
                        String vid = waitList.get(j).getVid();
                        if (!selectedVids.contains(vid)) {
                            selectedVids.add(vid);
                            LogUtils.log("添加到删除集合父.." + vid);
                        }
                    }
                }
            }
            //更新全选提示
            boolean selectAll = true;

            // The all-select label is recomputed after each toggle, since one group can complete
            // or break the full selection.
            for (int i = 0; i < groupChecked.size(); i++) {
                if (!groupChecked.get(i)) {
                    selectAll = false;
                    break;
                }
            }
            updateAllSelectText(selectAll);
            updateSelectNumber(selectedVids.size());
            adapter.setCheckedStates(groupChecked);
            adapter.setSelectedVids(selectedVids);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // Toggles one vid, then recomputes every group flag from scratch. For example, with
        // children a and b and only a selected, clicking b adds it and the group becomes checked.
        if (adapter.getEditMode()) {
            DownloadEntity download = (DownloadEntity) adapter.getChild(groupPosition, childPosition);
            String vid = download.getVid();
            //如果子类选中点击时，判断父类数量来决定父类选中状态
            if (selectedVids.contains(vid)) {
                selectedVids.remove(vid);
            } else {
                selectedVids.add(vid);
            }

            //遍历子类来决定父类的选中状态
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                // Each flag starts true, so a group with no children counts as checked.
                groupChecked.set(i, true);
                DownloadEntity downloadEntity = (DownloadEntity) adapter.getGroup(i);
                List<DownloadEntity> downloadEntities = downloadEntity.getDownloadList();

                if (null != downloadEntities && downloadEntities.size() > 0) {
                    for (int j = 0; j < downloadEntities.size(); j++) {
                        DownloadEntity dd = downloadEntities.get(j);
                        String vid2 = dd.getVid();

                        if (!selectedVids.contains(vid2)) {
                            groupChecked.set(i, false);
                            break;
                        }
                    }
                }
            }

            boolean selectAll = true;

            for (int i = 0; i < groupChecked.size(); i++) {
                if (!groupChecked.get(i)) {
                    selectAll = false;
                    break;
                }
            }
            updateAllSelectText(selectAll);
            updateSelectNumber(selectedVids.size());

            adapter.setCheckedStates(groupChecked);
            adapter.setSelectedVids(selectedVids);
            adapter.notifyDataSetChanged();
        } else {
            // Outside edit mode a child opens the player only when total is nonzero and percent
            // equals total. For example, 100 of 100 plays, while 40 of 100 does nothing.
            DownloadEntity download = (DownloadEntity) adapter.getChild(groupPosition, childPosition);
            if (null != download) {
                if (download.getTotal() != 0 && download.getPercent() == download.getTotal()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", download.getVid());
                    bundle.putString("playType", "audio");
                    // Passes the vid and playType "audio" to the player activity.
                    startActivity2(PlayLandscapeVideoActivity.class, bundle);
                }
            }
        }
        return false;
    }
}
