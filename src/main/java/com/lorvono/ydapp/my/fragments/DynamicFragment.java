/*
 * Shows a paged, pull-to-refreshable list of forum posts, queried with the current userId as both
 * "userId" and "queryUserId", and handles the actions on each row: like, share, open a group, open
 * details, delete on long press and image preview. initView, onRefresh and onLoadMore all send the
 * shared queryParams map to presenter.loadDetail and change only its "page" entry. showDetail
 * merges each returned page into forumList and creates or updates ForumAdapter. The page field
 * ties these calls together: it is reset to 1 before a refresh and advanced in showDetail only
 * while more pages remain. clickPosition is set before ForumDetailsActivity starts and is read
 * back in onActivityResult to update that row's counts.
 */
package com.lorvono.ydapp.my.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lorvono.module_base.entity.ImageViewInfo;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.module_base.preview.ImagePreview;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.school.CircleClassifyActivity;
import com.lorvono.ydapp.school.ForumDetailsActivity;
import com.lorvono.ydapp.school.adapters.ForumAdapter;
import com.lorvono.ydapp.views.FolderTextView;

import pub.devrel.easypermissions.AfterPermissionGranted;

import app.community.CommunityDetailContract;
import app.community.CommunityDetailPresenter;

import api2.ApiConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialogs.ShareBoardStyle;
import dialogs.SingleDeleteDialog;

import delegate.ActivityDelegate;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import pub.devrel.easypermissions.EasyPermissions;

/*
  动态
 */
public class DynamicFragment extends BaseMvpLazyFragment<CommunityDetailPresenter> implements CommunityDetailContract.View2, ActivityDelegate, OnItemLongClickListener, EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate,FolderTextView.FolderTextViewListener {

