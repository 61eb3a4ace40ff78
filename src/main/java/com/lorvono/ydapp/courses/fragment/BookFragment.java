/*
 * Shows a paged list of book goods for the current subject inside a lazily loaded fragment.
 * initView sets up the list and calls onRefresh, which asks ShopPresenter for page 1 of
 * "get/book". onShopListLoaded then merges each page into goodsList, creates or updates the
 * ShopListAdapter, and either advances pageIndex or marks the end of the list. Swipe-refresh and
 * load-more callbacks are both sent to this fragment. onResume reloads from page 1 when the stored
 * app type or subject has changed. With a network connection, tapping an item opens
 * ShopDetailsActivity with that item's id.
 */
package com.lorvono.ydapp.courses.fragment;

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

public class BookFragment extends BaseMvpLazyFragment<ShopPresenter> implements ShopContract.ShopDetailsView, BaseListener {
    @BindView(com.lorvono.ydapp.R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    public ShopListAdapter adapter;

    /**
     * Holds the next page to request. It is reset to 1 by onRefresh and incremented after each
     * loaded page that is not the last.
     */
    public int pageIndex = 1;

    public List<ShopEntity> goodsList;

    @Override
    public void initPresenter() {
        (presenter = new ShopPresenter()).attachView(this);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        // Swipe-refresh stays disabled until a page arrives, at which point onShopListLoaded turns
        // it back on.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void initView() {
        goodsList = new ArrayList<>();
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);

        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        bindStateView(StateView.inject(refreshLayout), true);

        // Loads page 1 right away in initView; onLazyLoad does not request it again.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // loadMoreFail ends any pending load-more before the adapter reference is dropped. The
        // next view then gets a new adapter in onShopListLoaded.
        if (null != adapter) {
            adapter.getLoadMoreModule().loadMoreFail();
            adapter = null;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (null != adapter) {
            // Load-more is switched off while page 1 reloads, so no later-page request starts
            // during the reload. onShopListLoaded switches it back on when data arrives.
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }

        pageIndex = 1;
        presenter.getShopList("get/book", subjectId, pageIndex);
    }

    @Override
    public void onResume() {
        // Before the first lazy load the check is skipped; the stored app type and subject stay unchanged until
        // the fragment has loaded.
        if (!isFirstLoad) {
            // Both branches below store the new pair and reload from page 1. When neither the app
            // type nor the subject has changed, nothing is reloaded.
            String aType = getAppType();
            String sId = getSubjectId();

            // 导航不变但是科目变化了
            if (TextUtils.equals(appType, aType) && !TextUtils.equals(subjectId, sId)) {
                appType = aType;
                subjectId = sId;
                onRefresh();
            } else if (!TextUtils.equals(appType, aType)) { // 导航变化了
                appType = aType;
                subjectId = sId;
                onRefresh();
            }
        }

        super.onResume();
    }

    @Override
    public void onShopListLoaded(ShopEntity entity) {
        refreshLayout.setEnabled(true);
        PageEntity pageEntity = entity.getPage();
        List<ShopEntity> list = entity.getGoodsList();
        // Page 1 replaces the whole list, and later pages append to it. For example, pages of 10
        // items grow the list to 10, 20 and then 30 rows.
        if (pageIndex == 1) {
            goodsList.clear();
        }

        goodsList.addAll(list);

        if (null != goodsList && goodsList.size() > 0) {
            if (null == adapter) {
                // The adapter is created on the first non-empty page and reused afterwards.
                // onDestroyView clears it, so a recreated view builds a fresh one.
                adapter = new ShopListAdapter(getContext(), goodsList);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
                adapter.getLoadMoreModule().setOnLoadMoreListener(this);
            } else {
                adapter.setList(goodsList);
            }
            adapter.getLoadMoreModule().setEnableLoadMore(true);

            // With totalPageSize 3, pages 1 and 2 move pageIndex to 2 and then 3. When page 3
            // arrives, pageIndex equals 3 and load-more ends.
            if (pageIndex == pageEntity.getTotalPageSize()) {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                pageIndex++;
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // An empty result shows the empty state over the emptied adapter; pageIndex is left
            // unchanged.
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            showEmpty();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter bAdapter, @NonNull View view, int position) {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showToast("请连接网络");
            return;
        }

        // This listener is attached only to ShopListAdapter, whose items are ShopEntity, which is
        // what makes the cast hold.
        ShopEntity entity = (ShopEntity) bAdapter.getItem(position);

        Bundle bundle = new Bundle();
        bundle.putString("id", entity.getId());
        startActivity2(ShopDetailsActivity.class, bundle);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lorvono.ydapp.R.layout.fragment_book, container, false);
    }
}
