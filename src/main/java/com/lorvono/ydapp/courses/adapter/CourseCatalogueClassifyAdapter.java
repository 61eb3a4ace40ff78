/*
 * Shows category chips whose rounded background is rebuilt on every bind. The chip whose id equals
 * selectedId gets a highlighted stroke and the main text color, and all others get a plain stroke
 * and grey text. The host sets selectedId and refreshes to move the highlight.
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
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;

import java.util.List;

/**
 * 课程目录分类adapter
 */
public class CourseCatalogueClassifyAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {
    public String selectedId;
    public Context context;

    public CourseCatalogueClassifyAdapter(Context context, @Nullable List<CourseEntity> data) {
        super(R.layout.item_course_catalogue_classify, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, CourseEntity item) {
        TextView nameTV = helper.getView(R.id.name);
        nameTV.setText(item.getName());
        // A new drawable per bind keeps chips from sharing one background object, so restyling one
        // chip cannot change another.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(100);
        // 判断是否选中
        if (!TextUtils.isEmpty(selectedId) && TextUtils.equals(selectedId, item.getId())) {
            drawable.setStroke(1, ContextCompat.getColor(context, R.color.color_3399ff));
            nameTV.setTextColor(ContextCompat.getColor(context, R.color.color_main));
        } else {
            drawable.setStroke(1, ContextCompat.getColor(context, R.color.color_f2faff));
            nameTV.setTextColor(ContextCompat.getColor(context, R.color.color_66));
        }
        // The fill is the same in both states; only the stroke and text color mark the selection.
        drawable.setColor(ContextCompat.getColor(context, R.color.color_f2faff));
        nameTV.setBackground(drawable);
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
