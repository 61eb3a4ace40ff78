/*
 * Shows one practice question and checks it once answered, using the QuestionEntity and the
 * per-question ExamEntity statistics from the host BeginQuestionsActivity. onAttach registers for
 * change and select callbacks, onCreateView binds the question at currentPosition, and the
 * callbacks reset or restore the answer state. A single choice is saved locally and checked at
 * once, while multi choice only builds the answer until the parse layout is tapped. Checking
 * uploads the answer, adds it to the statistics, updates the top bar and shows the analysis; a
 * failed upload is stored locally.
 */
package com.lorvono.ydapp.question_exam.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.module_base.entity.OptionEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.question_exam.BaseQuestionActivity;
import com.lorvono.ydapp.question_exam.BeginQuestionsActivity;

import util.StringUtils;
import common.app.core.data.local.LocalDataManager;
import common.app.core.question.adapters.QuestionOptionAdapter;
import common.app.core.question.answer.AnswerUtils;
import api2.ApiObserver;
import api2.LoggingApiClient;
import com.lorvono.library_network.scheduler.RxScheduler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * desc   : 开始答题
 */
public class BeginQuestionFragment extends BaseQuestionFragment implements BaseQuestionActivity.QuestionContentListener {
    public BeginQuestionsActivity activity;
    public QuestionOptionAdapter  optionAdapter;

