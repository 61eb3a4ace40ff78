/*
 * Pages ShopChildFragment instances, one per title, creating each one on demand from its index.
 * FragmentStatePagerAdapter lets off-screen pages be destroyed and saves their state.
 */
package com.lorvono.ydapp.shop.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.shop.fragments.ShopChildFragment;

/**
 * viewpager适配器
 *
 */

public class ShopFragmentAdapter extends FragmentStatePagerAdapter {

    public String[] titles;

    public ShopFragmentAdapter(FragmentManager fm, int behavior, String[] titles) {
        super(fm, behavior);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call with only the position passed in, so the child must
        // build its content from that index.
        return ShopChildFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
