/*
 * Pager adapter for three pages in fixed order: today's task, course outline and course services,
 * with the count and titles taken from titles. getItem creates each fragment lazily and caches it
 * in a field. instantiateItem replaces the field with the instance the pager really attaches,
 * which matters after a state restore. refreshAll and selectChapter reach the pages through these
 * fields and skip any that are still null.
 */
package com.lorvono.ydapp.course.adapters;

import android.os.Parcelable;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.course.fragments.CourseOutlineFragment;
import com.lorvono.ydapp.course.fragments.CourseServersFragment;
import com.lorvono.ydapp.course.fragments.TodayTaskFragment;

public class MyCourseDetailsFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount returns its length, but getItem only knows positions 0 to 2.
     */
    public String[] titles;
    public TodayTaskFragment taskFragment;//今日任务
    public CourseOutlineFragment outlineFragment;//课程大纲
    public CourseServersFragment serversFragment;//课程服务

    public MyCourseDetailsFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    public void refreshAll() {
        if (taskFragment != null) {
            taskFragment.onRefresh();
        }
        if (outlineFragment != null) {
            outlineFragment.onRefresh();
        }
        if (serversFragment != null) {
            serversFragment.onRefresh();
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (taskFragment != null) {
                    return taskFragment;
                }
                taskFragment = new TodayTaskFragment();
                return taskFragment;
            case 1:
                if (outlineFragment != null) {
                    return outlineFragment;
                }
                outlineFragment = new CourseOutlineFragment();
                return outlineFragment;
            case 2:
                if (serversFragment != null) {
                    return serversFragment;
                }
                serversFragment = new CourseServersFragment();
                return serversFragment;
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment the FragmentManager already holds instead of calling
        // getItem, so a matching type is copied into its field to keep refreshAll and
        // selectChapter pointed at the fragment that is shown.
        Object item = super.instantiateItem(container, position);
        if (position == 0 && item instanceof TodayTaskFragment) {
            taskFragment = (TodayTaskFragment) item;
        } else if (position == 1 && item instanceof CourseOutlineFragment) {
            outlineFragment = (CourseOutlineFragment) item;
        } else if (position == 2 && item instanceof CourseServersFragment) {
            serversFragment = (CourseServersFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * 选择相关章节
     */
    public void selectChapter(int index) {
        // Ignored until the outline page exists; the index goes unchanged to selectChapter.
        if (outlineFragment != null) {
            outlineFragment.selectChapter(index);
        }
    }

    /**
     * Saved pager state is restored; instantiateItem keeps the cached fields on the instances shown.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }
}
