/*
 * Binds experience-sharing posts into a list that loads more on demand. Each row shows the title,
 * with a pinned badge when top is 1, an optional hot-text tag, the article type name, the favorite
 * state and the favorite and comment counts. LoadMoreModule lets BaseQuickAdapter's load-more
 * module page in further items.
 */
package com.lorvono.ydapp.school.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.ExaminationEntity;
import com.lorvono.ydapp.R;

import util.StringUtils;

import java.util.List;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * 经验交流Adapter
 *
 */
public class ExperienceAdapter extends BaseQuickAdapter<ExaminationEntity, BaseViewHolder> implements LoadMoreModule {

    public Context context;

    public ExperienceAdapter(Context context, @Nullable List<ExaminationEntity> list) {
        super(R.layout.item_experience, list);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, ExaminationEntity entity) {

        // Two spaces are prepended and the image span covers only the first. The top_bg badge
        // replaces character 0, and the second space leaves a gap before the title.
        if (entity.getTop() == 1) {// 是否置顶
            // 1个字符用表情符号代替，其实是空格
            String blank = "  ";
            SpannableString ss = new SpannableString(blank + entity.getTitle());
            ss.setSpan(new ImageSpan(context, R.drawable.top_bg, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.content, ss);
        } else {
            helper.setText(R.id.content, entity.getTitle());
        }
        TextView yearName = helper.getView(R.id.year_name);
        TextView hospitalName = helper.getView(R.id.hospital_name);
        String yearTag = entity.getHotText();
        // Empty or null hot text hides the tag, so a recycled row does not keep the previous
        // post's tag.
        if (TextUtils.isEmpty(yearTag)) {
            yearName.setVisibility(View.GONE);
        } else {
            yearName.setText(yearTag);
            yearName.setVisibility(View.VISIBLE);
        }
        hospitalName.setText(StringUtils.nullToEmpty(entity.getArticleTypeName()));
        if (entity.isIsFavorite()) {// 是否收藏
            helper.setImageResource(R.id.collect_image, R.drawable.c_collect_s);
        } else {
            helper.setImageResource(R.id.collect_image, R.drawable.c_collect);
        }
        // Counts become text by concatenating with an empty string.
        helper.setText(R.id.collect_text, entity.getFavoriteNum() + "");
        helper.setText(R.id.comment_text, entity.getCommentNum() + "");
    }
}
