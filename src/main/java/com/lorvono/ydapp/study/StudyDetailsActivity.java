package com.lorvono.ydapp.study;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.module_base.entity.StudyEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;
import com.lorvono.ydapp.study.adapters.StudyDetailsTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

import app.study2.StudyContract;
import app.study2.StudyPresenter;

/**
 * A study point of the plan, opened with the point as "entity" (and "isReview" from the review): loads
 * the point and lists its four steps, each opening its screen once the adapter shows it open; the
 * favourite keeps the point. Going back answers RESULT_OK so the plan screen reloads its progress.
 */
public class StudyDetailsActivity extends BaseActivity<StudyPresenter> implements StudyContract.View2, BaseQuickAdapter.OnItemClickListener {
    public LinearLayout leftLayout;
    public TextView title;
    public TextView content;
    public TextView collect;
    public RecyclerView recyclerView;

    public StudyEntity entity;
    public boolean isReview;
    public StudyDetailsTypeAdapter typeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_page;
    }

    @Override
    public StudyPresenter getPresenter() {
        presenter = new StudyPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initView() {
        leftLayout = findViewById(R.id.left_layout);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        collect = findViewById(R.id.collect);
        recyclerView = findViewById(R.id.recyclerView);
        // The back listener is set outside show(), so subclasses that replace show() keep a
        // working back button.
        leftLayout.setOnClickListener(this);
        show();
    }

    public void show() {
        // The "entity" extra is required; its name and id are read right away.
        entity = (StudyEntity) getIntent().getSerializableExtra("entity");
        isReview = getIntent().getBooleanExtra("isReview", false);
        title.setText(entity.getName());
        content.setVisibility(View.GONE);
        collect.setVisibility(View.VISIBLE);
        collect.setOnClickListener(this);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Registered here and only here. A subclass that overrides show() never registers, which
        // is why onDestroy checks first.
        EventBus.getDefault().register(this);
        presenter.loadStudy(userId, entity.getId());
        // The result is set up front, so leaving at any point makes the plan screen reload.
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void showStudy(StudyEntity result) {
        // the step screens read the review flag from the point
        result.setIsReview(isReview);
        entity = result;
        title.setText(result.getName());
        // The adapter is built on the first load only. Later loads, such as those triggered by the
        // refresh event, just hand over the new point and redraw.
        if (typeAdapter == null) {
            // The order of these four titles fixes the step positions 0 to 3. The done flags and
            // the dispatch in onItemClick rely on that order.
            typeAdapter = new StudyDetailsTypeAdapter(this, Arrays.asList(getString(R.string.study_hot), "讲义",
                    getString(R.string.study_test), getString(R.string.study_summarize)));
            typeAdapter.setStudyEntity(result);
            typeAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(typeAdapter);
        } else {
            typeAdapter.setStudyEntity(result);
            typeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // a step is open, as the adapter shows it, once the step before it or the step itself is done
        boolean[] done = {true, entity.isIsDone1(), entity.isIsDone2(), entity.isIsDone3(), entity.isIsDone4()};
        if (!done[position] && !done[position + 1]) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        if (position == 0 || position == 2) {
            // 热门试题 and 随堂测试: the paper, or its report once done
            bundle.putInt("examType", position == 0 ? 25 : 26);
            // A finished test opens its report, and an unfinished one opens the paper.
            openActivity(done[position + 1] ? StudyHotTestReportActivity.class : BeginPaperActivity.class, bundle);
        } else {
            openActivity(position == 1 ? StudyTextBookReadActivity.class : StudySummaryActivity.class, bundle);
        }
    }

    @Override
    public void onPointSuccess(String pointId) {
        collect.setText(R.string.study_point_collected);
    }

    /**
     * The handout and the summary mark their step done and ask for the point again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.StudyCardEntity event) {
        if (event.isCardRefresh()) {
            // Reloads by the id of the last loaded point.
            presenter.loadStudy(userId, entity.getId());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finish();
        } else if (v.getId() == R.id.collect) {
            // the favourite's action ("add") goes in the path, the point as otherId
            presenter.addPoint(userId, entity.getId(), "add");
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because a subclass that overrides show() never registers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
