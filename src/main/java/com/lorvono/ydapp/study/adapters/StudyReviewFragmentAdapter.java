/*
 * Pages through a list of study tasks, building one review fragment per task and using each task's
 * name as its page title. A null or empty list gives a count of zero, so the pager has no pages to
 * request.
 */
package com.lorvono.ydapp.study.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.study.fragments.StudyReviewFragment;

import com.lorvono.module_base.entity.StudyEntity;

import java.util.List;

public class StudyReviewFragmentAdapter extends FragmentStatePagerAdapter {

    public List<StudyEntity> tasks;

    public StudyReviewFragmentAdapter(FragmentManager fm, List<StudyEntity> tasks) {
        super(fm);
        this.tasks = tasks;
    }

    public List<StudyEntity> getTasks() {
        return tasks;
    }

    @Override
    public int getCount() {
        if (null != tasks && tasks.size() > 0) {
            return tasks.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built for each page the pager asks for, seeded with that page's task.
        return StudyReviewFragment.newInstance(tasks.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tasks.get(position).getName();
    }
}
