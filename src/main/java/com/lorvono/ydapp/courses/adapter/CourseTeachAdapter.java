/*
 * Lists course teaching entries, binding only each entity's name into the row layout.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.CourseTeachEntity;
import com.lorvono.ydapp.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public class CourseTeachAdapter extends BaseQuickAdapter<CourseTeachEntity, BaseViewHolder> {


    public Context context;

    public CourseTeachAdapter(Context context, @Nullable List<CourseTeachEntity> data) {
        super(R.layout.item_my_course_teach, data);
        this.context = context;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CourseTeachEntity item) {
        // Only the name text is set, and nothing else in the row changes per item.
        helper.setText(R.id.name, item.getName());
    }
}
