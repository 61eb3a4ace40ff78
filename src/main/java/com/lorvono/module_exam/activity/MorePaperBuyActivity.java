/*
 * Shows a paper collection for purchase. It reads a collection id and a ReelEntity from the
 * launching intent, renders the entity's name and HTML description, and sends collect and buy
 * actions to OrderPresenterImpl. Results come back through the OrderContract.OrderView callbacks.
 * onCheckCollected and onCollectChanged keep the collected flag and the collect icon in step, and
 * onOrderCreated either closes the page or opens a payment page for a result. The collected flag
 * is the state that the click handler and those callbacks share.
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
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.R;

import app.route.RouteNavigator;

import java.util.List;

import exam.presenter.OrderContract;
import exam.presenter.OrderPresenterImpl;

/**
 * 更多试卷购买页面
 */
public class MorePaperBuyActivity extends BaseMvpActivity<OrderPresenterImpl> implements OrderContract.OrderView {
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
     * Chooses whether a collect tap sends "remove" or "save". It is overwritten by
     * onCheckCollected and inverted by each onCollectChanged.
     */
    public boolean collected;
    public String collectionId;
    public ReelEntity reelEntity;
    public List<TestPaperEntity> testPapers;
    /**
     * Tags the payment page launch. onActivityResult counts a return as a purchase only when it
     * carries this code and RESULT_OK.
     */
    public final int requestCode = 5;
    @Override
    public int getLayoutId() {
        return R.layout.activity_more_paper_buy;
    }

    @Override
    public void initPresenter() {
        presenter = new OrderPresenterImpl(this);
    }


    @Override
    public void initView() {
        // With no extras the method returns before anything is loaded, so the title and WebView
        // stay empty. A missing "entity" serializable closes the page instead. The launcher must
        // supply both "paperCollectionId" and "entity".
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        collectionId = bundle.getString("paperCollectionId");
        reelEntity = (ReelEntity) bundle.getSerializable("entity");
        if (reelEntity == null) {

            finishPage();
            return;
        }

        title.setText(reelEntity.getName());


        // The CSS prefix makes every img in the description as wide as the WebView, with
        // proportional height, so large pictures do not overflow horizontally.
        String htmlWrapTxt = "<style type=\"text/css\"> img{max-width: 100% !important;width:100% !important;height: auto;} </style>" + reelEntity.getDescription();
        WebSettings settings = webView.getSettings();
        //不保存密码
        settings.setSavePassword(false);
        //禁止访问文件
        settings.setAllowFileAccess(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true); // 启用内置缩放
        settings.setDisplayZoomControls(false); // 隐藏缩放按钮
        // A null base URL loads the markup as standalone data, so relative references in the
        // description have no page origin to resolve against.
        webView.loadDataWithBaseURL(null, htmlWrapTxt, "text/html", "utf-8", null);
        // The answer arrives in onCheckCollected. Until then collected is false and the icon is
        // left as the layout draws it.
        presenter.checkCollected(collectionId);
    }

    @Override
    public void initData() {
        // The activity itself handles clicks on all three views, and onClick dispatches on the
        // view id.
        leftLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return from the payment page leaves this page open.
        if (RESULT_OK != resultCode) return;
        if (requestCode == this.requestCode) {
            onBuySuccess();
        }
    }

    /**
     * Runs both for an immediate "y" order status and for a RESULT_OK return from the payment
     * page. Here it only closes the page.
     */
    public final void onBuySuccess() {
        finishPage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finishPage();
        } else if (v.getId() == R.id.collect_layout) {
            // Sends the opposite of the current state, so true sends "remove" and false sends
            // "save". The flag changes only when onCollectChanged is called back.
            if (collected) {
                presenter.toggleCollect("remove", collectionId);
            } else {
                presenter.toggleCollect("save", collectionId);
            }
        } else if (v.getId() == R.id.buy_button) {
            // userId comes from the base activity. The created order is handled in onOrderCreated.
            presenter.createOrder(userId, collectionId);
        }
    }

    @Override
    public void onOrderCreated(OrderEntity orderEntity) {

        try {
            String optionStatus = orderEntity.getOptionStatus();
            // A null or empty status does nothing and the page stays open.
            if (TextUtils.isEmpty(optionStatus)) return;

            // For example, status "y" closes the page at once, while "n" or "r" opens the payment
            // page. Any other value, such as "x", is ignored.
            if ("y".equals(optionStatus)) {
                onBuySuccess();
            } else if ("n".equals(optionStatus) || "r".equals(optionStatus)) {
                // 跳转到订单对应的页面，返回后在 onActivityResult 中处理
                Postcard postcard = RouteNavigator.buildAffirmPayPostcard(orderEntity);
                // The route's destination class and extras are copied into a plain Intent so the
                // result returns here via startActivityForResult with requestCode 5.
                Intent intent = new Intent(this, postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                startActivityForResult(intent, requestCode);

            }
        } catch (Exception e) {

        }


    }

    @Override
    public void onCollectChanged() {
        // The flag is inverted locally rather than read from a response, so each call must match
        // exactly one completed toggle.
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
        // Child views are removed and the WebView destroyed before super.onDestroy. The null check
        // skips this when the field is null.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onCheckCollected(boolean collected) {
        // Only a true result changes the icon and text. False leaves them as they are.
        this.collected = collected;
        if (this.collected) {
            collectImage.setImageResource(R.drawable.td_collect_s);
            collectText.setText("已收藏");
        }
    }
}
