/*
 * Supplies the three pages of a my-course details pager: today's tasks, the course outline and
 * course services. getItem builds each page fragment once and caches it in a field.
 * instantiateItem replaces that field with the instance the base FragmentStatePagerAdapter
 * actually returns, which after a state restore can be a fragment re-created by the fragment
 * manager. refreshFragments and getOutlineFragment read only those fields, so they see only pages
 * that have already been built or instantiated. The page count and titles both come from the
 * titles array.
 */
package com.lorvono.ydapp.courses.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.courses.fragment.CourseOutlineFragment;
import com.lorvono.ydapp.courses.fragment.CourseServersFragment;
import com.lorvono.ydapp.courses.fragment.TodayTaskFragment;

public class MyCourseDetailsFragmentAdapter extends FragmentStatePagerAdapter {

    public TodayTaskFragment todayTaskFragment;
    public CourseOutlineFragment courseOutlineFragment;
    public CourseServersFragment courseServersFragment;

    public String[] titles;

    public MyCourseDetailsFragmentAdapter(FragmentManager fm, int behavior, String[] titles) {
        super(fm, behavior);
        this.titles = titles;
    }

    /**
     * Skips null fields, so only pages already created receive onRefresh.
     */
    public void refreshFragments() {
        if (todayTaskFragment != null) {
            todayTaskFragment.onRefresh();
        }
        if (courseOutlineFragment != null) {
            courseOutlineFragment.onRefresh();
        }
        if (courseServersFragment != null) {
            courseServersFragment.onRefresh();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 2 return the cached or newly built page, and any other position yields
        // null. The titles array therefore has to stay within three entries.
        switch (position) {
            case 0:
                if (todayTaskFragment != null) {
                    return todayTaskFragment;
                }
                return todayTaskFragment = new TodayTaskFragment();
            case 1:
                if (courseOutlineFragment != null) {
                    return courseOutlineFragment;
                }
                return courseOutlineFragment = new CourseOutlineFragment();
            case 2:
                if (courseServersFragment != null) {
                    return courseServersFragment;
                }
                return courseServersFragment = new CourseServersFragment();
            default:
                break;
        }
        return null;
    }

    /**
     * Returns null until position 1 has been built by getItem or recorded by instantiateItem.
     */
    public Fragment getOutlineFragment() {
        if (courseOutlineFragment != null) {
            return courseOutlineFragment;
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keeping what the base adapter returns points the fields at the fragments actually
        // attached, including ones re-created after a state restore.
        Object item = super.instantiateItem(container, position);
        // A field is overwritten only when both the position and the fragment class match, so an
        // unexpected fragment type is ignored.
        if (position == 0 && item instanceof TodayTaskFragment) {
            todayTaskFragment = (TodayTaskFragment) item;
        } else if (position == 1 && item instanceof CourseOutlineFragment) {
            courseOutlineFragment = (CourseOutlineFragment) item;
        } else if (position == 2 && item instanceof CourseServersFragment) {
            courseServersFragment = (CourseServersFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        // Three titles give three pages, at positions 0 to 2.
        return titles.length;
    }

    /**
     * Saved pager state is restored; instantiateItem keeps the cached fields on the instances shown.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles directly, so a position at or beyond titles.length throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
