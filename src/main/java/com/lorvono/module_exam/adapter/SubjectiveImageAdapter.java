/*
 * Lists image paths as thumbnails. convert joins each path to the OSS base URL with a resize query
 * for a 150×150 fill crop and loads it through Glide, with the same drawable as placeholder and
 * error image. It then shows or hides the R.id.image view according to showImage.
 */
package com.lorvono.module_exam.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_exam.R;

import api2.ApiConfig;

public class SubjectiveImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context context;
    public boolean showImage = true;

    public SubjectiveImageAdapter(Context context) {
        super(R.layout.item_subjective_image);
        this.context = context;
        // Clicks on R.id.image reach the adapter's child-click listener.
        addChildClickViewIds(R.id.image);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.imageView);
        Glide.with(context).load(ApiConfig.ossImageBaseUrl + item + "?x-oss-process=image/resize,m_fill,h_150,w_150").error(R.drawable.course_null).placeholder(R.drawable.course_null).into(imageView);

        if (showImage) {
            helper.setVisible(R.id.image, true);
        } else {
            helper.setGone(R.id.image, true);
        }
    }

    /**
     * Only rows bound after this call reflect the new value; nothing here triggers a rebind.
     */
    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }
}
