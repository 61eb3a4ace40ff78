/*
 * Runs a timed exam for one test paper. It loads the paper's sections from a local cache or the
 * presenter, flattens them into one question list for a ViewPager, and can restore saved answers
 * from preferences. A countdown timer drives the clock, the answer sheet's clock and, for normal
 * (non-mock) exams, periodic saving of elapsed seconds. Submitting packs the answered questions
 * into submitParams for the presenter, whose callbacks either open the report page or offer an
 * exit dialog. When time runs out, a short forced countdown submits automatically. Preference keys
 * come from the paper's collection id and id, with "time" or "mockTime" added for timing data.
 */
package com.lorvono.module_exam.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.lorvono.module_base.entity.PaperQuestionEntity;
import com.lorvono.module_base.entity.QuestionRecordEntity;
import com.lorvono.module_base.entity.QuestionsEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.adapter.PaperQuestionFragmentAdapter;
import com.lorvono.module_exam.database.PaperCacheEntityDao;
import com.lorvono.module_exam.dialog.AnswerSheetDialog;

import app.util.ActivityType;
import app.util.DateUtils;
import app.util.JsonUtils;
import app.util.PrefsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import exam.presenter.AnswerSubmitContract;
import exam.presenter.AnswerSubmitPresenter;

import data.cache.PaperCacheEntity;
import data.cache.PaperCacheManager;

import app.dialog.SubmitExamDialog;

import app.dialog2.ConfirmDialog;

import com.google.gson.reflect.TypeToken;

import collection.ListUtils;
import guide.GuideBuilder;
import guidepage.GuideConfig;

/**
 * Implements the presenter's View2 callbacks; testPaper, mode, questions, paperQuestions,
 * questionRecords, currentQuestion, contentListeners and the views used here are inherited from
 * BaseQuestionActivity.
 */
public class StartExamActivity extends BaseQuestionActivity<AnswerSubmitPresenter> implements AnswerSubmitContract.View2 {

    public boolean mockExam = false; // 是否模考传过来的

    public int answerTime;//考试时间,秒

    public int savedTime;//之前保存的已作答时间,秒

    public int usedTime;//已作答时间,秒

    public int totalTime;//试卷总的已作答时间,秒

    /**
     * Written only in the exam timer's onTick, so it stays 0 until the first tick; submitAnswers
     * derives mock exam time from it.
     */
    public long remainingMillis;//作答剩余时间,毫秒

    /**
     * Replaced by each startExamTimer call and cancelled in onDestroy.
     */
    public CountDownTimer examTimer;

    /**
     * Time-up dialog, created on first use and reused; its button ends the forced countdown early.
     */
    public SubmitExamDialog confirmDialog;

    /**
     * Created once in showExitDialog and reused with a new title and message; the exam timer's
     * finish dismisses it.
     */
    public ConfirmDialog confirmExitDialog;

    /**
     * Forced-submit countdown that runs after the exam time is up.
     */
    public CountDownTimer confirmTimer;

    /**
     * Chooses the message in showExitDialog; onSubmitSuccess sets it and onBackPressed clears it.
     */
    public boolean submitFailed;//是否已经提交试卷失败

    /**
     * Shared by loading and submitting: the paper ids put here in initView are reused, and
     * answers, paper type, time and answer pattern are added at submit.
     */
    public Map<String, Object> submitParams;

