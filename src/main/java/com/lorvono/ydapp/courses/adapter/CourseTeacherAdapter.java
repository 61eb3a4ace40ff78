/*
 * Binds teacher rows with a circular avatar and the teacher's name, title and qualification text.
 * Glide loads the avatar from the image base URL joined with the teacher's photo path. Glide is
 * bound to the adapter's context, so the loads follow that context's lifecycle.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.TeacherEntity;
import com.lorvono.ydapp.R;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import api2.ApiConfig;

/**
 * @description: 师资力量适配器
 */
public class CourseTeacherAdapter extends BaseQuickAdapter<TeacherEntity, BaseViewHolder> {

    public Context context;

    public CourseTeacherAdapter(Context context) {
        super(R.layout.item_course_teacher);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, TeacherEntity item) {
        ImageView imageView = helper.getView(com.lorvono.library_um.R.id.imageView);
        // Sets up a 300 ms cross-fade. Enabling it fades the placeholder out while the photo fades
        // in, instead of drawing the photo over it.
        DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder(300)
                .setCrossFadeEnabled(true)
                .build();
        // The portrait drawable shows while loading and also replaces the photo if the load fails.
        // CircleCrop clips the loaded image to a circle.
        Glide.with(context)
                .load(ApiConfig.IMAGE_URL + item.getPhoto())
                .placeholder(R.drawable.ic_personalcenter_portrait)
                .error(R.drawable.ic_personalcenter_portrait)
                .transform(new CircleCrop())
                .transition(DrawableTransitionOptions.withCrossFade(options))
                .into(imageView);
        // Each setText returns the holder, which lets the three text bindings chain.
        helper.setText(R.id.name, item.getName())
                .setText(R.id.title, item.getTitle())
                .setText(R.id.content, item.getQualification());
    }
}
