/*
 * Supplies the pages of a pager. Each page is a MockRankingFragment made by
 * MockRankingFragment.newInstance with its position, and each title from the titles array is also
 * the page's tab label. Positions 0 to 2 are cached in fields, so repeated getItem calls for them
 * return the same instance; any other position gets a new fragment on every call.
 * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that
 * position yet.
 */
package com.lorvono.ydapp.question_exam.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorvono.ydapp.question_exam.fragments.MockRankingFragment;

public class MockRankingFragmentAdapter extends FragmentPagerAdapter {
    public MockRankingFragment firstFragment, secondFragment, thirdFragment;
    public String[] titles;

    public MockRankingFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        MockRankingFragment mockRankingFragment = null;
        switch (position) {
            case 0:
                if (firstFragment == null) {
                    mockRankingFragment = MockRankingFragment.newInstance(position);
                    firstFragment = mockRankingFragment;
                } else {
                    mockRankingFragment = firstFragment;
                }
                break;
            case 1:
                if (secondFragment == null) {
                    mockRankingFragment = MockRankingFragment.newInstance(position);
                    secondFragment = mockRankingFragment;
                } else {
                    mockRankingFragment = secondFragment;
                }
                break;
            case 2:
                if (thirdFragment == null) {
                    mockRankingFragment = MockRankingFragment.newInstance(position);
                    thirdFragment = mockRankingFragment;
                } else {
                    mockRankingFragment = thirdFragment;
                }
                break;
            default:
                // Positions from 3 up are reached only when titles has more than three entries,
                // and they are never cached.
                mockRankingFragment = MockRankingFragment.newInstance(position);
                break;
        }
        return mockRankingFragment;
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, so titles must not be null, and its length
        // decides which positions getItem receives.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles directly, relying on the pager to pass only positions from 0 to
        // getCount() - 1.
        return titles[position];
    }
}
