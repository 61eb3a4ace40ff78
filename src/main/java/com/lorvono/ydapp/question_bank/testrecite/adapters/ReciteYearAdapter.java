/*
 * Shows each string of the list as one underlined label in an item_recite_year row.
 */
package com.lorvono.ydapp.question_bank.testrecite.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import java.util.List;

/**
 * 考查年份适配器
 */

public class ReciteYearAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * 上下文
     */
    public Context context;


    public ReciteYearAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_recite_year, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.textView, item);
        // This replaces the plain text set just above with a copy that carries an UnderlineSpan
        // from 0 to the string's length. For an empty string the span has zero length. The
        // exclusive flags keep the span from growing if text is inserted at either edge.
        SpannableString spannableString = new SpannableString(item);
        spannableString.setSpan(new UnderlineSpan(), 0, item.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.textView, spannableString);
    }
}
