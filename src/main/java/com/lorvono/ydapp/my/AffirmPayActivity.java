/*
 * Confirms payment for an order passed in the intent extras. The user picks account balance,
 * WeChat Pay or Alipay, and the chosen payment is then carried out. initView either preselects
 * WeChat for book orders or asks the GoldPresenter for the balance, and showGold preselects
 * balance or WeChat depending on whether the balance covers the amount. The confirm button sends
 * balance payments through checkPayOrder and the other two through loadPayInfo, which showPayInfo
 * then dispatches on paymentMethod. Success can arrive through showPaySuccess, the Alipay handler
 * or a "paySuccess" broadcast, and each can lead to handlePaySuccess, which acts by order type and
 * closes the screen with RESULT_OK.
 */
package com.lorvono.ydapp.my;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.GoldEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PayInfoEntity;
import com.lorvono.module_base.entity.WXPayEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.shop.ShopOrderDetailsActivity;

import app.util.PrefsUtils;
import util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import gold.GoldContract;
import gold.GoldPresenter;

import manager.AccountManager;
import base.BasePresenter;

import alipay.PayResult;

import java.util.Map;

/**
 * 确认支付界面
 */
@Route(path = "/module_main/AffirmPayActivity")
public class AffirmPayActivity extends BaseMvpActivity<GoldPresenter> implements GoldContract.GoldView {
    //支付宝支付结果消息
    public static final int PAY_FLAG = 1;
    /**
     * Request code for RechargeActivity. onActivityResult matches it before reloading the balance.
     */
    public final int payCode = 1;
    public OrderEntity orderEntity;
    /**
     * Read from the "isOrder" extra. When true, handlePaySuccess does not open MyOrderActivity.
     */
    public boolean fromOrder;
    /**
     * Order type with null turned into "". handlePaySuccess compares it to choose which follow-up
     * to run.
     */
    public String payType;
    /**
     * Always one of "balance", "weixin" or "alipay". The confirm button and showPayInfo compare it
     * as a string.
     */
    public String paymentMethod = "balance";
    /**
     * Created and registered once in onResume, and unregistered in onDestroy.
     */
    public PaySuccessReceiver payReceiver;
    /**
     * Null until showGold runs. Until then, taps on the balance row do nothing.
     */
    public GoldEntity goldEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_affirm_pay;
    }

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.money)
    public TextView money;
    @BindView(R.id.balance_content)
    public TextView balanceContent;
    @BindView(R.id.balance_image)
    public ImageView balanceImage;
    @BindView(R.id.balance_layout)
    public LinearLayout balanceLayout;
    @BindView(R.id.weixin_image)
    public ImageView weixinImage;
    @BindView(R.id.weixin_layout)
    public LinearLayout weixinLayout;
    @BindView(R.id.alipay_image)
    public ImageView alipayImage;
    @BindView(R.id.alipay_layout)
    public LinearLayout alipayLayout;
    @BindView(R.id.affirm_pay)
    public Button affirmPay;

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_FLAG: {
                    // msg.obj is the result map returned by PayTask.payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        showToast(getResources().getString(R.string.pay_success));
                        // Only this branch runs the success flow. Cancel and failure just show a
                        // toast and keep the screen open.
                        notifyPaySuccess(AffirmPayActivity.this);
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        // 判断resultStatus 为"6001"则代表取消支付
                        showToast(getResources().getString(R.string.pay_cancel));
                    } else {
                        showToast(getResources().getString(R.string.pay_loser));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 重置支付按钮的样式
     */
    public void resetPaymentIcons() {
        // Marks all three options unselected so the caller can then mark exactly one as selected.
        balanceImage.setImageResource(R.mipmap.order_payment_n);
        weixinImage.setImageResource(R.mipmap.order_payment_n);
        alipayImage.setImageResource(R.mipmap.order_payment_n);
    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.pay_way));
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        //填写订单界面➡️付款界面
        fromOrder = bundle.getBoolean("isOrder", false);
        orderEntity = (OrderEntity) bundle.getSerializable("entity");
        payType = StringUtils.nullToEmpty(orderEntity.getType());

        money.setText("￥ " + orderEntity.getAmount());
        // A missing or empty type is treated like any non-book order, and the balance is loaded.
        if (TextUtils.isEmpty(orderEntity.getType())) {
            presenter.loadGoldInfo(userId);
        } else {
            if (orderEntity.getType().equals("book")) {
                //图书订单隐藏余额支付，默认选中微信
                balanceLayout.setVisibility(View.GONE);
                resetPaymentIcons();
                weixinImage.setImageResource(R.mipmap.order_payment_s);
                paymentMethod = "weixin";
            } else {
                presenter.loadGoldInfo(userId);
            }
        }
    }

    @Override
    public void initData() {
        // All five views send their clicks to this activity's onClick.
        leftLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        affirmPay.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the recharge screen reloads the balance, so showGold can
        // reselect balance if it now covers the amount.
        if (resultCode == RESULT_OK && requestCode == payCode) {
            presenter.loadGoldInfo(userId);
        }
    }

    @Override
    public void showGold(GoldEntity goldEntity) {
        this.goldEntity = goldEntity;
        String balance = goldEntity.getBalance();
        String amount = orderEntity.getAmount();

        // Example: balance "50.00" and amount "30.00" gives 50 ≥ 30, so balance is selected. With
        // balance "10", WeChat is preselected instead.
        if (Double.parseDouble(balance) >= Double.parseDouble(amount)) {
            resetPaymentIcons();
            balanceContent.setText("(当前余额 ￥ " + balance + ")");
            balanceImage.setImageResource(R.mipmap.order_payment_s);
            paymentMethod = "balance";
        } else {
            resetPaymentIcons();
            balanceContent.setText("(当前余额 ￥ " + balance + ")");
            weixinImage.setImageResource(R.mipmap.order_payment_s);
            paymentMethod = "weixin";
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.balance_layout:
                if (goldEntity == null) {
                    break;
                }
                String balance = goldEntity.getBalance();
                String amount = orderEntity.getAmount();

                // If the balance is too low, the option is not selected. Recharge opens instead,
                // and onActivityResult reloads the balance when it returns OK.
                if (Double.parseDouble(balance) >= Double.parseDouble(amount)) {
                    resetPaymentIcons();
                    balanceImage.setImageResource(R.mipmap.order_payment_s);
                    paymentMethod = "balance";
                } else {
                    startPageForResultSimple(RechargeActivity.class, payCode);
                }
                break;
            case R.id.weixin_layout:
                resetPaymentIcons();
                weixinImage.setImageResource(R.mipmap.order_payment_s);
                paymentMethod = "weixin";
                break;
            case R.id.alipay_layout:
                resetPaymentIcons();
                alipayImage.setImageResource(R.mipmap.order_payment_s);
                paymentMethod = "alipay";
                break;
            case R.id.affirm_pay:
                // WeChat and Alipay make the same request. showPayInfo later splits them using
                // paymentMethod as it stands when the reply arrives.
                if ("balance".equals(paymentMethod)) {
                    presenter.checkPayOrder(userId, orderEntity.getRequestId());
                } else if ("weixin".equals(paymentMethod)) {
                    presenter.loadPayInfo(orderEntity.getRequestId());
                } else if ("alipay".equals(paymentMethod)) {
                    presenter.loadPayInfo(orderEntity.getRequestId());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Null if onResume never ran.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //微信APP付款成功回调
        if (payReceiver == null) {
            payReceiver = new PaySuccessReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("paySuccess");
            registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void showPayInfo(PayInfoEntity payInfoEntity) {
        if ("weixin".equals(paymentMethod)) {
            payByWechat(payInfoEntity);
        } else if ("alipay".equals(paymentMethod)) {
            payByAlipay(payInfoEntity);
        }
    }

    /**
     * 使用微信支付
     */
    public final void payByWechat(PayInfoEntity payInfoEntity) {
        // Setting wxBalance to false makes the receiver treat the next "wxPay" broadcast as this
        // order's success rather than a balance reload.
        PrefsUtils.putPreference(AffirmPayActivity.this, "wxBalance", false);
        WXPayEntity wxPayEntity = payInfoEntity.getWxPayMap();
        // The request fields come from the server's WXPayEntity, and "Sign=WXPay" is the fixed
        // package value the WeChat SDK expects. The result comes back through the "paySuccess"
        // broadcast, not here.
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(AffirmPayActivity.this, wxPayEntity.getAppid());

        PayReq req = new PayReq();
        req.appId = wxPayEntity.getAppid();
        req.partnerId = wxPayEntity.getPartnerid();
        req.prepayId = wxPayEntity.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxPayEntity.getNoncestr();
        req.timeStamp = wxPayEntity.getTimestamp();
        req.sign = wxPayEntity.getPaySign();
        mWxApi.sendReq(req);
    }

    @Override
    public void showPaySuccess() {
        handlePaySuccess();
    }

    /**
     * 使用支付宝支付
     */
    public void payByAlipay(PayInfoEntity payInfoEntity) {
        final String payInfo = payInfoEntity.getAliPayOrderInfo();

        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread; true asks
        // the SDK to show its loading UI. The result map is handed to payHandler.
        Runnable aliPayRunnable = () -> {
            PayTask payTask = new PayTask(AffirmPayActivity.this);
            Map<String, String> payInfoMap = payTask.payV2(payInfo, true);
            Message msg = new Message();
            msg.what = PAY_FLAG;
            msg.obj = payInfoMap;
            payHandler.sendMessage(msg);
        };
        // 调用支付功能
        new Thread(aliPayRunnable).start();
    }

    /**
     * 处理支付成功后的操作
     */
    public final void handlePaySuccess() {
        // Example: a subjectId of "0" or null posts no course event, because only a value parsing
        // above zero does.
        if (TextUtils.equals(payType, "course")) {
            //发送购买课程成功的消息
            String ycJobId = StringUtils.nullToEmpty(orderEntity.getSubjectId());

            if (!TextUtils.isEmpty(ycJobId) && Long.parseLong(ycJobId) > 0) {
                BaseEvent.PaySuccess courseEntity = new BaseEvent.PaySuccess();
                courseEntity.setSubjectId(ycJobId);
                EventBus.getDefault().post(courseEntity);
            }
        } else if (TextUtils.equals(payType, "live")) {
            //发送直播购买成功的消息
            BaseEvent.PayLiveSuccess liveSuccess = new BaseEvent.PayLiveSuccess();
            EventBus.getDefault().post(liveSuccess);
        } else if (TextUtils.equals(payType, "book")) {
            AccountManager.getInstance().clearTo(ShopOrderDetailsActivity.class);
        }

        // Only these four types open MyOrderActivity, and only when the screen was not opened from
        // the order form. Live purchases never do.
        if (!fromOrder && (TextUtils.equals(payType, "memberSale_plan") || TextUtils.equals(payType, "book") || TextUtils.equals(payType, "course") || TextUtils.equals(payType, "lineCourse"))) {
            startPageSimple(MyOrderActivity.class);
        }
        // RESULT_OK tells a caller that started this screen for a result that payment finished.
        setResult(RESULT_OK);
        finishPage();
    }

    public static void notifyPaySuccess(AffirmPayActivity activity) {
        activity.handlePaySuccess();
    }

    /**
     * Returns the presenter as BasePresenter, so the receiver casts it back to GoldPresenter.
     */
    public static BasePresenter getPresenter(AffirmPayActivity activity) {
        return activity.presenter;
    }

    /**
     * 实时支付成功
     */
    public class PaySuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("paySuccess".equals(intent.getAction())) {
                String payType = intent.getStringExtra("type");
                // Only WeChat results are handled. If wxBalance is true, the balance is reloaded
                // instead of finishing the order.
                if (!TextUtils.isEmpty(payType) && "wxPay".equals(payType)) {
                    boolean wxBalance = (boolean) PrefsUtils.getPreference(AffirmPayActivity.this, "wxBalance", false);

                    if (wxBalance) {
                        ((GoldPresenter) getPresenter(AffirmPayActivity.this)).loadGoldInfo(userId);
                    } else {
                        notifyPaySuccess(AffirmPayActivity.this);
                    }
                }
            }
        }
    }

    /**
     * 初始化Presenter
     */
    @Override
    public void initPresenter() {
        // Attaching this view lets the presenter call back into showGold, showPayInfo and
        // showPaySuccess.
        presenter = new GoldPresenter();
        presenter.attachView(this);
    }
}
