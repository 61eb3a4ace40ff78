/*
 * Lists the mind-map favourites stored locally under the "id" extra, grouped by parent name. A
 * tapped entry opens the content screen with the whole list and that entry's index. loadCollection
 * rebuilds the groups from LocalDataManager when the screen starts and on every onRestart, so
 * changes made on the content screen show up on return. The back button, the back arrow and the
 * empty-collection case all end in finishWithResult, which hands the caller the ids still
 * collected.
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
import com.lorvono.ydapp.question_bank.mindimage.adapters.MindCatalogAdapter;

import common.app.core.data.local.LocalDataManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 思维导图收藏页
 */
public class MindImageCollectActivity extends BaseActivity implements GroupedRecyclerViewAdapter.OnHeaderClickListener, GroupedRecyclerViewAdapter.OnChildClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public String collectionId;
    public List<MindImageEntity> collectedEntities;
    public List<String> expandedGroups = new ArrayList<>();
    /**
     * A LinkedHashMap keeps parent names in first-seen order, which matches the order of
     * groupNames.
     */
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
        groupedEntities = new LinkedHashMap<>();
        groupNames = new ArrayList<>();
        title.setText(getResources().getString(R.string.collect));
        Bundle bundle = getIntent().getExtras();
        // With no extras nothing is loaded and the list stays empty.
        if (bundle == null) {
            return;
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        collectionId = bundle.getString("id");
        loadCollection();
    }

    private void loadCollection() {
        // Clearing first keeps a reload from duplicating groups.
        groupedEntities.clear();
        groupNames.clear();
        collectedEntities = LocalDataManager.getInstance().getCollectedMindImages(collectionId);
        if (collectedEntities != null && collectedEntities.size() > 0) {
            // Entries are grouped by parent name in the order first seen. For example, A1, B1, A2
            // give group A with [A1, A2] and then group B with [B1].
            for (MindImageEntity entity : collectedEntities) {
                String key = entity.getParentName();
                if (groupedEntities.containsKey(key)) {
                    groupedEntities.get(key).add(entity);
                } else {
                    groupNames.add(key);
                    List<MindImageEntity> childList = new ArrayList<>();
                    childList.add(entity);
                    groupedEntities.put(key, childList);
                }
            }
            // A new adapter is built on each load, while expandedGroups carries over so the open
            // group stays open.
            catalogAdapter = new MindCatalogAdapter(this, groupedEntities, groupNames);
            catalogAdapter.setSelectedGroups(expandedGroups);
            recyclerView.setAdapter(catalogAdapter);
            catalogAdapter.setOnHeaderClickListener(this);
            catalogAdapter.setOnChildClickListener(this);
        } else {
            // An empty or missing collection closes the screen at once with a toast.
            showToast("无收藏数据");
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        // The back button goes through finishWithResult so the caller still gets the id list.
        finishWithResult();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads after returning from the content screen, where entries may have been removed.
        loadCollection();
    }

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        // Flat index into collectedEntities, looked up from the tapped entry so it holds even
        // when a group's entries are not contiguous in the stored list.
        MindImageEntity tapped = groupedEntities.get(groupNames.get(groupPosition)).get(childPosition);
        // indexOf returns the first equal entry in the full list.
        int position = collectedEntities.indexOf(tapped);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCollect", true);
        bundle.putInt("position", position);
        // The content screen gets the whole collection plus the isCollect flag, so it can page
        // through every favourite.
        bundle.putParcelableArrayList("collectList", (ArrayList) collectedEntities);
        openActivity(MindImageContentActivity.class, bundle);
    }

    @Override
    public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
        String groupName = groupNames.get(groupPosition);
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
        finishWithResult();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The "idList" key is only set when entries remain. An empty collection still returns
        // RESULT_OK, but with an empty bundle.
        if (collectedEntities != null && collectedEntities.size() > 0) {
            List<String> idList = new ArrayList<>();
            for (MindImageEntity entity : collectedEntities) {
                idList.add(entity.getId() + "");
            }
            bundle.putStringArrayList("idList", (ArrayList<String>) idList);
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
