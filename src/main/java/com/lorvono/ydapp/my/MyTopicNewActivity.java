/*
 * Shows the user's own forum posts in a paged list with pull-to-refresh. Tapping a post opens its
 * details, and a long press with confirmation deletes it. Every load goes through
 * CommunityPresenter with one shared params map, whose page.currentPage entry is copied from
 * currentPage before each request. showCommunity receives each page, replaces the list on page 1
 * and appends on later pages, and moves currentPage forward until the last page. Deletions come
 * back through onItemUpdated. Comment counts changed on the details screen are written back in
 * onActivityResult.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.school.ForumDetailsActivity;
import com.lorvono.ydapp.school.adapters.ForumAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import dialogs.SingleDeleteDialog;

import app.community2.CommunityContract;
import app.community2.CommunityPresenter;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;

public class MyTopicNewActivity extends BaseMvpActivity<CommunityPresenter> implements CommunityContract.View2, OnItemLongClickListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    /**
     * Page to request next; 1 means the list is rebuilt from scratch. showCommunity increments it
     * after every page that is not the last, so it holds the page onLoadMore asks for.
     */
    public int currentPage = 1;
    /**
     * Reused by every load; after initView only page.currentPage is rewritten, by onRefresh and
     * onLoadMore.
     */
    public Map<String, Object> params;

    /**
     * Backing list given to the adapter; adapter positions index into it.
     */
    public List<CommunityEntity> forumList;
    public ForumAdapter forumAdapter; //帖子适配器

    public StateView stateView6;
    /**
     * Row of the post last opened, read in onActivityResult to update that row's comment count.
     */
    public int position;
    public final int commentRequestCode = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_topic;
    }

    @Override
    public void initPresenter() {
        presenter = new CommunityPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        params = new HashMap<>();
        forumList = new ArrayList<>();

        //头部
        title.setText(getResources().getString(R.string.my_topic));

        //下拉刷新
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initSwipeRefresh(refreshLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The StateView sits over the refresh layout so showCommunity can show an empty layout in
        // place of the list.
        stateView6 = StateView.inject(refreshLayout);
        setStateView(stateView6, false);

        params.put("userId", userId);
        params.put("page.currentPage", currentPage);
        params.put("queryUserId", userId);

        presenter.loadCommunities(params);
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    //删除后数据源更新
    @Override
    public void onItemUpdated(int pos) {
        // Removing the last remaining post triggers a reload from page 1, which either fills the
        // list from later pages or shows the empty state.
        forumList.remove(pos);
        forumAdapter.setList(forumList);
        if (forumList.size() <= 0) {
            onRefresh();
        }
    }

    @Override
    public void showCommunity(CommunityEntity communityEntity) {
        PageEntity page = communityEntity.getPage();
        List<CommunityEntity> list = communityEntity.getForumList();
        // Page 1 means a first load or a refresh, so old rows are dropped before the new ones are
        // appended.
        if (currentPage == 1) {
            forumList.clear();
        }
        if (list != null && list.size() > 0) {
            forumList.addAll(list);
        }

        if (forumList != null && forumList.size() > 0) {
            // The adapter and its listeners are created once, on the first non-empty result. Later
            // results only swap in the list and turn load-more back on, which onRefresh turned
            // off.
            if (forumAdapter == null) {
                forumAdapter = new ForumAdapter(this, forumList);
                recyclerView.setAdapter(forumAdapter);
                recyclerView.scrollToPosition(0);
                forumAdapter.setOnItemClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
                forumAdapter.setOnItemLongClickListener(this);
                forumAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
            } else {
                forumAdapter.setList(forumList);
                forumAdapter.getLoadMoreModule().setEnableLoadMore(true);
            }
            // Example: with totalPageSize 3, pages 1 and 2 each increment currentPage and complete
            // the load normally. After page 3, loadMoreEnd stops further load-more calls and
            // currentPage stays 3.
            if (currentPage == page.getTotalPageSize()) {
                forumAdapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                currentPage++;
                forumAdapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // An empty result clears any existing adapter and shows the StateView's empty layout.
            if (forumAdapter != null) forumAdapter.setList(forumList);
            stateView6.showEmpty();
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // Saved so onActivityResult knows which row the returned comment count belongs to.
        this.position = position;
        CommunityEntity forumEntity = forumAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("topicId", forumEntity.getId());
        startPageForResult(ForumDetailsActivity.class, bundle, commentRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the details screen started with commentRequestCode updates the
        // row. The count defaults to 0 if the extra is absent.
        if (resultCode == RESULT_OK && requestCode == commentRequestCode) {
            //从详情页返回的评论数
            int count = data.getIntExtra("commentNum", 0);
            forumAdapter.getItem(position).setCommentNum(count);
            forumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.left_layout) {
            finishPage();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Going back to 1 makes showCommunity clear the list. Load-more is turned off so scrolling
        // cannot request a later page while the refresh runs.
        currentPage = 1;
        if (forumAdapter != null) forumAdapter.getLoadMoreModule().setEnableLoadMore(false);
        params.put("page.currentPage", currentPage);
        presenter.loadCommunities(params);
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // Turns pull-to-refresh back on after onLoadMore turned it off. A load-more that
        // showCommunity neither completed nor ended is still loading at this point, so it is
        // marked as failed.
        refreshLayout.setEnabled(true);
        if (forumAdapter != null && forumAdapter.getLoadMoreModule().isLoading()) forumAdapter.getLoadMoreModule().loadMoreFail();
    }


    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Pull-to-refresh is turned off while another page loads so a refresh cannot reset
        // currentPage in the middle of it.
        refreshLayout.setEnabled(false);
        params.put("page.currentPage", currentPage);
        presenter.loadCommunities(params);
    }

    @Override
    public boolean onItemLongClick(@NonNull final BaseQuickAdapter adapter,
                                   @NonNull View view, final int position) {
        //删除
        final SingleDeleteDialog deleteDialog = new SingleDeleteDialog(this);
        // The position is captured at long-press time and used only when the delete button in the
        // dialog is pressed.
        deleteDialog.setDeleteClicListener(() -> deleteForum(adapter, position, deleteDialog));
        deleteDialog.show();
        // Returning true consumes the long press, so it does not also count as a click.
        return true;
    }

    /**
     * 删除数据
     */
    private void deleteForum(BaseQuickAdapter adapter, int position, SingleDeleteDialog deleteDialog) {
        CommunityEntity entity = (CommunityEntity) adapter.getItem(position);
        Map<String, Object> delParams = new HashMap<>();
        delParams.put("userId", userId);
        delParams.put("forumId", entity.getId());
        // The row is not removed here. The presenter receives the position, and the list only
        // changes when onItemUpdated is called.
        presenter.submitCommunityAction(delParams, "forum", position);//删除
        deleteDialog.cancel();
    }

}
