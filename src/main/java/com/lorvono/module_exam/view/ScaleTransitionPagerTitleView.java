/*
 * Extends the color-transition tab title so that each selected or deselected change is passed on
 * with the tab index and tab count. The parent's own handling runs first, then the optional
 * TabSelectListener is called. When no listener has been set, only the parent's behaviour happens.
 */
package com.lorvono.module_exam.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import listener.TabSelectListener;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    public TabSelectListener tabSelectListener;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        if (null != tabSelectListener) {
            tabSelectListener.onTabSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (null != tabSelectListener) {
            tabSelectListener.onTabDeselected(index, totalCount);
        }
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

}
