/*
 * Shows the product tab of the goods detail page: the image, name and sales figures, the tags, the
 * combos that can be bought with their price and promotion countdown, and a preview of the
 * reviews. initView sets up the lists and asks the presenter for the goods; showGoods then fills
 * every view from the response and resets the chosen combo to the first one. Choosing a combo in
 * onItemClick redraws the price and restarts the countdown for that combo. getSelectedShop hands
 * the entity back with that choice written into it. Any running countDownTimer is cancelled before
 * a load or a combo change starts a new one, and again in onDestroy.
 */
package com.lorvono.ydapp.shop.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lorvono.module_base.base.BaseMvpLazyFragment;
import com.lorvono.module_base.entity.ModelEntity;
import com.lorvono.module_base.entity.ShopEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.shop.ShopDetailsActivity;
import com.lorvono.ydapp.shop.adapters.CommodityComboTagAdapter;
import com.lorvono.ydapp.shop.adapters.CommodityTagAdapter;
import com.lorvono.ydapp.shop.adapters.ShopCommentAdapter;

import app.util.DateUtils;
import util.StringUtils;
import api2.ApiConfig;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import commodity.CommodityContract;
import commodity.CommodityPresenter;

import listener.BaseListener;

import org.jetbrains.annotations.NotNull;

/**
 * 商品详情-商品
 */
public class CommodityFragment extends BaseMvpLazyFragment<CommodityPresenter> implements CommodityContract.View, BaseListener {

