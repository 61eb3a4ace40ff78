/*
 * Supplies a pager with one ChildCourseFragment per major followed by a single BookFragment page.
 * getItem, getPageTitle and getCount agree on the indexing: positions below majorList.size() are
 * majors, and the position equal to the size is the book page. When ListUtils reports the list as
 * not empty, the count is one more than the number of majors; otherwise the pager has no pages at
 * all, not even the book page.
 */
package com.lorvono.ydapp.courses.adapter;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.module_base.entity.CourseMajorEntity;
import com.lorvono.ydapp.courses.fragment.BookFragment;
import com.lorvono.ydapp.courses.fragment.ChildCourseFragment;

import java.util.List;

import collection.ListUtils;

public class CourseClassifyFragmentAdapter extends FragmentStatePagerAdapter {
    public FragmentManager fm;
    public List<CourseMajorEntity> majorList;

    public CourseClassifyFragmentAdapter(@NonNull FragmentManager fragmentManager, int behavior, List<CourseMajorEntity> majorList) {
        super(fragmentManager, behavior);
        this.fm = fragmentManager;
        this.majorList = majorList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // E.g. with 3 majors, positions 0 to 2 build major fragments and position 3 builds the
        // book fragment.
        if (position >= majorList.size()) {
            return new BookFragment();
        } else {
            return ChildCourseFragment.newInstance(majorList.get(position));
        }
    }

    /**
     * Saved pages are handed back to the pager, so the fragments the fragment manager restores are
     * shown instead of being duplicated by new ones.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same split as getItem, so the last tab is always 图书.
        if (position >= majorList.size()) {
            return "图书";
        } else {
            return majorList.get(position).getName();
        }
    }

    @Override
    public int getCount() {
        // 末尾多一页图书
        return ListUtils.isNotEmpty(majorList) ? majorList.size() + 1 : 0;
    }
}
