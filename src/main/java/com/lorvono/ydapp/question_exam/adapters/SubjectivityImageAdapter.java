/*
 * Shows thumbnails for a subjective answer from a list of image paths or URLs. Strings containing
 * ApiConfig.IMAGE_HOST are requested with a resize query for a 150 by 150 fill thumbnail and show
 * course_null on error; any other string is loaded as given. The editable flag decides whether
 * each row's R.id.image view is shown.
 */
package com.lorvono.ydapp.question_exam.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import api2.ApiConfig;

/**
 * 主观题的图片列表
 */
public class SubjectivityImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context context;

    public boolean editable = true;

    public SubjectivityImageAdapter(Context context) {
        super(R.layout.item_subjectivity_image);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.image);
        ImageView image = (ImageView) helper.getView(R.id.imageView);
        // The test is contains, not startsWith, so any string with the host anywhere in it takes
        // the resized branch.
        if (item.contains(ApiConfig.IMAGE_HOST)) {
            Glide.with(context)
                    .load(item + "?x-oss-process=image/resize,m_fill,h_150,w_150")
                    .placeholder(R.drawable.course_null)
                    .error(R.drawable.course_null)
                    .into(image);
        } else {
            Glide.with(context)
                    .load(item)
                    .placeholder(R.drawable.course_null)
                    .into(image);
        }

        // The image view is shown only when the adapter is editable and the item is non-empty. A
        // read-only adapter, as BeginPaperFragment creates, hides it for every row while the
        // thumbnail still loads into imageView.
        if (editable) {
            if (TextUtils.isEmpty(item)) {
                helper.setGone(R.id.image, true);
            } else {
                helper.setVisible(R.id.image, true);
            }
        } else {
            helper.setGone(R.id.image, true);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

}
