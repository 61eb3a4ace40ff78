/*
 * Shows today's schedule with three view types, where types 2 and 3 share a course layout and type
 * 4 uses a practice layout. `BaseMultiItemQuickAdapter` picks each row's view type from the item.
 * Course rows are styled by whether the type is recorded or live and, for live rows, by the live
 * status. Practice rows are styled by study status.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;

import java.util.List;

import androidx.annotation.NonNull;

public class MyCourseTodayAdapter extends BaseMultiItemQuickAdapter<CourseEntity, BaseViewHolder> {

    public Context context;

    public MyCourseTodayAdapter(Context context, List<CourseEntity> data) {
        super(data);
        this.context = context;
        // Types 2 and 3 inflate the same layout, and `convert` tells them apart through
        // `item.getType()`.
        addItemType(2, R.layout.item_my_today_course);
        addItemType(3, R.layout.item_my_today_course);
        addItemType(4, R.layout.item_my_today_practice);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseEntity item) {
        switch (helper.getItemViewType()) {
            case 2:
            case 3:
                helper.setText(R.id.name, item.getName())
                        .setText(R.id.content, item.getStartTimeStr() + "-" + item.getEndTimeStr() + " | " + item.getTeacherName());

                // The existing background of the state label is restyled in place. The stroke and
                // the white fill are reset on every bind so that a recycled holder does not keep a
                // live row's colours.
                GradientDrawable gradientDrawable = (GradientDrawable) helper.getView(R.id.course_state).getBackground();
                gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_ff6633));
                gradientDrawable.setColor(Color.WHITE);
                // The button is reset to its default look and text first, because the "start"
                // branch below gives it a different background that a recycled holder would
                // otherwise keep.
                helper.setBackgroundResource(R.id.liji_study, R.drawable.rectangle_44b9ff_3499f8_radius100_bg);
                helper.setTextColor(R.id.liji_study, Color.WHITE);
                helper.setText(R.id.liji_study, "立即听课");
                // "2" is labelled recorded in orange, and "3" is labelled live in the main colour.
                if (TextUtils.equals(item.getType(), "2")) {
                    helper.setText(R.id.course_state, "录播");
                    helper.setTextColor(R.id.course_state, ContextCompat.getColor(context, R.color.color_ff6633));
                } else if (TextUtils.equals(item.getType(), "3")) {
                    gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_main));
                    helper.setText(R.id.course_state, "直播");
                    helper.setTextColor(R.id.course_state, ContextCompat.getColor(context, R.color.color_main));
                    String status = item.getLiveStatus();
                    // "start" means the class has not opened yet. The button reads "starts today"
                    // or "not started" according to `isIsTodayLive()` and gets a pale orange pill.
                    // "back" only relabels the row as a replay and keeps the default button.
                    if (TextUtils.equals(status, "start")) {
                        if (item.isIsTodayLive()){
                            helper.setText(R.id.liji_study, "今日开课");
                        }else{
                            helper.setText(R.id.liji_study, "未开始");
                        }
                        TextView study = helper.getView(R.id.liji_study);
                        // A new drawable is made on each bind so that rows never share one
                        // background instance.
                        GradientDrawable study_g = new GradientDrawable();
                        study_g.setShape(GradientDrawable.RECTANGLE);
                        study_g.setCornerRadius(100.0F);
                        study_g.setColor(ContextCompat.getColor(context, R.color.color_ffdcd0));
                        study.setBackground(study_g);
                        helper.setTextColor(R.id.liji_study, ContextCompat.getColor(context, R.color.color_ff6633));
                    } else if (TextUtils.equals(status, "back")) {
                        helper.setText(R.id.course_state, "回放");
                    }
                }
                break;
            case 4:
                helper.setText(R.id.practice_name, item.getName());
                TextView practice_state = helper.getView(R.id.practice_state);
                GradientDrawable gradientDrawable_shape = new GradientDrawable();
                gradientDrawable_shape.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable_shape.setCornerRadius(100.0F);
                // Only status 2 counts as done and shows a grey "completed" pill. Every other
                // value shows an orange "go finish" pill.
                if (item.getStudyStatus() == 2) {
                    gradientDrawable_shape.setColor(ContextCompat.getColor(context, R.color.color_f1));
                    helper.setTextColor(R.id.practice_state, ContextCompat.getColor(context, R.color.color_66));
                    helper.setText(R.id.practice_state, "已完成");
                } else {
                    gradientDrawable_shape.setColor(ContextCompat.getColor(context, R.color.color_ff6633));
                    helper.setTextColor(R.id.practice_state, Color.WHITE);
                    helper.setText(R.id.practice_state, "去完成");
                }
                practice_state.setBackground(gradientDrawable_shape);
                break;
        }

    }
}
