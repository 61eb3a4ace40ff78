/*
 * Shows a question's comments in a grouped list with one header per group and one comment per row.
 * Group 0 is the hot list if it has entries, otherwise the new list. Group 1, when present, is
 * always the new list. Each row binds avatar, text, like count, photos and a nested reply list.
 * That reply list shows the first three replies unless the comment is expanded. Every tap on a row
 * is forwarded to the single OnChildItemClickListener with the comment and its positions. Each
 * row's reply adapter is kept as its RecyclerView's tag, where toggleExpand finds it to swap the
 * shown replies.
 */
package com.lorvono.module_exam.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lorvono.module_base.entity.CommentsEntity;
import com.lorvono.module_exam.R;

import api2.ApiConfig;
import app.util.ActivityType;
import app.util.DateUtils;
import util.StringUtils;

import collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

import transform.CircleTransform;

/**
 * 评论列表
 */
public class QuestionCommentListAdapter extends GroupedRecyclerViewAdapter {

    public Context context;
    public List<CommentsEntity> hotComments;  //热门评论 包含回复
    public List<CommentsEntity> newComments;  //最新评论 包含回复
    /**
     * Handed to each row's photo layout at bind time, so set it through setPhotoDelegate before
     * rows bind; rows already bound keep the delegate they got.
     */
    public BGANinePhotoLayout.Delegate photoDelegate; // 图片适配器的点击事件
    public int pageIndex;//当前页面
    /**
     * Overwritten on every child bind, so it only refers to the reply adapter of the most recently
     * bound row; each row's own reply adapter is the tag of its RecyclerView.
     */
    public QuestionCommentChildListAdapter childAdapter;
    /**
     * Only EXERCISE and RECITE make the collect button visible on a row.
     */
    public ActivityType mode;
    public OnChildItemClickListener childClickListener;

    public QuestionCommentListAdapter(Context context, ActivityType mode, List<CommentsEntity> hotComments, List<CommentsEntity> newComments) {
        super(context);
        this.context = context;
        this.mode = mode;
        this.hotComments = hotComments;
        this.newComments = newComments;
    }

    /**
     * 组数：热门和最新评论都有时为2，只有最新评论时为1
     */
    @Override
    public int getGroupCount() {
        // Examples: 2 hot and 5 new give 2 groups; 0 hot and 5 new give 1; 2 hot and no new give
        // 0, so hot comments are never shown without new ones.
        if (hotComments != null
                && hotComments.size() > 0
                && newComments != null
                && newComments.size() > 0) {
            return 2;
        }

        if (newComments != null && newComments.size() > 0) {
            return 1;
        }
        // Also reached when either list is null.
        return 0;
    }

