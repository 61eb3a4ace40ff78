/*
 * Opens a page in a WebView whose address and title are chosen from the intent's "type" extra.
 * initView first configures the WebView and its two clients, then reads the extras into type, url
 * and isPoster and loads url. The Chrome client and onBackPressed read type again later, so these
 * fields are the state shared across callbacks. Page starts and finishes drive the loading dialog,
 * links without an http or https scheme are handed to other apps, and onDestroy tears the WebView
 * down.
 */
package com.lorvono.ydapp.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.ydapp.R;

import api2.ApiConfig;

/**
 * @describe 打开web界面
 */
@Route(path = "/module_main/WebViewActivity")
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.left_image)
    public ImageView leftImage;
    @BindView(R.id.title)
    public TextView title;
    @BindView(com.umeng.R.id.webView)
    public WebView webView;

    /**
     * Set only for type "poster"; when true, leaving the page opens MainActivity.
     */
    public boolean isPoster;
    public String type;
    public String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        leftLayout.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setBackgroundResource(R.mipmap.back);

        // JavaScript is enabled while saved passwords and file access are off. Pages are autosized
        // to the screen, start zoomed out to overview, and are fetched from the network rather
        // than the cache.
        WebSettings webSettings = webView.getSettings();

        webSettings.setSavePassword(false);

        webSettings.setAllowFileAccess(false);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                // Only poster pages take their title from the document; other types keep the title
                // set from the extras below.
                if ("poster".equals(type)) {
                    title.setText(webTitle);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with onPageStarted, so the loading dialog shown for each page is dismissed
                // when that page finishes.
                dismissLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Schemes other than http and https go to an ACTION_VIEW intent for another app.
                // If no app handles it, the exception is printed and dropped, and returning true
                // keeps the WebView from loading it.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Web links load in this same WebView; the url parameter here shadows the url
                // field.
                view.loadUrl(url);
                return false;
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Each type picks a title and an address. work, recite and mindImage format
                // appType into their URL, and logistics formats userId and requestId. notice uses
                // the entity's moreUrl for "more" messages or appends its id to NOTICE_IMAGE_URL
                // for "image". An unknown type, a missing entity or another message type leaves
                // url unchanged.
                type = bundle.getString("type");
                if ("poster".equals(type)) {
                    isPoster = bundle.getBoolean("isPoster", false);
                    url = bundle.getString("url");
                } else if ("upVersion".equals(type)) {
                    title.setText("版本升级");
                    url = bundle.getString("url");
                } else if ("ranking".equals(type)) {
                    title.setText(getResources().getString(R.string.active_rule));
                    url = ApiConfig.ACTIVE_RULE_URL;
                } else if ("work".equals(type)) {
                    title.setText(getResources().getString(R.string.work_chance));
                    url = String.format(ApiConfig.WORK_CHANCE_URL, appType);
                } else if ("gold".equals(type)) {
                    title.setText(getResources().getString(R.string.gold_strategy));
                    url = ApiConfig.GOLD_STRATEGY_URL;
                } else if ("recite".equals(type) || "mindImage".equals(type)) {
                    title.setText(getResources().getString(R.string.query));
                    url = String.format(ApiConfig.QUERY_URL, appType);
                } else if ("notice".equals(type)) {
                    MessageEntity entity = (MessageEntity) bundle.getSerializable("entity");
                    if (entity != null) {
                        title.setText(entity.getTitle());
                        String messageType = entity.getType();
                        if ("more".equals(messageType)) {
                            url = entity.getMoreUrl();
                        } else if ("image".equals(messageType)) {
                            url = ApiConfig.NOTICE_IMAGE_URL + entity.getId();
                        }
                    }
                } else if ("aboutWe".equals(type)) {
                    title.setText(getResources().getString(R.string.about_we));
                    url = ApiConfig.ABOUT_WE_URL;
                } else if ("moreUrl".equals(type)) {
                    title.setText("系统通知");
                    url = bundle.getString("moreUrl");
                } else if (TextUtils.equals("logistics", type)) {
                    title.setText("查看物流");
                    String requestId = bundle.getString("requestId");
                    url = String.format(ApiConfig.LOGISTICS_URL, userId, requestId);
                } else if (TextUtils.equals("logisticsNew", type)) {
                    title.setText("查看物流");
                    String detailId = bundle.getString("detailId");
                    url = String.format(ApiConfig.LOGISTICS_NEW_URL, detailId);
                }
                // Runs for every bundle, whichever branch set url; without extras nothing is
                // loaded.
                webView.loadUrl(url);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // A poster opened with isPoster true starts MainActivity before the normal back handling
        // finishes this page.
        if (TextUtils.equals("poster", type) && isPoster) {
            startPageSimple(MainActivity.class);
        }
        super.onBackPressed();
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                // The toolbar back button goes through onBackPressed, so it follows the same
                // poster rule.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Child views are removed and the WebView destroyed before super.onDestroy, and only
            // if binding has set the field.
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
