/*
 * Binds teacher avatar rows with the photo and the name; MyCourseAdapter uses it for the
 * horizontal teacher strip of each course.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.TeacherEntity;

import java.util.List;

import api2.ApiConfig;

public class TeacherHeadAdapter extends BaseQuickAdapter<TeacherEntity, BaseViewHolder> {

    public Context context;

    public TeacherHeadAdapter(Context context, @Nullable List<TeacherEntity> data) {
        super(R.layout.item_teacher_head, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, TeacherEntity item) {
        SimpleDraweeView imageView = helper.getView(R.id.imageView);
        // The photo path is appended to ApiConfig.IMAGE_BASE_URL, and the query string asks for a
        // 100 by 100 fill resize.
        imageView.setImageURI(Uri.parse(ApiConfig.IMAGE_BASE_URL + item.getPhoto() + "?x-oss-process=image/resize,m_fill,h_100,w_100"));
        helper.setText(R.id.name,item.getName());
    }
}
