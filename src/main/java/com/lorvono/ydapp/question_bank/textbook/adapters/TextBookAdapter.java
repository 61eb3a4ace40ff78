/*
 * Binds textbook entries into one item layout. Each item gets a cover chosen from a cycle of five
 * by its position, an unlock badge based on its lock data, and a bottom spacer only when it sits
 * on the last row of a three-wide grid.
 */
package com.lorvono.ydapp.question_bank.textbook.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.module_base.entity.TextBookEntity;

import java.util.List;

public class TextBookAdapter extends BaseQuickAdapter<TextBookEntity, BaseViewHolder> {

    public Context context;

    public TextBookAdapter(Context context, @Nullable List<TextBookEntity> data) {
        super(R.layout.item_text_book, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, TextBookEntity item) {
        int position = helper.getAdapterPosition();
        helper.setText(R.id.name,item.getName());
        ImageView imageView = helper.getView(R.id.imageView);
        ImageView unlockImage = helper.getView(R.id.unlock_image);
        // The cover repeats every five items: position 7 gives 7 % 5 = 2, so it uses the third
        // cover.
        int index = position % 5;
        switch (index) {
            case 0:
                imageView.setBackgroundResource(R.mipmap.book_a);
                break;
            case 1:
                imageView.setBackgroundResource(R.mipmap.book_b);
                break;
            case 2:
                imageView.setBackgroundResource(R.mipmap.book_c);
                break;
            case 3:
                imageView.setBackgroundResource(R.mipmap.book_d);
                break;
            case 4:
                imageView.setBackgroundResource(R.mipmap.book_e);
                break;
        }
        //根据解锁信息显示解锁标识
        LockEntity lockEntity = item.getLock();
        // The badge shows when a lock has a web page address, or, when it has none, while its
        // remaining count is above zero. Without a lock the badge is hidden.
        if (lockEntity != null){
            if (TextUtils.isEmpty(lockEntity.getH5Url())){
                if (lockEntity.getNum() > 0){
                    unlockImage.setVisibility(View.VISIBLE);
                } else {
                    unlockImage.setVisibility(View.GONE);
                }
            } else {
                unlockImage.setVisibility(View.VISIBLE);
            }
        } else {
            unlockImage.setVisibility(View.GONE);
        }
        // Works out which items form the last row, assuming three per row. Size 7 leaves remainder
        // 1, so only position 6 gets the spacer; size 8 leaves 2, so positions 6 and 7 get it;
        // size 9 leaves 0, so positions 6, 7 and 8 get it. Every other item has the spacer set
        // gone, which resets recycled holders.
        int size = getItemCount();
        int remainder = size % 3;
        if (remainder == 0){
            if (position == size - 1|| position == size - 2|| position == size - 3){
                helper.setVisible(R.id.bottomView, true);
            } else {
                helper.setGone(R.id.bottomView, true);
            }
        } else if (remainder == 2){
            if (position == size - 1|| position == size - 2){
                helper.setVisible(R.id.bottomView, true);
            } else {
                helper.setGone(R.id.bottomView, true);
            }
        } else {
            if (position == size - 1){
                helper.setVisible(R.id.bottomView, true);
            } else {
                helper.setGone(R.id.bottomView, true);
            }
        }
    }
}
