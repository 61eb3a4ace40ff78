/*
 * Hosts a JavaScript-enabled WebView on the same layout as WebJsActivity, but it opens the exam
 * page instead. It exposes this activity to page scripts as "android", so they can call
 * callHandler and show a toast. The page address carries the inherited userId. Back presses first
 * go back through the WebView history and only then leave the screen.
 */
package com.lorvono.module_exam.activity;

import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_exam.R;

/**
 * 功    能：app和web交互
 */

public class WebJsTwoActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void initView() {
        webView = ( WebView ) findViewById( R.id.webView );
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptCanOpenWindowsAutomatically( true );
//        1：js 与原生的交互的桥梁

        settings.setJavaScriptEnabled( true );
//        2：解决中文乱码
        settings.setDefaultTextEncodingName( "utf-8" );
//        addJavascriptInterface();进行映射
//        3：将java中一个类中的方法映射到 js中的一个对象中
        webView.addJavascriptInterface( this, "android" );
        // The page differs from WebJsActivity only by this path. The userId is inherited from the
        // base activity.
        String s = "http://web2.test.example/exam?userId=" + userId;
        webView.loadUrl( s );

    }

    @Override
    public void onBackPressed() {
        // Back returns to an earlier page while the WebView has one, and closes the activity only
        // after that.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();

        }

    }

    /**
     * Exposed to page scripts as android.callHandler. Whatever string the page sends is shown
     * unchanged as a toast.
     */
    @JavascriptInterface
    //    表示允许被js使用
    public void callHandler(final String str) {
        showToast( str );
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_js;
    }
}
