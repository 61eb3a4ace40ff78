/*
 * Pages through practice questions with one BeginQuestionFragment per position. Each page receives
 * only the exam type and its index, and the fragment reads its question from the host activity by
 * that index.
 */
package com.lorvono.ydapp.question_exam.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.question_exam.fragments.BeginQuestionFragment;

import java.util.List;

public class QuestionFragmentAdapter extends FragmentStatePagerAdapter {
    public List<QuestionEntity> questions;
    public int                  examType;

    public QuestionFragmentAdapter(FragmentManager fm, int behavior, List<QuestionEntity> data, int examType) {
        super(fm, behavior);
        this.questions = data;
        this.examType = examType;
    }

    @Override
    public int getCount() {
        // The list size is the page count, so the list must be non-null.
        return questions.size();
    }

    @Override
    public Fragment getItem(int position) {
        return BeginQuestionFragment.newInstance(examType, position);
    }
}
