/*
 * Binds question-list cards, each showing a logo and a member badge, into the item_child_tidan
 * layout. The badge is shown or hidden from the entity's isMember flag.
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

public class MyTiDanAdapter extends BaseQuickAdapter<TiDanEntity, BaseViewHolder> {

    public Context context;

    public MyTiDanAdapter(Context context, @Nullable List<TiDanEntity> data) {
        super(R.layout.item_child_tidan, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, TiDanEntity item) {
        // The image URL is the fixed image base URL with the entity's logo path appended.
        Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + item.getLogo()).into((ImageView) helper.getView(R.id.imageView));
        TextView memberTv = helper.getView(R.id.member_text);
        // The cast requires the badge background to be a GradientDrawable; a stroke width of 0
        // removes its border before the fill colour is set.
        GradientDrawable gradientDrawable = (GradientDrawable) memberTv.getBackground();
        gradientDrawable.setStroke(0, 0);
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_2e3336));
        // An isMember of 0 hides the badge and any other value shows it; both branches set
        // visibility because recycled rows keep their earlier state.
        if(item.getIsMember() == 0){
            memberTv.setVisibility(View.GONE);
        }else{
            memberTv.setVisibility(View.VISIBLE);
        }
    }
}
