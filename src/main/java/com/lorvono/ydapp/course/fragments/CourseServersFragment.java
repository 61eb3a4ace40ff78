/*
 * Shows the teaching-service entry of the course held by MyCourseDetailsActivity. Tapping the name
 * asks the activity to open its email dialog with the stored teachPng value. Loading follows the
 * same lazy pattern as the outline tab: the first load runs when the fragment is prepared and
 * visible, and a refresh received while hidden is deferred through pendingRefresh.
 */
package com.lorvono.ydapp.course.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;
import com.lorvono.ydapp.course.MyCourseDetailsActivity;
import com.lorvono.ydapp.entitys.CourseTeachEntity;

import util.LogUtils;

public class CourseServersFragment extends BaseLazyFragment {
    @BindView(R.id.teach_name)
    public TextView teachName;
    @BindView(R.id.linearLayout)
    public LinearLayout linearLayout;
    public MyCourseDetailsActivity activity;
    /**
     * Filled by loadTeachInfo and passed to the activity when the name is tapped.
     */
    public String teachPng;
    public boolean pendingRefresh = false;

    private void loadTeachInfo() {

        LogUtils.log("设置数据方法走了....2222");
        isDataLoaded = true;
        // activity.getCourseEntity() must return a course here. The empty view appears when the
        // course has no teach entry or the entry has an empty teachPng; otherwise the name is made
        // visible.
        CourseTeachEntity courseTeach = activity.getCourseEntity().getCourseTeach();
        if (courseTeach != null) {
            teachPng = courseTeach.getTeachPng();


            if (TextUtils.isEmpty(teachPng)) {
                showEmptyView();
            } else {
                teachName.setVisibility(View.VISIBLE);
                teachName.setText(courseTeach.getName());

            }
        } else {
            showEmptyView();
        }


    }

    @Override
    public void initListener() {

        teachName.setOnClickListener(this);

    }

    @Override
    public void initView() {
        isPrepared = true;

        initStateView(StateView.inject(linearLayout), false);


    }

    @Override
    public void onLazyLoad() {
        if (isPrepared && isVisible && !isDataLoaded) {
            loadTeachInfo();
            return;
        }

        if (isDataLoaded && pendingRefresh) {
            pendingRefresh = false;
            loadTeachInfo();
        }
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_servers, container, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.teach_name:
                activity.showEmailDialog(teachPng);
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Same rule as the outline tab: reload now when visible, otherwise leave the reload for
        // the next onLazyLoad.
        if (isDataLoaded) {
            if (isVisible) {
                loadTeachInfo();
            } else {
                pendingRefresh = true;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires MyCourseDetailsActivity as the host; loadTeachInfo and the click
        // handler both depend on this field.
        activity = (MyCourseDetailsActivity) context;
    }
}
