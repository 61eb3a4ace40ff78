/*
 * Binds one ranking row per entry. The first three adapter positions show a medal image and later
 * rows show a 1-based rank number. Every row shows the avatar, formatted name, answer time in
 * whole minutes and score.
 */
package com.lorvono.module_exam.adapter;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.entity.UserRankEntity;
import com.lorvono.module_exam.R;

import api2.ApiConfig;

import util.StringUtils;

import java.util.List;

/**
 * 用户排名
 */
public class UserRankAdapter extends BaseQuickAdapter<UserRankEntity.RankEntity, BaseViewHolder> {
    public Context context;

    public UserRankAdapter(Context context, @Nullable List<UserRankEntity.RankEntity> data) {
        super(R.layout.item_user_rank, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, UserRankEntity.RankEntity item) {
        // Rank comes from the row's position, not from the entity, so the list must arrive already
        // ordered by rank.
        int position = helper.getBindingAdapterPosition();

        if (position == 0) {
            helper.setGone(R.id.ranking_text, true);
            helper.setVisible(R.id.image, true);
            helper.setBackgroundResource(R.id.image, R.mipmap.ranking_one);
        } else if (position == 1) {
            helper.setGone(R.id.ranking_text, true);
            helper.setVisible(R.id.image, true);
            helper.setBackgroundResource(R.id.image, R.mipmap.ranking_tow);
        } else if (position == 2) {
            helper.setGone(R.id.ranking_text, true);
            helper.setVisible(R.id.image, true);
            helper.setBackgroundResource(R.id.image, R.mipmap.ranking_three);
        } else {
            // Both views are set on every branch because rows are recycled; position 5 shows 6.
            helper.setVisible(R.id.ranking_text, true);
            helper.setGone(R.id.image, true);
            helper.setText(R.id.ranking_text, (position + 1) + "");
        }

        String userAvatarUrl = item.getUserAvatarUrl();
        SimpleDraweeView head = helper.getView(R.id.head_image);
        // The avatar address is the avatar base URL plus the stored path, loaded by the
        // SimpleDraweeView.
        head.setImageURI(Uri.parse(ApiConfig.avatarBaseUrl + userAvatarUrl));

        helper.setText(R.id.name, StringUtils.formatName(item.getUserName()));
        // Answer time is divided by 60 and rounded up, so 61 becomes 2, 120 stays 2 and 0 stays 0.
        helper.setText(R.id.time, Double.valueOf(Math.ceil(item.getUserAnswerTime() / 60f)).intValue() + "分钟");
        helper.setText(R.id.score, StringUtils.formatNumber(item.getUserScore(), "#.#") + "分");
    }
}
