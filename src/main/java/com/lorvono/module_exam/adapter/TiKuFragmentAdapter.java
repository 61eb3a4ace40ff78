/*
 * Pager adapter that shows one ReelFragment per ExamViewEntity and uses the entity's name as the
 * tab title. Each getItem call creates a new fragment with the current exam type and adds it to a
 * list. setExamType uses that list to push a later change of type into every fragment created so
 * far, and it also stores the type for fragments created afterwards. restoreState is overridden
 * with an empty body, so state saved by the pager is not restored.
 */
package com.lorvono.module_exam.adapter;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.module_base.entity.ExamViewEntity;
import app.util.ActivityType;
import com.lorvono.module_exam.fragment.ReelFragment;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class TiKuFragmentAdapter extends FragmentStatePagerAdapter {
    private ActivityType examType;
    private List<ReelFragment> fragments;
    private List<ExamViewEntity> entities;

    public TiKuFragmentAdapter(FragmentManager fm, int behavior, ActivityType examType, List<ExamViewEntity> entities) {
        super(fm, behavior);
        this.examType = examType;
        this.entities = entities;
        fragments = new ArrayList<>();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void setExamType(ActivityType examType) {
        this.examType = examType;
        if (fragments != null) {
            for (ReelFragment fragment : fragments) {
                fragment.setExamType(examType);
            }
        }
    }

    @Override
    public int getCount() {
        // The page count follows the size of the entity list passed to the constructor.
        return entities.size();
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        // The fragment receives the entity at this position and the exam type held at the moment
        // of creation.
        ReelFragment fragment = ReelFragment.newInstance(entities.get(position), examType);
        fragments.add(fragment);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return entities.get(position).getName();
    }
}
