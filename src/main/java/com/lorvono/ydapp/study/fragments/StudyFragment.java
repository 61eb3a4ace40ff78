/*
 * Shows the user's current study plan: progress counters, a grid of knowledge points, a review
 * entry, a buy button and a customer-service icon. initView styles the buy button and refresh
 * layout and asks the presenter to load data for userId; the presenter answers through showStudy,
 * which stores currentStudy and fills the views. Taps on the grid, the review entry and the buy
 * button open detail, review or purchase screens for a result, and onActivityResult reloads the
 * plan when they return RESULT_OK. onResume reloads whenever the stored user id differs from the
 * one last used, so logging in or out refreshes the screen.
 */
package com.lorvono.ydapp.study.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.study.StudyBuyDetailsActivity;
import com.lorvono.ydapp.study.StudyDetailsActivity;
import com.lorvono.ydapp.study.StudyReviewActivity;

import app.util.PrefsUtils;
import util.StringUtils;
import app.core.main.study.adapter.StudyPointAdapter;
import com.lorvono.module_base.entity.StudyEntity;
import app.study.StudyContract.StudyView;
import app.study.StudyPresenterImpl;

import java.util.List;

public class StudyFragment extends BaseFragment<StudyPresenterImpl> implements StudyView {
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
    //请求课程体系详情页码
    public final int requestDetails = 1;
    //请求"购买可见"即购买页码
    public final int requestBuy = 2;
    //请求学习复习页面
    public final int requestReview = 3;

    /**
     * Created and attached in getPresenter; every reload goes through loadStudy on this instance.
     */
    public StudyPresenterImpl presenter;

