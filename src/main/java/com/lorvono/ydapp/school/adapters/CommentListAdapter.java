/*
 * Shows the comments on a post as a grouped list. There is an optional "hottest" group drawn from
 * hotList and a "newest" group drawn from newList, and each group has a header. Each comment row
 * shows an avatar, text, praise state, a teacher marker, photos and a nested list of replies.
 * getGroupCount, getChildrenCount, onBindHeaderViewHolder and onBindChildViewHolder must agree on
 * one rule: group 0 is hotList when it has entries, otherwise newList. Clicks on parts of a row
 * and on replies go out through CommentItemClickListener. Each reply list's expanded state is kept
 * on its CommentEntity, so it survives row recycling.
 */
package com.lorvono.ydapp.school.adapters;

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
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.ydapp.R;

import api2.ApiConfig;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * 评论回复列表Adapter
 *
 */
public class CommentListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Used for Glide loading, color lookup and building the reply adapters.
     */
    public Context context;
    public List<CommentEntity> hotList;
    public List<CommentEntity> newList;
    /**
     * Overwritten on every child bind, so it holds only the reply adapter of the row bound last.
     * Each row's own adapter is kept on its RecyclerView tag instead.
     */
    public CommentChildListAdapter childAdapter;
    /**
     * When this equals "goods", rows hide the more, praise and reply controls, and replies get no
     * click listener.
     */
    public String type;

    /**
     * Click callbacks for rows. The first method receives the clicked view, so the receiver can
     * tell avatar, more, praise, reply and content apart by view id, since all five go through it.
     */
    public interface CommentItemClickListener {
        void onCommentChildClick(CommentListAdapter adapter, View view, CommentEntity entity, int groupPosition, int position);

        /**
         * Fired when a reply inside a comment is tapped. entity is the parent comment, and
         * position is the reply's index in the reply adapter.
         */
        void onCommentChildItemClick(BaseQuickAdapter adapter, View view, CommentEntity entity, int position);
    }

    public CommentItemClickListener itemClickListener;

    public BGANinePhotoLayout.Delegate photoDelegate;

    public CommentListAdapter(Context context, List<CommentEntity> hotList, List<CommentEntity> newList) {
        super(context);
        this.context = context;
        this.hotList = hotList;
        this.newList = newList;
    }

    /**
     * Only swaps the references; the caller must still call a notify method before the list
     * redraws.
     */
    public void updateData(List<CommentEntity> hotList, List<CommentEntity> newList) {
        this.hotList = hotList;
        this.newList = newList;
    }

    @Override
    public int getGroupCount() {
        // Hot comments alone produce no groups. For example, 3 hot and 0 new gives 0 groups, 3 hot
        // and 5 new gives 2, and 0 hot and 5 new gives 1.
        if (hotList != null && hotList.size() > 0 && newList != null && newList.size() > 0) {
            return 2;
        } else if (newList != null && newList.size() > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Mirrors getGroupCount: group 0 falls back to newList when hotList is empty, so 0 hot and
        // 5 new reports 5 here.
        if (groupPosition == 0) {
            if (hotList != null && hotList.size() > 0) {
                return hotList.size();
            } else if (newList != null && newList.size() > 0) {
                return newList.size();
            }
            return 0;
        }
        // Group 1 exists only when both lists have entries, per getGroupCount, so here it is
        // always the newest list.
        return newList.size();
    }

    @Override
    public boolean hasFooter(int i) {
        return false;
    }

    @Override
    public int getFooterLayout(int i) {
        return 0;
    }

    @Override
    public boolean hasHeader(int i) {
        return true;
    }

    @Override
    public int getHeaderLayout(int i) {
        return R.layout.item_comment_group;
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_comment_list;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Headers follow the same fallback as the rows: group 0 is titled "hottest comments" only
        // when hotList has entries, and otherwise it heads the newest list.
        if (groupPosition == 0) {
            if (hotList != null && hotList.size() > 0) {
                holder.setText(com.lorvono.module_base.R.id.nameText, "最热评论");
            } else {
                holder.setText(com.lorvono.module_base.R.id.nameText, "最新评论");
            }
        } else {
            holder.setText(com.lorvono.module_base.R.id.nameText, "最新评论");
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    /**
     * 头像点击
     */
    private void onHeadClick(CommentEntity data, int groupPosition, int position, View view) {
        // This handler and the four below forward the same way; the receiver tells them apart by
        // the view passed along.
        if (itemClickListener != null) {
            itemClickListener.onCommentChildClick(CommentListAdapter.this, view, data, groupPosition, position);
        }
    }

    /**
     * 更多点击
     */
    private void onMoreClick(CommentEntity data, int groupPosition, int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onCommentChildClick(CommentListAdapter.this, view, data, groupPosition, position);
        }
    }

    /**
     * 点赞点击
     */
    private void onPraiseClick(CommentEntity data, int groupPosition, int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onCommentChildClick(CommentListAdapter.this, view, data, groupPosition, position);
        }
    }

    /**
     * 回复点击
     */
    private void onReplyClick(CommentEntity data, int groupPosition, int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onCommentChildClick(CommentListAdapter.this, view, data, groupPosition, position);
        }
    }

    /**
     * 评论内容点击
     */
    private void onContentClick(CommentEntity data, int groupPosition, int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onCommentChildClick(CommentListAdapter.this, view, data, groupPosition, position);
        }
    }

    /**
     * 二级评论条目点击
     */
    private void onChildItemClick(CommentEntity data, BaseQuickAdapter adapter, View view, int position) {
        // Passes the parent comment with the reply position, so the receiver can find the reply in
        // that comment's child list.
        if (itemClickListener != null) {
            itemClickListener.onCommentChildItemClick(adapter, view, data, position);
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Picks the list by the getChildrenCount rule, so childPosition indexes the same list that
        // was counted.
        CommentEntity data = null;
        if (groupPosition == 0) {
            if (hotList != null && hotList.size() > 0) {
                data = hotList.get(childPosition);
            } else {
                data = newList.get(childPosition);
            }
        } else {
            data = newList.get(childPosition);
        }
        ImageView headImage = (ImageView) holder.get(R.id.head_image);
        TextView contentText = (TextView) holder.get(R.id.content);
        ImageButton moreImage = (ImageButton) holder.get(R.id.more_image);
        LinearLayout praiseLayout = (LinearLayout) holder.get(R.id.praise_layout);
        LinearLayout replyLayout = (LinearLayout) holder.get(R.id.reply_layout);
        // Copied into an effectively final local so the click lambdas below can capture it.
        CommentEntity commentEntity = data;
        headImage.setOnClickListener(view -> {
            onHeadClick(commentEntity, groupPosition, childPosition, view);
        });
        moreImage.setOnClickListener(view -> {
            onMoreClick(commentEntity, groupPosition, childPosition, view);
        });
        praiseLayout.setOnClickListener(view -> {
            onPraiseClick(commentEntity, groupPosition, childPosition, view);
        });
        replyLayout.setOnClickListener(view -> {
            onReplyClick(commentEntity, groupPosition, childPosition, view);
        });
        contentText.setOnClickListener(view -> {
            onContentClick(commentEntity, groupPosition, childPosition, view);
        });
        // Appends query parameters asking the image server for a 100 by 100 fill resize; Glide
        // then crops the result to a circle.
        Glide.with(context)
                .load(ApiConfig.IMAGE_BASE_URL + data.getAvatar() + "?x-oss-process=image/resize,m_fill,h_100,w_100")
                .transform(new CircleCrop())
                .into((ImageView) holder.get(R.id.head_image));
        holder.setText(R.id.name, data.getUsername());
        holder.setText(R.id.content, data.getContent());
        // Concatenating with an empty string turns the int count into text for setText.
        holder.setText(R.id.praise_number, data.getPraiseNum() + "");
        if (data.isIsPraise()) {
            holder.setImageResource(R.id.praise_image, R.drawable.c_praise_s);
        } else {
            holder.setImageResource(R.id.praise_image, R.drawable.c_praise);
        }

        // 判断是否为老师并显示标记
        String teacherId = StringUtils.nullToEmpty(data.getTeacherId());
        ImageView teacherImage = (ImageView) holder.get(R.id.teacherImage);
        TextView schoolText = (TextView) holder.get(R.id.school_text);
        // teacherId must be empty or a decimal number, because Long.parseLong throws on anything
        // else. A positive id marks the author as a teacher.
        if (!TextUtils.isEmpty(teacherId) && Long.parseLong(teacherId) > 0) {
            teacherImage.setVisibility(View.VISIBLE);
        } else {
            teacherImage.setVisibility(View.GONE);
        }
        schoolText.setText(StringUtils.nullToEmpty(data.getExamSchoolName()));
        holder.setText(R.id.time_text, StringUtils.nullToEmpty(data.getCreateTimeStr()));
        // 图片
        List<String> imgUrlList = data.getImgUrlList();
        // URLs are prefixed in place, in the entity's own list. The contains check stops a rebind
        // from prefixing twice: "a.jpg" becomes IMAGE_BASE_URL + "a.jpg" only once.
        if (imgUrlList != null && imgUrlList.size() > 0) {
            for (int i = 0; i < imgUrlList.size(); i++) {
                String imgUrl = imgUrlList.get(i);
                if (!imgUrl.contains(ApiConfig.IMAGE_BASE_URL)) {
                    imgUrlList.set(i, ApiConfig.IMAGE_BASE_URL + imgUrl);
                }
            }
            BGANinePhotoLayout npl_item_moment_photos = holder.get(R.id.npl_item_moment_photos);
            npl_item_moment_photos.setDelegate(photoDelegate);
            // The cast requires getImgUrlList to return an ArrayList; any other list type throws
            // ClassCastException.
            npl_item_moment_photos.setData((ArrayList<String>) imgUrlList);
        } else {
            BGANinePhotoLayout npl_item_moment_photos = holder.get(R.id.npl_item_moment_photos);
            // Binding an empty list clears photos a recycled row kept from the previous comment.
            npl_item_moment_photos.setData(new ArrayList<>());
        }
        LinearLayout comment_layout = holder.get(R.id.comment_layout);

        // Built on each bind: a rectangle with a 20 px corner radius, filled with color_f6, used
        // as the reply box background.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(20f);
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_f6));
        comment_layout.setBackground(gradientDrawable);
        RecyclerView recyclerView = holder.get(R.id.commentList);
        // The reply list sits inside the outer list, so nested scrolling is off and it lays out
        // all its items instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Effectively final copy of the row's comment, for the reply click and expand lambdas.
        CommentEntity finalData = data;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        LinearLayout open_close_layout = holder.get(R.id.open_close_layout);
        List<CommentEntity> commentList = data.getChildList();
        if (commentList != null && commentList.size() > 0) {
            comment_layout.setVisibility(View.VISIBLE);
            // With more than three replies, only the first three show until the user expands. The
            // label counts the hidden ones: 5 replies gives "view 2 more replies".
            if (commentList.size() > 3) {
                open_close_layout.setVisibility(View.VISIBLE);
                // isExpand is stored on the entity, so a recycled row rebinds in the state the
                // user left it.
                if (data.isExpand()) {
                    holder.setText(R.id.open_close_text, "收起共" + (commentList.size() - 3) + "条回复>");
                    childAdapter = new CommentChildListAdapter(context, commentList);
                } else {
                    holder.setText(R.id.open_close_text, "查看共" + (commentList.size() - 3) + "条回复>");
                    // subList is a view over the entity's child list, not a copy.
                    childAdapter = new CommentChildListAdapter(context, commentList.subList(0, 3));
                }
            } else {
                open_close_layout.setVisibility(View.GONE);
                childAdapter = new CommentChildListAdapter(context, commentList);
            }
        } else {
            comment_layout.setVisibility(View.GONE);
            // commentList may be null or empty here; the reply box is hidden, so nothing is shown.
            childAdapter = new CommentChildListAdapter(context, commentList);
        }
        recyclerView.setAdapter(childAdapter);
        // The tag lets toggleExpand find this row's adapter later, after the childAdapter field
        // has moved on to other rows.
        recyclerView.setTag(childAdapter);

        // TextUtils.equals accepts a null type, which counts as not "goods".
        if (TextUtils.equals("goods", type)) {
            moreImage.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
        } else {
            childAdapter.setOnItemClickListener((adapter, view, position) -> {
                onChildItemClick(finalData, adapter, view, position);
            });
        }
        // The listener is set on every row, but the layout is visible only with more than three
        // replies. toggleExpand relies on that for subList(0, 3).
        open_close_layout.setOnClickListener(view -> {
            toggleExpand(recyclerView, finalData, holder, view);
        });
    }

    // 控制评论展开和收起的处理
    public static void toggleExpand(RecyclerView recyclerView, CommentEntity data, BaseViewHolder holder, View view) {
        // Static: everything it needs comes from the RecyclerView tag and the entity. isExpand is
        // flipped last so the stored flag matches what is now shown. In both states the label
        // reports the child count minus 3.
        CommentChildListAdapter childAdapter = (CommentChildListAdapter) recyclerView.getTag();
        if (data.isExpand()) {
            childAdapter.setNewData(data.getChildList().subList(0, 3));
            holder.setText(R.id.open_close_text, "查看共" + (data.getChildList().size() - 3) + "条回复>");
            data.setExpand(false);
        } else {
            childAdapter.setNewData(data.getChildList());
            holder.setText(R.id.open_close_text, "收起共" + (data.getChildList().size() - 3) + "条回复>");
            data.setExpand(true);
        }
    }

    public void setPhotoDelegate(BGANinePhotoLayout.Delegate photoDelegate) {
        this.photoDelegate = photoDelegate;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A null listener silences all row and reply clicks, since each handler checks for null.
     */
    public void setOnItemChildItemClickListener(CommentItemClickListener listener) {
        itemClickListener = listener;
    }
}
