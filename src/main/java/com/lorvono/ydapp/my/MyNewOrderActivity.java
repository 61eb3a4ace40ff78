/*
 * Shows the user's orders in pages, using OrderPresenter, with one shared params map holding
 * userId, pageSize 100, the page number and the isSend flag from the checkbox. The map is sent by
 * presenter.loadOrders on start, on pull-to-refresh, on a checkbox toggle and on load-more. Each
 * page arrives in showOrderDetail, which resets or appends orderList, creates the adapter on first
 * use and advances currentPage until the last page. onLoadFinished re-enables pull-to-refresh
 * after each load. Row and button taps open the detail, pay, comment and express pages, and
 * results from the first three either reload the list or patch one row. The activity registers
 * with EventBus in initView and unregisters in onDestroy.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.ydapp.courses.ConfirmOrderActivity;
import com.lorvono.ydapp.my.MyExpressActivity;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.my.adapters.MyOrderNewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.community.OrderContract;
import app.community.OrderPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.greenrobot.eventbus.ThreadMode;

import delegate.ActivityDelegate;

import collection.ListUtils;

/**
 * 订单列表
 */
public class MyNewOrderActivity extends BaseMvpActivity<OrderPresenter> implements OrderContract.View2, ActivityDelegate {

    @BindView(R.id.backImageButton)
    public ImageButton backImageButton;
    @BindView(R.id.titleText)
    public TextView titleText;
    @BindView(com.lorvono.ydapp.R.id.express_check)
    public CheckBox expressCheck;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    public List<OrderEntity> orderList;
    public MyOrderNewAdapter orderAdapter;
    public Bundle bundle;
    /**
     * The three request codes tell onActivityResult which page returned, so their values must stay
     * distinct.
     */
    public final int detailRequestCode = 1;
    public final int payRequestCode = 2;
    public final int commentRequestCode = 3;

    /**
     * 参数Map
     */
    public Map<String, Object> params = new HashMap<>();
    /**
     * Holds the next page to request. It starts at 1, is reset to 1 by refresh and toggle, and is
     * increased in showOrderDetail after each page that is not the last.
     */
    public int currentPage = 1;

    @Override
    public void initPresenter() {
        presenter = new OrderPresenter();
        // Attaching lets the presenter call back into the View2 methods below, such as
        // showOrderDetail and onLoadFinished.
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return com.lorvono.ydapp.R.layout.activity_my_order_new;
    }

