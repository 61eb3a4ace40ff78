/*
 * Binds a user's collected posts in two layouts chosen by each item's view type: type 1 forum
 * posts with author, images and praise, and type 2 experience articles with title, tags and
 * favourites. Share, praise, tag and avatar views are registered as child clicks. The photo
 * delegate should be set before rows bind, because convert hands it to each image grid.
 */
package com.lorvono.ydapp.my.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.FolderTextView;

import util.StringUtils;

import api2.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import transform.CircleTransform;

public class MyForumCollectAdapter extends BaseMultiItemQuickAdapter<CommunityEntity, BaseViewHolder> {

    public Context context;
    /**
     * Passed to every type 1 image grid in convert; null until setPhotoDelegate is called.
     */
    public BGANinePhotoLayout.Delegate photoDelegate;
    public FolderTextView.FolderTextViewListener folderTextViewListener;

    public MyForumCollectAdapter(Context context, List<CommunityEntity> data) {
        super(data);
        this.context = context;
        // convert fills only types 1 and 2; any other type falls to the empty default case.
        addItemType(1, R.layout.item_forum);
        addItemType(2, R.layout.item_experience);
        addChildClickViewIds(R.id.share_layout, R.id.praise_layout, R.id.volunteer_layout, R.id.head_image);
    }

    @Override
    public void convert(BaseViewHolder helper, CommunityEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                ((RequestBuilder) Glide.with(context).load(ApiConfig.imageBaseUrl + item.getAvatar()).transform(new CircleTransform())).into((ImageView) helper.getView(R.id.head_image));
                helper.setText(R.id.name, item.getUserName());

                // Teacher badge: visible only for a numeric id above zero; Long.parseLong throws
                // on non-numeric text.
                String teacherId = item.getTeacherId();
                if (!TextUtils.isEmpty(teacherId)) {
                    if (Long.parseLong(teacherId) > 0) {
                        helper.setVisible(R.id.teacherImage, true);
                    } else {
                        helper.setGone(R.id.teacherImage, true);
                    }
                } else {
                    helper.setGone(R.id.teacherImage, true);
                }

                String content = item.getExamSchoolName();
                // With a school name the time line reads as time, two spaces, then school.
                if (TextUtils.isEmpty(content)) {
                    helper.setText(R.id.time, item.getCreateTimeStr());
                } else {
                    helper.setText(R.id.time, item.getCreateTimeStr() + "  " + content);
                }

                TextView mContent = helper.getView(R.id.content);
                // A title is joined to the body with one space, e.g. title "A" and body "B" give
                // "A B".
                if (TextUtils.isEmpty(item.getTitle())) {
                    mContent.setText(item.getContent());
                } else {
                    mContent.setText(item.getTitle() + " " + item.getContent());
                }

                // Pinned posts get two leading spaces and the first becomes the top_bg image span
                // (range 0 to 1), leaving one space between badge and text, e.g. "A B" shows as
                // badge then " A B". mContent is the same view as id content, so unpinned posts
                // keep the text set above.
                if (item.getTop() == 1) {
                    String con = "  " + mContent.getText().toString();
                    SpannableString launchScreen = new SpannableString(con);
                    ImageSpan imageSpan = new ImageSpan(context, R.drawable.top_bg, ImageSpan.ALIGN_BASELINE);
                    launchScreen.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.content, launchScreen);
                }

                if (item.isIsPraise()) {
                    // Both branches set an icon, so a recycled row keeps no stale praise state.
                    helper.setImageResource(R.id.praise_image, R.drawable.c_praise_s);
                } else {
                    helper.setImageResource(R.id.praise_image, R.drawable.c_praise);
                }
                helper.setText(R.id.volunteer_text, StringUtils.toText(item.getForumTagName()));

                // 设置图片
                List<String> images = item.getImageList();
                if (images != null && images.size() > 0) {
                    for (int index = 0; index < images.size(); index++) {
                        String image = images.get(index);
                        // Prefixes the image base URL in place, so the entity's own list changes
                        // and a later bind of the same item skips entries that already contain it.
                        if (!image.contains(ApiConfig.imageBaseUrl)) {
                            images.set(index, ApiConfig.imageBaseUrl + image);
                        }
                    }
                    BGANinePhotoLayout npl_item_moment_photos = helper.getView(R.id.npl_item_moment_photos);
                    npl_item_moment_photos.setDelegate(photoDelegate);
                    // The cast expects the entity's list to be an ArrayList.
                    npl_item_moment_photos.setData((ArrayList<String>) images);
                } else {
                    BGANinePhotoLayout npl_item_moment_photos = helper.getView(R.id.npl_item_moment_photos);
                    // An empty list clears images left by a recycled row.
                    npl_item_moment_photos.setData(new ArrayList<String>());
                }

                helper.setVisible(R.id.volunteer_layout, true);

                // 评论数
                helper.setText(R.id.comment_text, "" + item.getCommentNum());
                // 点赞数
                helper.setText(R.id.praise_number, "" + item.getPraiseNum());
                break;
            case 2:
                // 是否置顶
                if (item.getTop() == 1) {
                    String con = "  " + item.getTitle();
                    SpannableString launchScreen = new SpannableString(con);
                    ImageSpan imageSpan = new ImageSpan(context, R.drawable.top_bg, ImageSpan.ALIGN_BASELINE);
                    launchScreen.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.content, launchScreen);
                } else {
                    helper.setText(R.id.content, item.getTitle());
                }
                TextView mYearName = helper.getView(R.id.year_name);
                TextView mHospitalName = helper.getView(R.id.hospital_name);

                String hotName = item.getHotText();
                // An empty hot text hides the label so a recycled row shows none.
                if (TextUtils.isEmpty(hotName)) {
                    mYearName.setVisibility(View.GONE);
                } else {
                    mYearName.setText(hotName);
                    mYearName.setVisibility(View.VISIBLE);
                }

                // 帖子类型
                String hospitalName = item.getArticleTypeName();
                mHospitalName.setText(StringUtils.toText(hospitalName));

                // 是否收藏
                if (item.isIsFavorite()) {
                    helper.setImageResource(R.id.collect_image, R.drawable.c_collect_s);
                } else {
                    helper.setImageResource(R.id.collect_image, R.drawable.c_collect);
                }

                //收藏数
                helper.setText(R.id.collect_text, "" + item.getFavoriteNum());
                //评论数
                helper.setText(R.id.comment_text, "" + item.getCommentNum());
                break;
            default:
                break;
        }

    }

    public void setPhotoDelegate(BGANinePhotoLayout.Delegate photoDelegate) {
        this.photoDelegate = photoDelegate;
    }

    public void setOnFolderTextViewClickListener(FolderTextView.FolderTextViewListener listener) {
        this.folderTextViewListener = listener;
    }
}
