/*
 * A horizontal footer for SmartRefreshLayout. When a drag is released, it sets the kernel's state
 * to None and then LoadFinish instead of waiting for a load. onInitialized keeps the kernel that
 * onReleased needs and turns off auto load-more. The inflated icon and title views are bound only
 * when a caller passes a view to setView.
 */
package com.lorvono.module_exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.horizontal.HorizontalFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class DetailHorizontalFooter extends HorizontalFooter {
    public ImageView iconView;
    public TextView titleView;
    /**
     * Holds the kernel given to onInitialized; while it is null, onReleased skips its reset.
     */
    public RefreshKernel refreshLayout;

    public DetailHorizontalFooter(Context context) {
        this(context, null);
    }

    public DetailHorizontalFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_footer_detail_horizontal, this);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        super.onInitialized(kernel, height, extendHeight);
        refreshLayout = kernel;
        kernel.getRefreshLayout().setEnableAutoLoadMore(false);
    }

    /**
     * State changes leave the footer's appearance as inflated.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        if (null != this.refreshLayout) {
            this.refreshLayout.setState(RefreshState.None);
            this.refreshLayout.setState(RefreshState.LoadFinish);
        }
    }

    public void setView(View view) {
        // These fields stay null until a caller passes a view that contains footer_icon and
        // footer_title.
        iconView = (ImageView) view.findViewById(R.id.footer_icon);
        titleView = (TextView) view.findViewById(R.id.footer_title);
    }

}
