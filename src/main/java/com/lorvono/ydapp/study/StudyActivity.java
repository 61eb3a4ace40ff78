/*
 * Shows a user's study plan: task counts, an exam countdown, a progress bar and a grid of study
 * points, with entries to review, buy the course and open a consult chat. initData styles the buy
 * button, sets up pull-to-refresh and a state view, then asks the presenter to load data for
 * userId. The loaded entity arrives through showStudy, the StudyView callback, which caches it in
 * studyInfo and fills the views. Grid and review clicks read that cached entity, and pages opened
 * for result come back through onActivityResult, which mostly reloads the same data.
 */
package com.lorvono.ydapp.study;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.login.LoginActivity;

import app.core.main.study.adapter.StudyPointAdapter;
import com.lorvono.module_base.entity.StudyEntity;
import app.study.StudyContract;
import app.study.StudyPresenterImpl;
import util.StringUtils;

import java.util.List;

/**
 * 学习
 */
public class StudyActivity extends BaseActivity<StudyPresenterImpl> implements StudyContract.StudyView, AdapterView.OnItemClickListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.exam_countdown)
    public TextView examCountdown;
    @BindView(R.id.task_num)
    public TextView taskNum;
    @BindView(R.id.knowledge_num)
    public TextView knowledgeNum;
    @BindView(R.id.surplus_knowledge_num)
    public TextView surplusKnowledgeNum;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.progress_text)
    public TextView progressText;
    @BindView(R.id.taskName)
    public TextView taskName;
    @BindView(R.id.subjectName)
    public TextView subjectName;
    @BindView(R.id.study_review_layout)
    public LinearLayout studyReviewLayout;
    @BindView(R.id.gridView)
    public GridView gridView;
    @BindView(R.id.buyButton)
    public Button buyButton;
    @BindView(R.id.consultImage)
    public ImageView consultImage;

    /**
     * Created and attached to this view in getPresenter; every load and reload in this class goes
     * through this instance.
     */
    public StudyPresenterImpl presenter;
    /**
     * Built from the first non-empty point list and reused afterwards. Item clicks read points
     * from it by position.
     */
    public StudyPointAdapter pointAdapter;
    /**
     * The last entity passed to showStudy; it is null until showStudy first runs.
     */
    public StudyEntity studyInfo;

    public StateView stateView;
    /**
     * Request codes that tell onActivityResult which page returned: a study point, the buy page or
     * the review page.
     */
    public final int requestDetail = 1, requestBuy = 2, requestReview = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_study;
    }

    @Override
    public StudyPresenterImpl getPresenter() {
        // Assigns the field as well as returning it, so initData and the handlers call loadStudy
        // on this same presenter.
        presenter = new StudyPresenterImpl();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        studyReviewLayout.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        buyButton.setOnClickListener(this);
        consultImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("学习");
        // The cast requires the button's background to be a GradientDrawable. It is restyled as a
        // white fill with a 2-pixel stroke in the main colour.
        GradientDrawable gd = (GradientDrawable) buyButton.getBackground();
        gd.setStroke(2, ContextCompat.getColor(this, R.color.color_main));
        gd.setColor(Color.WHITE);

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);

        // The state view is injected over the refresh layout, and loading starts only after it is
        // set up.
        stateView = StateView.inject(refreshLayout);
        initStateView(stateView, true);
        presenter.loadStudy(userId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out, leave the screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestDetail == requestCode) {
                presenter.loadStudy(userId);
            } else if (requestBuy == requestCode) {
                presenter.loadStudy(userId);
            } else if (requestReview == requestCode) {
                // The review page can report through the isBuy extra that the user wants to buy.
                // In that case the buy page opens with requestBuy, so finishing it reloads the
                // data. With no extra, or with isBuy false, the data reloads at once.
                if (data != null) {
                    boolean isOk = data.getBooleanExtra("isBuy", false);
                    if (isOk) {
                        openActivityForResult(StudyBuyDetailsActivity.class, requestBuy);
                    } else {
                        presenter.loadStudy(userId);
                    }
                } else {
                    presenter.loadStudy(userId);
                }
            }
        }
    }

    @Override
    public void showStudy(StudyEntity entity) {
        this.studyInfo = entity;
        taskName.setText("—— " + entity.getTaskName() + "学习任务 ——");
        examCountdown.setText(StringUtils.formatText(entity.getCountDownStr()));
        int userOneNum = entity.getUserOneNum();
        int oneNum = entity.getOneNum();
        taskNum.setText(userOneNum + "");
        knowledgeNum.setText(entity.getUserTwoNum() + "");
        surplusKnowledgeNum.setText(entity.getSurplusTwoNum() + "");

        // The bar runs from 0 to the total task count oneNum. For example, userOneNum 3 and oneNum
        // 10 fill it to 3 of 10 and show "3/10".
        progressBar.setMax(oneNum);
        progressBar.setProgress(userOneNum);

        progressText.setText(userOneNum + "/" + oneNum);
        subjectName.setText(entity.getPlanName());

        List<StudyEntity> pointList = entity.getPointList();
        // A null or empty list leaves the grid as it was, so an earlier list keeps showing.
        if (pointList != null && pointList.size() > 0) {
            if (pointAdapter == null) {
                pointAdapter = new StudyPointAdapter(this, pointList);
                gridView.setAdapter(pointAdapter);
            } else {
                pointAdapter.setList(pointList);
                pointAdapter.notifyDataSetChanged();
            }
        }

        // The buy button shows only while isIsOk is false for the plan.
        if (entity.isIsOk()) {
            buyButton.setVisibility(View.GONE);
        } else {
            buyButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buyButton://购课
                openActivityForResult(StudyBuyDetailsActivity.class, requestBuy);
                break;
            case R.id.left_layout://返回
                finish();
                break;
            case R.id.study_review_layout://复习
                // Review requires a logged-in user and a loaded entity. It passes the plan's
                // purchase flag and subject id to the review page.
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    return;
                }
                if (studyInfo == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOk", studyInfo.isIsOk());
                bundle.putString("studyId", studyInfo.getSubjectId());
                openActivityForResult(StudyReviewActivity.class, bundle, requestReview);
                break;
            case R.id.consultImage:
                // Opens a chat screen built by the consult SDK's intent builder.
                startActivity(new MQIntentBuilder(this).build());
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull refresh reloads for the same userId, and showStudy then rewrites the views.
        presenter.loadStudy(userId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening a point needs a login and a purchased plan; otherwise the login or buy page
        // opens. A finished point always opens, while an unfinished one opens only if it is at
        // position 0 or the point before it is finished. For example, with position 2 finished,
        // tapping unfinished position 3 opens it, but tapping unfinished position 4 does nothing
        // because position 3 is not finished.
        if (parent.getId() == R.id.gridView) {//学习考点
            if (TextUtils.isEmpty(userId)) {
                openActivity(LoginActivity.class);
                return;
            }
            if (!studyInfo.isIsOk()) {
                openActivityForResult(StudyBuyDetailsActivity.class, requestBuy);
                return;
            }
            StudyEntity info = (StudyEntity) pointAdapter.getItem(position);
            if (info.isIsDo()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", info);
                openActivityForResult(StudyDetailsActivity.class, bundle, requestDetail);
            } else {//未学习
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", info);
                    openActivityForResult(StudyDetailsActivity.class, bundle, requestDetail);
                    return;
                }
                StudyEntity pointEntity = (StudyEntity) pointAdapter.getItem(position - 1);
                if (pointEntity.isIsDo()) {//前面已完成
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", info);
                    openActivityForResult(StudyDetailsActivity.class, bundle, requestDetail);
                }
            }
        }
    }
}
