/*
 * Lists the mind maps of one section. initData reads isCollect, subjectName, sectionId and
 * sectionIdList from the intent extras and fills a vertical RecyclerView from
 * LocalDataManager.queryMindImages. A tapped row opens MindImagesContentActivity with these values
 * plus the row position, under request code 1. When that screen returns OK with a section id and
 * position, the list is reloaded for that section and scrolled to the position, or the screen
 * closes if the section has no entries.
 */
package com.lorvono.ydapp.question_bank.mindimages;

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
import com.lorvono.ydapp.entitys.MindImagesEntity;
import com.lorvono.ydapp.question_bank.mindimages.adapters.MindImagesChildAdapter;

import common.app.core.data.local.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 思维导图二级列表页面
 */

public class MindImagesChildActivity extends BaseActivity {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Passed to queryMindImages together with the section id, and forwarded unchanged to the
     * content screen.
     */
    public boolean isCollect = false;
    public LinearLayoutManager layoutManager; //线性布局管理器
    public MindImagesChildAdapter adapter;
    public List<MindImagesEntity> mindImages;
    public String subjectName;
    public String sectionId;
    public List<String> sectionIdList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mind_image_child;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        // Clicks are caught by a touch listener on the RecyclerView itself, so they work with
        // whichever adapter is set later.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCollect", isCollect);
                bundle.putString("subjectName", subjectName);
                bundle.putInt("position", position);
                bundle.putString("sectionId", sectionId);
                // The cast holds because the list came from getStringArrayList, which returns an
                // ArrayList.
                bundle.putStringArrayList("sectionIdList", (ArrayList<String>) sectionIdList);
                openActivityForResult(MindImagesContentActivity.class, bundle, 1);
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is set up, not even the layout manager.
        if (bundle == null) {
            return;
        }
        isCollect = bundle.getBoolean("isCollect", false);
        subjectName = bundle.getString("subjectName");
        sectionId = bundle.getString("sectionId");
        sectionIdList = bundle.getStringArrayList("sectionIdList");
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        LocalDataManager manager = LocalDataManager.getInstance();
        mindImages = manager.queryMindImages(sectionId, isCollect);
        if (mindImages != null && mindImages.size() > 0) {
            // The title comes from the first entry's subject name, not from the subjectName extra.
            title.setText(mindImages.get(0).getSubjectName());
            adapter = new MindImagesChildAdapter(mindImages);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1, the content screen, reloads the list.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String toId = data.getStringExtra("sectionId");
            int position = data.getIntExtra("position", 0);
            // The returned section replaces the current one, so later taps forward the new id.
            sectionId = toId;
            LocalDataManager manager = LocalDataManager.getInstance();
            mindImages = manager.queryMindImages(sectionId, isCollect);
            if (mindImages != null && mindImages.size() > 0) {
                title.setText(mindImages.get(0).getSubjectName());
                // adapter is still null here if the first query in initData came back empty.
                if (adapter == null) {
                    adapter = new MindImagesChildAdapter(mindImages);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setNewData(mindImages);
                }
                scrollToItem(layoutManager, recyclerView, position);
            } else {
                // An empty section leaves nothing to show, so the screen closes.
                this.finish();
            }
        }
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


    /**
     * 将列表滚动到第 n 项，该项已可见时将其滚动到顶部
     */
    public void scrollToItem(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        // Three cases, set by where n lies against the visible range. At or above the first
        // visible item, or below the last, scrollToPosition brings it into view. Inside the range,
        // scrolling by the child's top offset moves it to the top. Example: with first 3, last 8
        // and n 5, the child at index 5 - 3 = 2 has its top (say 240 px) scrolled away.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

}
