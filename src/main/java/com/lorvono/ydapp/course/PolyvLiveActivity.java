/*
 * Shows a web page from the "url" extra in a WebView, keeping the screen on and the status bar
 * tinted. Links stay inside this WebView, and a loading dialog is shown from each page start to
 * its finish. When the page's player asks for a custom view, enterFullscreen hosts it in
 * videoLayout, hides the WebView and requests landscape; exitFullscreen undoes this and notifies
 * the page through the stored callback. isFullscreen follows the orientation reported to
 * onConfigurationChanged, and it decides whether the header back button leaves fullscreen or
 * closes the page.
 */
package com.lorvono.ydapp.course;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.ydapp.R;

/**
 * 保利威直播
 *
 * @ClassName PolyvLiveActivity
 */
@SuppressLint("SetJavaScriptEnabled")
public class PolyvLiveActivity extends BaseActivity {

    @BindView(com.umeng.R.id.webView)
    public WebView webView;
    @BindView(R.id.videoLayout)
    public RelativeLayout videoLayout;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;

    /**
     * isFullscreen is set only by onConfigurationChanged; fullscreenView and customViewCallback
     * are set together in enterFullscreen.
     */
    public boolean isFullscreen = false;
    public View fullscreenView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public int getLayoutId() {
        // Window styling and keep-screen-on are applied here, alongside choosing the layout.
        setupWindowFlags();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_polyv_live;
    }

    @Override
    public void initView() {

        // The page address comes from the "url" string extra of the starting intent.
        String url = getIntent().getExtras().getString("url");

        WebSettings settings = webView.getSettings();
        //是否保存密码
        settings.setSavePassword(false);
        //是否允许访问文件
        settings.setAllowFileAccess(false);
        //是否支持JavaScript
        settings.setJavaScriptEnabled(true);
        //混合内容模式
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        //其他设置
        settings.setMediaPlaybackRequiresUserGesture(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //隐藏加载框
                dismissLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //显示加载框
                showProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the address here and returning true keeps every link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

        });
        //设置支持全屏的js播放器
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                // The static helpers just forward to the activity's own fullscreen methods.
                hideCustomView(PolyvLiveActivity.this);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(PolyvLiveActivity.this, view, callback);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        //浏览器判断网页是否能后退
        if (webView.canGoBack()) {
            // Back steps through the WebView's history first and leaves the page only when there
            // is nothing left to go back to.
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {

        super.onClick(v);

        int id = v.getId();
        if (id == R.id.left_layout) {
            // In landscape fullscreen the header button only collapses the player view.
            if (isFullscreen) {
                exitFullscreen();
            } else {
                finishPage();
            }
        }
    }

    /**
     * 折叠当前的全屏得子视图
     */
    public final void exitFullscreen() {
        // Does nothing when no view is shown, so an extra hide request has no effect.
        if (fullscreenView == null) {
            return;
        }
        // Portrait is requested here; isFullscreen changes only when onConfigurationChanged
        // reports the new orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullscreenView.setVisibility(View.GONE);
        videoLayout.removeView(fullscreenView);
        fullscreenView = null;
        videoLayout.setVisibility(View.GONE);
        // Tells the page that its custom view is gone, using the callback stored together with
        // that view.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);

    }

    /**
     * 横竖屏切换时更新全屏状态
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each case clears the opposite flag so that FULLSCREEN and FORCE_NOT_FULLSCREEN are never
        // set at the same time.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                isFullscreen = false;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                isFullscreen = true;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;

        }
    }

    public void setupWindowFlags() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Keeps the system bars visible while the status bar gets the app colour.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.color_75));
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Child views are removed before destroy; both happen before the base teardown.
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView pauses and resumes with the activity, so page media and timers follow the
        // page lifecycle.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * 显示layout的子视图
     *
     * @param polyvLiveActivity 当前页面
     * @param view              用于显示的子视图
     * @param myCallback        播放画面view对应的回调
     */
    public static void showCustomView(PolyvLiveActivity polyvLiveActivity, View view, WebChromeClient.CustomViewCallback myCallback) {
        polyvLiveActivity.enterFullscreen(view, myCallback);
    }

    /**
     * hide layout的子视图 结束播放画面的播放
     */
    public static void hideCustomView(PolyvLiveActivity polyvLiveActivity) {
        polyvLiveActivity.exitFullscreen();
    }

    /**
     * videoLayout显示对应的子视图
     */
    public final void enterFullscreen(View view, WebChromeClient.CustomViewCallback myCallback) {

        // Landscape is requested and the WebView is hidden even when a view is already shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        webView.setVisibility(View.GONE);

        // 已有全屏视图时直接结束新的视图
        if (fullscreenView != null) {
            // A second custom view is turned down at once through its own callback; the first view
            // and its callback stay.
            myCallback.onCustomViewHidden();
            return;
        }

        videoLayout.addView(view);
        // Stored so that exitFullscreen can remove this view and notify the page.
        fullscreenView = view;
        customViewCallback = myCallback;
        videoLayout.setVisibility(View.VISIBLE);

    }
}
