/*
 * Lists class types and marks the item whose id equals selectedId by restyling its background
 * stroke and fill in place. The host changes selectedId and refreshes to move the mark.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * 选择课程类型adapter
 */

public class CourseClassTypeAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {
    public String selectedId;
    public Context context;

    public CourseClassTypeAdapter(Context context, List<CourseEntity> data) {
        super(R.layout.item_course_class_type, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseEntity item) {
        TextView nameTV = helper.getView(R.id.name);
        nameTV.setText(item.getName());
        // mutate() lets this row's background change without touching others that share the
        // layout's drawable; the background must be a GradientDrawable or the cast throws.
        GradientDrawable drawable = (GradientDrawable) nameTV.getBackground().mutate();
        // TextUtils.equals treats two nulls as equal, so a null selectedId marks any item whose id
        // is also null.
        if (TextUtils.equals(selectedId, item.getId())) {
            drawable.setStroke(1, ContextCompat.getColor(context, R.color.color_main));
            drawable.setColor(ContextCompat.getColor(context, R.color.color_f2faff));
        } else {
            // The unselected stroke matches the fill, so no outline shows.
            drawable.setStroke(1, ContextCompat.getColor(context, R.color.color_f7f7f9));
            drawable.setColor(ContextCompat.getColor(context, R.color.color_f7f7f9));
        }
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