    /**
     * Held weakly; showAnswerSheet uses it to avoid a second sheet, and the timer pushes clock
     * text to it.
     */
    public WeakReference<AnswerSheetDialog> answerSheetDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_paper;
    }

    @Override
    public void initView() {
        super.initView();
        initTimeViews();

        // Reads paperEntity, isMockExamIng, totalTime (only for mock exams) and enumType; with no
        // extras nothing is loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            testPaper = (TestPaperEntity) bundle.getSerializable("paperEntity");
            mockExam = bundle.getBoolean("isMockExamIng", false);
            if (mockExam) {
                totalTime = bundle.getInt("totalTime", 0);
            }
            mode = (ActivityType) bundle.getSerializable("enumType");
            if (testPaper != null) {
                try {
                    // Saved answers are a JSON map from question id to record; a missing or
                    // unparsable entry leaves questionRecords as it was.
                    String json = (String) PrefsUtils.getPreference(this, testPaper.getPaperCollectionId() + testPaper.getId(), "");
                    if (!TextUtils.isEmpty(json)) {
                        questionRecords = JsonUtils.fromJsonType(json, new TypeToken<Map<String, QuestionRecordEntity>>() {}.getType());
                    }
                } catch (Exception ignored) {}

                submitParams = new HashMap<>();
                submitParams.put("paperId", testPaper.getId());
                submitParams.put("paperCollectionId", testPaper.getPaperCollectionId());
                submitParams.put("needAnswerAndAnalysis", false);
                try {
                    // Looks for a cached copy matching appType, collection id and paper id; the
                    // entity's examId string holds the sections as a JSON list.
                    PaperCacheEntity entity = PaperCacheManager.getInstance().getClearedSession()
                            .getPaperCacheEntityDao().queryBuilder().where(PaperCacheEntityDao.Properties.appTypeProperty.eq(appType),
                                    PaperCacheEntityDao.Properties.paperCollectIdProperty.eq(testPaper.getPaperCollectionId()),
                                    PaperCacheEntityDao.Properties.paperIdProperty.eq(testPaper.getId())).build().unique();
                    // A missing entry, an empty cached string or any exception from the query or
                    // parsing all fall back to loading through the presenter.
                    if (entity == null) {
                        presenter.loadQuestionList(submitParams);
                    } else {
                        String s = entity.getExamId();
                        if (TextUtils.isEmpty(s)) {
                            presenter.loadQuestionList(submitParams);
                        } else {
                            showQuestionList(JsonUtils.fromJsonList(s, PaperQuestionEntity.class));
                        }
                    }
                } catch (Exception e) {
                    presenter.loadQuestionList(submitParams);
                }
            }
        }
    }

    @Override
    public void initPresenter() {
        presenter = new AnswerSubmitPresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void showQuestionList(List<PaperQuestionEntity> data) {
        // An empty list ends the page with a toast; otherwise the paper is shown and a guide
        // highlights the answer-sheet icon and timeLayout.
        if (ListUtils.isNotEmpty(data)) {
            paperQuestions = data;
            showPaper();
            //显示新手引导
            GuideBuilder.with(this).setLabel("StartExamActivity")
                    .addPage(GuideConfig.newInstance().setCancelable(false).addHighLight(rightImageView, GuideConfig.Shape.RECTANGLE)
                            .addHighLight(timeLayout).setLayoutRes(R.layout.guide_exam, R.id.knowText)).show();
        } else {
            showToast("暂无试题");
            finishPage();
        }
    }

    /**
     * Marks the submission as failed and shows the exit dialog with the failure message, so the
     * user can leave or stay on the page.
     */
    @Override
    public void onSubmitSuccess() {
        submitFailed = true;
        showExitDialog("提交失败");
    }

    @Override
    public void showSubmitResult(String s) {
        // Removes the saved answers and the elapsed-time entry for the current mode, so reopening
        // the paper starts clean, then opens the report for the same paper.
        PrefsUtils.removePreference(this, testPaper.getPaperCollectionId() + testPaper.getId());
        if (mockExam) {
            PrefsUtils.removePreference(this, testPaper.getPaperCollectionId() + testPaper.getId() + "mockTime");
        } else {
            PrefsUtils.removePreference(this, testPaper.getPaperCollectionId() + testPaper.getId() + "time");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("paperEntity", testPaper);
        startPage(TestReportActivity.class, bundle);
        finish();
    }

    public final void showPaper() {
        rightImageView.setVisibility(View.VISIBLE);
        // Sections are flattened in order, so pager positions and answer-sheet indexes refer to
        // this combined list.
        for (PaperQuestionEntity entity : paperQuestions) {
            questions.addAll(entity.getQuestionList());
        }
        if (ListUtils.isNotEmpty(questions)) {
            PaperQuestionFragmentAdapter paperQuestionFragmentAdapter =
                    new PaperQuestionFragmentAdapter(getSupportFragmentManager(), 1, mode, questions);
            viewPager.setAdapter(paperQuestionFragmentAdapter);
            currentQuestion = questions.get(0);
            titleTextView.setText(testPaper.getName());

            // answerTime is in seconds and is converted to milliseconds for the clock and timers.
            answerTime = testPaper.getAnswerTime();
            timeText.setText(DateUtils.formatClock(answerTime * 1000L));
            // Mock exams start counting at once with the full time and never resume saved time;
            // normal exams wait for the resume choice below, and totalTime becomes the cap on
            // reported time.
            if (mockExam) {
                startExamTimer(answerTime * 1000L);
            } else {
                totalTime = answerTime;
            }

            // Saved answers trigger a non-cancelable dialog asking whether to start over or
            // continue.
            if (questionRecords != null && questionRecords.size() > 0) {
                ConfirmDialog recordDialog = new ConfirmDialog() {

                    // Starting over deletes saved answers (and, for normal exams, the saved time)
                    // and then starts the full countdown for normal exams.
                    @Override
                    public void onCancel() {
                        //清除缓存
                        PrefsUtils.removePreference(StartExamActivity.this, testPaper.getPaperCollectionId() + testPaper.getId());
                        if (!mockExam) {
                            PrefsUtils.removePreference(StartExamActivity.this, testPaper.getPaperCollectionId() + testPaper.getId() + "time");
                        }
                        questionRecords.clear();
                        if (!mockExam) {
                            startExamTimer(answerTime * 1000L);
                        }
                    }

                    @Override
                    public void onConfirm() {
                        // Each question with a saved record gets it back; currentItem ends as the
                        // last such index, e.g. records at positions 1 and 4 open the pager at 4.
                        int currentItem = 0;
                        for (int i = 0; i < questions.size(); i++) {
                            QuestionsEntity questionsEntity = questions.get(i);
                            if (questionRecords.containsKey(questionsEntity.getId())) {
                                questionsEntity.setQuestionRecord(questionRecords.get(questionsEntity.getId()));
                                currentItem = i;
                            }
                        }
                        // Listeners redraw pages that were already built before the records were
                        // attached.
                        if (ListUtils.isNotEmpty(contentListeners)) {
                            for (QuestionContentListener contentListener : contentListeners) {
                                contentListener.onDataReset();
                            }
                        }
                        viewPager.setCurrentItem(currentItem);
                        if (!mockExam) {
                            // Resumes with the time left: answerTime 3600 and savedTime 600 start
                            // a 3000-second countdown, and onTick then reports usedTime from 600
                            // upward.
                            savedTime = (int) PrefsUtils.getPreference(StartExamActivity.this, testPaper.getPaperCollectionId() + testPaper.getId() + "time", 0);
                            startExamTimer((answerTime - savedTime) * 1000L);
                        }
                    }
                };
                recordDialog.setCancelable(false);
                recordDialog.showDialog(StartExamActivity.this, "温馨提示", "检测到您有未提交的作答记录,是否要继续作答?", "重新作答", "继续作答");
            } else {
                // No saved answers, so normal exams start the full countdown here.
                if (!mockExam) {
                    startExamTimer(answerTime * 1000L);
                }
            }
        } else {
            showToast("暂无试题");
            finishPage();
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    @Override
    public void onBackPressed() {
        // Back always shows the plain exit message, clearing any earlier submit failure.
        submitFailed = false;
        showExitDialog("退出考试");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.backImageButton) {
            onBackPressed();

        } else if (v.getId() == R.id.rightImage) {
            showAnswerSheet();

        } else if (v.getId() == R.id.right_text) {
            confirmSubmit();
        }
    }

    @Override
    public void onDestroy() {
        // Stops ticks from updating views or preferences after the activity is gone.
        if (examTimer != null) {
            examTimer.cancel();
        }
        super.onDestroy();
    }

    public void goToQuestion(int position) {
        // A position past the last question opens the answer sheet instead, e.g. with 20
        // questions, position 20 shows the sheet.
        if (position > questions.size() - 1) {// 超出最后一题时显示答题卡
            showAnswerSheet();
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    public void saveQuestionRecord(QuestionsEntity questionsEntity) {
        try {
            // Does nothing without a record map; otherwise the whole map is rewritten as JSON on
            // each call, and failures are ignored.
            if (questionRecords != null && questionsEntity != null) {
                questionRecords.put(questionsEntity.getId(), questionsEntity.getQuestionRecord());
                PrefsUtils.putPreference(this, testPaper.getPaperCollectionId() + testPaper.getId(), JsonUtils.toJson(questionRecords));
            }
        } catch (Exception ignored) {}
    }

    //显示答题卡
    public final void showAnswerSheet() {
        // Returns early while a sheet is showing, so repeated taps open only one.
        if (answerSheetDialog != null && answerSheetDialog.get() != null && answerSheetDialog.get().isShowing()) {
            return;
        }
        // The sheet gets the sections, title, current question id, a callback that jumps to a
        // pager position and one that starts submission.
        AnswerSheetDialog answerSheetDialog = new AnswerSheetDialog(mode, paperQuestions, titleTextView.getText().toString(), currentQuestion.getId(),
                this::selectQuestion, this::submitFromSheet);
        this.answerSheetDialog = new WeakReference<>(answerSheetDialog);
        // The fragment tag is the WeakReference's simple class name plus that reference's hash
        // code.
        this.answerSheetDialog.get().show(getSupportFragmentManager(), this.answerSheetDialog.getClass().getSimpleName() + this.answerSheetDialog.hashCode());
    }

    private void selectQuestion(int position) {
        // Closes the sheet before moving to the chosen question.
        if (answerSheetDialog != null && answerSheetDialog.get().isShowing()) answerSheetDialog.get().dismiss();
        viewPager.setCurrentItem(position);
    }

    private void submitFromSheet() {
        confirmSubmit();
    }

    public final void confirmSubmit() {
        // Counts unanswered questions: types 0 and 1 need a choice, type 2 a fill-blank answer,
        // type 3 text or an image; other types are never counted.
        int count = 0;
        if (questions != null && questions.size() > 0) {
            for (QuestionsEntity entity : questions) {
                QuestionRecordEntity recordEntity = entity.getQuestionRecord();
                int type = entity.getType();
                if (type == 0 || type == 1) {
                    if (recordEntity == null || ListUtils.isEmpty(recordEntity.getUserChoiceAnswerList())) {
                        count++;
                    }
                } else if (type == 2) {
                    if (recordEntity == null || ListUtils.isEmpty(recordEntity.getUserFillBlankAnswerList())) {
                        count++;
                    }
                } else if (type == 3) {
                    if (recordEntity == null
                            || (TextUtils.isEmpty(recordEntity.getUserSubjectiveAnswer())
                            && ListUtils.isEmpty(recordEntity.getUserSubjectiveImgAnswerList()))) {
                        count++;
                    }
                }
            }
        }
        ConfirmDialog submitDialog = new ConfirmDialog() {

            @Override
            public void onConfirm() {
                submitAnswers();
            }
        };
        // Either message only asks; submission happens on confirm.
        if (count > 0) {
            submitDialog.showDialog(StartExamActivity.this, "温馨提示", "您还有" + count + "题未作答,是否交卷?", "取消", "确定");
        } else {
            submitDialog.showDialog(StartExamActivity.this, "温馨提示", "太棒了!您已答完全部试题,是否交卷?", "取消", "确定");
        }
    }

    public final void submitAnswers() {
        // Only questions with a non-empty answer of their type are added, by the same rules as
        // confirmSubmit, so unanswered ones are left out rather than sent empty.
        List<Map<String, Object>> answers = new ArrayList<>();
        for (QuestionsEntity entity : questions) {
            QuestionRecordEntity recordEntity = entity.getQuestionRecord();
            if (recordEntity == null) {
                continue;
            }
            Map<String, Object> map = new HashMap<>();
            int type = entity.getType();
            if (type == 0 || type == 1) {
                List<String> userChoiceAnswerList = recordEntity.getUserChoiceAnswerList();
                if (ListUtils.isNotEmpty(userChoiceAnswerList)) {
                    map.put("questionId", entity.getId());
                    map.put("userChoiceAnswerList", userChoiceAnswerList);
                }

            } else if (type == 2) {
                List<String> userFillBlankAnswerList = recordEntity.getUserFillBlankAnswerList();
                if (ListUtils.isNotEmpty(userFillBlankAnswerList)) {
                    map.put("questionId", entity.getId());
                    map.put("userFillBlankAnswerList", userFillBlankAnswerList);
                }

            } else if (type == 3) {
                String userSubjectiveAnswer = recordEntity.getUserSubjectiveAnswer();
                List<String> userSubjectiveImgAnswerList = recordEntity.getUserSubjectiveImgAnswerList();
                if (!TextUtils.isEmpty(userSubjectiveAnswer) || ListUtils.isNotEmpty(userSubjectiveImgAnswerList)) {
                    map.put("questionId", entity.getId());
                    if (!TextUtils.isEmpty(userSubjectiveAnswer)) {
                        map.put("userSubjectiveAnswer", userSubjectiveAnswer);
                    }
                    if (ListUtils.isNotEmpty(userSubjectiveImgAnswerList)) {
                        map.put("userSubjectiveImgAnswerList", userSubjectiveImgAnswerList);
                    }
                }
            }
            if (!map.isEmpty()) {
                answers.add(map);
            }
        }
        submitParams.put("questionRecordList", answers);
        submitParams.put("paperType", testPaper.getType());

        // With answerTime 3600 and 1200 seconds left, useTime is 2400; a stored mockTime replaces
        // answerTime as the base, and with under one second left (including before any tick) the
        // whole base is sent.
        if (mockExam) {// 模拟考试提交时间
            int preTime = (int) PrefsUtils.getPreference(StartExamActivity.this, testPaper.getPaperCollectionId() + testPaper.getId() + "mockTime", 0);
            if (preTime > 0) {
                submitParams.put("useTime", (remainingMillis >= 1000) ? (preTime - remainingMillis / 1000) : preTime);
            } else {
                submitParams.put("useTime", (remainingMillis >= 1000) ? (answerTime - remainingMillis / 1000) : answerTime);
            }
        } else {
            // Normal exams send elapsed seconds from the timer, capped at totalTime.
            submitParams.put("useTime", Math.min(usedTime, totalTime));
        }

        //答题模式
        List<?> examAnswerPatternList = testPaper.getExamAnswerPatternList();
        if (ListUtils.isNotEmpty(examAnswerPatternList)) {
            // Only the first pattern's "key" is sent; the element is cast to a map.
            Map<?, ?> map = (Map<?, ?>) examAnswerPatternList.get(0);
            submitParams.put("examAnswerPattern", map.get("key"));
        }
        // The result comes back through showSubmitResult or onSubmitSuccess.
        presenter.submitAnswers(submitParams);
    }

    // 开始考试倒计时
    public void startExamTimer(long millisInFuture) {
        // Ticks once a second; each tick refreshes the clock, remainingMillis and an open answer
        // sheet's clock.
        examTimer = new CountDownTimer(millisInFuture, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String s = DateUtils.formatClock(millisUntilFinished); // 转换后的时间
                timeText.setText(s);
                remainingMillis = millisUntilFinished;
                if (!mockExam) {
                    // 记录已作答时间
                    usedTime = (int) (answerTime - millisUntilFinished / 1000);
                    // Saved only on ticks where elapsed seconds are a multiple of 60.
                    if (usedTime % 60 == 0) {// 每60秒保存一次
                        PrefsUtils.putPreference(StartExamActivity.this, testPaper.getPaperCollectionId() + testPaper.getId() + "time", usedTime);
                    }
                }
                if (answerSheetDialog != null && answerSheetDialog.get() != null && answerSheetDialog.get().isShowing())
                    answerSheetDialog.get().setTimeText(s);
            }

            @Override
            public void onFinish() {
                // At zero, the sheet and the exit dialog are closed so only the time-up dialog
                // remains, then the forced countdown begins.
                timeText.setText("00:00");
                if (answerSheetDialog != null && answerSheetDialog.get() != null && answerSheetDialog.get().isShowing()) {
                    answerSheetDialog.get().dismiss();
                }
                if (confirmExitDialog != null) {
                    confirmExitDialog.dismiss();//关闭退出弹窗
                }
                showCountdownDialog("确认(3)");
                startConfirmCountdown();
            }
        }.start();
    }

    public void showCountdownDialog(String text) {
        // Built once; each call shows it and then sets its button text, in that order.
        if (confirmDialog == null) {
            confirmDialog = new SubmitExamDialog(this) {

                @Override
                public void onSubmit() {
                    // Cancels the countdown and runs its finish step at once, submitting without
                    // waiting.
                    confirmTimer.cancel();
                    confirmTimer.onFinish();
                }
            };
        }
        confirmDialog.show();
        confirmDialog.setSubmitText(text);
    }

    // 考试时间结束后强制交卷倒计时
    public void startConfirmCountdown() {
        // Four seconds with one-second ticks; each tick shows the whole seconds left, then
        // onFinish closes the dialog and submits.
        confirmTimer = new CountDownTimer(4_000, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                confirmDialog.setSubmitText("确认(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                confirmDialog.cancel();
                submitAnswers();
            }
        }.start();
    }

    public final void showExitDialog(String title) {
        // Built once; later calls reuse it with the new title.
        if (confirmExitDialog == null) {
            confirmExitDialog = new ConfirmDialog() {

                @Override
                public void onConfirm() {
                    // Confirming exit discards saved answers and, for normal exams, the saved
                    // time, so leaving keeps no record.
                    super.onConfirm();
                    //清除缓存
                    PrefsUtils.removePreference(StartExamActivity.this, testPaper.getPaperCollectionId() + testPaper.getId());
                    if (!mockExam) {
                        PrefsUtils.removePreference(StartExamActivity.this, testPaper.getPaperCollectionId() + testPaper.getId() + "time");
                    }
                    finishPage();
                }
            };
        }
        // submitFailed picks the message; the buttons stay the same.
        if (submitFailed) {
            confirmExitDialog.showDialog(this, title, "提交试卷失败,是否退出?", "稍后再说", "确认");
        } else {
            confirmExitDialog.showDialog(this, title, "退出不会保存考试记录,是否退出?", "稍后再说", "确认");
        }
    }
}
