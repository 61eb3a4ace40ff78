/*
 * Serves a fixed list of ready-made fragments to a ViewPager, with tab titles taken from a
 * matching array. The two must line up by index, and titles must be at least as long as fragments,
 * since the page count comes from the fragment list alone.
 */
package com.lorvono.ydapp.shop.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * viewpager适配器
 *
 */

public class ShopDetailsFragmentAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;
    public String[] titles;

    public ShopDetailsFragmentAdapter(FragmentManager fm, int behavior, List<Fragment> fragments, String[] titles) {
        super(fm, behavior);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The count follows the fragment list; three fragments with two titles would throw when
        // the third title is asked for.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
