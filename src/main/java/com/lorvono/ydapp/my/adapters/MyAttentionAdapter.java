/*
 * Binds followed-user rows: a round avatar, nickname, teacher badge, school name and a follow icon
 * reflecting the follow state. Taps on the avatar, message button and follow icon are registered
 * as child clicks for the host to handle.
 */
package com.lorvono.ydapp.my.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.ydapp.R;

import api2.ApiConfig;

import java.util.List;

import transform.CircleTransform;

public class MyAttentionAdapter extends BaseQuickAdapter<CommunityEntity, BaseViewHolder> {
    public Context context;

    public MyAttentionAdapter(Context context, @Nullable List<CommunityEntity> data) {
        super(R.layout.item_my_attention, data);
        this.context = context;
        // Listed ids report taps through the adapter's child click listener rather than the row
        // click.
        addChildClickViewIds(R.id.head_image, R.id.private_letter, R.id.attentionImage);
    }

    @Override
    public void convert(BaseViewHolder helper, CommunityEntity item) {
        ((RequestBuilder) Glide.with(context).load(ApiConfig.imageBaseUrl + item.getAvatar()).transform(new CircleTransform())).into((ImageView) helper.getView(R.id.head_image));
        helper.setText(R.id.name, item.getNickname());

        String teacherId = item.getTeacherId();
        // The badge shows only for a numeric teacher id above zero; an empty, zero or negative id
        // hides it, and Long.parseLong throws on non-numeric text.
        if (!TextUtils.isEmpty(teacherId)) {
            if (Long.parseLong(teacherId) > 0) {
                helper.setVisible(R.id.teacher_text, true);
            } else {
                helper.setGone(R.id.teacher_text, true);
            }
        } else {
            helper.setGone(R.id.teacher_text, true);
        }

        String content = item.getExamSchoolName();
        // An empty school name clears the text, so a recycled row shows nothing stale.
        if (!TextUtils.isEmpty(content)) {
            helper.setText(R.id.content, content);
        } else {
            helper.setText(R.id.content, "");
        }

        ImageView attentionImage = helper.getView(R.id.attentionImage);
        // Both branches set an icon, so a recycled row always shows this item's follow state.
        if (item.isIsFollow()) {
            attentionImage.setImageResource(R.drawable.attention_s_icon);
        } else {
            attentionImage.setImageResource(R.drawable.attention_n_icon);
        }
    }
}
