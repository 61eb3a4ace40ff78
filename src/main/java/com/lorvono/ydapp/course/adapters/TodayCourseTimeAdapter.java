/*
 * Binds a row of time chips, each showing getShowTime, where the chip at selectedPosition is
 * filled with the main colour and the others are outlined in black. setSelectedPosition only
 * stores the index, so the caller rebinds the chips to repaint them.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.CourseEntity;

import org.jetbrains.annotations.NotNull;

public class TodayCourseTimeAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {

    public Context context;
    public GradientDrawable itemBackground;
    /**
     * Starts at 0, so the first chip is selected until changed.
     */
    public int selectedPosition = 0;

    public TodayCourseTimeAdapter(Context context) {
        super(R.layout.item_today_course_time);
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CourseEntity item) {
        TextView view = helper.getView(R.id.name);
        view.setText(item.getShowTime());

        // A new drawable on every bind gives each chip its own background, so the field only
        // refers to the last chip bound.
        itemBackground = new GradientDrawable();
        itemBackground.setShape(GradientDrawable.RECTANGLE);
        itemBackground.setCornerRadius(10);
        // Matching uses the holder's current adapter position, so a position of -1 never matches
        // and that chip is drawn unselected.
        if (selectedPosition == helper.getAdapterPosition()) {
            itemBackground.setStroke(2, ContextCompat.getColor(context, R.color.color_main));
            itemBackground.setColor(ContextCompat.getColor(context, R.color.color_main));
            view.setTextColor(Color.WHITE);
        } else {
            itemBackground.setStroke(2, Color.BLACK);
            itemBackground.setColor(Color.WHITE);
            view.setTextColor(Color.BLACK);
        }
        view.setBackground(itemBackground);
    }
}
