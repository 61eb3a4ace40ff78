/*
 * Shows a month calendar grid of the user's courses, with the selected day's sections listed below
 * it. initData starts on today's year, month and day, fills the grid from DateUtils and asks the
 * presenter for that month. showCalendar then receives a map keyed by day number and lists the
 * selected day's sections. The month arrows step the year and month, reset the selection to day 1
 * and reload through refreshCalendar. A tap on a day cell re-reads the map already held by the
 * grid adapter. A tap on a listed section is checked by the presenter, and onCourseChecked opens a
 * screen depending on the section's type and live status.
 */
package com.lorvono.ydapp.course;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.course.adapters.CalendarCourseAdapter;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.library_widget.LinearDividerDecoration;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import base.app.core.course.adapters.CalendarAdapter;
import base.app.core.course.calendar.CourseCalendarContract;
import base.app.core.course.calendar.CourseCalendarPresenter;
import base.app.core.dialogs.StateHintDialog;
import app.util.DateUtils;
import app.core.base.util.LiveType;

public class CourseCalendarActivity extends BaseActivity<CourseCalendarPresenter> implements CourseCalendarContract.View,
        AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.left_layout) public LinearLayout leftLayout;
    @BindView(R.id.state_image) public ImageView stateImage;
    @BindView(R.id.left_month_layout) public LinearLayout leftMonthLayout;
    @BindView(R.id.year_month_text) public TextView yearMonthText;
    @BindView(R.id.right_month_layout) public LinearLayout rightMonthLayout;
    @BindView(R.id.gridView) public GridView gridView;
    @BindView(R.id.recyclerView) public RecyclerView recyclerView;

    public CourseCalendarPresenter presenter;
    public CalendarCourseAdapter courseAdapter;
    public CalendarAdapter calendarAdapter;
    /**
     * Month is 1 to 12 throughout. Day is the selected day and is reset to 1 on every month
     * change.
     */
    public int day, month, year; // 当前选择
    /**
     * Query for loadCalendar. userId is set once, and year and month are overwritten on each month
     * change.
     */
    public Map<String, Object> params = new HashMap<>();
    public Bundle bundle;

    @Override public int getLayoutId() {
        return R.layout.activity_course_calendar;
    }

    @Override public void initListener() {
        leftLayout.setOnClickListener(this);
        stateImage.setOnClickListener(this);
        leftMonthLayout.setOnClickListener(this);
        rightMonthLayout.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    @Override public void initData() {
        // The empty and content states are attached to the course list.
        initStateView(StateView.inject(recyclerView), false);
        params.put("userId", userId);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added; the server query and DateUtils both
        // take 1 to 12.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        // Months below 10 get a leading zero: month 3 shows as year年03月, month 11 as year年11月.
        if (month > 9) {
            yearMonthText.setText(year + "年" + month + "月");
        } else {
            yearMonthText.setText(year + "年0" + month + "月");
        }
        params.put("year", year);
        params.put("month", month);
        // gridview
        calendarAdapter = new CalendarAdapter(this);
        // The grid needs the month's length and the start offset of its first day, both computed
        // for the 1-based month.
        calendarAdapter.setMonthDays(DateUtils.getDaysInMonth(year, month), DateUtils.getMonthStartOffset(year, month));
        calendarAdapter.setSelectedDate(year, month, day);
        gridView.setAdapter(calendarAdapter);
        // recyclerview
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        LinearDividerDecoration decoration = new LinearDividerDecoration(20);
        recyclerView.addItemDecoration(decoration);
        courseAdapter = new CalendarCourseAdapter(this);
        recyclerView.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(this);
        presenter.loadCalendar(params);
    }

    @Override public CourseCalendarPresenter getPresenter() {
        presenter = new CourseCalendarPresenter();
        presenter.attachView(this);
        return presenter;
    }

    /**
     * The map key is the day number as a string with no padding, so selected day 5 looks up "5".
     * The map is stored in the grid adapter before the empty check, so later day taps read the
     * same data. A day whose entry has no sections shows the empty state.
     */
    @Override public void showCalendar(Map<String, CourseEntity> map) {
        calendarAdapter.setCourseMap(map);
        calendarAdapter.notifyDataSetChanged();
        int selectedDay = calendarAdapter.getSelectedDay();
        if (map == null || map.size() <= 0) {
            courseAdapter.setNewData(null);
            showEmpty();
            return;
        }
        CourseEntity entity = map.get(selectedDay + "");
        if (entity == null || entity.getSectionList() == null || entity.getSectionList().size() <= 0) {
            courseAdapter.setNewData(null);
            showEmpty();
        } else {
            showContent();
            courseAdapter.setNewData(entity.getSectionList());
        }
    }

    @Override public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.state_image:
                new StateHintDialog(this).show();
                break;
            case R.id.left_month_layout:
                // Stepping back from January gives 0, which wraps to December of the previous
                // year. The forward arrow likewise wraps 13 to January of the next year.
                month = month - 1;
                if (month == 0) {
                    month = 12;
                    year = year - 1;
                }
                refreshCalendar();
                break;
            case R.id.right_month_layout:
                month = month + 1;
                if (month == 13) {
                    month = 1;
                    year = year + 1;
                }
                refreshCalendar();
                break;
        }
    }

    /**
     * The first seven grid positions are skipped, as are cells with empty text. Any other cell
     * text must be a plain day number or "今", which is replaced by the adapter's getToday value;
     * otherwise parseInt throws.
     */
    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position < 7) return;
        TextView textView = view.findViewById(R.id.name);
        String getNameValue = textView.getText().toString();
        if (TextUtils.isEmpty(getNameValue)) return;
        if (TextUtils.equals(getNameValue, "今")) {
            getNameValue = calendarAdapter.getToday() + "";
        }
        calendarAdapter.setSelectedDay(Integer.parseInt(getNameValue));
        calendarAdapter.notifyDataSetChanged();
        // Uses the map from the last showCalendar call, or null after a month change, and makes no
        // request. While a new month is loading, every tap shows the empty state.
        Map<String, CourseEntity> map = calendarAdapter.getCourseMap();
        if (map == null || map.size() <= 0) {
            courseAdapter.setNewData(null);
            showEmpty();
            return;
        }
        CourseEntity entity = map.get(getNameValue);
        if (entity == null) {
            courseAdapter.setNewData(null);
            showEmpty();
        } else {
            showContent();
            courseAdapter.setNewData(entity.getSectionList());
        }
    }

    /**
     * The list holds sections. Both the section's course id and its own id go to the presenter,
     * which answers in onCourseChecked.
     */
    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CourseEntity item = (CourseEntity) adapter.getItem(position);
        presenter.checkCourse(userId, item.getCourseId(), item.getId());
    }

    /**
     * Nothing opens unless isIsOk is true. The type string must parse as an integer, and types
     * other than 2 and 3 do nothing. For type 3 the live status decides: start opens course
     * details with name as courseId, on joins the live room, back plays the recording from
     * videoUrl, and end shows a hint. Any other status does nothing.
     */
    @Override public void onCourseChecked(CourseEntity courseEntity, String name) {
        if (courseEntity.isIsOk()) {
            int type = Integer.parseInt(courseEntity.getType());
            switch (type) {
                case 2:
                    bundle = new Bundle();
                    bundle.putSerializable("entity", courseEntity);
                    openActivity(CoursePlayDetailsActivity.class, bundle);
                    break;
                case 3:
                    String liveStatus = courseEntity.getLiveStatus();
                    if (TextUtils.equals(liveStatus, "start")) { // 预约
                        bundle = new Bundle();
                        bundle.putString("courseId", name);
                        openActivity(MyCourseDetailsActivity.class, bundle);
                    } else if (TextUtils.equals(liveStatus, "on")) { // 直播中
                        startLive(true, LiveType.LIVE, courseEntity.getRoomId(), courseEntity.getAppSecret(), null);
                    } else if (TextUtils.equals(liveStatus, "end")) {
                        showToast(getResources().getString(R.string.live_end_hint));
                    } else if (TextUtils.equals(liveStatus, "back")) {
                        startLive(false, LiveType.PLAYBACK, courseEntity.getRoomId(), courseEntity.getAppSecret(), courseEntity.getVideoUrl());
                    }
                    break;
            }
        } else {
            showToast("请先购买");
        }
    }

    /**
     * Redraws the header and grid for the current year and month and selects day 1. It clears both
     * the stored course map and the list before asking for the new month, so the previous month's
     * courses never show under the new header while loading.
     */
    private void refreshCalendar() {
        if (month > 9) {
            yearMonthText.setText(year + "年" + month + "月");
        } else {
            yearMonthText.setText(year + "年0" + month + "月");
        }
        calendarAdapter.setMonthDays(DateUtils.getDaysInMonth(year, month), DateUtils.getMonthStartOffset(year, month));
        // day = 1 both updates the field and passes 1, keeping the field in step with the
        // adapter's selection.
        calendarAdapter.setSelectedDate(year, month, day = 1);
        calendarAdapter.setCourseMap(null);
        calendarAdapter.notifyDataSetChanged();
        courseAdapter.setNewData(null);
        params.put("year", year);
        params.put("month", month);
        presenter.loadCalendar(params);
    }
}
