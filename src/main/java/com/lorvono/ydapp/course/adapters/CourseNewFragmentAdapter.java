/*
 * Pages one CourseChildNewFragment per category in list order, using the category's name as the
 * tab title. FragmentStatePagerAdapter creates pages through getItem when it needs them, so each
 * page's fragment is built from whatever category sits at that index at that moment.
 */
package com.lorvono.ydapp.course.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.course.fragments.CourseChildNewFragment;
import com.lorvono.module_base.entity.CourseClassifyEntity;

import java.util.List;

/**
 * Class Note:
 * 课程类型适配器
 */

public class CourseNewFragmentAdapter extends FragmentStatePagerAdapter {
    public List<CourseClassifyEntity> categories;


    public CourseNewFragmentAdapter(FragmentManager fm, List<CourseClassifyEntity> categories) {
        super(fm);
        this.categories = categories;
    }

    public List<CourseClassifyEntity> getCategories() {
        return categories;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so categories must not be null.
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        return CourseChildNewFragment.newInstance(categories.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
