/*
 * Lists the saved recite points in one tab per subject, rebuilt from local storage each time the
 * page resumes. onResume groups the stored entities by subject name into an insertion-ordered map
 * and recreates the tabs from its keys. Selecting a tab loads that subject's list into the shared
 * adapter and refills sectionIdList with the ids of its entries whose count is positive. A row
 * click then opens ReciteChildActivity flagged as a collect view, passing the tapped section and
 * that id list.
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
 * 快速背诵收藏页
 */
public class ReciteCollectFragment extends BaseFragment {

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
     * Holds the string ids of the current tab's entries whose count is above zero. It is created
     * as an ArrayList, so the cast when it is put into the bundle holds.
     */
    public List<String> sectionIdList;


    @Override
    public void initView() {
        sectionIdList = new ArrayList<>();
        // A LinkedHashMap keeps subjects in the order they first appear in the stored list, and
        // that becomes the tab order.
        subjectPointMap = new LinkedHashMap<>();
        // The TabLayout's first child is the strip that holds the tab views, so dividers set on it
        // are drawn between tabs.
        LinearLayout linearlayout = (LinearLayout) tabLayout.getChildAt(0);
        // 设置分割线的样式
        linearlayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearlayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable
                .tab_divider_bg));
        // The fragment itself, through its base class, receives tab selection, so onTabSelected
        // below drives the list.
        tabLayout.addOnTabSelectedListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager
                .VERTICAL, false));
        stateView = StateView.inject(recyclerView);
        initStateView(stateView, false);
    }

    @Override
    public void initData() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReciteEntity reciteEntity = pointAdapter.getItem(position);

                // Entries with a count of zero or less only show a toast and do not open the child
                // page.
                if (reciteEntity.getNum() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCollect", true);
                    bundle.putString("subjectName", reciteEntity.getSubjectName());
                    bundle.putString("sectionId", reciteEntity.getId() + "");
                    // This is the list that onTabSelected refills, so it holds the ids of the tab
                    // showing when the row is tapped.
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
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recite, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so changes to the stored collect list show up when the page
        // becomes visible again.
        List<ReciteEntity> points = LocalDataManager.getInstance().getCollectReciteList();
        if (points != null && points.size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            stateView.showContent();
            // Clearing first stops entities from an earlier resume from being grouped twice.
            subjectPointMap.clear();

            String subjectName;
            for (ReciteEntity reciteEntity : points) {
                subjectName = StringUtils.nullToEmpty(reciteEntity.getSubjectName());
                // Entities with a null subject name are grouped under the empty string.
                if (subjectPointMap.containsKey(subjectName)) {
                    subjectPointMap.get(subjectName).add(reciteEntity);
                } else {
                    List<ReciteEntity> value = new ArrayList<>();
                    value.add(reciteEntity);

                    subjectPointMap.put(subjectName, value);
                }
            }

            // 按科目重新分组后，重置选项卡
            tabLayout.removeAllTabs();
            // Adding the first tab to the now empty TabLayout selects it, which calls
            // onTabSelected and loads that subject's list.
            String key = null;
            for (Map.Entry<String, List<ReciteEntity>> entryMap : subjectPointMap.entrySet()) {
                key = entryMap.getKey();
                tabLayout.addTab(tabLayout.newTab().setText(key));
            }

        } else {
            // With nothing stored, the tab bar is hidden and the empty state is shown.
            tabLayout.setVisibility(View.GONE);
            stateView.showEmpty();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        int position = tab.getPosition();

        CharSequence title = tabLayout.getTabAt(position).getText();
        // The lookup relies on the tab text equalling the subject key it was created from in
        // onResume.
        List<ReciteEntity> points = subjectPointMap.get(title);
        sectionIdList.clear();

        if (points == null || points.size() <= 0) {
            stateView.showEmpty();

            return;
        }

        stateView.showContent();

        // The adapter is created on the first selection and reused afterwards, with the list
        // scrolled back to the top for each new subject.
        if (pointAdapter == null) {
            pointAdapter = new RecitePointAdapter(getContext(), points);
            recyclerView.setAdapter(pointAdapter);
        } else {
            pointAdapter.setNewData(points);
            recyclerView.scrollToPosition(0);
        }

        for (ReciteEntity reciteEntity : points) {
            if (reciteEntity.getNum() > 0) {
                sectionIdList.add(reciteEntity.getId() + "");
            }
        }

    }
}
