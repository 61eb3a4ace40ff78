/*
 * Renders a row of selectable CourseEntity chips, each a TextView whose rounded background and
 * text colour show whether the row's id matches selectedId. The caller sets selectedId and then
 * rebinds the rows, and convert reads it on every bind to choose between the filled look and the
 * outlined look.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.CourseEntity;

import org.jetbrains.annotations.NotNull;

public class GoodsClassTypeAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {

    public Context context;
    /**
     * TextUtils.equals treats two nulls as equal, so a null selectedId also highlights any row
     * whose id is null.
     */
    public String selectedId;

    public GoodsClassTypeAdapter(Context context) {
        super(R.layout.item_goods_class_type);
        this.context = context;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CourseEntity item) {
        TextView textView = helper.getView(R.id.name);
        textView.setText(item.getName());

        // mutate gives this view its own drawable state, so changing stroke and fill here does not
        // repaint other chips that share the background resource.
        GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground().mutate();

        // Example: selectedId "5" and item id "5" give a main-coloured fill and stroke with white
        // text. Any other id gives a white fill with color_4a stroke and text.
        if (TextUtils.equals(selectedId, item.getId())) {
            gradientDrawable.setStroke(2, ContextCompat.getColor(context, R.color.color_main));
            gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_main));
            textView.setTextColor(Color.WHITE);
        } else {
            gradientDrawable.setStroke(2, ContextCompat.getColor(context, R.color.color_4a));
            gradientDrawable.setColor(Color.WHITE);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
        }
    }

}
