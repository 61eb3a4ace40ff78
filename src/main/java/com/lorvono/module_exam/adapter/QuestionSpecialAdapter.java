/*
 * Binds one image card per reel entity, loading its image from the image base URL with a
 * placeholder shown until it arrives.
 */
package com.lorvono.module_exam.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_exam.R;

import api2.ApiConfig;

import java.util.List;

import androidx.annotation.NonNull;

public class QuestionSpecialAdapter extends BaseQuickAdapter<ReelEntity, BaseViewHolder> {
    public Context context;

    public QuestionSpecialAdapter(Context context, List<ReelEntity> data) {
        super(R.layout.item_question_special, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ReelEntity entity) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.rectangle_df_radius30_bg);
        // The image path from the entity is appended to the base URL, so it must be a relative
        // path.
        Glide.with(context)
                .load(ApiConfig.imageBaseUrl + entity.getImgUrl())
                .apply(options)
                .into((ImageView) holder.getView(R.id.imageView));
    }
}
