/*
 * Builds a paper's question list from the local database, pages through it, and submits the
 * answers. onCreate registers the "exam" receiver, records the start time and calls loadQuestions.
 * loadQuestions chooses its source by examType: a week test, a study card, or a paper's sections.
 * For a paper it flattens the sections into questions while keeping each section's group and each
 * question's score. onPageSelected updates the counter and section name and notifies the content
 * listeners. confirmSubmit counts the open questions before submitPaper either reports a study
 * card's test through ExamPresenter, answered in showExamList, or sends one flat record map that
 * onPaperSubmitted follows up.
 */
package com.lorvono.ydapp.question_exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.module_base.entity.StudyEntity;
import com.lorvono.module_base.entity.SubmitPaperEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.dialogs.AnswerCardDialog;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.entitys.WeekTestEntity;
import com.lorvono.ydapp.question_exam.adapters.PaperQuestionFragmentAdapter;
import com.lorvono.ydapp.study.StudyHotTestReportActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.dialog2.ConfirmDialog;
import app.exam.ExamContract;
import app.exam.ExamPresenter;
import common.app.core.data.local.LocalDataManager;
import common.app.core.question.answer.AnswerUtils;

/**
 * Answering a paper (past papers 11/27, subject tests 28/30, week tests 12, the study plan 25/26):
 * the questions of the paper's sections from the local question database, one page each; a chosen
 * option is kept on the question, the answer card shows done and open questions and jumps to one,
 * and submitting sends the answers and opens the report (a study card's test: with the card's step,
 * then the card's test report, and the card page reloads).
 */
public class BeginPaperActivity extends BaseQuestionActivity implements AnswerCardDialog.AnswerCardListener, ExamContract.View2 {

    /**
     * Which of paper, weekTest and study is set depends on examType; submitPaper checks them for
     * null to choose the request and its keys.
     */
    public PaperEntity paper;
    public WeekTestEntity weekTest;
    public StudyEntity study;
    public List<PaperInfoEntity> paperInfoList;
    /**
     * The score of each question, from the sections' "id#score" entries.
     */
    public Map<Long, Float> scores = new HashMap<>();
    /**
     * Keyed by section id; the LinkedHashMap keeps the sections in paperInfoList order.
     */
    public Map<Long, List<QuestionEntity>> questionsByPaperInfo = new LinkedHashMap<>();
    /**
     * Kept so that choosing a question or submitting from the card can dismiss it.
     */
    public AnswerCardDialog answerCardDialog;
    /**
     * Clock time when the screen was created; submitPaper sends the whole seconds since then, so
     * 95,400 ms is sent as 95.
     */
    public long startTime;

    /**
     * A single choice was made on the page numbered "position" (one-based): go on to the next.
     */
    public BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The number sent is the answered page, which is also the zero-based index of the next
            // page: a choice on page 3 moves to index 3. On the last page next equals the size and
            // the pager stays where it is.
            int next = intent.getIntExtra("position", 0);
            if (questions != null && next < questions.size()) {
                viewPager.setCurrentItem(next);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before loadQuestions because onPageSelected walks this list.
        paperQuestionContentListeners = new ArrayList<>();
        rightText.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        // Registered here and unregistered in onDestroy.
        registerReceiver(answerReceiver, new IntentFilter("exam"));
        startTime = System.currentTimeMillis();
        if (intentExtras != null) {
            loadQuestions(intentExtras);
        }
    }

