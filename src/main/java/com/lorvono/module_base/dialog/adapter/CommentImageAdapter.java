/*
 * Binds each image URL string into the item's R.id.imageView with Glide, showing course_null while
 * loading and again if loading fails.
 */
package com.lorvono.module_base.dialog.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.R;

public class CommentImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context mContext;

    public CommentImageAdapter(Context context) {
        super(R.layout.item_comment_image);
        mContext = context;
        // Passes R.id.image to addChildClickViewIds(). The view that is bound below is R.id.imageView, a different
        // id.
        addChildClickViewIds(R.id.image);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String imageUrl) {
        // Glide is started from the getContext() that BaseQuickAdapter supplies, not from the
        // mContext field.
        ImageView imageView = baseViewHolder.getView(R.id.imageView);
        Glide
                .with(getContext())
                .load(imageUrl)
                .placeholder(R.drawable.course_null)
                .error(R.drawable.course_null)
                .into(imageView);
    }
}
