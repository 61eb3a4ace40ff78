/*
 * Lists the teachers of the course held by the hosting CourseDetailsActivity, or shows an empty
 * state when it has none. Data is read from the activity rather than fetched. initView loads once;
 * a later refresh reloads at once when the fragment is visible, and otherwise sets needRefresh so
 * that onResume reloads.
 */
package com.lorvono.ydapp.courses.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.base.BaseLazyFragment;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.TeacherEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.CourseDetailsActivity;
import com.lorvono.ydapp.courses.adapter.CourseTeacherAdapter;

import java.util.List;

/**
 * 老师详情
 */
public class TeacherInfoFragment extends BaseLazyFragment {

    /**
     * Set in onAttach by casting the context, which throws ClassCastException if the fragment is
     * hosted by another activity.
     */
    public CourseDetailsActivity activity;

    public CourseTeacherAdapter adapter;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_info, container, false);
    }

    @Override
    public void initView() {
        StateView stateView = StateView.inject(recyclerView);
        bindStateView(stateView, false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Passes 45 to LinearDividerDecoration together with two boolean flags.
        recyclerView.addItemDecoration(new LinearDividerDecoration(true, false, 45, 0));
        adapter = new CourseTeacherAdapter(getContext());
        recyclerView.setAdapter(adapter);

        loadTeachers();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (CourseDetailsActivity) context;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh is ignored while isFirstLoad is set; after that it reloads at once when
        // visible, or is deferred until the next onResume.
        if (isFirstLoad) return;
        if (isFragmentVisible) {
            loadTeachers();
        } else {
            needRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            loadTeachers();
        }
    }

    public final void loadTeachers() {
        // Returns without change when the fragment is detached or the activity has no course yet.
        if (activity == null) return;
        CourseEntity courseEntity = activity.getCourse();
        if (courseEntity == null) return;
        List<TeacherEntity> teachers = courseEntity.getTeacherList();

        // A null or empty teacher list shows the empty state but leaves the adapter's previous
        // rows in place.
        if (teachers != null && teachers.size() > 0) {
            showContent();
            adapter.setList(teachers);
        } else {
            showEmpty();
        }
    }
}
