/*
 * Shows a book's chapters as collapsible groups built from the BookMap passed in the intent, and
 * opens and scrolls to the group that holds the current entry passed in. Tapping an entry returns
 * its position, counted across all groups in order, as the "position" result extra and then
 * finishes. Tapping a header expands or collapses that group, and the name of the expanded group
 * is kept in selectedNames, which is handed to the adapter.
 */
package com.lorvono.ydapp.question_bank.textbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.BookContentEntity;
import com.lorvono.ydapp.entitys.BookMap;
import com.lorvono.ydapp.question_bank.textbook.adapters.BookCatalogAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 目录
 */
public class TextBookCataLogActivity extends BaseActivity
        implements GroupedRecyclerViewAdapter.OnHeaderClickListener, GroupedRecyclerViewAdapter.OnChildClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public Map<String, List<BookContentEntity>> groups;
    public BookCatalogAdapter adapter;
    public List<String> groupNames;
    /**
     * Index of the group that holds the current entry, or -1 when no group matched.
     */
    public int selectedGroup = -1;
    public List<String> selectedNames = new ArrayList<>();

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
        Bundle bundle = getIntent().getExtras();
        // Without extras the list gets no layout manager or adapter, so nothing is shown.
        if (bundle == null) {
            return;
        }
        // setHasFixedSize tells RecyclerView that its own size does not depend on the adapter's
        // contents.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        BookMap map = bundle.getParcelable("mapEntity");
        BookContentEntity bookContentEntity = bundle.getParcelable("entity");
        if (map != null) {
            groups = map.getMap();
            if (groups != null && groups.size() > 0) {
                // groupNames follows the map's iteration order, and onChildClick relies on that
                // order when it sums the sizes of earlier groups.
                for (Map.Entry<String, List<BookContentEntity>> entry : groups.entrySet()) {
                    groupNames.add(entry.getKey());
                }
                adapter = new BookCatalogAdapter(this, groups, groupNames);
                adapter.setSelectedEntity(bookContentEntity);
                adapter.setExpandedGroups(selectedNames);
                recyclerView.setAdapter(adapter);
                adapter.setOnHeaderClickListener(this);
                adapter.setOnChildClickListener(this);

                // The current entry's parentName selects the group to open, and a parent that is
                // not a key leaves every group collapsed.
                if (bookContentEntity != null && groupNames.contains(bookContentEntity.getParentName())) {
                    selectedGroup = groupNames.indexOf(bookContentEntity.getParentName());
                    adapter.expandGroup(selectedGroup);
                    recyclerView.scrollToPosition(selectedGroup);

                    List< BookContentEntity> childs = groups.get(bookContentEntity.getParentName());
                    if(childs != null && childs.size() > 0){
                        for (int j = 0; j < childs.size(); j++){
                            if(childs.get(j).getId().equals(bookContentEntity.getId())){
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        // Starting at -1 and adding childPosition + 1 gives the flat index. With groups of 3 and 4
        // items, group 1 child 2 gives -1 + 3 + 3 = 5, the sixth entry overall.
        int k = -1;
        for (int j = 0; j < groupPosition; j++) {
            // A null list for an earlier group would throw here.
            k += groups.get(groupNames.get(j)).size();
        }
        Intent intent = new Intent();
        intent.putExtra("position", k + (childPosition + 1));
        // TextBookActivity reads this extra as the read position for the tapped book.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
        String groupName = groupNames.get(groupPosition);
        if (this.adapter.isGroupExpanded(groupPosition)) {
            this.adapter.collapseGroup(groupPosition);
            // Collapsing removes the name so that the group is no longer listed as expanded.
            if(selectedNames.contains(groupName)){
                selectedNames.remove(groupName);
            }
        } else {
            // Clearing first keeps at most one name in selectedNames, which is the group just
            // expanded.
            selectedNames.clear();
            recyclerView.scrollToPosition(groupPosition);
            this.adapter.expandGroup(groupPosition);
            if(!selectedNames.contains(groupName)){
                selectedNames.add(groupName);
            }
        }
    }
}
