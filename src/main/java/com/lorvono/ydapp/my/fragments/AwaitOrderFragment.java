/*
 * Shows the same paged, pull-to-refresh order list as AllOrderFragment, but passes the status
 * string "INIT" on every request. initView, onRefresh and onLoadMore request page pageNum.
 * showOrderList merges each delivered page into orders, the list behind the adapter, and then
 * either advances pageNum or ends paging. Taps on a row's child buttons go to MyOrderActivity,
 * customer service or the phone dialer. It registers with no EventBus and handles no review or
 * logistics buttons.
 */
package com.lorvono.ydapp.my.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.base.BaseMvpFragment;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.ydapp.my.MyOrderActivity;
import com.lorvono.ydapp.my.adapters.MyOrderAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import order.OrderContract;
import order.OrderPresenter;

public class AwaitOrderFragment extends BaseMvpFragment<OrderPresenter> implements OrderContract.View, OnLoadMoreListener {

    /**
     * Filled in onAttach by a cast, so hosting this fragment outside MyOrderActivity throws
     * ClassCastException.
     */
    public MyOrderActivity activity;

    @BindView(com.lorvono.ydapp.R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    public MyOrderAdapter adapter;

    public List<OrderEntity> orders;

    /**
     * Page to ask for next: 1 after creation or a refresh, raised by one after each page that is
     * not the last.
     */
    public int pageNum = 1;

    // 在线客服qq
    public String[] consultQQs;
    // 状态布局
    public StateView stateView;

    @Override
    public void initPresenter() {
        (presenter = new OrderPresenter()).attachView(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lorvono.ydapp.R.layout.fragment_order, container, false);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MyOrderActivity) context;
    }

    @Override
    public void initView() {
        orders = new ArrayList<>();
        consultQQs = getResources().getStringArray(com.lorvono.ydapp.R.array.consult_QQ);
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // 设置divider
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), com.lorvono.ydapp.R.drawable.divider10));
        recyclerView.addItemDecoration(decoration);

        // 状态布局
        stateView = StateView.inject(refreshLayout);
        bindStateView(stateView, false);

        // 加载订单
        presenter.getOrderList(userId, "INIT", pageNum);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (adapter != null)
            adapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Refresh stays off until showOrderList runs, so a pull cannot reset pageNum while this
        // page is in flight.
        refreshLayout.setEnabled(false);
        presenter.getOrderList(userId, "INIT", pageNum);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageNum = 1;
        if (adapter != null)
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        presenter.getOrderList(userId, "INIT", pageNum);
    }

    @Override
    public void showOrderList(OrderEntity orderEntity) {
        refreshLayout.setEnabled(true);
        PageEntity page = orderEntity.getPage();
        List<OrderEntity> trxOrderList = orderEntity.getTrxOrderList();

        // Only page 1 clears earlier rows; other pages append.
        if (pageNum == 1) {
            orders.clear();
        }
        if (trxOrderList != null && trxOrderList.size() > 0) {
            orders.addAll(trxOrderList);
        }

        if (orders != null && orders.size() > 0) {
            if (adapter == null) {
                // Created on the first non-empty result over the orders list itself, registering
                // this fragment for load-more and child clicks.
                adapter = new MyOrderAdapter(getContext(), orders);
                recyclerView.setAdapter(adapter);
                adapter.getLoadMoreModule().setOnLoadMoreListener(this);
                adapter.setOnItemChildClickListener(this);
            } else {
                adapter.setList(orders);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }

            // 加载更多
            if (pageNum == page.getTotalPageSize()) {
                // With totalPageSize 2, the answer to page 1 raises pageNum to 2; the answer to
                // page 2 matches, ends loading here and keeps pageNum at 2.
                adapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                pageNum++;
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // With no orders, an existing adapter is emptied and the state view switches to its
            // empty layout.
            if (adapter != null)
                adapter.setList(orders);
            stateView.showEmpty();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The parameter adapter shadows the field of the same name.
        OrderEntity orderEntity = (OrderEntity) adapter.getItem(position);
        switch (view.getId()) {
            case com.lorvono.ydapp.R.id.cancel_order://取消订单
                activity.showConfirmDialog(orderEntity, "cancel");
                break;
            case com.lorvono.ydapp.R.id.contact_service://联系客服
                ((BaseActivity) Objects.requireNonNull(getActivity())).openCustomerService();
                break;
            case com.lorvono.ydapp.R.id.go_pay://去支付
                activity.goToPay(orderEntity);
                break;
            case com.lorvono.ydapp.R.id.delete_layout://删除订单
                activity.showConfirmDialog(orderEntity, "del");
                break;
            case com.lorvono.ydapp.R.id.phone_service:
                String phone = orderEntity.getPhone();
                // Only a non-empty phone opens the dialer, prefilled but not called.
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
                break;
        }
    }
}
