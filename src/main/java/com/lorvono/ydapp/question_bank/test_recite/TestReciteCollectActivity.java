/*
 * Lists a subject's collected recite points grouped by point id and opens
 * TestReciteContentActivity in collect mode for a tapped entry. loadCollected rebuilds the groups
 * and a new adapter from queryCollectedPoints. It runs in initData and again in onRestart, so
 * entries uncollected in the content screen disappear on return. Back, the back arrow and an empty
 * list all leave through returnCollectResult. It sends RESULT_OK with the ids of the last loaded
 * points under "collectIdList", which the content screen uses to reset its favorite flags.
 */
package com.lorvono.ydapp.question_bank.test_recite;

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
import com.lorvono.ydapp.entitys.RecitePointEntity;
import com.lorvono.ydapp.question_bank.test_recite.adapter.TestReciteCatalogAdapter;

import common.app.core.data.local.LocalDataManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TestReciteCollectActivity extends BaseActivity implements GroupedRecyclerViewAdapter.OnHeaderClickListener, GroupedRecyclerViewAdapter.OnChildClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Kept so that the onRestart reload and the opened content screen query the same subject.
     */
    public String subjectId;
    /**
     * Last query result; returnCollectResult reads it, so the returned ids match the latest
     * reload.
     */
    public List<RecitePointEntity> collectedPoints;
    public TestReciteCatalogAdapter adapter;
    public Map<Long, List<RecitePointEntity>> pointsGroup;
    public List<Long> pointIds;
    /**
     * Not cleared by loadCollected, so a selected group id survives reloads and is handed to each
     * new adapter.
     */
    public List<Long> selectedIds = new ArrayList<>();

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
        pointsGroup = new LinkedHashMap<>();
        pointIds = new ArrayList<>();
        title.setText(getResources().getString(R.string.collect));
        final Bundle intentBundle = getIntent().getExtras();
        // Without extras nothing is loaded and subjectId stays null.
        if (intentBundle == null) return;
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        subjectId = intentBundle.getString("subjectId");
        loadCollected();

    }

    private void loadCollected() {
        // Clearing first keeps an onRestart reload from adding a second copy of each group.
        pointsGroup.clear();
        pointIds.clear();
        collectedPoints = LocalDataManager.getInstance().queryCollectedPoints(subjectId);
        if (collectedPoints != null && collectedPoints.size() > 0) {
            for (RecitePointEntity entity : collectedPoints) {
                // Same grouping as the catalog: ids 5, 9, 5 give pointIds [5, 9] with group 5
                // holding two entries.
                if (!pointsGroup.containsKey(entity.getPointId())) {
                    pointIds.add(entity.getPointId());
                    pointsGroup.put(entity.getPointId(), new ArrayList<>());
                }
                pointsGroup.get(entity.getPointId()).add(entity);
            }
            // A fresh adapter is made on every reload instead of updating the old one.
            adapter = new TestReciteCatalogAdapter(this, pointsGroup, pointIds);
            adapter.setSelectedGroupIds(this.selectedIds);
            recyclerView.setAdapter(adapter);
            adapter.setOnHeaderClickListener(this);
            adapter.setOnChildClickListener(this);
        } else {
            showToast("无收藏数据");
            // An empty list closes at once; with no points, no "collectIdList" is sent, and the
            // content screen then clears every favorite flag.
            returnCollectResult();
        }
    }

    @Override
    public void onBackPressed() {
        returnCollectResult();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            returnCollectResult();
        }
    }

    private void returnCollectResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Example: collected ids 12 and 40 give ["12", "40"]; with none, the key is left out
        // rather than sent empty.
        if (collectedPoints != null && collectedPoints.size() > 0) {
            ArrayList<String> ids = new ArrayList<>();
            for (RecitePointEntity point : collectedPoints) {
                ids.add(point.getId() + "");
            }
            bundle.putStringArrayList("collectIdList", ids);
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        loadCollected();
    }

    @Override
    public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
        Long pointId = pointIds.get(groupPosition);
        // Same toggle as the catalog: at most one group id stays in selectedIds.
        if (this.adapter.isGroupSelected(groupPosition)) {
            this.adapter.unselectGroup(groupPosition);
            if (selectedIds.contains(pointId)) {
                selectedIds.remove(pointId);
            }
        } else {
            selectedIds.clear();
            recyclerView.scrollToPosition(groupPosition);
            this.adapter.selectGroup(groupPosition);
            if (!selectedIds.contains(pointId)) {
                selectedIds.add(pointId);
            }
        }
    }

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        // The entry comes from the adapter's grouped data, and its id goes as "collectId" so the
        // content screen opens on that entry.
        RecitePointEntity entity = (RecitePointEntity) this.adapter.getChild(groupPosition, childPosition);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCollect", true);
        bundle.putString("subjectId", subjectId);
        bundle.putLong("collectId", entity.getId());
        openActivity(TestReciteContentActivity.class, bundle);
    }
}
