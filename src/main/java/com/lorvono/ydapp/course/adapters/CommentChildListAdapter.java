/*
 * Binds one reply row of a comment, writing "user: text" or "user回复@parent: text" into a single
 * TextView and tinting the names with the main colour through ForegroundColorSpan. The plain text
 * is set first and then replaced by a styled copy built from it.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.CommentEntity;

import util.StringUtils;

import java.util.List;

public class CommentChildListAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    public Context context;

    public CommentChildListAdapter(Context context, @Nullable List<CommentEntity> data) {
        super(R.layout.item_comment_child_list, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, CommentEntity item) {
        String userName = StringUtils.safeString(item.getUsername());
        String parentUserId = item.getParentUserId();
        String parentUserName = StringUtils.safeString(item.getParentUsername());
        TextView content = helper.getView(R.id.content);
        SpannableStringBuilder builder;
        // A reply is recognised by a non-empty parentUserId that parses to a positive number; the
        // id must be numeric text, since Long.parseLong throws otherwise.
        if (!TextUtils.isEmpty(parentUserId) && Long.parseLong(parentUserId) > 0) {
            content.setText(userName + "回复@" + parentUserName + ": " + item.getContent());
            builder = new SpannableStringBuilder(content.getText().toString());
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(parentUserName)) {
                // The span starts at the "@" and runs two characters past the parent name: with
                // "Ann" and "Bo" the text "Ann回复@Bo: hi" gets indices 5 to 9, which colours
                // "@Bo:".
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)),
                        userName.length() + 2, userName.length() + 2 + parentUserName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            content.setText(userName + ": " + item.getContent());
            builder = new SpannableStringBuilder(content.getText().toString());
            // The extra character takes in the colon: "Ann: hi" is coloured from 0 to 4, giving
            // "Ann:".
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), 0, userName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        content.setText(builder);
    }

}
