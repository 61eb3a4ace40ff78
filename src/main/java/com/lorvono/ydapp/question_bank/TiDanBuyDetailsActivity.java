/*
 * Shows a form that is not bought yet and buys it. initData reads the TiDanEntity from the
 * "entity" extra and fills in the title, price and HTML description. 购买 opens the login screen
 * when there is no user id, and otherwise asks the presenter for an order. onOrderResult either
 * treats the form as bought straight away or opens AffirmPayActivity for a result. Both paths end
 * in openBought, which opens TiDanDetailsActivity and closes this screen with RESULT_OK.
 */
package com.lorvono.ydapp.question_bank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.my.AffirmPayActivity;
import com.lorvono.ydapp.question.tidan.TiDanContract;
import com.lorvono.ydapp.question.tidan.TiDanPresenter;

/**
 * A 题单 of parts (type 1) not bought yet: its description and price, and 购买, which orders it and pays on
 * the payment screen. Once paid, the form's details open and the list that opened this one is told.
 */
public class TiDanBuyDetailsActivity extends BaseActivity<TiDanPresenter> implements TiDanContract.TiDanView {

    public LinearLayout leftLayout;
    public TextView title;
    public WebView webView;
    public TextView priceText;
    public Button buyButton;

    public TiDanPresenter tiDanPresenter;
    public TiDanEntity entity;
    /**
     * Marks the payment screen's answer in onActivityResult.
     */
    public final int payRequestCode = 5;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tidan_buy_details;
    }

    @Override
    public TiDanPresenter getPresenter() {
        // Attached to this activity so the presenter's view callbacks arrive here; the click
        // handler uses the same instance to order.
        tiDanPresenter = new TiDanPresenter();
        tiDanPresenter.attachView(this);
        return tiDanPresenter;
    }

    @Override
    public void initView() {
        leftLayout = findViewById(R.id.left_layout);
        title = findViewById(R.id.title);
        webView = findViewById(R.id.webView);
        priceText = findViewById(R.id.price_text);
        buyButton = findViewById(R.id.buy_button);
    }

    @Override
    public void initListener() {
        leftLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The opener must pass the entity, because the lines below read it without a null check.
        entity = (TiDanEntity) getIntent().getSerializableExtra("entity");
        title.setText(entity.getName());
        priceText.setText("¥" + entity.getPrice());
        // The description is HTML; it is rendered with a null base URL and no history URL.
        webView.loadDataWithBaseURL(null, entity.getContent(), "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.buy_button:
                // Without a logged-in user no order is requested and login opens instead;
                // onRestart reads the id again on return, so the next tap can order.
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                } else {
                    tiDanPresenter.createOrder(userId, entity.getId());
                }
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Picks up the user id after returning from another screen, such as LoginActivity.
        userId = getLoginUserId();
    }

    /** optionStatus "y": bought already; "n" or "r": to be paid. */
    @Override
    public void onOrderResult(OrderEntity order) {
        // Any status other than "y", "n" or "r" leaves the screen as it is.
        String optionStatus = order.getOptionStatus();
        if ("y".equals(optionStatus)) {
            openBought();
        } else if ("n".equals(optionStatus) || "r".equals(optionStatus)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", order);
            openActivityForResult(AffirmPayActivity.class, bundle, payRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the payment screen counts as paid; a cancelled payment leaves this
        // screen open so the user can try again.
        if (requestCode == payRequestCode && resultCode == RESULT_OK) {
            openBought();
        }
    }

    private void openBought() {
        // Marks the local entity bought before passing it on, so the details screen receives it
        // with isOk set to true.
        entity.setIsOk(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        openActivity(TiDanDetailsActivity.class, bundle);
        // RESULT_OK tells the opener the form was bought, and finishing removes this screen, so
        // going back from the details skips it.
        setResult(RESULT_OK);
        finish();
    }
}
