/*
 * Binds the user's enrolled-course rows: name and profession, a study-hours line with the
 * completed part coloured, a status line chosen by showTime, a horizontal strip of teacher avatars
 * and the outline of the begin button. The teacher strip's RecyclerView is configured once per
 * view and then gets a new TeacherHeadAdapter on every bind.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.TeacherEntity;
import com.lorvono.library_widget.LinearDividerDecoration;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyCourseAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {

    public Context context;

    public MyCourseAdapter(Context context) {
        super(R.layout.item_my_course);
        this.context = context;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CourseEntity item) {
        helper.setText(R.id.name, item.getName())
                .setText(R.id.professionName, item.getProfessionName());
        TextView hourText = helper.getView(R.id.hour_text);
        // Both counts go into the text as they are, and studyHour is kept so that its length
        // bounds the coloured span below.
        String studyHour = item.getStudyHour() + "/" + item.getClassHour();
        hourText.setText("已学习 " + studyHour + " 课时");
        SpannableString hourSpannableString = new SpannableString(hourText.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main));
        // The prefix "已学习 " is four characters, so the span starts at index 4. With study hour 3
        // and class hour 10, studyHour is "3/10", and the span covers indices 4 to 8, colouring
        // exactly "3/10".
        hourSpannableString.setSpan(foregroundColorSpan, 4, 4 + studyHour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hourText.setText(hourSpannableString);

        // parseInt throws NumberFormatException for null or non-numeric text, and values other
        // than 0, 1 and 2 leave state_text unchanged.
        int showTime = Integer.parseInt(item.getShowTime());
        switch (showTime) {
            // At 0 the line depends on isIsFinish instead of on getLoseTime.
            case 0://暂不显示
                if(item.isIsFinish()){
                    helper.setText(R.id.state_text,"已完成全部任务");
                }else{
                    helper.setText(R.id.state_text,"有未观看的视频");
                }
                break;
            case 1://显示过期时间
                helper.setText(R.id.state_text, "过期时间 " + item.getLoseTime());
                break;
            case 2://显示剩余天数
                helper.setText(R.id.state_text, "还有" + item.getLoseTime() + "天过期");
                break;
        }

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // The tag marks a view that is already configured. Without this check every rebind of a
        // recycled row would add another LinearDividerDecoration on top of the earlier ones.
        if (recyclerView.getTag() == null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(30);
            recyclerView.addItemDecoration(linearDividerDecoration);
            recyclerView.setTag(linearDividerDecoration);
        }

        List<TeacherEntity> teacherList = item.getTeacherList();
        recyclerView.setAdapter(new TeacherHeadAdapter(context, teacherList));
        // Touch events on the teacher strip are handed to the row's itemView and its result is
        // returned, so pressing the strip acts on the whole row.
        recyclerView.setOnTouchListener((v, event) -> helper.itemView.onTouchEvent(event));
        TextView beginStudy = helper.getView(R.id.begin_study);
        GradientDrawable gradientDrawable = (GradientDrawable) beginStudy.getBackground();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(2, ContextCompat.getColor(context, R.color.color_main));
    }
}
