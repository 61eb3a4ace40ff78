/*
 * Lists the user's collected mind entries, with one tab per subject name. Each time the fragment
 * resumes, it reloads the collection from LocalDataManager, regroups the entries by parent name
 * and rebuilds the tabs. Selecting a tab fills the list and records the ids of that tab's entries
 * that have content. Tapping an entry with content opens MindImagesChildActivity, marked as a
 * collection view, and passes those ids. The map and id list created in initView are reused by
 * onResume and onTabSelected.
 */
package com.lorvono.ydapp.question_bank.mindimages;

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
import com.lorvono.ydapp.entitys.MindEntity;
import com.lorvono.ydapp.question_bank.mindimages.adapters.MindImagesAdapter;

import util.StringUtils;
import common.app.core.data.local.LocalDataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MindImageCollectFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * The keys are subject names. LinkedHashMap keeps the order in which each name first appears,
     * so the tabs follow the data order.
     */
    public Map<String, List<MindEntity>> groupedEntities;
    public MindImagesAdapter adapter;
    /**
     * Ids of the current tab's entries whose num is above 0. This is the list handed to the child
     * screen.
     */
    public List<String> selectedIds;
    public StateView stateView12;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mind_image, container, false);
    }

    @Override
    public void initView() {

        selectedIds = new ArrayList<>();
        groupedEntities = new LinkedHashMap<>();

        // 设置分割线
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tab_divider_bg));

        // Registered here, before onResume adds any tabs, so that selecting the first tab reaches
        // onTabSelected.
        tabLayout.addOnTabSelectedListener(MindImageCollectFragment.this);

        // recyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // 设置展位图
        stateView12 = StateView.inject(recyclerView);
        initStateView(stateView12, false);

    }

    @Override
    public void initData() {

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Uses the fragment's adapter field, not the callback parameter of the same name.
                // The position indexes the current tab's list.
                MindEntity entity = MindImageCollectFragment.this.adapter.getItem(position);

                // An entry whose num is 0 only shows a toast.
                if (entity.getNum() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCollect", true);
                    bundle.putString("subjectName", entity.getParentName());
                    bundle.putString("sectionId", entity.getId() + "");
                    // The cast holds because initView creates selectedIds as an ArrayList. The
                    // bundle carries the current tab's ids.
                    bundle.putStringArrayList("sectionIdList", (ArrayList<String>) selectedIds);
                    openActivity(MindImagesChildActivity.class, bundle);
                } else {
                    showToast("暂无考点");
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up changes made to the collection elsewhere.
        List<MindEntity> entities = LocalDataManager.getInstance().getCollectMindList();

        if (entities != null && entities.size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            stateView12.showContent();
        } else {
            tabLayout.setVisibility(View.GONE);
            stateView12.showEmpty();
            // Returning here hides the tabs but leaves the earlier groups and tabs in place.
            return;
        }

        // Clearing first keeps entries that are no longer collected out of the new groups.
        groupedEntities.clear();
        // 科目名称分组
        for (MindEntity entity : entities) {
            // For example, entries whose parents are A, B, A become {A: [first, third], B:
            // [second]}, which gives tabs A then B.
            String name = StringUtils.safeString(entity.getParentName());
            if (groupedEntities.containsKey(name)) {
                groupedEntities.get(name).add(entity);

            } else {
                List<MindEntity> list = new ArrayList<>();
                list.add(entity);
                groupedEntities.put(name, list);
            }
        }

        // Clears the old tabs before adding new ones. The first tab added becomes selected, which
        // fires onTabSelected and fills the list.
        tabLayout.removeAllTabs();

        // tab
        Iterator iter = groupedEntities.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            tabLayout.addTab(tabLayout.newTab().setText(key));
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);

        int currentPosition = tab.getPosition();
        // The group is found by the tab's text, which was set from the map key.
        CharSequence currentTitle = tabLayout.getTabAt(currentPosition).getText();
        List<MindEntity> list = groupedEntities.get(currentTitle);

        // Cleared on every tab change, so it only ever holds ids from the current tab.
        selectedIds.clear();
        if (list != null && list.size() > 0) {
            stateView12.showContent();
            // The adapter is created once. Later tabs swap in their data and scroll back to the
            // top.
            if (adapter == null) {
                adapter = new MindImagesAdapter(getContext(), list);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(list);
                recyclerView.scrollToPosition(0);
            }

            // For example, entries with ids 7, 8 and 9 and nums 3, 0 and 5 give selectedIds ["7",
            // "9"].
            for (MindEntity entity : list) {
                if (entity.getNum() > 0) {
                    selectedIds.add(entity.getId() + "");
                }
            }

        } else {
            stateView12.showEmpty();
        }

    }

}
