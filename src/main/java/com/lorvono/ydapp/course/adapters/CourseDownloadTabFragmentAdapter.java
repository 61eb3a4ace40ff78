/*
 * Provides a two-page pager for one course's downloads. Position 0 builds a
 * CourseDownloadVAFragment with type 0 and the title 视频. Every other position builds one with type
 * 1 and the title 音频. Both pages use the same courseId.
 */
package com.lorvono.ydapp.course.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.course.fragments.CourseDownloadVAFragment;

/**
 * 视频缓存
 */
public class CourseDownloadTabFragmentAdapter extends FragmentStatePagerAdapter {

    public String courseId;

    public CourseDownloadTabFragmentAdapter(FragmentManager fm, String courseId) {
        super(fm);
        this.courseId = courseId;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount returns 2, so the pager only asks for 0 and 1. Any value other than 0 falls
        // through to the second page.
        if (position == 0) {
            return CourseDownloadVAFragment.newInstance(courseId, 0);
        }
        return CourseDownloadVAFragment.newInstance(courseId, 1);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "视频";
        }
        return "音频";
    }


}
