/*
 * Renders the replies under a comment, one coloured line each. A reply to another user reads the
 * user name, a two-character reply word, the parent's name, a colon and the content; otherwise it
 * reads the user name, a colon and the content. Names are coloured with the main colour through
 * spans on a builder made from the text set just before.
 */
package com.lorvono.ydapp.school.adapters;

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
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.ydapp.R;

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
        String parentUsername = StringUtils.safeString(item.getParentUsername());

        TextView contentText = helper.getView(R.id.content);
        SpannableStringBuilder style;
        // parentUserId must be numeric when present, since Long.parseLong throws on anything else;
        // zero or negative ids take the plain branch.
        if (!TextUtils.isEmpty(parentUserId) && Long.parseLong(parentUserId) > 0) {
            contentText.setText(userName + "回复" + parentUsername + ":" + item.getContent());
            style = new SpannableStringBuilder(contentText.getText().toString());
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The parent name starts after the user name and the two-character reply word; e.g.
            // user "Ann" and parent "Bo" give "Ann回复Bo:hi" with spans over 0 to 3 and 5 to 7. An
            // empty parent name gets no span.
            if (!TextUtils.isEmpty(parentUsername)) {
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), userName.length() + 2, userName.length() + 2 + parentUsername.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            contentText.setText(userName + ":" + item.getContent());
            style = new SpannableStringBuilder(contentText.getText().toString());
            // Here the span also covers the colon, one character past the name.
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), 0, userName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentText.setText(style);

    }
}
