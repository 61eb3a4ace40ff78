/*
 * Binds child question-list cards inside each TiDanAdapter row, using the item_child_tidan layout.
 * Each card gets a member badge whose visibility follows the isMember flag, then a logo loaded
 * through Glide.
 */
package com.lorvono.ydapp.question_bank.adapters;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.TiDanEntity;

import com.lorvono.ydapp.http.ApiUrls;

import java.util.List;

public class TiDanChildAdapter extends BaseQuickAdapter<TiDanEntity, BaseViewHolder> {

    public Context context;

    public TiDanChildAdapter(Context context, @Nullable List<TiDanEntity> data) {
        super(R.layout.item_child_tidan, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, TiDanEntity item) {
        TextView memberTv = helper.getView(R.id.member_text);
        // The cast requires the badge background to be a GradientDrawable; a stroke of width 0
        // removes its border before the dark fill is applied.
        GradientDrawable gradientDrawable = (GradientDrawable) memberTv.getBackground();
        gradientDrawable.setStroke(0, 0);
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_2e3336));
        // An isMember of 0 hides the badge and any other value shows it; both cases are set
        // explicitly because recycled cards keep their earlier visibility.
        if(item.getIsMember() == 0){
            memberTv.setVisibility(View.GONE);
        }else{
            memberTv.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + item.getLogo()).into((ImageView) helper.getView(R.id.imageView));
    }
}
