/*
 * Shows question sections from local storage, grouped under their subjects in an expandable list.
 * Tapping a section opens the answer card; in export mode, tapping picks sections instead, and
 * their question ids are handed to the host activity. loadData queries on a background thread,
 * folds the flat section rows into one group entity per subject id, and posts the result to the UI
 * thread, where the adapter is built once and updated on later reloads. Header clicks, child
 * clicks, subject checkbox clicks and the select-all button all edit the shared selectedSubjectIds
 * and selectedQuestionIds lists, then push both to the adapter and redraw.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseNewLazyFragment;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;
import com.lorvono.ydapp.question_bank.MyErrorNoteCollectActivity;
import com.lorvono.ydapp.question_bank.adapters.ZhenTiExpandableAdapter;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;

import common.app.core.data.local.LocalDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's header, child and checkbox callbacks and the host's export listener, so
 * all of these call straight into this fragment.
 */
public class ENCZhenTiOrderFragment extends BaseNewLazyFragment implements GroupedRecyclerViewAdapter.OnHeaderClickListener, GroupedRecyclerViewAdapter.OnChildClickListener, MyErrorNoteCollectActivity.ExportListener, ZhenTiExpandableAdapter.SelectImageListener {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.stateView)
    public StateView stateView;
    @BindView(R.id.select_all_text)
    public TextView selectAllText;
    @BindView(R.id.affirm_export_text)
    public TextView affirmExportText;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;

    /**
     * Set by the click handlers to the last tapped group and child index before the sections are
     * looked up.
     */
    public int groupPosition;
    public int childPosition;
    /**
     * Read from the arguments in initView; when it is 1, answer card sessions opened from here
     * carry isUnOrder set to true.
     */
    public int position;
    /**
     * Stays null until the first load that returns rows; after that it is kept and refreshed in
     * place on every reload.
     */
    public ZhenTiExpandableAdapter adapter;
    // 当前展开的类型
    public String type;
    //展开节点的id 导出时不予处理
    public List<Long> expandedSubjectIds = new ArrayList<>();
    /**
     * Set in onAttach from the host context, which must be a MyErrorNoteCollectActivity or the
     * cast there fails.
     */
    public MyErrorNoteCollectActivity errorNoteActivity;
    //是否展开编辑模式
    public boolean editMode = false;
    //全选标志
    public boolean allSelected = false;

    //存储选中的节点Id
    public List<Long> selectedSubjectIds = new ArrayList<>();
    //记录选中的题节点Id
    public List<Long> selectedQuestionIds = new ArrayList<>();

    /**
     * Stores position and type in the arguments bundle, which initView reads back, so instances
     * need to be created through this method.
     */
    public static ENCZhenTiOrderFragment newInstance(int position, String type) {
        ENCZhenTiOrderFragment chapterResolutionFragment = new ENCZhenTiOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("type", type);
        chapterResolutionFragment.setArguments(bundle);
        return chapterResolutionFragment;
    }

    @Override
    public void initView() {
        // getArguments is assumed non-null here, which holds when the fragment comes from
        // newInstance.
        position = getArguments().getInt("position");
        type = getArguments().getString("type");
        initStateView(stateView, false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The host may switch on export mode before the view exists; onExportModeChanged then only
        // stores the flag, so the bottom bar is shown here instead.
        if (editMode) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        loadData();
    }

    private void loadData() {
        new Thread(() -> {
            // Runs on a plain background thread, and each result is posted back through the host
            // activity; nothing is posted if the fragment is detached when the query finishes.
            List<SubjectSectionEntity> subjectSectionEntities = LocalDataManager.getInstance().querySubjectSections(appType, type, 0, 0, false);
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (subjectSectionEntities != null && subjectSectionEntities.size() > 0) {
                // entities keeps subjects in the order they first appear in the query result;
                // dataMap is only a lookup from subject id to its group entity.
                List<SubjectSectionEntity> entities = new ArrayList<>();
                //先组装数据
                Map<Long, SubjectSectionEntity> dataMap = new HashMap<>();
                Long subjectId;
                // Each row becomes a child of the group for its subject id, and its num and
                // userNum are added to the group's totals. For example, rows for subject 5 with
                // num 3 and 2 and one row for subject 7 with num 4 give two groups in that order:
                // subject 5 with two children and its num raised by 5, and subject 7 with one
                // child and its num raised by 4.
                for (SubjectSectionEntity subjectSection : subjectSectionEntities) {
                    subjectId = subjectSection.getSubjectId();
                    if (!dataMap.containsKey(subjectId)) {
                        SubjectSectionEntity subjectEntity = new SubjectSectionEntity();
                        subjectEntity.setSubjectId(subjectSection.getSubjectId());
                        subjectEntity.setSubjectName(subjectSection.getSubjectName());
                        subjectEntity.setChildSections(new ArrayList<>());
                        subjectEntity.getChildSections().add(subjectSection);
                        subjectEntity.setNum(subjectEntity.getNum() + subjectSection.getNum());
                        subjectEntity.setUserNum(subjectEntity.getUserNum() + subjectSection.getUserNum());
                        entities.add(subjectEntity);
                        dataMap.put(subjectId, subjectEntity);
                    } else {
                        SubjectSectionEntity subjectSectionEntity = dataMap.get(subjectId);
                        subjectSectionEntity.getChildSections().add(subjectSection);
                        subjectSectionEntity.setNum(subjectSectionEntity.getNum() + subjectSection.getNum());
                        subjectSectionEntity.setUserNum(subjectSectionEntity.getUserNum() + subjectSection.getUserNum());
                    }
                }
                // Adapter and view work must happen on the UI thread, so the grouped list is
                // handed over through the host activity.
                activity.runOnUiThread(() -> {
                    // entities.get(0) cannot fail here because a non-empty query result always
                    // yields at least one group, and the first subject's id is recorded as
                    // expanded.
                    if (adapter == null) {
                        adapter = new ZhenTiExpandableAdapter(getContext(), entities);
                        expandedSubjectIds.add(entities.get(0).getSubjectId());
                        adapter.setExpandedSubjectIds(expandedSubjectIds);
                        adapter.setSelectable(editMode);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnHeaderClickListener(this);
                        adapter.setOnChildClickListener(this);
                        adapter.setSelectImageListener(this);
                    } else {
                        // Later reloads only swap the sections; the expanded and selected id lists
                        // keep whatever ids they already held.
                        adapter.setSections(entities);
                        adapter.notifyDataChanged();
                    }
                });
            } else {
                //应该加载缺省页
                activity.runOnUiThread(() -> {
                    // An empty or null query result clears any existing adapter data before the
                    // empty state is shown.
                    if (adapter != null) {
                        adapter.setSections(null);
                        adapter.notifyDataSetChanged();
                    }
                    stateView.showEmpty();
                });
            }

        }).start();
    }

    @Override
    public void initListener() {
        // Both buttons route to onClick, which tells them apart by view id.
        selectAllText.setOnClickListener(this);
        affirmExportText.setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout has to contain every id bound in the view binding, or binding fails.
        return inflater.inflate(R.layout.fragment_question_child, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        errorNoteActivity = (MyErrorNoteCollectActivity) context;
        // Registers with the host so that its export mode toggle reaches onExportModeChanged.
        errorNoteActivity.setOnExportListenerList(this);
    }

    @Override
    public void onResume() {
        // The first load already ran from initView. Later resumes reload, for example to pick up
        // progress made in the answer card.
        if (isLoaded) {
            loadData();
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Toggles between selecting every subject and section in the adapter and clearing both
            // lists. The contains checks keep the lists free of duplicates; List.remove(Object)
            // drops only the first match, so a duplicate would leave an item still selected after
            // a single tap.
            case R.id.select_all_text:
                if (adapter == null) {
                    return;
                }
                if (allSelected) {
                    //取消全选
                    selectedSubjectIds.clear();
                    selectedQuestionIds.clear();
                    selectAllText.setText("全选");
                } else {
                    //全选
                    for (SubjectSectionEntity subjectSection : adapter.getSections()) {
                        if (!selectedSubjectIds.contains(subjectSection.getSubjectId())) {
                            selectedSubjectIds.add(subjectSection.getSubjectId());
                        }
                        List<SubjectSectionEntity> chapterEntityList = subjectSection.getChildSections();
                        for (SubjectSectionEntity chapterEntity : chapterEntityList) {
                            if (!selectedQuestionIds.contains(chapterEntity.getId())) {
                                selectedQuestionIds.add(chapterEntity.getId());
                            }
                        }
                    }
                    selectAllText.setText("取消全选");
                }
                // The flag is flipped after either branch, so the next press does the opposite.
                allSelected = !allSelected;
                adapter.setSelectedSubjectIds(selectedSubjectIds);
                adapter.setSelectedChildIds(selectedQuestionIds);
                adapter.notifyDataSetChanged();
                break;
            case R.id.affirm_export_text:
                //只导出题
                if (selectedQuestionIds != null && selectedQuestionIds.size() > 0) {
                    StringBuffer ids = new StringBuffer();
                    //遍历所有数据
                    List<SubjectSectionEntity> dataList = adapter.getSections();
                    // Walks the adapter's current sections in display order, so ids come out in
                    // list order rather than selection order, and selected ids that are no longer
                    // in the list are ignored.
                    for (SubjectSectionEntity subjectEntity : dataList) {
                        List<SubjectSectionEntity> chapterEntityList = subjectEntity.getChildSections();
                        for (SubjectSectionEntity chapterEntity : chapterEntityList) {
                            //将章节的试题id添加进列表
                            if (selectedQuestionIds.contains(chapterEntity.getId())) {
                                // Each selected section adds its question id string plus a comma.
                                // For example, sections with "1,2" and "3" build "1,2,3,", and the
                                // trailing comma is removed below to give "1,2,3".
                                ids.append(chapterEntity.getQuestionIds() + ",");
                            }
                        }
                    }
                    // The buffer is empty only when none of the selected ids match a current
                    // section; in that case nothing is exported and no toast is shown.
                    if (ids.length() > 0 && ids.toString().contains(",")) {
                        //开启导出流程
                        String realIds = ids.deleteCharAt(ids.length() - 1).toString();
                        errorNoteActivity.exportErrorNotes(realIds);
                    }
                } else {
                    showToast("请选择要导出的数据");
                    return;
                }
                break;
        }
    }

    /**
     * The adapter parameter hides the field, so the field is reached through this.adapter. Groups
     * whose num is 0 or less neither expand nor collapse.
     */
    @Override
    public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int childPositionGroup) {
        //点击了头部，折叠或者展开当前项
        groupPosition = childPositionGroup;
        SubjectSectionEntity subjectSection = (SubjectSectionEntity) this.adapter.getGroupSection(groupPosition);
        Long subjectId = subjectSection.getSubjectId();
        if (subjectSection.getNum() <= 0) {
            //该节点下无试题
            return;
        }
        if (this.adapter.isGroupExpanded(groupPosition)) {
            this.adapter.collapseGroup(groupPosition);
            // subjectId is a Long, so remove takes the object overload and removes by value, not
            // by index.
            if (this.expandedSubjectIds.contains(subjectId)) {
                this.expandedSubjectIds.remove(subjectId);
            }
        } else {
            this.adapter.expandGroup(groupPosition);
            if (!this.expandedSubjectIds.contains(subjectId)) {
                this.expandedSubjectIds.add(subjectId);
            }
        }
    }

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter gAdapter, BaseViewHolder holder, int childPositionGroup, int childPositionChild) {
        groupPosition = childPositionGroup;
        childPosition = childPositionChild;
        //点击了子节点，开启考试流程
        SubjectSectionEntity childSection = (SubjectSectionEntity) adapter.getChildSection(groupPosition, childPosition);
        // In export mode a tap toggles the section, then recomputes its subject's checkbox. The
        // subject counts as selected only when every child section is selected. For example, with
        // sections A and B, selecting only A leaves the subject unselected, and selecting B too
        // adds it.
        if (editMode) {
            if (selectedQuestionIds.contains(childSection.getId())) {
                //从列表中删除
                selectedQuestionIds.remove(childSection.getId());
            } else {
                //添加进列表
                selectedQuestionIds.add(childSection.getId());
            }
            SubjectSectionEntity subjectEntity = (SubjectSectionEntity) adapter.getGroupSection(groupPosition);
            boolean subjectSelected = true;
            for (SubjectSectionEntity chapterEntity : subjectEntity.getChildSections()) {
                if (!selectedQuestionIds.contains(chapterEntity.getId())) {
                    subjectSelected = false;
                    break;
                }
            }
            if (subjectSelected) {
                //全选了本科目
                if (!selectedSubjectIds.contains(childSection.getSubjectId())) {
                    selectedSubjectIds.add(childSection.getSubjectId());
                }
            } else {
                //未全选本科目
                if (selectedSubjectIds.contains(childSection.getSubjectId())) {
                    selectedSubjectIds.remove(childSection.getSubjectId());
                }
            }
            // 选中判断是否是全选如果是全选，修改状态
            allSelected = true;
            for (SubjectSectionEntity subject : adapter.getSections()) {
                if (!selectedSubjectIds.contains(subject.getSubjectId())) {
                    allSelected = false;
                    break;
                }
            }
            if (allSelected) {
                //全选了所有数据
                selectAllText.setText("取消全选");
            } else {
                selectAllText.setText("全选");
            }
            adapter.setSelectedSubjectIds(selectedSubjectIds);
            adapter.setSelectedChildIds(selectedQuestionIds);
            adapter.notifyDataSetChanged();
        } else {
            //开启考试流程
            if (childSection.getNum() <= 0) {
                showToast("该节点下暂无试题");
            } else {
                Bundle bundle = new Bundle();
                // examType 22 is used with request code 22 for this flow. The launch goes through
                // the host activity when one is attached and falls back to the fragment otherwise.
                bundle.putInt("examType", 22);
                if (position == 1) {
                    bundle.putBoolean("isUnOrder", true);
                }
                bundle.putParcelable("entity", childSection);
                if (errorNoteActivity != null) {
                    errorNoteActivity.openActivityForResult(AnswerCardActivity.class, bundle, 22);
                } else {
                    openActivityForResult(AnswerCardActivity.class, bundle, 22);
                }
            }
        }
    }

    @Override
    public void onExportModeChanged(boolean isClicked) {
        // Before the adapter exists, only editMode is stored; initView and loadData apply it
        // later. Leaving export mode clears both selection lists and resets the button text.
        editMode = isClicked;
        // Before the adapter exists, only editMode is stored. initView and loadData apply it
        // later.
        if (adapter != null) {
            adapter.setSelectable(editMode);
            adapter.notifyDataSetChanged();
            if (editMode) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
                selectedSubjectIds.clear();
                selectedQuestionIds.clear();
                selectAllText.setText("全选");
            }
        }
    }


    @Override
    public void onSelectImageClick(int position, SubjectSectionEntity subjectEntity) {
        boolean selected;
        if (selectedSubjectIds.contains(subjectEntity.getSubjectId())) {
            //从列表中删除
            selectedSubjectIds.remove(subjectEntity.getSubjectId());
            selected = false;
        } else {
            //添加进列表
            selectedSubjectIds.add(subjectEntity.getSubjectId());
            selected = true;
        }
        List<SubjectSectionEntity> chapterEntityList = subjectEntity.getChildSections();
        if (chapterEntityList != null && chapterEntityList.size() > 0) {
            for (SubjectSectionEntity chapterEntity : chapterEntityList) {
                if (selected) {
                    if (!selectedQuestionIds.contains(chapterEntity.getId())) {
                        selectedQuestionIds.add(chapterEntity.getId());
                    }
                } else {
                    if (selectedQuestionIds.contains(chapterEntity.getId())) {
                        selectedQuestionIds.remove(chapterEntity.getId());
                    }
                }
            }
        }
        adapter.setSelectedSubjectIds(selectedSubjectIds);
        adapter.setSelectedChildIds(selectedQuestionIds);
        adapter.notifyDataSetChanged();
        // 选中判断是否是全选如果是全选，修改状态
        allSelected = true;
        for (SubjectSectionEntity subject : adapter.getSections()) {
            if (!selectedSubjectIds.contains(subject.getSubjectId())) {
                allSelected = false;
                break;
            }
        }
        if (allSelected) {
            //全选了所有数据
            selectAllText.setText("取消全选");
        } else {
            selectAllText.setText("全选");
        }
    }
}
