/*
 * Fills each row of the user's own posts list from a CommunityEntity. convert sets the time, the
 * foldable content text, the favourite and praise icons, the tag label, the photo grid and the
 * counters. The photo delegate, fold listener and collect visibility are stored in fields by their
 * setters and read on every convert. So setters called after rows are shown take effect only as
 * rows are rebound. Image paths in each item's list are rewritten in place to include the image
 * host.
 */
package com.lorvono.ydapp.my.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.CommunityEntity;
import com.lorvono.ydapp.views.FolderTextView;

import util.StringUtils;
import com.lorvono.ydapp.http.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态
 */
public class MyDynamicAdapter extends BaseQuickAdapter<CommunityEntity, BaseViewHolder> {
    /**
     * The context is used only to resolve the tag background color.
     */
    public Context context;
    public BGANinePhotoLayout.Delegate photoDelegate;
    public FolderTextView.FolderTextViewListener folderClickListener;
    /**
     * True by default, so the collect star shows unless setCollectVisible(false) is called.
     */
    public boolean collectVisible = true;

    public MyDynamicAdapter(Context context, @Nullable List<CommunityEntity> data) {
        super(R.layout.item_my_dynamic, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, CommunityEntity item) {
        // Registers the collect image as a child-click target, then chains c(...) calls with the
        // other ids.
        helper.addOnClickListener(R.id.collect_image).c(R.id.volunteer_layout).c(R.id.share_image).c(R.id.praise_layout);
        // When collectVisible is false the star uses setGone, so it takes no space instead of only
        // becoming invisible.
        if (this.collectVisible) {
            helper.setVisible(R.id.collect_image, true);
        } else {
            helper.setGone(R.id.collect_image, true);
        }
        helper.setText(R.id.time, item.getCreateTimeStr() + "  在圈子发表");
        FolderTextView contentText = helper.getView(R.id.content);
        // The position and the item are bound so the fold listener can tell which row changed.
        // Fold state is read from the item, so a recycled view shows this item's state, not the
        // previous one's.
        contentText.bindItem(helper.getAdapterPosition() , item);
        contentText.setmIsFold(item.isFold());
        contentText.setFolderTextViewClickListener(folderClickListener);
        // With a title the text becomes "title content", for example "Hello" plus "world" gives
        // "Hello world"; without a title only the content is shown.
        if (TextUtils.isEmpty(item.getTitle())) {
            contentText.setText(item.getContent());
        } else {
            contentText.setText(item.getTitle() + " " + item.getContent());
        }
        if (!item.isIsFavorite()) {
            helper.setImageResource(R.id.collect_image, R.drawable.s_star);
        } else {
            helper.setImageResource(R.id.collect_image, R.drawable.s_star_s);
        }

        if (!item.isIsPraise()) {
            helper.setImageResource(R.id.praise_image, R.drawable.c_praise);
        } else {
            helper.setImageResource(R.id.praise_image, R.drawable.c_praise_s);
        }
        // 加载标签
        helper.setText(R.id.volunteer_text, StringUtils.toDisplayText(item.getForumTagName()));
        // 加载图片
        List<String> nurseImageList = item.getImageList();
        // An empty or null list still resets the grid in the else branch, so a recycled row does
        // not keep another post's photos.
        if (nurseImageList != null && nurseImageList.size() > 0) {
            for (int i = 0; i < nurseImageList.size(); i++) {
                String url = nurseImageList.get(i);
                // The entity's list is changed in place, so the contains check stops a second
                // prefix on rebind: "a.jpg" becomes imageHost+"a.jpg" once, and later passes leave
                // it as it is.
                if (!url.contains(ApiUrls.imageHost)) {
                    nurseImageList.set(i, ApiUrls.imageHost + url);
                }
            }
            BGANinePhotoLayout noImagePhotoLayout = helper.getView(R.id.npl_item_moment_photos);
            noImagePhotoLayout.setDelegate(photoDelegate);
            noImagePhotoLayout.setData((ArrayList) nurseImageList);
        } else {
            BGANinePhotoLayout noImagePhotoLayout = helper.getView(R.id.npl_item_moment_photos);
            noImagePhotoLayout.setData(new ArrayList<>());
        }
        helper.setVisible(R.id.volunteer_layout, true);
        LinearLayout voluntterLayout = helper.getView(R.id.volunteer_layout);
        // The background drawable is changed directly with a zero-width stroke and a fixed fill,
        // so every row gets the same tag look.
        GradientDrawable drawable = (GradientDrawable) voluntterLayout.getBackground();
        drawable.setStroke(0, 0);
        drawable.setColor(ContextCompat.getColor(context, R.color.color_dceeff));
        // Adding an empty string makes the count into text, so setText shows the number instead of
        // treating it as a resource id.
        helper.setText(R.id.comment_text, item.getCommentNum() + "");
        helper.setText(R.id.praise_number, item.getPraiseNum() + "");
    }

    public void setCollectVisible(boolean collectVisible) {
        this.collectVisible = collectVisible;
    }

    public void setPhotoDelegate(BGANinePhotoLayout.Delegate photoDelegate) {
        this.photoDelegate = photoDelegate;
    }

    public void setOnFolderTextViewClickListener(FolderTextView.FolderTextViewListener folderClickListener) {
        this.folderClickListener = folderClickListener;
    }
}
