/*
 * Formats each reply into a spannable line and sets it as the row text, using the reply-to-reply
 * form when the reply carries a replied user id.
 */
package com.lorvono.module_exam.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.CommentsEntity;
import com.lorvono.module_exam.R;

import java.util.List;

import util.StringUtils;

/**
 * Replies under a question comment, one line each: "name:content", or "name回复name:content" for a
 * reply to another reply, the names in the main colour.
 */
public class QuestionCommentChildListAdapter extends BaseQuickAdapter<CommentsEntity, BaseViewHolder> {
    public Context context;

    public QuestionCommentChildListAdapter(Context context, List<CommentsEntity> data) {
        super(R.layout.item_question_comment_child, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, CommentsEntity item) {
        String userName = StringUtils.safeString(item.getNickName());
        String repliedName = StringUtils.safeString(item.getRepliedNickName());
        int color = ContextCompat.getColor(context, R.color.color_main);
        SpannableStringBuilder style;
        // A null or empty replied user id selects the plain form, even when a replied nickname
        // exists.
        if (!TextUtils.isEmpty(item.getRepliedUserId())) {
            style = new SpannableStringBuilder(userName + "回复" + repliedName + ":" + item.getContent());
            style.setSpan(new ForegroundColorSpan(color), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // "回复" is two characters long, so the second name starts two characters after the end
            // of the first. For example, "Amy" and "Bo" give "Amy回复Bo:..." with spans over [0,3)
            // and [5,7).
            style.setSpan(new ForegroundColorSpan(color), userName.length() + 2, userName.length() + 2 + repliedName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style = new SpannableStringBuilder(userName + ":" + item.getContent());
            // In the plain form the span also covers the colon, so "Amy:..." tints [0,4).
            style.setSpan(new ForegroundColorSpan(color), 0, userName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.content, style);
    }
}
