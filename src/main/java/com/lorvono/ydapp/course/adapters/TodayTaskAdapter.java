/*
 * Binds each course entity of today's list into one row. A row has a title, a line with the
 * teacher and times, a type label, and a study button whose look follows the study status. A
 * homework section appears only when the course has papers. Its label depends on both the study
 * status and how many papers are finished, so a course must be studied (status 2) before its
 * homework can show as open or done.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.CourseEntity;

import org.jetbrains.annotations.NotNull;

public class TodayTaskAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {

    /**
     * Needed by convert to resolve color resources through ContextCompat; set once by the
     * constructor.
     */
    public Context context;

    public TodayTaskAdapter(Context context) {
        super(R.layout.item_today_task);
        this.context = context;
    }


    @Override
    public void convert(@NotNull BaseViewHolder helper, CourseEntity item) {

        // Registers practice_layout as a child click target, so taps on it reach the adapter's
        // item-child click listener rather than the item click listener.
        helper.addOnClickListener(R.id.practice_layout);
        // The content line is the teacher name, three spaces, then start and end times joined by a
        // dash, for example "Name   09:00-10:30" when the time strings are 09:00 and 10:30.
        helper.setText(R.id.name, item.getName())
                .setText(R.id.content, item.getTeacherName() + "   " + item.getStartTimeStr() + "-" + item.getEndTimeStr());

        // Type "2" gets one fixed label; type "3" is a live course whose label further depends on
        // whether liveStatus equals "back".
        TextView type = helper.getView(R.id.course_type);
        if (TextUtils.equals(item.getType(),"2")){
            type.setText("录播");
        }else if(TextUtils.equals(item.getType(),"3")){
            if (TextUtils.equals(item.getLiveStatus(),"back")){
                type.setText("回放");
            }else {
                type.setText("直播");
            }
        }

        TextView state = helper.getView(R.id.go_study);
        // mutate() gives this view its own copy of the background, so recoloring it does not
        // change other views that share the same drawable resource.
        GradientDrawable background = (GradientDrawable) state.getBackground().mutate();
        // Statuses 0 and 1 both render the filled main-color style with the "去学习" text; status 2
        // renders the outlined grey "已学习" style.
        switch (item.getStudyStatus()) {
            case 0:
            case 1: {
                background.setStroke(0,0);
                background.setColor(ContextCompat.getColor(context, R.color.color_main));
                state.setText("去学习");
                state.setTextColor(Color.WHITE);
                break;
            }
            case 2: {
                background.setStroke(1, ContextCompat.getColor(context, R.color.color_9b));
                background.setColor(Color.WHITE);
                state.setText("已学习");
                state.setTextColor(ContextCompat.getColor(context, R.color.color_9b));
                break;
            }
        }
        View practiceView = helper.getView(R.id.practiceView);
        LinearLayout practice_layout = helper.getView(R.id.practice_layout);
        TextView practiceName = helper.getView(R.id.practice_name);
        TextView state_text = helper.getView(R.id.practice_state);
        int paperNum = item.getPaperNum();

        int finishPaperNum = item.getFinishPaperNum();
        // With paperNum 3 and finishPaperNum 1 the label reads "课后作业 (1/3)"; with paperNum 0 the
        // whole section and its divider view are hidden.
        if (paperNum > 0) {
            practiceView.setVisibility(View.VISIBLE);
            practice_layout.setVisibility(View.VISIBLE);

            practiceName.setText("课后作业 ("+finishPaperNum+"/"+paperNum+")");
            helper.setText(R.id.success_number_text,item.getFinishNum() + "人已完成");

            GradientDrawable drawable = (GradientDrawable) state_text.getBackground();
            // Homework opens only after the course is studied: if every paper is finished it shows
            // the grey done style, and anything less shows the filled action style.
            if (item.getStudyStatus() == 2) {
                if (paperNum == finishPaperNum) {
                    drawable.setStroke(2, ContextCompat.getColor(context, R.color.color_9b));
                    drawable.setColor(Color.WHITE);

                    state_text.setText("已完成");
                    state_text.setTextColor(ContextCompat.getColor(context, R.color.color_9b));

                } else {
                    drawable.setStroke(2, ContextCompat.getColor(context, R.color.color_main));
                    drawable.setColor(ContextCompat.getColor(context, R.color.color_main));

                    state_text.setText("去完成");
                    state_text.setTextColor(Color.WHITE);

                }
            } else {
                // Color 0 is fully transparent, so the locked state draws no visible border or
                // fill, only grey text.
                drawable.setStroke(2, 0);
                drawable.setColor(0);

                state_text.setText("未解锁");
                state_text.setTextColor(ContextCompat.getColor(context, R.color.color_9b));

            }


        } else {
            practiceView.setVisibility(View.GONE);
            practice_layout.setVisibility(View.GONE);

        }
    }
}