    private void loadQuestions(Bundle extras) {
        // These ids only matter for type 30, the only type for which submitPaper sends them.
        formId = extras.getString("formId");
        formInfoId = extras.getString("formInfoId");
        questions = new ArrayList<>();
        if (examType == 12) {
            weekTest = (WeekTestEntity) extras.getSerializable("entity");
            subject = weekTest.getName();
            // The week test's number is parsed from getWeekTest(), and an empty value counts as 0.
            questions = LocalDataManager.getInstance().queryQuestionsByPoint(examType, weekTest.getPointIds(),
                    TextUtils.isEmpty(weekTest.getWeekTest()) ? 0 : Integer.parseInt(weekTest.getWeekTest()));
        } else if (examType == 25 || examType == 26) {
            study = (StudyEntity) extras.getSerializable("entity");
            subject = study.getName();
            questions = LocalDataManager.getInstance().queryQuestionsByPoint(examType, study.getId(), 0);
        } else {
            paper = (PaperEntity) extras.getSerializable("entity");
            // A raw cast turns the parcelable list back into a list of sections.
            paperInfoList = (List) extras.getParcelableArrayList("listEntity");
            // A missing paper leaves the subject empty, and submitPaper then sends no paperId.
            subject = paper == null ? "" : paper.getName();
            if (paperInfoList != null) {
                for (PaperInfoEntity info : paperInfoList) {
                    List<QuestionEntity> group = new ArrayList<>();
                    if (!TextUtils.isEmpty(info.getQuestion())) {
                        // Entries are "id#score": the question's id and what it scores.
                        StringBuilder ids = new StringBuilder();
                        // For example, "101#2,102#3.5,103" gives ids "101,102,103" and scores
                        // {101=2.0, 102=3.5}; question 103 has no score and is sent with 0 even
                        // when it is right.
                        for (String item : info.getQuestion().split(",")) {
                            String[] parts = item.split("#");
                            ids.append(ids.length() > 0 ? "," : "").append(parts[0]);
                            if (parts.length > 1) {
                                scores.put(Long.parseLong(parts[0]), Float.parseFloat(parts[1]));
                            }
                        }
                        // The group holds whatever the database returns for these ids.
                        group.addAll(LocalDataManager.getInstance().queryQuestions(examType, ids.toString()));
                    }
                    // Every section gets a group, even an empty one, so later lookups by section
                    // id never miss.
                    questionsByPaperInfo.put(info.getId(), group);
                    // Sections are appended in order, so each page index belongs to the one
                    // section whose group contains that question.
                    questions.addAll(group);
                }
            }
        }
        title.setText(subject);
        // With nothing to answer, only the exit dialog shows and no pager adapter is set.
        if (questions == null || questions.isEmpty()) {
            showExitDialog("暂无试题");
            return;
        }
        for (int i = 0; i < questions.size(); i++) {
            QuestionEntity question = questions.get(i);
            // The zero-based page index of the question.
            question.setCurrentPosition(i);
            // A paper starts unanswered.
            question.setUserAnswer("");
            // One fresh ExamEntity per question id; the answer card reads this map through
            // setExams.
            examMap.put(question.getId(), new ExamEntity());
        }
        viewPager.setAdapter(new PaperQuestionFragmentAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, questions, examType));
        // Fills in the first page's counter and section name directly, since setting the adapter
        // does not report page 0 as selected.
        onPageSelected(0);
    }

    /**
     * Keeps the answer of a question in the local question database.
     */
    public void saveAnswer(Long questionId, String answer) {
        // Stored under the question's id, with the answer string as it is given.
        LocalDataManager.getInstance().saveUserAnswer(answer, questionId);
    }

    @Override
    public void onPageSelected(int position) {
        currentNumber.setText(String.valueOf(position + 1));
        // Page index 4 of 20 shows "5" and "/20".
        allNumber.setText("/" + questions.size());
        if (paperInfoList != null) {
            // Finds the section name by searching each group for the current question; without
            // sections, as for week and study tests, the subject is shown instead.
            for (PaperInfoEntity info : paperInfoList) {
                List<QuestionEntity> group = questionsByPaperInfo.get(info.getId());
                if (group != null && group.contains(questions.get(position))) {
                    name.setText(info.getName());
                }
            }
        } else {
            name.setText(subject);
        }
        refreshQuestionState(position);
        for (PaperQuestionContentListener listener : paperQuestionContentListeners) {
            listener.onPaperPageChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // With no questions loaded, only the base click handling runs, so neither the answer card
        // nor submitting is reachable.
        if (questions == null || questions.isEmpty()) {
            return;
        }
        if (v.getId() == R.id.right_image) {
            // The card opens at the current page.
            answerCardDialog = new AnswerCardDialog(this, viewPager.getCurrentItem(), 1);
            answerCardDialog.setQuestions(questions);
            answerCardDialog.setExams(examMap);
            if (paperInfoList != null) {
                // For a paper, the card is grouped by section using the same groups the pages are
                // built from.
                answerCardDialog.setExpand(true);
                answerCardDialog.setPapers(paperInfoList);
                answerCardDialog.setQuestionGroups(questionsByPaperInfo);
            }
            answerCardDialog.setChangeListener(this);
            answerCardDialog.show();
        } else if (v.getId() == R.id.right_text) {
            confirmSubmit();
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Positions on the card are page indices, so they go straight to the pager.
        viewPager.setCurrentItem(position);
        if (answerCardDialog != null) {
            answerCardDialog.dismiss();
        }
    }

    @Override
    public void onSubmit() {
        if (answerCardDialog != null) {
            answerCardDialog.dismiss();
        }
        confirmSubmit();
    }

    private void confirmSubmit() {
        // Counts questions whose answer is null or empty; 3 open questions give "还有3道题未作答,确定交卷?".
        int open = 0;
        for (QuestionEntity question : questions) {
            if (TextUtils.isEmpty(question.getUserAnswer())) {
                open++;
            }
        }
        ConfirmDialog dialog = new ConfirmDialog() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                submitPaper();
            }
        };
        dialog.show(this, "交卷", open > 0 ? "还有" + open + "道题未作答,确定交卷?" : "确定交卷?", "取消", "交卷");
    }

    /**
     * Sends every question's answer, with its score when it is answered right.
     */
    public void submitPaper() {
        // A study card's test goes through ExamPresenter's plan test and returns in showExamList
        // rather than onPaperSubmitted.
        if (study != null) {
            // a study card's test keeps its step: 1 热门试题, 3 随堂测试
            ExamPresenter examPresenter = new ExamPresenter();
            examPresenter.attachView(this);
            // Type 25 sends step 1; any other study type sends step 3.
            examPresenter.submitPlanTest(userId, study.getId(), examType == 25 ? 1 : 3, questions);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("examType", examType);
        // Elapsed whole seconds since onCreate.
        params.put("useTime", (System.currentTimeMillis() - startTime) / 1000);
        if (paper != null) {
            params.put("paperId", paper.getId());
        }
        // Only form papers, type 30, carry the form and node ids.
        if (examType == 30) {
            params.put("formId", formId);
            params.put("formInfoId", formInfoId);
        }
        if (weekTest != null) {
            params.put("userWeekTestId", weekTest.getId());
        }
        for (int i = 0; i < questions.size(); i++) {
            QuestionEntity question = questions.get(i);
            // A null answer is sent as empty and graded by AnswerUtils.isAnswerCorrect against the
            // question's answer.
            String answer = question.getUserAnswer() == null ? "" : question.getUserAnswer();
            boolean right = AnswerUtils.isAnswerCorrect(answer, question.getAnswer());
            Float score = scores.get(question.getId());
            params.put("record[" + i + "].questionId", question.getId());
            // Only a choice answer is option letters; any other is sent as written.
            params.put("record[" + i + "].userAnswer", question.getType() == 1 || question.getType() == 2 ? AnswerUtils.formatAnswer(answer) : answer);
            // A question scores only when it is right and has a score from its "id#score" entry:
            // right on 102 sends 3.5, wrong sends 0, and right without a score also sends 0.
            params.put("record[" + i + "].score", right && score != null ? score : 0f);
            params.put("record[" + i + "].right", right ? 1 : 0);
        }
        // Every record goes in one flat map, with keys indexed from 0 in page order.
        presenter.submitPaper(params);
    }

    @Override
    public void onPaperSubmitted(SubmitPaperEntity submitPaperEntity) {
        Bundle bundle = new Bundle();
        bundle.putInt("examType", examType);
        // A null answer gives a null record id instead of failing.
        bundle.putString("paperRecordId", submitPaperEntity == null ? null : submitPaperEntity.getPaperRecordId());
        if (paper != null) {
            bundle.putString("paperId", paper.getId());
        }
        // Opens the report first, then returns RESULT_OK so the opener knows the paper was
        // submitted.
        openActivity(MockReportActivity.class, bundle);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showExamList(List<ExamEntity> data) {
        Bundle bundle = new Bundle();
        // The returned list is ignored; the report is opened from the study card and examType.
        bundle.putSerializable("entity", study);
        bundle.putInt("examType", examType);
        openActivity(StudyHotTestReportActivity.class, bundle);
        BaseEvent.StudyCardEntity cardEntity = new BaseEvent.StudyCardEntity();
        cardEntity.setCardRefresh(true);
        // Posts a card entity with cardRefresh set on the default EventBus, so its subscribers
        // reload the card page.
        EventBus.getDefault().post(cardEntity);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSubmitResult(SubmitPaperEntity data) {
    }

    @Override
    public void showAnswerResult(String id, Long data) {
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving always goes through the dialog, and the answers are not
        // submitted.
        showExitDialog("退出后作答不会提交,确定退出?");
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver before the base teardown, matching the registration in
        // onCreate.
        unregisterReceiver(answerReceiver);
        super.onDestroy();
    }
}
