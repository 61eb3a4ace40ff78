/*
 * Shows one shop item's detail page in a WebView. The item id from the arguments set by
 * newInstance is put into ApiConfig.SHOP_DETAILS_URL. A loading dialog is shown when a page starts
 * and dismissed when it finishes, and links are loaded in the same WebView. The WebView is torn
 * down in onDestroyView before the base class runs.
 */
package com.lorvono.ydapp.shop.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.umeng.R;
import com.lorvono.module_base.base.BaseLazyFragment;

import api2.ApiConfig;

public class ShopDetailsFragment extends BaseLazyFragment {

    @BindView(R.id.webView)
    public WebView webView;

    public String shopId;

    public static ShopDetailsFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ShopDetailsFragment fragment = new ShopDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // getArguments() must be non-null here, which holds when the fragment was made by
        // newInstance.
        shopId = getArguments().getString("id");
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(String.format(ApiConfig.SHOP_DETAILS_URL, shopId));
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that was never bound; the WebView is cleared and destroyed
        // before super.onDestroyView runs.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void initListener() {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(com.lorvono.ydapp.R.layout.fragment_shop_details, container, false);
    }
}
