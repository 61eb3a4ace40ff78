/*
 * Feeds a ViewPager from a fragment list with matching titles, using the state-saving pager
 * adapter base.
 */
package com.lorvono.ydapp.my.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class DownLoadTabFragmentAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments;
    public String[] titles;

    public DownLoadTabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages instead of throwing.
        if(fragments!=null && fragments.size()>0){
            return fragments.size();
        }
        return 0;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by page position and must line up with fragments.
        return titles[position];
    }

}
