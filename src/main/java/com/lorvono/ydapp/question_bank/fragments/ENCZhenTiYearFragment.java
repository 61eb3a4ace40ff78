/*
 * Lists exam years for the given type in a flat list. Tapping a year opens the answer card for
 * that year; in export mode, tapping toggles the year in selectedYears instead. loadData reads the
 * years on a background thread and posts them to the UI thread, where the adapter is created once
 * and given new data on later reloads. The select-all button, the export button and item clicks
 * all edit selectedYears, which is pushed to the adapter before each redraw. Export joins the
 * question ids of the selected years into one comma-separated string for the host activity.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseNewLazyFragment;
import com.lorvono.ydapp.entitys.ExamYearEntity;
import com.lorvono.ydapp.question_bank.MyErrorNoteCollectActivity;
import com.lorvono.ydapp.question_bank.adapters.ZhenTiYearAdapter;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;

import common.app.core.data.local.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

public class ENCZhenTiYearFragment extends BaseNewLazyFragment implements MyErrorNoteCollectActivity.ExportListener {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.select_all_text)
    public TextView selectAllText;
    @BindView(R.id.affirm_export_text)
    public TextView affirmExportText;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;
    @BindView(R.id.stateView)
    public StateView stateView;

    /**
     * Stays null until the first load that returns years; later loads replace its data in place.
     */
    public ZhenTiYearAdapter adapter;
    /**
     * Set in onAttach, where the host context is cast, so the host must be a
     * MyErrorNoteCollectActivity.
     */
    public MyErrorNoteCollectActivity errorNoteActivity;

    // 当前展开的类型
    public String type;
    //是否展开编辑模式
    public boolean editMode = false;
    //全选标志
    public boolean allSelected = false;

    //存储选中的节点Id
    public List<String> selectedYears = new ArrayList<>();

    /**
     * Only the type goes into the arguments, which initView reads back.
     */
    public static ENCZhenTiYearFragment newInstance(String type) {
        ENCZhenTiYearFragment chapterResolutionFragment = new ENCZhenTiYearFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        chapterResolutionFragment.setArguments(bundle);
        return chapterResolutionFragment;
    }

    @Override
    public void initView() {
        type = getArguments().getString("type");
        initStateView(StateView.inject(stateView), false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Draws the divider drawable between year rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclear_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Export mode may already be on before the view exists, because onExportModeChanged only
        // stores the flag while the adapter is null.
        if (editMode) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        loadData();
    }

    private void loadData() {

        new Thread(() -> {
            // Runs off the UI thread; if the fragment has been detached by the time the query
            // returns, nothing is posted.
            List<ExamYearEntity> yearEntities = LocalDataManager.getInstance().getYearList(type, appType);
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (yearEntities != null && yearEntities.size() > 0) {
                // Posts to the UI thread; the first result creates the adapter with the current
                // selectable state and this fragment as its click listener.
                activity.runOnUiThread(() -> {
                    if (adapter == null) {
                        adapter = new ZhenTiYearAdapter(getContext(), yearEntities, true);
                        adapter.setSelectable(editMode);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(this);
                    } else {
                        adapter.setNewData(yearEntities);
                    }
                });
            } else {
                //应该加载缺省页
                activity.runOnUiThread(() -> {
                    // An empty or null result clears any existing rows before the empty state is
                    // shown.
                    if (adapter != null) {
                        adapter.setNewData(null);
                    }
                    stateView.showEmpty();
                });
            }

        }).start();
    }

    @Override
    public void initListener() {
        selectAllText.setOnClickListener(this);
        affirmExportText.setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zhenti_year, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        errorNoteActivity = (MyErrorNoteCollectActivity) context;
        errorNoteActivity.setOnExportListenerList(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.select_all_text:
                if (adapter == null) {
                    return;
                }
                // Toggles between selecting every year in the adapter and clearing the list. The
                // contains check keeps selectedYears free of duplicates, so a later single tap
                // fully removes a year.
                if (allSelected) {
                    //取消全选
                    selectedYears.clear();
                    selectAllText.setText("全选");
                } else {
                    //全选
                    for (ExamYearEntity yearEntity : adapter.getData()) {
                        if (!selectedYears.contains(yearEntity.getYear())) {
                            selectedYears.add(yearEntity.getYear());
                        }
                    }
                    selectAllText.setText("取消全选");
                }
                allSelected = !allSelected;
                adapter.setSelectedYears(selectedYears);
                adapter.notifyDataSetChanged();
                break;
            case R.id.affirm_export_text:
                //只导出题
                if (selectedYears != null && selectedYears.size() > 0) {
                    StringBuffer ids = new StringBuffer();
                    //遍历所有数据
                    List<ExamYearEntity> dataList = adapter.getData();
                    for (ExamYearEntity yearData : dataList) {
                        if (selectedYears.contains(yearData.getYear())) {
                            ids.append(yearData.getQuestionIds() + ",");
                        }
                    }
                    // Nothing is exported when none of the selected years are in the current list.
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

    @Override
    public void onResume() {
        // Skips the first resume, because initView already started a load.
        if (isLoaded) {
            loadData();
        }
        super.onResume();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        //点击了子节点，开启考试流程
        ExamYearEntity yearEntity = this.adapter.getItem(position);
        if (editMode) {
            String year = yearEntity.getYear();
            if (selectedYears.contains(year)) {
                //从列表中删除
                selectedYears.remove(year);
            } else {
                //添加进列表
                selectedYears.add(year);
            }
            // Select-all holds only when every year in the adapter is selected.
            allSelected = true;
            for (ExamYearEntity dataEntity : this.adapter.getData()) {
                if (!selectedYears.contains(dataEntity.getYear())) {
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
            this.adapter.setSelectedYears(selectedYears);
            this.adapter.notifyDataSetChanged();
        } else {
            //开启考试流程
            if (yearEntity.getNum() <= 0) {
                showToast("该节点下暂无试题");
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("examType", 23);
                bundle.putParcelable("entity", yearEntity);
                if (errorNoteActivity != null) {
                    errorNoteActivity.openActivityForResult(AnswerCardActivity.class, bundle, 23);
                } else {
                    openActivityForResult(AnswerCardActivity.class, bundle, 23);
                }
            }
        }
    }

    @Override
    public void onExportModeChanged(boolean isClicked) {
        // Before the adapter exists, only the flag is stored. Leaving export mode hides the bottom
        // bar, clears selectedYears and resets the select-all text.
        editMode = isClicked;
        if (adapter != null) {
            adapter.setSelectable(editMode);
            adapter.notifyDataSetChanged();

            if (editMode) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
                selectedYears.clear();
                selectAllText.setText("全选");
            }
        }
    }
}
