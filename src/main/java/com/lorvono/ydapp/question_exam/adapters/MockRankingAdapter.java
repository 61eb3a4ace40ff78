/*
 * Binds one row per MockRankEntity in a ranking list. The first three positions show medal images
 * and later rows show a numeric rank. Each row also shows an avatar loaded from
 * ApiConfig.imageBaseUrl plus the entity's avatar path, the nickname passed through
 * StringUtils.formatText, the use time with a "分钟" suffix and the score with a "分" suffix.
 */
package com.lorvono.ydapp.question_exam.adapters;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.entity.MockRankEntity;
import com.lorvono.ydapp.R;

import api2.ApiConfig;
import util.StringUtils;

import java.util.List;

public class MockRankingAdapter extends BaseQuickAdapter<MockRankEntity, BaseViewHolder> {
    public Context context;

    public MockRankingAdapter(Context context, @Nullable List<MockRankEntity> data) {
        super(R.layout.item_mock_ranking, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, MockRankEntity item) {
        int adapterPosition = helper.getAdapterPosition();
        // Every branch sets the visibility of both ranking_text and image because holders are
        // recycled. A holder that showed a medal may be reused for a lower rank, and the reverse.
        if (adapterPosition == 0) {
            helper.setGone(R.id.ranking_text, true);
            helper.setVisible(R.id.image, true);
            helper.setBackgroundResource(R.id.image, R.mipmap.ranking_one);
        } else if (adapterPosition == 1) {
            helper.setGone(R.id.ranking_text, true);
            helper.setVisible(R.id.image, true);
            helper.setBackgroundResource(R.id.image, R.mipmap.ranking_tow);
        } else if (adapterPosition == 2) {
            helper.setGone(R.id.ranking_text, true);
            helper.setVisible(R.id.image, true);
            helper.setBackgroundResource(R.id.image, R.mipmap.ranking_three);
        } else {
            helper.setVisible(R.id.ranking_text, true);
            helper.setGone(R.id.image, true);
            // The expression evaluates left to right, so integer addition happens before string
            // concatenation. Position 3 gives 3 + 1 = 4 and then "4".
            helper.setText(R.id.ranking_text, adapterPosition + 1+"");
        }
        String avatar = item.getAvatar();
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.head_image);
        simpleDraweeView.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + avatar));
        helper.setText(R.id.name, StringUtils.formatText(item.getNickname()));
        helper.setText(R.id.time, item.getUseTime() + "分钟");
        // StringUtils.formatDecimal is given the "#.#" pattern before the "分" suffix is appended.
        helper.setText(R.id.score, StringUtils.formatDecimal(item.getUserScore(), "#.#") + "分");
    }
}
