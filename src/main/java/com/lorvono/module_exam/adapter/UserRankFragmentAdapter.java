/*
 * Supplies the ranking pages of a pager, one UserRankFragment per title, and uses the titles as
 * tab labels. getItem keeps the fragments for positions 0 to 2 in public fields and returns the
 * same instance on later calls. Any further position gets a new fragment on each call.
 */
package com.lorvono.module_exam.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.module_exam.fragment.UserRankFragment;

public class UserRankFragmentAdapter extends FragmentStatePagerAdapter {
    public String[] titles;
    /**
     * getItem fills this lazily; it stays null until the pager first asks for that position.
     */
    public UserRankFragment firstFragment;
    public UserRankFragment secondFragment;
    public UserRankFragment thirdFragment;

    public UserRankFragmentAdapter(@NonNull FragmentManager fm, int behavior, String[] titles) {
        super(fm, behavior);
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if(firstFragment == null){
                    firstFragment = UserRankFragment.newInstance(position);
                }
                return firstFragment;
            case 1:
                if(secondFragment == null){
                    secondFragment = UserRankFragment.newInstance(position);
                }
                return secondFragment;
            case 2:
                if(thirdFragment == null){
                    thirdFragment = UserRankFragment.newInstance(position);
                }
                return thirdFragment;
        }

        return UserRankFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Page count follows the title array, so titles must not be null.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
