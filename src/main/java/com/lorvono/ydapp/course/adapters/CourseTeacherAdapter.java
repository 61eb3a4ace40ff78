/*
 * Binds teacher entities into item_course_teacher rows: a photo loaded by URI into a
 * SimpleDraweeView, plus the name, title and qualification text.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.TeacherEntity;

import app.common.base.config.ApiConstants;

/**
 * Class Note:
 * 课程老师列表适配器
 */

public class CourseTeacherAdapter extends BaseQuickAdapter<TeacherEntity, BaseViewHolder> {

    public Context context;

    public CourseTeacherAdapter(Context context) {
        super(R.layout.item_course_teacher);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, TeacherEntity item) {
        SimpleDraweeView imageView = holder.getView(R.id.imageView);
        // The photo path is appended to the image base URL, and the query suffix asks the image
        // server for a 100 by 100 fill resize, so the request is the base URL, then the path, then
        // that suffix.
        imageView.setImageURI(Uri.parse(ApiConstants.IMAGE_BASE_URL + item.getPhoto() + "?x-oss-process=image/resize,m_fill,h_100,w_100"));
        holder.setText(R.id.name, item.getName())
                .setText(R.id.title, item.getTitle())
                .setText(R.id.content, item.getQualification());
    }
}
