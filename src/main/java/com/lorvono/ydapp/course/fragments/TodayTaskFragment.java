/*
 * Shows the course's today-task list, taken from the hosting MyCourseDetailsActivity's course
 * entity, in a RecyclerView with an empty state. Loading is lazy: initView builds the adapter and
 * sets isViewCreated, and onLazyLoad fills the list the first time the fragment is visible. After
 * that, onRefresh reloads at once if the fragment is visible, or sets pendingRefresh so the next
 * onLazyLoad reloads. Tapping a row asks the activity to load that course.
 */
package com.lorvono.ydapp.course.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;
import com.lorvono.ydapp.course.MyCourseDetailsActivity;
import com.lorvono.ydapp.course.adapters.TodayTaskAdapter;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.library_widget.LinearDividerDecoration;

import java.util.List;

/**
 * 课程-今日任务
 */

public class TodayTaskFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public MyCourseDetailsActivity activity;
    public TodayTaskAdapter adapter;
    /**
     * Set by onRefresh while the fragment is hidden and cleared by the onLazyLoad that does the
     * deferred reload, so one hidden refresh causes exactly one reload.
     */
    public boolean pendingRefresh = false;
    private StateView stateView;


    @Override
    public void initListener() {
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initView() {
        isViewCreated = true;
        // The StateView wraps the list so loadTodayTasks can switch between the content and the
        // empty view.
        stateView = StateView.inject(recyclerView);
        bindStateView(stateView, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(false, 24));
        adapter = new TodayTaskAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLazyLoad() {
        // The first branch is the first load, once the view exists and is visible; the second runs
        // only after that, for a refresh that arrived while hidden.
        if (isViewCreated && isVisibleToUser && !isDataLoaded) {
            loadTodayTasks();
        } else if (isDataLoaded && pendingRefresh) {
            pendingRefresh = false;
            loadTodayTasks();
        }

    }

    /**
     * 今日任务
     */
    private void loadTodayTasks() {
        // The flag is set before reading the data, so a failed read still counts as loaded and
        // onRefresh will retry.
        isDataLoaded = true;
        List<CourseEntity> todayCourseList = activity.getCourseEntity().getTodayCourseList();
        if (todayCourseList != null && todayCourseList.size() > 0) {
            adapter.setNewData(todayCourseList);
            stateView.showContent();
        } else {
            // An empty or null list is still given to the adapter so rows from an earlier load are
            // cleared before the empty view shows.
            adapter.setNewData(todayCourseList);
            showEmpty();
        }
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_today_task, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be MyCourseDetailsActivity, or this cast throws.
        activity = (MyCourseDetailsActivity) context;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh before the first load is ignored, because the first lazy load will read
        // current data anyway.
        if (isDataLoaded) {
            if (isVisibleToUser) {
                loadTodayTasks();
            } else {
                pendingRefresh = true;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CourseEntity todayTaskEntity = (CourseEntity) adapter.getItem(position);
        // The row's course id is passed back so the activity switches to that course.
        activity.loadCourse(todayTaskEntity.getId(), true);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

    }
}
