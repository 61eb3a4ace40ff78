/*
 * Renders the goods item's HTML content in a WebView, taking the entity from the hosting
 * GoodsDetailsActivity. It loads once when prepared and visible, and on refresh reloads at once or
 * defers through pendingRefresh.
 */
package com.lorvono.ydapp.course.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;
import com.lorvono.ydapp.course.GoodsDetailsActivity;
import com.lorvono.module_base.entity.CourseEntity;

/**
 * 商品-图文详情
 */

public class GoodsInfoFragment extends BaseLazyFragment {

    public GoodsDetailsActivity activity;

    @BindView(R.id.webView)
    public WebView webView;

    public boolean pendingRefresh = false;

    /**
     * 初始化监听
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // No views need setup beyond the bound WebView, so only the prepared flag is set.
        prepared = true;
    }

    /**
     * 懒加载
     */
    @Override
    public void lazyLoadData() {
        if (prepared && visibleToUser && !dataLoaded) {
            loadContent();
        } else if (dataLoaded && pendingRefresh) {
            pendingRefresh = false;
            loadContent();
        }

    }

    private void loadContent() {
        // A null entity still counts as loaded, leaving the page blank.
        dataLoaded = true;
        CourseEntity goodsEntity = activity.getGoodsEntity();
        if (goodsEntity != null) {
            // The prepended style stretches every image to full width with proportional height, so
            // wide images do not overflow.
            String header = "<style type=\"text/css\"> img{max-width: 100% !important;width:100% !important;height: auto;} </style>";
            String htmlData = header + goodsEntity.getContent();
            // No base or history URL is given; the string is loaded as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        }
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_info, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (GoodsDetailsActivity) context;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (dataLoaded) {
            if (visibleToUser) {
                loadContent();
            } else {
                pendingRefresh = true;
            }
        }
    }
}
