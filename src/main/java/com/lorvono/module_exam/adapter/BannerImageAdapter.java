package com.lorvono.module_exam.adapter;

import com.bumptech.glide.Glide;
import com.lorvono.module_base.entity.PosterEntity;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import api2.ApiConfig;

/**
 * Top banner of the question-bank home: one poster image a page. Raw like the banner it fills,
 * which holds its pages as Any.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BannerImageAdapter extends com.youth.banner.adapter.BannerImageAdapter {

    public BannerImageAdapter(List datas) {
        super(datas);
    }

    // Every page must be a PosterEntity, or the cast throws. Its image path is appended to the
    // image base URL.
    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        BannerImageHolder imageHolder = (BannerImageHolder) holder;
        Glide.with(imageHolder.itemView)
                .load(ApiConfig.IMAGE_BASE_URL + ((PosterEntity) data).getImgUrl())
                .into(imageHolder.imageView);
    }
}
