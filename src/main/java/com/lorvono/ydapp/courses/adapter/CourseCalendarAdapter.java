/*
 * Lays out a month grid whose first seven items are weekday headers and whose remaining items are
 * day numbers as strings. Day cells are padded to two digits and styled as selected when their
 * position equals selectedPosition. A cell is replaced by a today marker when its computed day
 * equals todayDay. A dot appears when courseMap holds a non-empty section list for that day
 * string. The host sets todayDay, selectedPosition and courseMap through the setters and then
 * refreshes.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;

import java.util.List;
import java.util.Map;

/**
 * 课表日历adapter
 */
public class CourseCalendarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context context;
    // 课程map
    public Map<String, CourseEntity> courseMap;
    // 今天是几号
    public int todayDay;
    // 选中日期position
    public int selectedPosition = -1;

    public CourseCalendarAdapter(Context context, @Nullable List<String> data, Map<String, CourseEntity> courseMap) {
        super(R.layout.item_my_course_calendar, data);
        this.context = context;
        this.courseMap = courseMap;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // 获取item的position
        int position = helper.getBindingAdapterPosition();
        // Header cells hide the dot and clear the background so a recycled day cell's styling does
        // not leak into the weekday row.
        if (position < 7) { // 前7个是星期标题
            helper.setGone(com.lorvono.library_um.R.id.imageView, true);
            helper.setBackgroundColor(R.id.name, 0x00000000);
            helper.setText(R.id.name, item);
            helper.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.color_28));
        } else {
            helper.setVisible(com.lorvono.library_um.R.id.imageView, true);
            // Every item after the headers must parse as an integer; e.g. "5" is shown as "05" and
            // "12" as "12".
            if (Integer.parseInt(item) < 10) {
                helper.setText(R.id.name, "0" + item);
            } else {
                helper.setText(R.id.name, item);
            }
            if (selectedPosition == position) {
                helper.setBackgroundResource(R.id.name, R.drawable.c_today_s_bg);
                helper.setTextColor(R.id.name, Color.WHITE);
            } else {
                helper.setBackgroundColor(R.id.name, 0x00000000);
                helper.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.color_28));
            }
            // The day number is taken from the position, with position 7 as day 1, so position 10
            // matches todayDay 4. This runs after the selection styling, so today's marker wins
            // even when that cell is also selected.
            if ((position - 7 + 1) == todayDay) {
                helper.setText(R.id.name, "今");
                helper.setBackgroundResource(R.id.name, R.drawable.c_today_bg);
                helper.setTextColor(R.id.name, Color.WHITE);
            }
            // 当天有课程时显示红点
            CourseEntity entity = courseMap.get(item);
            // The map is looked up with the unpadded item string, so its keys must be like "5",
            // not "05".
            if (entity != null) {
                List<CourseEntity> sectionList = entity.getSectionList();
                if (sectionList != null && sectionList.size() > 0) {
                    helper.setBackgroundResource(com.lorvono.library_um.R.id.imageView, R.drawable.red_report_bg);
                } else {
                    helper.setBackgroundColor(com.lorvono.library_um.R.id.imageView, 0x00000000);
                }
            } else {
                helper.setBackgroundColor(com.lorvono.library_um.R.id.imageView, 0x00000000);
            }
        }
    }

    public void setTodayDay(int todayDay) {
        this.todayDay = todayDay;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCourseMap(Map<String, CourseEntity> courseMap) {
        this.courseMap = courseMap;
    }
}
