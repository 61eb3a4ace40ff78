/*
 * Supplies the four pages of a course details pager and keeps a field pointing at each page
 * fragment, so callers can reach the pages directly or refresh them all together. getItem builds a
 * page fragment the first time its position is requested and caches it in the matching field.
 * instantiateItem then overwrites that field with the instance the base FragmentStatePagerAdapter
 * actually returns. After a state restore, that instance can be a fragment re-created by the
 * fragment manager rather than one built by getItem. The page count and titles both come from the
 * titles array, while getItem only knows positions 0 to 3.
 */
package com.lorvono.ydapp.courses.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.courses.fragment.CommentCourseFragment;
import com.lorvono.ydapp.courses.fragment.CourseCatalogueFragment;
import com.lorvono.ydapp.courses.fragment.CourseInfoFragment;
import com.lorvono.ydapp.courses.fragment.TeacherInfoFragment;

public class CourseDetailsFragmentAdapter extends FragmentStatePagerAdapter {

    public CourseInfoFragment courseInfoFragment;
    public CourseCatalogueFragment courseCatalogueFragment;
    public TeacherInfoFragment teacherInfoFragment;
    public CommentCourseFragment commentCourseFragment;

    public String[] titles;

    public CourseDetailsFragmentAdapter(FragmentManager fm, int behavior, String[] titles) {
        super(fm, behavior);
        this.titles = titles;
    }

    /**
     * Calls onRefresh on each page fragment this adapter currently holds and skips null fields. A
     * page that has not been built or instantiated yet gets no refresh call.
     */
    public void refreshFragments() {
        if (courseInfoFragment != null) {
            courseInfoFragment.onRefresh();
        }
        if (courseCatalogueFragment != null) {
            courseCatalogueFragment.onRefresh();
        }
        if (teacherInfoFragment != null) {
            teacherInfoFragment.onRefresh();
        }
        if (commentCourseFragment != null) {
            commentCourseFragment.onRefresh();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 map to the info, catalogue, teacher and comment pages. A cached
        // instance is returned instead of building a new one, and any other position yields null.
        switch (position) {
            case 0:
                if (courseInfoFragment != null) {
                    return courseInfoFragment;
                }
                return courseInfoFragment = new CourseInfoFragment();
            case 1:
                if (courseCatalogueFragment != null) {
                    return courseCatalogueFragment;
                }
                return courseCatalogueFragment = new CourseCatalogueFragment();
            case 2:
                if (teacherInfoFragment != null) {
                    return teacherInfoFragment;
                }
                return teacherInfoFragment = new TeacherInfoFragment();
            case 3:
                if (commentCourseFragment != null) {
                    return commentCourseFragment;
                }
                return commentCourseFragment = new CommentCourseFragment();
            default:
                break;
        }
        return null;
    }

    /**
     * Returns null until position 1 has been built by getItem or recorded by instantiateItem, so
     * callers must check the result.
     */
    public Fragment getCatalogueFragment() {
        if (courseCatalogueFragment != null) {
            return courseCatalogueFragment;
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base call may return a fragment restored by the fragment manager instead of calling
        // getItem. Recording it here keeps refreshFragments and getCatalogueFragment pointing at
        // the fragment actually attached.
        Object item = super.instantiateItem(container, position);
        // Both the position and the class are checked, so a fragment of an unexpected type at a
        // position leaves the cached field unchanged.
        if (position == 0 && item instanceof CourseInfoFragment) {
            courseInfoFragment = (CourseInfoFragment) item;
        } else if (position == 1 && item instanceof CourseCatalogueFragment) {
            courseCatalogueFragment = (CourseCatalogueFragment) item;
        } else if (position == 2 && item instanceof TeacherInfoFragment) {
            teacherInfoFragment = (TeacherInfoFragment) item;
        } else if (position == 3 && item instanceof CommentCourseFragment) {
            commentCourseFragment = (CommentCourseFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        // The count follows the titles array, for example four titles give four pages at positions
        // 0 to 3.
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
        // Indexes titles directly, so position must be below titles.length.
        return titles[position];
    }
}
