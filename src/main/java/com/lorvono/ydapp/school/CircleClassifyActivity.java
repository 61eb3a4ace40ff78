/*
 * Lists community forum posts for one tag, page by page, and handles the actions a user can take
 * on each post. The tag comes from the CommunityEntity in the launching intent. initView,
 * onRefresh and onLoadMore all call presenter.loadCommunityList with the shared pageIndex, and the
 * reply arrives in showCommunity, which merges the page into forumList, creates or updates
 * ForumAdapter and advances pageIndex. Pull-to-refresh and load-more are turned off while the
 * other runs and turned back on when a page arrives or fails. Screens opened for a post record
 * clickedPosition first, so onActivityResult can patch that post with the data they return.
 */
package com.lorvono.ydapp.school;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.ImageViewInfo;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.module_base.preview.ImagePreview;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.my.MyDynamicActivity;
import com.lorvono.ydapp.school.adapters.ForumAdapter;
import com.lorvono.ydapp.views.FolderTextView;

import app.community3.CommunityContract;
import app.community3.CommunityPresenter;

import dialogs.ShareBoardStyle;

import pub.devrel.easypermissions.AfterPermissionGranted;

import org.jetbrains.annotations.NotNull;

import api2.ApiConfig;

import delegate.ActivityDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CircleClassifyActivity extends BaseMvpActivity<CommunityPresenter> implements CommunityContract.View2,
        ActivityDelegate,
        EasyPermissions.PermissionCallbacks,
        BGANinePhotoLayout.Delegate, FolderTextView.FolderTextViewListener {

    /**
     * First page number. onRefresh resets pageIndex to it, and showCommunity clears forumList
     * whenever a reply is for this page.
     */
    public static final int PAGE_START = 1;

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    /**
     * The tag entity from the intent extra "entity". Its forum tag name is the title, and its tag
     * id scopes every list request.
     */
    public CommunityEntity classifyEntity;

    /**
     * Accumulates every loaded page in order. The same list is given to the ForumAdapter
     * constructor and to setList, so an index here matches an adapter position.
     */
    public List<CommunityEntity> forumList;

    public ForumAdapter forumAdapter;

    public BGANinePhotoLayout photoLayout;

    /**
     * Position of the post whose screen was last opened for a result. It is set on head image,
     * folder text and child clicks, and read in onActivityResult.
     */
    public int clickedPosition;

    public Bundle bundle;

    public final int REQUEST_DETAILS = 3;

    public final int REQUEST_PHOTO = 4;

    public final int REQUEST_DYNAMIC = 5;

    /**
     * Next page to request. Only showCommunity advances it, and only when the page just shown was
     * not the last one.
     */
    public int pageIndex = PAGE_START;

    /**
     * EasyPermissions calls this again after request code 1 is granted. Without the storage
     * permission, it asks with that same code and returns; the call to startActivity waits for the
     * grant.
     */
    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        if (photoLayout == null) {
            return;
        }

        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};

        if (EasyPermissions.hasPermissions(this, perms)) {
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");

            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this);

            // One photo opens a single-photo preview, and more than one opens the whole list at
            // the tapped index. With zero items neither branch runs and the intent is built as is.
            if (photoLayout.getItemCount() == 1) {
                photoPreviewIntentBuilder.previewPhoto(photoLayout.getCurrentClickItem());
            } else if (photoLayout.getItemCount() > 1) {
                photoPreviewIntentBuilder.previewPhotos(photoLayout.getData()).currentPosition(photoLayout.getCurrentClickItemPosition());
            }

            startActivity(photoPreviewIntentBuilder.build());
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", 1, perms);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_classify;
    }

    @Override
    public void initPresenter() {
        presenter = new CommunityPresenter();
        presenter.attachView(this);
    }

    /**
     * Requires a CommunityEntity under "entity" in the launching intent. The first request asks
     * for PAGE_START, and its reply builds the adapter in showCommunity.
     */
    @Override
    public void initView() {
        classifyEntity = (CommunityEntity) getIntent().getSerializableExtra("entity");
        title.setText(classifyEntity.getForumTagName());
        forumList = new ArrayList<>();
        // The StateView is placed over the refresh layout, so showCommunity can cover the list
        // with an empty state.
        setStateView(StateView.inject(refreshLayout), false);

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple
                , android.R.color.holo_blue_bright
                , android.R.color.holo_orange_light
                , android.R.color.holo_red_light);
        initSwipeRefresh(refreshLayout);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llManager);

        // Draws a divider of width 10 in color_f4f2f2 between rows.
        LinearDividerDecoration decoration = new LinearDividerDecoration(10, ContextCompat.getColor(this, R.color.color_f4f2f2));
        recyclerView.addItemDecoration(decoration);

        presenter.loadCommunityList(userId, subjectId, classifyEntity.getTagId(), pageIndex);
    }

    /**
     * The activity handles both the back button click and pull-to-refresh through its own onClick
     * and onRefresh.
     */
    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Only RESULT_OK replies are handled. Both cases update the post at clickedPosition, so that
     * field must still point at the row that opened the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DETAILS:
                    // Missing extras fall back to 0 or false, so a detail screen that returns no
                    // counts resets the row's counts to 0.
                    int commentNum = data.getIntExtra("commentNum", 0);
                    int praiseNum = data.getIntExtra("praiseNum", 0);
                    boolean isPraise = data.getBooleanExtra("isPraise", false);
                    boolean isFavorite = data.getBooleanExtra("isCollect", false);
                    CommunityEntity entity = forumAdapter.getItem(clickedPosition);
                    entity.setCommentNum(commentNum);
                    entity.setIsPraise(isPraise);
                    entity.setIsFavorite(isFavorite);
                    entity.setPraiseNum(praiseNum);
                    forumAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_DYNAMIC:
                    // The returned entity replaces the post as a whole; a null result leaves the
                    // list unchanged.
                    CommunityEntity model = (CommunityEntity) data.getSerializableExtra("entity");
                    if (model != null) {
                        forumList.set(clickedPosition, model);
                        forumAdapter.setList(forumList);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun the @AfterPermissionGranted(1) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Stores the tapped layout for photoPreviewWrapper and builds an ImageViewInfo for each image
     * with its on-screen bounds. The list then opens in ImagePreview at the tapped position.
     */
    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout m, View v, int position, String model, List<String> models) {
        photoLayout = m;
        List<ImageViewInfo> infoList = new ArrayList<>();
        // With several images, child 1 of the nine-photo layout is cast to its grid, and each grid
        // cell gives the bounds of the matching image. A missing cell leaves an empty Rect.
        if (models.size() > 1) {
            //查找九宫格图片布局
            BGAHeightWrapGridView wrapGridView = (BGAHeightWrapGridView) m.getChildAt(1);
            if (wrapGridView != null) {
                for (int i = 0; i < models.size(); i++) {
                    View childAt = wrapGridView.getChildAt(i);
                    ImageViewInfo info = new ImageViewInfo(models.get(i));
                    Rect rect = new Rect();
                    if (childAt != null) {
                        childAt.getGlobalVisibleRect(rect);
                    }

                    info.setBounds(rect);
                    infoList.add(info);
                }
            }
        } else {
            // A single image takes its bounds from the tapped view itself.
            ImageViewInfo info = new ImageViewInfo(model);
            Rect rect = new Rect();
            if (v != null) {
                v.getGlobalVisibleRect(rect);
            }
            info.setBounds(rect);
            infoList.add(info);
        }
        ImagePreview.from(this)
                .setData(infoList)
                .setCurrentIndex(position)
                .setColor(R.color.color_main)
                .setStyle(ImagePreview.PreviewStyle.Dot)
                .start();
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout m, View v, int position, String model, List<String> models) {

    }

    /**
     * Pull-to-refresh is turned off so a refresh cannot reset pageIndex while this page loads.
     * pageIndex already points past the last page shown.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        refreshLayout.setEnabled(false);
        presenter.loadCommunityList(userId, subjectId, classifyEntity.getTagId(), pageIndex);
    }

    /**
     * Turns refresh back on and marks the load as failed. pageIndex was not advanced, so a retry
     * asks for the same page.
     */
    @Override
    public void loadMoreFailed() {
        super.loadMoreFailed();
        refreshLayout.setEnabled(true);
        if (forumAdapter != null) {
            forumAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * Load-more is turned off while the first page reloads; showCommunity turns it back on once
     * the reply is in.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        pageIndex = PAGE_START;
        if (forumAdapter != null) {
            forumAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        presenter.loadCommunityList(userId, subjectId, classifyEntity.getTagId(), pageIndex);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Code 1 is the one photoPreviewWrapper uses, so only a denied preview permission shows
        // this toast.
        if (requestCode == 1) {
            showToast("您拒绝了「图片预览」所需要的相关权限!");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;

        }
    }

    /**
     * Reads the login user id again before acting and sends a user who is not logged in to
     * LoginActivity. After that, the action depends on which view was clicked.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        userId = getLoginUserId();
        if (TextUtils.isEmpty(userId)) {
            startPageSimple(LoginActivity.class);
            return;
        }

        CommunityEntity entity = forumAdapter.getItem(position);
        if (entity == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.praise_layout:
                // The presenter reports back through onLikeTopicSuccess with the same view and
                // position, so that row can be updated in place.
                presenter.likeTopic(view, userId, entity.getId(), position);
                break;
            case R.id.share_layout:
                // The share link is FORUM_SHARE_URL followed by the post id, so id "42" gives the
                // base URL plus "42". The post content becomes the description.
                UMWeb web = new UMWeb(ApiConfig.FORUM_SHARE_URL + entity.getId());
                web.setTitle("考研交流找研友点这里");
                web.setThumb(new UMImage(this, R.drawable.share_logo));
                web.setDescription(entity.getContent());
                new ShareAction(this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ,
                                SHARE_MEDIA.QZONE,
                                SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE)
                        .open(new ShareBoardStyle());
                break;
            case R.id.head_image:
                // Own posts open MyDynamicActivity and other users' posts open DynamicActivity.
                // Both use REQUEST_DYNAMIC, so the returned entity replaces this row.
                clickedPosition = position;
                bundle = new Bundle();
                bundle.putSerializable("entity", entity);
                if (TextUtils.equals(userId, entity.getUserId())) {
                    startPageForResult(MyDynamicActivity.class, bundle, REQUEST_DYNAMIC);
                } else {
                    startPageForResult(DynamicActivity.class, bundle, REQUEST_DYNAMIC);
                }
                break;
            case R.id.volunteer_layout:
                bundle = new Bundle();
                bundle.putSerializable("entity", entity);
                // Opens another instance of this screen for the clicked entity, which reads its
                // forum tag name and tag id as a new tag.
                startPage(CircleClassifyActivity.class, bundle);
                break;
        }
    }

    /**
     * Marks the post as praised and raises its count by one, then sets the praise icon and number
     * in the row's views. For example, 7 becomes 8 and the row shows "8". No adapter notify is
     * needed.
     */
    @Override
    public void onLikeTopicSuccess(View view, int position) {
        CommunityEntity entity = forumList.get(position);
        entity.setIsPraise(true);
        entity.setPraiseNum(entity.getPraiseNum() + 1);

        ImageView imageView = view.findViewById(R.id.praise_image);
        imageView.setImageResource(R.drawable.c_praise_s);
        TextView textView = view.findViewById(R.id.praise_number);
        textView.setText(entity.getPraiseNum() + "");
    }

    /**
     * "add" sets favourite and raises the count by one, and "del" lowers it and clears the flag;
     * any other value changes nothing. The view must be the star ImageView.
     */
    @Override
    public void onLikeForumSuccess(View view, String isCancel, int position) {
        CommunityEntity entity = forumAdapter.getItem(position);
        if ("add".equals(isCancel)) {
            entity.setIsFavorite(true);
            entity.setFavoriteNum(entity.getFavoriteNum() + 1);
            ((ImageView) view).setImageResource(R.drawable.s_star_s);
        } else if ("del".equals(isCancel)) {
            entity.setFavoriteNum(entity.getFavoriteNum() - 1);
            ((ImageView) view).setImageResource(R.drawable.s_star);
            entity.setIsFavorite(false);
        }
    }

    /**
     * "add" shows the followed style; every other value shows the unfollowed style. The view must
     * be a TextView whose background is a GradientDrawable, and the stroke is cleared to width 0
     * in both cases.
     */
    @Override
    public void onLikeReplySuccess(View view, String isCancel, int position) {
        CommunityEntity entity = forumAdapter.getItem(position);
        TextView textView = (TextView) view;
        GradientDrawable background = (GradientDrawable) textView.getBackground();
        background.setStroke(0, 0);
        if (TextUtils.equals("add", isCancel)) {
            entity.setIsFollow(true);
            background.setColor(ContextCompat.getColor(this, R.color.color_f5f4f4));
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_99));
            textView.setText("已关注");
        } else {
            entity.setIsFollow(false);
            background.setColor(ContextCompat.getColor(this, R.color.color_ff6633));
            textView.setTextColor(Color.WHITE);
            textView.setText("关注");
        }
    }

    /**
     * A reply for PAGE_START clears the list first, so initial loads and refreshes start empty
     * while later pages are appended. The adapter is built once, on the first non-empty result,
     * and later replies go through setList.
     */
    @Override
    public void showCommunity(CommunityEntity entity) {
        PageEntity pageEntity = entity.getPage();
        List<CommunityEntity> entityList = entity.getForumList();
        refreshLayout.setEnabled(true);
        if (pageIndex == PAGE_START) {
            forumList.clear();
        }
        if (entityList != null && entityList.size() > 0) {
            forumList.addAll(entityList);
        }
        // An empty list after merging shows the empty state over the emptied adapter.
        if (forumList == null || forumList.size() <= 0) {
            if (forumAdapter != null) {
                forumAdapter.notifyDataSetChanged();
            }
            stateView.showEmpty();
            return;
        }
        if (forumAdapter == null) {
            forumAdapter = new ForumAdapter(this, forumList);
            forumAdapter.setVolunteerHidden(true);
            recyclerView.setAdapter(forumAdapter);
            recyclerView.scrollToPosition(0);
            forumAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
            forumAdapter.setPhotoDelegate(this);
            forumAdapter.setOnFolderTextViewClickListener(this);
            forumAdapter.setOnItemClickListener(this);
            forumAdapter.setOnItemChildClickListener(this);
        } else {
            forumAdapter.setList(forumList);
        }
        // Load-more is turned back on here because onRefresh turned it off.
        forumAdapter.getLoadMoreModule().setEnableLoadMore(true);

        // With 3 pages in total, replies for pages 1 and 2 move pageIndex to 2 and 3. The reply
        // for page 3 equals the total and ends load-more, so pageIndex stays at 3.
        if (pageIndex == pageEntity.getTotalPageSize()) {
            forumAdapter.getLoadMoreModule().loadMoreEnd(true);
        } else {
            pageIndex++;
            forumAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * Checks login again and then opens the post's details with REQUEST_DETAILS, so its returned
     * counts patch this row.
     */
    @Override
    public void onFolderTextClick(int position) {
        userId = getLoginUserId();
        if (TextUtils.isEmpty(userId)) {
            startPageSimple(LoginActivity.class);
            return;
        }
        clickedPosition = position;
        CommunityEntity forumEntity = forumAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("topicId", forumEntity.getId());
        startPageForResult(ForumDetailsActivity.class, bundle, REQUEST_DETAILS);
    }

    /**
     * Checks the userId field as last set, without reading the login again, then opens details the
     * same way onFolderTextClick does.
     */
    @Override
    public void onItemChildClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {
        super.onItemChildClick(adapter, view, position);
        if (TextUtils.isEmpty(userId)) {
            startPageSimple(LoginActivity.class);
            return;
        }
        clickedPosition = position;
        CommunityEntity forumEntity = forumAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("topicId", forumEntity.getId());
        startPageForResult(ForumDetailsActivity.class, bundle, REQUEST_DETAILS);
    }

}
