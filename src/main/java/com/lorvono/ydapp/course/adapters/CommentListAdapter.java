/*
 * Binds top-level comment rows with avatar, name, text, praise count and colour, and a teacher
 * label. It also shows a line with a hospital or exam-school name plus the time, chosen by the
 * "appType" preference read once in the constructor. Each row hosts a nested RecyclerView of
 * replies driven by a new CommentChildListAdapter, collapsed to three replies until the user
 * expands it. The expand flag is kept on the entity, so rebinding restores it. Taps on replies are
 * forwarded through OnItemChildItemClickListener with both the row and reply positions.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.CommentEntity;

import com.lorvono.ydapp.http.ApiUrls;
import app.util.PrefsUtils;
import util.StringUtils;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    public Context context;
    public String appType;

    public CommentListAdapter(Context context, @Nullable List<CommentEntity> data) {
        super(R.layout.item_comment_list, data);
        this.context = context;
        // Defaults to "west" when unset; only "charterwest" and "pharmacist" switch the second
        // line to the hospital name.
        appType = (String) PrefsUtils.getPreference(context, "appType", "west");
    }

    @Override
    public void convert(BaseViewHolder helper, CommentEntity item) {
        // Clicks on these three views are reported through the base adapter's item child click
        // listener rather than handled here.
        helper.addOnClickListener(R.id.praise_layout);
        helper.addOnClickListener(R.id.more_image);
        helper.addOnClickListener(R.id.reply_layout);
        // 头像
        Glide.with(context).load(ApiUrls.IMAGE_URL + item.getAvatar() + "?x-oss-process=image/resize,m_fill,h_100,w_100").transform(new CircleCrop()).into((ImageView) helper.getView(R.id.head_image));
        // 用户名
        helper.setText(R.id.name, item.getUsername());
        // 评论内容
        helper.setText(R.id.content, item.getContent());
        // 点赞数量
        helper.setText(R.id.praise_number, item.getPraiseNum() + "");
        // 是否点过赞
        if (item.isIsPraise()) {
            helper.setTextColor(R.id.praise_number, ContextCompat.getColor(context, R.color.color_5eb408));
        } else {
            helper.setTextColor(R.id.praise_number, ContextCompat.getColor(context, R.color.color_9b));
        }
        String teacher = StringUtils.safeString(item.getTeacherId());
        TextView teacherText = helper.getView(R.id.teacher_text);
        TextView schoolText = helper.getView(R.id.school_text);
        // The teacher label appears only when teacherId is numeric text above 0; non-numeric text
        // makes parseLong throw.
        if (!TextUtils.isEmpty(teacher) && Long.parseLong(teacher) > 0) {
            teacherText.setVisibility(View.VISIBLE);
        } else {
            teacherText.setVisibility(View.GONE);
        }
        if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
            String hospital = StringUtils.safeString(item.getHospitalName());
            if (TextUtils.isEmpty(hospital)) {
                schoolText.setText(item.getCreateTimeStr());
            } else {
                schoolText.setText(hospital + " " + item.getCreateTimeStr());
            }
        } else {
            String exam = StringUtils.safeString(item.getExamSchoolName());
            if (TextUtils.isEmpty(exam)) {
                schoolText.setText(item.getCreateTimeStr());
            } else {
                schoolText.setText(exam + " " + item.getCreateTimeStr());
            }
        }
        LinearLayout commentLayout = helper.getView(R.id.comment_layout);
        // A fresh rounded background with a 10 px corner radius is built on every bind for the
        // replies box.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_f6));
        commentLayout.setBackground(gradientDrawable);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // Nested scrolling is off, so the reply list moves with the outer list instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        LinearLayout openCloseLayout = helper.getView(R.id.open_close_layout);
        List<CommentEntity> childList = item.getChildList();
        // With more than three replies, the toggle is shown and the item's expand flag picks the
        // full list or its first three. With one to three replies, all are shown and the toggle is
        // hidden. With none or null, the whole box is hidden.
        if (childList != null && childList.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            if (childList.size() > 3) {
                openCloseLayout.setVisibility(View.VISIBLE);
                if (item.isExpand()) {
                    childAdapter = new CommentChildListAdapter(context, childList);
                    helper.setText(R.id.open_close_text, "收起");
                } else {
                    childAdapter = new CommentChildListAdapter(context, childList.subList(0, 3));
                    helper.setText(R.id.open_close_text, "展开全部");
                }
            } else {
                openCloseLayout.setVisibility(View.GONE);
                childAdapter = new CommentChildListAdapter(context, childList);
            }
        } else {
            commentLayout.setVisibility(View.GONE);
            childAdapter = new CommentChildListAdapter(context, childList);
        }
        recyclerView.setAdapter(childAdapter);
        // The tag keeps this row's own child adapter, because the childAdapter field is
        // overwritten by every bind and ends up holding the last bound row's adapter.
        recyclerView.setTag(childAdapter);
        // The row position is read at click time through getAdapterPosition, so it stays correct
        // after rows move.
        childAdapter.setOnItemClickListener((adapter, view, childPos) -> {
            if (onChildItemClickListener != null) {
                onChildItemClickListener.onItemChildItemClick(adapter, view, helper.getAdapterPosition(), childPos);
            }
        });
        openCloseLayout.setOnClickListener(view -> {
            // Clicks reach here only while the toggle is visible, which needs more than three
            // replies, so subList(0, 3) stays in range.
            CommentChildListAdapter adapter = (CommentChildListAdapter) recyclerView.getTag();
            if (item.isExpand()) {
                adapter.setNewData(item.getChildList().subList(0, 3));
                helper.setText(R.id.open_close_text, "展开全部");
                // Flipping the flag on the entity keeps the choice across rebinds, where the
                // branch above reads it.
                item.setExpand(false);
            } else {
                adapter.setNewData(item.getChildList());
                helper.setText(R.id.open_close_text, "收起");
                item.setExpand(true);
            }
        });
    }

    /**
     * Set through setOnItemChildItemClickListener; while it is null, taps on replies are ignored.
     */
    public OnItemChildItemClickListener onChildItemClickListener;
    public CommentChildListAdapter childAdapter;

    /**
     * Callback for a tap on a reply, receiving the child adapter, the tapped view, the comment row
     * position and the reply position.
     */
    public interface OnItemChildItemClickListener {

        void onItemChildItemClick(BaseQuickAdapter adapter, View view, int position, int chilefpos);

    }

    public void setOnItemChildItemClickListener(OnItemChildItemClickListener onItemChildClickListener) {
        this.onChildItemClickListener = onItemChildClickListener;
    }

}
