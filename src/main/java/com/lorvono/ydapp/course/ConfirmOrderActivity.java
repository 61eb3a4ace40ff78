/*
 * Shows a confirmation screen for buying one course and submits the order. initData reads the
 * course from the launching intent, fills the price texts from its label price, and seeds the
 * shared params map with userId and goodsId. For the "classBook" type it also shows the address
 * and delivery rows and asks the presenter for an address. showAddress is reached from the
 * presenter or from the address picker result; it stores the address and adds addressId to params.
 * Submitting hands params to the presenter, and its onOrderCreated callback picks the next screen
 * and closes this one.
 */
package com.lorvono.ydapp.course;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.course.adapters.OrderGoodsAdapter;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.ydapp.my.MyOrderNewActivity;
import com.lorvono.library_widget.LinearDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.app.core.course.order.ConfirmOrderContract;
import base.app.core.course.order.ConfirmOrderPresenter;
import com.lorvono.module_base.entity.AddressEntity;
import app.util.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

public class ConfirmOrderActivity extends BaseActivity<ConfirmOrderPresenter> implements ConfirmOrderContract.View {

    @BindView(R.id.left_layout) public LinearLayout leftLayout;
    @BindView(R.id.title) public TextView title;
    @BindView(R.id.address_layout) public RelativeLayout addressLayout;
    @BindView(R.id.deliver_time_layout) public LinearLayout deliverTimeLayout;
    @BindView(R.id.userInfoText) public TextView userInfoText;
    @BindView(R.id.address_text) public TextView addressText;
    @BindView(R.id.shop_content) public TextView shopContent;
    @BindView(R.id.recyclerView) public RecyclerView recyclerView;
    @BindView(R.id.all_price_text) public TextView allPriceText;
    @BindView(R.id.apply_price_text) public TextView applyPriceText;
    @BindView(R.id.apply_price_layout) public LinearLayout applyPriceLayout;
    @BindView(R.id.apply_details_price_text) public TextView applyDetailsPriceText;
    @BindView(R.id.apply_details_price_layout) public LinearLayout applyDetailsPriceLayout;
    @BindView(R.id.actual_price_text) public TextView actualPriceText;
    @BindView(R.id.price_text) public TextView priceText;
    @BindView(R.id.sale_price_text) public TextView salePriceText;
    @BindView(R.id.submit_order_button) public Button submitOrderButton;
    @BindView(R.id.deliver_time_text) public TextView deliverTimeText;

    /**
     * Assigned in getPresenter. initData calls loadAddress on it, so it must be set before
     * initData runs.
     */
    public ConfirmOrderPresenter presenter;
    public ArrayList<CourseEntity> courseList;
    public CourseEntity course;
    /**
     * Request body shared by initData, showAddress and the submit click. It holds userId and
     * goodsId from the start, and addressId once a usable address has been shown.
     */
    public Map<String, Object> params = new HashMap<>();
    public double price;
    /**
     * Last address passed to showAddress, possibly null or with an empty id. Both the submit check
     * and the address picker launch read it.
     */
    public AddressEntity address;
    public double discount;
    public String courseType;
    public final int orderType = 1;
    /**
     * Course type that needs a shipping address; courseType is compared against it in initData and
     * on submit.
     */
    public String classBookType = "classBook";

