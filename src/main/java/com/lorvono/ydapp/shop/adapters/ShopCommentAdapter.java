/*
 * Binds comment rows: avatar, user name, school and time, text, star rating, and a grid of images
 * when there are any. Tapping an image builds the URL list for all of that comment's images and
 * opens BGAPhotoPreviewActivity at the tapped index. Image paths from the entity are prefixed with
 * ApiConfig.IMAGE_ADDRESS, and the avatar URL also gets a fixed resize query. The class implements
 * LoadMoreModule so BaseQuickAdapter's load-more paging can be used.
 */
package com.lorvono.ydapp.shop.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;

import androidx.annotation.Nullable;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.entity.ImageEntity;
import com.lorvono.module_base.entity.ShopEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.NoScrollGridView;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import comment.adapter.CommentImageAdapter;

import com.chad.library.adapter.base.module.LoadMoreModule;

import api2.ApiConfig;

/**
 * 评论
 *
 */
public class ShopCommentAdapter extends BaseQuickAdapter<ShopEntity, BaseViewHolder> implements LoadMoreModule {

    public Context context;

    public ShopCommentAdapter(Context context, @Nullable List<ShopEntity> data) {
        super(R.layout.item_shop_comment, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, ShopEntity item) {
        SimpleDraweeView userImg = helper.getView(R.id.userImg);
        // The URL is the base address, then the avatar path, then the fixed resize suffix.
        userImg.setImageURI(Uri.parse(ApiConfig.IMAGE_ADDRESS + StringUtils.safeString(item.getAvatar()) + "?x-oss-process=image/resize,m_fill,h_100,w_100"));
        helper.setText(R.id.name, StringUtils.safeString(item.getUsername()));
        // School name and creation time are shown on one line separated by a single space.
        helper.setText(R.id.school_time, StringUtils.safeString(item.getExamSchoolName() + " " + StringUtils.safeString(item.getCreateTime())));
        helper.setText(R.id.myContent, StringUtils.safeString(item.getContent()));
        int mark = item.getMark();
        RatingBar ratingBar = helper.getView(R.id.ratingBar);
        // The mark is used directly as the star count, so a mark of 4 fills four stars.
        ratingBar.setRating(mark);
        List<ImageEntity> imgList = item.getImageList();
        NoScrollGridView gridView = helper.getView(R.id.gridView);
        // Rows are recycled, so both branches set visibility; GONE makes the empty grid take no
        // space.
        if (imgList != null && imgList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            // A new adapter and listener are set on every bind so a recycled grid never shows or
            // opens another comment's images.
            gridView.setAdapter(new CommentImageAdapter(context, imgList));
            gridView.setOnItemClickListener((parent, view, position, id) -> previewImages(imgList, parent, view, position, id));
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    //预览图片
    private void previewImages(List<ImageEntity> imgList, AdapterView<?> parent, View view, int position, long id) {
        // Collects the URLs of every image so the preview can page through them; tapping the
        // second thumbnail opens it at index 1.
        ArrayList<String> url = new ArrayList<>();
        for (ImageEntity ae : imgList) {
            url.add(ApiConfig.IMAGE_ADDRESS + ae.getPath());
        }
        BGAPhotoPreviewActivity.IntentBuilder builder = new BGAPhotoPreviewActivity.IntentBuilder(context);
        builder.saveImgDir(null);
        builder.previewPhotos(url).currentPosition(position);
        context.startActivity(builder.build());
    }
}
