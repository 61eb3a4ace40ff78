/*
 * Binds the tab strip of a details page, where each string is a tab title. Only the row at
 * position 1 can show a badge image, and only when showBadge is set. The row whose adapter
 * position equals selectedIndex gets main-coloured bold text and a highlight bar. The setters only
 * store state, so rows change look when they are next bound.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.graphics.Typeface;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import org.jetbrains.annotations.NotNull;

public class GoodsDetailsTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context context;
    public boolean showBadge;
    /**
     * Defaults to 0, so the first tab is highlighted until set.
     */
    public int selectedIndex;

    public GoodsDetailsTabAdapter(Context context) {
        super(R.layout.item_goods_details_tab);
        this.context = context;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        int position = helper.getAdapterPosition();
        TextView textView = helper.getView(R.id.name);
        View view = helper.getView(R.id.view);
        textView.setText(item);
        // Every other row always hides the badge, which also clears a badge left on a recycled
        // view.
        if (position == 1) {
            if (showBadge) {
                helper.setVisible(R.id.imageView, true);
            } else {
                helper.setGone(R.id.imageView, true);
            }
        } else {
            helper.setGone(R.id.imageView, true);
        }
        // If getAdapterPosition returns NO_POSITION (-1), no index matches and the row takes the
        // plain look.
        if (position == selectedIndex) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_main));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            view.setBackgroundResource(R.drawable.rectangle_main_radius100_bg);
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            view.setBackgroundResource(R.drawable.rectangle_white_radius20_bg);
        }
    }
}
