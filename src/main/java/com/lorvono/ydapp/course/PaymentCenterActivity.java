/*
 * Runs the payment page for one order, letting the user pay its amount from their account balance,
 * through WeChat or through Alipay. initView reads the order from the intent and asks the
 * presenter for the balance, and onGoldLoaded then preselects a method. The pay button either pays
 * from balance, which ends in onBalancePaid, or fetches payment info, which onPayInfoLoaded hands
 * to the WeChat or Alipay SDK. Alipay reports back through payHandler, and WeChat success arrives
 * as a "paySuccess" broadcast to PayReceiver. Every success path posts BaseEvent.PayCourseEntity
 * on EventBus and then calls returnToCaller.
 */
package com.lorvono.ydapp.course;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.module_base.entity.GoldEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PayInfoEntity;
import com.lorvono.module_base.entity.WXPayEntity;
import com.lorvono.ydapp.my.MyOrderNewActivity;
import com.lorvono.ydapp.my.RechargeActivity;

import java.util.Map;

import shared.common.core.alipay.PayResult;
import shared.common.core.course.payment.PaymentCenterContract;
import shared.common.core.course.payment.PaymentCenterPresenter;
import app.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单支付中心
 */

public class PaymentCenterActivity extends BaseActivity<PaymentCenterPresenter> implements PaymentCenterContract.PaymentView {
    /**
     * Message.what value that the Alipay worker thread sends to payHandler, which handles no other
     * kind of message.
     */
    public static final int ALIPAY_RESULT = 1;

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.price_text)
    public TextView priceText;
    @BindView(R.id.balance_content)
    public TextView balanceContent;
    @BindView(R.id.balance_image)
    public ImageView balanceImage;
    @BindView(R.id.balance_layout)
    public LinearLayout balanceLayout;
    @BindView(R.id.wechat_image)
    public ImageView wechatImage;
    @BindView(R.id.wechat_layout)
    public LinearLayout wechatLayout;
    @BindView(R.id.alipay_iamge)
    public ImageView alipayIamge;
    @BindView(R.id.alipay_layout)
    public LinearLayout alipayLayout;
    @BindView(R.id.pay_button)
    public Button payButton;

    /**
     * Request code for RechargeActivity. onActivityResult has a parameter with the same name, so
     * it must compare against this.requestCode.
     */
    public final int requestCode = 1;

    public PaymentCenterPresenter presenter;
    /**
     * Holds "balance", "wechat" or "alipay". It starts as "balance", so pressing pay before the
     * balance has loaded takes the balance route.
     */
    public String paymentMethod = "balance";

    /**
     * Created and registered only in onResume and unregistered in onDestroy, so a non-null value
     * means it is registered.
     */
    public PayReceiver payReceiver;
    public GoldEntity goldEntity;
    public OrderEntity orderEntity;
    /**
     * Set from the "isOrder" extra. It decides whether returnToCaller returns a result or opens
     * the order list.
     */
    public boolean fromOrder = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_center;
    }

    @Override
    public void initView() {
        title.setText("支付中心");
        fromOrder = getIntent().getBooleanExtra("isOrder", false);
        // The "entity" extra is required, because its amount is read on the next line without a
        // null check.
        orderEntity = (OrderEntity) getIntent().getSerializableExtra("entity");
        priceText.setText(orderEntity.getAmount());
        // userId comes from BaseActivity. The presenter answers through onGoldLoaded.
        presenter.loadGold(userId);
    }

    @Override
    public void initListener() {
        leftLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public PaymentCenterPresenter getPresenter() {
        // Keeps the presenter in a field as well as returning it, because the click and result
        // handlers call it directly.
        presenter = new PaymentCenterPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onGoldLoaded(GoldEntity entity) {
        goldEntity = entity;
        String gold = entity.getBalance();
        String totalPrice = orderEntity.getAmount();
        // Both values are decimal strings compared as doubles. For example, balance "50.00"
        // against amount "49.9" selects balance, while "10" against "20" falls back to WeChat. A
        // non-numeric string throws NumberFormatException.
        if (Double.parseDouble(gold) >= Double.parseDouble(totalPrice)) {
            paymentMethod = "balance";
            balanceContent.setText("(当前余额 ￥ " + gold + ")");
            balanceImage.setImageResource(R.drawable.img_lesson_item_mark_checked);
            wechatImage.setImageResource(R.drawable.img_lesson_item_mark_unchecked);
        } else {
            paymentMethod = "wechat";
            balanceContent.setText("(当前余额 ￥ " + gold + ")");
            wechatImage.setImageResource(R.drawable.img_lesson_item_mark_checked);
            balanceImage.setImageResource(R.drawable.img_lesson_item_mark_unchecked);
        }
        // Alipay is never preselected, whichever branch ran.
        alipayIamge.setImageResource(R.drawable.img_lesson_item_mark_unchecked);
    }

    @Override
    public void onPayInfoLoaded(PayInfoEntity entity) {
        // Only the two external methods reach here, because the balance route never requests pay
        // info.
        if (TextUtils.equals(paymentMethod, "wechat")) {
            startWechatPay(entity);
        } else if (TextUtils.equals(paymentMethod, "alipay")) {
            startAlipay(entity);
        }
    }

    @Override
    public void onBalancePaid() {
        // The event is posted before the page closes, so listeners hear of the payment even when
        // an order list is opened instead.
        EventBus.getDefault().post(new BaseEvent.PayCourseEntity());
        returnToCaller();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                // Reloads the balance after a successful recharge, so onGoldLoaded can switch the
                // selection to balance if the new amount is enough.
                presenter.loadGold(userId);
            }
        }
    }

    private void returnToCaller() {
        // A caller that opened this page from an order gets RESULT_OK with a "type" extra.
        // Otherwise the order list is opened, and this page finishes either way.
        if (fromOrder) {
            Intent intent = new Intent();
            intent.putExtra("type", "支付成功");
            setResult(RESULT_OK, intent);
        } else {
            openActivity(MyOrderNewActivity.class);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout: {
                finish();
                break;
            }
            case R.id.balance_layout: {
                String gold = goldEntity.getBalance();
                String totalPrice = orderEntity.getAmount();
                // Uses the same comparison as onGoldLoaded, against the balance cached there.
                if (Double.parseDouble(gold) >= Double.parseDouble(totalPrice)) {
                    paymentMethod = "balance";
                    balanceImage.setImageResource(R.drawable.img_lesson_item_mark_checked);
                    wechatImage.setImageResource(R.drawable.img_lesson_item_mark_unchecked);
                    alipayIamge.setImageResource(R.drawable.img_lesson_item_mark_unchecked);
                } else {
                    // With too little balance, the tap opens recharge instead of selecting
                    // balance, and the current method stays selected.
                    openActivityForResult(RechargeActivity.class, requestCode);
                }
                break;
            }
            case R.id.wechat_layout: {
                paymentMethod = "wechat";
                wechatImage.setImageResource(R.drawable.img_lesson_item_mark_checked);
                balanceImage.setImageResource(R.drawable.img_lesson_item_mark_unchecked);
                alipayIamge.setImageResource(R.drawable.img_lesson_item_mark_unchecked);
                break;
            }
            case R.id.alipay_layout: {
                paymentMethod = "alipay";
                alipayIamge.setImageResource(R.drawable.img_lesson_item_mark_checked);
                balanceImage.setImageResource(R.drawable.img_lesson_item_mark_unchecked);
                wechatImage.setImageResource(R.drawable.img_lesson_item_mark_unchecked);
                break;
            }
            case R.id.pay_button: {
                // Balance payment needs the user and the order's request id. The other methods
                // need pay info for that request id plus the client IP.
                if ("balance".equals(paymentMethod)) {
                    presenter.payWithBalance(userId, orderEntity.getRequestId());
                } else {
                    presenter.loadPayInfo(orderEntity.getRequestId(), getClientIp());
                }
                break;
            }
        }
    }

    private void startAlipay(PayInfoEntity entity) {
        final String orderInfo = entity.getAliPayOrderInfo();
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and passes its
        // result map back to the UI thread through payHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentCenterActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = ALIPAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ALIPAY_RESULT) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功");
                    EventBus.getDefault().post(new BaseEvent.PayCourseEntity());
                    finishAfterPay(PaymentCenterActivity.this);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    showToast("支付已取消");
                } else {
                    showToast("支付失败");
                }
            }
        }
    };

    private void startWechatPay(PayInfoEntity entity) {
        // Clears the "wxBalance" flag before WeChat opens. PayReceiver finishes the page only
        // while this flag is false.
        PrefsUtils.putPreference(this, "wxBalance", false);
        WXPayEntity wxPayEntity = entity.getWxPayMap();
        IWXAPI wxApi = WXAPIFactory.createWXAPI(PaymentCenterActivity.this, wxPayEntity.getAppid());
        PayReq req = new PayReq();
        req.appId = wxPayEntity.getAppid();
        req.partnerId = wxPayEntity.getPartnerid();
        req.prepayId = wxPayEntity.getPrepayid();
        // Fixed package value placed in every request. All other fields come from the server's
        // WXPayEntity.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxPayEntity.getNoncestr();
        req.timeStamp = wxPayEntity.getTimestamp();
        req.sign = wxPayEntity.getPaySign();
        // Only launches WeChat. The outcome comes back later as a "paySuccess" broadcast with type
        // "wxPay".
        wxApi.sendReq(req);
    }

    /**
     * Shared exit that the Alipay handler and PayReceiver use on success.
     */
    public static void finishAfterPay(PaymentCenterActivity paymentCenterActivity) {
        paymentCenterActivity.returnToCaller();
    }

    @Override
    public void onDestroy() {
        if (payReceiver != null) {
            // Registration happens only in onResume, so a page destroyed before resuming has
            // nothing to unregister.
            unregisterReceiver(payReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the page, so the null check keeps the receiver from
        // being registered twice. It stays registered while the page is paused, including while
        // WeChat is in front.
        if (payReceiver == null) {
            payReceiver = new PayReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("paySuccess");
            registerReceiver(payReceiver, filter);
        }
    }

    // Finishes the page when a WeChat payment succeeds.
    public class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("paySuccess".equals(action)) {
                // Only broadcasts whose "type" extra is "wxPay" are acted on. Other or empty types
                // are ignored.
                String typeString = intent.getStringExtra("type");
                if (!TextUtils.isEmpty(typeString)) {
                    if ("wxPay".equals(typeString)) {
                        // Reads the flag that startWechatPay cleared, defaulting to false when
                        // unset. A true value suppresses both the event and the exit.
                        boolean isWxBalance = (Boolean) PrefsUtils.getPreference(PaymentCenterActivity.this, "wxBalance", false);
                        if (!isWxBalance) {
                            EventBus.getDefault().post(new BaseEvent.PayCourseEntity());
                            finishAfterPay(PaymentCenterActivity.this);
                        }
                    }
                }
            }
        }
    }
}
