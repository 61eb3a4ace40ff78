/*
 * Hosts two order fragments, one for all orders and one for awaiting orders, in a tabbed ViewPager
 * whose tab titles come from the myOrderFlag string array by position. It also offers order
 * actions: showConfirmDialog asks the user, then submitOrderAction posts a cancel or delete, and
 * goToPay opens the payment page. After a successful action or a payment result, it refreshes the
 * affected fragments directly through the references kept when they were created. Those references
 * are set only in initView, so the action and result handlers depend on it having run.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.adapters.CollectFragmentAdapter;
import com.lorvono.ydapp.my.fragments.AllOrderFragment;
import com.lorvono.ydapp.my.fragments.AwaitOrderFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialog2.ConfirmDialog;

import api2.ApiObserver;
import api2.LoggingApiClient;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    /**
     * Kept so refreshes can call the fragments directly instead of looking them up in the pager.
     */
    public AllOrderFragment allOrderFragment;
    public AwaitOrderFragment awaitOrderFragment;
    public CollectFragmentAdapter pagerAdapter;
    public List<Fragment> fragments;
    /**
     * Titles match fragments by index: entry 0 labels the all-orders page and entry 1 the awaiting
     * page.
     */
    public String[] tabTitles;
    /**
     * The only request code handled in onActivityResult; goToPay uses it for the payment page.
     */
    public final int payRequestCode = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.my_order));
        //设置TabLayout标签的显示方式
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.color_9b),
                ContextCompat.getColor(this, R.color.color_main));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,
                R.color.color_main));
        // setupWithViewPager builds the tabs from the adapter's page titles, and it also picks up
        // the adapter set a few lines below, so the tabs appear once the pager has its adapter.
        tabLayout.setupWithViewPager(viewPager);
        tabTitles = getResources().getStringArray(R.array.myOrderFlag);
        fragments = new ArrayList<>();
        fragments.add(allOrderFragment = new AllOrderFragment());
        fragments.add(awaitOrderFragment = new AwaitOrderFragment());
        pagerAdapter = new CollectFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        //设置setOffscreenPageLimit
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
    }

    /**
     * 处理上个页面的返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A successful payment refreshes both lists, since the paid order can appear in
                // each.
                case payRequestCode:
                    allOrderFragment.onRefresh();
                    awaitOrderFragment.onRefresh();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finishPage();
        }
    }

    /**
     * 取消订单或者删除订单提交网络请求
     *
     * @param order      订单实体
     * @param actionType cancel代表取消,del代表删除
     */
    public void submitOrderAction(final OrderEntity order, final String actionType) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", actionType);
        // Sends a single id under "requestIds", together with the action string "cancel" or "del".
        params.put("requestIds", order.getRequestId());
        LoggingApiClient.getApiService()
                .updateUserOrder(params)
                .compose(RxScheduler.Obs_io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        try {
                            // Shows the server's own message before refreshing any list.
                            showToast(msg);
                            // Cancel refreshes both lists. A deleted order in status INIT also
                            // refreshes both lists, while any other deleted order refreshes only
                            // the all-orders list.
                            if ("cancel".equals(actionType)) {
                                //更新全部订单和待处理
                                allOrderFragment.onRefresh();
                                awaitOrderFragment.onRefresh();
                            } else if ("del".equals(actionType)) {
                                if ("INIT".equals(order.getTrxStatus())) {
                                    //更新全部订单和待处理
                                    allOrderFragment.onRefresh();
                                    awaitOrderFragment.onRefresh();
                                } else {
                                    allOrderFragment.onRefresh();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(error);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog opens at subscribe and is closed in onComplete.
                        showProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 显示删除或者取消对话框
     *
     * @param order 订单实体
     * @param flag  标识
     */
    public void showConfirmDialog(final OrderEntity order, final String flag) {
        String message = null;
        // For a flag other than "cancel" or "del", message stays null, but the dialog is still
        // shown and its confirm still submits.
        if ("cancel".equals(flag)) {
            message = "确认取消该订单吗?";
        } else if ("del".equals(flag)) {
            message = "确认删除该订单吗?";
        }
        new ConfirmDialog() {
            @Override
            public void onConfirm() {
                //提交删除或者取消
                submitOrderAction(order, flag);
            }
        }.show(this, "温馨提示", message, "在想想", "确认");
    }

    /**
     * 去支付
     *
     * @param entity 订单实体
     */
    public void goToPay(OrderEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOrder", true);
        bundle.putSerializable("entity", entity);
        // The payment page's result comes back under payRequestCode and refreshes both fragments.
        startPageForResult(AffirmPayActivity.class, bundle, payRequestCode);
    }
}
