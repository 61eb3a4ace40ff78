/*
 * Shows the purchased item's type from the "type" extra. The back area closes the page.
 */
package com.lorvono.ydapp.courses;

import android.view.View;
import android.widget.TextView;

import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.ydapp.R;

/**
 * 支付成功页: 显示购买成功和所购商品的类型(extra "type"), 返回即关闭
 */
public class PaySuccessActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initView() {
        TextView typeText = findViewById(R.id.type_text);
        String type = getIntent().getStringExtra("type");
        // A missing extra shows an empty line, not the text "null".
        typeText.setText(type == null ? "" : type);
        findViewById(R.id.left_layout).setOnClickListener(this);
    }

    /**
     * There is nothing to load. The screen uses only the intent.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.left_layout) {
            finish();
        }
    }
}
