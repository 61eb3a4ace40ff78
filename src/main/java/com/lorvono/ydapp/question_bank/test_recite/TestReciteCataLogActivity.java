/*
 * Shows a subject's recite points grouped by point id and returns the list position of the tapped
 * entry to the caller. initData reads "subjectId" and "entity" from the extras, queries the
 * points, and builds pointIds and pointsGroup. It then hands both to TestReciteCatalogAdapter
 * together with selectedIds, the list that header taps later change. If the passed entity's group
 * is loaded, that group is selected and scrolled to. A child tap sets RESULT_OK with "position"
 * and finishes, and an empty query shows a toast and finishes.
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

public class TestReciteCataLogActivity extends BaseActivity implements GroupedRecyclerViewAdapter.OnHeaderClickListener, GroupedRecyclerViewAdapter.OnChildClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Flat result of queryPointsBySubject; its order defines the "position" sent back, which
     * matches the content pager's page order.
     */
    public List<RecitePointEntity> points;

    /**
     * Distinct point ids in order of first appearance; index i here is group position i in the
     * adapter.
     */
    public List<Long> pointIds;
    /**
     * Insertion order matches pointIds; each value keeps its points in query order.
     */
    public Map<Long, List<RecitePointEntity>> pointsGroup;
    public TestReciteCatalogAdapter adapter;
    /**
     * Group index of the passed entity, or -1 when it matched no loaded group.
     */
    public int selectedPosition = -1;
    /**
     * This same list object is given to the adapter and then changed in place by onHeaderClick.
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
        pointIds = new ArrayList<>();
        pointsGroup = new LinkedHashMap<>();
        title.setText(getResources().getString(R.string.catalog));
        final Bundle bundle = getIntent().getExtras();
        // Without extras nothing is queried or shown, and the screen stays open with an empty
        // list.
        if (bundle == null) return;
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        final String subjectId = bundle.getString("subjectId");
        RecitePointEntity currentEntity = bundle.getParcelable("entity");
        points = LocalDataManager.getInstance().queryPointsBySubject(subjectId);
        if (points != null && points.size() > 0) {
            for (RecitePointEntity entity : points) {
                // Example: point ids 5, 5, 9, 5 give pointIds [5, 9] and groups 5 -> [1st, 2nd,
                // 4th], 9 -> [3rd].
                if (!pointsGroup.containsKey(entity.getPointId())) {
                    pointIds.add(entity.getPointId());
                    pointsGroup.put(entity.getPointId(), new ArrayList<>());
                }
                pointsGroup.get(entity.getPointId()).add(entity);
            }
            adapter = new TestReciteCatalogAdapter(this, pointsGroup, pointIds);
            adapter.setSelectedPoint(currentEntity);
            adapter.setSelectedGroupIds(this.selectedIds);
            recyclerView.setAdapter(adapter);
            adapter.setOnHeaderClickListener(this);
            adapter.setOnChildClickListener(this);
            // Example: an entity with point id 9 and pointIds [5, 9] selects group 1 and scrolls
            // to it.
            if (currentEntity != null && pointIds.contains(currentEntity.getPointId())){
                selectedPosition = pointIds.indexOf(currentEntity.getPointId());
                adapter.selectGroup(selectedPosition);
                recyclerView.scrollToPosition(selectedPosition);
                List<RecitePointEntity> groupPoints = pointsGroup.get(currentEntity.getPointId());
                if (groupPoints != null && groupPoints.size() > 0) {
                    for (int i = 0; i < groupPoints.size(); i++) {
                        RecitePointEntity p = groupPoints.get(i);
                        if (p.getId().equals(currentEntity.getId())) {
                            break;
                        }
                    }
                }
            }
        } else {
            showToast("暂无考点");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Finishing without setResult leaves the caller with RESULT_CANCELED, so its page stays
        // unchanged.
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }

    @Override
    public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
        Long pointId = pointIds.get(groupPosition);
        // Toggles the group: tapping a selected group unselects it, and tapping any other group
        // first clears selectedIds, so at most one id is kept.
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
        // Converts (group, child) into an index into the flat query list, which the content pager
        // also uses. The tapped entry is looked up in that list directly, since a group's entries
        // need not be adjacent there.
        int position = points.indexOf(pointsGroup.get(pointIds.get(groupPosition)).get(childPosition));
        // indexOf gives -1 if the entry is absent, and the content screen ignores a position below
        // 0.
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
