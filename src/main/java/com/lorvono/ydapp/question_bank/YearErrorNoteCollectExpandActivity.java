/*
 * Shows the same per-category year entries as the flat year list, but folded into an
 * ExpandableListView with one group per year whose counts are the sums of its entries. loadData
 * reads the entries from LocalDataManager on a background thread, builds the year groups there and
 * posts the adapter update or the empty state to the UI thread. Clicking a new group collapses the
 * previously selected one. Clicking a child opens the answer card, whose OK result is passed on to
 * this screen's caller, and onRestart reloads so the sums reflect changes made there.
 */
package com.lorvono.ydapp.question_bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.ExamYearEntity;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;

import common.app.core.data.local.LocalDataManager;
import question.adapter.ExamYearAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 年份筛选下的错题 笔记 收藏
 */
public class YearErrorNoteCollectExpandActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    @BindView(R.id.expandableList)
    public ExpandableListView expandableList;
    public ExamYearAdapter adapter;
    /**
     * Index of the group last expanded by onGroupClick; -1 until a group has been chosen.
     */
    public int selectedGroup = -1;
    public StateView stateView6;
    public String type;
    /**
     * Group and child position of the last child click, recorded in onChildClick.
     */
    public int groupPosition;
    public int childPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_year_error_note_collect_expand;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        expandableList.setOnGroupClickListener(this);
        expandableList.setOnChildClickListener(this);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is set up, so no StateView exists and no load runs.
        if (bundle == null) {
            return;
        }
        type = bundle.getString("type");
        if ("error".equals(type)) {
            title.setText("错题");
        } else if ("note".equals(type)) {
            title.setText("笔记");
        } else if ("collect".equals(type)) {
            title.setText("收藏");
        }
        //绑定状态view
        stateView6 = StateView.inject(relativeLayout);
        initStateView(stateView6, false);
        loadData();
    }

    private void loadData() {
        new Thread(() -> {
            List<ExamYearEntity> data = LocalDataManager.getInstance().getYearList(type, appType);
            if (data != null && data.size() > 0) {
                // group the entries by year, summing the counts of each year
                final List<ExamYearEntity> list = new ArrayList<>();
                // The list keeps groups in the order each year first appears in data, while the
                // map only finds an existing group. For example, entries (2019, num 3, userNum 1),
                // (2020, 2, 0) and (2019, 4, 2) give a 2019 group with two children, which gains
                // 3+4 in num and 1+2 in userNum, followed by a 2020 group with one child.
                Map<String, ExamYearEntity> map = new HashMap<>();
                for (ExamYearEntity entity : data) {
                    String year = entity.getYear();
                    if (!map.containsKey(year)) {
                        // The parent is a fresh entity holding only the year, the child list and
                        // the accumulated counts; the children keep their own fields unchanged.
                        ExamYearEntity parent = new ExamYearEntity();
                        parent.setYear(entity.getYear());
                        parent.setChildSections(new ArrayList<>());
                        parent.getChildSections().add(entity);
                        parent.setNum(parent.getNum() + entity.getNum());
                        parent.setUserNum(parent.getUserNum() + entity.getUserNum());
                        list.add(parent);
                        map.put(year, parent);
                    } else {
                        ExamYearEntity parent = map.get(year);
                        parent.getChildSections().add(entity);
                        parent.setNum(parent.getNum() + entity.getNum());
                        parent.setUserNum(parent.getUserNum() + entity.getUserNum());
                    }
                }
                runOnUiThread(() -> {
                    stateView6.showContent();
                    if (adapter == null) {
                        // The first non-empty result creates the adapter; later results swap the
                        // group list and notify, keeping the same adapter on the list view.
                        adapter = new ExamYearAdapter(this, list, true);
                        expandableList.setAdapter(adapter);
                    } else {
                        adapter.setYears(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                runOnUiThread(() -> {
                    if (adapter != null) {
                        // Clears old groups before the empty state shows, so years from an earlier
                        // load are not left behind.
                        adapter.setYears(null);
                        adapter.notifyDataSetChanged();
                    }
                    stateView6.showEmpty();
                });
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            // Forwards success to this screen's caller without closing it.
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        // The child is read from the adapter's current groups; the cast relies on ExamYearAdapter
        // returning ExamYearEntity children.
        ExamYearEntity entity = (ExamYearEntity) adapter.getChild(groupPosition, childPosition);
        // Entries with no questions only show a toast.
        if (entity.getNum() <= 0) {
            showToast("该节点下暂无试题");
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("examType", 23);
        bundle.putParcelable("entity", entity);
        openActivityForResult(AnswerCardActivity.class, bundle, 23);
        // Returning false leaves the click unconsumed, so the list view's default handling still
        // runs.
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.left_layout) {
            finish();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        ExamYearEntity entity = (ExamYearEntity) adapter.getGroup(groupPosition);
        // Returning true consumes the click, so a group whose summed count is zero or less is
        // never expanded.
        if (entity.getNum() <= 0) {
            return true;
        }
        // For a different group, the previous one is collapsed and this one expanded and scrolled
        // to the top. The click is consumed so the default toggle cannot undo the expansion.
        if (selectedGroup != groupPosition) {
            //折叠之前展开的项
            expandableList.collapseGroup(selectedGroup);
            //展开被选中的项
            expandableList.expandGroup(groupPosition);
            //记录被选中的项
            selectedGroup = groupPosition;
            //将被选中的项滚动至ListView顶部
            parent.setSelectedGroup(groupPosition);
            return true;
        }
        // Clicking the already selected group falls through to the default toggle, which collapses
        // or re-expands it while selectedGroup stays the same.
        return false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads on return to the foreground, so group sums reflect changes made in the answer
        // card.
        loadData();
    }
}
