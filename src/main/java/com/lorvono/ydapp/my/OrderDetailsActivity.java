/*
 * Shows one order's details and lets the user pay, cancel, view logistics or leave for other
 * content. The OrderEntity arrives in the launching Intent under "entity". initView reads it once,
 * picks the state texts and visible buttons from its trxStatus, and fills the item list and price
 * lines. onClick routes each button: some finish with a result Intent whose "type" extra names the
 * outcome, others start another page or the cancel request. The EventBus registration made in
 * initView is released in onDestroy, and cancelOrder's request is disposed at ON_DESTROY.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.ConfirmOrderActivity;
import com.lorvono.ydapp.my.MyExpressActivity;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.my.adapters.MyOrderChildAdapter;

import util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import api2.ApiObserver;
import api2.LoggingApiClient;
import com.uber.autodispose.AutoDispose;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {

    //查看其他
    @BindView(R.id.look_other_text)
    public TextView lookOtherText;
    //查看物流
    @BindView(R.id.look_express_text)
    public TextView lookExpressText;
    //返回
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    //标题
    @BindView(R.id.title)
    public TextView title;
    //订单状态
    @BindView(R.id.order_state_text)
    public TextView orderStateText;
    //订单状态信息
    @BindView(R.id.order_state_info)
    public TextView orderStateInfo;
    /**
     * Lists the order's detail items; it is configured and given its adapter in initView.
     */
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    //商品状态
    @BindView(R.id.goods_state_text)
    public TextView goodsStateText;
    //优惠
    @BindView(R.id.sale_price_text)
    public TextView salePriceText;
    //实付
    @BindView(R.id.pay_price_text)
    public TextView payPriceText;
    //订单号码
    @BindView(R.id.order_number_text)
    public TextView orderNumberText;
    //下单时间
    @BindView(R.id.order_time_text)
    public TextView orderTimeText;
    //优惠信息
    @BindView(R.id.sale_info_text)
    public TextView saleInfoText;
    //联系客服
    @BindView(R.id.contact_service_text)
    public TextView contactServiceText;
    //取消订单
    @BindView(R.id.cancel_order_text)
    public TextView cancelOrderText;
    //立即支付
    @BindView(R.id.liji_pay_text)
    public TextView lijiPayText;
    //支付时间
    @BindView(R.id.order_info_one)
    public TextView orderInfoOne;
    //支付方式信息
    @BindView(R.id.order_info_two)
    public TextView orderInfoTwo;

    //订单实体
    public OrderEntity orderEntity;
    /**
     * Extras holder rebuilt on each navigating click, so the pay and logistics branches never
     * share entries.
     */
    public Bundle bundle;
    //请求码
    public final int requestCode = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        title.setText("订单详情");
        // Precondition: the launching Intent must carry the order under "entity". It is
        // dereferenced below with no null check, so a missing extra fails here.
        orderEntity = (OrderEntity) getIntent().getSerializableExtra("entity");

        // setHasFixedSize tells RecyclerView that item changes don't alter its own size, so it can
        // skip re-measuring itself; over-scroll effects are turned off and a
        // LinearDividerDecoration in color_f8 separates rows.
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(false, true, 2, ContextCompat.getColor(this, R.color.color_f8)));

        // The status string selects one of four branches. Any value other than INIT, SUCCESS,
        // REFUND or CANCEL changes none of the state texts or buttons, leaving them as the layout
        // defines them.
        String trxStatus = StringUtils.safeString(orderEntity.getTrxStatus());
        //根据状态刷新界面
        if (TextUtils.equals(trxStatus, "INIT")) {
            //待支付
            orderStateText.setText("待支付");
            // Only an unpaid order gets the cancel and pay buttons; a successful cancelOrder hides
            // both again.
            orderStateInfo.setText(getResources().getString(R.string.init_state_info));
            cancelOrderText.setVisibility(View.VISIBLE);
            lijiPayText.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(trxStatus, "SUCCESS")) {
            //已完成
            orderStateText.setText("已完成");
            orderStateInfo.setText(getResources().getString(R.string.success_state_info));
            lookOtherText.setVisibility(View.VISIBLE);
            // The logistics button appears only for a completed order whose postType is exactly
            // "post"; any other value, or null, keeps it hidden.
            String postType = orderEntity.getPostType();
            if (!TextUtils.isEmpty(postType) && TextUtils.equals("post", postType)) {
                lookExpressText.setVisibility(View.VISIBLE);
            }
            // Payment time and method are shown only in the SUCCESS branch, printed as the entity
            // gives them.
            orderInfoOne.setVisibility(View.VISIBLE);
            orderInfoOne.setText("支付时间: " + orderEntity.getPayTime());
            orderInfoTwo.setVisibility(View.VISIBLE);
            orderInfoTwo.setText("支付方式: " + orderEntity.getPayType());
        } else if (TextUtils.equals(trxStatus, "REFUND")) {
            //已退款
            orderStateText.setText("已退款");
            orderStateInfo.setText(getResources().getString(R.string.refund_state_info));
            lookOtherText.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(trxStatus, "CANCEL")) {
            //已取消
            orderStateText.setText("已取消");
            orderStateInfo.setText(getResources().getString(R.string.cancel_state_info));
            lookOtherText.setVisibility(View.VISIBLE);
        }

        // The same list feeds the adapter and the item count below, so it must not be null.
        List detailList = orderEntity.getDetailList();
        MyOrderChildAdapter adapter = new MyOrderChildAdapter(this, detailList);
        // Turns on per-item prices in the shared child adapter for this screen.
        adapter.setPriceVisible(true);
        recyclerView.setAdapter(adapter);


        // E.g. 3 detail entries and orderAmount "99" give "共3件商品，合计 ¥ 99".
        goodsStateText.setText("共" + detailList.size() + "件商品，合计 ¥ " + orderEntity.getOrderAmount());
        String couponAmount = orderEntity.getCouponAmount();
        // A null or empty coupon amount is shown as 0 rather than leaving the value blank.
        if (TextUtils.isEmpty(couponAmount)) {
            salePriceText.setText("优惠 ¥ 0");
        } else {
            salePriceText.setText("优惠 ¥ " + couponAmount);
        }
        // Paid amount, order number and creation time are printed as the entity gives them, with
        // no formatting.
        payPriceText.setText("实付 ¥ " + orderEntity.getAmount());
        orderNumberText.setText("订单号码: " + orderEntity.getRequestId());
        orderTimeText.setText("下单时间 " + orderEntity.getCreateTime());

        // Coupon details are shown only when sellType is 1; otherwise saleInfoText keeps its
        // layout visibility.
        if (orderEntity.getSellType() == 1) {
            //显示优惠信息
            saleInfoText.setVisibility(View.VISIBLE);
            String couponInfo = orderEntity.getCouponInfo();
            saleInfoText.setText("优惠信息: " + couponInfo);
        }
    }

    @Override
    public void initData() {
        // Each of the six buttons routes to onClick, whatever its current visibility.
        leftLayout.setOnClickListener(this);
        contactServiceText.setOnClickListener(this);
        lookExpressText.setOnClickListener(this);
        lookOtherText.setOnClickListener(this);
        cancelOrderText.setOnClickListener(this);
        lijiPayText.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed. RESULT_OK alone could come from another page, and
        // this.requestCode is the field (2) because the parameter shadows it. A successful payment
        // is passed back as "支付成功" and this page closes.
        if (resultCode == RESULT_OK && this.requestCode == requestCode) {
            //支付完成
            Intent intent = new Intent();
            intent.putExtra("type", "支付成功");
            setResult(RESULT_OK, intent);
            finishPage();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each case closes the page, opens another or starts the cancel request; an unlisted id
        // does nothing beyond super.onClick.
        switch (view.getId()) {
            case R.id.left_layout:
                //返回
                finishPage();
                break;
            case R.id.contact_service_text:
                //联系客服
                openCustomerService();
                break;
            case R.id.look_other_text:
                //查看其他
                Intent intent = new Intent();
                intent.putExtra("type", "看看其他");
                setResult(RESULT_OK, intent);
                finishPage();
                break;
            case R.id.liji_pay_text:
                //立即支付
                bundle = new Bundle();
                // Sends isOrder=true and the current entity to ConfirmOrderActivity, started for
                // result with requestCode so onActivityResult can match its reply.
                bundle.putBoolean("isOrder", true);
                bundle.putSerializable("entity", orderEntity);
                startPageForResult(ConfirmOrderActivity.class, bundle, requestCode);
                break;
            case R.id.cancel_order_text:
                //取消订单
                cancelOrder();
                break;
            case R.id.look_express_text:
                //查看物流
                bundle = new Bundle();
                // Only the order's requestId goes to the logistics page, which is opened with
                // startPage rather than the result-returning variant.
                bundle.putString("requestId", orderEntity.getRequestId());
                startPage(MyExpressActivity.class, bundle);
                break;
        }
    }

    /**
     * Runs on the main thread whenever a BaseEvent.PayCourseEntity is posted, ignores the event's
     * contents and closes this page. It fires only between initView's register and onDestroy's
     * unregister.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.PayCourseEntity entity) {
        finishPage();
    }

    /**
     * 取消订单
     */
    public void cancelOrder() {
        // Request body: the userId inherited from the base class, the action "cancel", and this
        // order's requestId under the plural key requestIds.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", "cancel");
        map.put("requestIds", orderEntity.getRequestId());
        // Obs_io_main is applied first, then AutoDispose tied to ON_DESTROY, so the subscription
        // is dropped when the activity is destroyed and no callback touches released views.
        LoggingApiClient.getApiService()
                .updateUserOrder(map)
                .compose(RxScheduler.Obs_io_main())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onFailed(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog opens when the request starts and is dismissed in
                        // onComplete.
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        // Switches the screen to the cancelled state locally, as initView's CANCEL
                        // branch does but with a literal info text, without reloading the order.
                        // The page stays open; only the result is set, so the caller learns "取消成功"
                        // and which requestId changed once it closes.
                        try {
                            //刷新界面状态
                            orderEntity.setTrxStatus("CANCEL");
                            orderStateText.setText("已取消");
                            orderStateInfo.setText("我们的故事就这样结束了啊~");
                            lookOtherText.setVisibility(View.VISIBLE);
                            cancelOrderText.setVisibility(View.GONE);
                            lijiPayText.setVisibility(View.GONE);
                            //返回结果
                            Intent intent = new Intent();
                            intent.putExtra("type", "取消成功");
                            intent.putExtra("requestId", orderEntity.getRequestId());
                            setResult(RESULT_OK, intent);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Errors show a fixed toast, while onFailed shows the message it is given.
                        showToast("取消失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Pairs the register in initView so EventBus keeps no reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
