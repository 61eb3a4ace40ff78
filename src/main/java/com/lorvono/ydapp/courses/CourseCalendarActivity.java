/*
 * Shows a month calendar grid and, under it, the course sections for the selected day. initView
 * selects today, fills the shared request map with user, profession, year and month, builds both
 * adapters, indexes the user's stored downloads by section id, and asks the presenter for the
 * month's courses. The presenter answers through showCourseMap, which marks the grid and lists the
 * selected day's sections. Month buttons move year and month and call updateCalendar, which resets
 * the selection to day 1 and reloads. Tapping a section asks the presenter to verify playback, and
 * the answer arrives in showPlayVerify.
 */
package com.lorvono.ydapp.courses;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baijiayun.download.DownloadManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.adapter.CalendarCourseAdapter;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import app.util.DateUtils;

import util.LogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.download3.CalendarAdapter;

import app.course2.CoursePlayContract;
import app.course2.CoursePlayPresenterImpl;

import database.DaoManager;

import dialogs.CalendarStateDialog;

import androidx.annotation.NonNull;

public class CourseCalendarActivity extends BaseMvpActivity<CoursePlayPresenterImpl> implements CoursePlayContract.CoursePlayView, AdapterView.OnItemClickListener {
    public CalendarCourseAdapter courseAdapter;
    public Bundle savedState;
    public CalendarAdapter calendarAdapter;
    public int year;
    public int month;
    public int day;
    /**
     * Shared by every course request; initView sets the user and profession entries once, and each
     * month change overwrites only year and month.
     */
    public Map<String, Object> requestParams = new HashMap<>();
    public DownloadManager downloadManager;
    /**
     * 本地缓存
     */
    public Map<String, DownloadEntity> downloadMap = new HashMap<>();
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.state_image)
    public ImageView stateImage;
    @BindView(R.id.left_month_layout)
    public LinearLayout leftMonthLayout;
    @BindView(R.id.year_month_text)
    public TextView yearMonthText;
    @BindView(R.id.right_month_layout)
    public LinearLayout rightMonthLayout;
    @BindView(R.id.gridView)
    public GridView gridView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @Override
    public void initPresenter() {
        // Must run before initView, which calls presenter.loadCourses.
        presenter = new CoursePlayPresenterImpl();
        presenter.attachView(this);
    }

    /**
     * 刷新日历
     */
    public final void updateCalendar() {
        // Pads one-digit months: month 3 renders as the year followed by 年03月, month 11 as the
        // year followed by 年11月.
        if (month > 9) {
            yearMonthText.setText(year + "年" + month + "月");
        } else {
            yearMonthText.setText(year + "年0" + month + "月");
        }
        calendarAdapter.setMonthDays(DateUtils.getDaysInMonth(year, month), DateUtils.getMonthStartOffset(year, month));
        // The assignment inside the call resets both the field and the adapter selection to day 1,
        // so showCourseMap then looks up key "1".
        calendarAdapter.setSelectedDate(year, month, (day = 1));
        // Clears the previous month's marks and section list before the asynchronous reload, so
        // stale data never shows against the new month.
        calendarAdapter.setCourseMap(null);
        calendarAdapter.notifyDataSetChanged();
        courseAdapter.setList(null);
        // Only year and month are overwritten; userId and professionId stay from initView.
        requestParams.put("year", year);
        requestParams.put("month", month);
        presenter.loadCourses(requestParams);
    }

    @Override
    public void showCourseMap(Map<String, CourseEntity> map) {
        calendarAdapter.setCourseMap(map);
        calendarAdapter.notifyDataSetChanged();
        int selectedDay = calendarAdapter.getSelectedDay();
        if (map != null && map.size() > 0) {
            CourseEntity entity = map.get(selectedDay + "");
            if (entity != null && entity.getSectionList() != null && entity.getSectionList().size() > 0) {
                hideStateView();
                courseAdapter.setList(entity.getSectionList());
            } else {
                courseAdapter.setList(null);
                showEmpty();
            }
        } else {
            courseAdapter.setList(null);
            showEmpty();
        }
    }

    @Override
    public void initView() {
        title.setText("课程日历");
        downloadManager = DownloadManager.getInstance(this);
        /**
         * 初始化缺省页面
         */
        setStateView(StateView.inject(recyclerView), false);
        // userId and subjectId come from the base class; subjectId is sent under the key
        // "professionId".
        requestParams.put("userId", userId);
        requestParams.put("professionId", subjectId);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 range that onClick and the
        // padding check rely on.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 to 7, so this gives 0 to 6; it is used only in the log line.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        LogUtils.log(year + ".." + month + ".." + day + ".." + dayOfWeek + "..");
        if (month > 9) {
            yearMonthText.setText(year + "年" + month + "月");
        } else {
            yearMonthText.setText(year + "年0" + month + "月");
        }
        requestParams.put("year", year);
        requestParams.put("month", month);
        calendarAdapter = new CalendarAdapter(this);
        calendarAdapter.setMonthDays(DateUtils.getDaysInMonth(year, month), DateUtils.getMonthStartOffset(year, month));
        // Unlike updateCalendar, the first load keeps today selected rather than day 1.
        calendarAdapter.setSelectedDate(year, month, day);
        gridView.setAdapter(calendarAdapter);
        /**
         *  初始化课程展示列表
         */
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(20, ContextCompat.getColor(this, R.color.color_f8)));
        courseAdapter = new CalendarCourseAdapter(this, null);
        recyclerView.setAdapter(courseAdapter);
        // Row taps on the section list arrive in the BaseQuickAdapter overload of onItemClick.
        courseAdapter.setOnItemClickListener(this);
        // Loads only this user's download records; a later record with the same section id
        // replaces an earlier one in the map.
        List<DownloadEntity> list = DaoManager.getInstance().getDaoSession().getDownloadEntityDao().queryBuilder().where(DownloadEntityDao.Properties.UserId.eq(userId)).build().list();
        if (list != null && list.size() > 0) {
            for (DownloadEntity entity : list) {
                downloadMap.put(entity.getSectionId(), entity);
            }
        }
        courseAdapter.setDownloadMap(downloadMap);
        presenter.loadCourses(requestParams);
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        stateImage.setOnClickListener(this);
        leftMonthLayout.setOnClickListener(this);
        rightMonthLayout.setOnClickListener(this);
        // Grid taps go to the AdapterView overload of onItemClick.
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            case R.id.state_image:
                CalendarStateDialog dialog = new CalendarStateDialog(this);
                dialog.show();
                break;
            case R.id.left_month_layout:
                // Wraps across years: going back from month 1 gives 0, which becomes 12 of the
                // previous year; going forward from 12 gives 13, which becomes 1 of the next year.
                month--;
                if (month == 0) {
                    year--;
                    month = 12;
                }
                updateCalendar();
                break;
            case R.id.right_month_layout:
                month++;
                if (month == 13) {
                    year++;
                    month = 1;
                }
                updateCalendar();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cells at positions 0 to 6 never select a day.
        if (position < 7) {
            return;
        }
        // The day comes from the cell's label text, not from the position; cells with an empty
        // label are ignored.
        TextView textView = view.findViewById(R.id.name);
        String s = textView.getText().toString();
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // The label 今 is replaced by the current day number so that parseInt receives digits; any
        // other non-numeric label would throw NumberFormatException.
        if (TextUtils.equals(s, "今")) {
            s = calendarAdapter.getCurrentDay() + "";
        }
        calendarAdapter.setSelectedDay(Integer.parseInt(s));
        calendarAdapter.notifyDataSetChanged();
        Map<String, CourseEntity> map = calendarAdapter.getCourseMap();
        if (map != null && map.size() > 0) {
            // Uses the same unpadded string key as showCourseMap, for example "12".
            CourseEntity courseEntity = map.get(s);
            if (courseEntity != null) {
                List<CourseEntity> sectionList = courseEntity.getSectionList();
                if (sectionList != null && sectionList.size() > 0) {
                    hideStateView();
                } else {
                    showEmpty();
                }
                // The list is set even when it is null or empty, so the previous day's sections
                // are cleared.
                courseAdapter.setList(sectionList);
            } else {
                courseAdapter.setList(null);
                showEmpty();
            }
        } else {
            courseAdapter.setList(null);
            showEmpty();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemClick(adapter, view, position);
        CourseEntity entity = (CourseEntity) adapter.getItem(position);
        // The result comes back through showPlayVerify together with the same entity.
        presenter.verifyPlay(userId, entity);
    }

    @Override
    public void showPlayVerify(PlayVerifyEntity verifyEntity, CourseEntity entity) {
        // Passes the download manager created in initView to the base class handler.
        handlePlayVerify(3, verifyEntity, entity, downloadManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_calendar;
    }
}
