/*
 * Gives AgentWeb a layout in which the container and the WebView are one inflated view, so
 * getLayout and getWebView return the same object.
 */
package com.lorvono.library_widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.just.agentweb.IWebLayout;

public class WebLayout implements IWebLayout {
    public WebView webView = null;

    public WebLayout(Activity activity) {
        // The cast requires the root of layout_web to be a WebView.
        webView = (WebView) LayoutInflater.from(activity).inflate(R.layout.layout_web, null);
    }

    @Override
    @NonNull
    public ViewGroup getLayout() {
        return webView;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return webView;
    }
}
