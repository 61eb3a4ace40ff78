/*
 * Shows the user agreement screen with a back arrow and a title; tapping the left area closes it.
 */
package com.lorvono.ydapp.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;

public class AgreementActivity extends BaseActivity{

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.left_image)
    public ImageView leftImage;
    @BindView(R.id.title)
    public TextView title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView() {
        // The activity is the click listener, so taps on the left area reach onClick below.
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        leftLayout.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        // The back arrow is set as the image's background, not its source.
        leftImage.setBackgroundResource(R.mipmap.back);
        title.setText(getResources().getString(R.string.user_agreement));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;
        }
    }
}
