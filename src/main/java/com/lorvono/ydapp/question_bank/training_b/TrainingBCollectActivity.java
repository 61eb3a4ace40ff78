/*
 * Shows the user's favorites as an expandable list of text books and opens the content page for a
 * tapped child row. initPresenter creates and attaches the presenter. initView sets the title,
 * refresh colors and state view, then asks the presenter to load by userId. showTextBooks, the
 * contract callback, renders whatever list arrives. The same load runs again on pull-to-refresh
 * and whenever the activity restarts, such as on returning from the content page. textBooks keeps
 * the latest list, and a child click passes that list on whole.
 */
package com.lorvono.ydapp.question_bank.training_b;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.TextBookEntity;
import com.lorvono.ydapp.R;

import download.ui.TextBookExpandableAdapter;

import trainingb.TrainingBCollectPresenter;
import trainingb.TrainingBContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 收藏页
 */
public class TrainingBCollectActivity extends BaseMvpActivity<TrainingBCollectPresenter>
        implements TrainingBContract.View2, ExpandableListView.OnChildClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    /**
     * Created on the first non-empty list and reused for every later one.
     */
    public TextBookExpandableAdapter adapter;
    /**
     * The latest list given to showTextBooks, possibly null or empty; a child click sends this
     * exact reference to the next page.
     */
    public List<TextBookEntity> textBooks;

    @Override
    public int getLayoutId() {
        return R.layout.activity_training_b_collect;
    }

    @Override
    public void initPresenter() {
        presenter = new TrainingBCollectPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        /** 设置标题 */
        title.setText(getResources().getString(R.string.favorite));
        /** 设置下拉刷新颜色 */
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        /** 下拉刷新 */
        initSwipeRefresh(refreshLayout);
        /** 提示页面 */
        stateView = StateView.inject(refreshLayout);
        setStateView(stateView, false);
        /** 获取收藏列表 */
        presenter.loadTextBooks(userId);
    }

    @Override
    public void initData() {
        /** 刷新监听 */
        refreshLayout.setOnRefreshListener(this);
        /** 左侧图标 */
        leftLayout.setOnClickListener(this);
        /** 子项点击 */
        expandableListView.setOnChildClickListener(this);
    }

    /** 显示收藏列表 */
    @Override
    public void showTextBooks(List<TextBookEntity> textBooks) {
        // The reference is kept even for an empty result, so later clicks always see the most
        // recent data.
        this.textBooks = textBooks;
        if (textBooks != null && textBooks.size() > 0) {
            stateView.showContent();
            // The first non-empty result builds the adapter and attaches it. Later results only
            // swap the data and notify, so the same adapter stays on the list view.
            if (adapter == null) {
                adapter = new TextBookExpandableAdapter(this, this.textBooks);
                expandableListView.setAdapter(adapter);
            } else {
                adapter.setTextBooks(this.textBooks);
                adapter.notifyDataSetChanged();
            }
            // Expands one group per group the adapter reports, so children show without tapping;
            // with 3 groups, groups 0, 1 and 2 are opened.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
        } else {
            // On a null or empty result, an existing adapter is given that result so old rows do
            // not stay behind the empty state. If no adapter exists yet, there is nothing to
            // clear.
            if (adapter != null) {
                adapter.setTextBooks(textBooks);
                adapter.notifyDataSetChanged();
            }
            stateView.showEmpty();
        }
    }

    /** 子项点击 */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The tapped item is identified only by its group and child positions within the
        // collectList sent alongside, with isCollect set to true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCollect", true);
        // The raw cast throws ClassCastException unless the stored list is really an ArrayList.
        bundle.putParcelableArrayList("collectList", (ArrayList) textBooks);
        bundle.putInt("groupPosition", groupPosition);
        bundle.putInt("childPosition", childPosition);
        startPage(TrainingBContentActivity.class, bundle);
        // Returning false reports the click as not consumed by this listener.
        return false;
    }

    /** 左侧图标的点击事件 */
    @Override
    public void onClick(View v) {
        // The base class handling runs first. A tap on the left layout then closes this page.
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finishPage();
        }
    }

    /** 重写刷新，重新请求数据 */
    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads the list with the same userId used in initView.
        presenter.loadTextBooks(userId);
    }

    /** 返回页面时重新请求数据 */
    @Override
    public void onRestart() {
        super.onRestart();
        presenter.loadTextBooks(userId);
    }
}
