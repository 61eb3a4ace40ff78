/*
 * Shows one tab of a paged shop goods list. The tab index set by newInstance picks the path that
 * loadData asks the presenter for. Results come back through onShopListLoaded, which merges each
 * page into goodsList, builds or refreshes the adapter and advances pageNum. Pull-to-refresh and a
 * changed app type or subject found in onResume both go through onRefresh, which resets paging to
 * page one so the next result replaces the list. Tapping an item opens ShopDetailsActivity with
 * that item's id, but only while the network is connected.
 */
package com.lorvono.ydapp.shop.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseMvpLazyFragment;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.module_base.entity.ShopEntity;
import com.lorvono.ydapp.shop.ShopDetailsActivity;
import com.lorvono.ydapp.shop.adapters.ShopListAdapter;

import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import shop.ShopContract;
import shop.ShopPresenter;

import listener.BaseListener;

public class ShopChildFragment extends BaseMvpLazyFragment<ShopPresenter> implements ShopContract.ShopDetailsView, BaseListener {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    public ShopListAdapter adapter;

    /**
     * Tab index read from the arguments; 0 to 3 each select a path in loadData, and any other
     * value sends no request.
     */
    public int position = 0;
    /**
     * Next page to request, starting at 1; onShopListLoaded advances it and onRefresh resets it.
     */
    public int pageNum = 1;

    /**
     * Items of every loaded page so far; the adapter is built on this same list.
     */
    public List<ShopEntity> goodsList;

    /**
     * The index stored under "position" is read back in initView.
     */
    public static ShopChildFragment newInstance(int position) {
        ShopChildFragment fragment = new ShopChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new ShopPresenter();
        presenter.attachView(this);
    }

    /**
     * Requests the goods list of the tab at the current position.
     */
    public final void loadData() {
        // Every case passes the same subjectId and pageNum and differs only in the path string; a
        // position outside 0 to 3 matches no case, so nothing is requested.
        switch (position) {
            case 0:
                presenter.getShopList("goods/all", subjectId, pageNum);
                break;
            case 1:
                presenter.getShopList("get/book", subjectId, pageNum);
                break;
            case 2:
                presenter.getShopList("get/course", subjectId, pageNum);
                break;
            case 3:
                presenter.getShopList("get/lineCourse", subjectId, pageNum);
                break;
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Pull-to-refresh stays off until the first result arrives, where onShopListLoaded turns
        // it back on, so a swipe cannot start a second request while the first page is pending.
        refreshLayout.setEnabled(false);
        loadData();
    }

    @Override
    public void initView() {
        goodsList = new ArrayList<>();

        Bundle bundle = getArguments();
        // Without arguments the method stops here, leaving the refresh layout and list
        // unconfigured and sending no request.
        if (bundle == null) return;

        position = bundle.getInt("position", 0);

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        bindStateView(StateView.inject(refreshLayout), true);

        loadData();
    }

    @Override
    public void loadMoreFailed() {
        super.loadMoreFailed();
        if (adapter != null) {
            // Marks the current load-more attempt as failed in the list footer; before the first
            // result there is no adapter and nothing to update.
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Going back to page 1 makes onShopListLoaded clear goodsList before adding. Load-more is
        // paused so a scroll cannot request a later page during the refresh, and it is turned back
        // on when the adapter receives the new list.
        pageNum = 1;
        if (adapter != null) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the list when the stored values changed while the fragment was hidden
        String tempType = getAppType();
        String tempSubject = getSubjectId();
        // TextUtils.equals treats two nulls as equal, so a value missing both before and now
        // triggers no reload.
        if (!TextUtils.equals(appType, tempType) || !TextUtils.equals(subjectId, tempSubject)) {
            appType = tempType;
            subjectId = tempSubject;
            onRefresh();
        }
    }

    @Override
    public void onShopListLoaded(ShopEntity shopEntity) {
        refreshLayout.setEnabled(true);
        PageEntity pageEntity = shopEntity.getPage();
        List<ShopEntity> goods = shopEntity.getGoodsList();
        // Page 1 replaces the list and later pages append. Example: page 1 with 10 items, then
        // page 2 with 10, gives 20 items; a refresh that returns 10 goes back to 10.
        if (pageNum == 1) goodsList.clear();
        goodsList.addAll(goods);

        if (goodsList != null && goodsList.size() > 0) {
            // The first non-empty result creates the adapter and routes load-more and item clicks
            // to this fragment; later results only hand over the list.
            if (adapter == null) {
                adapter = new ShopListAdapter(getContext(), goodsList);
                recyclerView.setAdapter(adapter);
                adapter.getLoadMoreModule().setOnLoadMoreListener(this);
                adapter.setOnItemClickListener(this);
            } else {
                adapter.setList(goodsList);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }
            // Example with 3 total pages: loading pages 1 and 2 moves pageNum to 2 and then 3;
            // when page 3 arrives pageNum equals 3, so load-more ends and pageNum stays 3.
            if (pageNum == pageEntity.getTotalPageSize()) {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                pageNum++;
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // With no items, an existing adapter is told to redraw before the empty state is
            // shown.
            if (adapter != null) adapter.notifyDataSetChanged();
            showEmpty();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // While offline no details screen opens; a toast asks the user to connect instead.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showToast("请连接网络");
            return;
        }
        // The item is taken from the adapter passed in, the one this fragment registered itself on
        // as click listener.
        ShopEntity entity = (ShopEntity) adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("id", entity.getId());
        startActivity2(ShopDetailsActivity.class, bundle);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(com.lorvono.ydapp.R.layout.fragment_child_shop, container, false);
    }
}
