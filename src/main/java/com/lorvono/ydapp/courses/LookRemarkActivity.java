/*
 * Shows a teacher's comment, taken as HTML from the "comment" extra, in a WebView under a fixed
 * title. The back layout closes the page.
 */
package com.lorvono.ydapp.courses;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.ydapp.R;

public class LookRemarkActivity extends BaseActivity {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(com.umeng.R.id.webView)
    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_look_remark;
    }

    @Override
    public void initView() {
        String comment = getIntent().getExtras().getString("comment");
        title.setText("老师点评");
        // The prepended style makes every img fill the WebView width and keep its aspect ratio, so
        // wide pictures in the comment fit without sideways scrolling.
        String mComContent = "<style type=\"text/css\"> img{max-width: 100% !important;width:100% !important;height: auto;} </style>"
                + comment;
        // The HTML is loaded with a null base URL and decoded as UTF-8.
        webView.loadDataWithBaseURL(null, mComContent, "text/html", "utf-8", null);
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
        }
    }
}
