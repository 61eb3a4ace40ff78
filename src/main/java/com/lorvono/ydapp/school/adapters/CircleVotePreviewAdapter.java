/*
 * Lists vote option texts in the same row layout as the vote adapter, setting only each row's
 * name.
 */
package com.lorvono.ydapp.school.adapters;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import java.util.List;

public class CircleVotePreviewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context context;

    public CircleVotePreviewAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_circle_vote, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // Nothing but the name is bound, so the shared layout's other views keep the state the
        // layout declares.
        helper.setText(R.id.name, item);
    }

}
