/*
 * Shows the reviews of one goods item, split into review types that are picked from a grid of
 * tabs, with a cached list and page state for each type. initView requests page 1 of type 0, and
 * the presenter answers through showGoods. showGoods files each page under whatever type is
 * current, refreshes the tab counts and feeds the single list adapter. A tab click either swaps in
 * the cached list for the chosen type or requests that type's first page. Pull-to-refresh reloads
 * page 1 of the current type, and load-more asks for the page after the cached one; each of these
 * two switches the other off while it runs.
 */
package com.lorvono.ydapp.shop.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseMvpLazyFragment;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.module_base.entity.ShopEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.shop.adapters.ShopCommentAdapter;

import app.shop.ShopContract;
import app.shop.ShopPresenter;
import comment.adapter.CommentTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情-评论
 */
public class CommentFragment extends BaseMvpLazyFragment<ShopPresenter> implements ShopContract.View2, AdapterView.OnItemClickListener {

    /**
     * The four views below are filled by CommentFragment_ViewBinding from the inflated layout and
     * set back to null when it unbinds.
     */
    @BindView(R.id.gridView)
    public GridView gridView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    /**
     * Goods id read from the "id" argument in initView; every loadGoods call sends it.
     */
    public String shopId;
    public CommentTypeAdapter typeAdapter;
    public ShopCommentAdapter commentAdapter;
    /**
     * Tab labels from R.array.shopCommentType. A label's position is the type number that is sent
     * to the presenter and used as the key in both maps.
     */
    public String[] commentTypes;
    /**
     * 当前分类
     */
    public int currentType = 0;
    /**
     * 不同的分类显示不同的列表
     */
    public Map<Integer, List<ShopEntity>> listsByType;
    /**
     * 用于不同分类加载更多
     */
    public Map<Integer, PageEntity> pageByType;
    /**
     * Counts from the latest response, keyed "count", "hp", "zp", "cp" and "imgNum". onItemClick
     * reads them to decide whether an uncached type has anything to fetch.
     */
    public Map<String, Integer> countMap;
    /**
     * After showGoods this is the same list object that is stored in listsByType for currentType,
     * so appending to it also updates the cache.
     */
    public List<ShopEntity> currentList;// 当前数据
    public StateView stateView;

