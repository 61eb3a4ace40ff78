/*
 * Runs the checkout page for either a new course purchase or an existing unpaid order, chosen by
 * the "isOrder" extra, and drives payment by balance, WeChat or Alipay. initView fills in the
 * price, discount and address section, then asks the presenter for the coin balance; showGold uses
 * that balance to preselect a payment method. The buy button goes through presenter calls whose
 * results come back through the PayView callbacks (showOrder, showPayInfo and the others), and
 * showPayInfo hands off to the WeChat or Alipay SDK. Success arrives from several places (the
 * Alipay handler, the WeChat broadcast receiver, showOrder, showNoAddress) as a
 * BaseEvent.PayCourseEntity on EventBus, and setRefresh turns that into the success page. EventBus
 * is registered in initView and the receiver in onResume, and both are released in onDestroy.
 */
package com.lorvono.ydapp.courses;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.GoldEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PayInfoEntity;
import com.lorvono.module_base.entity.WXPayEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.my.RechargeActivity;

import app.course2.OrderPayPresenter;
import app.course2.PayContract;
import app.util.PrefsUtils;
import util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alipay.PayResult;

public class ConfirmOrderActivity extends BaseMvpActivity<OrderPayPresenter> implements PayContract.PayView {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.money)
    public TextView money;
    @BindView(R.id.address_layout)
    public RelativeLayout addressLayout;
    @BindView(R.id.userInfoText)
    public TextView userInfoText;
    @BindView(R.id.address_text)
    public TextView addressText;
    @BindView(R.id.price_text)
    public TextView priceText;
    @BindView(R.id.weixin_image)
    public ImageView weixinImage;
    @BindView(R.id.weixin_layout)
    public RelativeLayout weixinLayout;
    @BindView(R.id.alipay_image)
    public ImageView alipayImage;
    @BindView(R.id.alipay_layout)
    public RelativeLayout alipayLayout;
    @BindView(R.id.balance_content)
    public TextView balanceContent;
    @BindView(R.id.recharge_text)
    public TextView rechargeText;
    @BindView(R.id.balance_image)
    public ImageView balanceImage;
    @BindView(R.id.balance_layout)
    public RelativeLayout balanceLayout;
    @BindView(R.id.add_address_text)
    public TextView addAddressText;
    @BindView(R.id.zong_price_text)
    public TextView zongPriceText;
    @BindView(R.id.discounts_price_text)
    public TextView discountsPriceText;
    @BindView(R.id.buy_button)
    public TextView buyButton;
    @BindView(R.id.default_text)
    public TextView defaultText;


    /**
     * Currently chosen shipping address; null, or an entity with an empty id, means no usable
     * address, and post-type purchases are blocked in that state.
     */
    public AddressEntity address;
    public CourseEntity course;
    /**
     * Kept as a field because showDefaultAddress restyles this same drawable instance when the
     * address state changes.
     */
    public GradientDrawable addressDrawable;
    /**
     * Created at most once, by onResume, and unregistered in onDestroy only if it was created.
     */
    public PaySuccessReceiver receiver;


    /**
     * Has the same value as requestCodeAddressManager; onActivityResult switches on the instance
     * constants below.
     */
    public static final int REQUEST_CODE_SELECT_ADDRESS = 1; // 地址管理界面
    /**
     * These final fields have constant initializers, so Java treats them as constants and they can
     * be used as case labels in onActivityResult.
     */
    public final int requestCodeAddressManager = 1; // 地址管理界面
    public final int requestCodeCompileAddress = 2; // 编辑地址界面
    public final int requestCodeRecharge = 3; // 充值界面


    /**
     * Set from the "isOrder" extra; when true, order is the source of name and amount, otherwise
     * course is, and showGold, the balance click and openPaySuccess all branch on it.
     */
    public boolean fromOrder = false;
    public OrderEntity order;
    /**
     * One of "balance", "wechat" or "alipay"; the default is replaced by showGold once the balance
     * loads, and buy-button handling and showPayInfo branch on it.
     */
    public String payType = "balance";
    /**
     * Stays null until showGold runs, so taps on the balance option are ignored before then.
     */
    public GoldEntity gold;
    /**
     * Only the value "post" makes a shipping address required before createOrder is sent.
     */
    public String postType;


    // 下单参数: userId, goodsId, addressId
    public Map<String, Object> params = new HashMap<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initPresenter() {
        presenter = new OrderPayPresenter();
        // Attaching this activity as the view is what lets presenter results come back through the
        // show* callbacks below.
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        // EventBus requires at least one @Subscribe method on the registered object, which
        // setRefresh provides; the matching unregister is in onDestroy.
        EventBus.getDefault().register(ConfirmOrderActivity.this);
        title.setText("确认订单");

        GradientDrawable buyDrawable = new GradientDrawable();
        buyDrawable.setShape(GradientDrawable.RECTANGLE); // 设置矩形
        buyDrawable.setCornerRadius(100); // 设置圆角
        buyDrawable.setColor(ContextCompat.getColor(this, R.color.color_ff6633));
        buyButton.setBackground(buyDrawable);

        GradientDrawable rechargeDrawable = new GradientDrawable();
        rechargeDrawable.setShape(GradientDrawable.RECTANGLE); // 设置矩形
        rechargeDrawable.setStroke(1, ContextCompat.getColor(this, R.color.color_ff6633));
        rechargeDrawable.setColor(ContextCompat.getColor(this, R.color.color_ffe5dd));
        rechargeDrawable.setCornerRadius(100); // 设置圆角
        rechargeText.setBackground(rechargeDrawable);

        // Starts in the "add address" colours; showDefaultAddress switches it to the grey "change
        // address" style once an address with an id is shown.
        addressDrawable = new GradientDrawable();
        addressDrawable.setShape(GradientDrawable.RECTANGLE); // 设置矩形
        addressDrawable.setStroke(1, ContextCompat.getColor(this, R.color.color_main));
        addressDrawable.setColor(ContextCompat.getColor(this, R.color.color_e0e0ff));
        addressDrawable.setCornerRadius(100); // 设置圆角
        addAddressText.setBackground(addressDrawable);

        Bundle bundle = getIntent().getExtras();
        // Without extras there is neither an order nor a course to show, so the page closes and
        // returns before any entity is read.
        if (bundle == null) {
            finishPage();
            return;
        }

        fromOrder = bundle.getBoolean("isOrder", false);
        if (fromOrder) {
            buyButton.setText("确认支付");
            order = (OrderEntity) bundle.getSerializable("entity");
            if (order != null) {
                List<OrderEntity> list = order.getDetailList();
                // Only the first detail line's goods name is shown; with an empty list or empty
                // name the name view keeps its layout text.
                if (list != null && list.size() > 0) {
                    String goodsName = list.get(0).getGoodsName();
                    if (!TextUtils.isEmpty(goodsName)) {
                        name.setText(goodsName);
                    }
                }
                money.setText("¥" + order.getAmount());
                priceText.setText(" ¥ " + order.getAmount());
            }
        } else {
            // The course extra is required here: course.getId() is called without a null check.
            course = (CourseEntity) bundle.getSerializable("entity");
            params.put("userId", userId);
            params.put("goodsId", course.getId());
            postType = course.getPostType();
            // Post-type courses show the address section and request pay info for the user; other
            // types hide it and can buy without an addressId.
            if (TextUtils.equals("post", postType)) {
                addressLayout.setVisibility(View.VISIBLE);
                presenter.loadPayInfo(userId);
            } else {
                addressLayout.setVisibility(View.GONE);
            }
            name.setText(course.getName());
            String labelPrice = course.getLabelPrice();
            money.setText("¥" + labelPrice);
            priceText.setText(" ¥ " + labelPrice);

            // 优惠类型为1并且时间大于1000时显示原价和优惠金额
            int discountType = course.getDiscountType();
            long limitTime = course.getLimitTime();
            if (discountType == 1 && limitTime > 1000) {
                String price = course.getPrice();
                // Both price and labelPrice go through Double.parseDouble, so a non-numeric value
                // throws NumberFormatException here.
                if (!TextUtils.isEmpty(price) && Double.parseDouble(price) > 0) {
                    // The saving is the original price minus the label price; for example 99.9 -
                    // 89.99 gives 9.910000000000011 in double arithmetic, which is why it is
                    // passed through formatNumber with a two-decimal pattern before display.
                    double y = Double.parseDouble(price) - Double.parseDouble(labelPrice);
                    String discount = StringUtils.formatNumber(y, "#.##");
                    zongPriceText.setVisibility(View.VISIBLE);
                    zongPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    zongPriceText.setText("原价 ¥ " + price);
                    discountsPriceText.setVisibility(View.VISIBLE);
                    discountsPriceText.setText("已优惠:¥" + discount + "元");
                }
            }
        }
        // The balance is loaded on both paths because showGold needs it to pick the default
        // payment method.
        presenter.loadGold(userId);
    }

    @Override
    public void initData() {
        // All clicks go to this activity's onClick, which dispatches on the view id.
        leftLayout.setOnClickListener(this);
        addressText.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        addAddressText.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    /**
     * 页面返回回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled; a cancelled screen leaves the address and balance as
        // they were.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case requestCodeAddressManager: // 下单
                    // A null result from the address manager clears the address back to the "add
                    // address" state.
                    if (data != null) {
                        AddressEntity entity = (AddressEntity) data.getSerializableExtra("entity");
                        showDefaultAddress(entity);
                    } else {
                        // 提示添加地址
                        showDefaultAddress(null);
                    }
                    break;
                case requestCodeCompileAddress: // 添加地址
                    address = (AddressEntity) data.getSerializableExtra("entity");
                    showDefaultAddress(address);
                    break;
                case requestCodeRecharge: // 充值
                    // After recharging, the balance is reloaded so showGold can reselect balance
                    // payment if it now covers the price.
                    presenter.loadGold(userId);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout: // 返回
                finishPage();
                break;
            case R.id.add_address_text:
                Bundle addressBundle = new Bundle();
                // With no address, or one without an id, the user goes to the address editor;
                // otherwise the manager opens with the current address and isOrder set so it can
                // return a selection.
                if (address == null || TextUtils.isEmpty(address.getId())) { // 暂无默认地址时
                    startPageForResult(CompileAddressActivity.class, addressBundle, requestCodeCompileAddress);
                } else {
                    addressBundle.putBoolean("isOrder", true);
                    addressBundle.putSerializable("entity", address);
                    startPageForResult(AddressManagerActivity.class, addressBundle, requestCodeAddressManager);
                }
                break;
            case R.id.buy_button:
                if (fromOrder) {
                    // For an existing order, balance payment is submitted directly with the
                    // order's requestId, while other methods call loadOrder with the same id.
                    if (TextUtils.equals(payType, "balance")) {
                        presenter.submitPayment(userId, order.getRequestId());
                    } else {
                        presenter.loadOrder(order.getRequestId());
                    }
                } else {
                    if (TextUtils.equals("post", postType)){
                        // Post-delivery purchases cannot create an order until an address with an
                        // id is set, because addressId would be missing from params.
                        if (address != null && !TextUtils.isEmpty(address.getId())) {
                            presenter.createOrder(params);
                        } else {
                            showToast("请填写收货地址");
                        }
                    } else {
                        presenter.createOrder(params);
                    }
                }
                break;
            case R.id.weixin_layout:
                // Clearing all three images before marking one keeps exactly one method shown as
                // selected.
                resetPaymentImages();
                weixinImage.setImageResource(R.drawable.order_payment_s);
                payType = "wechat";
                break;
            case R.id.alipay_layout:
                resetPaymentImages();
                alipayImage.setImageResource(R.drawable.order_payment_s);
                payType = "alipay";
                break;
            case R.id.balance_layout:
                if (null != gold) {
                    String balance = gold.getBalance();
                    String price;
                    if (fromOrder) {
                        price = order.getAmount();
                    } else {
                        price = course.getLabelPrice();
                    }
                    // Balance can only be chosen when it covers the price; for example balance
                    // "50" against price "99" leaves payType and the images unchanged.
                    if (Double.parseDouble(balance) >= Double.parseDouble(price)) {
                        resetPaymentImages();
                        balanceImage.setImageResource(R.drawable.order_payment_s);
                        payType = "balance";
                    }
                }
                break;
            case R.id.recharge_text:
                // The result comes back through onActivityResult under requestCodeRecharge, which
                // reloads the balance.
                startPageForResultSimple(RechargeActivity.class, requestCodeRecharge);
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the register in initView; without it EventBus would keep
        // delivering events to this destroyed activity.
        EventBus.getDefault().unregister(ConfirmOrderActivity.this);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check stops a second registration each time the activity resumes;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        if (receiver == null) {
            receiver = new PaySuccessReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("paySuccess");
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void showOrder(OrderEntity entity) {
        // An optionStatus of "y" skips payment and posts the success event directly; any other
        // value pays the returned order by the current payType using its requestId.
        String optionStatus = entity.getOptionStatus();
        if (!TextUtils.isEmpty(optionStatus) && TextUtils.equals(optionStatus, "y")) {
            EventBus.getDefault().post(new BaseEvent.PayCourseEntity());
        } else {
            if (TextUtils.equals(payType, "balance")) {
                presenter.submitPayment(userId, entity.getRequestId());
            } else {
                presenter.loadOrder(entity.getRequestId());
            }
        }
    }

    @Override
    public void showGold(GoldEntity entity) {
        // Stored so later balance-option taps can compare the balance to the price again.
        gold = entity;
        String balance = entity.getBalance();
        String price;
        if (fromOrder){
            price = order.getAmount();
        } else {
            price = course.getLabelPrice();
        }
        // For example balance "120" against price "99" selects balance payment, while "50" selects
        // WeChat; the balance text is set the same way in both branches.
        if (Double.parseDouble(balance) >= Double.parseDouble(price)) { //余额足够
            resetPaymentImages();
            balanceContent.setText("库币支付 (" + "当前余额有" + balance + "库币)");
            balanceImage.setImageResource(R.drawable.order_payment_s);
            payType = "balance";
        } else { //余额不足
            resetPaymentImages();
            balanceContent.setText("库币支付 (" + "当前余额有" + balance + "库币)");
            weixinImage.setImageResource(R.drawable.order_payment_s);
            payType = "wechat";
        }
    }

    @Override
    public void showPaySuccess() {
        // Resets the selection to WeChat in the same way as the insufficient-balance branch of
        // showGold.
        resetPaymentImages();
        weixinImage.setImageResource(R.drawable.order_payment_s);
        payType = "wechat";
    }

    @Override
    public void showNoAddress() {
        // Routes through the same EventBus event as the other success paths, so it ends in
        // openPaySuccess.
        EventBus.getDefault().post(new BaseEvent.PayCourseEntity());
    }

    @Override
    public void showPayInfo(PayInfoEntity entity) {
        // A payType of "balance" matches neither branch, so this callback then does nothing.
        if (TextUtils.equals(payType, "wechat")) {
            startWechatPay(entity);
        } else if (TextUtils.equals(payType, "alipay")) {
            startAlipayPay(entity);
        }
    }

    public final void startWechatPay(PayInfoEntity entity) {
        // Writes wxBalance=false before the WeChat request; PaySuccessReceiver reads this flag and
        // posts the success event only when it is false.
        PrefsUtils.putPreference(ConfirmOrderActivity.this, "wxBalance", false);

        WXPayEntity wxPayMap = entity.getWxPayMap();
        // All request fields come from the server's wxPayMap except packageValue, which app
        // payment in the WeChat SDK sets to the fixed "Sign=WXPay".
        IWXAPI wxapi = WXAPIFactory.createWXAPI(ConfirmOrderActivity.this, wxPayMap.getAppid());

        PayReq payReq = new PayReq();
        payReq.appId = wxPayMap.getAppid();
        payReq.partnerId = wxPayMap.getPartnerid();
        payReq.prepayId = wxPayMap.getPrepayid();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = wxPayMap.getNoncestr();
        payReq.timeStamp = wxPayMap.getTimestamp();
        payReq.sign = wxPayMap.getPaySign();
        wxapi.sendReq(payReq);
    }

    public final void startAlipayPay(PayInfoEntity entity) {
        String alipayOrderInfo = entity.getAliPayOrderInfo();
        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread and the
        // result is handed back through payHandler.
        Runnable payRunnable = () -> payByAlipay(alipayOrderInfo);
        new Thread(payRunnable).start();
    }

    private void payByAlipay(String alipayOrderInfo) {
        PayTask alipay = new PayTask(this);
        Map<String, String> result = alipay.payV2(alipayOrderInfo, true);
        Message msg = new Message();
        // The value 1 is the tag handleMessage checks before reading the result map.
        msg.what = 1;
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The cast matches the Map<String, String> that payByAlipay puts into msg.obj.
                PayResult result = new PayResult((Map<String, String>) msg.obj);
                result.getResult();
                String resultStatus = result.getResultStatus();
                // Status "9000" shows a success toast and posts the success event, "6001" shows
                // the cancelled toast, and any other status shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功
                    showToast("支付成功");
                    EventBus.getDefault().post(new BaseEvent.PayCourseEntity());
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    showToast("支付已取消");
                } else {
                    showToast("支付失败");
                }
            }
        }
    };

    /**
     * 重置支付图片
     */
    public void resetPaymentImages() {
        // Puts all three options into the unselected image; callers then mark the chosen one.
        balanceImage.setImageResource(R.drawable.order_payment_n);
        weixinImage.setImageResource(R.drawable.order_payment_n);
        alipayImage.setImageResource(R.drawable.order_payment_n);
    }


    @Override
    public void showDefaultAddress(AddressEntity entity) {
        address = entity;
        // A null entity, or one with an empty id, shows the "add address" state with the account
        // nickname and phone read from preferences.
        if (entity == null || TextUtils.isEmpty(entity.getId())) {
            addressText.setVisibility(View.GONE);
            addAddressText.setText("添加地址");
            addressDrawable.setStroke(1, ContextCompat.getColor(this, R.color.color_main));
            addressDrawable.setColor(ContextCompat.getColor(this, R.color.color_e0e0ff));
            addressDrawable.setCornerRadius(100); // 设置圆角
            addAddressText.setBackground(addressDrawable);
            String nickName = (String) PrefsUtils.getPreference(this, "nickName", "");
            String phone = (String) PrefsUtils.getPreference(this, "currentMobile", "");
            userInfoText.setText(nickName + "  " + phone);
            addressText.setVisibility(View.GONE);
        } else {
            addressText.setVisibility(View.VISIBLE);
            addAddressText.setText("修改地址");
            int isFirst = address.getIsFirst(); // 1为默认
            if (isFirst == 1) {
                defaultText.setVisibility(View.VISIBLE);
            } else {
                defaultText.setVisibility(View.GONE);
            }
            addressDrawable.setStroke(1, ContextCompat.getColor(this, R.color.color_a6));
            addressDrawable.setColor(ContextCompat.getColor(this, R.color.color_eb));
            addAddressText.setBackground(addressDrawable);

            // addressId is only added here and never removed, so clearing the address later leaves
            // the earlier id in params.
            params.put("addressId", entity.getId());
            userInfoText.setText(entity.getReceiver() + "  " + entity.getMobile());
            String area = entity.getAreaName();
            // Without an area name the line reads "province city address"; with one it reads
            // "province city area address".
            if (TextUtils.isEmpty(area)) {
                addressText.setText(entity.getProvinceName() + " " + entity.getCityName() + " " + entity.getAddress());
            } else {
                addressText.setText(entity.getProvinceName() + " " + entity.getCityName() + " " + entity.getAreaName() + " "
                        + entity.getAddress());
            }
        }
    }


    /**
     * Reacts only to "paySuccess" broadcasts whose type extra is "wxPay"; other types fall through
     * the switch without effect.
     */
    public class PaySuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("paySuccess".equals(intent.getAction())) {
                String mfrom = intent.getStringExtra("type");
                //根据不同的情况做不同的处理
                if (!TextUtils.isEmpty(mfrom)) {
                    switch (mfrom) {
                        case "wxPay":
                            Boolean wxBalance = (Boolean) PrefsUtils.getPreference(ConfirmOrderActivity.this, "wxBalance", false);
                            // The flag defaults to false, so the success event is posted unless
                            // something has set wxBalance to true.
                            if (!wxBalance) {
                                EventBus.getDefault().post(new BaseEvent.PayCourseEntity());
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread even when it is posted from another
     * thread, so openPaySuccess can start an activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.PayCourseEntity entity) {
        openPaySuccess();
    }


    public final void openPaySuccess() {
        Bundle bundle = new Bundle();
        if (fromOrder) {
            if (order != null) {
                // The type name comes from whichever entity this page was opened with; if that
                // entity is null the bundle goes without a "type" entry.
                bundle.putString("type", StringUtils.getTypeName(order.getType()));
            }
        } else {
            if (course != null) {
                bundle.putString("type", StringUtils.getTypeName(course.getType()));
            }
        }
        startPage(PaySuccessActivity.class, bundle);
        // Finishing after starting the success page keeps Back from returning to this paid
        // checkout.
        finish();
    }
}
