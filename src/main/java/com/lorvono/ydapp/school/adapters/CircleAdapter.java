/*
 * Binds community post entities into rows of a paged list (it implements the load-more module) and
 * builds titles prefixed with images as spannable text. convert fills each row's time, body text,
 * tag name and comment count, and marks pinned posts with an icon. setLabelTitle renders a label
 * word as a rounded-rectangle drawable sized from the screen and hands it to applyIconSpans.
 * applyIconSpans lays that label, plus optional ranking and picture icons, over leading spaces
 * before the title. The context given at construction is what the icon spans and resource lookups
 * load from.
 */
package com.lorvono.ydapp.school.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.FolderTextView;

import util.StringUtils;

import java.util.List;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.amulyakhare.textdrawable.TextDrawable;

public class CircleAdapter extends BaseQuickAdapter<CommunityEntity, BaseViewHolder> implements LoadMoreModule {

    public Context context;
    public BGANinePhotoLayout.Delegate photoListener;
    public boolean expanded = false;
    public FolderTextView.FolderTextViewListener folderListener;

    public CircleAdapter(Context context, @Nullable List<CommunityEntity> data) {
        super(R.layout.item_circle, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, CommunityEntity item) {
        helper.setText(R.id.time, item.getCreateTimeStr());
        TextView v = helper.getView(R.id.content);
        // An empty or null title leaves only the content; otherwise title and content are joined
        // by one space, e.g. title "Hi" and content "all" give "Hi all".
        if (TextUtils.isEmpty(item.getTitle())) {
            v.setText(item.getContent());
        } else {
            v.setText(item.getTitle() + " " + item.getContent());
        }

        // pinned posts show a marker icon in place of the first leading space
        if (item.getTop() == 1) {
            // The span covers only index 0, so the second space stays as a gap between icon and
            // text; v.getText() is read after the plain text was set, so the marker precedes the
            // already joined title and content.
            SpannableString spannableString = new SpannableString("  " + v.getText().toString());
            ImageSpan imageSpan = new ImageSpan(context, R.drawable.top_bg, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            v.setText(spannableString);
        }

        helper.setText(R.id.volunteer_text, StringUtils.safeString(item.getForumTagName()));
        // The count is shown as the number followed by a fixed suffix.
        helper.setText(R.id.comment_text, item.getCommentNum() + "评论");
    }

    // the leading spaces are placeholders that the icon spans replace
    public final void applyIconSpans(String title, Drawable drawable, int recommend, boolean image, TextView title2) {
        SpannableString sp;
        // Index 0 always holds the label drawable, ranking takes index 2 when recommend is 1, and
        // picture takes the next even index. With both flags, five spaces give label at 0, ranking
        // at 2 and picture at 4, and the title starts at 5 right after the picture. With one flag,
        // four spaces put that icon at 2 and leave index 3 as a gap before the title.
        if (recommend == 1 && image) {
            sp = new SpannableString("     " + title);
            sp.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ImageSpan span2 = new ImageSpan(context, R.mipmap.ranking, ImageSpan.ALIGN_BASELINE);
            sp.setSpan(span2, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ImageSpan span3 = new ImageSpan(context, R.mipmap.picture, ImageSpan.ALIGN_BASELINE);
            sp.setSpan(span3, 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (recommend == 1) {
            sp = new SpannableString("    " + title);
            sp.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ImageSpan span2 = new ImageSpan(context, R.mipmap.ranking, ImageSpan.ALIGN_BASELINE);
            sp.setSpan(span2, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (image) {
            sp = new SpannableString("    " + title);
            sp.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ImageSpan span3 = new ImageSpan(context, R.mipmap.picture, ImageSpan.ALIGN_BASELINE);
            sp.setSpan(span3, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With no extra icons, only the label and one separating space precede the title.
            sp = new SpannableString("  " + title);
            sp.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        title2.setText(sp);

    }

    /**
     * Expects the row to have R.id.title as a TextView. The label is a 38th of the screen height
     * tall and a 25th of the screen width wide per character. For example, on a 1080 by 2280
     * screen w is 43 and the height is 60, so the font size is (int)(60 * 0.7) = 42 and a
     * two-character label is 86 pixels wide.
     */
    public final void setLabelTitle(String title, String text, int recommend, boolean image, BaseViewHolder helper) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels / 38;

        int w = screenWidth / 25;
        Drawable drawable = TextDrawable.builder()
                .beginConfig().width(text.length() * w).height(screenHeight).textColor(Color.parseColor("#ffffff")).fontSize((int) (screenHeight * 0.7))
                .endConfig().buildRoundRect(text, Color.parseColor("#E04229"), 5);

        // ImageSpan sizes and draws a drawable by its bounds, so without setting them the label
        // would take no space.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        applyIconSpans(title, drawable, recommend, image, (TextView) helper.getView(R.id.title));
    }


    public void setPhotoListener(BGANinePhotoLayout.Delegate photoListener) {
        this.photoListener = photoListener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setOnFolderTextViewClickListener(FolderTextView.FolderTextViewListener folderListener) {
        this.folderListener = folderListener;
    }

}
