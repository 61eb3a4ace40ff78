/*
 * Lists the teachers of the goods item held by the hosting GoodsDetailsActivity in a vertical
 * RecyclerView, with a state view for the empty case. initView sets up the adapter before any
 * load. The first load runs when prepared and visible; onRefresh reloads at once when visible or
 * defers through pendingRefresh for the next lazyLoadData call.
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

import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;
import com.lorvono.ydapp.course.GoodsDetailsActivity;
import com.lorvono.ydapp.course.adapters.CourseTeacherAdapter;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.TeacherEntity;

import java.util.List;

/**
 * 教师介绍
 */
public class TeacherInfoFragment extends BaseLazyFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public GoodsDetailsActivity activity;
    public boolean pendingRefresh = false;
    public CourseTeacherAdapter adapter;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        prepared = true;
        // The state view is injected into the list itself rather than a wrapping layout.
        StateView stateView = StateView.inject(recyclerView);
        initStateView(stateView, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CourseTeacherAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void lazyLoadData() {
        if (prepared && visibleToUser && !dataLoaded) {
            loadTeachers();
        } else if (dataLoaded && pendingRefresh) {
            pendingRefresh = false;
            loadTeachers();
        }
    }

    private void loadTeachers() {
        // Marked loaded before the null checks, so an early return still moves later calls to the
        // refresh branch.
        dataLoaded = true;
        if (activity == null) return;
        CourseEntity entity = activity.getGoodsEntity();
        // A missing entity leaves the list and state view as they were.
        if (entity == null) return;
        List<TeacherEntity> teacherEntityList = entity.getTeacherList();
        // A non-empty teacher list replaces the adapter data; otherwise the empty state shows.
        if (teacherEntityList != null && teacherEntityList.size() > 0) {
            showContent();
            adapter.setNewData(teacherEntityList);
        } else {
            showEmpty();
        }
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_info, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a GoodsDetailsActivity or this cast throws.
        activity = (GoodsDetailsActivity) context;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refresh is ignored before the first load; while hidden it is deferred.
        if (dataLoaded) {
            if (visibleToUser) {
                loadTeachers();
            } else {
                pendingRefresh = true;
            }
        }
    }

}