    public static BeginQuestionFragment newInstance(int courseType, int position) {
        BeginQuestionFragment fragment = new BeginQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("examType", courseType);
        args.putInt("currentPosition", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupQuestion();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast ties the fragment to BeginQuestionsActivity, which then calls it back on
        // question changes and selections.
        activity = (BeginQuestionsActivity) context;
        activity.setQuestionContentListener(this);
    }

    @Override
    public void onDestroy() {
        activity.unQuestionContentListener(this);
        super.onDestroy();
    }

    private void setupQuestion() {
        // The statistics are fetched first, so examEntity is already set when bindQuestionDetails
        // runs.
        questionEntity = activity.getQuestions().get(currentPosition);
        examEntity = activity.getExamEntity(questionEntity.getId());
        bindQuestionDetails();
        if (questionType == 1 || questionType == 2) {
            optionAdapter = new QuestionOptionAdapter(getActivity(), questionEntity);
            // The adapter is given both the saved answer and the submitted flag, so a revisited
            // question renders in its submitted state.
            optionAdapter.setUserAnswer(userAnswer);
            optionAdapter.setSubmitted(submitted);
            listView.setAdapter(optionAdapter);
        }
    }

    @Override
    public void onQuestionChanged() {
        // Clears only this fragment's view state (the answer, the submitted flag and the parse
        // visibility), leaving the entity as it is.
        userAnswer = "";
        submitted = false;
        lookParserLayout.setVisibility(View.VISIBLE);
        parserLayout.setVisibility(View.GONE);
        if (optionAdapter != null) {
            optionAdapter.setUserAnswer(userAnswer);
            optionAdapter.setSubmitted(submitted);
            optionAdapter.notifyDataSetChanged();
        }
        if (questionType == 2) {
            refreshSelectedOptions();
        }
    }

    @Override
    public void onQuestionSelected() {
        examEntity = activity.getExamEntity(questionEntity.getId());
        questionEntity = activity.getQuestions().get(currentPosition);
        // Restores state from the entity, and a question already submitted shows its analysis
        // straight away.
        userAnswer = StringUtils.nullToEmpty(questionEntity.getUserAnswer());
        submitted = questionEntity.isSubmit();
        if (submitted) {
            showAnalysisDetails(examEntity);
        }
        if (optionAdapter != null) {
            optionAdapter.setUserAnswer(userAnswer);
            optionAdapter.setSubmitted(submitted);
            optionAdapter.notifyDataSetChanged();
        }
        if (questionType == 2) {
            refreshSelectedOptions();
        }
    }

    @Override
    public void onQuestionSubmitted() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.look_parser_layout:
                if (questionType == 1 || questionType == 2) {
                    // Reread from the entity because multi-choice taps store the answer there; an
                    // empty answer means nothing is picked, so a toast stops the check.
                    userAnswer = StringUtils.nullToEmpty(questionEntity.getUserAnswer());
                    if (TextUtils.isEmpty(userAnswer)) {
                        showToast("请先作答,再查看解析");
                        return;
                    }
                    // 存储作答的答案
                    LocalDataManager.getInstance().saveUserAnswer(userAnswer, questionEntity.getId());
                    // 提交答案并更新ui
                    checkAnswer();
                } else if (questionType == 3) {
                    // A subjective question is not graded: the fixed marker 提交了 is saved locally,
                    // the question is marked submitted and the analysis shown, with no upload or
                    // count changes.
                    LocalDataManager.getInstance().saveUserAnswer("提交了", questionEntity.getId());
                    questionEntity.setSubmit(true);
                    examEntity = activity.getExamEntity(questionEntity.getId());
                    showAnalysisDetails(examEntity);
                }
                break;
        }
    }

    /**
     * Requires a choice question, since it uses optionAdapter and examEntity. The upload is
     * asynchronous, so the UI updates below do not wait for it.
     */
    private void checkAnswer() {
        // 同步上传服务器
        submitAnswer();
        // 提交答案改变ui
        questionEntity.setSubmit(true);
        optionAdapter.setUserAnswer(userAnswer);
        optionAdapter.setSubmitted(true);
        optionAdapter.notifyDataSetChanged();
        // 答题数量
        examEntity.setDoNum(examEntity.getDoNum() + 1);
        examEntity.setPersonDoNum(examEntity.getPersonDoNum() + 1);
        // 本题的答案
        String answer = questionEntity.getAnswer();
        // 回答是否正确
        boolean isCorrect = AnswerUtils.isAnswerCorrect(userAnswer, answer);
        if (!isCorrect) {
            examEntity.setErrorNum(examEntity.getErrorNum() + 1);
            examEntity.setPersonErrorNum(examEntity.getPersonErrorNum() + 1);
        }
        activity.updateTopBarStyle(true, isCorrect);
        // 重新获取试题统计并显示解析
        examEntity = activity.getExamEntity(questionEntity.getId());
        showAnalysisDetails(examEntity);
    }


    @Override
    public void onResume() {
        super.onResume();
        // On each resume the top bar is recomputed from this fragment's submitted flag and from
        // comparing its answer with the correct one.
        activity.updateTopBarStyle(submitted, AnswerUtils.isAnswerCorrect(userAnswer, questionEntity.getAnswer()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The entity is reread, and a submitted question ignores further taps, so its options are
        // locked.
        questionEntity = activity.getQuestions().get(currentPosition);
        if (questionEntity.isSubmit()) {
            return;
        }
        OptionEntity option = (OptionEntity) optionAdapter.getItem(position);
        // 单选
        if (questionType == 1) {
            // A single choice has no confirm step: it is stored, saved locally and checked at
            // once.
            userAnswer = option.getOptionChar();
            questionEntity.setUserAnswer(userAnswer);
            optionAdapter.setUserAnswer(userAnswer);
            optionAdapter.notifyDataSetChanged();
            LocalDataManager.getInstance().saveUserAnswer(userAnswer, questionEntity.getId());
            // 提交答案,判断正确与否,改变ui
            checkAnswer();
        } else if (questionType == 2) {// 多选
            StringBuffer sb = new StringBuffer();
            ImageView image = (ImageView) view.findViewById(R.id.optionImage);
            String optionChar = option.getOptionChar();
            if (TextUtils.isEmpty(selectedOptions.get(position))) {
                selectedOptions.set(position, optionChar);
                setOptionIcon(image, true);
            } else {
                selectedOptions.set(position, "");
                setOptionIcon(image, false);
            }
            // Letters are concatenated without separators and then passed to
            // AnswerUtils.formatAnswer: slots A, "", C give "AC" before formatting.
            for (int i = 0; i < selectedOptions.size(); i++) {
                String optionStr = selectedOptions.get(i);
                if (TextUtils.isEmpty(optionStr)) {
                    sb.append("");
                } else {
                    sb.append(optionStr);
                }
            }
            userAnswer = AnswerUtils.formatAnswer(sb.toString());
            questionEntity.setUserAnswer(userAnswer);
        }
    }


    /**
     * 提交答案
     */
    private void submitAnswer() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("record[0].questionId", questionEntity.getId());
        // Commas are stripped before upload, so "A,C" is sent as "AC" in the single record[0]
        // entry.
        map.put("record[0].userAnswer", userAnswer.replace(",", ""));
        // For exam types 30 and 31 the form ids from the activity are sent too.
        if (examType == 30 || examType == 31) {
            map.put("formId", activity.getFormId());
            map.put("formInfoId", activity.getFormInfoId());
        }
        LoggingApiClient.getApiService()
                .modifyQuestionRecord(map)
                .compose(RxScheduler.Obs_io_main())
                .as(bindLifecycle())
                .subscribe(new ApiObserver<List<ExamEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        // After the base error handling, the answer is kept locally with the
                        // question id and userId.
                        super.onError(e);
                        // 上传失败时保存到本地
                        LocalDataManager.getInstance().saveFailedAnswer(userAnswer, questionEntity.getId(), userId);
                    }
                });
    }

}
