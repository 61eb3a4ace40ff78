/*
 * Shows a course outline as an expandable list inside MyCourseDetailsActivity, and a tap on a
 * lesson asks the activity to load it. The content load is lazy: onLazyLoad runs it the first time
 * the fragment is prepared and visible. A refresh that arrives while the fragment is hidden is
 * remembered in pendingRefresh and run on a later onLazyLoad. Group clicks keep one tracked group
 * open by collapsing it before expanding another.
 */
package com.lorvono.ydapp.course.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;
import com.lorvono.ydapp.course.MyCourseDetailsActivity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.entitys.DownloadEntity;

import java.util.HashMap;
import java.util.Map;

import app.core.base.course.outline.CourseOutlineAdapter;
import util.LogUtils;

public class CourseOutlineFragment extends BaseLazyFragment
        implements ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, CourseOutlineAdapter.OnOutlineItemListener {

    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    public CourseOutlineAdapter adapter;
    public MyCourseDetailsActivity activity;
    /**
     * Group position the fragment treats as open; onGroupClick collapses it before expanding
     * another, and onGroupExpand keeps it current.
     */
    public int expandedGroup = 0;
    public int chapterIndex = 0;
    public Map<String, DownloadEntity> downloadEntities = new HashMap<>();
    /**
     * Set when a refresh arrives while the fragment is not visible; the next onLazyLoad after the
     * first load clears it and reloads.
     */
    public boolean pendingRefresh = false;

    private void loadOutline() {
        LogUtils.log("设置数据方法走了....1111");
        // Marked loaded before the null check, so even without a host activity the first-load
        // branch of onLazyLoad does not repeat.
        isDataLoaded = true;
        if (activity == null) {
            return;
        }

        activity.getCourseEntity();
    }

    @Override
    public void initListener() {
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public void initView() {
        isPrepared = true;

        initStateView(StateView.inject(relativeLayout), false);
        expandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    @Override
    public void onLazyLoad() {
        if (isPrepared && isVisible && !isDataLoaded) {
            loadOutline();
            return;
        }

        if (isDataLoaded && pendingRefresh) {
            pendingRefresh = false;
            loadOutline();
        }
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_outline, container, false);
    }

    /**
     * Stores the chapter index, resets the tracked group to the first one and reloads.
     */
    public void selectChapter(int index) {
        chapterIndex = index;
        expandedGroup = 0;
        loadOutline();
    }

    //当前课程考试是否开放
    @Override
    public void checkExamAvailable(CourseEntity courseEntity) {

        // Exams open only for studied courses (status 2). A studied course with no paper id shows
        // the empty-id toast, and any other status shows the "listen to the course first" toast.
        if (courseEntity.getStudyStatus() == 2) {
            if (TextUtils.isEmpty(courseEntity.getPaperId())) {
                showToast("试卷Id为空");
            }
        } else {
            showToast("先听完课程才能做练习哦");
        }
    }

    @Override
    public void onCourseSelected(CourseEntity course) {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be MyCourseDetailsActivity; any other host makes this cast throw.
        activity = (MyCourseDetailsActivity) context;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        CourseEntity courseEntity = (CourseEntity) adapter.getChild(groupPosition, childPosition);
        // Live lessons (type "3") whose liveStatus is "start" are ignored here; every other lesson
        // is handed to the activity with false. Returning true marks the click as handled.
        if (TextUtils.equals(courseEntity.getType(), "3")) {
            if (!TextUtils.equals(courseEntity.getLiveStatus(), "start")) {
                activity.loadCourse(courseEntity.getId(), false);
            }
        } else {
            activity.loadCourse(courseEntity.getId(), false);
        }
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Returning false, for a group with no children or for the already tracked group, lets the
        // list apply its default toggle. Example: with group 0 tracked, tapping group 2 collapses
        // 0, expands 2, records 2 and selects it.
        if (adapter.getChildrenCount(groupPosition) <= 0) {
            return false;
        } else {
            if (expandedGroup != groupPosition) {
                expandableListView.collapseGroup(expandedGroup);
                expandableListView.expandGroup(groupPosition);
                expandedGroup = groupPosition;
                parent.setSelectedGroup(groupPosition);
                return true;
            }
            return false;
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        expandedGroup = groupPosition;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // A refresh only matters after a first load; a visible fragment reloads at once and a
        // hidden one defers.
        if (isDataLoaded) {
            if (isVisible) {
                loadOutline();
            } else {
                pendingRefresh = true;
            }
        }
    }
}
