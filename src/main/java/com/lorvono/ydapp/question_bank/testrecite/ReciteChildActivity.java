/*
 * Lists the recite points of one section and opens ReciteContentActivity for a tapped point.
 * initData reads the section and list context from the intent extras, loads the points from
 * LocalDataManager with isCollect, and titles the screen with the first point's name. The content
 * screen answers request code 1 with the section and position it ended on; onActivityResult
 * reloads that section, refreshes the adapter and scrolls to the position, or closes this screen
 * when the section has no points.
 */
package com.lorvono.ydapp.question_bank.testrecite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.RecitePointEntity;
import com.lorvono.ydapp.question_bank.testrecite.adapters.RecitePointChildAdapter;
import common.app.core.data.local.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

public class ReciteChildActivity extends BaseActivity {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Read from the extras and passed on again with each item click, so the content screen
     * receives the same context.
     */
    public boolean isCollect = false;//是否是收藏
    public String subjectName;//科目
    public String sectionId; //章节id
    public List<String> sectionIdList;//章节id列表
    public List<RecitePointEntity> pointList;
    public LinearLayoutManager layoutManager;
    public RecitePointChildAdapter adapter;

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        // Each tap sends the tapped position and the current sectionId with the section list;
        // request code 1 ties the answer to onActivityResult.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCollect", isCollect);
                bundle.putString("subjectName", subjectName);
                bundle.putInt("position", position);
                bundle.putString("sectionId", sectionId);
                bundle.putStringArrayList("sectionIdList", (ArrayList<String>) sectionIdList);
                openActivityForResult(ReciteContentActivity.class, bundle, 1);
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns before the layout manager and adapter are set, leaving
        // the list empty.
        if (bundle == null) return;
        isCollect = bundle.getBoolean("isCollect", false);
        subjectName = bundle.getString("subjectName");
        sectionId = bundle.getString("sectionId");
        sectionIdList = bundle.getStringArrayList("sectionIdList");
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        pointList = LocalDataManager.getInstance().getRecitePoints(sectionId, isCollect);
        // No adapter is created for a null or empty result, so adapter can still be null later,
        // which onActivityResult checks.
        if (pointList != null && pointList.size() > 0) {
            title.setText(pointList.get(0).getPointName());
            adapter = new RecitePointChildAdapter(pointList);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recite_child;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String id = data.getStringExtra("sectionId");
                int position = data.getIntExtra("position", 0);
                // The returned section replaces the current one, so later taps open from the
                // section the user reached.
                sectionId = id;
                pointList = LocalDataManager.getInstance().getRecitePoints(sectionId, isCollect);
                if (pointList != null && pointList.size() > 0) {
                    title.setText(pointList.get(0).getPointName());
                    if (adapter == null) {
                        adapter = new RecitePointChildAdapter(pointList);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setNewData(pointList);
                    }
                    // Places the returned position at the top of the list; a missing extra
                    // defaults to 0.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Brings a position into view: at or above the first visible item, or below the last, it uses
     * scrollToPosition, and when it is on screen it scrolls by the top of that child, found at
     * index position minus the first visible position. For example, with items 4 to 9 visible,
     * position 6 is child 2, and scrolling by its top lifts it to the top edge.
     */
    public void scrollToPositionInList(LinearLayoutManager layoutManager, RecyclerView mRecyclerView, int position) {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (position <= firstVisibleItemPosition) {
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastVisibleItemPosition) {
            int top = mRecyclerView.getChildAt(position - firstVisibleItemPosition).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }
}
