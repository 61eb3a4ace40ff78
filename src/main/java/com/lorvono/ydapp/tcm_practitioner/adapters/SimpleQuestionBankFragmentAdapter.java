/*
 * Pager adapter that serves a caller-supplied list of fragments as its pages and a parallel string
 * array as their titles, both looked up by the same position and kept as the references passed in.
 */
package com.lorvono.ydapp.tcm_practitioner.adapters;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * @description: 提模块fragment适配器.
 */
public class SimpleQuestionBankFragmentAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public String[] titles;

    public SimpleQuestionBankFragmentAdapter(FragmentManager fm, List<Fragment> lists, String[]
            tableNames) {
        super(fm);
        this.fragments = lists;
        this.titles = tableNames;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by page position, so the array needs at least as many entries as the
        // fragment list; a shorter array throws ArrayIndexOutOfBoundsException here.
        return titles[position];
    }

}
