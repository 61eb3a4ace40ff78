/*
 * Binds textbook entries into item_recite rows, each with a logo and a name. Each item is placed
 * left, centre or right within its cell according to its position taken modulo 3.
 */
package com.lorvono.ydapp.question_bank.adapters;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.TextBookEntity;

import com.lorvono.ydapp.http.ApiUrls;

import java.util.List;

public class ReciteAdapter extends BaseQuickAdapter<TextBookEntity, BaseViewHolder> {

    public Context context;

    public ReciteAdapter(Context context, @Nullable List<TextBookEntity> data) {
        super(R.layout.item_recite, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, TextBookEntity item) {

        Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + item.getLogo()).into((ImageView) helper.getView(R.id.imageView));
        helper.setText(R.id.name , item.getName());
        LinearLayout itemLayout = helper.getView(R.id.linearLayout);
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
        // Position modulo 3 picks the alignment: for example, positions 0, 3 and 6 go left, 4 goes
        // centre and 5 goes right.
        switch (helper.getAdapterPosition() % 3){
            case 0:
                layoutparams.gravity = Gravity.LEFT;
                break;
            case 1:
                layoutparams.gravity = Gravity.CENTER;
                break;
            case 2:
                layoutparams.gravity = Gravity.RIGHT;
                break;
        }
        // The modified params are set back on the view so that the new gravity takes effect on
        // this bind.
        itemLayout.setLayoutParams(layoutparams);

    }
}
