/*
 * Binds tab labels: each row shows its string and is highlighted when its adapter position equals
 * selectedPosition. Only position 1 can show an icon, and only when showIcon is set. The two
 * setters just store state and do not notify the adapter, so the caller must trigger a re-bind for
 * a change to appear.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import org.jetbrains.annotations.NotNull;

public class CourseDetailsTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context context;
    public boolean showIcon;
    /**
     * Defaults to 0, so the first tab is highlighted until setSelectedPosition is called.
     */
    public int selectedPosition;

    public CourseDetailsTabAdapter(Context context) {
        super(R.layout.item_course_details_tab);
        this.context = context;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        int position = helper.getAdapterPosition();
        TextView name = helper.getView(R.id.name);
        View view = helper.getView(R.id.view);
        name.setText(item);
        // Every branch sets the icon visibility explicitly because a recycled holder may still
        // carry the previous row's state.
        if (position == 1) {
            if (showIcon) {
                helper.setVisible(com.lorvono.library_um.R.id.imageView, true);
            } else {
                helper.setGone(com.lorvono.library_um.R.id.imageView, true);
            }
        } else {
            helper.setGone(com.lorvono.library_um.R.id.imageView, true);
        }
        // mutate() gives this view its own drawable state, so recoloring one tab does not recolor
        // other views that share the same background resource. The cast requires the layout
        // background to be a shape drawable.
        GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();
        // Clears any border on every bind, so selection is shown only by text style and fill
        // color.
        drawable.setStroke(0, 0);
        if (position == selectedPosition) {
            name.setTextColor(ContextCompat.getColor(context, R.color.color_33));
            name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            drawable.setColor(ContextCompat.getColor(context, R.color.color_c1e0ff));
        } else {
            name.setTextColor(ContextCompat.getColor(context, R.color.color_66));
            name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // Color 0 is fully transparent, leaving unselected tabs with no fill.
            drawable.setColor(0);
        }
        view.setBackground(drawable);
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
