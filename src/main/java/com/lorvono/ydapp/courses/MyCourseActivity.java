/*
 * Shows the user's course list with a header that holds a seven-column week calendar and the
 * sections of the selected day, and starts a playback check for a chosen section. initView creates
 * the list adapter and asks the presenter for courses. showProfessionCourses fills the list, adds
 * the header once, rebuilds dateList as seven label cells followed by the keys of weekCourse, and
 * preselects today's cell. Clicks are routed by the adapter that raised them: calendar cells swap
 * in that day's sections, course rows open details, and day sections go to
 * presenter.verifySection, whose answer returns through showVerifiedSection. Pull to refresh
 * repeats the load.
 */
package com.lorvono.ydapp.courses;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.baijiayun.download.DownloadManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.adapter.CourseCalendarAdapter;
import com.lorvono.ydapp.courses.adapter.MyCourseAdapter;
import com.lorvono.ydapp.courses.adapter.MyCourseTodayAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

import app.course2.PlaySectionContract;
import app.course2.PlaySectionPresenterImpl;

public class MyCourseActivity extends BaseMvpActivity<PlaySectionPresenterImpl> implements PlaySectionContract.PlaySectionView {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    /**
     * The header views and adapters below stay null until addHeaderView and the first non-empty
     * result create them.
     */
    public RecyclerView calendarRecyclerView;
    public CourseCalendarAdapter calendarAdapter;

