/*
 * Shows each course label string as text on a rounded, light-colored background built in code for
 * every bind.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import java.util.List;

public class CourseLabelsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context context;

    public CourseLabelsAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_course_labels, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView name = helper.getView(R.id.name);
        name.setText(item);
        // Built fresh on each bind, so label views never share a background object.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is read from a dimension resource in pixels, so it follows that
        // resource instead of a fixed number.
        drawable.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.dp750_5));
        drawable.setColor(ContextCompat.getColor(context, R.color.color_eaf6ff));
        name.setBackground(drawable);
    }
}
