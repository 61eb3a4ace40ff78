/*
 * Shows the shipment records for one order in a pull-to-refresh list, and opens a logistics web
 * page for a tapped entry. initView reads the order's requestId from the launching intent, sets up
 * the list and starts the first request; pull-to-refresh repeats that same request. Each request
 * sends the user and request ids, runs on an IO thread with results delivered on the main thread,
 * and is disposed when the activity is destroyed. A response either fills or replaces the
 * adapter's list, or shows the empty state.
 */
package com.lorvono.ydapp.my;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.my.adapters.MyExpressAdapter;
import com.lorvono.library_widget.LinearDividerDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.Lifecycle;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.lorvono.module_base.entity.ExpressEntity;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class MyExpressActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Taken from the intent extra "requestId", which MyOrderNewActivity fills with the order's
     * request id. It is null if the extra is absent, and it is sent as-is in every request.
     */
    public String requestId;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Created on the first non-empty response and reused after that.
     */
    public MyExpressAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_express;
    }

    @Override
    public void initListener() {
        // Both listeners are this activity: onRefresh reloads the data and onClick handles the
        // back layout.
        refreshLayout.setOnRefreshListener(this);
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        title.setText("我的快递");
        requestId = getIntent().getStringExtra("requestId");
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        // The state view is injected over the refresh layout. showLoading, showError, showContent
        // and showEmpty below switch what it displays.
        initStateView(StateView.inject(refreshLayout), false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//线性布局
        recyclerView.addItemDecoration(new LinearDividerDecoration(true, 30));//分割线
        loadExpressData();
    }

    private void loadExpressData() {
        Map<String, Object> params = new HashMap<>();
        // userId is not declared in this class; it comes from the base class.
        params.put("userId", userId);
        params.put("requestId", requestId);
        LoggingApiClient.getApiService().getOrderExpress(params)
                .compose(RxScheduler.Obs_io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<ExpressEntity>>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Stops the refresh spinner once the stream completes.
                        finishRefresh();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFail(String meg) {
                        showError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showError();
                    }

                    @Override
                    public void onSuccess(List<ExpressEntity> result, String time) {
                        try {
                            showContent();
                            // A null or empty list shows the empty state, and the adapter's old
                            // contents are left as they were.
                            if (result != null && result.size() > 0) {
                                // The first non-empty response creates the adapter and registers
                                // the child-click listener. Later responses, such as after a
                                // pull-to-refresh, swap in the data through setList, so the
                                // adapter and its listener stay the same.
                                if (adapter == null) {
                                    adapter = new MyExpressAdapter(MyExpressActivity.this, result);
                                    recyclerView.setAdapter(adapter);
                                    adapter.setOnItemChildClickListener(MyExpressActivity.this);
                                } else {
                                    adapter.setList(result);
                                }
                            } else {
                                showEmpty();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        Bundle bundle;
        // The switch has only a default branch, so a click on any child view of an item opens the
        // logistics page.
        switch (view.getId()) {
            default:
                ExpressEntity expressInfo = (ExpressEntity) adapter.getItem(position);
                bundle = new Bundle();
                bundle.putString("type", "logistics");
                // The item's detail id travels under the key "requestId", together with type
                // "logistics".
                bundle.putString("requestId", expressInfo.getDetailId());
                openActivity(WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Only the back layout is handled here; the base class sees every click first.
            case R.id.left_layout:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reruns the same request with the same requestId, and a successful response replaces the
        // adapter's list.
        loadExpressData();
    }
}
