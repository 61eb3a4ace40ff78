/*
 * Lists the day's course entries from the hosting MyCourseDetailsActivity and routes taps back to
 * it. A row tap makes that entry the activity's selected course. A child-view tap opens the
 * practice paper through requestData, but only for study status 2 and only when both paper ids are
 * present. Data comes from the activity rather than a request. A refresh reloads at once when
 * visible, and otherwise defers to onResume through needRefresh.
 */
package com.lorvono.ydapp.courses.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.base.BaseLazyFragment;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.MyCourseDetailsActivity;
import com.lorvono.ydapp.courses.adapter.TodayTaskAdapter;

import java.util.List;


import delegate.ActivityDelegate;

/**
 * 当天任务
 *
 */
public class TodayTaskFragment extends BaseLazyFragment implements ActivityDelegate {

    /**
     * Set in onAttach by casting the context, which throws ClassCastException if the fragment is
     * hosted by another activity.
     */
    public MyCourseDetailsActivity activity;

    public TodayTaskAdapter adapter;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_today_task, container, false);
    }

    @Override
    public void initView() {
        StateView stateView = StateView.inject(recyclerView);
        bindStateView(stateView, false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(true, false, 30, 0));
        // Starts with no data; loadTodayTasks fills it.
        adapter = new TodayTaskAdapter(getContext(), null);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        loadTodayTasks();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (MyCourseDetailsActivity) context;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh is ignored while isFirstLoad is set; after that it reloads at once when
        // visible, or is deferred until the next onResume.
        if (isFirstLoad) return;
        if (isFragmentVisible) {
            loadTodayTasks();
        } else {
            needRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            loadTodayTasks();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemClick(adapter, view, position);
        CourseEntity entity = (CourseEntity) adapter.getItem(position);
        activity.setSelectedCourse(entity);
    }

    /**
     * 课程学完后才能进入练习
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        CourseEntity entity = (CourseEntity) adapter.getItem(position);
        // Only status 2 continues to the paper ids. Any other status shows the listen-first toast,
        // and a missing collection or paper id shows the empty-id toast.
        if (entity.getStudyStatus() == 2) {
            String collectionId = entity.getPaperCollectionId();
            String paperId = entity.getPaperId();
            if (!TextUtils.isEmpty(paperId) && !TextUtils.isEmpty(collectionId)) {
                if (activity != null) {
                    activity.requestData(collectionId, paperId);
                }
            } else {
                showToast("试卷Id为空");
            }
        } else {
            showToast("先听完课程才能做练习哦");
        }
    }

    public final void loadTodayTasks() {
        // Returns without change when detached or when the activity has no course detail yet.
        if (activity == null) return;
        CourseEntity entity = activity.getCourseDetail();
        if (entity == null) return;
        List<CourseEntity> courseEntities = entity.getTodayCourseList();

        if (courseEntities != null && courseEntities.size() > 0) {
            adapter.setList(courseEntities);
            showContent();
        } else {
            // Unlike the teacher list, the adapter's list is replaced even when null or empty, so
            // stale rows are gone before the empty state shows.
            adapter.setList(courseEntities);
            showEmpty();
        }
    }
}
