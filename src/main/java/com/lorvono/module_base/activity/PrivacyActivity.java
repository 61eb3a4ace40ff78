/*
 * Screen showing the privacy policy. The title is set from a string resource, and tapping the left
 * layout closes the page. The views are filled in by the PrivacyActivity_ViewBinding binding
 * class.
 */
package com.lorvono.module_base.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.ydapp.R;

/**
 * 隐私政策: the privacy policy text with a back button in the title bar.
 */
public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.privacy_policy));
    }

    @Override
    public void initData() {
        // The activity itself is the click listener, so taps reach onClick below.
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this screen only adds closing the page on
        // left_layout.
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finishPage();
        }
    }
}
