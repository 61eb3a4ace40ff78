/*
 * Fills one item_recite_point_child row per RecitePointEntity with a running number, its page
 * number, its content text and a star rating taken from the entity's test probability.
 */
package com.lorvono.ydapp.question_bank.testrecite.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.RecitePointEntity;

import util.StringUtils;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 考点背诵子页adapter
 */

public class RecitePointChildAdapter extends BaseQuickAdapter<RecitePointEntity, BaseViewHolder> {


    public RecitePointChildAdapter(@Nullable List<RecitePointEntity> data) {
        super(R.layout.item_recite_point_child, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RecitePointEntity item) {
        // The displayed number is the adapter position plus one, so the first row reads "1." and
        // the tenth reads "10.". Null page numbers and contents show as empty text.
        helper.setText(R.id.currentNumber, (helper.getAdapterPosition() + 1) + ".")
                .setText(R.id.paper_number, StringUtils.nullToEmpty(item.getPageNumber()))
                .setText(R.id.name, StringUtils.nullToEmpty(item.getContent()));

        ((MaterialRatingBar) helper.getView(R.id.ratingBar)).setRating(item.getTestProbability());
    }
}
