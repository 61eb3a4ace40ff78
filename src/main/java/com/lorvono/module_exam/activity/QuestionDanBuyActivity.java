/*
 * Sells a single question item. It takes a collection id and a ReelEntity from the intent extras,
 * shows the entity's name and HTML description, and sends collect and buy actions through
 * OrderPresenterImpl. It reuses the paper purchase layout, so it binds the same seven views.
 * Presenter callbacks update the collected flag and icon. An order either completes at once or
 * goes through a payment page, whose RESULT_OK return is routed to onBuySuccess, which may forward
 * the entity to a details page before this page finishes.
 */
package com.lorvono.module_exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.R;

import app.route.RouteNavigator;

import exam.presenter.OrderContract;
import exam.presenter.OrderPresenterImpl;

/**
 * 单题购买页面
 */
public class QuestionDanBuyActivity extends BaseMvpActivity<OrderPresenterImpl> implements OrderContract.OrderView {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.buy_button)
    public Button buyButton;
    @BindView(R.id.collect_image)
    public ImageView collectImage;
    @BindView(R.id.collect_text)
    public TextView collectText;
    @BindView(R.id.collect_layout)
    public LinearLayout collectLayout;
    /**
     * Tags the payment page launch. onActivityResult matches this value before treating a return
     * as a purchase.
     */
    public final int requestCode = 5;
    /**
     * Chooses whether a collect tap asks for "remove" or "save". It is set by onCheckCollected and
     * inverted by onCollectChanged.
     */
    public boolean collected;
    public String collectionId;
    public ReelEntity reelEntity;

    @Override
    public int getLayoutId() {
        // This is the same layout as the paper purchase page, so every id bound here must exist in
        // it.
        return R.layout.activity_more_paper_buy;
    }

    @Override
    public void initPresenter() {
        presenter = new OrderPresenterImpl(this);
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        collectionId = bundle.getString("paperCollectionId");
        // The entity key here is "reelEntity", not the "entity" used on the paper page.
        // onBuySuccess forwards under the same key. A missing entity closes the page.
        reelEntity = (ReelEntity) bundle.getSerializable("reelEntity");
        if (reelEntity == null) {
            finishPage();
            return;
        }

        title.setText(reelEntity.getName());
        // The prepended CSS scales pictures in the description to the WebView width with
        // proportional height.
        String htmlWrapTxt = "<style type=\"text/css\"> img{max-width: 100% !important;width:100% !important;height: auto;} </style>" + reelEntity.getDescription();
        WebSettings settings = webView.getSettings();
        //不保存密码
        settings.setSavePassword(false);
        //禁止访问文件
        settings.setAllowFileAccess(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true); // 启用内置缩放
        settings.setDisplayZoomControls(false); // 隐藏缩放按钮
        webView.loadDataWithBaseURL(null, htmlWrapTxt, "text/html", "utf-8", null);
        // The result is delivered to onCheckCollected, and collected stays false until then.
        presenter.checkCollected(collectionId);
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with requestCode 5 counts as paid. Any other return leaves the
        // page as it is.
        if (RESULT_OK != resultCode) return;
        if (requestCode == this.requestCode) {
            onBuySuccess();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finishPage();
        } else if (v.getId() == R.id.collect_layout) {
            // Sends the inverse of the current flag. The flag itself changes only in
            // onCollectChanged.
            if (collected) {
                presenter.toggleCollect("remove", collectionId);
            } else {
                presenter.toggleCollect("save", collectionId);
            }
        } else if (v.getId() == R.id.buy_button) {
            // The created order comes back in onOrderCreated.
            presenter.createOrder(userId, collectionId);
        }
    }


    @Override
    public void onCheckCollected(boolean collected) {
        this.collected = collected;
        // A false result leaves the icon and text untouched.
        if (this.collected) {
            collectImage.setImageResource(R.drawable.td_collect_s);
            collectText.setText("已收藏");
        }
    }

    @Override
    public void onCollectChanged() {
        // The flag is inverted locally, so each call must correspond to exactly one completed
        // toggle.
        collected = !collected;
        if (collected) {
            collectImage.setImageResource(R.drawable.td_collect_s);
            collectText.setText("已收藏");
        } else {
            collectImage.setImageResource(R.drawable.td_collect_n);
            collectText.setText("收藏");
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onOrderCreated(OrderEntity entity) {
        try {
            String optionStatus = entity.getOptionStatus();
            // Status "y" completes immediately, and "n" or "r" opens the payment page. A null,
            // empty or any other value leaves the page unchanged.
            if (TextUtils.isEmpty(optionStatus)) return;
            if ("y".equals(optionStatus)) {
                onBuySuccess();
            } else if ("n".equals(optionStatus) || "r".equals(optionStatus)) {
                // 跳转到订单对应的页面，返回后在 onActivityResult 中处理
                Postcard postcard = RouteNavigator.buildAffirmPayPostcard(entity);
                // The route's destination and extras are copied into an Intent so that
                // startActivityForResult delivers the outcome back with requestCode.
                Intent intent = new Intent(this, postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {

        }

    }

    public final void onBuySuccess() {
        Bundle bundle = new Bundle();
        // For example, node type 2 starts QuestionDanDetailsActivity with the entity under
        // "reelEntity" and then finishes, while any other type just finishes. It reads the
        // reelEntity that initView stored.
        if (reelEntity.getPaperCollectionNodeType() == 2) {
            bundle.putSerializable("reelEntity", reelEntity);
            startPage(QuestionDanDetailsActivity.class, bundle);
        }
        finish();
    }


}
