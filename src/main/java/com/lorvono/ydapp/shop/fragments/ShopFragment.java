/*
 * Hosts the shop tabs: a TabLayout bound to a ViewPager whose pages come from ShopFragmentAdapter,
 * with one tab per string in the shopTabFlag array. selectTab lets other code switch the visible
 * page by index.
 */
package com.lorvono.ydapp.shop.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.module_base.base.BaseFragment;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.shop.adapters.ShopFragmentAdapter;

public class ShopFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    public String[] tabTitles;
    public ShopFragmentAdapter pagerAdapter;

    @Override
    public void initView() {
        tabTitles = getResources().getStringArray(R.array.shopTabFlag);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state, so the other child fragments do not run onResume until they are selected.
        pagerAdapter = new ShopFragmentAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the tab count keeps every page alive once built, so
        // switching tabs does not recreate a page and reload its list.
        viewPager.setOffscreenPageLimit(tabTitles.length);
    }

    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void initListener() {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }
}
