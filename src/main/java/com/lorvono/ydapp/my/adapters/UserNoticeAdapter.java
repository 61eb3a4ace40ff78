/*
 * Binds notice rows into item_user_notice with load-more paging. noticeType, fixed at
 * construction, picks which section a row fills: 0 for user notices with a title and content, and
 * 1 for system notices that may also carry an image. Every row first gets a date label when a
 * create time exists. Backgrounds are recoloured in place by casting them to GradientDrawable, so
 * those layout backgrounds must be shape drawables or the casts throw.
 */
package com.lorvono.ydapp.my.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.ydapp.R;

import api2.ApiConfig;
import app.download4.DisplayOptions;
import util.StringUtils;

import java.util.List;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class UserNoticeAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> implements LoadMoreModule {
    public Context context;
    public int noticeType;

    public UserNoticeAdapter(Context c, int noticeType, @Nullable List<MessageEntity> data) {
        super(R.layout.item_user_notice, data);
        this.noticeType = noticeType;
        this.context = c;
    }

    @Override
    public void convert(BaseViewHolder helper, MessageEntity item) {
        // The label keeps the first ten characters of createTime, so a non-empty time shorter than
        // ten characters makes substring throw.
        if (!TextUtils.isEmpty(StringUtils.nullToEmpty(item.getCreateTime()))) {
            TextView textView = helper.getView(R.id.time);
            GradientDrawable drawable = (GradientDrawable) textView.getBackground();
            // A zero-width stroke removes the border, leaving only the flat fill colour set next.
            drawable.setStroke(0, 0);
            drawable.setColor(ContextCompat.getColor(context, R.color.color_f0f5f7));
            String time = item.getCreateTime().substring(0, 10);
            textView.setText(time);
        }

        // Only the section for the current noticeType is made visible; any other value fills
        // neither section.
        if (noticeType == 0) {
            helper.setVisible(R.id.userLinearLayout, true);
            LinearLayout linearLayout = helper.getView(com.github.nukc.stateview.R.id.linearLayout);
            GradientDrawable drawable = (GradientDrawable) linearLayout.getBackground();
            drawable.setStroke(0, 0);
            drawable.setColor(ContextCompat.getColor(context, R.color.color_f0f5f7));
            helper.setText(R.id.title, StringUtils.nullToEmpty(item.getTitle()));
            helper.setText(R.id.content, StringUtils.nullToEmpty(item.getInfo()));
        } else if (noticeType == 1) {
            helper.setVisible(R.id.sysLinearLayout, true);
            LinearLayout linearLayout = helper.getView(R.id.sysLinearLayout);
            GradientDrawable drawable = (GradientDrawable) linearLayout.getBackground();
            drawable.setStroke(0, 0);
            drawable.setColor(ContextCompat.getColor(context, R.color.color_f0f5f7));
            helper.setText(R.id.sysTitle, StringUtils.nullToEmpty(item.getTitle()));
            helper.setText(R.id.sysContent, StringUtils.nullToEmpty(item.getInfo()));
            ImageView imageView = helper.getView(com.lorvono.library_um.R.id.imageView);
            String type = item.getType();
            String image = StringUtils.nullToEmpty(item.getImage());
            // Type text hides the image. Types image and more show it only when the path is
            // non-empty, loading it from the image host with Universal Image Loader. Any other
            // type leaves the image view as it was last bound.
            if ("text".equals(type)) {
                imageView.setVisibility(View.GONE);
            } else if ("image".equals(type) || "more".equals(type)) {
                if (!TextUtils.isEmpty(image)) {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(ApiConfig.IMAGE_BASE_URL + image, imageView, DisplayOptions.defaultOptions());
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

}