    /**
     * 更新的数据
     */
    public void updateData(List<CommentsEntity> hotComments, List<CommentsEntity> newComments) {
        // Only the references change; nothing here tells the list to redraw, so the caller must
        // trigger the refresh after this call.
        this.hotComments = hotComments;
        this.newComments = newComments;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 maps to hot comments when there are any, otherwise to new comments. This must
        // stay in step with getGroupCount(), the group header and the row binding, or rows will read from the
        // wrong list.
        if (groupPosition == 0) {
            if (hotComments != null && hotComments.size() > 0) {
                return hotComments.size();
            }
            if (newComments != null && newComments.size() > 0) {
                return newComments.size();
            }
        } else {
            // Group 1 exists only when getGroupCount found both lists non-empty.
            return newComments.size();
        }
        return 0;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // No footer layout is needed because hasFooter is false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_comment_list;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_comment_group;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Uses the same hot-first rule as getChildrenCount, so a header's title matches the list
        // its rows come from.
        if (groupPosition == 0) {
            if (hotComments != null && hotComments.size() > 0) {
                holder.setText(R.id.nameText, "最热评论");
            } else {
                holder.setText(R.id.nameText, "最新评论");
            }
        } else {
            holder.setText(R.id.nameText, "最新评论");
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        CommentsEntity comments;
        if (groupPosition == 0) {
            if (hotComments != null && hotComments.size() > 0) {
                comments = hotComments.get(childPosition);
            } else {
                comments = newComments.get(childPosition);
            }
        } else {
            comments = newComments.get(childPosition);
        }

        TextView content = (TextView) holder.get(R.id.content);
        // 获取控件
        ImageButton more = (ImageButton) holder.get(R.id.more_image);
        LinearLayout praiseLayout = (LinearLayout) holder.get(R.id.praise_layout);
        LinearLayout replyLayout = (LinearLayout) holder.get(R.id.reply_layout);
        // The reply count text is hidden on every row.
        holder.setVisible(R.id.replyText, View.GONE);
        // Each lambda captures this bind's comment and positions; a recycled holder gets fresh
        // listeners when it is bound again.
        more.setOnClickListener(view -> onMoreClick(comments, groupPosition, childPosition, view));
        praiseLayout.setOnClickListener(view -> onPraiseClick(comments, groupPosition, childPosition, view));
        content.setOnClickListener(view -> onContentClick(comments, groupPosition, childPosition, view));
        replyLayout.setOnClickListener(view -> onReplyClick(comments, groupPosition, childPosition, view));

        // In other modes the collect button's visibility is left untouched here.
        if (mode != null && (mode.equals(ActivityType.EXERCISE) || mode.equals(ActivityType.RECITE))) {
            ImageButton collect = (ImageButton) holder.get(R.id.collectButton);
            collect.setVisibility(View.VISIBLE);
            collect.setOnClickListener(view -> onCollectClick(comments, groupPosition, childPosition, view));
            if (comments.isFavorite()) {
                collect.setImageResource(R.drawable.c_collect_s);
            } else {
                collect.setImageResource(R.drawable.c_collect);
            }
        }

        // The avatar URL is the base address, then the avatar path, then a query asking the image
        // server for a 100 by 100 fill resize; CircleTransform then crops it to a circle.
        Glide.with(context)
                .load(ApiConfig.avatarBaseUrl + comments.getAvatar() + "?x-oss-process=image/resize,m_fill,h_100,w_100")
                .transform(new CircleTransform())
                .into((ImageView) holder.get(R.id.head_image));
        holder.setText(R.id.name, comments.getNickName());
        holder.setText(R.id.content, comments.getContent());
        holder.setText(R.id.praise_number, comments.getPraiseNum() + "");
        if (comments.isAlreadyPraise()) {
            holder.setImageResource(R.id.praise_image, R.drawable.c_praise_s);
        } else {
            holder.setImageResource(R.id.praise_image, R.drawable.c_praise);
        }

        ImageView teacherImage = (ImageView) holder.get(R.id.teacherImage);
        TextView schoolText = (TextView) holder.get(R.id.school_text);
        teacherImage.setVisibility(View.GONE);
        // A null school name shows as an empty label.
        schoolText.setText(StringUtils.nullToEmpty(comments.getExamSchoolName()));
        holder.setText(R.id.time_text, DateUtils.formatDateOnly(comments.getCreateTime()));
        // The image field is a comma-separated list. Each entry gets the image base URL in front
        // unless it already contains it. For example, "a.jpg,<base>b.jpg" becomes "<base>a.jpg"
        // and "<base>b.jpg".
        if (!TextUtils.isEmpty(comments.getImgUrl())) {
            String[] split = comments.getImgUrl().split(",");
            ArrayList<String> photos = new ArrayList<>();
            for (String img : split) {
                if (img.contains(ApiConfig.imageBaseUrl)) {
                    photos.add(img);
                } else {
                    photos.add(ApiConfig.imageBaseUrl + img);
                }
            }
            BGANinePhotoLayout npl_item_moment_photos = (BGANinePhotoLayout) holder.get(R.id.npl_item_moment_photos);
            npl_item_moment_photos.setDelegate(photoDelegate);
            npl_item_moment_photos.setData(photos);
        } else {
            BGANinePhotoLayout npl_item_moment_photos = (BGANinePhotoLayout) holder.get(R.id.npl_item_moment_photos);
            // Passing an empty list clears photos a recycled row may still show.
            npl_item_moment_photos.setData(new ArrayList<>());
        }

        LinearLayout commentLayout = (LinearLayout) holder.get(R.id.comment_layout); // 评论局部背景
        // A new rounded background, radius 20 and filled with color_f6, is built for the reply
        // area on every bind.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(20); //设置圆角半径
        drawable.setColor(ContextCompat.getColor(context, R.color.color_f6));
        commentLayout.setBackground(drawable);

        // 适配器里面的子Recycler
        RecyclerView recyclerView = (RecyclerView) holder.get(R.id.recyclerView);
        // Nested scrolling is off so the outer list handles all scrolling of the reply rows.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        LinearLayout openCloseLayout = (LinearLayout) holder.get(R.id.open_close_layout); // 展开收起父布局
        List<CommentsEntity> replyList = comments.getReplyList();
        // With more than three replies, the toggle shows and a collapsed comment lists the first
        // three. For example, 5 replies collapsed show 1 to 3 with "展开全部", and expanded show all 5
        // with "收起". With one to three replies, all are shown and the toggle is hidden.
        if (ListUtils.isNotEmpty(replyList)) {
            commentLayout.setVisibility(View.VISIBLE);
            if (replyList.size() > 3) {
                openCloseLayout.setVisibility(View.VISIBLE);
                if (comments.isExpand()) { //展开全部状态
                    holder.setText(R.id.open_close_text, "收起");
                    holder.setImageResource(R.id.open_close_image, R.drawable.comment_close_icon);
                    childAdapter = new QuestionCommentChildListAdapter(context, replyList);
                } else {
                    holder.setText(R.id.open_close_text, "展开全部");
                    holder.setImageResource(R.id.open_close_image, R.drawable.comment_open_icon);
                    childAdapter = new QuestionCommentChildListAdapter(context, replyList.subList(0, 3));
                }
            } else {
                openCloseLayout.setVisibility(View.GONE);
                childAdapter = new QuestionCommentChildListAdapter(context, replyList);
            }
        } else {
            commentLayout.setVisibility(View.GONE);
            // With no replies the whole reply area is hidden, but an adapter is still set so the
            // tag and listener below exist.
            childAdapter = new QuestionCommentChildListAdapter(context, replyList);
        }
        recyclerView.setAdapter(childAdapter);
        // toggleExpand reads this tag to reach the row's reply adapter.
        recyclerView.setTag(childAdapter);
        // A tap on a reply reports the parent comment and the reply's index in the shown list.
        childAdapter.setOnItemClickListener((chindAdapter, view, i) -> onReplyItemClick(comments, chindAdapter, view, i));

        // The toggle layout is shown only when there are more than three replies, which keeps
        // subList(0, 3) in toggleExpand in range.
        openCloseLayout.setOnClickListener(view -> toggleExpand(recyclerView, comments, holder, view));
    }

    /**
     * 评论的点击事件
     */
    private void onMoreClick(CommentsEntity comments, int groupPosition, int childPosition, View view) {
        if (childClickListener != null) {
            childClickListener.onCommentChildClick(this, view, comments, groupPosition, childPosition);
        }
    }

    /**
     * 点赞
     */
    private void onPraiseClick(CommentsEntity comments, int groupPosition, int childPosition, View view) {
        if (childClickListener != null) {
            childClickListener.onCommentChildClick(this, view, comments, groupPosition, childPosition);
        }
    }

    private void onContentClick(CommentsEntity comments, int groupPosition, int childPosition, View view) {
        if (childClickListener != null) {
            childClickListener.onCommentChildClick(this, view, comments, groupPosition, childPosition);
        }
    }

    private void onReplyClick(CommentsEntity comments, int groupPosition, int childPosition, View view) {
        if (childClickListener != null) {
            childClickListener.onCommentChildClick(this, view, comments, groupPosition, childPosition);
        }
    }

    private void onCollectClick(CommentsEntity comments, int groupPosition, int childPosition, View view) {
        if (childClickListener != null) {
            childClickListener.onCommentChildClick(this, view, comments, groupPosition, childPosition);
        }
    }

    /**
     * Reply taps go to the second callback, with the reply adapter instead of this one.
     */
    private void onReplyItemClick(CommentsEntity comments, BaseQuickAdapter adapter, View view, int position) {
        if (childClickListener != null) {
            childClickListener.onItemChildClick(adapter, view, comments, position);
        }
    }

    /**
     * 展开或收起回复列表
     */
    public static void toggleExpand(RecyclerView recyclerView, CommentsEntity comments, BaseViewHolder holder, View view) {
        QuestionCommentChildListAdapter tag = (QuestionCommentChildListAdapter) recyclerView.getTag();
        if (comments.isExpand()) { //展开全部状态
            tag.setNewData(comments.getReplyList().subList(0, 3));
            holder.setText(R.id.open_close_text, "展开全部");
            holder.setImageResource(R.id.open_close_image, R.drawable.comment_open_icon);
            comments.setExpand(false);
        } else {
            tag.setNewData(comments.getReplyList());
            holder.setText(R.id.open_close_text, "收起");
            holder.setImageResource(R.id.open_close_image, R.drawable.comment_close_icon);
            comments.setExpand(true);
        }
    }

    public void setPhotoDelegate(BGANinePhotoLayout.Delegate photoDelegate) {
        this.photoDelegate = photoDelegate;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setOnItemChildItemClickListener(OnChildItemClickListener listener) {
        this.childClickListener = listener;
    }

    /**
     * The screen gets every row tap through these two methods.
     */
    public interface OnChildItemClickListener {
        void onCommentChildClick(QuestionCommentListAdapter adapter, View view, CommentsEntity commentsEntity, int groupPosition, int childPosition);
        void onItemChildClick(BaseQuickAdapter adapter, View view, CommentsEntity commentsEntity, int position);
    }

}
