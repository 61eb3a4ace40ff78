/*
 * Binds practice paper rows. Each row shows the paper's name and, depending on its finish flag,
 * either a completed state with accuracy text, an icon and the main color, or a pending state with
 * the icon hidden and a grey marker.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.R;

import org.jetbrains.annotations.NotNull;

public class CoursePracticeAdapter extends BaseQuickAdapter<PaperEntity, BaseViewHolder> {

    public Context context;

    public CoursePracticeAdapter(Context context) {
        super(R.layout.item_course_practice);
        this.context = context;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, PaperEntity item) {
        helper.setText(R.id.name, item.getName());
        // The cast requires the marker view's background in the layout to be a shape drawable.
        GradientDrawable drawable = (GradientDrawable) helper.getView(R.id.view).getBackground();
        // Only a finish value of 1 counts as completed, and any other value shows the pending
        // state.
        if (item.getFinish() == 1) {
            helper.setText(R.id.state_text, "已完成");
            helper.setVisible(com.lorvono.library_um.R.id.imageView, true);
            // For an accuracy of 85, the text becomes the accuracy label followed by "85%".
            helper.setText(R.id.accuracy_text, "正确率" + item.getAccuracy() + "%");
            drawable.setColor(ContextCompat.getColor(context, R.color.color_main));
        } else {
            helper.setText(R.id.state_text, "待完成");
            helper.setGone(com.lorvono.library_um.R.id.imageView, true);
            // The pending branch resets the state text, the icon and the accuracy text, because a
            // holder recycled from a completed row would otherwise keep them.
            helper.setText(R.id.accuracy_text, "");
            drawable.setColor(ContextCompat.getColor(context, R.color.color_c8));
        }
    }
}
