/*
 * Supplies three pager pages for one classifyId, with tab titles taken from the titles array.
 * Positions 0 and 1 are ENCZhenTiOrderFragment instances built with their position, and position 2
 * is an ENCZhenTiYearFragment. Each page is created on its first getItem call and kept in a public
 * field, so later calls for that position return the same instance.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.question_bank.fragments.ENCZhenTiOrderFragment;
import com.lorvono.ydapp.question_bank.fragments.ENCZhenTiYearFragment;

public class ENCFragmentAdapter extends FragmentStatePagerAdapter {

    public String[] titles;
    /**
     * Filled lazily by getItem for positions 0, 1 and 2; each stays null until the pager first
     * asks for that position.
     */
    public ENCZhenTiOrderFragment firstOrderFragment;
    public ENCZhenTiOrderFragment secondOrderFragment;
    public ENCZhenTiYearFragment yearFragment;
    public String classifyId;

    public ENCFragmentAdapter(FragmentManager fm, int behavior, String[] titles, String classifyId) {

        super(fm, behavior);
        this.titles = titles;
        this.classifyId = classifyId;
    }

    /**
     * Saved pages are handed back to the pager, so the fragments the fragment manager restores are
     * shown instead of being duplicated through getItem.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    /**
     * True only once getItem(2) has run, so it also tells whether the year page has been
     * requested.
     */
    public boolean hasYearFragment() {
        return yearFragment != null;
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, but getItem builds pages only for positions 0
        // to 2 and returns null for any other position.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The null check makes the first call create the page and every later call for the
                // same position reuse it.
                if (firstOrderFragment == null) {
                    firstOrderFragment = ENCZhenTiOrderFragment.newInstance(position, classifyId);
                }
                return firstOrderFragment;
            case 1:
                if (secondOrderFragment == null) {
                    secondOrderFragment = ENCZhenTiOrderFragment.newInstance(position, classifyId);
                }
                return secondOrderFragment;
            case 2:
                if (yearFragment == null) {
                    yearFragment = ENCZhenTiYearFragment.newInstance(classifyId);
                }
                return yearFragment;
        }
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
