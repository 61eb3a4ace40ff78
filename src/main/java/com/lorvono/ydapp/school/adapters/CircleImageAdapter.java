/*
 * Loads each image path of the list into its row's image view with Glide, showing a placeholder,
 * then a half-size thumbnail, then a cross-fade to the full image. Paths are prefixed with
 * ApiConfig.imageUrl unless fullUrl is set, in which case they are used as given. When an image
 * arrives, a listener resizes the view's height to keep the image's proportions at the view's
 * current content width.
 */
package com.lorvono.ydapp.school.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import java.util.List;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import api2.ApiConfig;

public class CircleImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context context;

    /**
     * Read on every bind, so changing it through setFullUrl affects only rows bound afterwards.
     */
    public boolean fullUrl;

    public CircleImageAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_circle_image, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        final ImageView imageView = helper.getView(com.lorvono.library_um.R.id.imageView);
        String url;
        if (!fullUrl)
            url = ApiConfig.imageUrl + item;
        else
            url = item;

        Glide.with(context).load(url).placeholder(R.drawable.course_null)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        // Returning false lets Glide go on with its own failure handling for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean b) {
                        if (imageView == null) {
                            return false;
                        }
                        // keep the image's aspect ratio at the view's content width
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                        // Height is the content width times the image's height over its width,
                        // rounded up; e.g. a view 1000 wide with 20 padding on each side gives
                        // 960, and an 800 by 600 image then gets a height of 720.
                        params.height = (int) Math.ceil((float) vw * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
                        imageView.setLayoutParams(params);
                        // Returning false lets Glide still put the drawable into the view after
                        // the size change.
                        return false;
                    }
                }).thumbnail(0.5f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public void setFullUrl(boolean fullUrl) {
        this.fullUrl = fullUrl;
    }
}