    public RecyclerView todayRecyclerView;
    public MyCourseTodayAdapter todayAdapter;
    /**
     * Label cells for the calendar's first row, ordered Monday to Sunday, which matches the 1..7
     * numbering of today in showProfessionCourses.
     */
    public String[] weekDayNames = {"一", "二", "三", "四", "五", "六", "日"};
    /**
     * After each load, the first seven entries are the labels and the rest are weekCourse keys in
     * the map's iteration order; this same list object is handed to calendarAdapter.
     */
    public List<String> dateList = new LinkedList<>();
    public Calendar calendar;
    public TextView todayCourseNumber;
    public MyCourseAdapter adapter;
    /**
     * Set by a click in the day list and read back in showVerifiedSection, so the verify answer is
     * paired with the most recently clicked section.
     */
    public CourseEntity selectedCourse;
    public DownloadManager downloadManager;
    /**
     * Maps each date key shown in the calendar to the entity whose getSectionList gives that day's
     * sections.
     */
    public Map<String, CourseEntity> weekCourse;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    public void initPresenter() {
        presenter = new PlaySectionPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initView() {

        title.setText("我的课程");

        downloadManager = DownloadManager.getInstance(this);

        calendar = Calendar.getInstance();

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        initSwipeRefresh(refreshLayout);
        setStateView(StateView.inject(refreshLayout), true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(50, 0));
        adapter = new MyCourseAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // First load; the presenter created in initPresenter answers through
        // showProfessionCourses.
        presenter.loadProfessionCourses(userId, subjectId);

    }

    // 添加头部
    public final void addHeaderView() {
        // Runs only when the adapter has no header yet, and must run before the calendar and day
        // views are used, because those views exist only inside this header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_fragment_my_course, null);
        adapter.addHeaderView(headerView);

        LinearLayout calendarLayout = headerView.findViewById(R.id.calendar_layout);
        calendarLayout.setOnClickListener(this);
        calendarRecyclerView = headerView.findViewById(R.id.calendarRecyclerView);
        // Seven columns, so the seven labels fill the first row and each later row holds up to
        // seven dates.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        calendarRecyclerView.setLayoutManager(gridLayoutManager);

        todayCourseNumber = headerView.findViewById(R.id.today_course_number);
        todayRecyclerView = headerView.findViewById(R.id.recyclerView);
        todayRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        todayRecyclerView.addItemDecoration(new LinearDividerDecoration(false, true, 1, ContextCompat.getColor(this, R.color.color_bf)));
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            // Clicks on calendar_layout arrive here because addHeaderView registers this activity
            // on that view.
            case R.id.calendar_layout:
                startPageSimple(CourseCalendarActivity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadProfessionCourses(userId, subjectId);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemClick(adapter, view, position);
        // Each adapter field is compared with equals, so a calendarAdapter or todayAdapter that is
        // still null simply never matches.
        if (adapter.equals(calendarAdapter)) {
            // The first seven cells are the weekday labels and have no courses.
            if (position < 7) {
                return;
            }
            if (weekCourse == null) {
                return;
            }

            if (dateList == null || dateList.get(position) == null) {
                return;
            }

            List courseSectionEntities;
            courseSectionEntities = weekCourse.get(dateList.get(position)).getSectionList();
            // Marks the clicked cell and redraws the whole grid.
            calendarAdapter.setSelectedPosition(position);
            calendarAdapter.notifyDataSetChanged();

            if (todayAdapter == null)
                return;
            todayAdapter.setNewData(courseSectionEntities);
            if (courseSectionEntities != null && courseSectionEntities.size() > 0) {
                todayRecyclerView.setVisibility(View.VISIBLE);
                String todayCourseString = "当天共" + courseSectionEntities.size() + "节课";
                SpannableString spannableString = new SpannableString(todayCourseString);
                // The prefix before the count is three characters long, so the span starts at
                // index 3 and covers the count's digits: for 12 sections it colors indices 3 to 4,
                // the text "12".
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), 3, 3 + (courseSectionEntities.size() + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                todayCourseNumber.setText(spannableString);
            } else {
                todayCourseNumber.setText("当天暂无课程");
                todayRecyclerView.setVisibility(View.GONE);
            }

        } else if (adapter.equals(this.adapter)) {

            // Opens the details page for the tapped course, passing only its id.
            CourseEntity courseEntity = this.adapter.getItem(position);

            Bundle bundle = new Bundle();
            bundle.putString("courseId", courseEntity.getId());
            startPage(MyCourseDetailsActivity.class, bundle);

        } else if (adapter.equals(todayAdapter)) {
            selectedCourse = todayAdapter.getItem(position);
            // The presenter's answer comes back in showVerifiedSection.
            presenter.verifySection(userId, selectedCourse.getCourseId(), selectedCourse.getId());
        }
    }

    @Override
    public void showProfessionCourses(CourseEntity courses) {

        List<CourseEntity> courseEntities = courses.getCourseList();
        // The adapter receives the result before the emptiness check below, so the list is updated
        // on every load.
        adapter.setList(courseEntities);

        if (courseEntities != null && courseEntities.size() > 0) {

            // Refreshes call this again, so the header is added only on the first non-empty
            // result.
            if (adapter.getHeaderLayoutCount() == 0) {
                addHeaderView();
            }

            // Cleared and refilled in place because calendarAdapter holds this same list object.
            dateList.clear();
            dateList.addAll(Arrays.asList(weekDayNames).subList(0, 7));
            weekCourse = courses.getWeekCourse();
            // Calendar numbers Sunday 1 through Saturday 7. Subtracting one and mapping Sunday's 0
            // to 7 gives Monday 1 through Sunday 7; for example, Friday is 6 - 1 = 5.
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            int today = 0;
            if (day == 0) {
                today = 7;
            } else {
                today = day;
            }
            if (weekCourse != null && weekCourse.size() > 0) {
                dateList.addAll(weekCourse.keySet());
            }

            if (calendarAdapter == null) {
                calendarAdapter = new CourseCalendarAdapter(this, dateList, weekCourse);
                calendarAdapter.setTodayDay(today);
                calendarRecyclerView.setAdapter(calendarAdapter);
                calendarAdapter.setOnItemClickListener(this);
            } else {

                calendarAdapter.setTodayDay(today);
                calendarAdapter.setCourseMap(weekCourse);
                // -1 drops the cell picked before the refresh, so no old selection stays marked.
                calendarAdapter.setSelectedPosition(-1);
                calendarAdapter.setList(dateList);

            }

            // today - 1 + 7 skips the label row; on Wednesday (today=3) it reads position 9. With
            // fewer than today dates in weekCourse (or none) today shows no courses.
            List courseSectionEntities = null;
            if (dateList.size() > today - 1 + 7 && weekCourse.get(dateList.get(today - 1 + 7)) != null) {
                courseSectionEntities = weekCourse.get(dateList.get(today - 1 + 7)).getSectionList();
            }

            if (courseSectionEntities != null && courseSectionEntities.size() > 0) {
                todayRecyclerView.setVisibility(View.VISIBLE);
                String todayCourse = "当天共" + courseSectionEntities.size() + "节课";
                SpannableString spannableString = new SpannableString(todayCourse);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), 3, 3 + (courseSectionEntities.size() + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                todayCourseNumber.setText(spannableString);
            } else {
                todayCourseNumber.setText("当天暂无课程");
                todayRecyclerView.setVisibility(View.GONE);
            }

            if (todayAdapter == null) {
                // courseSectionEntities is null here when today's cell was not found in
                // weekCourse.
                todayAdapter = new MyCourseTodayAdapter(this, courseSectionEntities);
                todayRecyclerView.setAdapter(todayAdapter);
                todayAdapter.setOnItemClickListener(this);
            } else {
                todayAdapter.setList(courseSectionEntities);
            }

        } else {
            // Reached for a null or empty course list; the header and calendar are left as they
            // were.
            showEmpty();
        }

    }

    @Override
    public void showVerifiedSection(PlayVerifyEntity playVerifyEntity, String verifyErr) {
        // Passes the verify result on with the section chosen in onItemClick and the
        // DownloadManager obtained in initView.
        handlePlayVerify(0, playVerifyEntity, selectedCourse, downloadManager);
    }
}
