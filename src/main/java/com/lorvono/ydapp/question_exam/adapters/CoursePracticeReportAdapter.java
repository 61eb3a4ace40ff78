/*
 * Fills an answer-card list where each ExamEntity becomes a numbered cell with white text. The
 * cell's background fill depends on the item's getCorrect value.
 */
package com.lorvono.ydapp.question_exam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.ydapp.R;

import java.util.List;

public class CoursePracticeReportAdapter extends BaseQuickAdapter<ExamEntity, BaseViewHolder> {

    public Context context;
    public int correctCount;
    public int totalCount;


    public CoursePracticeReportAdapter(Context context, @Nullable List<ExamEntity> data) {
        super(R.layout.item_answer_card, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, ExamEntity item) {
        TextView tv = helper.getView(R.id.content);
        // Numbering starts at 1: adapter position 0 shows "1" and position 9 shows "10".
        tv.setText((helper.getAdapterPosition() + 1) + "");
        tv.setTextColor(Color.WHITE);
        // 获取Background
        GradientDrawable myGrad = (GradientDrawable) tv.getBackground();
        // The cast above requires the item_answer_card content view to have a GradientDrawable
        // background. A stroke width of 0 removes any border, so only the fill colour shows.
        myGrad.setStroke(0, 0);


        // A getCorrect of 0 gets color_main; any other value gets color_e7733f.
        if (item.getCorrect() == 0) {
            myGrad.setColor(context.getResources().getColor(R.color.color_main));
        }
        else {
            myGrad.setColor(context.getResources().getColor(R.color.color_e7733f));
        }
    }

    public void setCounts(int correctCount, int totalCount) {
        this.correctCount = correctCount;
        this.totalCount = totalCount;
    }
}
