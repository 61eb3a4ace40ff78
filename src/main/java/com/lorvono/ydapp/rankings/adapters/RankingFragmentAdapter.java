/*
 * Feeds a ViewPager a fixed list of fragments and a parallel title array; the page count comes
 * from the fragment list, so titles needs at least as many entries or getPageTitle throws for the
 * missing index.
 */
package com.lorvono.ydapp.rankings.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class RankingFragmentAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;
    public String[] titles;

    public RankingFragmentAdapter(FragmentManager fm, List<Fragment> fragment, String[] titles) {
        super(fm);
        this.fragments = fragment;
        this.titles = titles;
    }

    @Override
    public int getCount() {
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
