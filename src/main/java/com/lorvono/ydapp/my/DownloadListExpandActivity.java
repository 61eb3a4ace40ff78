/*
 * Shows the user's downloaded videos, read from the local greenDAO table, as an expandable list
 * with one group per course and one child per downloaded section, and lets the user play a
 * finished download or select and delete downloads. loadCourses queries one row per course, then
 * loads each course's rows ordered by section, and either creates the DownloadExpandAdapter or
 * pushes the new data into it. Edit mode lives in three places that must agree: the adapter's
 * select mode, groupChecked (one Boolean per group, true when all its children are selected) and
 * selectedVids (the selected video ids). Each click handler changes these lists, recomputes the
 * select-all label and the count label, then passes both lists to the adapter and refreshes it.
 * Deleting removes the database rows and the downloaded files, then reloads the list.
 */
package com.lorvono.ydapp.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import app.download2.DownloadExpandAdapter;

import app.dialog2.ConfirmDialog;

import util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import database.DaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DownloadListExpandActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener  {

    //返回按钮
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    //标题
    @BindView(R.id.title)
    public TextView title;
    //完成或者编辑按钮
    @BindView(R.id.right_text)
    public TextView rightText;
    //完成或者编辑按钮
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    //线性VIew
    @BindView(com.github.nukc.stateview.R.id.linearLayout)
    public LinearLayout linearLayout;
    //ExpandableListView
    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;
    //全选
    @BindView(R.id.all_select)
    public TextView allSelect;
    //选中的数量
    @BindView(R.id.select_number)
    public TextView selectNumber;
    //删除
    @BindView(R.id.delete_layout)
    public LinearLayout deleteLayout;
    //底部布局
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;

    //课程List
    public List<DownloadEntity> courses;
    //选中的List
    public List<Boolean> groupChecked;
    //选中的Vids
    public List<String> selectedVids;
    //缓存中页面Adapter
    public DownloadExpandAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_list_expand;
    }

    @Override
    public void initView() {
        // Both lists are created before loadCourses runs, so the click handlers and the
        // select-mode branch of loadCourses always find them non-null.
        groupChecked = new ArrayList<>();
        selectedVids = new ArrayList<>();
        title.setText(getResources().getString(R.string.offline_cache));
        rightText.setText(getResources().getString(R.string.edit));
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        // StateView is injected into linearLayout so loadCourses can switch between the content
        // layout and the empty layout.
        stateView = StateView.inject(linearLayout);
        setStateView(stateView, false);
        loadCourses();
    }

    @Override
    public void initData() {
        // This activity is the listener for all four views, and onClick dispatches by view id; the
        // list sends group taps to onGroupClick and child taps to onChildClick.
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        allSelect.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);

    }

    /**
     * 加载数据
     */
    public final void loadCourses() {
        //加载所有的课程信息
        AbstractDao<DownloadEntity, Long> courseDao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        QueryBuilder<DownloadEntity> subscribeBuilder = courseDao.queryBuilder();
        // The raw condition filters by userId and appType and groups by COURSE_ID, so the query
        // returns one row per course, sorted by CourseSort.
        WhereCondition.StringCondition condition = new WhereCondition.StringCondition("USER_ID = " + userId
                + " and APP_TYPE = '" + appType + "' group by COURSE_ID");
        courses = subscribeBuilder.where(condition).orderAsc(DownloadEntityDao.Properties.CourseSort).build().list();
        //首先加载课程的List
        if (courses != null && courses.size() > 0) {
            stateView.showContent();
            // For each course, a second query loads every row with that course id, ordered by
            // SectionSort, and attaches the rows as the group's children.
            for (DownloadEntity courseEntity : courses) {
                String childCourseId = courseEntity.getCourseId();
                QueryBuilder<DownloadEntity> builder = courseDao.queryBuilder();
                WhereCondition.StringCondition childCondition = new WhereCondition.StringCondition("USER_ID = " + userId
                        + " and APP_TYPE = '" + appType + "' and COURSE_ID = " + childCourseId);
                List<DownloadEntity> downloadEntities = builder.where(childCondition).orderAsc(DownloadEntityDao
                        .Properties.SectionSort).build().list();
                courseEntity.setDownloadList(downloadEntities);
            }

            if (adapter == null) {
                adapter = new DownloadExpandAdapter(this, courses);
                expandableListView.setAdapter(adapter);
                // The first group is expanded only when the adapter is first created; the list is
                // non-empty here, so group 0 exists.
                expandableListView.expandGroup(0);
            } else {
                adapter.updateData(courses);
                adapter.notifyDataSetChanged();
                // After a reload during edit mode, groupChecked is rebuilt from selectedVids, so
                // each group shows whether all of its remaining children are still selected.
                // Example: a group with vids a and b and selectedVids [a] gets false, and a group
                // with no children keeps true.
                if (adapter.getSelectMode()) {//当前处于删除状态
                    groupChecked.clear();
                    boolean groupAllChecked = true;
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        groupChecked.add(i, true);//首先这里都加true
                        List<DownloadEntity> childCourses = ((DownloadEntity) adapter.getGroup(i)).getDownloadList();
                        if (childCourses != null && childCourses.size() > 0) {
                            for (int j = 0; j < childCourses.size(); j++) {
                                DownloadEntity childCourse = childCourses.get(j);
                                String id = childCourse.getVid();
                                if (!selectedVids.contains(id)) {
                                    groupChecked.set(i, false);//改变父类选中状态，false代表未全部选中
                                    break;
                                }
                            }
                        }
                    }
                    //判断是否已经全选择了
                    for (int j = 0; j < groupChecked.size(); j++) {
                        if (!groupChecked.get(j)) {
                            groupAllChecked = false;
                            break;
                        }
                        groupAllChecked = true;
                    }

                    //也需要更新allSelect的状态
                    updateAllSelectText(groupAllChecked);
                    //更新选择的数量
                    updateSelectNumber(selectedVids.size());
                    adapter.setCheckedGroups(groupChecked);
                    adapter.setCheckedVids(selectedVids);
                }
            }
        } else {
            // With no rows, the adapter (if there is one) gets the empty result, the edit bar and
            // count are reset, and the empty state is shown.
            if (adapter != null) {
                adapter.updateData(courses);
                adapter.notifyDataSetChanged();
            }
            resetEditState(0);
            updateAllSelectText(false);
            stateView.showEmpty();
            //显示空的布局
        }
    }

    /**
     * 选择所有
     *
     * @param isSelected
     */
    public void selectAll(boolean isSelected) {
        // Expects groupChecked to already hold one entry per group, as built by enterEditMode;
        // ArrayList.set throws IndexOutOfBoundsException for a missing index.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            groupChecked.set(i, isSelected);
            List<DownloadEntity> childCourses = ((DownloadEntity) adapter.getGroup(i)).getDownloadList();
            if (childCourses != null && childCourses.size() > 0) {
                for (int j = 0; j < childCourses.size(); j++) {
                    DownloadEntity childCourse = childCourses.get(j);
                    String vids = childCourse.getVid();
                    // Selecting adds each child's vid once and deselecting removes it, so every
                    // child of every group ends up either in the selection or out of it.
                    if (isSelected) {
                        if (!selectedVids.contains(vids)) {
                            selectedVids.add(vids);
                        }
                    } else {
                        if (selectedVids.contains(vids)) {
                            selectedVids.remove(vids);
                        }
                    }
                }
            }
        }
        //更新选择的数量
        updateSelectNumber(selectedVids.size());
        adapter.setCheckedGroups(groupChecked);
        adapter.setCheckedVids(selectedVids);
        //刷新Adapter跟布局
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新AllSelect按钮状态
     *
     * @param isSelected
     */
    public void updateAllSelectText(boolean isSelected) {
        // The label text also serves as state: onClick reads it back to decide whether the next
        // tap selects all or clears all.
        if (isSelected) {
            allSelect.setText("取消全选");
        } else {
            allSelect.setText("全部选择");
        }
    }

    /**
     * 进入编辑模式
     *
     * @param enter
     */
    public boolean enterEditMode(boolean enter) {
        // Returns false when there is nothing to edit; onClick turns this into a toast and leaves
        // the title button unchanged.
        if (adapter == null || adapter.getGroupCount() <= 0) {
            return false;
        }
        //首先清除两个List的状态
        groupChecked.clear();
        selectedVids.clear();
        if (enter) {
            if (adapter != null) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    // One false per group keeps groupChecked aligned with the group positions for
                    // later set calls.
                    groupChecked.add(false);
                }
                adapter.setSelectMode(true);
                adapter.setCheckedGroups(groupChecked);
                adapter.setCheckedVids(selectedVids);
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

    /**
     * 更新选择的数量
     *
     * @param selectNumber
     */
    public void updateSelectNumber(int selectNumber) {
        // A count of zero clears the label instead of showing it; a count of 3 shows (已选3).
        if (selectNumber > 0) {
            this.selectNumber.setText("(已选" + selectNumber + ") ");
        } else {
            this.selectNumber.setText("");
        }
    }

    /**
     * 重置编辑状态
     *
     * @param count
     */
    public void resetEditState(int count) {
        // Restores the non-editing title button and bottom bar; unlike resetEditMode, it leaves
        // the adapter's select mode and the two lists as they are.
        rightText.setText("编辑");
        bottomLayout.setVisibility(View.GONE);
        selectNumber.setText("");
    }

    /**
     * 删除选择的
     */
    public void deleteSelected() {
        if (selectedVids != null && selectedVids.size() > 0) {
            // Builds a quoted, comma-separated list for the SQL IN clause; vids a and b become
            // "a","b".
            StringBuffer selected = new StringBuffer();
            //首先拼接字符串
            for (int i = 0; i < selectedVids.size(); i++) {
                if (i == selectedVids.size() - 1) {
                    selected.append("\"" + selectedVids.get(i) + "\"");
                } else {
                    selected.append("\"" + selectedVids.get(i) + "\",");
                }
            }

            //执行删除操作
            AbstractDao<DownloadEntity, Long> dao = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
            //执行查询操作
            List<DownloadEntity> deleteCourses = dao.queryBuilder().where(new WhereCondition.StringCondition("VID in("
                    + selected.toString() + ")")).build().list();
            // Each matched row is removed from selectedVids and deleted from the table, and its
            // video file is deleted through the Polyv downloader found by vid and bitrate.
            if (deleteCourses != null && deleteCourses.size() > 0) {
                for (DownloadEntity course : deleteCourses) {
                    String id = course.getVid();
                    selectedVids.remove(id);
                    dao.delete(course);
                    //删除视频
                    PolyvDownloader polyvDownloader = PolyvDownloaderManager.clearPolyvDownload(id, course.getBitrate());
                    if (polyvDownloader != null) {
                        polyvDownloader.deleteVideo();
                    }
                }
            }
            //清空选择对象
            groupChecked.clear();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                groupChecked.add(false);
            }
            //更新数量
            updateSelectNumber(selectedVids.size());
            //重新加载数据
            loadCourses();
        } else {
            showToast("请选择要删除的课程");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.right_layout:
                // The current label decides the action: the edit label enters edit mode, and the
                // label from R.string.success leaves it.
                String rightString = rightText.getText().toString();
                if (getResources().getString(R.string.edit).equals(rightString)) {//进入编辑模式
                    boolean isEditMode = enterEditMode(true);
                    if (!isEditMode) {
                        showToast("暂无缓存的课程");
                    }
                    if (isEditMode) {
                        // The bottom bar is shown only when entering edit mode succeeded, so an
                        // empty list never shows the delete bar.
                        rightText.setText("完成");
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else if (getResources().getString(R.string.success).equals(rightString)) {//退出编辑模式
                    resetEditMode();
                }
                break;
            case R.id.all_select:
                // Reads the label back as state; the label is set here explicitly because
                // selectAll does not change it.
                String allSelectText = allSelect.getText().toString();
                if ("全部选择".equals(allSelectText)) {//选择全部
                    selectAll(true);
                    allSelect.setText("取消全选");
                } else {//取消全选
                    selectAll(false);
                    allSelect.setText("全部选择");
                }
                break;
            case R.id.delete_layout:
                if (selectedVids != null && selectedVids.size() > 0) {
                    // Deletion runs only after confirmation: the confirm callback deletes the
                    // selection and then leaves edit mode.
                    new ConfirmDialog() {

                        @Override
                        public void onConfirm() {
                            deleteSelected();
                            resetEditMode();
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
    public final void resetEditMode() {
        // Resets the title button, bottom bar, count and select-all label, then turns off the
        // adapter's select mode through enterEditMode(false).
        rightText.setText("编辑");
        bottomLayout.setVisibility(View.GONE);
        selectNumber.setText("");
        updateAllSelectText(false);
        enterEditMode(false);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // In select mode, tapping a group toggles the whole group, and returning true consumes the
        // tap so the group does not expand or collapse; outside select mode, false lets the list
        // handle the tap normally.
        if (adapter.getSelectMode()) {
            boolean isAllSelected = true;
            // Unchecking a group removes all of its children's vids from selectedVids; checking it
            // adds any vids that are missing.
            if (groupChecked.get(groupPosition)) {
                groupChecked.set(groupPosition, false);
                //首先获取根据groupPosition获取到对应的子类的Id，然后比对是否包含，包含的话需要删除
                List<DownloadEntity> childCourses = ((DownloadEntity) adapter.getGroup(groupPosition)).getDownloadList();
                if (childCourses != null && childCourses.size() > 0) {
                    for (int i = 0; i < childCourses.size(); i++) {
                        DownloadEntity oneChildCourse = childCourses.get(i);
                        String id2 = oneChildCourse.getVid();
                        if (selectedVids.contains(id2)) {
                            selectedVids.remove(id2);
                        }
                    }
                }

            } else {
                groupChecked.set(groupPosition, true);
                List<DownloadEntity> childCourses = ((DownloadEntity) adapter.getGroup(groupPosition)).getDownloadList();
                if (childCourses != null && childCourses.size() > 0) {
                    for (int i = 0; i < childCourses.size(); i++) {
                        DownloadEntity childCourse = childCourses.get(i);
                        String vids = childCourse.getVid();
                        if (!selectedVids.contains(vids)) {
                            selectedVids.add(vids);
                            LogUtils.log("添加到删除集合父.." + vids);
                        }
                    }
                }
            }
            //判断是否已经全选择了
            for (int i = 0; i < groupChecked.size(); i++) {
                if (!groupChecked.get(i)) {
                    isAllSelected = false;
                    break;
                }
                isAllSelected = true;
            }

            //也需要更新allSelect的状态
            updateAllSelectText(isAllSelected);
            //更新选择的数量
            updateSelectNumber(selectedVids.size());

            adapter.setCheckedGroups(groupChecked);
            adapter.setCheckedVids(selectedVids);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (adapter.getSelectMode()) {
            boolean isAllSelected = true;
            // Toggles the tapped child's vid in selectedVids.
            DownloadEntity oneCourse = (DownloadEntity) adapter.getChild(groupPosition, childPosition);
            String oneId = oneCourse.getVid();
            //情况一存在，情况二不存在
            if (selectedVids.contains(oneId)) {
                selectedVids.remove(oneId);
            } else {
                selectedVids.add(oneId);
            }

            //处理父类选择的问题
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                groupChecked.set(i, true);//首先这里都加true
                List<DownloadEntity> childCourses = ((DownloadEntity) adapter.getGroup(i)).getDownloadList();
                if (childCourses != null && childCourses.size() > 0) {
                    for (int j = 0; j < childCourses.size(); j++) {
                        DownloadEntity childCourse = childCourses.get(j);
                        String vid = childCourse.getVid();
                        if (!selectedVids.contains(vid)) {
                            groupChecked.set(i, false);//改变父类选中状态，false代表未全部选中
                            break;
                        }
                    }
                }
            }


            //判断是否已经全选择了
            for (int i = 0; i < groupChecked.size(); i++) {
                if (!groupChecked.get(i)) {
                    isAllSelected = false;
                    break;
                }
                isAllSelected = true;
            }

            //也需要更新allSelect的状态
            updateAllSelectText(isAllSelected);
            //更新选择的数量
            updateSelectNumber(selectedVids.size());

            adapter.setCheckedGroups(groupChecked);
            adapter.setCheckedVids(selectedVids);
            adapter.notifyDataSetChanged();
            return false;
        } else {
            //判断是否下载成功，如果成功跳转到播放页面
            DownloadEntity downloadEntity = (DownloadEntity) adapter.getChild(groupPosition, childPosition);
            if (downloadEntity != null) {
                if (downloadEntity.getTotal() != 0) {
                    if (downloadEntity.getPercent() == downloadEntity.getTotal()) {
                        //跳转到播放页面
                        Bundle bundle = new Bundle();
                        bundle.putString("vid", downloadEntity.getVid());
                        startPage(PlayLandscapeVideoActivity.class, bundle);
                    }
                }
            }
            return false;
        }
    }
}
