/*
 * Shows a paged, pull-to-refresh list of orders for userId, passing an empty string as the status
 * argument to the presenter, and routes taps on each row's buttons to the host MyOrderActivity or
 * to other screens. initView, onRefresh and onLoadMore all request page pageNum from the
 * presenter. showOrderList merges each delivered page into the shared orders list that backs the
 * adapter. pageNum, the refresh layout's enabled state and the load-more footer's enabled state
 * keep paging in step. The fragment also listens on the default EventBus for finished reviews and
 * sets the matching order's assessStatus to "yes".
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
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.my.MyOrderActivity;
import com.lorvono.ydapp.my.ShopCommentActivity;
import com.lorvono.ydapp.my.adapters.MyOrderAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import order.OrderContract;
import order.OrderPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllOrderFragment extends BaseMvpFragment<OrderPresenter> implements OrderContract.View, OnLoadMoreListener {

    /**
     * Set in onAttach and used for confirm dialogs and payment, so the fragment must be hosted by
     * MyOrderActivity.
     */
    public MyOrderActivity activity;

    @BindView(com.lorvono.ydapp.R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    public MyOrderAdapter adapter;

    /**
     * The adapter is built over this same list and later handed it again through setList, so
     * clearing or adding here changes what the list shows.
     */
    public List<OrderEntity> orders;

    /**
     * Next page to request: 1 at start and after onRefresh, and advanced by showOrderList only
     * after a page that is not the last.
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
        // A host other than MyOrderActivity makes this cast throw ClassCastException.
        activity = (MyOrderActivity) context;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; without it commentSuccess is never delivered.
        EventBus.getDefault().register(this);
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
        presenter.getOrderList(userId, "", pageNum);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The adapter exists only after the first non-empty page, hence the null check before
        // putting its load-more footer into the failed state.
        if (adapter != null)
            adapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Pull-to-refresh is switched off while a further page loads, and showOrderList switches
        // it back on first thing, so a refresh cannot reset pageNum under a pending load-more
        // request.
        refreshLayout.setEnabled(false);
        presenter.getOrderList(userId, "", pageNum);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Restarting at page 1 makes showOrderList clear orders instead of appending; load-more
        // stays off until showOrderList re-enables it on the existing adapter.
        pageNum = 1;
        if (adapter != null)
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        presenter.getOrderList(userId, "", pageNum);
    }

    @Override
    public void showOrderList(OrderEntity orderEntity) {
        refreshLayout.setEnabled(true);
        PageEntity page = orderEntity.getPage();
        List<OrderEntity> trxOrderList = orderEntity.getTrxOrderList();

        // A first page replaces earlier rows; any later page is appended.
        if (pageNum == 1) {
            orders.clear();
        }
        if (trxOrderList != null && trxOrderList.size() > 0) {
            orders.addAll(trxOrderList);
        }

        if (orders != null && orders.size() > 0) {
            // The adapter is created lazily on the first non-empty result and wired to this
            // fragment for load-more and child clicks; later results only refresh its data and
            // re-enable the load-more that onRefresh turned off.
            if (adapter == null) {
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
                // Reached when pageNum equals the server's totalPageSize; loadMoreEnd(true) stops
                // further load-more calls.
                adapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                // With totalPageSize 3, the answer to page 1 moves pageNum to 2, the answer to
                // page 2 moves it to 3, and the answer to page 3 takes the branch above, leaving
                // pageNum at 3.
                pageNum++;
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // orders is empty here, so an existing adapter is given the empty list to drop stale
            // rows, and the state view shows its empty layout.
            if (adapter != null)
                adapter.setList(orders);
            stateView.showEmpty();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter shadows the field of the same name.
        OrderEntity orderEntity = (OrderEntity) adapter.getItem(position);
        switch (view.getId()) {
            case com.lorvono.ydapp.R.id.cancel_order://取消订单
                activity.showConfirmDialog(orderEntity, "cancel");
                break;
            case com.lorvono.ydapp.R.id.contact_service://联系客服
                ((BaseActivity) Objects.requireNonNull(getActivity())).openCustomerService();
                break;
            case com.lorvono.ydapp.R.id.go_evaluate://去评价
                // A review opens only while assessStatus is "no"; commentSuccess sets it to "yes",
                // which blocks a second review. TextUtils.equals tolerates a null status.
                if (TextUtils.equals("no", orderEntity.getAssessStatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", orderEntity);
                    startActivity2(ShopCommentActivity.class, bundle);
                }
                break;
            case com.lorvono.ydapp.R.id.go_pay://去支付
                activity.goToPay(orderEntity);
                break;
            case com.lorvono.ydapp.R.id.delete_layout://删除订单
                activity.showConfirmDialog(orderEntity, "del");
                break;
            case com.lorvono.ydapp.R.id.look_logistics://查看物流
                Bundle bundle = new Bundle();
                bundle.putString("type", "logistics");
                // The order's requestId is passed to WebViewActivity together with the "logistics"
                // type.
                bundle.putString("requestId", orderEntity.getRequestId());
                startActivity2(WebViewActivity.class, bundle);
                break;
            case com.lorvono.ydapp.R.id.phone_service:
                String phone = orderEntity.getPhone();
                // ACTION_DIAL opens the dialer with the number filled in but places no call; an
                // empty or null phone does nothing.
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before the base teardown stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 评论成功回调处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentSuccess(BaseEvent.ShopComment comment) {
        // Events without a requestId are ignored. Every order whose requestId matches is marked
        // "yes" and the whole list is redrawn.
        String requestId = comment.getRequestId();
        if (TextUtils.isEmpty(requestId)) return;
        for (int i = 0; i < orders.size(); i++) {
            OrderEntity order = orders.get(i);
            if (order.getRequestId().equals(requestId)) {
                order.setAssessStatus("yes");
                adapter.notifyDataSetChanged();
            }
        }
    }
}