    @Override
    public void initView() {
        setStatusBarColor(Color.WHITE, true);
        // Paired with the unregister in onDestroy; setRefresh below is the subscriber.
        EventBus.getDefault().register(this);
        orderList = new ArrayList<>();
        titleText.setText("我的订单");
        //下拉刷新样式设置
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initSwipeRefresh(refreshLayout);
        setStateView(StateView.inject(refreshLayout), false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(true, false, 30, 0));
        params.put("userId", userId);
        // Asks for up to 100 orders per page, so most users get the whole list in the first
        // response.
        params.put("pageSize", 100);
        params.put("page.currentPage", currentPage);
        // Sends the checkbox state as it is at startup; onClick updates it on each toggle.
        params.put("isSend",expressCheck.isChecked());
        presenter.loadOrders(params);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
        backImageButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        expressCheck.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored, and the list keeps its current state.
        if (resultCode == RESULT_OK) {
            if (requestCode == detailRequestCode) {
                // The detail page reports its outcome as a "type" string: "看看其他" passes RESULT_OK
                // up and closes this page, "支付成功" reloads from page 1, and "取消成功" marks one row as
                // cancelled locally without a network call.
                String type = data.getStringExtra("type");
                if (!TextUtils.isEmpty(type)) {
                    if (TextUtils.equals(type, "看看其他")) {
                        setResult(RESULT_OK);
                        finishPage();
                    } else if (TextUtils.equals(type, "支付成功")) {
                        // 支付成功则刷新订单列表
                        onRefresh();
                    } else if (TextUtils.equals(type, "取消成功")) {
                        // 更新订单状态为已取消
                        String requestId = data.getStringExtra("requestId");
                        if (!TextUtils.isEmpty(requestId)) {
                            //更改本地数据
                            List<OrderEntity> data1 = orderAdapter.getData();
                            // Stops at the first order whose requestId matches and redraws the
                            // list. If no row matches, nothing changes.
                            for (OrderEntity entity : data1) {
                                if (TextUtils.equals(requestId, entity.getRequestId())) {
                                    entity.setTrxStatus("CANCEL");
                                    orderAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == payRequestCode || requestCode == commentRequestCode) {
                // Payment and comment results always reload from page 1, whatever the returned
                // data.
                onRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.backImageButton) {
            onBackPressed();
        } else if (i == com.lorvono.ydapp.R.id.express_check) {
            // Toggling the filter restarts from page 1 and sends the new checkbox state;
            // showOrderDetail then clears the old rows because currentPage is 1.
            this.params.put("page.currentPage", this.currentPage = 1);
            this.params.put("isSend",expressCheck.isChecked());
            presenter.setAutoLoad(true);
            presenter.loadOrders(params);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resets to page 1. Load-more is switched off during the reload so the footer cannot ask
        // for a later page meanwhile; showOrderDetail switches it back on.
        this.params.put("page.currentPage", this.currentPage = 1);
        if (orderAdapter != null) {
            orderAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        presenter.loadOrders(params);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Pull-to-refresh is blocked while a later page loads, and onLoadFinished enables it
        // again.
        refreshLayout.setEnabled(false);
        // currentPage already points to the next page, because showOrderDetail increased it after
        // the previous page.
        params.put("page.currentPage", currentPage);
        presenter.loadOrders(params);
    }

    @Override
    public void showOrderDetail(OrderEntity entity) {
        //获取页码信息
        PageEntity pageEntity = entity.getPage();
        //当前页面订单列表
        List<OrderEntity> trxOrderList = entity.getTrxOrderList();
        // Page 1 replaces the list, and later pages are appended.
        if (currentPage == 1) {
            orderList.clear();
        }
        if (trxOrderList != null && trxOrderList.size() > 0) {
            orderList.addAll(trxOrderList);
        }
        // The first response creates the adapter and wires its listeners once; later responses
        // reuse it through setList.
        if (orderAdapter == null) {
            orderAdapter = new MyOrderNewAdapter(this, orderList);
            recyclerView.setAdapter(orderAdapter);
            orderAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
            orderAdapter.setOnItemClickListener(this);
            orderAdapter.setOnItemChildClickListener(this);
        } else {
            orderAdapter.setList(orderList);
            orderAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        // Example: with totalPageSize 3, page 1 moves currentPage to 2 and page 2 moves it to 3.
        // Page 3 then equals the total, so the footer is ended, hidden by the true argument, and
        // currentPage stays at 3.
        if (currentPage == pageEntity.getTotalPageSize()) {
            orderAdapter.getLoadMoreModule().loadMoreEnd(true);
        } else {
            currentPage++;
            orderAdapter.getLoadMoreModule().loadMoreComplete();
        }
        //添加空视图
        if (ListUtils.isEmpty(orderList)) {
            orderAdapter.setEmptyView(createCustomEmptyView(recyclerView, com.lorvono.ydapp.R.drawable.order_empty_icon, 0, "", false));
        }
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        refreshLayout.setEnabled(true);
        if (orderAdapter != null && orderAdapter.getLoadMoreModule().isLoading()) {
            // Called once loading finishes, whatever the result; a footer still loading is marked
            // failed so it is never left spinning.
            orderAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void showOrderCancelled() {
        // Reloads from page 1 so the cancelled order shows its new status from the server.
        onRefresh();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemClick(adapter, view, position);
        //跳转到详情页
        OrderEntity entity = (OrderEntity) adapter.getItem(position);
        // The bundle field is replaced on every tap, so no extras carry over between tapped rows.
        bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        // The detail page answers through onActivityResult under detailRequestCode.
        startPageForResult(OrderDetailsActivity.class, bundle, detailRequestCode);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        OrderEntity entity = (OrderEntity) adapter.getItem(position);
        int i = view.getId();
        if (i == com.lorvono.ydapp.R.id.cancel_order_text) {
            // Sends this row's requestId with the action "cancel"; showOrderCancelled then reloads
            // the list.
            presenter.cancelOrder(userId, entity.getRequestId(), "cancel");
        } else if (i == com.lorvono.ydapp.R.id.liji_pay_text) {
            bundle = new Bundle();
            bundle.putBoolean("isOrder", true);
            bundle.putSerializable("entity", entity);
            // The "isOrder" flag goes with the entity to the confirm page, and its result reloads
            // the list through payRequestCode.
            startPageForResult(ConfirmOrderActivity.class, bundle, payRequestCode);
        } else if (i == com.lorvono.ydapp.R.id.liji_comment_text) {
            // Comment is allowed only for a "book" order whose assessStatus is "no"; for any other
            // order the tap does nothing.
            if (TextUtils.equals(entity.getType(), "book") &&
                    TextUtils.equals("no", entity.getAssessStatus())) {
                bundle = new Bundle();
                bundle.putSerializable("entity", entity);
                startPageForResult(ShopCommentActivity.class, bundle, commentRequestCode);
            }
        } else if (i == com.lorvono.ydapp.R.id.look_other_text) {
            // Behaves like the detail page's "看看其他" result: returns RESULT_OK to the caller and
            // closes.
            setResult(RESULT_OK);
            finishPage();
        } else if (i == com.lorvono.ydapp.R.id.look_express_text) {
            bundle = new Bundle();
            bundle.putString("requestId", entity.getRequestId());
            // Opens the express page without waiting for a result, so the list is not reloaded
            // afterwards.
            startPage(MyExpressActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.PayCourseEntity payCourseEntity) {
        // Any PayCourseEntity event closes this page on the main thread; the event's contents are
        // not read.
        finishPage();
    }
}
