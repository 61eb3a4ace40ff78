/*
 * Shows a review screen for one study entity taken from the fragment arguments: a progress bar
 * with a "done/total" label, then a list of its tasks under a header with three coloured swatches.
 * Tapping a point opens its details in review mode, but only if that point is done. Tapping a
 * task's begin-study control first asks the host activity whether study is allowed. If it is, one
 * point id is chosen and sent to the server in a start-study request; on success the returned
 * entity is opened and the host is told through finishWithBuy(false). onAttach must have stored
 * the host before any click arrives, and newInstance must have put the entity under the "entity"
 * key that initView reads.
 */
package com.lorvono.ydapp.study.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.ydapp.study.StudyDetailsActivity;
import com.lorvono.ydapp.study.StudyReviewActivity;
import com.lorvono.ydapp.study.adapters.StudyReviewTaskAdapter;

import com.lorvono.ydapp.http.ResultObserver;
import network.ApiClient;
import com.lorvono.module_base.entity.StudyEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the adapter's child-click listener, so taps on controls inside list items
 * arrive in onItemChildClick.
 */
public class StudyReviewFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.progress_text)
    public TextView progressText;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Filled only in initView from the arguments; it stays null when there are no arguments or no
     * entity in them.
     */
    public StudyEntity studyEntity;   //上一个界面

    /**
     * Created in initView only when an entity is present; without one it stays null and the list
     * has no adapter.
     */
    public StudyReviewTaskAdapter taskAdapter;

    /**
     * Set in onAttach by casting the context, so this fragment can only be hosted by
     * StudyReviewActivity; any other host throws ClassCastException at attach time.
     */
    public StudyReviewActivity activity;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study_review, container, false);
    }

    @Override
    public void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        Bundle bundle = getArguments();
        // With no arguments, or no entity in them, the list keeps its layout manager but gets no
        // adapter, so the screen stays empty.
        if (bundle == null) {
            return;
        }
        studyEntity = (StudyEntity) bundle.getSerializable("entity");
        if (studyEntity == null) {
            return;
        }
        List<StudyEntity> taskList = studyEntity.getTaskList();
        int userDoNum = studyEntity.getUserDoNum();
        // The bar's maximum is the task count and its progress is the user's done count; for
        // example, 10 tasks with 3 done puts the bar at 3 of 10 and the label reads "3/10".
        progressBar.setMax(taskList.size());
        progressBar.setProgress(userDoNum);
        progressText.setText(userDoNum + "/" + taskList.size());
        taskAdapter = new StudyReviewTaskAdapter(getContext(), taskList);
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setOnItemChildClickListener(this);
        // Completed points open the details screen with the point and isReview set to true;
        // unfinished points show a fixed toast and open nothing.
        taskAdapter.setPointClickListener(point -> {
            if (point.isIsDo()) {
                Bundle taskBundle = new Bundle();
                taskBundle.putSerializable("entity", point);
                taskBundle.putBoolean("isReview", true);  //回顾
                openActivity(StudyDetailsActivity.class, taskBundle);
            } else {
                showToast("\u5361\u7247\u672a\u5b8c\u6210");
            }
        });
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.include_study_review, null);
        taskAdapter.addHeaderView(headView);
        View successView = headView.findViewById(R.id.success_view);
        View collectView = headView.findViewById(R.id.collect_view);
        View weiView = headView.findViewById(R.id.wei_view);

        // mutate() gives this view its own drawable state, so the recolouring does not change
        // other views that share the same background resource; the cast assumes the background is
        // a GradientDrawable.
        GradientDrawable gdSuccessView = (GradientDrawable) successView.getBackground().mutate();
        // A stroke width of 0 removes the outline, so only the fill colour set next is visible.
        gdSuccessView.setStroke(0, 0);
        gdSuccessView.setColor(ContextCompat.getColor(getContext(), R.color.color_main));

        GradientDrawable gdCollectView = (GradientDrawable) collectView.getBackground().mutate();
        gdCollectView.setStroke(0, 0);
        gdCollectView.setColor(ContextCompat.getColor(getContext(), R.color.color_f46f29));

        GradientDrawable gdWeiView = (GradientDrawable) weiView.getBackground();
        gdWeiView.setStroke(0, 0);
        gdWeiView.setColor(ContextCompat.getColor(getContext(), R.color.color_cf));
    }

    /**
     * Nothing is loaded here; all content comes from the arguments in initView, and clicks go to
     * the server later.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (StudyReviewActivity) context;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.begin_study_layout) {
            if (!activity.isOk()) {
                activity.finishWithBuy(true);
                return;
            }
            StudyEntity entity = (StudyEntity) adapter.getItem(position);
            if (entity == null) {
                return;
            }
            List<StudyEntity> taskPointList = entity.getChildPointListMap();
            // A task with a null or empty point list starts nothing.
            if (taskPointList == null || taskPointList.size() <= 0) {
                return;
            }
            // For an unfinished task, the first point that is not done is started. The loop breaks
            // on that point even when its id is empty, so later points are never tried: for points
            // [done, undone with id "", undone with id "7"], nothing starts. If every point is
            // already done, nothing starts either.
            if (!entity.isIsDo()) {  //未完成任务
                for (StudyEntity point : taskPointList) {
                    if (point != null && !point.isIsDo()) {
                        String pointId = point.getId();
                        if (!TextUtils.isEmpty(pointId)) {
                            startStudy(pointId);
                        }
                        break;
                    }
                }
            } else {   //已完成任务 选择第一个知识点
                // For a finished task, the first point is always restarted, whatever its own
                // state.
                StudyEntity point = taskPointList.get(0);
                if (point != null) {
                    String pointId = point.getId();
                    if (!TextUtils.isEmpty(pointId)) {
                        startStudy(pointId);
                    }
                }
            }
        }
    }

    /**
     * Puts the common parameters, the inherited userId and cardId = pointId into the request. The
     * request runs on the io scheduler and its results are delivered on the main thread.
     */
    private void startStudy(String pointId) {
        Map<String, Object> params = new HashMap<>();
        ApiClient.addCommonParams(params);
        params.put("userId", userId);
        params.put("cardId", pointId);
        ApiClient.getService()
                .startStudyCard(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<StudyEntity>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(StudyEntity entity, String message) {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("entity", entity);
                            bundle.putBoolean("isStartStudy", true);
                            openActivity(StudyDetailsActivity.class, bundle);
                            activity.finishWithBuy(false);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                    }
                });
    }

    /**
     * Stores the entity under "entity", the key initView reads. The entity goes into the Bundle
     * through putSerializable.
     */
    public static StudyReviewFragment newInstance(StudyEntity entity) {
        StudyReviewFragment fragment = new StudyReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

}
