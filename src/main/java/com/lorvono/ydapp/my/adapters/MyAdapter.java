/*
 * Renders the menu rows of the "my" page: each row gets an icon by position, its label and a red
 * dot shown only on two labelled rows while showRedSpot is set. The flag is read in convert, so
 * rows reflect a change once they are bound again.
 */
package com.lorvono.ydapp.my.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import java.util.List;

public class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Parallel to the data list: entry i is the icon for row i, so it needs at least as many
     * entries.
     */
    public int[] iconIds;

    /**
     * 是否显示红点
     */
    public boolean showRedSpot;

    public boolean showBadge;

    public MyAdapter(@Nullable List<String> data, int[] iconIds) {
        super(R.layout.item_my, data);
        this.iconIds = iconIds;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        int position = helper.getAdapterPosition();
        helper.getView(com.lorvono.library_um.R.id.imageView).setBackgroundResource(iconIds[position]);
        helper.setText(R.id.name, item);

        ImageView mRedSpot = helper.getView(R.id.red_spot);
        // Hidden first so a recycled row does not keep a dot from an earlier binding.
        mRedSpot.setVisibility(View.GONE);

        if (item.equals("我的消息") && showRedSpot) {
            mRedSpot.setVisibility(View.VISIBLE);
        }
        if (item.equals("系统设置") && showRedSpot) {
            mRedSpot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否显示红点
     */
    public void setShowRedSpot(boolean isShowRedSpot) {
        this.showRedSpot = isShowRedSpot;
    }

    public void setShowBadge(boolean isShowBadge) {
        this.showBadge = isShowBadge;
    }
}
