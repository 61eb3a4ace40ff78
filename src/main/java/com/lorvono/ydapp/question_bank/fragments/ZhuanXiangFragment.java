/*
 * Builds a tab strip linked to a view pager with one tab and one page per title from a string
 * array; an appType of nursing switches to a separate array. The same titles go to both the tabs
 * and the pager adapter, which creates the child fragments.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.ydapp.question_bank.adapters.ZhuanXiangFragmentAdapter;

/**
 * @Description: 专项
 */

public class ZhuanXiangFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    public ZhuanXiangFragmentAdapter pagerAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhenti_zhuanxiang, container, false);
        return view;
    }

    @Override
    public void initView() {
        tabLayout.setupWithViewPager(viewPager);
        String[] strings = getResources().getStringArray(R.array.zhuanXiangFlag);
        if (TextUtils.equals(appType, "nursing")) {
            strings = getResources().getStringArray(R.array.zhuanXiangNurseFlag);
        }
        for (int i = 0; i < strings.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(strings[i]));
        }
        pagerAdapter = new ZhuanXiangFragmentAdapter(getChildFragmentManager(), strings);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the tab count, so every page, once created, stays alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
    }

    @Override
    public void initData() {
        // This fragment is registered as the page change listener; onPageSelected only passes the
        // event to the base class.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }
}
