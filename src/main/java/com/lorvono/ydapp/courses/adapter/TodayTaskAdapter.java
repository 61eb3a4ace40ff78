/*
 * Renders a day's list of CourseEntity rows in a multi-type adapter: item types 2 and 3 share the
 * course layout and type 4 uses the practice layout. For course rows, convert styles a badge from
 * the item's type and live status, a study button from the study status, and an optional homework
 * row from the paper counts. Practice rows get only a position, a name and a completion badge.
 * Clicks on practice_layout are registered as child clicks, so the host screen handles them
 * through the adapter's child click listener.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;

import java.util.List;

import androidx.annotation.NonNull;

public class TodayTaskAdapter extends BaseMultiItemQuickAdapter<CourseEntity, BaseViewHolder> {
    public Context context;

    /**
     * Layouts are keyed by item type, so a CourseEntity whose item type is not 2, 3 or 4 has no
     * layout registered here.
     */
    public TodayTaskAdapter(Context context, List<CourseEntity> data) {
        super(data);
        this.context = context;

        //注册子控件
        addChildClickViewIds(R.id.practice_layout);

        //绑定 layout
        addItemType(2, R.layout.item_today_task_course);
        // Types 2 and 3 reuse one layout; inside convert the badge text is chosen by the string
        // item.getType(), not by the view type.
        addItemType(3, R.layout.item_today_task_course);
        addItemType(4, R.layout.item_today_task_practice);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseEntity item) {
        switch (helper.getItemViewType()) {
            case 2:
            case 3:
                // Positions are shown one-based, so the first bound row reads 1.
                helper.setText(R.id.position_text, (helper.getBindingAdapterPosition() + 1) + "");
                helper.setText(R.id.name, item.getName())
                        .setText(R.id.content, item.getTeacherName() + "   " + item.getStartTimeStr() + "-" + item.getEndTimeStr());
                TextView textView = helper.getView(R.id.course_state);
                // mutate() gives this view its own copy of the background, so the stroke and fill
                // set below do not spread to other views that share the drawable. The badge
                // background must be a GradientDrawable, or the cast fails.
                GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground().mutate();
                // 设置边框的宽度和颜色
                gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_ff6633));
                gradientDrawable.setColor(Color.WHITE);
                if (TextUtils.equals(item.getType(), "2")) {
                    // Hiding practice_layout here lasts only until the paperNum check below, which
                    // sets its visibility again for every course row.
                    helper.setGone(R.id.practice_layout, true);
                    helper.setText(R.id.course_state, "录播");
                    helper.setTextColor(R.id.course_state, ContextCompat.getColor(context, R.color.color_ff6633));

                } else if (TextUtils.equals(item.getType(), "3")) {
                    helper.setGone(R.id.practice_layout, true);
                    gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_main));
                    helper.setTextColor(R.id.course_state, ContextCompat.getColor(context, R.color.color_main));

                    // A live course whose liveStatus is "back" is labelled as a replay. Any other
                    // status, including null, is labelled as live.
                    if (TextUtils.equals(item.getLiveStatus(), "back")) {
                        helper.setText(R.id.course_state, "回放");
                    } else {
                        helper.setText(R.id.course_state, "直播");

                    }
                }

                TextView goStudyTextView = helper.getView(R.id.go_study);
                // 课程的学习状态，2 是已经学习完成
                int studyStatus = item.getStudyStatus();
                // Statuses 0 and 1 show the blue "去学习" button. Status 2 swaps in a grey pill
                // reading "已学习".
                switch (studyStatus) {
                    case 0:
                    case 1:
                        goStudyTextView.setBackgroundResource(R.drawable.rectangle_44b9ff_3499f8_radius100_bg);
                        goStudyTextView.setText("去学习");
                        goStudyTextView.setTextColor(Color.WHITE);
                        break;
                    case 2:
                        // A new drawable is built on each bind, so no other view shares its state.
                        // The corner radius of 100 is in pixels.
                        GradientDrawable defaultGradientDrawable = new GradientDrawable();
                        defaultGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        defaultGradientDrawable.setCornerRadius(100);
                        defaultGradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_f1));
                        goStudyTextView.setBackground(defaultGradientDrawable);
                        goStudyTextView.setText("已学习");
                        goStudyTextView.setTextColor(ContextCompat.getColor(context, R.color.color_66));
                        break;
                }

                RelativeLayout practiceLayout = helper.getView(R.id.practice_layout);
                int paperNum = item.getPaperNum();
                int finishPaperNum = item.getFinishPaperNum();
                // paperNum counts the homework papers and finishPaperNum counts the ones already
                // done. For example, 1 done out of 3 reads "课后作业 (1/3)".
                if (paperNum > 0) {
                    practiceLayout.setVisibility(View.VISIBLE);
                    helper.setText(R.id.practice_name, "课后作业 (" + finishPaperNum + "/" + paperNum + ")");
                    TextView stateText = helper.getView(R.id.practice_state);
                    // paperNum 不为0表示该课程存在自单元练习
                    if (studyStatus == 2) {
                        GradientDrawable finishGradientDrawable = new GradientDrawable();
                        finishGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        finishGradientDrawable.setCornerRadius(100);

                        // Completion needs exact equality, so 3 of 3 shows the grey "已完成" badge,
                        // while 2 of 3 shows the orange "未完成" one.
                        if (paperNum == finishPaperNum) {
                            helper.setText(R.id.practice_state, "已完成");
                            finishGradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_f1));
                            helper.setTextColor(R.id.practice_state, ContextCompat.getColor(context, R.color.color_66));
                        } else {
                            helper.setText(R.id.practice_state, "未完成");
                            finishGradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_ff6633));
                            helper.setTextColor(R.id.practice_state, Color.WHITE);
                        }

                        stateText.setBackground(finishGradientDrawable);
                    } else { // 在课程没学习的情况下，练习不可做
                        helper.setText(R.id.practice_state, "未解锁");
                        GradientDrawable defaultGradientDrawable = new GradientDrawable();
                        defaultGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        defaultGradientDrawable.setCornerRadius(100);
                        defaultGradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_ffc8b5));
                        stateText.setBackground(defaultGradientDrawable);
                        helper.setTextColor(R.id.practice_state, ContextCompat.getColor(context, R.color.color_ff6633));
                    }

                } else {
                    practiceLayout.setVisibility(View.GONE);
                }
                break;
            case 4:
                helper.setText(R.id.practice_position, (helper.getBindingAdapterPosition() + 1) + "");
                helper.setText(R.id.practice_name, item.getName());
                TextView stateTextView = helper.getView(R.id.practice_state);
                GradientDrawable defaultGradientDrawable = new GradientDrawable();
                defaultGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                defaultGradientDrawable.setCornerRadius(100);
                // Practice rows count studyStatus 2 as done. Any other value shows the orange
                // "去完成" prompt with white text.
                if (item.getStudyStatus() == 2) {
                    helper.setText(R.id.practice_state, "已完成");
                    defaultGradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_f1));
                    helper.setTextColor(R.id.practice_state, ContextCompat.getColor(context, R.color.color_66));
                } else {
                    helper.setText(R.id.practice_state, "去完成");
                    defaultGradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_ff6633));
                    helper.setTextColor(R.id.practice_state, Color.WHITE);
                }

                stateTextView.setBackground(defaultGradientDrawable);
                break;
        }
    }
}