    /**
     * The only shown way to supply the goods id. initView reads it back from the arguments, so a
     * fragment built without them fails there.
     */
    public static CommentFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new ShopPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Pull-to-refresh stays off while the next page loads; showGoods or loadMoreFailed turns
        // it back on.
        refreshLayout.setEnabled(false);
        // Needs the PageEntity that showGoods stored for the current type. Example: a cached
        // currentPage of 2 asks for page 3.
        int pageIndex = pageByType.get(currentType).getCurrentPage() + 1;
        presenter.loadGoods(shopId, currentType, pageIndex);
    }

    @Override
    public void initView() {
        shopId = getArguments().getString("id");
        listsByType = new HashMap<>();
        pageByType = new HashMap<>();
        currentList = new ArrayList<>();
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        stateView = StateView.inject(refreshLayout);
        // 评论分类
        commentTypes = getResources().getStringArray(R.array.shopCommentType);
        typeAdapter = new CommentTypeAdapter(getContext(), commentTypes);
        gridView.setAdapter(typeAdapter);
        stateView = StateView.inject(relativeLayout);
        bindStateView(stateView, true);
        // First page of type 0, which matches the initial value of currentType.
        presenter.loadGoods(shopId, currentType, 1);
    }

    @Override
    public void loadMoreFailed() {
        super.loadMoreFailed();
        // Lets the user refresh again after a failed page, and marks the footer as failed so
        // load-more can be retried.
        refreshLayout.setEnabled(true);
        if (commentAdapter != null) {
            commentAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // A page refused by the server ends no load-more; it is failed here so the tabs are not blocked.
        if (commentAdapter != null && commentAdapter.getLoadMoreModule().isLoading()) commentAdapter.getLoadMoreModule().loadMoreFail();
    }

    /**
     * Tab switch. It ignores the tab already shown and any click made during refresh or load-more,
     * because showGoods files a response under currentType and a switch in mid-request would file
     * it under the new type.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gridView) {
            if (position == currentType) {
                return;
            }
            if (refreshLayout.isRefreshing()
                    || (commentAdapter != null && commentAdapter.getLoadMoreModule().isLoading())) {// 加载中不可点击
                return;
            }
            stateView.showLoading();
            currentType = position;
            // Null for a type that was never loaded; showGoods then creates a fresh list when the
            // first page of that type arrives.
            currentList = listsByType.get(position);
            if (commentAdapter == null) {
                commentAdapter = new ShopCommentAdapter(getContext(), currentList);
                recyclerView.setAdapter(commentAdapter);
                commentAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
            } else {
                commentAdapter.setList(currentList);
                recyclerView.scrollToPosition(0);
            }
            // Despite its name, positiveRate holds the count from countMap for the chosen type,
            // for positions 0 to 4. Any other position, or no counts yet, leaves it at 0.
            int positiveRate = 0;
            if (countMap != null && countMap.size() > 0) {
                switch (currentType) {
                    case 0:
                        positiveRate = countMap.get("count");
                        break;
                    case 1:
                        positiveRate = countMap.get("hp");
                        break;
                    case 2:
                        positiveRate = countMap.get("zp");
                        break;
                    case 3:
                        positiveRate = countMap.get("cp");
                        break;
                    case 4:
                        positiveRate = countMap.get("imgNum");
                        break;
                    default:
                        break;
                }
            }
            if (currentList != null && currentList.size() > 0) {
                // A cached type needs no request, and the footer state is rebuilt from its stored
                // page. Example: currentPage 3 of totalPageSize 3 ends load-more, while
                // currentPage 1 of 3 leaves it open for page 2.
                PageEntity pageEntity = pageByType.get(currentType);
                // 数据缓存
                if (pageEntity.getCurrentPage() >= pageEntity.getTotalPageSize()) {
                    commentAdapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    commentAdapter.getLoadMoreModule().loadMoreComplete();
                }
            } else {
                if (positiveRate > 0) {// 有数据，但未加载
                    presenter.loadGoods(shopId, currentType, 1);
                } else {// 无数据
                    // A zero count, or no counts received yet, shows the empty state without
                    // sending a request.
                    stateView.showEmpty();
                }
            }
            // Moves the highlight only after the list for the new type has been set up.
            typeAdapter.setSelectedPosition(currentType);
            typeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (commentAdapter != null) {
            // Load-more is switched off while page 1 reloads; showGoods switches it back on when
            // the list is not empty.
            commentAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        presenter.loadGoods(shopId, currentType, 1);
    }

    @Override
    public void showGoods(ShopEntity shopEntity, int pageIndex) {
        refreshLayout.setEnabled(true);
        PageEntity page = shopEntity.getPage();
        // Keeps the newest page info for this type, which onLoadMore and later tab switches rely
        // on.
        pageByType.put(currentType, page);// 缓存page数据
        // Page 1 replaces the list, while later pages are appended to it.
        if (pageIndex == 1) {
            // currentList is null when page 1 arrives for a type that has no cached list yet.
            if (currentList == null) {
                currentList = new ArrayList<>();
            }
            currentList.clear();
        }
        // Counts are replaced on every response, so the tab labels always show the latest figures.
        countMap = shopEntity.getCountMap();
        if (typeAdapter != null) {
            typeAdapter.setCounts(countMap);
            typeAdapter.notifyDataSetChanged();
        }
        List<ShopEntity> newList = shopEntity.getTrxOrderAssessList();
        currentList.addAll(newList);
        // Stores the list under the current type so a later tab switch can show it without a
        // request.
        listsByType.put(currentType, currentList);
        if (currentList != null && currentList.size() > 0) {
            if (commentAdapter == null) {
                commentAdapter = new ShopCommentAdapter(getActivity(), currentList);
                recyclerView.setAdapter(commentAdapter);
                commentAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
            } else {
                commentAdapter.setList(currentList);
                commentAdapter.getLoadMoreModule().setEnableLoadMore(true);
            }
            // Reaching the last page ends load-more, and loadMoreEnd(true) hides the end footer;
            // otherwise the footer stays ready for the next page. Example: pageIndex 3 with
            // totalPageSize 3 ends it.
            if (pageIndex == page.getTotalPageSize()) {
                commentAdapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                commentAdapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // Redraws the adapter after the list was emptied, then shows the empty state.
            if (commentAdapter != null) commentAdapter.notifyDataSetChanged();
            stateView.showEmpty();
        }
    }

    @Override
    public void initListener() {
        // Both callbacks go to this fragment, to onItemClick and onRefresh.
        gridView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_comment, container, false);
    }


}
