/*
 * Lets the user pick a recharge amount, either from six preset tiles or by typing it, choose
 * WeChat Pay or Alipay, and pay. The fields price and payType hold the current choice and are read
 * only when the confirm button is tapped. Confirming sends userId and price to the presenter's
 * submitRecharge. The presenter answers through showOrder, which asks for payment info by request
 * id, and then through showPayInfo, which starts the SDK that payType names. Alipay results come
 * back on alipayHandler; WeChat success arrives as a "paySuccess" broadcast checked against the
 * wxBalance preference, and both paths end in finishWithPaySuccess.
 */
package com.lorvono.ydapp.my;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PayInfoEntity;
import com.lorvono.module_base.entity.WXPayEntity;
import com.lorvono.ydapp.R;

import app.util.PrefsUtils;

import util.LogUtils;

import java.util.Map;

import order.payment.PaymentContract;
import order.payment.PaymentPresenter;

import alipay.PayResult;

/**
 * 充值页面
 */
public class RechargeActivity extends BaseMvpActivity<PaymentPresenter> implements PaymentContract.PaymentView {
    /**
     * The view fields below are assigned by id in RechargeActivity_ViewBinding and set back to
     * null by its unbind.
     */
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.price_one)
    public TextView priceOne;
    @BindView(R.id.price_two)
    public TextView priceTwo;
    @BindView(R.id.price_three)
    public TextView priceThree;
    @BindView(R.id.price_four)
    public TextView priceFour;
    @BindView(R.id.price_five)
    public TextView priceFive;
    @BindView(R.id.price_six)
    public TextView priceSix;
    @BindView(R.id.input_price)
    public EditText inputPrice;
    @BindView(R.id.wxpay_image)
    public ImageView wxpayImage;
    @BindView(R.id.wxpay_layout)
    public LinearLayout wxpayLayout;
    @BindView(R.id.alipay_image)
    public ImageView alipayImage;
    @BindView(R.id.alipay_layout)
    public LinearLayout alipayLayout;
    @BindView(R.id.confirm_order)
    public Button confirmOrder;

    /**
     * 当前金额
     **/
    public String price = "100";
    /**
     * Holds either "weixin" or "alipay", set by the two payment rows; showPayInfo compares against
     * these exact strings. The default matches the WeChat row, and the default price "100" matches
     * the third tile, which initView highlights.
     */
    public String payType = "weixin";
    /**
     * Set in initView and used by the tile and custom-field cases in onClick to hide or show the
     * keyboard.
     */
    public InputMethodManager imm;

    /**
     * 支付宝支付
     **/
    @SuppressLint("HandlerLeak")
    public Handler alipayHandler = new Handler() {
        // The Handler is built with no Looper argument, so it binds to the thread that creates the
        // activity (the main thread). That lets this method show toasts and finish the page for a
        // result produced on the pay thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // For SDK_PAY_FLAG messages, msg.obj is the Map returned by PayTask.payV2 in
                    // startAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    //同步返回码
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.log(resultStatus);
                    //resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //该笔订单已经支付成功，提示并关闭页面
                        showToast(getResources().getString(R.string.pay_success));
                        // Only success closes the page; after a cancel or failure the page stays
                        // open so the user can pay again.
                        finishWithPaySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        //用户中途取消操作
                        showToast(getResources().getString(R.string.pay_cancel));
                    } else {
                        //付款失败
                        showToast(getResources().getString(R.string.pay_loser));
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Tags the message posted in startAlipay so that alipayHandler can match it in its switch.
     */
    public static final int SDK_PAY_FLAG = 1;

    @Override
    public void showOrder(OrderEntity orderEntity) {
        // The order created by submitRecharge yields a request id, which is then exchanged for
        // payment info. An empty or null id ends the flow with no message to the user.
        String requestId = orderEntity.getRequestId();
        if (!TextUtils.isEmpty(requestId)) {
            presenter.fetchPayInfo(requestId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initPresenter() {
        presenter = new PaymentPresenter();
        presenter.attachView(this);
    }

    /**
     * payV2 waits until the Alipay screen returns, so it runs on a new thread. Its result map is
     * posted to alipayHandler rather than read here.
     */
    public void startAlipay(PayInfoEntity payInfoEntity) {
        String aliPayOrderInfo = payInfoEntity.getAliPayOrderInfo();
        final String orderInfo = aliPayOrderInfo;
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(RechargeActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            alipayHandler.sendMessage(msg);
        };

        // 在子线程中调起支付，结果通过 Handler 回到主线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Hands a PayReq built from the server-provided fields to the WeChat app. sendReq does not
     * report the payment outcome; success comes back later through PaySuccessReceiver.
     */
    public final void startWechatPay(PayInfoEntity payInfoEntity) {
        // 标记本次微信支付来自余额充值，供支付结果广播判断
        PrefsUtils.putPreference(this, "wxBalance", true);
        // getWxPayMap is dereferenced without a null check, so when payType is "weixin" the pay
        // info must carry the WeChat map.
        WXPayEntity wxPayEntity = payInfoEntity.getWxPayMap();
        // 通过WXAPIFactory 工厂获取IWXAPI的实例
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, wxPayEntity.getAppid());
        PayReq payReq = new PayReq();
        payReq.appId = wxPayEntity.getAppid();
        payReq.partnerId = wxPayEntity.getPartnerid();
        payReq.prepayId = wxPayEntity.getPrepayid();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = wxPayEntity.getNoncestr();
        payReq.timeStamp = wxPayEntity.getTimestamp();
        payReq.sign = wxPayEntity.getPaySign();
        wxApi.sendReq(payReq);
    }

    /**
     * Shared end point for both payment paths; it sets RESULT_OK before closing the page.
     */
    public void finishWithPaySuccess() {
        setResult(RESULT_OK);
        finishPage();
    }

    /**
     * Returns all six tiles and the custom field to the unselected colours. Each caller then
     * highlights one control, so only one looks selected at a time.
     */
    public void resetPriceSelection() {
        priceOne.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        priceOne.setTextColor(ContextCompat.getColor(this, R.color.color_4a));

        priceTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        priceTwo.setTextColor(ContextCompat.getColor(this, R.color.color_4a));

        priceThree.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        priceThree.setTextColor(ContextCompat.getColor(this, R.color.color_4a));

        priceFour.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        priceFour.setTextColor(ContextCompat.getColor(this, R.color.color_4a));

        priceFive.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        priceFive.setTextColor(ContextCompat.getColor(this, R.color.color_4a));

        priceSix.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        priceSix.setTextColor(ContextCompat.getColor(this, R.color.color_4a));

        // Clearing the text matters because confirm_order prefers non-empty typed text over price.
        // For example, if the user types 30 and then taps the 200 tile, the field empties and
        // "200" is submitted.
        inputPrice.setText("");
        inputPrice.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        inputPrice.setTextColor(ContextCompat.getColor(this, R.color.color_4a));
        inputPrice.setHintTextColor(ContextCompat.getColor(this, R.color.color_4a));
    }

    @Override
    public void initView() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        title.setText(getResources().getString(R.string.balance_recharge));
        resetPriceSelection();
        // The cast assumes the button background is a GradientDrawable and throws if the layout
        // gives it another drawable type.
        GradientDrawable gradientDrawable = (GradientDrawable) confirmOrder.getBackground();
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.color_main));
        // Highlights the third tile to match the initial price of "100".
        priceThree.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main));
        priceThree.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initData() {
        // The activity is the click listener for every control, and onClick dispatches by view id.
        leftLayout.setOnClickListener(this);
        priceOne.setOnClickListener(this);
        priceTwo.setOnClickListener(this);
        priceThree.setOnClickListener(this);
        priceFour.setOnClickListener(this);
        priceFive.setOnClickListener(this);
        priceSix.setOnClickListener(this);
        wxpayLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        inputPrice.setOnClickListener(this);
        confirmOrder.setOnClickListener(this);
        // Pressing Done only hides the keyboard and does not submit; the typed amount is read only
        // when confirm is tapped.
        inputPrice.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                try {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception e) {
                    // 隐藏键盘失败时忽略
                }
                // Returning true consumes the Done action; other editor actions fall through to
                // default handling.
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // peekDecorView returns null while the window has no decor view, and the keyboard calls
        // below run only when one exists.
        View currentFocus = getWindow().peekDecorView();
        switch (v.getId()) {
            case R.id.confirm_order:
                // A non-empty typed amount replaces the tile price and is also stored in price, so
                // it stays selected afterwards. The text is passed on unchanged, for example "35"
                // with the 100 tile highlighted is submitted as "35".
                String inputAmount = inputPrice.getText().toString();
                if (!TextUtils.isEmpty(inputAmount)) {
                    price = inputAmount;
                }
                // userId is inherited from the base activity; the presenter replies through
                // showOrder.
                presenter.submitRecharge(userId, price);
                break;
            case R.id.wxpay_layout:
                // Switching the payment method changes only the icons and payType; the chosen
                // amount stays as it was.
                wxpayImage.setImageResource(R.mipmap.order_payment_s);
                alipayImage.setImageResource(R.mipmap.order_payment_n);
                payType = "weixin";
                break;
            case R.id.alipay_layout:
                alipayImage.setImageResource(R.mipmap.order_payment_s);
                wxpayImage.setImageResource(R.mipmap.order_payment_n);
                payType = "alipay";
                break;
            // Each tile case follows the same steps: reset all controls, hide the keyboard,
            // highlight the tile, then set its fixed price. The tiles map to one = 20, two = 50,
            // three = 100, four = 200, five = 500 and six = 1000.
            case R.id.price_five:
                resetPriceSelection();
                if (null != currentFocus) {
                    imm.hideSoftInputFromWindow(inputPrice.getWindowToken(), 0);
                }
                priceFive.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main));
                priceFive.setTextColor(ContextCompat.getColor(this, R.color.white));
                price = "500";
                break;
            case R.id.price_four:
                resetPriceSelection();
                if (null != currentFocus) {
                    imm.hideSoftInputFromWindow(inputPrice.getWindowToken(), 0);
                }
                priceFour.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main));
                priceFour.setTextColor(ContextCompat.getColor(this, R.color.white));
                price = "200";
                break;
            case R.id.price_one:
                resetPriceSelection();
                if (null != currentFocus) {
                    imm.hideSoftInputFromWindow(inputPrice.getWindowToken(), 0);
                }
                priceOne.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main));
                priceOne.setTextColor(ContextCompat.getColor(this, R.color.white));
                price = "20";
                break;
            case R.id.price_six:
                resetPriceSelection();
                if (null != currentFocus) {
                    imm.hideSoftInputFromWindow(inputPrice.getWindowToken(), 0);
                }
                priceSix.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main));
                priceSix.setTextColor(ContextCompat.getColor(this, R.color.white));
                price = "1000";
                break;
            case R.id.price_three:
                resetPriceSelection();
                if (null != currentFocus) {
                    imm.hideSoftInputFromWindow(inputPrice.getWindowToken(), 0);
                }
                priceThree.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main));
                priceThree.setTextColor(ContextCompat.getColor(this, R.color.white));
                price = "100";
                break;
            case R.id.price_two:
                resetPriceSelection();
                if (null != currentFocus) {
                    imm.hideSoftInputFromWindow(inputPrice.getWindowToken(), 0);
                }
                priceTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main));
                priceTwo.setTextColor(ContextCompat.getColor(this, R.color.white));
                price = "50";
                break;
            case R.id.input_price:
                // Highlights the custom field but leaves price unchanged; it only takes effect
                // once text is entered. Any amount already typed is kept.
                String typedAmount = inputPrice.getText().toString();
                // The typed text is saved before resetPriceSelection clears it, then restored with
                // the cursor placed at its end.
                resetPriceSelection();
                inputPrice.setText(typedAmount);
                inputPrice.setSelection(typedAmount.length());
                inputPrice.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main));
                inputPrice.setTextColor(ContextCompat.getColor(this, R.color.white));
                inputPrice.setHintTextColor(ContextCompat.getColor(this, R.color.white));
                if (null != currentFocus) {
                    imm.showSoftInput(inputPrice, 0);
                }
                break;
            case R.id.left_layout:
                finishPage();
                break;
            default:
                break;
        }
    }

    /**
     * Registered once in onResume and unregistered only in onDestroy, so it keeps listening while
     * the page is paused behind the WeChat app.
     */
    public PaySuccessReceiver paySuccessReceiver;

    /**
     * Closes the page on a "paySuccess" broadcast whose type extra is "wxPay", but only when
     * wxBalance is true, which startWechatPay sets to mark the payment as a balance recharge.
     */
    public class PaySuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("paySuccess".equals(action)) {
                String type = intent.getStringExtra("type");
                if (!TextUtils.isEmpty(type) && "wxPay".equals(type)) {
                    // The default of false covers the case where no WeChat recharge was started.
                    Boolean is = (Boolean) PrefsUtils.getPreference(RechargeActivity.this, "wxBalance", false);
                    if (is) {
                        finishWithPaySuccess();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // onDestroy can run without onResume ever registering the receiver, and unregistering a
        // receiver that was never registered throws.
        if (null != paySuccessReceiver) {
            unregisterReceiver(paySuccessReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check stops repeated resumes from registering a second receiver.
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        if (null == paySuccessReceiver) {
            paySuccessReceiver = new PaySuccessReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("paySuccess");
            registerReceiver(paySuccessReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void showPayInfo(PayInfoEntity payInfoEntity) {
        // The channel is read from payType when the pay info arrives, so changing the method after
        // confirming changes which SDK starts.
        if ("weixin".equals(payType)) {
            startWechatPay(payInfoEntity);
        } else if ("alipay".equals(payType)) {
            startAlipay(payInfoEntity);
        }
    }
}
