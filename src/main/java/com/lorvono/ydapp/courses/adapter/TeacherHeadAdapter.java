/*
 * Binds each TeacherEntity into an item_teacher_head row: convert loads the teacher photo through
 * Glide, cropped into a circle by CircleTransform, and sets the name after passing it through
 * StringUtils.toDisplayText.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.TeacherEntity;
import com.lorvono.ydapp.R;

import util.StringUtils;

import api2.ApiConfig;

import java.util.List;

import transform.CircleTransform;

public class TeacherHeadAdapter extends BaseQuickAdapter<TeacherEntity, BaseViewHolder> {

    public Context context;

    public TeacherHeadAdapter(Context context, @Nullable List<TeacherEntity> data) {
        super(R.layout.item_teacher_head, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, TeacherEntity item) {
        ImageView imageView = helper.getView(com.lorvono.library_um.R.id.imageView);
        // The photo value is treated as a path under ApiConfig.imageBaseUrl, so the two strings
        // are joined directly with no separator added here.
        Glide.with(context).load(ApiConfig.imageBaseUrl + item.getPhoto()).transform(new CircleTransform()).into(imageView);
        helper.setText(R.id.name, StringUtils.toDisplayText(item.getName()));
    }
}
