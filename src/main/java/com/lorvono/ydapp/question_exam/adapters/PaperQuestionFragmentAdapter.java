/*
 * Pages through a paper's questions with one BeginPaperFragment per position. Each page gets only
 * the exam type and its index, and the fragment looks up its own question by that index in the
 * host activity's list.
 */
package com.lorvono.ydapp.question_exam.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.question_exam.fragments.BeginPaperFragment;

import java.util.List;

public class PaperQuestionFragmentAdapter extends FragmentStatePagerAdapter {
    public List<QuestionEntity> questions;
    public int                  examType;

    public PaperQuestionFragmentAdapter(FragmentManager fm, int behavior, List<QuestionEntity> data, int examType) {
        super(fm, behavior);
        this.questions = data;
        this.examType = examType;
    }

    @Override
    public int getCount() {
        // The page count is the list size, so questions must not be null here.
        return questions.size();
    }

    @Override
    public Fragment getItem(int position) {
        return BeginPaperFragment.newInstance(examType, position);
    }
}
