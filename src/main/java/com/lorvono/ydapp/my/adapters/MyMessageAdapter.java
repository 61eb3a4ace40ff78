/*
 * Binds message-list rows into item_message, treating adapter positions 0 and 1 as fixed entries
 * and every later position as a conversation built from its MessageEntity. Fixed rows take their
 * avatar and name from resources and their indicator from a stored preference flag. Other rows
 * take them from the entity. The data list must therefore reserve its first two elements for those
 * fixed rows.
 */
package com.lorvono.ydapp.my.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.ydapp.R;

import api2.ApiConfig;
import app.util.PrefsUtils;
import util.StringUtils;

import java.util.List;

public class MyMessageAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {
    public Context context;

    public MyMessageAdapter(Context c, @Nullable List<MessageEntity> data) {
        super(R.layout.item_message, data);
        this.context = c;
    }

    @Override
    public void convert(BaseViewHolder helper, MessageEntity item) {
        SimpleDraweeView headImageView = helper.getView(R.id.headView);
        ImageView imageView = helper.getView(R.id.report);
        // The position comes from the holder, so the fixed-row branches depend only on where the
        // row sits; only row 1 shows the R.id.view element.
        int position = helper.getBindingAdapterPosition();
        if (position == 1) {
            helper.setVisible(R.id.view, true);
        } else {
            helper.setGone(R.id.view, true);
        }

        // The first two rows are fixed entries: the assistant and the system notices
        if (position == 0) {
            headImageView.setImageResource(R.drawable.xiaomishu);
            helper.setText(R.id.name, "小秘书");
            // The flag defaults to false, so a missing preference key hides the indicator.
            boolean userMessage = (boolean) PrefsUtils.getPreference(context, "userMessage", false);
            if (userMessage) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            headImageView.setImageResource(R.drawable.xitongshezhi);
            helper.setText(R.id.name, "系统公告");
            boolean sysMessage = (boolean) PrefsUtils.getPreference(context, "sysMessage", false);
            if (sysMessage) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            // The avatar path is appended to the image host with a fill-resize query for a 120 by
            // 120 image; a null avatar becomes an empty path.
            headImageView.setImageURI(Uri.parse(ApiConfig.IMAGE_BASE_URL + StringUtils.nullToEmpty(item.getAvatar()) + "?x-oss-process=image/resize,m_fill,h_120,w_120"));
            helper.setText(R.id.name, item.getNickname());
            // num must parse as a decimal integer, since a null or non-numeric value makes
            // parseInt throw; zero or below hides the indicator.
            if (Integer.parseInt(item.getNum()) > 0) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
