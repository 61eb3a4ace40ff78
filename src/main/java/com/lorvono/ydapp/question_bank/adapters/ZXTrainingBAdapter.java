/*
 * Binds textbook names into item_zx_training_b cards. It paints a light background block and gives
 * each name label one of four fill colours, cycling by adapter position. The name label's drawable
 * is mutated, so each card's colour does not change other labels.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.TextBookEntity;

import java.util.List;

public class ZXTrainingBAdapter extends BaseQuickAdapter<TextBookEntity, BaseViewHolder> {

    public Context context;

    public ZXTrainingBAdapter(Context context, @Nullable List<TextBookEntity> data) {
        super(R.layout.item_zx_training_b, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, TextBookEntity item) {

        View viewOne = helper.getView(R.id.viewOne);
        // The background cast requires a GradientDrawable; its border is removed and its fill is
        // set to a light grey.
        GradientDrawable drawableOne = (GradientDrawable) viewOne.getBackground();
        drawableOne.setStroke(0, 0);
        drawableOne.setColor(ContextCompat.getColor(context, R.color.color_f5));

        TextView nameTv = helper.getView(R.id.name);
        nameTv.setText(item.getName());
        // mutate() gives this label its own drawable state, because changing a drawable shared
        // through a resource would recolour other labels as well.
        GradientDrawable drawableNameTv = (GradientDrawable) nameTv.getBackground().mutate();
        drawableNameTv.setStroke(0, 0);
        // The position is shifted down by one before taking it modulo 4, so positions 1, 5 and 9
        // get the first colour and position 2 the second. Position 0 gives -1 in Java, matches no
        // case and keeps the drawable's existing colour.
        switch ((helper.getAdapterPosition() - 1) % 4){
            case 0:
                drawableNameTv.setColor(ContextCompat.getColor(context, R.color.color_6FE3C2));
                break;
            case 1:
                drawableNameTv.setColor(ContextCompat.getColor(context, R.color.color_FACE60));
                break;
            case 2:
                drawableNameTv.setColor(ContextCompat.getColor(context, R.color.color_F1AA78));
                break;
            case 3:
                drawableNameTv.setColor(ContextCompat.getColor(context, R.color.color_79B1F2));
                break;
        }
    }
}
