/*
 * Order confirmation for a physical item: it shows the delivery address, the chosen package,
 * quantity, postage, quantity discount and total, then submits the order. initView reads the
 * address and item from the intent extras. Every change of quantity or address reruns
 * updatePriceSummary, which recomputes postage from the province and quantity, picks the discount
 * tier and writes the total. Another address is picked through AddressListActivity for a result.
 * Submitting asks the presenter to create a booking, and showBooking opens the payment screen for
 * statuses "n" and "r".
 */
package com.lorvono.ydapp.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.module_base.entity.ExpressEntity;
import com.lorvono.module_base.entity.ModelEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.ShopEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.AffirmPayActivity;

import app.util.ActivityUtils;
import util.StringUtils;

import api2.ApiConfig;

import java.util.List;
import java.util.Map;

import order.booking.BookingContract;
import order.booking.BookingPresenter;

/**
 * 商城订单详情
 */

public class ShopOrderDetailsActivity extends BaseMvpActivity<BookingPresenter> implements BookingContract.BookingView, TextWatcher {

    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.address_edit_layout)
    LinearLayout addressEditLayout;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.user_address)
    TextView userAddress;
    @BindView(R.id.express_name)
    TextView expressName;
    @BindView(R.id.express_money)
    TextView expressMoney;
    @BindView(R.id.discount_text)
    TextView discountText;
    @BindView(R.id.remark_edit)
    EditText remarkEdit;
    @BindView(R.id.payment_text)
    TextView paymentText;
    @BindView(R.id.submit_order)
    TextView submitOrder;
    @BindView(com.lorvono.library_um.R.id.imageView)
    SimpleDraweeView imageView;
    @BindView(R.id.book_name)
    TextView bookName;
    @BindView(R.id.single_money)
    TextView singleMoney;
    @BindView(R.id.minus_text)
    TextView minusText;
    @BindView(R.id.add_text)
    TextView addText;
    @BindView(R.id.count_text)
    TextView countText;
    /**
     * Request code for the address picker AddressListActivity, matched in onActivityResult.
     */
    private final int payRequestCode = 0;


    /**
     * Quantity from which postage becomes free for the current province; 0 means postage is always
     * charged.
     */
    private int expressNum;
    private double expressPrice; //另加的价格
    /**
     * Last computed total, the amount written to paymentText.
     */
    private double totalPrice;
    private int count = 1;
    /**
     * Ten-based scale: 8 means the goods cost 8/10 of full price, and 0 means no discount.
     */
    private double discountRate = 0;
    /**
     * Stays null when the item has no packages, which makes updatePriceSummary do nothing.
     */
    private String unitPrice;
    private AddressEntity address;
    private double expressFee;
    /**
     * Keyed by province id, matched against the address's getProvinceId().
     */
    private Map<String, ExpressEntity> postageMap; //各地区对应的运费价钱
    private List<ShopEntity> discountList; //折扣列表
    private ModelEntity selectedModel; //选中的套餐
    private ShopEntity shopEntity;

    @Override
    public int getLayoutId() {
        // Resizes the layout instead of covering it when the keyboard opens for the remark field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_shop_order_details;
    }

    @Override
    public void initPresenter() {
        presenter = new BookingPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.order_details));
        Bundle bundle = getIntent().getExtras();
        // Both keys are put by ShopDetailsActivity.onAddressLoaded. The address is filled in
        // before the item check, so it shows even when no item was passed.
        address = (AddressEntity) bundle.getSerializable("addressEntity");
        shopEntity = (ShopEntity) bundle.getSerializable("commodityEntity");
        fillAddress();
        if (shopEntity == null) return;
        String expressName = StringUtils.nullToEmpty(shopEntity.getExpressName());
        this.expressName.setText(expressName);
        postageMap = shopEntity.getPostageMap(); //各地区对应的地区运费
        discountList = shopEntity.getDiscountList();
        ShopEntity goodsEntity = shopEntity.getGoods();
        Uri uri = Uri.parse(ApiConfig.IMAGE_URL + goodsEntity.getLogo());
        this.imageView.setImageURI(uri);
        List<ModelEntity> modelList = shopEntity.getModelList();
        if (modelList != null && modelList.size() > 0) {
            // getSelectModel() is used as an index into the package list, so it must lie within
            // its bounds.
            selectedModel = modelList.get(shopEntity.getSelectModel());
            String book_name = StringUtils.nullToEmpty(goodsEntity.getName()) + "(" + selectedModel.getDescribe() + ")";
            bookName.setText(book_name);
            // isPromotion 1 selects the promotional price; any other value uses the regular price.
            if (selectedModel.getIsPromotion() == 1) {
                unitPrice = selectedModel.getPromotionPrice();
            } else {
                unitPrice = selectedModel.getPrice();
            }
            singleMoney.setText("￥" + unitPrice);
            // Requires a non-null postage map; updatePriceSummary reads it without a check.
            updatePriceSummary();
        } else {
            showToast("暂无套餐");
        }
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        addressEditLayout.setOnClickListener(this);
        minusText.setOnClickListener(this);
        addText.setOnClickListener(this);
        remarkEdit.addTextChangedListener(this);
        submitOrder.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == payRequestCode) {
            // The picked address comes back in the "entity" extra. Prices are recomputed because
            // postage depends on the province.
            address = (AddressEntity) data.getSerializableExtra("entity");
            fillAddress();
            updatePriceSummary();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.address_edit_layout:
                startPageForResult(AddressListActivity.class, new Bundle(), payRequestCode);
                break;
            case R.id.minus_text:
                // The quantity never goes below 1; at 1 the click only shows a toast.
                if (count == 1) {
                    showToast("亲,我也是有底线的哦!");
                } else {
                    count--;
                    countText.setText(count + "");
                    updatePriceSummary();
                }
                break;
            case R.id.add_text:
                count++;
                countText.setText(count + "");
                updatePriceSummary();
                break;
            case R.id.submit_order:
                String remark = remarkEdit.getText().toString();
                // Sends the goods id, package id, quantity, address id and remark with the fixed
                // type "book". This needs selectedModel and address to have been set by initView
                // or the address picker.
                presenter.createBooking(userId, shopEntity.getGoods().getId(), selectedModel.getId(), count, address.getId(), remark, "book");
                break;
        }
    }

    @Override
    public void showBooking(OrderEntity orderEntity) {
        String optionStatus = orderEntity.getOptionStatus();
        if (TextUtils.isEmpty(optionStatus) || "y".equals(optionStatus)) {
            return;
        }
        if ("n".equals(optionStatus) || "r".equals(optionStatus)) {//待付款
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", orderEntity);
            startPage(AffirmPayActivity.class, bundle);
        }
    }

    /**
     *  计算各类价格
     */
    private void updatePriceSummary() {
        // Without a unit price, no postage, discount or total is written.
        if (unitPrice == null) return;
        // No address, or a province with no postage entry, shows ￥0.0 and charges no postage.
        if (address != null && postageMap.containsKey(address.getProvinceId())) {
            ExpressEntity expressEntity = postageMap.get(address.getProvinceId());
            expressNum = Integer.parseInt(expressEntity.getNum());
            expressPrice = Double.parseDouble(expressEntity.getPrice());
            // Example with price "5": num 0 and count 2 charges 10. Num 3 and count 2 also charges
            // 10, while a count of 3 or more charges 0.
            if (expressNum == 0) { //0表示图书一直都需要运费，
                expressFee = expressPrice * count;
                expressMoney.setText("￥ " + expressFee);
            } else {
                if (count >= expressNum) {
                    expressFee = 0;
                    expressMoney.setText("￥ 0.0");
                } else {
                    expressFee = expressPrice * count;
                    expressMoney.setText("￥ " + expressFee);
                }
            }
        } else {
            expressFee = 0;
            expressMoney.setText("￥ 0.0");
        }
        if (discountList != null && discountList.size() > 0) {
            // Every tier whose threshold (describe) the quantity reaches overwrites the rate, so
            // the last matching tier in list order wins. For tiers (3, 9) and (5, 8), count 6
            // gives 8.
            for (int i = 0; i < discountList.size(); i++) {
                ShopEntity shopEntity = discountList.get(i);
                Double price = Double.parseDouble(shopEntity.getPrice());
                int describe = Integer.parseInt(shopEntity.getDescribe());
                if (count >= describe) {
                    discountRate = price;
                    discountText.setText(discountRate + "折");
                }
            }
            // Below the first tier's threshold, the rate left from an earlier quantity is reset,
            // so lowering the count removes the discount.
            int couponNum = Integer.parseInt(discountList.get(0).getDescribe());
            if (count < couponNum) {
                discountRate = 0;
                discountText.setText("无优惠");
            }
        } else {
            discountText.setText("无优惠");
        }
        double totalPrice = Double.parseDouble(unitPrice);
        if (discountRate > 0) {
            // The discount applies to the goods, not to postage: unit "20", count 2, rate 8 and
            // fee 10 give 20 * 2 * 0.8 + 10 = 42.
            this.totalPrice = totalPrice * count * (discountRate / 10) + expressFee;
        } else {
            this.totalPrice = totalPrice * count + expressFee;
        }

        paymentText.setText("￥" + ActivityUtils.formatDecimal(2, this.totalPrice + ""));
    }

    /**
     * 初始化地址
     */
    private void fillAddress() {
        if (address == null) return;
        userName.setText(StringUtils.nullToEmpty(address.getReceiver()));
        userPhone.setText(StringUtils.nullToEmpty(address.getMobile()));
        // The parts are joined without separators, and a null area contributes nothing.
        String userAddressStr = address.getProvinceName() + address.getCityName() + StringUtils.nullToEmpty(address.getAreaName()) + address.getAddress();
        userAddress.setText(userAddressStr);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // Only warns once the remark reaches 30 characters; the text is not shortened, and the
        // toast repeats on each further change.
        if(length>=30){
            showToast("字数限制在30字以内哦!!!");
        }

    }
}
