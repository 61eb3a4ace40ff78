/*
 * Binds groups of question lists, each row holding its own two-column grid of TiDanChildAdapter
 * items. Each row shows at most 2 × rowNum children and reveals a "more" area when the list is
 * longer. Child clicks reach one OnChildItemClickListener together with the parent row's position.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.TiDanEntity;

import java.util.List;

/**
 * 题单
 */
public class TiDanAdapter extends BaseQuickAdapter<TiDanEntity, BaseViewHolder> {

    public Context context;
    /**
     * Optional receiver for clicks inside any nested grid; while it is null, child clicks are
     * ignored.
     */
    public TiDanAdapter.OnChildItemClickListener childItemClickListener;

    public TiDanAdapter(Context context, @Nullable List<TiDanEntity> data) {
        super(R.layout.item_tidan, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, TiDanEntity item) {
        // Registers more_layout with the base adapter's child-click mechanism, so taps on it reach
        // that adapter's child click listener.
        helper.addOnClickListener(R.id.more_layout);
        helper.setText(R.id.name, item.getName());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A new layout manager and child adapter are created on every bind, so the inner grid is
        // rebuilt each time a row is recycled.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        BaseQuickAdapter adapter;
        List<TiDanEntity> arrData = item.getQuestionFormList();
        // Two columns times the row count gives the child limit; for example, rowNum 3 allows 6
        // items.
        int rowNum = 2 * item.getRowNum();
        // A list longer than the limit is cut to its first rowNum × 2 entries and shows "more".
        // For example, 8 items with rowNum 3 show 6 items plus "more". A null or shorter list is
        // passed through whole and hides "more".
        if (arrData != null && arrData.size() > rowNum) {
            helper.setVisible(R.id.more_layout, true);
            adapter = new TiDanChildAdapter(context, arrData.subList(0, rowNum));
        }else{
            helper.setGone(R.id.more_layout, true);
            adapter = new TiDanChildAdapter(context, arrData);
        }
        recyclerView.setAdapter(adapter);
        // The parent position is read when the click happens, so it matches the row's current
        // adapter position rather than the one it had when bound.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            if(childItemClickListener != null){
                childItemClickListener.onChildItemClick(baseQuickAdapter, view, helper.getAdapterPosition(), i);
            }
        });
    }

    public void setChildItemClickListener(TiDanAdapter.OnChildItemClickListener childItemClickListener) {
        this.childItemClickListener = childItemClickListener;
    }

    public interface OnChildItemClickListener{
        void onChildItemClick(BaseQuickAdapter baseQuickAdapter, View view, int parentPosition, int childPosition);
    }
}
