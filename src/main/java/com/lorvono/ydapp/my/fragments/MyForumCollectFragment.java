/*
 * Shows the user's collected forum posts in a RecyclerView with pull-to-refresh, loaded through
 * CommunityFeedPresenter for userId. Loading starts when the view is set up and again on each
 * refresh. Results arrive in showCommunities, which builds the adapter on the first non-empty
 * result and makes this fragment its item, child, photo and folder-text listener. Row clicks open
 * detail, information or dynamic screens for a result, storing the row index in position so
 * onActivityResult can patch that row afterwards. Presenter callbacks for likes, follows and
 * favourites change the entity and the tapped view in place, without rebinding the row.
 */
package com.lorvono.ydapp.my.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGAHeightWrapGridView;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseMvpLazyFragment;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.ExaminationEntity;
import com.lorvono.module_base.entity.ImageViewInfo;
import com.lorvono.module_base.preview.ImagePreview;
import com.lorvono.ydapp.my.MyDynamicActivity;
import com.lorvono.ydapp.my.adapters.MyForumCollectAdapter;
import com.lorvono.ydapp.school.CircleClassifyActivity;
import com.lorvono.ydapp.school.DynamicActivity;
import com.lorvono.ydapp.school.ForumDetailsActivity;
import com.lorvono.ydapp.school.InformationDetailsActivity;
import com.lorvono.ydapp.views.FolderTextView;

import pub.devrel.easypermissions.AfterPermissionGranted;

import app.community.CommunityFeedContract;
import app.community.CommunityFeedPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import dialogs.ShareBoardStyle;

import delegate.ActivityDelegate;

import pub.devrel.easypermissions.EasyPermissions;

import collection.ListUtils;

import api2.ApiConfig;

