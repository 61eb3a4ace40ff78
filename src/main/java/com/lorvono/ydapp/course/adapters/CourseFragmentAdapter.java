/*
 * Turns a list of course entries into pager pages, one page per entry, each titled with the
 * entry's name. An entry whose type is exactly "live" gets a LiveCourseFragment. Every other
 * entry, including a null or empty type, gets a CourseChildFragment. Both are keyed by the entry
 * id. The list is held by reference, so the page count and titles follow whatever the list
 * contains when the pager asks.
 */
package com.lorvono.ydapp.course.adapters;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.course.fragments.CourseChildFragment;
import com.lorvono.ydapp.course.fragments.LiveCourseFragment;

import java.util.List;

public class CourseFragmentAdapter extends FragmentStatePagerAdapter {

    public List<CourseEntity> entities;

    public CourseFragmentAdapter(FragmentManager fm, int behavior, List<CourseEntity> entities) {
        super(fm, behavior);
        this.entities = entities;
    }

    @Override
    public Fragment getItem(int position) {
        CourseEntity entity = entities.get(position);
        String type = entity.getType();
        // TextUtils.equals is null-tolerant, so a null type also reaches the else branch. For
        // example, type "live" gives a LiveCourseFragment, while "video" or null gives a
        // CourseChildFragment.
        if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "live")) {
           return LiveCourseFragment.newInstance(entity.getId());
        } else{
            return CourseChildFragment.newInstance(entity.getId());
        }
    }

    public List<CourseEntity> getEntities() {
        return entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return entities.get(position).getName();
    }

}