    /**
     * The latest plan passed to showStudy; null until the first load returns, which is why the
     * review click checks it.
     */
    public StudyEntity currentStudy;
    public StateView stateView;
    /**
     * Created the first time a non-empty point list arrives and reused afterwards; grid taps read
     * their entity from it by position.
     */
    public StudyPointAdapter gridAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study, container, false);
    }

    @Override
    public void initView() {
        // The cast requires the button's background to be a GradientDrawable; recolouring it gives
        // a 2 px main-colour border on a white fill.
        GradientDrawable buyShape = (GradientDrawable) buyButton.getBackground();
        int borderWidth = 2;
        buyShape.setStroke(borderWidth, ContextCompat.getColor(getContext(), R.color.color_main));
        buyShape.setColor(ContextCompat.getColor(getContext(), R.color.white));
        // Scheme colors for animation
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        // StateView is injected over the refresh layout so loading, empty and error states can be
        // shown in its place.
        stateView = StateView.inject(refreshLayout);
        initStateView(stateView, true);
        // userId is the value the base fragment holds at this point; onResume later compares it
        // with the stored preference and reloads if it changed.
        presenter.loadStudy(userId);
    }

    @Override
    public StudyPresenterImpl getPresenter() {
        // Each call builds and attaches a new presenter, so the field always refers to the one
        // most recently returned.
        presenter = new StudyPresenterImpl();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initData() {
        // The fragment itself listens for refresh, clicks and grid item taps; onClick and
        // onItemClick tell the sources apart by view id.
        refreshLayout.setOnRefreshListener(this);
        studyReviewLayout.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        buyButton.setOnClickListener(this);
        consultImage.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestDetails == requestCode || requestBuy == requestCode) {
                presenter.loadStudy(userId);
            } else if (requestReview == requestCode) {
                // The review screen can ask to go straight to purchase through the isBuy extra;
                // with no data, or with isBuy false, the plan is simply reloaded.
                if (null != data) {
                    boolean isBuy = data.getBooleanExtra("isBuy", false);
                    if (isBuy) {//跳转到购买页面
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.study_review_layout:
                // Without a logged-in user, tapping the review entry opens the login screen
                // instead.
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                } else {
                    // Before the first load returns there is no plan to review, so the tap is
                    // ignored.
                    if (null == currentStudy) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The review screen receives the purchase flag under isOk and the subject id
                    // under studyId.
                    bundle.putBoolean("isOk", currentStudy.isIsOk());
                    bundle.putString("studyId", currentStudy.getSubjectId());
                    openActivityForResult(StudyReviewActivity.class, bundle, requestReview);
                }
                break;
            case R.id.buyButton:
                openActivityForResult(StudyBuyDetailsActivity.class, requestBuy);
                break;
            case R.id.consultImage:
                openCustomerService();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (parent.getId() == R.id.gridView) {
            if (TextUtils.isEmpty(userId)) {
                openActivity(LoginActivity.class);
            } else {
                // A point of an unpurchased plan opens the purchase screen instead of its details.
                if (!currentStudy.isIsOk()) {
                    openActivityForResult(StudyBuyDetailsActivity.class, requestBuy);
                } else {
                    StudyEntity entity = (StudyEntity) gridAdapter.getItem(position);
                    //点击已经完成的知识点
                    if (entity.isIsDo()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("entity", entity);
                        openActivityForResult(StudyDetailsActivity.class, bundle, requestDetails);
                    } else {
                        //点击小于当前的知识点
                        if (position == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("entity", entity);
                            openActivityForResult(StudyDetailsActivity.class, bundle, requestDetails);
                        } else {
                            StudyEntity checkCurrentEntity = (StudyEntity) gridAdapter.getItem(position - 1);
                            if (checkCurrentEntity.isIsDo()) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("entity", entity);
                                openActivityForResult(StudyDetailsActivity.class, bundle, requestDetails);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reloads with the current userId.
        presenter.loadStudy(userId);
    }

    @Override
    public void showStudy(StudyEntity studyEntity) {
        this.currentStudy = studyEntity;
        taskName.setText("—— " + studyEntity.getTaskName() + "学习任务 ——");
        examCountdown.setText(StringUtils.formatText(studyEntity.getCountDownStr()));
        // The bar and its label pair the user's count with the total, e.g. UserOneNum 3 and OneNum
        // 10 give a bar at 3 of 10 and the text 3/10.
        int currentPoint = studyEntity.getUserOneNum();
        int totalPoint = studyEntity.getOneNum();
        // Appending an empty string turns the int into text, so setText takes it as characters
        // rather than as a resource id.
        taskNum.setText(currentPoint + "");
        knowledgeNum.setText(studyEntity.getUserTwoNum() + "");
        surplusKnowledgeNum.setText(studyEntity.getSurplusTwoNum() + "");
        progressBar.setMax(totalPoint);
        progressBar.setProgress(currentPoint);
        progressText.setText(currentPoint + "/" + totalPoint);
        subjectName.setText(studyEntity.getPlanName());
        List<StudyEntity> studyEntities = studyEntity.getPointList();
        // A null or empty point list leaves the grid showing whatever it held before.
        if (null != studyEntities && studyEntities.size() > 0) {
            if (null == gridAdapter) {
                gridAdapter = new StudyPointAdapter(getContext(), studyEntities);
                gridView.setAdapter(gridAdapter);
            } else {
                // On later loads the existing adapter gets the new list and the grid is told to
                // redraw, instead of a new adapter being set.
                gridAdapter.setList(studyEntities);
                gridAdapter.notifyDataSetChanged();
            }
        }
        if (studyEntity.isIsOk()) {//已购买课程
            buyButton.setVisibility(View.GONE);
        } else {
            buyButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored id defaults to an empty string, so after logout the comparison fails and the
        // plan is reloaded for an empty user.
        String user = (String) PrefsUtils.getPreference(getContext(), "userId", "");
        if (!user.equals(userId)) {
            userId = user;
            presenter.loadStudy(user);
        }
    }

    /**
     * A single-method hook that passes a string value back to its caller.
     */
    public interface Callback {
        void call(String value);
    }
}