    public static final int PERMISSION_REQUEST_PHOTO_PREVIEW = 1;

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public Bundle entityBundle;
    public ForumAdapter forumAdapter;
    /**
     * The nine-photo layout clicked last, set in onClickNinePhotoItem. It stays null until a photo
     * is clicked, and photoPreviewWrapper returns early while it is null.
     */
    public BGANinePhotoLayout ninePhotoLayout;
    /**
     * Request code passed by both onFolderTextClick and onItemClick when opening details.
     * onActivityResult applies only results that carry this code, and the parameter of the same
     * name shadows it there.
     */
    public final int requestCode = 3;
    /**
     * Adapter position of the post whose details were opened last. onActivityResult writes the
     * returned counts into the item at this position, so it must still point at the same post when
     * the result arrives.
     */
    public int clickPosition;
    /**
     * Shared by every load request. "userId" and "queryUserId" are set once in initView, and only
     * "page" is rewritten before each call.
     */
    public Map<String, Object> queryParams = new HashMap<>();
    /**
     * 1-based page number. Reset to 1 on refresh, and advanced in showDetail only while more
     * pages remain.
     */
    public int page = 1;
    /**
     * Rows of all pages loaded so far. The first adapter is built from this list. It is cleared
     * when a page-1 result arrives and appended to for later pages.
     */
    public List<CommunityEntity> forumList = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lorvono.ydapp.R.layout.fragment_dynamic, container, false);
    }

    @Override
    public void initListener() {
        // Pull-to-refresh calls this fragment's onRefresh.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initView() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        // The state view is injected over the refresh layout so showDetail can switch it to the
        // empty state.
        StateView stateView = StateView.inject(refreshLayout);
        bindStateView(stateView, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Divider between posts, 7dp thick, in a light grey color resource.
        LinearDividerDecoration decoration = new LinearDividerDecoration(getContext().getResources().getDimensionPixelSize(com.lorvono.ydapp.R.dimen.dp7), ContextCompat.getColor(getContext(), com.lorvono.ydapp.R.color.color_f4f2f2));
        recyclerView.addItemDecoration(decoration);
        // Both keys get the same userId, and neither changes on later loads.
        queryParams.put("userId", userId);
        queryParams.put("queryUserId", userId);
        // The first request always asks for page 1, so showDetail treats its result as a fresh
        // list.
        queryParams.put("page", page);
        presenter.loadDetail(queryParams);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Swipe refresh stays disabled while a load-more request is pending. showDetail or
        // loadMoreFailed turns it back on.
        refreshLayout.setEnabled(false);
        // page was already advanced by showDetail, so this asks for the next page. For example,
        // once page 1 of 3 has arrived, page is 2 here.
        queryParams.put("page", page);
        presenter.loadDetail(queryParams);
    }

    @Override
    public void loadMoreFailed() {
        super.loadMoreFailed();
        refreshLayout.setEnabled(true);
        // The adapter is null until a non-empty page has been shown.
        if (forumAdapter != null) {
            forumAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CommunityEntity communityEntity = forumAdapter.getItem(position);
        // Returns without acting when no entity is found at the tapped position.
        if (communityEntity == null) return;
        switch (view.getId()) {
            case com.lorvono.ydapp.R.id.praise_layout://点赞
                presenter.likeTopic(view, userId, communityEntity.getId(), position);
                break;
            case com.lorvono.ydapp.R.id.share_layout:// 分享
                // The share link is FORUM_SHARE_URL followed by the post id, with the post content
                // as its description.
                String url = ApiConfig.FORUM_SHARE_URL+ communityEntity.getId();
                UMWeb umWeb = new UMWeb(url);
                umWeb.setTitle("考研交流找研友点这里");
                umWeb.setThumb(new UMImage(getContext(), com.lorvono.ydapp.R.drawable.share_logo));
                umWeb.setDescription(communityEntity.getContent());
                // The share board offers only QQ, QZone, WeChat and WeChat Moments.
                new ShareAction(getActivity()).withMedia(umWeb).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).open(new ShareBoardStyle());
                break;
            case com.lorvono.ydapp.R.id.volunteer_layout://查看兴趣小组
                entityBundle = new Bundle();
                // The whole post is passed serialised under "entity" to the group screen.
                entityBundle.putSerializable("entity", communityEntity);
                startActivity2(CircleClassifyActivity.class, entityBundle);
                break;
        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout photoLayout, View clickedView, int position, String url, List<String> urls) {
        this.ninePhotoLayout = photoLayout;
        List<ImageViewInfo> imageViewInfos = new ArrayList<>();
        // With several images, each entry's on-screen bounds come from the matching child of the
        // grid, which is taken to be child 1 of the photo layout. A cell that has no view yet
        // keeps an empty Rect, and if the grid is null the list stays empty.
        if (urls.size() > 1) {
            BGAHeightWrapGridView gridView = (BGAHeightWrapGridView) photoLayout.getChildAt(1);
            if (gridView != null) {
                for (int i = 0; i < urls.size(); i++) {
                    View itemView = gridView.getChildAt(i);
                    ImageViewInfo info = new ImageViewInfo(urls.get(i));
                    Rect bounds = new Rect();
                    if (itemView != null) {
                        itemView.getGlobalVisibleRect(bounds);
                    }
                    info.setBounds(bounds);
                    imageViewInfos.add(info);
                }
            }
        } else {
            ImageViewInfo info = new ImageViewInfo(url);
            Rect bounds = new Rect();
            if (clickedView != null) {
                clickedView.getGlobalVisibleRect(bounds);
            }
            info.setBounds(bounds);
            imageViewInfos.add(info);
        }
        // The preview opens at the clicked index. For example, tapping the second of three images
        // starts at index 1.
        ImagePreview.from(this).setData(imageViewInfos).setCurrentIndex(position).setColor(com.lorvono.ydapp.R.color.color_main).setStyle(ImagePreview.PreviewStyle.Dot).start();
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout layout, View clickedView, int position, String url, List<String> urls) {

    }

    @Override
    public void initPresenter() {
        presenter = new CommunityDetailPresenter(this);
    }

    @Override
    public void showDetail(CommunityEntity entity) {
        // Re-enables the swipe refresh that onLoadMore disabled.
        refreshLayout.setEnabled(true);
        PageEntity pageEntity = entity.getPage();
        // This local list shadows the field, so "this." selects the accumulated list below.
        List<CommunityEntity> forumList = entity.getForumList();
        // page is 1 only for the initial load or for a refresh, since onRefresh resets it before
        // the request. In that case the old rows are dropped.
        if (page == 1) {
            this.forumList.clear();
        }
        if (forumList != null && forumList.size() > 0) {
            this.forumList.addAll(forumList);
        }
        // When nothing has accumulated, the adapter, if there is one, is given the empty list and
        // the empty state is shown. The method returns before the page check, so page does not
        // advance.
        if (this.forumList == null || this.forumList.size() <= 0) {
            if (forumAdapter != null) forumAdapter.setList(this.forumList);
            stateView.showEmpty();
            return;
        }
        // The first non-empty result creates the adapter and registers this fragment for
        // load-more, photo, folded-text, long-click, click and child-click events. Later results
        // replace the list and re-enable the load-more that onRefresh disabled.
        if (forumAdapter == null) {
            forumAdapter = new ForumAdapter(getContext(), this.forumList);
            recyclerView.setAdapter(forumAdapter);
            forumAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
            forumAdapter.setPhotoDelegate(this);
            forumAdapter.setOnFolderTextViewClickListener(this);
            forumAdapter.setOnItemLongClickListener(this);
            forumAdapter.setOnItemClickListener(this);
            forumAdapter.setOnItemChildClickListener(this);
        } else {
            forumAdapter.setList(this.forumList);
            forumAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        // When the last page is reached, loadMoreEnd(true) stops paging and hides the end footer,
        // and page stays put. Otherwise page advances for the next onLoadMore. For example, with 3
        // total pages, results for pages 1 and 2 move page to 2 and then 3, and the result for
        // page 3 ends loading.
        if (page == pageEntity.getTotalPageSize()) {
            forumAdapter.getLoadMoreModule().loadMoreEnd(true);
        } else {
            page++;
            forumAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void onItemLiked(View view, int position) {
        // position is used as an index into forumList. The model and the row's praise icon and
        // count are updated in place, without rebinding the row.
        CommunityEntity communityEntity = forumList.get(position);
        communityEntity.setIsPraise(true);
        communityEntity.setPraiseNum(communityEntity.getPraiseNum() + 1);
        ((ImageView) view.findViewById(com.lorvono.ydapp.R.id.praise_image)).setImageResource(com.lorvono.ydapp.R.drawable.c_praise_s);
        ((TextView) view.findViewById(com.lorvono.ydapp.R.id.praise_number)).setText("" + communityEntity.getPraiseNum());
    }

    @Override
    public void onForumLiked(View view, String entityId, int clickPosition) {

    }

    @Override
    public void removeItem(int position) {
        // The row is removed from the local list and the list is resubmitted. Removing the last
        // row triggers a full reload from page 1, which can end in the empty state.
        forumList.remove(position);
        forumAdapter.setList(forumList);
        if (forumList.size() <= 0) {
            onRefresh();
        }
    }

    @Override
    public void showMessageSent() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for the details request are applied. Missing extras fall back to
        // 0 or false.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                int commentNum = data.getIntExtra("commentNum", 0);
                int praiseNum = data.getIntExtra("praiseNum", 0);
                boolean isPraise = data.getBooleanExtra("isPraise", false);
                boolean isCollect = data.getBooleanExtra("isCollect", false);
                // clickPosition was set by onItemClick or onFolderTextClick before the details
                // screen opened.
                CommunityEntity communityEntity = forumAdapter.getItem(clickPosition);
                communityEntity.setCommentNum(commentNum);
                communityEntity.setIsPraise(isPraise);
                communityEntity.setIsFavorite(isCollect);
                communityEntity.setPraiseNum(praiseNum);
                // Redraws every row, which is enough to show the single changed item.
                forumAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resets paging before the request, so showDetail clears the old rows. Load-more is
        // disabled meanwhile so the footer cannot ask for another page during the reload.
        page = 1;
        queryParams.put("page", page);
        if (forumAdapter != null) {
            forumAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        presenter.loadDetail(queryParams);
    }

    @Override
    public void onFolderTextClick(int position) {
        // userId is re-read here so that a user who logged in after the list loaded is no longer
        // sent to the login screen.
        userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            startActivity3(LoginActivity.class);
        } else {
            clickPosition = position;
            CommunityEntity entity = forumAdapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("topicId", entity.getId());
            startActivityForResult2(ForumDetailsActivity.class, bundle, requestCode);
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Opens details like onFolderTextClick does, but without the login check.
        super.onItemClick(adapter, view, position);
        clickPosition = position;
        CommunityEntity entity = forumAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("topicId", entity.getId());
        startActivityForResult2(ForumDetailsActivity.class, bundle, requestCode);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        SingleDeleteDialog deleteDialog = new SingleDeleteDialog(getContext());
        // The delete runs only when the dialog's delete button is pressed. position is captured at
        // long-press time.
        deleteDialog.setDeleteClicListener(() -> deleteForum(adapter, position, deleteDialog));
        deleteDialog.show();
        // Returning true reports the long press as consumed.
        return true;
    }

    private void deleteForum(BaseQuickAdapter adapter, int position, SingleDeleteDialog deleteDialog) {
        CommunityEntity entity = (CommunityEntity) adapter.getItem(position);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("forumId", entity.getId());
        // The "forum" type and the row position are passed along with the id, and the dialog is
        // closed straight after the request is sent, without waiting for the result.
        presenter.deleteItem(params, "forum", position);
        deleteDialog.cancel();
    }

    @Override
    public void showDeleted(String message) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls and into calls to @AfterPermissionGranted methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial shows a toast only for the photo-preview request.
        if (requestCode == PERMISSION_REQUEST_PHOTO_PREVIEW) {
            showToast("您拒绝了「图片预览」所需要的相关权限!");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @AfterPermissionGranted(PERMISSION_REQUEST_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {
        // Nothing to preview until a photo layout has been clicked.
        if (ninePhotoLayout == null) {
            return;
        }
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(getContext());
            // One photo opens a single preview. Several open the whole set at the clicked
            // position.
            if (ninePhotoLayout.getItemCount() == 1) {
                photoPreviewIntentBuilder.previewPhoto(ninePhotoLayout.getCurrentClickItem());
            } else if (ninePhotoLayout.getItemCount() > 1) {
                photoPreviewIntentBuilder.previewPhotos(ninePhotoLayout.getData()).currentPosition(ninePhotoLayout.getCurrentClickItemPosition());
            }
            startActivity(photoPreviewIntentBuilder.build());
        } else {
            // Shows a rationale and asks for the permission. If it is granted, the annotation
            // calls this method again.
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", PERMISSION_REQUEST_PHOTO_PREVIEW, perms);
        }
    }
}
