/*
 * Lets the user pick up to five knowledge points for a weekly test, either when creating a test or
 * when changing one passed in the intent. initView reads the mode and the test id and asks the
 * presenter for the point tree. showWeekTestList fills a group list and a child list, and in
 * change mode preselects the edited test's points. Group taps swap the child list's points, child
 * taps toggle entries in selectedPoints, and the title-bar button joins the chosen ids and either
 * saves (create, after a confirm dialog) or submits (change); both result callbacks close the
 * page.
 */
package com.lorvono.ydapp.question_bank.week_test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.ydapp.entitys.WeekTestEntity;
import com.lorvono.ydapp.R;

import util.StringUtils;

import weekadapter.GroupAdapter;

import weekadapter.ChildAdapter;

import java.util.ArrayList;
import java.util.List;

import weektest.mvp.WeekTestContract;
import weektest.mvp.WeekTestPresenter;

import app.dialog2.ConfirmDialog;

public class CreateWeekTestActivity extends BaseMvpActivity<WeekTestPresenter>
        implements WeekTestContract.View2, AdapterView.OnItemClickListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.groupList)
    public ListView groupList;
    @BindView(R.id.childList)
    public ListView childList;
    // 普通组件
    public GroupAdapter groupAdapter;                  //大章节适配器
    public ChildAdapter childAdapter;                  //小节适配器

    // 自定义参数
    public boolean isCreate = false;                            //创建测试还是更改测试
    public String testId;                              //测试id
    public StringBuffer selectedIds = null;            //已选择知识点id
    public StringBuffer selectedChildIds = null;       //已选择知识点的子知识点id
    /**
     * Passed to the child adapter on every refresh; holds at most five entries, a cap enforced in
     * onItemClick.
     */
    public List<WeekTestEntity> selectedPoints;        //已选择的知识点
    public WeekTestEntity originalEntity;              //已创建的测试
    /**
     * Index of the group whose points fill the child list; a child tap reloads that group's
     * points. Starts at 0, matching the first group that showWeekTestList shows.
     */
    public int selectedGroup;

    @Override
    public void initPresenter() {
        presenter = new WeekTestPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        // 初始化变量
        selectedPoints = new ArrayList<>();

        // 界面显示
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getResources().getString(R.string.success));

        // 接收页面传值
        Bundle bundle = getIntent().getExtras();
        // A missing extra means change mode, which then expects the "entity" extra for
        // originalEntity.
        isCreate = bundle.getBoolean("isCreate", false);
        testId = bundle.getString("testId");
        if (isCreate) {
            title.setText(getResources().getString(R.string.create_test));

            // 如果是创建测试，请求数据
            presenter.loadWeekTest(userId, testId);
        } else {
            title.setText(getResources().getString(R.string.change_test));
            // Used twice later: its parent points are preselected in showWeekTestList, and its id
            // is the one submitted on save.
            originalEntity = (WeekTestEntity) bundle.getSerializable("entity");

            // 请求网络数据
            presenter.loadWeekTest(userId, testId);
        }
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        groupList.setOnItemClickListener(this);
        childList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.right_layout:
                // An empty selection stops here, so no request is sent with empty id strings.
                if (selectedPoints == null || selectedPoints.size() <= 0) {
                    showToast("请至少选择1个知识点");
                    return;
                }

                // 拼接已选知识点id
                selectedIds = new StringBuffer();
                selectedChildIds = new StringBuffer();
                // Builds comma-separated lists; for example, points with ids 3, 7 and 9 give
                // "3,7,9", and only the last id gets no trailing comma. Each point's child-point
                // ids string is appended the same way, and empty ones are skipped.
                for (int i = 0; i < selectedPoints.size(); i++) {
                    if (i == (selectedPoints.size() - 1)) {
                        selectedIds.append(selectedPoints.get(i).getId());
                    } else {
                        selectedIds.append(selectedPoints.get(i).getId() + ",");
                    }

                    String pointParentPointIds = StringUtils.valueOf(selectedPoints.get(i).getChildPointIds());
                    if (!TextUtils.isEmpty(pointParentPointIds)) {
                        if (i == (selectedPoints.size() - 1)) {
                            selectedChildIds.append(pointParentPointIds);
                        } else {
                            selectedChildIds.append(pointParentPointIds + ",");
                        }
                    }
                }

                // Create mode asks for confirmation first and saves against testId; change mode
                // submits at once against the original entity's id.
                if (isCreate) {
                    new ConfirmDialog() {
                        @Override
                        public void onConfirm() {
                            presenter.saveWeekTest(userId, selectedIds.toString(), selectedChildIds.toString(), testId);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }.showDialog(this, "创建测试", "确认选择创建的试题么?", "重新选择", "确认");
                } else {
                    presenter.submitWeekTest(userId, selectedIds.toString(), selectedChildIds.toString(), originalEntity.getId());
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.groupList:
                // Remembered so that a later child tap refreshes from the same group.
                selectedGroup = position;
                groupAdapter.setSelectedPosition(position);
                groupAdapter.notifyDataSetChanged();

                // 设置小节数据
                List<WeekTestEntity> pointList = ((WeekTestEntity) groupAdapter.getItem(position)).getPointList();
                // The child adapter already exists unless the first group had no points at load
                // time; in that case it is first built here.
                if (childAdapter == null) {
                    childAdapter = new ChildAdapter(this, pointList, isCreate);
                    childAdapter.setSelectedList(selectedPoints);
                    childList.setAdapter(childAdapter);
                } else {
                    childAdapter.setPointList(pointList);
                    childAdapter.setSelectedList(selectedPoints);
                    childAdapter.notifyDataSetChanged();
                    // Scrolled back to the top because the list now shows another group's points.
                    childList.smoothScrollToPosition(0);
                }
                break;

            case R.id.childList:
                WeekTestEntity entity = (WeekTestEntity) childAdapter.getItem(position);
                // 如果是创建页面，那么该小节不可选
                if (isCreate && entity.getIsChoice() > -1) {
                    return;
                }

                // 判断选择知识点
                if (selectedPoints.contains(entity)) {
                    selectedPoints.remove(entity);
                    ((WeekTestEntity) childAdapter.getItem(position)).setIsChoice(-1);
                } else {
                    // An unselected point whose isChoice is above -1 can't be picked in either
                    // mode.
                    if (entity.getIsChoice() > -1) {
                        return;
                    }
                    // Cap of five: a sixth pick only shows a toast, and the selection is
                    // unchanged.
                    if (selectedPoints.size() >= 5) {
                        showToast("最多只能选5个知识点哦");
                    } else {
                        selectedPoints.add(entity);
                    }
                }
                // Refreshes the child list from the group recorded in selectedGroup, together with
                // the updated selection.
                childAdapter.setPointList(((WeekTestEntity) groupAdapter.getItem(selectedGroup)).getPointList());
                childAdapter.setSelectedList(selectedPoints);
                childAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_week_test;
    }

    @Override
    public void showSubmitResult(WeekTestEntity result) {
        // Hands the updated test back to the caller under "entity" with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("entity", result);
        setResult(Activity.RESULT_OK, intent);

        finishPage();
    }

    @Override
    public void showWeekTestList(List<WeekTestEntity> list) {
        // A null or empty list leaves both lists without adapters.
        if (list != null && list.size() > 0) {
            // Only change mode preselects. Each point, in any group, whose id matches one of the
            // original test's parent point ids is added to selectedPoints before the adapters are
            // built, so it renders as selected.
            if (!isCreate && originalEntity != null) {
                // 选择已选择的，然后显示
                List<WeekTestEntity> pointList1 = originalEntity.getParentPointList();
                if (pointList1 != null && pointList1.size() > 0) {
                    List<Object> ids = new ArrayList<>();
                    for (int i = 0; i < pointList1.size(); i++) {
                        ids.add(pointList1.get(i).getId());
                    }

                    for (int i = 0; i < list.size(); i++) {
                        List<WeekTestEntity> pointList = list.get(i).getPointList();
                        if (pointList != null && pointList.size() > 0) {
                            for (int j = 0; j < pointList.size(); j++) {
                                WeekTestEntity entity = pointList.get(j);
                                if (ids.contains(StringUtils.valueOf(entity.getId()))) {
                                    selectedPoints.add(entity);
                                }
                            }
                        }
                    }
                }
            }

            // 创建组适配器
            groupAdapter = new GroupAdapter(this, list);
            groupList.setAdapter(groupAdapter);

            // 设置小节数据
            List<WeekTestEntity> pointList = list.get(0).getPointList();
            if (pointList != null && pointList.size() > 0) {
                childAdapter = new ChildAdapter(this, pointList, isCreate);
                childAdapter.setSelectedList(selectedPoints);
                childList.setAdapter(childAdapter);
            }
        }
    }

    @Override
    public void showSaveSuccess() {
        finishPage();
    }
}
