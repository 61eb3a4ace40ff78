/*
 * Feeds poster images to a banner view. onCreateHolder inflates one full-size page view, and
 * onBindView loads each poster's image into it through Glide. replaceData swaps the whole poster
 * list in the base adapter and redraws every page.
 */
package com.lorvono.ydapp.question_bank.adapters;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.PosterEntity;
import com.youth.banner.adapter.BannerAdapter;

import com.lorvono.ydapp.http.ApiUrls;

import java.util.List;

public class QuestionBannerAdapter extends BannerAdapter<PosterEntity, QuestionBannerAdapter.ViewHolder> {

    public Context context;
    public List<PosterEntity> posters;

    public QuestionBannerAdapter(Context context, List<PosterEntity> datas) {
        super(datas);
        this.context = context;
        // Keeps the constructor list as given; replaceData later changes the base adapter's
        // mDatas, not this field.
        this.posters = datas;
    }

    @Override
    public void onBindView(ViewHolder holder, PosterEntity data, int position, int size) {
        // The image view is looked up from the holder's root on each bind instead of being cached
        // in the ViewHolder.
        AppCompatImageView imgView = holder.rootView.findViewById(R.id.imageView);
        Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + data.getImgUrl()).into(imgView);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent discards the layout params from the XML, so match-parent
        // params are set by hand on the next line.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_question_banner, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(inflate);
    }

    public void replaceData(List<PosterEntity> data){
        // Clears before adding, so the banner ends up with exactly the new list; an empty list
        // leaves it with no pages.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }
}
