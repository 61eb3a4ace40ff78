/*
 * Lists recite points from local storage in one tab per subject. Unlike the collect page, the
 * grouping happens once in initView, not on every resume. Selecting a tab loads that subject into
 * a shared RecitePointAdapter and refills sectionIdList with the ids of entries whose count is
 * positive. A row click opens ReciteChildActivity with the subject, the tapped section id and that
 * list.
 */
package com.lorvono.ydapp.question_bank.testrecite.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.ydapp.entitys.ReciteEntity;
import com.lorvono.ydapp.question_bank.testrecite.ReciteChildActivity;
import com.lorvono.ydapp.question_bank.testrecite.adapters.RecitePointAdapter;

import util.StringUtils;
import common.app.core.data.local.LocalDataManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速背诵页
 */
public class ReciteFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * 加载页面
     */
    public StateView stateView;

    public RecitePointAdapter pointAdapter;

    /**
     * 科目考点map
     */
    public Map<String, List<ReciteEntity>> subjectPointMap;

    /**
     * Holds the string ids of the current tab's entries with a count above zero, passed to the
     * child page. It is an ArrayList, so the cast in the click handler holds.
     */
    public List<String> sectionIdList;

    @Override
    public void initView() {
        sectionIdList = new ArrayList<>();
        // The insertion order of the LinkedHashMap fixes the tab order to the order in which
        // subjects first appear in the stored list.
        subjectPointMap = new LinkedHashMap<>();
        // Dividers go on the TabLayout's first child, the strip of tab views, so they fall between
        // each pair of tabs.
        LinearLayout linearlayout = (LinearLayout) tabLayout.getChildAt(0);
        // 设置分割线的样式
        linearlayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearlayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable
                .tab_divider_bg));
        tabLayout.addOnTabSelectedListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager
                .VERTICAL, false));
        stateView = StateView.inject(recyclerView);
        initStateView(stateView, false);

        String subjectName;
        // Read once per view creation, so changes to the stored list only show when the view is
        // built again.
        List<ReciteEntity> points = LocalDataManager.getInstance().getReciteList();
        if (points != null && points.size() > 0) {
            for (ReciteEntity reciteEntity1 : points) {
                // Null subject names are grouped under the empty string.
                subjectName = StringUtils.nullToEmpty(reciteEntity1.getSubjectName());
                if (subjectPointMap.containsKey(subjectName)) {
                    subjectPointMap.get(subjectName).add(reciteEntity1);
                } else {
                    List<ReciteEntity> value = new ArrayList<>();
                    value.add(reciteEntity1);

                    subjectPointMap.put(subjectName, value);
                }
            }
        } else {
            // An empty store hides the tabs and shows the empty state. The map stays empty, so the
            // loop below adds no tabs.
            tabLayout.setVisibility(View.GONE);
            stateView.showEmpty();
        }

        // The listener is already registered, so adding the first tab to the empty TabLayout
        // selects it and calls onTabSelected, which fills the list.
        String key = null;
        for (Map.Entry<String, List<ReciteEntity>> entryMap : subjectPointMap.entrySet()) {
            key = entryMap.getKey();
            tabLayout.addTab(tabLayout.newTab().setText(key));
        }

    }

    @Override
    public void initData() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReciteEntity reciteEntity = pointAdapter.getItem(position);

                // Entries with a count of zero or less only show a toast.
                if (reciteEntity.getNum() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("subjectName", reciteEntity.getSubjectName());
                    bundle.putString("sectionId", reciteEntity.getId() + "");
                    bundle.putStringArrayList("sectionIdList", (ArrayList<String>)
                            sectionIdList);
                    openActivity(ReciteChildActivity.class, bundle);
                } else {
                    showToast("暂无考点");
                }

            }
        });

    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        int position = tab.getPosition();

        CharSequence title = tabLayout.getTabAt(position).getText();
        // Looks up by the tab's text, which must equal the subject key the tab was made from.
        List<ReciteEntity> points = subjectPointMap.get(title);
        sectionIdList.clear();

        if (points == null || points.size() <= 0) {
            stateView.showEmpty();

            return;
        }

        stateView.showContent();

        // The adapter is made on the first selection. Later selections swap its data and scroll
        // back to the top.
        if (pointAdapter == null) {
            pointAdapter = new RecitePointAdapter(getContext(), points);
            recyclerView.setAdapter(pointAdapter);
        } else {
            pointAdapter.setNewData(points);
            recyclerView.scrollToPosition(0);
        }

        // Runs only after the empty check, so a tab without entries leaves the id list cleared.
        for (ReciteEntity reciteEntity : points) {
            if (reciteEntity.getNum() > 0) {
                sectionIdList.add(reciteEntity.getId() + "");
            }
        }

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recite, container, false);
    }

}
