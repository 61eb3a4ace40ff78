/*
 * Binds reply comments into rows showing "@" plus the user name, the creation time text and the
 * content.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.CommentEntity;

import java.util.List;

public class GoodsCommentChildListAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    public Context context;

    public GoodsCommentChildListAdapter(Context context, @Nullable List<CommentEntity> data) {
        super(R.layout.item_goods_comment_child_list, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, CommentEntity item) {
        // Each setText returns the holder, so the three bindings chain onto one statement.
        helper.setText(R.id.name, "@" + item.getUsername())
                .setText(R.id.time, item.getCreateTimeStr())
                .setText(R.id.content, item.getContent());
    }
}
