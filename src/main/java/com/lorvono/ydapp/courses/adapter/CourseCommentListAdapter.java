/*
 * Binds comments as rows showing a round avatar, the user name, the creation time and the content.
 * The avatar is loaded by Glide from ApiConfig.IMAGE_URL joined with the avatar path. Replies in
 * childList go into a nested RecyclerView backed by a new instance of this same adapter, so they
 * use the same row layout. The nested list is reset on every bind because rows are recycled
 * between comments with and without replies.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.ydapp.R;

import api2.ApiConfig;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.List;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import transform.CircleTransform;

public class CourseCommentListAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    public Context context;

    public CourseCommentListAdapter(Context context) {
        super(R.layout.item_course_comment);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CommentEntity item) {
        ImageView imageView = holder.getView(com.lorvono.library_um.R.id.imageView);
        // A 300 ms cross-fade with fading enabled lets the placeholder fade out as the avatar
        // fades in.
        DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        // The placeholder and error images are the same portrait, so a failed load looks like a
        // comment without an avatar.
        Glide.with(context).load(ApiConfig.IMAGE_URL + item.getAvatar()).transform(new CircleTransform()).placeholder(R.drawable.ic_personalcenter_portrait).error(R.drawable.ic_personalcenter_portrait).transition(DrawableTransitionOptions.withCrossFade(options)).into(imageView);
        holder.setText(R.id.name, item.getUsername());
        holder.setText(R.id.time, item.getCreateTimeStr());
        holder.setText(R.id.content, item.getContent());
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // The reply list's background must be a GradientDrawable; a stroke width of 0 removes its
        // outline and only the fill stays.
        GradientDrawable drawable = (GradientDrawable) recyclerView.getBackground();
        drawable.setStroke(0, 0);
        drawable.setColor(ContextCompat.getColor(context, R.color.color_f8));
        recyclerView.setHasFixedSize(true);
        // A layout manager that never scrolls vertically makes the inner list lay out all its
        // replies and leaves scrolling to the outer list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<CommentEntity> commentEntityList = item.getChildList();
        // The reply list is hidden when there are no replies; otherwise the replies are bound
        // to it through a nested adapter.
        if (commentEntityList == null || commentEntityList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // A new child adapter is built on each bind. Replies are added to its data before
            // setAdapter, so no change notification is needed.
            CourseCommentListAdapter childAdapter = new CourseCommentListAdapter(context);
            childAdapter.getData().addAll(commentEntityList);
            recyclerView.setAdapter(childAdapter);
        }
    }
}
