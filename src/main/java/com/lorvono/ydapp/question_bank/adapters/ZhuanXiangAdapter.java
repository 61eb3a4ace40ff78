/*
 * Shows a short list of image cards whose look depends only on each row's adapter position; the
 * string item itself is never displayed.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import java.util.List;

/**
 * 专项
 */
public class ZhuanXiangAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context context;

    public ZhuanXiangAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_zhuan_xiang, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.imageView);
        // Only the first row shows the extra view, and every other row removes it from layout, so
        // a recycled holder does not keep it.
        if (helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.view, true);
        } else {
            helper.setGone(R.id.view, true);
        }
        // Positions 0 to 3 each get their own background image; any later position keeps whatever
        // image its holder already had.
        switch (helper.getAdapterPosition()) {
            case 0:
                imageView.setImageResource(R.drawable.textbook_bg);
                break;
            case 1:
                imageView.setImageResource(R.drawable.mind_bg);
                break;
            case 2:
                imageView.setImageResource(R.drawable.audio_bg);
                break;
            case 3:
                imageView.setImageResource(R.drawable.study_bg);
                break;
        }
    }
}
