/*
 * Loads an answer card's questions from the local database and pages through them, starting at the
 * tapped question. onCreate creates the listener list and calls loadQuestions, which takes the
 * question ids and titles from the extras according to examType. Questions that already have an
 * answer are marked submitted, and the user's answers for all the ids are then requested from the
 * presenter. onExamMapLoaded lets the base class take the map before telling every content
 * listener to refresh.
 */
package com.lorvono.ydapp.question_exam;

import android.os.Bundle;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.entitys.ExamYearEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;
import com.lorvono.ydapp.question_exam.adapters.QuestionFragmentAdapter;

import java.util.ArrayList;
import java.util.Map;

import common.app.core.data.local.LocalDataManager;

/**
 * Practising the questions of an answer card (AnswerCardActivity): a form's questions (30/31), a
 * subject section's (20/22) or a year's (21/23), from the local question database, opened at the
 * question tapped on the card. A chosen option is graded at once and its analysis shown.
 */
public class BeginQuestionsActivity extends BaseQuestionActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before loadQuestions because onExamMapLoaded walks this list.
        questionContentListeners = new ArrayList<>();
        if (intentExtras != null) {
            loadQuestions(intentExtras);
        }
    }

    private void loadQuestions(Bundle extras) {
        String questionIds = null;
        // Any examType other than 20 to 23, 30 or 31 leaves questionIds null and the title
        // unchanged.
        switch (examType) {
            case 30:
            case 31:
                formId = extras.getString("formId");
                formInfoId = extras.getString("formInfoId");
                questionIds = extras.getString("questionIds");
                title.setText(extras.getString("title"));
                subject = extras.getString("pointName");
                break;
            case 20:
            case 22:
                // For 20 and 22 the "entity" extra must be a Parcelable section; for 21 and 23 it
                // must be a year.
                SubjectSectionEntity section = extras.getParcelable("entity");
                title.setText(section.getSubjectName());
                subject = section.getName();
                questionIds = section.getQuestionIds();
                break;
            case 21:
            case 23:
                ExamYearEntity year = extras.getParcelable("entity");
                title.setText(year.getYear());
                subject = year.getYear();
                questionIds = year.getQuestionIds();
                break;
        }
        name.setText(subject);
        questions = LocalDataManager.getInstance().queryQuestions(examType, questionIds);
        // With no questions, only the exit dialog shows and no pager adapter is set.
        if (questions == null || questions.isEmpty()) {
            showExitDialog("暂无试题");
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < questions.size(); i++) {
            QuestionEntity question = questions.get(i);
            question.setCurrentPosition(i);
            // An answered question shows as submitted, with its analysis.
            question.setSubmit(question.getUserAnswer() != null && !question.getUserAnswer().isEmpty());
            examMap.put(question.getId(), new ExamEntity());
            // Joins the ids in page order, such as "7,9,12", for the answers request.
            ids.append(i > 0 ? "," : "").append(question.getId());
        }
        viewPager.setAdapter(new QuestionFragmentAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, questions, examType));
        int index = extras.getInt("clickQuestionIndex", 0);
        // A missing index opens the first question.
        viewPager.setCurrentItem(index);
        // Uses the pager's real current item, so the counter matches the page that is actually
        // shown.
        onPageSelected(viewPager.getCurrentItem());
        // Requested last, after the pager is set up with every question.
        presenter.loadQuestionAnswers(userId, ids.toString(), examType);
    }

    @Override
    public void onPageSelected(int position) {
        currentNumber.setText(String.valueOf(position + 1));
        allNumber.setText("/" + questions.size());
        refreshQuestionState(position);
    }

    @Override
    public void onExamMapLoaded(Map<Long, ExamEntity> map) {
        // The base class takes the map first, and then each listener refreshes its page's
        // selection state.
        super.onExamMapLoaded(map);
        for (QuestionContentListener listener : questionContentListeners) {
            listener.onQuestionSelected();
        }
    }
}
