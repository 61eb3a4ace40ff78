/*
 * Shows the user's answers to one test of a study card as a grid answer card. initData reads the
 * card and the exam type and queries the card's questions of that test from the local data. It
 * joins their ids into one comma list and asks the presenter for the user's answers.
 * onExamMapLoaded fills in an entry for every unanswered question and builds the six-column
 * adapter. A tap passes the whole map, the list and the tapped position to
 * LookParserQuestionActivity. The questions are queried before the request is sent, so the list is
 * always set when the answers arrive.
 */
package com.lorvono.ydapp.study;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.StudyEntity;
import com.lorvono.module_base.entity.SubmitPaperEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.entitys.QuestionMap;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;
import com.lorvono.ydapp.question_exam.adapters.AnswerCardAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import common.app.core.data.local.LocalDataManager;
import lib.common.base.presenter.question.QuestionContract;
import lib.common.base.presenter.question.QuestionPresenter;

/**
 * The report of a study card's test, opened with the card as "entity" and the "examType" (25 热门试题, 26 随堂测试):
 * the card's questions of that test as an answer card, each cell coloured by the user's answer; a cell opens the
 * analysis at its question.
 */
public class StudyHotTestReportActivity extends BaseActivity<QuestionPresenter> implements QuestionContract.View,
        BaseQuickAdapter.OnItemClickListener {
    public LinearLayout leftLayout;
    public TextView title;
    public TextView name;
    public RecyclerView recyclerView;

    public StudyEntity entity;
    public int examType;
    public List<QuestionEntity> questions;
    public Map<Long, ExamEntity> examMap;
    public AnswerCardAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_card;
    }

    @Override
    public QuestionPresenter getPresenter() {
        presenter = new QuestionPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initView() {
        leftLayout = findViewById(R.id.left_layout);
        title = findViewById(R.id.title);
        name = findViewById(R.id.name);
        recyclerView = findViewById(R.id.recyclerView);
        leftLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        entity = (StudyEntity) getIntent().getSerializableExtra("entity");
        // A missing extra falls back to 25, so the screen then opens as the hot-questions report.
        examType = getIntent().getIntExtra("examType", 25);
        // Only 25 gives the hot title; every other type, 26 included, gets the test title.
        title.setText(examType == 25 ? R.string.study_hot : R.string.study_test);
        name.setText(entity.getName());
        // Six cells per row: 14 questions lay out as rows of 6, 6 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        // the questions the card's paper was answered from, and the user's answers to them
        questions = LocalDataManager.getInstance().queryQuestionsByPoint(examType, entity.getId(), 0);
        StringBuilder ids = new StringBuilder();
        for (QuestionEntity question : questions) {
            // The comma goes only before the second and later ids, so ids 3, 7 and 9 give "3,7,9"
            // and an empty list gives "".
            ids.append(ids.length() > 0 ? "," : "").append(question.getId());
        }
        presenter.loadQuestionAnswers(userId, ids.toString(), examType);
    }

    @Override
    public void onExamMapLoaded(Map<Long, ExamEntity> map) {
        examMap = map;
        for (QuestionEntity question : questions) {
            // A question with no answer gets an empty ExamEntity, so every question in the list
            // has an entry in examMap. That map, changed in place, is what the adapter and the
            // analysis screen receive.
            if (!examMap.containsKey(question.getId())) {
                examMap.put(question.getId(), new ExamEntity());
            }
        }
        adapter = new AnswerCardAdapter(this, questions);
        adapter.setDisplayMode(2, examType);
        adapter.setExamMap(examMap);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The map is wrapped in QuestionMap so it can go into the bundle as a Parcelable.
        QuestionMap questionMap = new QuestionMap();
        questionMap.setMap(examMap);
        Bundle bundle = new Bundle();
        bundle.putInt("examType", examType);
        bundle.putParcelable("examEntityMap", questionMap);
        // putParcelableArrayList needs an ArrayList, so the list is copied into one.
        bundle.putParcelableArrayList("questionList", new ArrayList<>(questions));
        // The adapter was built from the same list, so its position is also the index into
        // questions.
        bundle.putInt("currentPosition", position);
        openActivity(LookParserQuestionActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; after it the back area closes the screen.
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }

    /**
     * These callbacks are required by QuestionContract.View. This screen uses only
     * onExamMapLoaded, so the rest do nothing.
     */
    @Override
    public void onQuestionsLoaded(List<ExamEntity> list) {
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onOssLoaded(OSSEntity ossData) {
    }

    @Override
    public void onCommentAdded(CommentEntity commentEntity) {
    }

    @Override
    public void onRequestFinished() {
    }

    @Override
    public void onPaperSubmitted(SubmitPaperEntity submitPaperEntity) {
    }

    @Override
    public void onSubmitFinished() {
    }
}
