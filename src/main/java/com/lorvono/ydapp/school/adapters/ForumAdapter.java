/*
 * Binds forum posts into a list that loads more on demand. Each row shows the avatar, name,
 * teacher marker, time and school, content with a pinned badge and a five-line fold toggle, praise
 * state, tag, photo grid and counts. Taps on share, praise, tag and avatar go to
 * BaseQuickAdapter's child-click listener. bindFoldButton decides about folding after layout, and
 * toggleContent flips it; both key on a maximum of 5 lines. applyTagSpans and setTitleWithBadge
 * build a title prefixed with a generated year badge and optional ranking and picture icons.
 */
package com.lorvono.ydapp.school.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.FolderTextView;

import api2.ApiConfig;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.module.LoadMoreModule;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.amulyakhare.textdrawable.TextDrawable;

/**
 * 专家论坛Adapter
 *
 */
public class ForumAdapter extends BaseQuickAdapter<CommunityEntity, BaseViewHolder> implements LoadMoreModule {

    public Context context;
    /**
     * When true, convert hides the tag layout on every row; set it before the rows are bound.
     */
    public boolean volunteerHidden = false;
    public BGANinePhotoLayout.Delegate photoDelegate;
    public FolderTextView.FolderTextViewListener folderClickListener;

    public ForumAdapter(Context context, @Nullable List<CommunityEntity> list) {
        super(R.layout.item_forum, list);
        this.context = context;
        // Clicks on these views go to the adapter's child-click listener, not the item click.
        addChildClickViewIds(R.id.share_layout, R.id.praise_layout, R.id.volunteer_layout,
                R.id.head_image);
    }

    public void setPhotoDelegate(BGANinePhotoLayout.Delegate photoDelegate) {
        this.photoDelegate = photoDelegate;
    }

    public void setVolunteerHidden(boolean volunteerHidden) {
        this.volunteerHidden = volunteerHidden;
    }

