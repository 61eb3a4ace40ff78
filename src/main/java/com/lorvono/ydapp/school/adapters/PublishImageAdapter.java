/*
 * Binds picked image paths into grid cells, loading each with Glide over a plus placeholder with a
 * crossfade. An empty path hides the R.id.image child, so that control appears only on cells that
 * hold an image.
 */
package com.lorvono.ydapp.school.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import java.util.List;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * 发布图片Adapter
 */
public class PublishImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context context;

    public PublishImageAdapter(Context context, @Nullable List<String> list) {
        super(R.layout.item_publish_image, list);
        this.context = context;
        // Clicks on R.id.image go to the child-click listener, separate from the cell's item
        // click.
        addChildClickViewIds(R.id.image);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(com.lorvono.library_um.R.id.imageView);
        Glide.with(context)
                .load(item)
                .placeholder(R.mipmap.bga_pp_ic_plus)
                .override(imageView.getWidth(), imageView.getHeight())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
        if (TextUtils.isEmpty(item)) {
            helper.setGone(R.id.image, true);
        } else {
            helper.setVisible(R.id.image, true);
        }
    }
}
