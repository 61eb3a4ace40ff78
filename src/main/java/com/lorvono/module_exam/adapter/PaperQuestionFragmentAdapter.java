/*
 * Builds the pager fragment for each question position from the question list, choosing the
 * fragment first by the material flag and then by type, and passing each fragment the mode and its
 * position. The mode, list and isOutOrder fields are public and are read on each getItem call, so
 * changing them affects only fragments created afterwards.
 */
package com.lorvono.module_exam.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.module_base.entity.QuestionsEntity;
import com.lorvono.module_exam.fragment.StartChoiceFragment;
import com.lorvono.module_exam.fragment.StartFillBlankFragment;
import com.lorvono.module_exam.fragment.StartMaterialsFragment;
import com.lorvono.module_exam.fragment.StartSubjectiveFragment;

import java.util.List;

import app.util.ActivityType;

/**
 * One page per question of the practice and exam screens: a material question gets the materials
 * page, otherwise types 0 and 1 the choice page, 2 fill-in-the-blank and 3 subjective.
 */
public class PaperQuestionFragmentAdapter extends FragmentStatePagerAdapter {
    public ActivityType mode;
    public List<QuestionsEntity> questions;
    public boolean isOutOrder;

    public PaperQuestionFragmentAdapter(FragmentManager fm, int behavior, ActivityType mode, List<QuestionsEntity> questions) {
        // Defaults isOutOrder to false.
        this(fm, behavior, mode, questions, false);
    }

    public PaperQuestionFragmentAdapter(FragmentManager fm, int behavior, ActivityType mode, List<QuestionsEntity> questions, boolean isOutOrder) {
        super(fm, behavior);
        this.mode = mode;
        this.questions = questions;
        this.isOutOrder = isOutOrder;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        QuestionsEntity entity = questions.get(position);
        // The material check comes first, so a material question gets the materials page whatever
        // its type.
        if (entity.isPublicQuestionMaterial()) {
            return StartMaterialsFragment.newInstance(mode, entity, position);
        }
        switch (entity.getType()) {
            case 2:
                return StartFillBlankFragment.newInstanceWithArgs(mode, entity, position);
            case 3:
                return StartSubjectiveFragment.newInstanceWithEntity(mode, entity, position);
            // Types 0 and 1, and any type other than 2 or 3, land here; only this page receives
            // the question count and isOutOrder.
            default:
                return StartChoiceFragment.newInstanceWithArgs(mode, entity, questions.size(), position, isOutOrder);
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never called with a position.
        return questions == null ? 0 : questions.size();
    }
}