    public void setOnFolderTextViewClickListener(FolderTextView.FolderTextViewListener listener) {
        folderClickListener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, CommunityEntity entity) {
        // 头像
        Glide.with(context)
                .load(ApiConfig.IMAGE_BASE_URL + entity.getAvatar())
                .transform(new CircleCrop())
                .into((ImageView) helper.getView(R.id.head_image));
        helper.setText(R.id.name, entity.getUsername());// 名字
        String teacherId = entity.getTeacherId();
        // teacherId must be empty or numeric, because Long.parseLong throws otherwise; a positive
        // value shows the marker.
        if (!TextUtils.isEmpty(teacherId) && Long.parseLong(teacherId) > 0) {
            helper.setVisible(R.id.teacherImage, true);
        } else {
            helper.setGone(R.id.teacherImage, true);
        }
        String schoolName = entity.getExamSchoolName();
        if (TextUtils.isEmpty(schoolName)) {
            helper.setText(R.id.time, entity.getCreateTimeStr());// 时间
        } else {
            // Two spaces separate the time from the school name, e.g. time + "  " + schoolName.
            helper.setText(R.id.time, entity.getCreateTimeStr() + "  " + schoolName);
        }
        TextView contentText = helper.getView(R.id.content);
        TextView openText = helper.getView(R.id.openText);
        // 内容
        if (TextUtils.isEmpty(entity.getTitle())) {
            contentText.setText(entity.getContent());
        } else {
            // When there is a title, it is joined to the content with one space in the same text.
            contentText.setText(entity.getTitle() + " " + entity.getContent());
        }

        // Runs after the content is set, because it reads the text back from contentText. The
        // badge covers index 0 and index 1 stays a gap.
        if (entity.getTop() == 1) {// 是否置顶
            // 1个字符用表情符号代替，其实是空格
            String blank = "  ";
            SpannableString ss = new SpannableString(blank + contentText.getText().toString());
            ss.setSpan(new ImageSpan(context, R.drawable.top_bg, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(ss);
        }

        // Reset on every bind, since rows are recycled: toggle hidden, five lines, "expand" label.
        helper.setGone(R.id.openText, true);
        contentText.setMaxLines(5);
        openText.setText("展开");
        // 添加折叠
        contentText.post(() -> bindFoldButton(contentText, helper, openText));

        if (entity.isIsPraise()) {// 是否点赞
            helper.setImageResource(R.id.praise_image, R.drawable.c_praise_s);
        } else {
            helper.setImageResource(R.id.praise_image, R.drawable.c_praise);
        }
        helper.setText(R.id.volunteer_text, StringUtils.nullToEmpty(entity.getForumTagName()));

        // 图片
        List<String> imgUrlList = entity.getImageList();
        // URLs are prefixed in place, as in comment rows. The contains check prevents a second
        // prefix, and the cast below requires an ArrayList.
        if (imgUrlList != null && imgUrlList.size() > 0) {
            for (int i = 0; i < imgUrlList.size(); i++) {
                String imgUrl = imgUrlList.get(i);
                if (!imgUrl.contains(ApiConfig.IMAGE_BASE_URL)) {
                    imgUrlList.set(i, ApiConfig.IMAGE_BASE_URL + imgUrl);
                }
            }
            BGANinePhotoLayout npl_item_moment_photos = helper.getView(R.id.npl_item_moment_photos);
            npl_item_moment_photos.setDelegate(photoDelegate);
            npl_item_moment_photos.setData((ArrayList<String>) imgUrlList);
        } else {
            BGANinePhotoLayout npl_item_moment_photos = helper.getView(R.id.npl_item_moment_photos);
            // An empty list clears photos left in a recycled row.
            npl_item_moment_photos.setData(new ArrayList<>());
        }
        if (volunteerHidden) {
            helper.setGone(R.id.volunteer_layout, true);
        } else {
            helper.setVisible(R.id.volunteer_layout, true);
        }

        helper.setText(R.id.comment_text, entity.getCommentNum() + "");
        helper.setText(R.id.praise_number, entity.getPraiseNum() + "");
    }

    /**
     * Shows the toggle when the last laid-out line reports ellipsized characters, which means the
     * text was cut at five lines; only that case attaches the click handler.
     */
    public static void bindFoldButton(TextView contentText, BaseViewHolder helper, TextView openText) {
        // 判断是否折叠
        Layout layout = contentText.getLayout();
        if (layout == null) {
            return;
        }

        int lines = layout.getLineCount();
        if (lines > 0) {
            int ellipsisCount = layout.getEllipsisCount(lines - 1);
            if (ellipsisCount > 0) {
                helper.setVisible(R.id.openText, true);
                openText.setOnClickListener(view -> {
                    toggleContent(contentText, openText, view);
                });

            } else if (lines > 5) {
                // The layout has more than five lines; the toggle is shown, but this branch
                // attaches no click handler.
                helper.setVisible(R.id.openText, true);
            }
        }
    }

    // 展开收起文本
    public static void toggleContent(TextView contentText, TextView openText, View view) {
        // A maxLines of 5 counts as collapsed. Collapsed switches to unlimited lines with the
        // "collapse" label; any other value goes back to five with "expand".
        if (contentText.getMaxLines() == 5) {
            contentText.setMaxLines(Integer.MAX_VALUE);
            openText.setText("收起");

        } else {
            contentText.setMaxLines(5);
            openText.setText("展开");

        }
    }

    /**
     * 增加标题前面图片以及数字
     */
    public final void applyTagSpans(String title, Drawable drawable, int top, boolean exist, TextView textView) {
        // Spaces act as placeholders for image spans. The drawable badge covers index 0, the
        // ranking and picture icons take the next even indices, and the odd indices stay gaps.
        // With top 1 and exist true, "     " + title gets the badge at 0, ranking at 2 and picture
        // at 4.
        SpannableString ss;
        if (top == 1 && exist) {
            String blank = "     ";
            ss = new SpannableString(blank + title);
            ss.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ImageSpan(context, R.mipmap.ranking,
                    ImageSpan.ALIGN_BASELINE), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ImageSpan(context, R.mipmap.picture,
                    ImageSpan.ALIGN_BASELINE), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (top == 1) {
            String blank = "    ";
            ss = new SpannableString(blank + title);
            ss.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ImageSpan(context, R.mipmap.ranking,
                    ImageSpan.ALIGN_BASELINE), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (exist) {
            String blank = "    ";
            ss = new SpannableString(blank + title);
            ss.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ImageSpan(context, R.mipmap.picture,
                    ImageSpan.ALIGN_BASELINE), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Only the drawable badge, at index 0, followed by a one-space gap.
            String blank = "  ";
            ss = new SpannableString(blank + title);
            ss.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
    }

    /**
     * Sizes the badge from the screen: each year character gets a 25th of the screen width, and
     * the height is a 38th of the screen height. On a 1080 by 1920 screen, year "2020" gives 4 ×
     * 43 = 172 px wide, 50 px high and a font of 35.
     */
    public final void setTitleWithBadge(String title, String year, int top, boolean exist, BaseViewHolder helper) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        height = height / 38;
        width = width / 25;
        // 生成年份角标图片
        Drawable drawable = TextDrawable.builder().beginConfig()
                .width(year.length() * width)
                .height(height).textColor(Color.parseColor("#ffffff"))
                .fontSize((int) (0.7 * height))
                .endConfig()
                .buildRoundRect(year, Color.parseColor("#E04229"), 5);
        // ImageSpan draws using the drawable's bounds, so they are set to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        applyTagSpans(title, drawable, top, exist, helper.getView(R.id.title));
    }
}
