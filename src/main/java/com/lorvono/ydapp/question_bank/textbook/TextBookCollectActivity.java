/*
 * Lists the entries saved as collected for one book, grouped under their parentName in the order
 * each parent first appears, and reloads them whenever the screen restarts. Tapping an entry opens
 * TextBookContentActivity in collect mode with the whole collected list and the entry's index in
 * it. Leaving by the back key or the back button, or finding nothing collected, finishes with
 * RESULT_OK and returns the collected ids as "idList". Header taps expand or collapse a group the
 * same way as on the catalog screen.
 */
package com.lorvono.ydapp.question_bank.textbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.lorvono.ydapp.question_bank.textbook.adapters.BookCatalogAdapter;

import common.app.core.data.local.LocalDataManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏列表
 */
public class TextBookCollectActivity extends BaseActivity
        implements GroupedRecyclerViewAdapter.OnHeaderClickListener, GroupedRecyclerViewAdapter.OnChildClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Book id taken from the "id" extra, which loadCollectedItems uses for its query.
     */
    public String bookId;

    /**
     * A LinkedHashMap, so groups keep the order in which their first entry appears in
     * collectedList, matching groupNames.
     */
    public Map<String, List<BookContentEntity>> groups;
    public List<String> groupNames;
    public BookCatalogAdapter adapter;
    public List<String> selectedNames = new ArrayList<>();
    /**
     * Flat list read from local storage. Both the index sent to the content screen and the ids
     * returned to the caller refer to it.
     */
    public List<BookContentEntity> collectedList;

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
        groups = new LinkedHashMap<>();
        groupNames = new ArrayList<>();
        title.setText(getResources().getString(R.string.collect));
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        bookId = bundle.getString("id");
        loadCollectedItems();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            saveResultAndFinish();
        }
    }

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        // Index into collectedList as passed on below, looked up from the tapped entry, since a
        // group's entries need not be adjacent there.
        int k = collectedList.indexOf(groups.get(groupNames.get(groupPosition)).get(childPosition));
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCollect", true);
        bundle.putInt("position", k);
        // The cast needs collectedList to be an ArrayList at run time, or it throws
        // ClassCastException.
        bundle.putParcelableArrayList("collectList", (ArrayList<? extends Parcelable>) collectedList);
        openActivity(TextBookContentActivity.class, bundle);
    }

    @Override
    public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
        String groupName = groupNames.get(groupPosition);
        if (this.adapter.isGroupExpanded(groupPosition)) {
            this.adapter.collapseGroup(groupPosition);
            if(selectedNames.contains(groupName)){
                selectedNames.remove(groupName);
            }
        } else {
            // Clearing first keeps only the group just expanded in selectedNames.
            selectedNames.clear();
            recyclerView.scrollToPosition(groupPosition);
            this.adapter.expandGroup(groupPosition);
            if(!selectedNames.contains(groupName)){
                selectedNames.add(groupName);
            }
        }
    }

    @Override
    public void onBackPressed() {
        saveResultAndFinish();
    }

    /**
     * Returning to this screen reloads from storage, so changes made to stored collections in the
     * meantime show up, and an empty result then finishes the screen.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        loadCollectedItems();
    }

    private void loadCollectedItems() {
        // Both are cleared before rebuilding so that a reload does not append to the old groups.
        // For example, entries with parents A, B, A give groupNames [A, B], with two entries under
        // A and one under B.
        groups.clear();
        groupNames.clear();
        collectedList = LocalDataManager.getInstance().getCollectedContents(bookId);
        if (collectedList != null && collectedList.size() > 0) {
            for (BookContentEntity entity : collectedList) {
                String parentName = entity.getParentName();
                if (groups.containsKey(parentName)) {
                    groups.get(parentName).add(entity);
                } else {
                    groupNames.add(parentName);
                    List<BookContentEntity> list = new ArrayList<>();
                    list.add(entity);
                    groups.put(parentName, list);
                }
            }
            // A new adapter is created on every load and is given the same selectedNames list each
            // time.
            adapter = new BookCatalogAdapter(this, groups, groupNames);
            adapter.setExpandedGroups(selectedNames);
            recyclerView.setAdapter(adapter);
            adapter.setOnHeaderClickListener(this);
            adapter.setOnChildClickListener(this);
        } else {
            // With nothing collected, the screen shows a toast and closes at once.
            showToast("无收藏数据");
            saveResultAndFinish();
        }
    }

    private void saveResultAndFinish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // When collectedList is empty or null, no idList is added but the result is still
        // RESULT_OK, so callers must handle a missing extra.
        if (collectedList != null && collectedList.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (BookContentEntity entity : collectedList) {
                // Appending an empty string turns each id into its String form.
                list.add(entity.getId() + "");
            }
            bundle.putStringArrayList("idList", list);
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