public class MyForumCollectFragment extends
        BaseMvpLazyFragment<CommunityFeedPresenter> implements CommunityFeedContract.View2,
        ActivityDelegate, EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate , FolderTextView.FolderTextViewListener {

    /**
     * Index of the last row opened for a result. It is set before each startActivityForResult2
     * call, and onActivityResult uses it to find the entity to update.
     */
    public int position;
    /**
     * The request codes 10, 5 and 3 (detailRequestCode, below) must stay distinct. They can be
     * case labels in onActivityResult because they are final int fields with constant
     * initialisers.
     */
    public final int informationRequestCode = 10;
    public final int dynamicRequestCode = 5;


    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    public MyForumCollectAdapter adapter;
    /**
     * Nine-photo layout from the most recent photo click. photoPreviewWrapper returns at once
     * while this is still null.
     */
    public BGANinePhotoLayout photoLayout;
    /**
     * Shared bundle that each click replaces with a new instance before filling it.
     */
    public Bundle bundle;
    public static final int PERMISSION_REQUEST_CODE = 1;
    public final int detailRequestCode = 3;

    @Override
    public void initPresenter() {
        // Attaches this fragment as the presenter's view, so load and like results come back
        // through showCommunities and the on…Liked callbacks.
        presenter = new CommunityFeedPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onItemClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {
        super.onItemClick(adapter, view, position);
        this.position = position;
        CommunityEntity entity = (CommunityEntity) adapter.getItem(position);
        bundle = new Bundle();
        if (entity.getType() == 1) {
            bundle.putString("topicId", entity.getId());
            startActivityForResult2(ForumDetailsActivity.class, bundle, detailRequestCode);
        } else if (entity.getType() == 2) {
            bundle.putString("otherId", entity.getId());
            startActivityForResult2(InformationDetailsActivity.class, bundle, informationRequestCode);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CommunityEntity entity = (CommunityEntity) adapter.getItem(position);
        if (entity == null) {
            return;
        }
        switch (view.getId()) {
            case com.lorvono.ydapp.R.id.volunteer_layout:
                bundle = new Bundle();
                bundle.putSerializable("entity", entity);
                startActivity2(CircleClassifyActivity.class, bundle);
                break;
            case com.lorvono.ydapp.R.id.praise_layout:
                // Passes the tapped view and the row index on, so the presenter's answer can
                // update that row without a reload.
                presenter.likeTopic(view, userId, entity.getId(), position);
                break;
            case com.lorvono.ydapp.R.id.share_layout:
                // The share link is TOPIC_SHARE_URL with the post id appended. The share board
                // offers only QQ, QZone, WeChat and WeChat Moments.
                UMWeb web = new UMWeb(ApiConfig.TOPIC_SHARE_URL + entity.getId());
                web.setTitle("考研交流找研友点这里");
                web.setThumb(new UMImage(getContext(), com.lorvono.ydapp.R.drawable.share_logo));
                web.setDescription(entity.getContent());
                new ShareAction(getActivity())
                        .withMedia(web).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .open(new ShareBoardStyle());
                break;
            case com.lorvono.ydapp.R.id.head_image:
                this.position = position;
                bundle = new Bundle();
                bundle.putSerializable("entity", entity);
                // The user's own post opens MyDynamicActivity and anyone else's opens
                // DynamicActivity. Both use dynamicRequestCode, so either result replaces the
                // whole entity in onActivityResult.
                if (TextUtils.equals(userId,entity.getUserId())) {
                    startActivityForResult2(MyDynamicActivity.class, bundle, dynamicRequestCode);
                } else {
                    startActivityForResult2(DynamicActivity.class, bundle, dynamicRequestCode);
                }
                break;
        }
    }

    @Override
    public void onClickNinePhotoItem(
            BGANinePhotoLayout photoLayout,
            View view,
            int position,
            String model,
            List<String> models) {
        this.photoLayout = photoLayout;
        List imageInfos = new ArrayList<>();
        if (models.size() > 1) {
            // With several photos, the grid is taken as the layout's child at index 1. If that
            // child is null, the list stays empty.
            GridView gridView = (BGAHeightWrapGridView) photoLayout.getChildAt(1);
            if (gridView != null) {
                for (int index = 0; index < models.size(); index++) {
                    View itemView = gridView.getChildAt(index);
                    ImageViewInfo info = new ImageViewInfo(models.get(index));
                    Rect bounds = new Rect();
                    // A cell that is not laid out keeps an empty Rect instead of being skipped.
                    // This keeps list indexes aligned with the photo URLs.
                    if (itemView != null) {
                        itemView.getGlobalVisibleRect(bounds);
                    }
                    info.setBounds(bounds);
                    imageInfos.add(info);
                }
            }
        } else {
            // A single photo takes its bounds from the tapped view itself.
            ImageViewInfo info = new ImageViewInfo(model);
            Rect bounds = new Rect();
            if (view != null) {
                view.getGlobalVisibleRect(bounds);
            }
            info.setBounds(bounds);
            imageInfos.add(info);
        }
        // Opens the image viewer at the clicked photo, animating from its on-screen bounds
        ImagePreview.from(getActivity()).setData(imageInfos).setCurrentIndex(position)
                .setColor(com.lorvono.ydapp.R.color.color_main)
                .setStyle(ImagePreview.PreviewStyle.Dot).start();
    }

    /**
     * EasyPermissions calls this method again once request code 1 is granted.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    private void photoPreviewWrapper() {
        if (photoLayout == null) {
            return;
        }

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With storage permission, one item previews just the tapped photo and several preview the
        // full list starting at the tapped index. Without it, permission is requested with a
        // rationale.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
            BGAPhotoPreviewActivity.IntentBuilder builder = new BGAPhotoPreviewActivity.IntentBuilder(getContext());

            if (photoLayout.getItemCount() == 1) {
                builder.previewPhoto(photoLayout.getCurrentClickItem());
            } else if (photoLayout.getItemCount() > 1) {
                builder.previewPhotos(photoLayout.getData()).currentPosition(photoLayout.getCurrentClickItemPosition());
            }

            startActivity(builder.build());
        } else {
            EasyPermissions.requestPermissions(this,"图片预览需要以下权限:\n\n1.访问设备上的照片", PERMISSION_REQUEST_CODE, perms);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lorvono.ydapp.R.layout.fragment_my_forum_collect, container, false);
    }

    @Override
    public void showCommunities(List<CommunityEntity> communities) {
        if (ListUtils.isNotEmpty(communities)) {
            // The adapter and its listeners are created on the first non-empty load only. Later
            // loads replace the data through setList.
            if (adapter == null) {
                adapter = new MyForumCollectAdapter(getContext(), communities);
                recyclerView.setAdapter(adapter);
                adapter.setPhotoDelegate(this);
                adapter.setOnFolderTextViewClickListener(this);
                adapter.setOnItemChildClickListener(this);
                adapter.setOnItemClickListener(this);
            } else {
                adapter.setList(communities);
            }
        } else {
            stateView.showEmpty();
        }
    }

    @Override
    public void initView() {
        // The refresh spinner cycles through these four colours.
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        // The state view is bound to refreshLayout before the first load, so showEmpty has
        // somewhere to draw.
        bindStateView(StateView.inject(refreshLayout), false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Puts a 10-unit divider in colour color_f4f2f2 between rows.
        LinearDividerDecoration decoration = new LinearDividerDecoration(10, ContextCompat.getColor(getContext(), com.lorvono.ydapp.R.color.color_f4f2f2));
        recyclerView.addItemDecoration(decoration);
        // Loading runs last, once the layout manager and decoration are in place.
        presenter.loadCommunities(userId);
    }

    @Override
    public void initListener() {
        // Swipe gestures reach onRefresh below.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onTopicLiked(View view, String action, int position) {
        CommunityEntity entity = adapter.getItem(position);
        TextView mTextTv = (TextView) view;
        GradientDrawable gd = (GradientDrawable) mTextTv.getBackground();
        gd.setStroke(0, 0);
        if (TextUtils.equals("add", action)) {
            entity.setIsFollow(true);
            gd.setColor(ContextCompat.getColor(getContext(), com.lorvono.ydapp.R.color.color_f5f4f4));
            mTextTv.setTextColor(ContextCompat.getColor(getContext(), com.lorvono.ydapp.R.color.color_99));
            mTextTv.setText("已关注");
        } else {
            entity.setIsFollow(false);
            gd.setColor(ContextCompat.getColor(getContext(), com.lorvono.ydapp.R.color.color_ff6633));
            mTextTv.setTextColor(Color.WHITE);
            mTextTv.setText("关注");
        }
    }

    @Override
    public void onItemLiked(View view, int position) {
        CommunityEntity entity = adapter.getItem(position);
        entity.setIsPraise(true);
        entity.setPraiseNum(entity.getPraiseNum() + 1);
        ((ImageView) view.findViewById(com.lorvono.ydapp.R.id.praise_image)).setImageResource(com.lorvono.ydapp.R.drawable.c_praise_s);
        ((TextView) view.findViewById(com.lorvono.ydapp.R.id.praise_number)).setText(entity.getPraiseNum() + "");
    }

    @Override
    public void onForumLiked(View view, String action, int position) {
        CommunityEntity entity = adapter.getItem(position);
        if ("add".equals(action)) {
            entity.setIsFavorite(true);
            entity.setFavoriteNum(entity.getFavoriteNum() + 1);
            ((ImageView) view).setImageResource(com.lorvono.ydapp.R.drawable.s_star_s);
        } else if ("del".equals(action)) {
            entity.setFavoriteNum(entity.getFavoriteNum() - 1);
            entity.setIsFavorite(false);
            ((ImageView) view).setImageResource(com.lorvono.ydapp.R.drawable.s_star);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case detailRequestCode:
                    // Missing extras fall back to 0 or false, so these values always overwrite the
                    // row's counts and flags.
                    int commentNum = data.getIntExtra("commentNum", 0);
                    int praiseNum = data.getIntExtra("praiseNum", 0);
                    boolean isPraise = data.getBooleanExtra("isPraise", false);
                    boolean isCollect = data.getBooleanExtra("isCollect", false);
                    CommunityEntity entity = adapter.getItem(position);
                    entity.setCommentNum(commentNum);
                    entity.setIsPraise(isPraise);
                    entity.setIsFavorite(isCollect);
                    entity.setPraiseNum(praiseNum);
                    adapter.notifyDataSetChanged();
                    break;
                case dynamicRequestCode:
                    CommunityEntity communityEntity = (CommunityEntity) data.getSerializableExtra("entity");
                    if (communityEntity != null) {
                        // The returned entity replaces the list item outright, taking every field
                        // changed in the dynamic screen.
                        adapter.getData().set(position, communityEntity);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case informationRequestCode:
                    // Only the comment and favourite counts are copied from the returned
                    // ExaminationEntity.
                    ExaminationEntity examinationEntity = data.getParcelableExtra("entity");
                    if (examinationEntity != null) {
                        CommunityEntity communityEntity1 = adapter.getItem(position);
                        communityEntity1.setCommentNum(examinationEntity.getCommentNum());
                        communityEntity1.setFavoriteNum(examinationEntity.getFavoriteNum());
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }

        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads from the presenter. Once the adapter exists, the new data arrives through
        // setList.
        presenter.loadCommunities(userId);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result to EasyPermissions, which calls the granted/denied callbacks and the
        // methods annotated with @AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo-preview request code shows the denial toast.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            showToast("您拒绝了「图片预览」所需要的相关权限!");
        }
    }

    @Override
    public void onFolderTextClick(int position) {
        this.position = position;
        CommunityEntity entity = adapter.getItem(position);
        if (entity.getType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("topicId", entity.getId());
            startActivityForResult2(ForumDetailsActivity.class, bundle,detailRequestCode);
        }
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout layout, View view, int size, String img, List<String> imgs) {

    }
}
