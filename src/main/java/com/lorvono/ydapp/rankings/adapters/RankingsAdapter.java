/*
 * Binds each ranked user into an item_rankings row. The row's place decides between a medal image
 * and a printed rank, and then name and avatar are filled in. The last column shows either a
 * reward or a correct-answer count, depending on the showReward flag fixed at construction.
 */
package com.lorvono.ydapp.rankings.adapters;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.entity.UserEntity;
import com.lorvono.ydapp.R;

import api2.ApiConfig;

import util.StringUtils;

import java.util.List;

public class RankingsAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {

    public Context context;
    public boolean showReward;

    public RankingsAdapter(Context context, @Nullable List<UserEntity> data, boolean showReward) {
        super(R.layout.item_rankings, data);
        this.context = context;
        this.showReward = showReward;
    }


    @Override
    public void convert(BaseViewHolder helper, UserEntity item) {
        // The place comes from the holder's adapter position, so rank follows list order; rows are
        // recycled, which is why each branch sets both the text and image visibility again.
        int adapterPosition = helper.getAdapterPosition();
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
            // Places after the top three print a 1-based rank, e.g. position 3 shows "4".
            helper.setText(R.id.ranking_text, (adapterPosition + 1) + "");
        }

        helper.setText(R.id.name, StringUtils.nullToEmpty(item.getNickname()));

        String fileName = item.getAvatar();
        SimpleDraweeView inflate = helper.getView(R.id.head_image);
        // The avatar URL is the configured image base with the avatar value appended as is.
        inflate.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + fileName));

        if (showReward) {
            helper.setVisible(com.lorvono.library_um.R.id.imageView, true);
            // e.g. reward 5 shows "+5"; rewardType "0" and "1" pick different icons.
            helper.setText(R.id.question_number, "+" + item.getReward());
            String rewardType = item.getRewardType();
            if ("0".equals(rewardType)) {
                helper.setBackgroundResource(com.lorvono.library_um.R.id.imageView, R.mipmap.ranking_currency);
            } else if ("1".equals(rewardType)) {
                helper.setBackgroundResource(com.lorvono.library_um.R.id.imageView, R.mipmap.red);
            }
        } else {
            helper.setGone(com.lorvono.library_um.R.id.imageView, true);
            // Without rewards the icon is hidden and the count is followed by the unit text, e.g.
            // 12 becomes "12 道题".
            helper.setText(R.id.question_number, item.getCorrectNum() + " 道题");
        }
    }

}
