/*
 * Shows the course list for userId under a header that splits today's courses into time entries
 * and, for the chosen entry, its sections. initView builds the list and header, then asks the
 * presenter for data; onRefresh asks again, and each result comes back through showCourseData,
 * which fills the header adapters and the main list. Clicks on all three lists share one
 * onItemClick, which tells them apart by adapter: a course opens its details screen, a time entry
 * swaps the section list, and a section asks the presenter for its info.
 */
package com.lorvono.ydapp.course;

import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.course.adapters.MyCourseAdapter;
import com.lorvono.ydapp.course.adapters.TodayCourseAdapter;
import com.lorvono.ydapp.course.adapters.TodayCourseTimeAdapter;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.library_widget.LinearDividerDecoration;

import java.util.List;

import core.app.mvp.course.mycourse.MyCourseContract;
import core.app.mvp.course.mycourse.MyCoursePresenter;

/**
 * 我的课程
 *
 */
public class MyCourseActivity extends BaseActivity<MyCoursePresenter> implements MyCourseContract.MyCourseView, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView; // 列表
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout; // 刷新控件
    @BindView(R.id.number_text)
    public TextView numberText;

    /**
     * Main list adapter; the header with today's courses is attached to it, and onItemClick
     * compares against it to route course clicks.
     */
    public MyCourseAdapter myCourseAdapter;
    /**
     * Only assigned in getPresenter, so initView, onItemClick and onRefresh depend on getPresenter
     * having run first.
     */
    public MyCoursePresenter presenter;

    /**
     * The header views below are null until initHeaderView runs; the two adapters stay null until
     * showCourseData first receives a non-empty today list.
     */
    public RecyclerView timeRecyclerView;
    public RecyclerView todayRecyclerView;
    public LinearLayout todayCourseLayout;
    public LinearLayout noTodayCourseLayout;
    public TextView lookCalendar;
    public TodayCourseTimeAdapter todayCourseTimeAdapter;
    public TodayCourseAdapter todayCourseAdapter;

    @Override
    public MyCoursePresenter getPresenter() {
        // Each call makes and attaches a new presenter and overwrites the field.
        presenter = new MyCoursePresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        title.setText("我的课程");
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light); // 这些是刷新区域的动画颜色
        initRefreshLayout(refreshLayout);
        // The state view is laid over the refresh layout, and showCourseData switches it between
        // empty and content.
        this.stateView = StateView.inject(refreshLayout);
        initStateView(stateView, true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(24));
        myCourseAdapter = new MyCourseAdapter(this);
        recyclerView.setAdapter(myCourseAdapter);
        myCourseAdapter.setOnItemClickListener(this);
        // Must follow the adapter's creation because it adds the header to myCourseAdapter, and
        // must precede loadMyCourse because showCourseData writes into the header views found
        // there.
        initHeaderView();
        presenter.loadMyCourse(userId);
    }

    private void initHeaderView() {
        // No parent is passed, so the header is inflated on its own and only joins the list
        // through addHeaderView.
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_fragment_my_course, null);
        myCourseAdapter.addHeaderView(headerView);
        LinearLayout calendarLayout = headerView.findViewById(R.id.calendar_layout);
        todayCourseLayout = headerView.findViewById(R.id.today_course_layout);
        noTodayCourseLayout = headerView.findViewById(R.id.no_today_course_layout);
        timeRecyclerView = headerView.findViewById(R.id.timeRecyclerView);
        // Looked up inside headerView, so this finds the header's own list, not the activity's
        // main recyclerView that uses the same id.
        todayRecyclerView = headerView.findViewById(R.id.recyclerView);
        lookCalendar = headerView.findViewById(R.id.look_calendar);

        timeRecyclerView.setHasFixedSize(true);
        timeRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        timeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(40);
        timeRecyclerView.addItemDecoration(linearDividerDecoration);

        todayRecyclerView.setHasFixedSize(true);
        todayRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        todayRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        todayRecyclerView.addItemDecoration(new LinearDividerDecoration(20, Color.WHITE));

        calendarLayout.setOnClickListener(this);
        lookCalendar.setOnClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Routes by which adapter raised the click; the two today adapters can only match once
        // showCourseData has created them.
        if (baseQuickAdapter.equals(myCourseAdapter)) {
            CourseEntity courseEntity = myCourseAdapter.getItem(i);
            Bundle bundle = new Bundle();
            bundle.putString("courseId", courseEntity.getId());
            openActivity(MyCourseDetailsActivity.class, bundle);
        } else if (baseQuickAdapter.equals(todayCourseTimeAdapter)) {
            // 上面的时间
            if (todayCourseTimeAdapter.getSelectedPosition() != i) {
                // Only acts when a different entry is chosen; tapping the selected entry again
                // changes nothing.
                todayCourseTimeAdapter.setSelectedPosition(i);
                todayCourseTimeAdapter.notifyDataSetChanged();
                CourseEntity courseEntity = (CourseEntity) todayCourseTimeAdapter.getItem(i);
                // The chosen time entry's sections replace what the section list shows.
                List<CourseEntity> sectionModelList = courseEntity.getSectionModelList();
                todayCourseAdapter.setNewData(sectionModelList);
            }
        } else if (baseQuickAdapter.equals(todayCourseAdapter)) {
            // 今天课程列表
            CourseEntity courseEntity = todayCourseAdapter.getItem(i);
            presenter.loadSectionInfo(userId, courseEntity.getCourseId(), courseEntity.getId());
        }
    }

    @Override
    public void showCourseData(CourseEntity courseEntity) {
        // Today's courses feed the header; the full course list further down feeds the main list.
        List<CourseEntity> todayCourseList = courseEntity.getTodayCourse();
        if (todayCourseList != null && todayCourseList.size() > 0) {
            todayCourseLayout.setVisibility(View.VISIBLE);
            noTodayCourseLayout.setVisibility(View.GONE);
            if (todayCourseTimeAdapter == null) {
                todayCourseTimeAdapter = new TodayCourseTimeAdapter(this);
                timeRecyclerView.setAdapter(todayCourseTimeAdapter);
                todayCourseTimeAdapter.setNewData(todayCourseList);
                todayCourseTimeAdapter.setOnItemClickListener(this);
            } else {
                int selectedPosition = todayCourseTimeAdapter.getSelectedPosition();
                // Keeps the old selection unless the new list is shorter; for example, with entry
                // 3 selected and two entries returned, selection resets to 0 so the get below
                // stays in range.
                if (selectedPosition > 0 && selectedPosition >= todayCourseList.size()) {
                    selectedPosition = 0;
                }
                todayCourseTimeAdapter.setSelectedPosition(selectedPosition);
                todayCourseTimeAdapter.setNewData(todayCourseList);
            }

            // Read back here so both branches above, including a new adapter's initial selection,
            // pick the section list from the same entry.
            int selectedPosition = todayCourseTimeAdapter.getSelectedPosition();
            CourseEntity courseEntity1 = todayCourseList.get(selectedPosition);
            List<CourseEntity> sectionModelList = courseEntity1.getSectionModelList();
            if (todayCourseAdapter == null) {
                todayCourseAdapter = new TodayCourseAdapter(this);
                todayRecyclerView.setAdapter(todayCourseAdapter);
                todayCourseAdapter.setNewData(sectionModelList);
                todayCourseAdapter.setOnItemClickListener(this);
            } else {
                todayCourseAdapter.setNewData(sectionModelList);
            }
        } else {
            // With no courses today only the placeholder shows; the header adapters keep their old
            // data.
            todayCourseLayout.setVisibility(View.GONE);
            noTodayCourseLayout.setVisibility(View.VISIBLE);
        }

        List<CourseEntity> courseList = courseEntity.getCourseList();
        // A null or empty list shows the empty state; setNewData still runs below with that same
        // list.
        if (courseList == null || courseList.size() <= 0) {
            showEmpty();
        } else {
            showContent();
        }
        myCourseAdapter.setNewData(courseList);
    }

    @Override
    public void onCourseResult(CourseEntity courseEntity, String type) {

    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; ids not listed below fall through with no extra
        // action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                openActivity(MyOfflineCourseActivity.class);
                break;
            // Both header entries open the same calendar screen.
            case R.id.calendar_layout: // 课程日历
            case R.id.look_calendar: // 查看日历
                openActivity(CourseCalendarActivity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the same data as initView; the new result again arrives through showCourseData.
        super.onRefresh();
        presenter.loadMyCourse(userId);
    }

}
