/*
 * Shows a list of courses: each row inflates item_course_teach and sets its name view from the
 * course name, passed through StringUtils.toDisplayText.
 */
package com.lorvono.ydapp.my.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.CourseEntity;

import util.StringUtils;

import java.util.List;

public class CourseTeachAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {
    public CourseTeachAdapter(@Nullable List<CourseEntity> data) {
        // The list may be null, and the base adapter keeps it and calls convert for each row it
        // shows.
        super(R.layout.item_course_teach, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CourseEntity item) {
        // Only the name is shown, so other course fields do not affect the row.
        helper.setText(R.id.name, StringUtils.toDisplayText(item.getName()));
    }
}
