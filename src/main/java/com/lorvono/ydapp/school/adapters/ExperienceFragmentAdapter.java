/*
 * Supplies the pages of an experience pager. Page 0 is an "all" page with an empty id, and each
 * later page maps to one exam, so three exams give four pages. Titles and fragments both use this
 * offset of one.
 */
package com.lorvono.ydapp.school.adapters;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.module_base.entity.ExaminationEntity;
import com.lorvono.ydapp.school.fragments.ChildExperienceFragment;

import java.util.List;

/**
 * 经验交流适配类
 */

public class ExperienceFragmentAdapter extends FragmentStatePagerAdapter {

    public List<ExaminationEntity> exams;

    public ExperienceFragmentAdapter(FragmentManager fm, int behavior, List<ExaminationEntity> exams) {
        super(fm, behavior);
        this.exams = exams;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ChildExperienceFragment.newInstance("全部", "");
        }
        // Position n reads exams[n - 1]; the fragment's title is that exam's name, taken from
        // getPageTitle.
        return ChildExperienceFragment.newInstance(getPageTitle(position).toString(), exams.get(position - 1).getId());
    }

    /**
     * Left empty, so saved fragment states are dropped and pages are rebuilt through getItem.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // 不恢复已保存的页面状态
    }

    @Override
    public int getCount() {
        return exams.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "全部";
        }
        return exams.get(position - 1).getName();
    }
}