    @Override public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override public ConfirmOrderPresenter getPresenter() {
        presenter = new ConfirmOrderPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override public void initListener() {
        leftLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        submitOrderButton.setOnClickListener(this);
    }

    @Override public void initData() {
        title.setText("确认订单");
        // The course must be present under "entity". A missing extra leaves course null, and the
        // getId call below then throws.
        course = (CourseEntity) getIntent().getSerializableExtra("entity");
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        LinearDividerDecoration decoration = new LinearDividerDecoration(true, 2);
        recyclerView.addItemDecoration(decoration);
        // 参数
        params.put("userId", userId);
        params.put("goodsId", course.getId());
        courseType = course.getType();
        // Only this type gets the address and delivery rows. Other types never load an address and
        // can submit without one.
        if (TextUtils.equals(courseType, classBookType)) {
            addressLayout.setVisibility(View.VISIBLE);
            deliverTimeLayout.setVisibility(View.VISIBLE);
            String deliveryTime = course.getDeliveryTime();
            // With an empty delivery time, the text keeps whatever the layout supplies.
            if (!TextUtils.isEmpty(deliveryTime)) {
                deliverTimeText.setText(deliveryTime);
            }
            presenter.loadAddress(userId);
        }
        // The adapter takes a list, so the single course is wrapped in a one-item list.
        List<CourseEntity> list = new ArrayList<>();
        list.add(course);
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(this, list);
        recyclerView.setAdapter(adapter);
        // 首次进入展示的
        shopContent.setText("共1件商品，合计 ¥ " + course.getLabelPrice());
        allPriceText.setText(" ¥ " + course.getLabelPrice());
        actualPriceText.setText(" ¥ " + course.getLabelPrice());
        priceText.setText(course.getLabelPrice());
        salePriceText.setText("共优惠 ¥ 0");
    }

    @Override public void showAddress(AddressEntity address) {
        this.address = address;
        // A null address, or one with an empty id, counts as no address. The rows fall back to the
        // saved nickname and mobile from preferences plus a prompt to edit the address, and params
        // is left untouched.
        if (address == null || TextUtils.isEmpty(address.getId())) {
            String nickName = (String) PrefsUtils.getPreference(this, "nickName", "");
            String currentMobile = (String) PrefsUtils.getPreference(this, "currentMobile", "");
            userInfoText.setText(nickName + "  " + currentMobile);
            addressText.setText("编辑收货地址");
        } else {
            // 参数
            params.put("addressId", address.getId());
            userInfoText.setText(address.getReceiver() + "  " + address.getMobile());
            // The area name is optional. When it is empty it is dropped, so the text reads
            // province, city and address, each joined by a single space.
            String areaName = address.getAreaName();
            if (TextUtils.isEmpty(areaName)) {
                addressText.setText(address.getProvinceName() + " " + address.getCityName() + " " + address.getAddress());
            } else {
                addressText.setText(address.getProvinceName() + " " + address.getCityName() + " " + areaName + " " + address.getAddress());
            }
        }
    }

    /**
     * With optionStatus "y", a PayCourseEntity event is posted and the order list opens. Any other
     * value, empty included, sends the order to PaymentCenterActivity. The screen closes either
     * way.
     */
    @Override public void onOrderCreated(OrderEntity orderEntity) {
        String optionStatus = orderEntity.getOptionStatus();
        if (!TextUtils.isEmpty(optionStatus) && TextUtils.equals(optionStatus, "y")) {
            EventBus.getDefault().post(new BaseEvent.PayCourseEntity());
            openActivity(MyOrderNewActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", orderEntity);
            openActivity(PaymentCenterActivity.class, bundle);
        }
        finish();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when opening AddressManagerActivity from the address row.
        // Other codes are ignored, and so is any result other than RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    AddressEntity address = (AddressEntity) data.getSerializableExtra("entity");
                    showAddress(address);
                } else {
                    // An OK result without data resets the shown address back to the prompt. This
                    // also blocks a classBook submit, because the address field becomes null.
                    showAddress(null);
                }
            }
        }
    }

    @Override public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.address_layout:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOrder", true);
                // The current address, possibly null, is sent along with isOrder. The picker's
                // answer comes back through onActivityResult with request code 1.
                bundle.putSerializable("entity", address);
                openActivityForResult(AddressManagerActivity.class, bundle, 1);
                break;
            case R.id.submit_order_button: // 提交订单
                if (TextUtils.equals(courseType, classBookType)) {
                    // An address with an empty id is rejected too, since no addressId was put into
                    // params for it.
                    if (address != null && !TextUtils.isEmpty(address.getId())) {
                        presenter.submitOrder(params);
                    } else {
                        showToast("请填写收货地址");
                    }
                } else {
                    // Other course types submit without any address check.
                    presenter.submitOrder(params);
                }
                break;
        }
    }
}
