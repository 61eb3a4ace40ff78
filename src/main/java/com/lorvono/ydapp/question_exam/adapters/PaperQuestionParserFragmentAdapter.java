/*
 * Pages through questions for reviewing their analysis with one LookParserQuestionFragment per
 * position. Each page receives only the exam type and its index, and looks its question up from
 * that.
 */
package com.lorvono.ydapp.question_exam.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.question_exam.fragments.LookParserQuestionFragment;

import java.util.List;

public class PaperQuestionParserFragmentAdapter extends FragmentStatePagerAdapter {
    public List<QuestionEntity> questions;
    public int                  examType;

    public PaperQuestionParserFragmentAdapter(FragmentManager fm, int behavior, List<QuestionEntity> data, int examType) {
        super(fm, behavior);
        this.questions = data;
        this.examType = examType;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing, and so does an empty list.
        return questions != null && questions.size() > 0 ? questions.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return LookParserQuestionFragment.newInstance(examType, position);
    }
}
