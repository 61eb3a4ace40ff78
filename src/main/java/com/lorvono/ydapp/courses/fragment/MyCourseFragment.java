/*
 * Shows the user's courses in a refreshable list and, once any exist, adds a header with a
 * seven-column week calendar and the sections for one day. The presenter's loadProfessionCourses
 * result arrives in showProfessionCourses. That method fills the list, builds the header on first
 * use, rebuilds dayLabels from the weekday titles plus the date keys of weekCourse, and shows
 * today's sections. A calendar tap swaps in that date's sections, and a course tap opens its
 * details. A section tap asks the presenter to verify it, after which showVerifiedSection hands
 * playback to the parent fragment together with selectedCourse.
 */
package com.lorvono.ydapp.courses.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseMvpLazyFragment;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.ydapp.courses.CourseCalendarActivity;
import com.lorvono.ydapp.courses.MyCourseDetailsActivity;
import com.lorvono.ydapp.courses.adapter.CourseCalendarAdapter;
import com.lorvono.ydapp.courses.adapter.MyCourseAdapter;
import com.lorvono.ydapp.courses.adapter.MyCourseTodayAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;


import app.course2.PlaySectionContract;
import app.course2.PlaySectionPresenterImpl;

/**
 * 我的课程
 *
 */
public class MyCourseFragment extends BaseMvpLazyFragment<PlaySectionPresenterImpl>
        implements PlaySectionContract.PlaySectionView {

    /**
     * Set in onAttach from the parent fragment and null when there is none, in which case a
     * verified section is not played.
     */
    public CourseModuleFragment moduleFragment;

    /**
     * These header views and the day adapter stay null until initHeaderView and the first
     * non-empty load run, which is why onItemClick checks todayAdapter before touching them.
     */
    public RecyclerView todayRecycler;
    public TextView todayCourseNumber;
    public MyCourseTodayAdapter todayAdapter;

    /**
     * Built on the first non-empty load, it receives dayLabels itself at construction and again
     * through setList on later loads, which is why dayLabels is cleared and refilled in place.
     */
    public RecyclerView calendarRecycler;
    public CourseCalendarAdapter calendarAdapter;

    public MyCourseAdapter courseAdapter;

    /**
     * Obtained once in initView and passed through unchanged to the parent's playVideo.
     */
    public DownloadManager downloadManager;

    /**
     * Holds the section last tapped in the day list, so that showVerifiedSection can still pass it
     * to playback after the asynchronous verification returns.
     */
    public CourseEntity selectedCourse;
    /**
     * Captured once in initView, so "today" on each reload is the day the view was created, not
     * the current day.
     */
    public Calendar calendar;
    /**
     * Maps each date label to the entry holding that day's section list; it is replaced on every
     * load and may be null.
     */
    public Map<String, CourseEntity> weekCourse;

    // 前7项为星期标题，其后为本周课程的日期
    public List<String> dayLabels = new LinkedList<>();
    /**
     * Monday-first order, which matches the 1 (Monday) to 7 (Sunday) numbering of todayWeek in
     * showProfessionCourses.
     */
    public String[] chineseWeekDays = new String[]{"一", "二", "三", "四", "五", "六", "日"};

    @BindView(com.lorvono.ydapp.R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lorvono.ydapp.R.layout.fragment_my_course, container, false);
    }

    @Override
    public void initPresenter() {
        presenter = new PlaySectionPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        downloadManager = DownloadManager.getInstance(getContext());

        calendar = Calendar.getInstance();

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);

        StateView stateView = StateView.inject(refreshLayout);
        bindStateView(stateView, true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(50, 0));

        courseAdapter = new MyCourseAdapter(getContext());
        recyclerView.setAdapter(courseAdapter);

        courseAdapter.setOnItemClickListener(this);

        // Loads at once with whatever subjectId and userId hold at this point; onResume reloads
        // when they change.
        presenter.loadProfessionCourses(subjectId, userId);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the parent is another fragment type; registering
        // here gives the parent a reference back to this fragment.
        moduleFragment = (CourseModuleFragment) getParentFragment();
        if (moduleFragment != null) {
            moduleFragment.setMyCourseFragment(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // calendar_layout is the header row that initHeaderView wires to this listener.
        if (v.getId() == com.lorvono.ydapp.R.id.calendar_layout) {
            startActivity3(CourseCalendarActivity.class);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadProfessionCourses(subjectId, userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        String subjectId = getSubjectId();
        String appType = getAppType();
        String userId = getUserId();
        // Reloads only when the subject, app type or user differs from the last values seen. The
        // fields are stored even when the new subject is empty, but no load runs in that case.
        if (!TextUtils.equals(this.subjectId, subjectId)
                || !TextUtils.equals(this.appType, appType)
                || !TextUtils.equals(this.userId, userId)) {
            this.subjectId = subjectId;
            this.appType = appType;
            this.userId = userId;
            if (!TextUtils.isEmpty(subjectId)) {
                onRefresh();
            }
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemClick(adapter, view, position);
        if (adapter.equals(calendarAdapter)) {
            // Positions 0 to 6 are the weekday title cells and do nothing; a tap at position 9
            // looks up the sections stored under dayLabels.get(9).
            if (position < 7) return;
            if (weekCourse == null) return;
            if (dayLabels == null) return;
            if (dayLabels.get(position) == null) return;

            List sectionList = weekCourse.get(dayLabels.get(position)).getSectionList();
            // Marks the tapped date and redraws the whole grid, so the previously selected cell
            // loses its highlight.
            calendarAdapter.setSelectedPosition(position);
            calendarAdapter.notifyDataSetChanged();

            if (todayAdapter != null) {
                todayAdapter.setNewData(sectionList);

                if (sectionList != null && sectionList.size() > 0) {
                    todayRecycler.setVisibility(View.VISIBLE);
                    String number = "当天共" + sectionList.size() + "节课";
                    SpannableString spannableString = new SpannableString(number);
                    // The span starts after the three-character prefix and covers only the count's
                    // digits: for 12 sections the text is 当天共12节课 and the span runs from 3 to 5.
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.lorvono.ydapp.R.color.color_ff6633)),
                            3, 3 + String.valueOf(sectionList.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    todayCourseNumber.setText(spannableString);
                } else {
                    todayCourseNumber.setText("当天暂无课程");
                    todayRecycler.setVisibility(View.GONE);
                }
            }

        } else if (adapter.equals(courseAdapter)) {
            CourseEntity entity = courseAdapter.getItem(position);
            Bundle bundle = new Bundle();
            // Only the course id is passed to MyCourseDetailsActivity.
            bundle.putString("courseId", entity.getId());
            startActivity2(MyCourseDetailsActivity.class, bundle);
        } else if (adapter.equals(todayAdapter)) {
            // Stored before the asynchronous verify call, which takes the current subject, the
            // section's course id and the section's own id.
            selectedCourse = todayAdapter.getItem(position);
            presenter.verifySection(subjectId, selectedCourse.getCourseId(), selectedCourse.getId());
        }
    }

    @Override
    public void showProfessionCourses(CourseEntity courseEntity) {
        List<CourseEntity> list = courseEntity.getCourseList();
        // The list is set even when null or empty, so old rows are replaced before the empty state
        // appears.
        courseAdapter.setList(list);

        if (list != null && list.size() > 0) {
            // The header is added only once; later loads reuse its views and adapters.
            if (courseAdapter.getHeaderLayoutCount() == 0) {
                initHeaderView();
            }

            dayLabels.clear();
            // Resets the labels to the seven weekday titles before the date keys are appended.
            dayLabels.addAll(Arrays.asList(chineseWeekDays).subList(0, 7));

            weekCourse = courseEntity.getWeekCourse();

            // Calendar numbers Sunday 1 through Saturday 7, so subtracting one gives Monday 1
            // through Saturday 6, and Sunday's 0 becomes 7; for example, Thursday (5) becomes 4.
            int todayWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (todayWeek == 0) {
                todayWeek = 7;
            }

            if (weekCourse != null && weekCourse.size() > 0) {
                dayLabels.addAll(weekCourse.keySet());
            }

            // The first load builds the adapter. Later loads push the new map and labels and reset
            // the selection to -1, so no date from the previous data stays highlighted.
            if (calendarAdapter == null) {
                calendarAdapter = new CourseCalendarAdapter(getContext(), dayLabels, weekCourse);
                calendarAdapter.setTodayDay(todayWeek);
                calendarRecycler.setAdapter(calendarAdapter);

                calendarAdapter.setOnItemClickListener(this);
            } else {
                calendarAdapter.setTodayDay(todayWeek);
                calendarAdapter.setCourseMap(weekCourse);
                calendarAdapter.setSelectedPosition(-1);
                calendarAdapter.setList(dayLabels);
            }


            // Today's label sits seven entries after its weekday title; Wednesday (todayWeek 3)
            // gives index 9. With fewer than todayWeek date labels in weekCourse today shows no
            // courses, and their order depends on how the map iterates its keys.
            List sectionList = null;
            int todayIndex = todayWeek - 1 + 7;
            if (weekCourse != null && todayIndex < dayLabels.size()
                    && weekCourse.get(dayLabels.get(todayIndex)) != null) {
                sectionList = weekCourse.get(dayLabels.get(todayIndex)).getSectionList();
            }

            if (sectionList != null && sectionList.size() > 0) {
                todayRecycler.setVisibility(View.VISIBLE);
                String number = "当天共" + sectionList.size() + "节课";
                SpannableString spannableString = new SpannableString(number);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.lorvono.ydapp.R.color.color_ff6633)),
                        3, 3 + String.valueOf(sectionList.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                todayCourseNumber.setText(spannableString);
            } else {
                todayCourseNumber.setText("当天暂无课程");
                todayRecycler.setVisibility(View.GONE);
            }

            // 设置当天的Adapter
            if (todayAdapter == null) {
                // The day adapter is created once and later only has its list replaced, which may
                // be null when today has no sections.
                todayAdapter = new MyCourseTodayAdapter(getContext(), sectionList);
                todayRecycler.setAdapter(todayAdapter);

                todayAdapter.setOnItemClickListener(this);
            } else {
                todayAdapter.setList(sectionList);
            }

        } else {
            // An empty result does no header or calendar work and shows only the empty state.
            showEmpty();
        }
    }

    @Override
    public void showVerifiedSection(PlayVerifyEntity playVerify, String url) {
        // Playback happens only while a parent fragment is attached, using the section stored when
        // it was tapped.
        if (moduleFragment != null) {
            moduleFragment.playVideo(playVerify, selectedCourse, downloadManager);
        }
    }

    /**
     * Inflates the header and binds its views to fields. showProfessionCourses calls this whenever
     * the adapter has no header yet, before it uses calendarRecycler, todayCourseNumber or
     * todayRecycler.
     */
    public final void initHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(com.lorvono.ydapp.R.layout.head_fragment_my_course, null);
        courseAdapter.addHeaderView(headerView);

        LinearLayout calendarLayout = headerView.findViewById(com.lorvono.ydapp.R.id.calendar_layout);
        calendarLayout.setOnClickListener(this);

        calendarRecycler = headerView.findViewById(com.lorvono.ydapp.R.id.calendarRecyclerView);
        // With seven columns, the seven weekday titles fill the first row and the date labels
        // continue below, seven per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        calendarRecycler.setLayoutManager(gridLayoutManager);

        todayCourseNumber = headerView.findViewById(com.lorvono.ydapp.R.id.today_course_number);
        todayRecycler = headerView.findViewById(com.lorvono.ydapp.R.id.recyclerView);
        todayRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        todayRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        todayRecycler.addItemDecoration(new LinearDividerDecoration(false, true, 1, ContextCompat.getColor(getContext(), com.lorvono.ydapp.R.color.color_bf)));
    }
}
