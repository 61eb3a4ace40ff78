/*
 * Supplies the pages of a course module pager. Each page fragment is built lazily on first request
 * and cached in a field, so later calls for the same position return the same instance. getCount
 * reports two pages, so the pager asks only for positions 0 and 1, which map to the courses
 * fragment and the course fragment.
 */
package com.lorvono.ydapp.courses.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.course.fragments.CourseFragment;
import com.lorvono.ydapp.courses.fragment.CoursesFragment;
import com.lorvono.ydapp.courses.fragment.MyCourseFragment;

public class CourseModuleFragmentAdapter extends FragmentStatePagerAdapter {

    public CoursesFragment coursesFragment;
    public MyCourseFragment myCourseFragment;
    public CourseFragment courseFragment;

    public CourseModuleFragmentAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public int getCount() {
        // The count is fixed at two and does not depend on any data.
        return 2;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each case builds its fragment only when the field is still null, so repeated requests
        // return the cached object.
        switch (position) {
            case 0:
                if (coursesFragment == null) {
                    coursesFragment = new CoursesFragment();
                }
                return coursesFragment;
            case 1:
                if (courseFragment == null) {
                    courseFragment = new CourseFragment();
                }
                return courseFragment;
            case 2:
                if (myCourseFragment == null) {
                    myCourseFragment = new MyCourseFragment();
                }
                return myCourseFragment;
            default:
                break;
        }
        return null;
    }
}
