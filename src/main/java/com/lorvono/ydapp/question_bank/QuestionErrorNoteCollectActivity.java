/*
 * Shows the user's error, note or collected questions in an expandable list grouped by subject,
 * and opens an answer card for a chosen section. initData reads the mode and filters from the
 * intent and sets the title. loadData then queries local storage on a background thread, folds the
 * section rows into one group per subject, and hands the groups to the adapter on the UI thread.
 * The click handlers read back from that adapter, and onRestart reloads so the counts stay current
 * after the activity returns from being stopped.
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
import com.lorvono.ydapp.entitys.SubjectSectionEntity;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;

import common.app.core.data.local.LocalDataManager;
import question.adapter.SubjectSectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionErrorNoteCollectActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupCollapseListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.expandableList)
    public ExpandableListView expandableList;
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    /**
     * Mode string from the intent: "error", "note" and "collect" pick the title, and the same
     * value filters the local query.
     */
    public String type;

    /**
     * Group this activity expanded, or -1 once that group collapses; it starts at 0, so the first
     * tap on another group collapses group 0 first.
     */
    public int expandedGroup;

    public SubjectSectionAdapter adapter;

    public StateView stateView4;

    public int selectedGroup, selectedChild; //当前选中组

    public int real = 0;

    /**
     * Both come from the intent, the second under key "isCaseTiKu"; isPolitics reaches the query
     * as 1 or 0.
     */
    public boolean isPolitics = false, isCaseTiku = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_error_note_collect;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        expandableList.setOnGroupCollapseListener(this);
        expandableList.setOnGroupClickListener(this);
        expandableList.setOnChildClickListener(this);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing further is set up: no title, no state view and no load.
        if (bundle == null) return;

        isPolitics = bundle.getBoolean("isPolitics", false);
        isCaseTiku = bundle.getBoolean("isCaseTiKu", false);
        real = bundle.getInt("real", 0);

        type = bundle.getString("type");
        if ("error".equals(type)) {
            title.setText("错题");
        } else if ("note".equals(type)) {
            title.setText("笔记");
        } else if ("collect".equals(type)) {
            title.setText("收藏");
        }
        // The state view must exist before loading, because both result branches of loadData call
        // it.
        stateView4 = StateView.inject(relativeLayout);
        initStateView(stateView4, false);
        loadData();
    }

    private void loadData() {
        new Thread(() -> {
            List<SubjectSectionEntity> parents = LocalDataManager.getInstance().querySubjectSections(appType, type, real, isPolitics ? 1 : 0, isCaseTiku);
            // A null or empty result takes the else branch, which empties any existing adapter and
            // shows the empty state.
            if (parents != null && parents.size() > 0) {
                List<SubjectSectionEntity> entityList = new ArrayList<>();
                Map<Long, SubjectSectionEntity> map = new HashMap<>();
                // Groups rows by subject id in first-seen order: entityList keeps the order and
                // map finds an existing group. Rows (subject 5, num 3), (5, num 2), (7, num 4)
                // give group 5 with two children and num 5, then group 7 with one child and num 4;
                // userNum sums the same way.
                for (SubjectSectionEntity entity : parents) {
                    Long id = entity.getSubjectId();
                    if (!map.containsKey(id)) {
                        SubjectSectionEntity subjectEntity = new SubjectSectionEntity();
                        subjectEntity.setSubjectId(entity.getSubjectId());
                        subjectEntity.setSubjectName(entity.getSubjectName());
                        subjectEntity.setChildSections(new ArrayList<>());
                        subjectEntity.getChildSections().add(entity);
                        // 统计数量
                        subjectEntity.setNum(subjectEntity.getNum() + entity.getNum());
                        subjectEntity.setUserNum(subjectEntity.getUserNum() + entity.getUserNum());

                        entityList.add(subjectEntity);
                        map.put(id, subjectEntity);
                    } else {
                        SubjectSectionEntity subjectEntity = map.get(id);
                        subjectEntity.getChildSections().add(entity);
                        // 统计数量
                        subjectEntity.setNum(subjectEntity.getNum() + entity.getNum());
                        subjectEntity.setUserNum(subjectEntity.getUserNum() + entity.getUserNum());
                    }
                }
                // Adapter and views may only be touched on the UI thread, so the built list is
                // posted back.
                runOnUiThread(() -> {
                    stateView4.showContent();
                    // The first load creates the adapter; reloads from onRestart reuse it and swap
                    // in the new data.
                    if (adapter == null) {
                        adapter = new SubjectSectionAdapter(this, entityList, null);
                        expandableList.setAdapter(adapter);
                    } else {
                        adapter.setSections(entityList);
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                runOnUiThread(() -> {
                    if (adapter != null) {
                        adapter.setSections(null);
                        adapter.notifyDataSetChanged();
                    }
                    stateView4.showEmpty();
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        selectedGroup = groupPosition;
        SubjectSectionEntity parentEntity = (SubjectSectionEntity) adapter.getGroup(groupPosition);
        // A group whose total is 0 or less swallows the click and never expands.
        if (parentEntity.getNum() <= 0) return true;
        // Returning true stops the list from toggling the group again after the manual expand.
        // Tapping the already expanded group returns false, so the list collapses it by default
        // and onGroupCollapse records that.
        if (expandedGroup != groupPosition) {
            expandableList.collapseGroup(expandedGroup);
            expandableList.expandGroup(groupPosition);
            expandedGroup = groupPosition;
            parent.setSelectedGroup(groupPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Resets the tracker only when the tracked group closes.
        if (expandedGroup == groupPosition) expandedGroup = -1;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        selectedGroup = groupPosition;//设置当前选中的group
        selectedChild = childPosition;//设置当前选中的child
        SubjectSectionEntity entity = (SubjectSectionEntity) adapter.getChild(groupPosition, childPosition);
        // A section without questions shows a toast instead of opening the answer card.
        if (entity.getNum() <= 0) {
            showToast("该节点下暂无试题");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("examType", 22);
            bundle.putParcelable("entity", entity);
            openActivityForResult(AnswerCardActivity.class, bundle, 22);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes an OK result from the answer card, request code 22, on to this activity's caller
        // without finishing.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads when the activity returns to the foreground, so counts changed in the answer
        // card appear.
        loadData();
    }
}
