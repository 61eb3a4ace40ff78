/*
 * Shows the membership periods for sale and opens an order for the chosen one. initView asks the
 * presenter for the periods. showPeriods fills the grid, renders the first period's HTML
 * description and labels the pay button. A grid tap moves selectedIndex, and the pay button
 * creates an order for that period. onOrderResult either finishes at once or opens the payment
 * page, whose RESULT_OK is passed back to this page's caller.
 */
package com.lorvono.ydapp.question_exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PeriodEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.AffirmPayActivity;
import com.lorvono.ydapp.views.NoScrollGridView;
import com.lorvono.ydapp.views.NoScrollWebView;

import java.util.List;

import app.exam.adapter.PeriodAdapter;

import buymember.BuyMemberContract;
import buymember.BuyMemberPresenter;

public class BuyMemberActivity extends BaseMvpActivity<BuyMemberPresenter>
        implements BuyMemberContract.View, AdapterView.OnItemClickListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.gridView)
    public NoScrollGridView gridView;
    @BindView(com.umeng.R.id.webView)
    public NoScrollWebView webView;
    @BindView(R.id.affirm_pay)
    public Button affirmPay;

    // 普通组件
    public PeriodAdapter periodAdapter;

    // 自定义参数
    public List<PeriodEntity> periods;
    /**
     * Request code that ties the payment page's result back to onActivityResult.
     */
    public final int payRequestCode = 5;
    /**
     * Index into periods. It starts at 0, so the first period is preselected, and it is kept when
     * the periods reload.
     */
    public int selectedIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_member;
    }

    @Override
    public void initPresenter() {
        presenter = new BuyMemberPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        title.setText("会员详情");
        presenter.loadPeriods();
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        affirmPay.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the payment page finishes this page; a cancel leaves the
        // user here to choose again.
        if (resultCode == Activity.RESULT_OK && requestCode == payRequestCode) {
            setResult(Activity.RESULT_OK);
            finishPage();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;

            case R.id.affirm_pay:
                PeriodEntity period = periods.get(selectedIndex);
                presenter.createOrder(userId, period.getId());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        periodAdapter.setSelected(selectedIndex);
        periodAdapter.notifyDataSetChanged();

        // The button text follows the selection; a period named X gives 开通X会员.
        affirmPay.setText("开通" + periods.get(selectedIndex).getName() + "会员");
    }

    @Override
    public void showPeriods(List<PeriodEntity> list) {
        periods = list;

        if (periods != null && periods.size() > 0) {
            // 设置HTML
            String content = periods.get(0).getContent();
            if (!TextUtils.isEmpty(content)) {
                // The prepended style caps images at the view's width and keeps their aspect
                // ratio.
                content = "<style type=\"text/css\"> img{max-width: 100% !important;width:100% !important;height: auto;} </style>"
                        + content;
                // The base URL and history URL are null, and the HTML is loaded as UTF-8 text.
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }

            // The adapter is built once; later reloads swap in the new periods and keep the
            // current selection.
            if (periodAdapter == null) {
                periodAdapter = new PeriodAdapter(this, periods);
                periodAdapter.setSelected(selectedIndex);
                gridView.setAdapter(periodAdapter);
            } else {
                periodAdapter.setSelected(selectedIndex);
                periodAdapter.setPeriods(periods);
                periodAdapter.notifyDataSetChanged();
            }

            affirmPay.setText("开通" + periods.get(selectedIndex).getName() + "会员");
        }
    }

    @Override
    public void onOrderResult(OrderEntity result) {
        String optionStatus = result.getOptionStatus();
        if (!TextUtils.isEmpty(optionStatus)) {
            // Status y finishes with RESULT_OK right away; n or r opens the payment page with the
            // order; any other status, or an empty one, does nothing.
            if ("y".equals(optionStatus)) {
                setResult(Activity.RESULT_OK);
                finishPage();
            } else if ("n".equals(optionStatus) || "r".equals(optionStatus)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", result);
                startPageForResult(AffirmPayActivity.class, bundle, payRequestCode);
            }
        }
    }
}
