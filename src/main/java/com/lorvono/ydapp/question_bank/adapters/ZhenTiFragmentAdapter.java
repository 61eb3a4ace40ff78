/*
 * Supplies the pages of a fragment pager whose page count comes from the titles array. Each page
 * is built on first request and cached in a field so the same instance is reused. Pages 0 and 1
 * are two ZhenTiOrderFragment instances created with their own position, while the class used for
 * pages 2 and 3 depends on the exam type passed in. instantiateItem writes back whatever fragment
 * the base adapter returns, so the fields also track fragments the FragmentManager restores.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.question_bank.fragments.TiKuCaseFragment;
import com.lorvono.ydapp.question_bank.fragments.ZXReciteFragment;
import com.lorvono.ydapp.question_bank.fragments.ZhenTiOrderFragment;
import com.lorvono.ydapp.question_bank.fragments.ZhenTiPracticeFragment;
import com.lorvono.ydapp.question_bank.fragments.ZhenTiYearExpandFragment;
import com.lorvono.ydapp.question_bank.fragments.ZhenTiYearFragment;

public class ZhenTiFragmentAdapter extends FragmentStatePagerAdapter {
    public String[] titles;
    public ZhenTiOrderFragment firstOrderFragment;
    public ZhenTiOrderFragment secondOrderFragment;
    public ZhenTiPracticeFragment practiceFragment;
    public ZXReciteFragment reciteFragment;
    public ZhenTiYearExpandFragment yearExpandFragment;
    public ZhenTiYearFragment yearFragment;
    public TiKuCaseFragment caseFragment;
    /**
     * Compared with fixed strings in getItem to choose pages 2 and 3; a null value matches none of
     * them and gives the flat year page and the recite page.
     */
    public String examType;  // 题库类型

    public ZhenTiFragmentAdapter(FragmentManager fm, int behavior, String[] titles, String examType) {
        super(fm, behavior);
        this.titles = titles;
        this.examType = examType;
    }

    /**
     * 判断 yearFragment 是否为空
     *
     * @return：true 不为空
     */
    public boolean hasYearFragment() {
        // True only once the flat year page has been built or restored, so it stays false for exam
        // types that use the expandable year list.
        return yearFragment != null;
    }

    @Override
    public int getCount() {
        // The titles array sets the page count, but getItem maps only positions 0 to 4, so any
        // further position gets null.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (firstOrderFragment == null) {
                    // The position is passed to newInstance, so the two order pages are created
                    // with 0 and 1 respectively.
                    firstOrderFragment = ZhenTiOrderFragment.newInstance(position);
                }
                fragment = firstOrderFragment;
                break;
            case 1:
                if (secondOrderFragment == null) {
                    secondOrderFragment = ZhenTiOrderFragment.newInstance(position);
                }
                fragment = secondOrderFragment;
                break;
            case 2:
                // Page 2 is the expandable year list for the "charterwest" and "pharmacist" types
                // and the flat year list for every other type.
                if (TextUtils.equals(examType, "charterwest") || TextUtils.equals(examType, "pharmacist")) {
                    /* 西医 和 执业药师 展开列表展示 */
                    if (yearExpandFragment == null) {
                        yearExpandFragment = new ZhenTiYearExpandFragment();
                    }
                    fragment = yearExpandFragment;
                } else {
                    if (yearFragment == null) {
                        yearFragment = new ZhenTiYearFragment();
                    }
                    fragment = yearFragment;
                }
                break;
            case 3:
                /* 护士给的是实操真题，其他考试给的是记忆口袋 */
                if (TextUtils.equals(examType, "nursing")) {
                    if (practiceFragment == null) {
                        practiceFragment = new ZhenTiPracticeFragment();
                    }
                    fragment = practiceFragment;
                } else {
                    if (reciteFragment == null) {
                        reciteFragment = new ZXReciteFragment();
                    }
                    fragment = reciteFragment;
                }

                break;
            case 4:
                if (caseFragment == null) {
                    caseFragment = new TiKuCaseFragment();
                }
                fragment = caseFragment;
                break;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Keeps the page the base adapter hands out, a restored one included, in its field, so getItem
     * returns the fragment on screen.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Pages 0 and 1 are matched by position because both share one class; the rest are matched
        // by class, since which class sits at pages 2 and 3 depends on examType.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            firstOrderFragment = (ZhenTiOrderFragment) fragment;
        } else if (position == 1) {
            secondOrderFragment = (ZhenTiOrderFragment) fragment;
        } else if (fragment instanceof ZhenTiYearExpandFragment) {
            yearExpandFragment = (ZhenTiYearExpandFragment) fragment;
        } else if (fragment instanceof ZhenTiYearFragment) {
            yearFragment = (ZhenTiYearFragment) fragment;
        } else if (fragment instanceof ZhenTiPracticeFragment) {
            practiceFragment = (ZhenTiPracticeFragment) fragment;
        } else if (fragment instanceof ZXReciteFragment) {
            reciteFragment = (ZXReciteFragment) fragment;
        } else if (fragment instanceof TiKuCaseFragment) {
            caseFragment = (TiKuCaseFragment) fragment;
        }
        return fragment;
    }

    /**
     * Hands saved state back to the base adapter, so fragments restored by the FragmentManager are
     * reused. Other pages come from the cached fields or are created fresh.
     */
    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        super.restoreState(state, loader);
    }
}
