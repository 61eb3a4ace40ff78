/*
 * Shows a mind map's catalog as collapsible groups built from the "mapEntity" extra. The group
 * holding the "entity" extra is opened and scrolled to. A tapped child is turned into a flat index
 * across all groups and returned as the "position" result with RESULT_OK. expandedGroups is shared
 * with the adapter through setSelectedGroups, and header taps keep it holding at most one group
 * name. Group order follows the map's iteration order, and onChildClick depends on that same order
 * when it sums group sizes.
 */
package com.lorvono.ydapp.question_bank.mindimage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.MindImageEntity;
import com.lorvono.ydapp.entitys.MindMap;
import com.lorvono.ydapp.question_bank.mindimage.adapters.MindCatalogAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 思维导图目录页
 */
public class MindImageCataLogActivity extends BaseActivity implements GroupedRecyclerViewAdapter.OnHeaderClickListener, GroupedRecyclerViewAdapter.OnChildClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Index into groupNames of the entity's group; it stays -1 when no group matches.
     */
    public int selectedGroup = -1;
    public List<String> expandedGroups = new ArrayList<>();
    public Map<String, List<MindImageEntity>> groupedEntities;
    public List<String> groupNames;
    public MindCatalogAdapter catalogAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_book_catalog;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        groupNames = new ArrayList<>();
        title.setText(getResources().getString(R.string.catalog));
        // With no extras the screen stays empty: no layout manager and no adapter are set.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        MindMap mindMap = bundle.getParcelable("mapEntity");
        MindImageEntity entity = bundle.getParcelable("entity");
        if (mindMap != null) {
            groupedEntities = mindMap.getMap();
            if (groupedEntities != null && groupedEntities.size() > 0) {
                // groupNames takes the map's own key order, which fixes the on-screen group order
                // and the flat index math.
                for (Map.Entry<String, List<MindImageEntity>> entry : groupedEntities.entrySet()) {
                    groupNames.add(entry.getKey());
                }
                catalogAdapter = new MindCatalogAdapter(this, groupedEntities, groupNames);
                catalogAdapter.setSelectedEntity(entity);
                catalogAdapter.setSelectedGroups(expandedGroups);
                recyclerView.setAdapter(catalogAdapter);
                catalogAdapter.setOnHeaderClickListener(this);
                catalogAdapter.setOnChildClickListener(this);
                // The current entity's group is opened and scrolled to only when its parent name
                // is one of the map's keys.
                if (entity != null && groupNames.contains(entity.getParentName())) {
                    selectedGroup = groupNames.indexOf(entity.getParentName());
                    catalogAdapter.selectGroup(selectedGroup);
                    recyclerView.scrollToPosition(selectedGroup);
                    List<MindImageEntity> list = groupedEntities.get(entity.getParentName());
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getId().equals(entity.getId())) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
        String groupName = groupNames.get(groupPosition);
        // Tapping the open group closes it and drops its name from the list. Tapping another group
        // clears the list, opens that group and records only its name.
        if (catalogAdapter.isGroupSelected(groupPosition)) {
            catalogAdapter.deselectGroup(groupPosition);
            if (expandedGroups.contains(groupName)) {
                expandedGroups.remove(groupName);
            }
        } else {
            expandedGroups.clear();
            recyclerView.scrollToPosition(groupPosition);
            catalogAdapter.selectGroup(groupPosition);
            if (!expandedGroups.contains(groupName)) {
                expandedGroups.add(groupName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId != R.id.left_layout) {
            return;
        }
        // The back arrow finishes without setting a result.
        finish();
    }

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        int position = -1;
        // Position starts at -1, then adds the sizes of all groups before the tapped one, then
        // childPosition + 1. For example, with groups of sizes 3 and 4, a tap on group 1, child 2
        // gives -1 + 3 + 3 = 5, the sixth entry overall.
        for (int i = 0; i < groupPosition; i++) {
            position += groupedEntities.get(groupNames.get(i)).size();
        }
        position += childPosition + 1;
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
