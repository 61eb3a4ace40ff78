/*
 * Binds course entities into item_calendar_course rows, labelling each one as recorded, live or
 * replay from its type and live status, and styling the action label to match. Each bind first
 * resets the shared views to a default look: a white outlined state tag, a main-colour "立即听课"
 * label and a hidden success mark. Only the branches that differ then change those views, which
 * keeps recycled rows from carrying over another course's styling.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.CourseEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Class Note:
 * 日历课程Adapter
 */

public class CalendarCourseAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {

    public Context context;

    public CalendarCourseAdapter(Context context) {
        super(R.layout.item_calendar_course);
        this.context = context;

    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, CourseEntity item) {
        holder.setText(R.id.name, item.getName());
        holder.setText(R.id.teacher, item.getTeacherName());

        TextView courseState = holder.getView(R.id.course_state);
        // A new drawable is made on each bind and gives the state tag a white fill, a 2 px
        // main-colour outline and 10 px corners; GradientDrawable takes the radius and the stroke
        // in pixels.
        GradientDrawable courseStateDrawable = new GradientDrawable();
        courseStateDrawable.setShape(GradientDrawable.RECTANGLE);
        courseStateDrawable.setCornerRadius(10);
        courseStateDrawable.setStroke(2, ContextCompat.getColor(context, R.color.color_main));
        courseStateDrawable.setColor(Color.WHITE);
        courseState.setBackground(courseStateDrawable);
        holder.setText(R.id.time, item.getStartTimeStr() + "-" + item.getEndTimeStr());
        holder.setGone(R.id.success_image, true);
        TextView courseType = holder.getView(R.id.course_type);
        // mutate() gives this view its own copy of the layout background, so changing its stroke
        // and fill here does not alter other rows that share that drawable; the cast requires the
        // layout background to be a shape drawable.
        GradientDrawable courseTypeDrawable = (GradientDrawable) courseType.getBackground().mutate();
        courseTypeDrawable.setStroke(2, ContextCompat.getColor(context, R.color.color_main));
        courseTypeDrawable.setColor(Color.WHITE);
        courseType.setTextColor(ContextCompat.getColor(context, R.color.color_main));
        courseType.setText("立即听课");

        // Type "2" is recorded, and its success mark is shown only when studyStatus is 2.
        if (TextUtils.equals(item.getType(), "2")) {
            //录播
            courseState.setText("录播");
            int studyStatus = item.getStudyStatus();
            if (studyStatus == 2)
                holder.setVisible(R.id.success_image, true);
            bindPlayback(holder, item);

        } else if (TextUtils.equals(item.getType(), "3")) {
            //直播
            courseState.setText("直播");
            String status = item.getLiveStatus();
            // For a live course with status "start", the label says it starts today or has not
            // started, and both the label and its outline turn grey. With "back" the tag switches
            // to replay, and any other status keeps the default label.
            if (TextUtils.equals(status, "start")) {
                if (item.isIsTodayLive())
                    courseType.setText("今日开课");
                else
                    courseType.setText("未开课");

                courseType.setTextColor(ContextCompat.getColor(context, R.color.color_9b));
                courseTypeDrawable.setStroke(2, ContextCompat.getColor(context, R.color.color_9b));
            } else if (TextUtils.equals(status, "back")) {
                courseState.setText("回放");
                bindPlayback(holder, item);
            }
        }
    }

    private void bindPlayback(@NotNull BaseViewHolder holder, CourseEntity item) {

    }

}
