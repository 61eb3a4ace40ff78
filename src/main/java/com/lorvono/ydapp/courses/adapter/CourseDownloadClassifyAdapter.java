/*
 * Draws subject filter chips as rounded pills, and the border and text color mark the entry whose
 * subject id matches selectedSubjectId. The selected id is only stored by its setter, so the
 * caller re-binds the list after changing it.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;

import java.util.List;

public class CourseDownloadClassifyAdapter extends BaseQuickAdapter<DownloadEntity, BaseViewHolder> {

    public Context context;
    /**
     * A null or empty value means no chip is drawn as selected.
     */
    public String selectedSubjectId;

    public CourseDownloadClassifyAdapter(Context context, @Nullable List<DownloadEntity> data) {
        super(R.layout.item_course_catalogue_classify, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, DownloadEntity item) {
        TextView name = helper.getView(R.id.name);
        name.setText(item.getSubjectName());

        // A new drawable is built on each bind, so no two chips share one background object.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The 100 px radius turns the short ends into half circles for any chip no taller than 200
        // px.
        drawable.setCornerRadius(100);
        // An empty selection never matches, so an item whose subject id is also empty is not
        // highlighted.
        if (!TextUtils.isEmpty(selectedSubjectId) && TextUtils.equals(selectedSubjectId, item.getSubjectId())) {
            drawable.setStroke(1, ContextCompat.getColor(context, R.color.color_3399ff));
            name.setTextColor(ContextCompat.getColor(context, R.color.color_main));
        } else {
            drawable.setStroke(1, ContextCompat.getColor(context, R.color.color_f2faff));
            name.setTextColor(ContextCompat.getColor(context, R.color.color_66));
        }
        // Both states share this fill. Unselected chips use the same color for their border, so
        // the border blends into the fill.
        drawable.setColor(ContextCompat.getColor(context, R.color.color_f2faff));
        name.setBackground(drawable);
    }

    public String getSelectedSubjectId() {
        return selectedSubjectId;
    }

    public void setSelectedSubjectId(String selectedSubjectId) {
        this.selectedSubjectId = selectedSubjectId;
    }
}
