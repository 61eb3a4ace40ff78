/*
 * Binds top-level comments: the avatar, name, time and content, plus a nested RecyclerView of that
 * comment's replies. Each bind builds a new GoodsCommentChildListAdapter over the comment's child
 * list and stores it in childAdapter, so that field only refers to the replies of the most
 * recently bound row.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.CommentEntity;

import java.util.List;

import api2.ApiConfig;

import org.jetbrains.annotations.NotNull;

public class GoodsCommentListAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    public Context context;
    public GoodsCommentChildListAdapter childAdapter;

    public GoodsCommentListAdapter(Context context) {
        super(R.layout.item_goods_comment_list);
        this.context = context;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CommentEntity item) {
        SimpleDraweeView imageView = helper.getView(R.id.imageView);
        // The avatar path is appended to ApiConfig.IMAGE_BASE_URL, and the query string asks for a
        // 100 by 100 fill resize.
        imageView.setImageURI(Uri.parse(ApiConfig.IMAGE_BASE_URL + item.getAvatar() + "?x-oss-process=image/resize,m_fill,h_100,w_100"));
        helper.setText(R.id.name, item.getUsername());
        helper.setText(R.id.time, item.getCreateTimeStr());
        helper.setText(R.id.content, item.getContent());

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        GradientDrawable gradientDrawable = (GradientDrawable) recyclerView.getBackground();
        gradientDrawable.setStroke(0, 0);
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_f8));
        recyclerView.setHasFixedSize(true);
        // Vertical scrolling is switched off so the reply list does not scroll on its own inside
        // the row and moves with the outer list instead.
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<CommentEntity> childList = item.getChildList();
        // Null and empty reply lists both hide the nested list; the adapter is still attached in
        // either case.
        if (childList != null && !childList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(childAdapter = new GoodsCommentChildListAdapter(context, childList));
    }
}