    /**
     * Views filled by CommodityFragment_ViewBinding.
     */
    @BindView(R.id.draweeView)
    public SimpleDraweeView draweeView;
    @BindView(R.id.sales_price)
    public TextView salesPrice;
    @BindView(R.id.buy_number)
    public TextView buyNumber;
    @BindView(R.id.original_price)
    public TextView originalPrice;
    @BindView(R.id.hour_text)
    public TextView hourText;
    @BindView(R.id.minute_text)
    public TextView minuteText;
    @BindView(R.id.second_text)
    public TextView secondText;
    @BindView(R.id.promotion_layout)
    public LinearLayout promotionLayout;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.info)
    public TextView info;
    @BindView(R.id.money)
    public TextView money;
    @BindView(R.id.count)
    public TextView count;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.recyclerCombo)
    public RecyclerView recyclerCombo;
    @BindView(R.id.comment_count)
    public TextView commentCount;
    @BindView(R.id.good_text)
    public TextView goodText;
    @BindView(R.id.good_layout)
    public LinearLayout goodLayout;
    @BindView(R.id.recyclerView_comment)
    public RecyclerView recyclerViewComment;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    public String shopId;// 商品id
    public ShopEntity shopEntity;
    /**
     * Two separate managers are needed because a RecyclerView rejects a layout manager that is
     * already attached to another one. One serves the tag list and the other serves the combo
     * list.
     */
    public FlexboxLayoutManager tagLayoutManager;
    public FlexboxLayoutManager comboLayoutManager;
    public CommodityComboTagAdapter comboAdapter;
    public ShopCommentAdapter commentAdapter;
    /**
     * Combos from the last response; onFinish reads the one at selectedIndex.
     */
    public List<ModelEntity> modelList;
    /**
     * Set in onAttach and used to switch the activity's tabs.
     */
    public ShopDetailsActivity shopActivity;
    /**
     * The running promotion timer, or null when none is running.
     */
    public CountDownTimer countDownTimer;
    public String shopType;
    /**
     * 当前选中商品的规格
     */
    public int selectedIndex = 0;

    /**
     * initView reads the id back from these arguments, so the fragment should be created here.
     */
    public static CommodityFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        CommodityFragment fragment = new CommodityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new CommodityPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        shopId = getArguments().getString("id");
        shopType = getArguments().getString("type");
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        super.setSwipeRefreshLayout(refreshLayout);
        // 购买人数的边框
        GradientDrawable drawable = (GradientDrawable) buyNumber.getBackground();
        // The cast requires the buy_number background to be a GradientDrawable; it is given a 2px
        // white border and a transparent fill.
        drawable.setStroke(2, getResources().getColor(R.color.white));
        drawable.setColor(Color.TRANSPARENT);
        // 原价中间横线
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Tags and combos are laid out in rows that wrap onto new lines when full.
        tagLayoutManager = new FlexboxLayoutManager(getContext());
        tagLayoutManager.setFlexDirection(FlexDirection.ROW);
        tagLayoutManager.setFlexWrap(FlexWrap.WRAP);
        tagLayoutManager.setAlignItems(AlignItems.STRETCH);
        comboLayoutManager = new FlexboxLayoutManager(getContext());
        comboLayoutManager.setFlexDirection(FlexDirection.ROW);
        comboLayoutManager.setFlexWrap(FlexWrap.WRAP);
        comboLayoutManager.setAlignItems(AlignItems.STRETCH);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(tagLayoutManager);

        recyclerViewComment.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewComment.setLayoutManager(manager);
        // With nested scrolling off, scrolling is left to the enclosing layout instead of the
        // comment list.
        recyclerViewComment.setNestedScrollingEnabled(false);

        // The response comes back through showGoods.
        presenter.loadCommodity(shopId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment may only be attached to ShopDetailsActivity; any other host
        // throws ClassCastException.
        shopActivity = (ShopDetailsActivity) context;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.good_layout) {
            // Tapping the rating row switches the activity to tab 2.
            shopActivity.selectTab(2);
        }
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before the fragment goes away, so onTick and onFinish no longer
        // write to its views.
        cancelCountDown();
        super.onDestroy();
    }

    /**
     * Safe to call when no timer is running. Clearing the field marks that none is active.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 获取选中的商品
     */
    public ShopEntity getSelectedShop() {
        // Returns null before the first response. Otherwise it returns the same entity with
        // setSelectModel(selectedIndex) applied, so the caller sees the combo picked in
        // onItemClick, or combo 0.
        if (shopEntity != null) {
            shopEntity.setSelectModel(selectedIndex);
            return shopEntity;
        } else {
            return null;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads the whole page; showGoods stops the spinner when the answer arrives.
        presenter.loadCommodity(shopId);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        goodLayout.setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_commodity, container, false);
    }

    @Override
    public void showGoods(ShopEntity shopEntity) {
        this.shopEntity = shopEntity;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        cancelCountDown();// 初始化时取消倒计时
        // A null response only stops the spinner and the timer; the views keep their previous
        // content.
        if (this.shopEntity == null) {
            return;
        }
        ShopEntity goodsEntity = this.shopEntity.getGoods();
        // The logo path is appended to ApiConfig.IMAGE_BASE_URL to build the image address.
        Uri uri = Uri.parse(ApiConfig.IMAGE_BASE_URL + StringUtils.safeText(goodsEntity.getLogo()));
        draweeView.setImageURI(uri);
        name.setText(StringUtils.safeText(goodsEntity.getName()));
        info.setText(StringUtils.safeText(goodsEntity.getTitle()));
        // getStudyNum feeds both the sales count and the buyer badge.
        count.setText("已销售" + goodsEntity.getStudyNum());
        buyNumber.setText(goodsEntity.getStudyNum() + "人已购");
        List<String> tagList = goodsEntity.getTagList();
        CommodityTagAdapter tagAdapter = new CommodityTagAdapter(getContext(), tagList);
        recyclerView.setAdapter(tagAdapter);

        modelList = this.shopEntity.getModelList();
        // Every load and refresh returns the choice to the first combo, whatever was picked
        // before.
        selectedIndex = 0;
        if (modelList != null && modelList.size() > 0) {
            recyclerCombo.setHasFixedSize(true);
            recyclerCombo.setLayoutManager(comboLayoutManager);

            // The price shown at first always comes from the first combo. This matches
            // selectedIndex starting at 0, which every load and refresh resets it to.
            ModelEntity modelEntity = modelList.get(0);
            if (modelEntity.getIsPromotion() == 1) {// 促销中
                promotionLayout.setVisibility(View.VISIBLE);
                // The promotion price goes to salesPrice and money, and the regular price goes to
                // the struck-through originalPrice.
                salesPrice.setText("￥ " + modelEntity.getPromotionPrice());
                originalPrice.setText("￥ " + modelEntity.getPrice());
                money.setText("￥ " + modelEntity.getPromotionPrice());
                // 倒计时
                long currentTimeMillis = System.currentTimeMillis();
                long endTimeMillis = DateUtils.parseToMillis("yyyy-MM-dd HH:mm:ss", modelEntity.getEndTimeStr());
                // Time left, in ms. Example: an end time of 10:00:00 read at 09:58:30 gives 90,000
                // ms, so the timer runs for 90 seconds.
                long countDownTime = endTimeMillis - currentTimeMillis;
                if (currentTimeMillis < endTimeMillis) {
                    try {
                        startCountDown(countDownTime);
                    } catch (Exception e) {
                    }
                } else {
                    // An end time that has already passed hides the promotion block and starts no
                    // timer.
                    promotionLayout.setVisibility(View.GONE);
                }
            } else {
                promotionLayout.setVisibility(View.GONE);
                money.setText("￥ " + modelEntity.getPrice());
            }

            // A new combo adapter is made for each response, and its clicks come back to
            // onItemClick.
            comboAdapter = new CommodityComboTagAdapter(getContext(), modelList);
            recyclerCombo.setAdapter(comboAdapter);
            comboAdapter.setOnItemClickListener(this);

        }
        // The review count and the praise percentage come from the top-level entity, not from
        // goods.
        int assessNum = this.shopEntity.getAssessNum();
        commentCount.setText("全部评价 (" + assessNum + ")");
        goodText.setText(this.shopEntity.getPraise() + "%");
        List<ShopEntity> commentList = this.shopEntity.getTrxOrderAssessList();
        // The preview adapter is created once and only has its data swapped on later loads.
        if (commentAdapter == null) {
            commentAdapter = new ShopCommentAdapter(getContext(), commentList);
            recyclerViewComment.setAdapter(commentAdapter);
        } else {
            commentAdapter.setList(commentList);
        }
    }

    @Override
    public void onItemClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {
        cancelCountDown();// 切换商品规格时取消倒计时，重新计算
        comboAdapter.setSelectedPosition(position);
        comboAdapter.notifyDataSetChanged();
        // selectedIndex follows the adapter, so getSelectedShop and onFinish use the combo that
        // was tapped.
        selectedIndex = comboAdapter.getSelectedPosition();
        ModelEntity selectedModel = comboAdapter.getItem(position);
        if (selectedModel.getIsPromotion() == 1) {// 促销中
            promotionLayout.setVisibility(View.VISIBLE);
            salesPrice.setText("￥ " + selectedModel.getPromotionPrice());
            originalPrice.setText("￥ " + selectedModel.getPrice());
            money.setText("￥ " + selectedModel.getPromotionPrice());
            // 倒计时
            long currentTimeMillis = System.currentTimeMillis();
            long endTimeMillis = DateUtils.parseToMillis("yyyy-MM-dd HH:mm:ss", selectedModel.getEndTimeStr());
            long countDownTime = endTimeMillis - currentTimeMillis;
            if (currentTimeMillis < endTimeMillis) {
                try {
                    startCountDown(countDownTime);
                } catch (Exception e) {
                }
            } else {
                promotionLayout.setVisibility(View.GONE);
            }
        } else {
            promotionLayout.setVisibility(View.GONE);
            money.setText("￥ " + selectedModel.getPrice());
        }
    }

    /**
     * Counts countDownTime ms down in one-second ticks and stores the timer in countDownTimer.
     * Callers cancel any earlier timer before calling this.
     */
    public final void startCountDown(long countDownTime) {
        countDownTimer = new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole days left; the formatter below only covers hours below 24.
                long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                String hms = "HH:mm:ss";
                SimpleDateFormat formatter = new SimpleDateFormat(hms);
                // Using UTC makes the formatter print the duration itself, without the local
                // time-zone offset added.
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String[] times = formatter.format(millisUntilFinished).split(":");
                int hour = Integer.parseInt(times[0]);
                int minute = Integer.parseInt(times[1]);
                int second = Integer.parseInt(times[2]);
                if (days > 0) {
                    // Days are folded back into the hours. Example: 90,061,000 ms is 1 day plus
                    // 01:01:01, which gives hour 25 and shows 25:01:01.
                    hour = (int) (hour + days * 24);
                }
                // Values below 10 get a leading zero, so each field shows two digits.
                if (hour > 9) {
                    hourText.setText(hour + "");
                } else {
                    hourText.setText("0" + hour);
                }
                if (minute > 9) {
                    minuteText.setText(minute + "");
                } else {
                    minuteText.setText("0" + minute);
                }
                if (second > 9) {
                    secondText.setText(second + "");
                } else {
                    secondText.setText("0" + second);
                }
            }

            @Override
            public void onFinish() {
                promotionLayout.setVisibility(View.GONE);
                // When the time runs out, the promotion block is hidden and the regular price of
                // the selected combo is shown.
                ModelEntity model = modelList.get(selectedIndex);
                // Clearing the flag means that selecting this combo again shows the regular price
                // with no countdown.
                model.setIsPromotion(0);// 恢复原价
                money.setText("￥ " + model.getPrice());
            }
        };
        countDownTimer.start();
    }
}
