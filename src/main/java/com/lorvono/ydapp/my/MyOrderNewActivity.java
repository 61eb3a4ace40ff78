/*
 * Lists the user's orders page by page, with pull-to-refresh, load-more, a checkbox filter and
 * actions on each order. Every load goes through the presenter with the shared params map, whose
 * page.currentPage entry holds the next page to fetch. Results come back through showOrderDetail,
 * which rebuilds or extends the orders list. Refresh and load-more are kept from overlapping by
 * disabling one while the other runs. Item taps open the detail or payment screen for a result,
 * and onActivityResult then refreshes, patches one order's status or closes this screen, depending
 * on that result.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.ydapp.my.adapters.MyOrderNewAdapter;
import com.lorvono.library_widget.LinearDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.community.OrderContract;
import app.community.OrderPresenter;

/**
 * 订单
 */

public class MyOrderNewActivity extends BaseActivity<OrderPresenter> implements OrderContract.View2, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.express_check)
    public CheckBox expressCheck;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set only by getPresenter. Every load and the cancel action call it, so it must be assigned
     * before initView runs.
     */
    public OrderPresenter presenter;
    public MyOrderNewAdapter baseQuickAdapter;
    /**
     * One list object for the whole activity: page 1 clears it, later pages append to it, and the
     * adapter is given this same list.
     */
    public List<OrderEntity> orders;
    public Bundle bundle;

    /**
     * The two request codes tell onActivityResult whether a result came from the detail screen or
     * from the payment screen.
     */
    public final int detailRequestCode = 1;
    public final int payRequestCode = 2;
    /**
     * Shared by the initial load, refresh, load-more and the filter. Once the checkbox sets the
     * isSend flag, it stays in every later request.
     */
    public Map<String, Object> params = new HashMap<>();//请求参数
    /**
     * Holds the page the next request will ask for. showOrderDetail advances it after each page
     * that is not the last.
     */
    public int currentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_new;
    }

    @Override
    public void loadMoreFailed() {
        super.loadMoreFailed();
        // Turns pull-to-refresh back on after onLoadMoreRequested turned it off, then marks the
        // load-more footer as failed.
        refreshLayout.setEnabled(true);
        if (baseQuickAdapter != null) {
            baseQuickAdapter.loadMoreFail();
        }
    }

    @Override
    public void initListener() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        expressCheck.setOnClickListener(this);
    }

    @Override
    public void initView() {
        title.setText("我的订单");
        orders = new ArrayList<>();
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        initStateView(StateView.inject(refreshLayout), false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//线性布局
        recyclerView.addItemDecoration(new LinearDividerDecoration(true, 30));//分割线
        //加载交易记录数据
        params.put("userId", userId);
        // The first request asks for page 1 with no isSend filter.
        params.put("page.currentPage", currentPage);
        presenter.loadOrders(params);
    }

    @Override
    public OrderPresenter getPresenter() {
        // Creates a new presenter on each call, attaches this view and replaces the field.
        presenter = new OrderPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderEntity orderEntity = (OrderEntity) adapter.getItem(position);
        bundle = new Bundle();
        bundle.putSerializable("entity", orderEntity);
        // Opens the detail screen for a result; onActivityResult reads its "type" extra.
        openActivityForResult(OrderDetailsActivity.class, bundle, detailRequestCode);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        OrderEntity orderEntity = (OrderEntity) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.liji_pay_text:
                bundle = new Bundle();
                bundle.putBoolean("isOrder", true);
                bundle.putSerializable("entity", orderEntity);
                // Any RESULT_OK from the payment screen triggers a full refresh in
                // onActivityResult.
                openActivityForResult(AffirmPayActivity.class, bundle, payRequestCode);
                break;
            case R.id.cancel_order_text://取消订单
                // Only sends the request. The list is reloaded when the presenter reports back
                // through showOrderCancelled.
                presenter.cancelOrder(userId, orderEntity.getRequestId(), "cancel");
                break;
            case R.id.look_express_text:
                bundle = new Bundle();
                bundle.putString("requestId", orderEntity.getRequestId());
                // Started without a result; MyExpressActivity reads the "requestId" extra set
                // here.
                openActivity(MyExpressActivity.class, bundle);
                break;
            case R.id.look_other_text:
                // Returns RESULT_OK to the screen that started this one, as the detail screen's
                // "看看其他" result also does.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void showOrderCancelled() {
        // Reloads from page 1 rather than patching the cancelled item.
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (detailRequestCode == requestCode) {
                String type = data.getStringExtra("type");
                if (!TextUtils.isEmpty(type)) {
                    if (TextUtils.equals(type, "看看其他")) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (TextUtils.equals(type, "支付成功")) {
                        onRefresh();
                    } else if (TextUtils.equals(type, "取消成功")) {
                        String requestId = data.getStringExtra("requestId");
                        if (!TextUtils.isEmpty(requestId)) {
                            // Sets the first order whose request id matches to "CANCEL" in place
                            // and returns, with no server reload. If no order matches, nothing
                            // changes.
                            for (OrderEntity entity : baseQuickAdapter.getData()) {
                                if (TextUtils.equals(requestId, entity.getRequestId())) {
                                    entity.setTrxStatus("CANCEL");
                                    baseQuickAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }
                }
            } else if (payRequestCode == requestCode) {
                onRefresh();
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
            case R.id.express_check:
                // Toggling the filter restarts paging at page 1, so showOrderDetail clears the old
                // list before adding the filtered results.
                params.put("page.currentPage", currentPage = 1);
                params.put("isSend", expressCheck.isChecked());
                presenter.loadOrders(params);
                break;
        }
    }

    @Override
    public void showOrderDetail(OrderEntity entity) {
        // Re-enables pull-to-refresh, which a load-more had turned off.
        refreshLayout.setEnabled(true);

        PageEntity pageEntity = entity.getPage();
        // Page 1 means a fresh load (initial, refresh or filter), so earlier pages are dropped.
        if (currentPage == 1) {
            orders.clear();
        }
        List<OrderEntity> result = entity.getTrxOrderList();
        orders.addAll(result);
        if (orders != null && orders.size() > 0) {
            if (baseQuickAdapter == null) {
                baseQuickAdapter = new MyOrderNewAdapter(this, orders);
                recyclerView.setAdapter(baseQuickAdapter);
                baseQuickAdapter.setOnLoadMoreListener(this, recyclerView);//加载更多
                baseQuickAdapter.setOnItemClickListener(this);
                baseQuickAdapter.setOnItemChildClickListener(this);
            } else {
                baseQuickAdapter.setNewData(orders);
            }
            // Example with totalPageSize 3: page 1 arrives and currentPage becomes 2; load-more
            // fetches page 2 and currentPage becomes 3; page 3 then matches the total and
            // load-more is switched off. Because params is updated here, onLoadMoreRequested sends
            // it unchanged.
            if (currentPage == pageEntity.getTotalPageSize()) {
                baseQuickAdapter.setEnableLoadMore(false);
            } else {
                currentPage++;
                params.put("page.currentPage", currentPage);
                baseQuickAdapter.setEnableLoadMore(true);
            }
        } else {
            // An empty later page changes nothing. An empty first page clears any adapter data and
            // shows the empty state.
            if (currentPage == 1) {
                if (baseQuickAdapter != null) {
                    baseQuickAdapter.setNewData(orders);
                }
                stateView.showEmpty();
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resets to page 1 and turns load-more off, so scrolling cannot ask for a later page while
        // the refresh is running. showOrderDetail turns load-more back on if more pages exist.
        params.put("page.currentPage", currentPage = 1);
        if (baseQuickAdapter != null) {
            baseQuickAdapter.setEnableLoadMore(false);
        }
        presenter.loadOrders(params);
    }

    @Override
    public void onLoadMoreRequested() {
        // Disabling refresh stops a pull from resetting currentPage during the load;
        // showOrderDetail or loadMoreFailed turns it back on.
        refreshLayout.setEnabled(false);
        presenter.loadOrders(params);
    }
}
