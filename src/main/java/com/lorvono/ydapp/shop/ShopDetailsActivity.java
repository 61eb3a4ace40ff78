/*
 * Shows one shop item as three swipeable pages (commodity, details, comments) and drives the
 * buying of it. initView builds the fragments from the shop id in the launching intent. The
 * contact and buy buttons then read the chosen item from the commodity fragment. Buying asks the
 * presenter for the user's address for books, or creates an order for courses, and the results
 * come back through onAddressLoaded and showOrderStatus. A finished payment started from here is
 * passed on to this screen's caller as RESULT_OK.
 */
package com.lorvono.ydapp.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.ShopEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.my.AffirmPayActivity;
import com.lorvono.ydapp.shop.adapters.ShopDetailsFragmentAdapter;
import com.lorvono.ydapp.shop.fragments.CommentFragment;
import com.lorvono.ydapp.shop.fragments.CommodityFragment;
import com.lorvono.ydapp.shop.fragments.ShopDetailsFragment;

import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import shopdetails.ShopDetailsContract;
import shopdetails.ShopDetailsPresenter;

/**
 * 商城页面详情
 */

public class ShopDetailsActivity extends BaseMvpActivity<ShopDetailsPresenter> implements ShopDetailsContract.ShopDetailsView {

    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.kefu_layout)
    LinearLayout kefuLayout;
    @BindView(R.id.liji_buy)
    TextView lijiBuy;
    /**
     * Pages in tab order: index 0 is the commodity page, 1 the details page and 2 the comments
     * page. selectTab uses the same indices.
     */
    private List<Fragment> fragments;
    private CommodityFragment commodityFragment;
    private String[] consultQqs;
    @BindView(R.id.consultImage)
    ImageView consultImage;
    /**
     * Overwritten on each contact or buy click. onAddressLoaded forwards it to the next screen, so
     * it holds the item chosen when buy was tapped.
     */
    private ShopEntity shopEntity;
    private String shopId;
    /**
     * Request code for AffirmPayActivity, compared in onActivityResult.
     */
    private final int payRequestCode = 5;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    public void initPresenter() {
        presenter = new ShopDetailsPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        // The launcher must put an "id" string in the extras. Without any extras, getExtras()
        // returns null and this line throws.
        shopId = getIntent().getExtras().getString("id");
        consultQqs = getResources().getStringArray(R.array.consult_QQ);
        //界面区域
        fragments = new ArrayList<>();
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        tabLayout.setupWithViewPager(viewPager);
        String[] shopDetailsFlag = getResources().getStringArray(R.array.shopDetailsFlag);
        // The switch gives fragments only to label indices 0 to 2; any further label gets no page.
        for (int i = 0; i < shopDetailsFlag.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(shopDetailsFlag[i]));
            switch (i) {
                case 0:
                    commodityFragment = CommodityFragment.newInstance(shopId);
                    fragments.add(commodityFragment);
                    break;
                case 1:
                    fragments.add(ShopDetailsFragment.newInstance(shopId));
                    break;
                case 2:
                    fragments.add(CommentFragment.newInstance(shopId));
                    break;
            }
        }
        // The same label array is handed to the adapter, so page titles match the fragments by
        // index.
        ShopDetailsFragmentAdapter fragmentAdapter = new ShopDetailsFragmentAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments, shopDetailsFlag);
        viewPager.setAdapter(fragmentAdapter);
        // With the limit equal to the page count, no page is destroyed while swiping between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void initData() {
        //点击监听
        leftLayout.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        lijiBuy.setOnClickListener(this);
        consultImage.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the payment screen (request 5) is forwarded, so this
        // activity's caller receives RESULT_OK when it finishes.
        if (resultCode == RESULT_OK && requestCode == payRequestCode) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.consultImage:
                openCustomerService();
                break;
            case R.id.kefu_layout:
                //联系客服
                shopEntity = commodityFragment.getSelectedShop();
                if (shopEntity == null) return;
                String phone = shopEntity.getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + phone));
                    startActivity(dialIntent);
                }
                break;
            case R.id.liji_buy:
                //立即购买
                if (TextUtils.isEmpty(userId)) {
                    startPageSimple(LoginActivity.class);
                    return;
                }
                shopEntity = commodityFragment.getSelectedShop();
                if (shopEntity == null) return;
                // Only "book", "course" and "lineCourse" are handled; any other type ignores the
                // click. Books need a delivery address, so they query it first, while courses go
                // straight to order creation.
                String type = shopEntity.getGoods().getType();
                if ("book".equals(type)) { //图书
                    presenter.queryAddress(userId);
                } else if ("course".equals(type)) {//网课
                    presenter.createOrder(userId, shopEntity, type);
                } else if ("lineCourse".equals(type)) {//线下课程
                    presenter.createOrder(userId, shopEntity, type);
                }
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Re-reads the saved user id when the screen comes back to the front, so a login finished
        // in LoginActivity takes effect here.
        userId = (String) PrefsUtils.getPreference(this, "userId", "");
    }

    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onAddressLoaded(AddressEntity addressEntity) {
        Bundle bundle = new Bundle();

        // A null entity or an empty id counts as no address, and the user is sent to add one with
        // type "add". Otherwise the address and item go to ShopOrderDetailsActivity under the keys
        // its initView reads.
        if (addressEntity == null || TextUtils.isEmpty(addressEntity.getId())) {
            //添加地址
            bundle.putString("type", "add");
            bundle.putSerializable("commodityEntity", shopEntity);
            startPage(AddChangeAddressActivity.class, bundle);
        } else {
            //订单详情
            bundle.putSerializable("addressEntity", addressEntity);
            bundle.putSerializable("commodityEntity", shopEntity);
            startPage(ShopOrderDetailsActivity.class, bundle);
        }
    }

    @Override
    public void showOrderStatus(OrderEntity orderEntity, String commodityId) {
        // A null order does nothing, and so does an empty or "y" status. Only "n" and "r" open the
        // payment screen, for a result that onActivityResult matches by request code 5.
        if (orderEntity != null) {//有订单，进入待付款界面
            String optionStatus = orderEntity.getOptionStatus();
            if (TextUtils.isEmpty(optionStatus) || "y".equals(optionStatus)) {
                return;
            }
            if ("n".equals(optionStatus) || "r".equals(optionStatus)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", orderEntity);
                startPageForResult(AffirmPayActivity.class, bundle, payRequestCode);
            }
        }
    }

}
