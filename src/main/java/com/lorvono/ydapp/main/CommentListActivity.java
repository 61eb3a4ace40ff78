/*
 * Shows the comments on one article, question or other item, picked by the "type" and "otherId"
 * extras, in a paged list with pinned top comments first and a tab strip that follows the scroll
 * position. initView builds the shared params map and asks the presenter for page 1, and each
 * showComment result updates currentPage, totalPage and commentCount and redraws the list.
 * Writing, replying, deleting, reporting and private messages go through dialogs that fill
 * submitParams and call the presenter, whose callbacks close the dialog and patch the local list.
 * Question comments may carry photos, which are uploaded to object storage one by one before the
 * comment itself is sent. Locked articles open a share dialog first, and a successful share lowers
 * the lock count that onBackPressed returns to the caller.
 */
package com.lorvono.ydapp.main;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import comment3.CommentContract;
import comment3.CommentPresenter;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGAHeightWrapGridView;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.ExaminationEntity;
import com.lorvono.module_base.entity.ImageViewInfo;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.module_base.preview.ImagePreview;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.school.adapters.CommentListAdapter;

import app.util.MiscUtils;
import app.util.NetworkUtils;
import app.util.OssConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialogs.ShareDialog;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import app.dialog2.CommentDialog;
import app.dialog2.CommentMenuDialog;

import api2.ApiConfig;

/**
 * 文章评论列表
 */
public class CommentListActivity extends BaseMvpActivity<CommentPresenter> implements CommentContract.View, CommentListAdapter.CommentItemClickListener, OnLoadMoreListener, BGANinePhotoLayout.Delegate, CommentDialog.CommentPhotoListener, EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.comment_text)
    TextView commentText;

    @BindView(R.id.reply_me_layout)
    LinearLayout replyMeLayout;

    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    @BindView(R.id.left_layout)
    LinearLayout leftLayout;

    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    @BindView(R.id.segmentTabLayout)
    SegmentTabLayout segmentTabLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Reused for every page request; initView sets queryUserId, otherId and type once, and each
     * load only rewrites "page.currentPage".
     */
    Map<String, Object> params; //加载文章评论列表参数
    ExaminationEntity examination;//当前文章

    /**
     * Only the normal comments; it is cleared when page 1 arrives and grows as later pages are
     * appended.
     */
    List<CommentEntity> commentList; //文章评论列表
    /**
     * Replaced only when page 1 arrives, so later pages keep the pinned list from the first
     * response.
     */
    List<CommentEntity> topCommentList; //置顶评论列表
    CommentListAdapter adapter;
    CommentDialog commentDialog;//评论弹窗
    CommentMenuDialog actionDialog;
    private final int pageSize = 5;
    private String type; //评论对象类型
    private String otherId; //评论对象ID
    private ShareDialog shareDialog; //分享弹窗

    /**
     * Activity-result code for the photo picker; the permission code RC_CHOOSE_PHOTO has the same
     * value but goes through the permission callbacks instead.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1; // 请求码
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2; // 请求码
    BGASortableNinePhotoLayout photoLayout;
    private SHARE_MEDIA share_media = SHARE_MEDIA.QQ;
    private static final int RC_CHOOSE_PHOTO = 1; // 请求码
    /**
     * Holds the next page to request: showComment advances it after each page that is not the
     * last.
     */
    private int currentPage = 1; //当前是第几页
    private int totalPage = 1; //一共多少页
    /**
     * Starts as the server's total and is raised locally for each new top-level comment before it
     * is returned in onBackPressed.
     */
    private int commentCount;
    /**
     * Is -1 when the click came from a top-level comment row and the adapter position when it came
     * from a reply row; replyComment uses this to pick the last presenter flag.
     */
    private int clickedPosition = -1; //记录点击对象的索引
    /**
     * Tab 0 is the pinned block and tab 1 the normal list, matching the scroll listener and tab
     * handler in initData.
     */
    private final String[] tabTitles = new String[]{"最热", "最新"};

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
        presenter.recordShare(userId,otherId,"articleComment");
        examination.setCommentLockNum(examination.getCommentLockNum() - 1);
        if (shareDialog != null) {
            shareDialog.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initPresenter() {
        presenter = new CommentPresenter();
        presenter.attachView(this);
    }

    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        // 是否具有相应权限
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 具有权限 直接执行相应的操作
            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), File.separator + Environment.DIRECTORY_DCIM + File.separator);
            // Opens the picker with at most 9 photos and the current selection pre-checked; the
            // result arrives in onActivityResult under REQUEST_CODE_CHOOSE_PHOTO.
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this).cameraFileDir(takePhotoDir).maxChooseCount(9).selectedPhotos(photoLayout.getData()).pauseOnScroll(true).build(), REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            // 没有申请过权限，现在去申请
            /**
             *@param host Context对象
             *@param rationale  权限弹窗上的提示语。
             *@param requestCode 请求权限的请求码。
             *@param perms 一系列权限
             */
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }


    //评论菜单点击回调
    private void handleCommentAction(CommentEntity parentEntity, CommentEntity entity, String action) {
        if ("reply".equals(action)) {
            replyComment(parentEntity, entity);
        } else if ("copy".equals(action)) {
            copyComment(entity);
        } else if ("del".equals(action)) {
            presenter.deleteComment(userId, entity.getId());
        } else if ("report".equals(action)) {
            presenter.reportComment(userId, entity.getId(), "comment");
        } else if ("letter".equals(action)) {
            sendPrivateMessage(entity);
        }
    }

    /**
     * 预览照片
     *
     * @param sortableNinePhotoLayout
     * @param view
     * @param position
     * @param model
     * @param models
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Previews the photos attached to the draft comment; both the preview list and the
        // selection are the same list, and edits come back under REQUEST_CODE_PHOTO_PREVIEW.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this).previewPhotos(models).selectedPhotos(models).maxChooseCount(photoLayout.getMaxItemCount()).currentPosition(position).isFromTakePhoto(false).build(), REQUEST_CODE_PHOTO_PREVIEW);
    }

    @Override
    public void showComment(CommentEntity entity) {
        // Stops the load-more spinner first, so it also stops when the result turns out to be
        // empty.
        smartRefreshLayout.finishLoadMore();
        PageEntity pageEntity = entity.getPage();
        commentCount = pageEntity.getTotalResultSize();
        totalPage = pageEntity.getTotalPageSize();
        List<CommentEntity> list = entity.getCommentList(); //文章评论列表
        if (currentPage == 1) {
            commentList.clear();
            topCommentList = entity.getCommentTopList(); //置顶评论列表
            if (topCommentList != null && topCommentList.size() > 0) {
                segmentTabLayout.setVisibility(View.VISIBLE);
            } else {
                segmentTabLayout.setVisibility(View.GONE);
            }
        }
        commentList.addAll(list);
        // The empty branch checks only commentList, so an item with pinned comments but no normal
        // comments still shows the empty state after the adapter is updated.
        if (commentList != null && commentList.size() > 0) {
            refreshAdapter();
            // Only equality ends paging; currentPage is advanced solely here, one step per loaded
            // page.
            if (currentPage == totalPage) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                currentPage++;
                smartRefreshLayout.setEnableLoadMore(true);
            }
        } else {
            if (adapter != null) {
                adapter.updateData(topCommentList, commentList);
                adapter.notifyDataSetChanged();
            }
            stateView.showEmpty();
        }
    }

    /**
     * 评论列表刷新
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new CommentListAdapter(this, topCommentList, commentList);
            adapter.setPhotoDelegate(this);
            adapter.setType(type);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildItemClickListener(this);
        } else {
            adapter.updateData(topCommentList, commentList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点赞回调
     *
     * @param commentEntity
     */
    @Override
    public void updateComment(CommentEntity commentEntity) {
        adapter.notifyDataSetChanged();
    }

    /**
     * 分享弹窗
     */
    private void showShareDialog() {
        shareDialog = new ShareDialog(this, examination.getCommentLockType());
        shareDialog.setShareOnclickListener(new ShareDialog.InfoShareListener() {
            @Override
            public void onClose() {
                shareDialog.cancel();
                // Closing without sharing leaves the locked list by calling finishPage, so the
                // comments are not shown until a share succeeds.
                finishPage();
            }

            @Override
            public void onShare(String type) {
                // Only these three values change the platform; any other value keeps whichever
                // platform was set last, which is QQ at first.
                if (type.equals("tentGroup")) {
                    share_media = SHARE_MEDIA.QQ;
                } else if ("weChatGroup".equals(type)) {
                    share_media = SHARE_MEDIA.WEIXIN;
                } else if ("weChatCircle".equals(type)) {
                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                }
                // The shared link is SHARE_URL filled in with appType, followed by the article id
                // and type=article.
                UMWeb web = new UMWeb(String.format(ApiConfig.SHARE_URL, appType) + "&otherId=" + examination.getId() + "&type=article");
                web.setTitle(examination.getTitle());
                web.setThumb(new UMImage(CommentListActivity.this, ApiConfig.IMAGE_HOST + examination.getPicture()));
                String desp = getResources().getString(R.string.infor_detail_info);
                // The article's own description is used only when its type is 0 and the text is
                // not empty; otherwise a fixed string resource is used.
                if (examination.getType() == 0 && !TextUtils.isEmpty(examination.getDescription())) {
                    desp = examination.getDescription();
                }
                web.setDescription(desp);
                // The activity is the share callback, so a successful share ends in onResult.
                new ShareAction(CommentListActivity.this).withMedia(web).setPlatform(share_media).setCallback(CommentListActivity.this).share();
            }

        });
        shareDialog.show();
    }

    /**
     * 继续加载文章评论列表
     *
     * @param refreshlayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Pull-to-refresh stays off until onLoadFinished, so a refresh cannot reset currentPage to
        // 1 while a later page is loading.
        swipeRefreshLayout.setEnabled(false);
        params.put("page.currentPage", currentPage);
        presenter.loadComments(params);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        swipeRefreshLayout.setEnabled(false);
        params.put("page.currentPage", currentPage);
        presenter.loadComments(params);
    }

    public void onRefreshRequested(int index) {
        onRefresh();
    }

    /**
     * 加载文章评论列表事件监听
     */
    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        commentText.setOnClickListener(this);
        replyMeLayout.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The tabs are synced only while pinned comments exist, because the tab strip is
                // hidden otherwise.
                if (topCommentList != null && topCommentList.size() > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // With 3 pinned comments, tab 1 is selected once the first visible position is
                    // 4 or more, and tab 0 is selected at 3 or less.
                    if (layoutManager.findFirstVisibleItemPosition() > topCommentList.size()) {
                        // Checking the current tab first avoids calling setCurrentTab again on
                        // every scroll event.
                        if (segmentTabLayout.getCurrentTab() != 1) {
                            segmentTabLayout.setCurrentTab(1);
                        }
                    } else {
                        if (segmentTabLayout.getCurrentTab() != 0) {
                            segmentTabLayout.setCurrentTab(0);
                        }
                    }
                }
            }
        });

        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    recyclerView.smoothScrollToPosition(0);
                } else if (topCommentList != null && topCommentList.size() > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Jumps without animation to position size+1, so with 3 pinned comments tab 1
                    // puts position 4 at the top edge.
                    layoutManager.scrollToPositionWithOffset(topCommentList.size() + 1, 0);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 规定布局
     */
    @Override
    public void initView() {
        params = new HashMap<>();
        commentList = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        type = extras.getString("type");

        segmentTabLayout.setTabData(tabTitles);

        // Assumes the input box background is a GradientDrawable; its fill and 1px stroke are
        // changed in place.
        GradientDrawable shape = (GradientDrawable) commentText.getBackground();
        shape.setColor(ContextCompat.getColor(this, R.color.color_f4));
        shape.setStroke(1, ContextCompat.getColor(this, R.color.color_e8e7e7));
        //设置刷新控件颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        initSwipeRefresh(swipeRefreshLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Pull-down refresh comes from swipeRefreshLayout, so SmartRefreshLayout is used only for
        // load-more.
        smartRefreshLayout.setEnableRefresh(false);
        setStateView(StateView.inject(relativeLayout), false);
        params.put("queryUserId", userId);
        params.put("page.currentPage", currentPage);
        if ("article".equals(type)) {
            title.setText(getResources().getString(R.string.article_comment));
            examination = extras.getParcelable("entity");
            // For an article without a parcelable "entity", no otherId is set and no comments are
            // requested.
            if (examination != null) {
                otherId = examination.getId();
                // A positive lock count opens the share dialog on top of the list; the comments
                // are still requested below.
                if (examination.getCommentLockNum() > 0) {
                    showShareDialog();
                }
                params.put("otherId", otherId);
                params.put("type", type);
                presenter.loadComments(params);
            }
        } else if ("question".equals(type)) {
            title.setText(getResources().getString(R.string.question_comment));
            otherId = extras.getString("otherId", "");
            params.put("otherId", otherId);
            // Question comments send the type with appType appended; the replies and new comments
            // below use the same rule.
            params.put("type", type + appType);
            presenter.loadComments(params);
        } else {
            title.setText("评论列表");
            if ("goods".equals(type)) {
                // Goods comments can only be read here, so the bottom input bar is hidden.
                bottomLayout.setVisibility(View.GONE);
            }
            otherId = extras.getString("otherId", "");
            params.put("otherId", otherId);
            params.put("type", type);
            presenter.loadComments(params);
        }
    }

    @Override
    public void onCommentChildClick(CommentListAdapter adapter, View childView, CommentEntity entity, int position, int childPosition) {
        // Clicks on top-level rows reset clickedPosition, so a later reply is sent with the last
        // presenter flag set to false.
        clickedPosition = -1;
        switch (childView.getId()) {
            case R.id.praise_layout://点赞
                // A comment that is already praised only shows a toast, and no second request is
                // sent.
                if (entity.isIsPraise() == true) {
                    showToast("已点赞");
                } else {
                    presenter.praiseComment(userId, otherId, type, entity);
                }
                break;
            case R.id.reply_layout://回复
            case R.id.content://内容
                // For a top-level comment the same entity is passed as both the parent and the
                // target.
                replyComment(entity, entity);
                break;
            case R.id.more_image://评论动作菜单
                showCommentActions(entity, entity);
                break;
        }
    }

    /**
     * 拷贝评论内容
     *
     * @param entity
     */
    public void copyComment(CommentEntity entity) {
        String content = entity.getContent();
        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        mClipboardManager.setText(content);
        showToast("复制成功，可以发给朋友们了。");
    }

    /**
     * 回复评论
     *
     * @param entity
     */
    public void replyComment(CommentEntity parentEntity, CommentEntity entity) {
        commentDialog = new CommentDialog(this, false);
        commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
            @Override
            public void onSubmit(String content, ArrayList<String> imagePaths) {
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入要回复的内容");
                } else {
                    // Clearing first removes keys left from an earlier submit, such as imgUrl from
                    // a question comment with photos.
                    submitParams.clear();
                    submitParams.put("userId", userId);
                    submitParams.put("otherId", otherId);
                    submitParams.put("content", content);
                    if ("question".equals(type)) {
                        submitParams.put("type", type + appType);
                    } else {
                        submitParams.put("type", type);
                    }
                    // The flag tells the presenter whether the reply was started from a reply row,
                    // as recorded by onCommentChildItemClick.
                    if (clickedPosition > -1) {
                        presenter.replyComment(submitParams, "reply", parentEntity, entity, true);
                    } else {
                        presenter.replyComment(submitParams, "reply", parentEntity, entity, false);
                    }
                }
            }

            @Override
            public void onPhotoClick(ArrayList<String> strings, int position) {

            }

            @Override
            public void onPhotosChanged(ArrayList<String> data) {

            }
        });
        commentDialog.setHint(entity.getUsername() + ":" + entity.getContent());
        commentDialog.setTitle("回复ta:");
        commentDialog.show();
    }

    /**
     * 私信ta
     *
     * @param cmtEntity
     */
    public void sendPrivateMessage(final CommentEntity cmtEntity) {
        commentDialog = new CommentDialog(this, false);
        commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
            @Override
            public void onSubmit(String content, ArrayList<String> imagePaths) {
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入私信要发送的内容");
                } else {
                    // Nothing is sent when checkNetwork returns false, and the dialog stays open.
                    if (checkNetwork()) {
                        presenter.sendComment(cmtEntity.getUserId(), userId, content);
                    }
                }
            }

            @Override
            public void onPhotoClick(ArrayList<String> strings, int position) {

            }

            @Override
            public void onPhotosChanged(ArrayList<String> data) {

            }
        });
        commentDialog.setHint("在这里写下你想对“" + cmtEntity.getUsername() + "”说的话");
        commentDialog.setTitle("私信ta:");
        commentDialog.show();
    }

    /**
     * 点击九宫格图片，预览大图
     *
     * @param sortableNinePhotoLayout
     * @param view
     * @param position
     * @param model
     * @param models
     */
    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, List<String> models) {
        List<ImageViewInfo> data = new ArrayList();
        if (models.size() > 1) {
            // For more than one photo the grid is expected to be child 1 of the nine-photo layout;
            // if it is missing, the preview opens with an empty list.
            BGAHeightWrapGridView gridView = (BGAHeightWrapGridView) sortableNinePhotoLayout.getChildAt(1); //获取所有宫格视图
            if (gridView != null) {
                for (int i = 0; i < models.size(); i++) {
                    View imageView = gridView.getChildAt(i);
                    ImageViewInfo imageViewInfo = new ImageViewInfo(models.get(i));
                    Rect rect = new Rect();
                    // Cells that are not attached leave the Rect empty, so every photo still gets
                    // one entry and the indexes keep matching position.
                    if (imageView != null) {
                        imageView.getGlobalVisibleRect(rect);
                    }
                    imageViewInfo.setBounds(rect);
                    data.add(imageViewInfo);
                }
            }
        } else {
            ImageViewInfo imageViewInfo = new ImageViewInfo(model);
            Rect rect = new Rect();
            if (view != null) {
                view.getGlobalVisibleRect(rect);
            }
            imageViewInfo.setBounds(rect);
            data.add(imageViewInfo);
        }

        ImagePreview.from(this).setData(data).setCurrentIndex(position).setColor(R.color.color_main).setStyle(ImagePreview.PreviewStyle.Dot).start();
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

    }

    /**
     * 用户更换照片位置回调
     *
     * @param sortableNinePhotoLayout
     * @param fromPosition
     * @param toPosition
     * @param models
     */
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    /**
     * 删除照片回调
     *
     * @param sortableNinePhotoLayout
     * @param texture
     * @param position
     * @param model
     * @param models
     */
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View texture, int position, String model, ArrayList<String> models) {
        // Removes the photo from the draft right away; nothing else keeps a copy of the list.
        photoLayout.removeItem(position);
    }

    /**
     * 点击照片添加回调
     *
     * @param sortableNinePhotoLayout
     * @param view
     * @param position
     * @param models
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choicePhotoWrapper();
    }

    @Override
    public void onPhotoLayoutReady(BGASortableNinePhotoLayout photoLayout) {
        // A null layout is ignored, so the last non-null photo layout stays in use.
        if (photoLayout != null) {
            this.photoLayout = photoLayout;
        }
    }

    /**
     * 动态申请权限回调
     *
     * @param requestCode
     * @param perms
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        // Passing the result to EasyPermissions leads to onPermissionsDenied, or to
        // choicePhotoWrapper running again through the annotation.
        EasyPermissions.onRequestPermissionsResult(requestCode, perms, grantResults, this);
    }

    /**
     * 拒绝授权回调
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_CHOOSE_PHOTO) {
            showToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    /**
     * 同意授权回调
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void notifyCommentSent() {
        // Called after a private message is sent; this closes whichever dialog commentDialog holds
        // at that time.
        commentDialog.cancel();
    }

    @Override
    public void showOssUpload(OSSEntity ossEntity) {
        if (NetworkUtils.isNetworkConnected(this)) {
            // Re-filling the list resets any results left from an earlier upload round.
            uploadedUrls.clear();
            uploadedUrls.addAll(imagePaths);
            uploadCount = 0;
            for (int i = 0; i < imagePaths.size(); i++) {
                uploadImage(imagePaths.get(i), i, ossEntity);
            }
        } else {
            showToast("请先连接网络");
        }
    }

    /**
     * 评论提交回调
     *
     * @param type
     * @param parentEntity
     * @param entity
     * @param newComment
     */
    @Override
    public void showReplyResult(String type, CommentEntity parentEntity, CommentEntity entity, CommentEntity newComment) {
        commentDialog.cancel();
        if (stateView != null) {
            // The empty state from an earlier load is replaced, because the list now has at least
            // one item.
            stateView.showContent();
        }
        if (TextUtils.equals(type, "add")) {
            commentCount++;
            commentList.add(0, newComment);
        } else {
            List<CommentEntity> replyChildList = parentEntity.getChildList();
            if (replyChildList == null) {
                replyChildList = new ArrayList<>();
            }
            replyChildList.add(newComment);
            parentEntity.setChildList(replyChildList);
        }
        refreshAdapter();
        // A reply leaves currentPage unchanged; this only keeps load-more off when the last page
        // was already loaded.
        if (currentPage >= totalPage) {
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the new-comment dialog. Only question comments get the photo grid, and the
            // dialog then reports its photo layout through onPhotoLayoutReady.
            case R.id.comment_text: //提交用户参数进行评论，  回复
                commentDialog = new CommentDialog(this, false);
                if (TextUtils.equals("question", type)) {
                    commentDialog.setSetPhotoListener(this);
                    commentDialog.enablePhotos(this);
                }
                commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
                    @Override
                    public void onSubmit(String content, ArrayList<String> data) {
                        if (TextUtils.isEmpty(content)) {
                            showToast("请输入评论内容");
                        } else {
                            if (checkNetwork()) {
                                submitParams.clear();
                                submitParams.put("userId", userId);
                                submitParams.put("otherId", otherId);
                                submitParams.put("content", content);

                                if ("question".equals(type)) {
                                    submitParams.put("type", type + appType);
                                    // Photos are read from the dialog's grid at submit time; with
                                    // photos the comment is sent only after uploadOss and the
                                    // uploads in showOssUpload finish.
                                    imagePaths = photoLayout.getData();
                                    if (imagePaths != null && imagePaths.size() > 0) {
                                        presenter.uploadOss();
                                    } else {
                                        presenter.replyComment(submitParams, "add", null, null, false);
                                    }
                                } else {
                                    submitParams.put("type", type);
                                    presenter.replyComment(submitParams, "add", null, null, false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onPhotoClick(ArrayList<String> strings, int position) {

                    }

                    @Override
                    public void onPhotosChanged(ArrayList<String> data) {

                    }
                });
                commentDialog.show();
                break;
            case R.id.left_layout:
                onBackPressed();
                break;

        }
    }

    /**
     * 返回时回传评论数量和锁定数
     */
    @Override
    public void onBackPressed() {
        // Returns the comment count, clamped at 0, and for articles the remaining lock count, so
        // the calling screen can update its display.
        Intent resultIntent = new Intent();
        if (commentCount < 0) {
            commentCount = 0;
        }
        resultIntent.putExtra("commentCount", commentCount);
        if ("article".equals(type)) {
            resultIntent.putExtra("lockNum", examination.getCommentLockNum());
        }
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The share SDK is released before the activity is torn down.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    /**
     * 下拉刷新，重新加载评论列表
     */
    @Override
    public void onRefresh() {
        // Goes back to page 1; showComment will clear the list, replace the pinned comments and
        // turn load-more on again if there is more than one page.
        super.onRefresh();
        currentPage = 1;
        // Load-more is turned off only once a list exists, so the user cannot request page 2 while
        // page 1 is reloading.
        if (adapter != null) {
            smartRefreshLayout.setEnableLoadMore(false);
        }
        params.put("page.currentPage", currentPage);
        presenter.loadComments(params);
    }

    /**
     * This list does not ask for praise counts.
     */
    @Override
    public void showPraiseCount(int praiseCount) {
    }

    /**
     * 加载完成
     */
    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // Runs after any load, successful or not, to stop the load-more spinner and turn
        // pull-to-refresh back on after onLoadMore turned it off.
        smartRefreshLayout.finishLoadMore();
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The share SDK gets every result before the RESULT_OK check, so its callbacks run even
        // for canceled results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_PHOTO:
                photoLayout.setData(BGAPhotoPickerActivity.getSelectedPhotos(intent));
                break;
            case REQUEST_CODE_PHOTO_PREVIEW:
                photoLayout.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(intent));
                break;
            // Any screen started with request code 5 that returns RESULT_OK reloads the comments
            // from page 1.
            case 5:
                onRefresh();
                break;
            default:
                break;
        }

    }

    /**
     * 弹出评论管理弹窗
     *
     * @param parentEntity
     * @param entity
     */
    public void showCommentActions(CommentEntity parentEntity, CommentEntity entity) {
        if (actionDialog == null) {
            actionDialog = new CommentMenuDialog(this);
        }
        // The menu is given the comment author's id.
        actionDialog.setUserId(entity.getUserId());
        actionDialog.setOnMenuClickListener(action -> handleCommentAction(parentEntity, entity, action));
        actionDialog.show();
    }

    /**
     * 文章评论子项 条目点击回调
     *
     * @param adapter
     * @param view
     * @param entity
     * @param position
     */
    @Override
    public void onCommentChildItemClick(BaseQuickAdapter adapter, View view, final CommentEntity entity, int position) {
        clickedPosition = position;
        showCommentActions(entity, (CommentEntity) adapter.getItem(position));
    }

    /**
     * Counts finished uploads, whether they succeeded or failed; the batch is complete when it
     * equals imagePaths.size().
     */
    private int uploadCount;
    /**
     * One slot per picked photo: the local path at first, then "/" plus the storage key on success
     * or an empty string on failure.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();
    private Map<String, Object> submitParams = new HashMap<>();
    private ArrayList<String> imagePaths;

    /**
     * Joins the successful uploads with commas and sends the new comment with them as imgUrl. Only
     * entries that start with "/" are kept, so ["/a.jpg", "", "/b.png"] becomes "/a.jpg,/b.png".
     * If every upload failed, imgUrl is empty and the comment is still sent.
     */
    private void submitUploadedImages() {
        if (uploadedUrls != null && uploadedUrls.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < uploadedUrls.size(); i++) {
                if (!TextUtils.isEmpty(uploadedUrls.get(i))) {
                    String url = uploadedUrls.get(i).substring(0, 1);
                    if (url.equals("/")) {
                        buffer.append(uploadedUrls.get(i) + ",");
                    }
                }
            }
            // Each kept entry adds a trailing comma, so the last character is removed whenever at
            // least one entry was added.
            if (buffer.toString().contains(",")) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            submitParams.put("imgUrl", buffer.toString());
            presenter.replyComment(submitParams, "add", null, null, false);
        }
    }

    /**
     * Uploads one photo under a storage key made from the current date as yyyyMMdd, a random
     * string and the extension after the path's last dot, such as ".jpg". The result is written
     * into slot index of uploadedUrls.
     */
    private void uploadImage(String path, final int index, OSSEntity model) {
        String encName = new SimpleDateFormat("yyyyMMdd").format(new Date()) + MiscUtils.randomString() + path.substring(path.lastIndexOf("."));
        PutObjectRequest put = new PutObjectRequest(OssConstants.BUCKET_NAME, encName, path);
        MyApplication.getInstance().createOssClient(model).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i("lala", "成功了/...");
                // Callbacks come from the storage client's own thread, so the shared list and
                // counter are changed on the UI thread, one callback at a time.
                runOnUiThread(() -> {
                    uploadedUrls.set(index, "/" + encName);
                    uploadCount++;
                    // Only the last finished upload, whether it succeeded or failed, closes the
                    // loading dialog and submits the comment, so it is sent once per batch.
                    if (uploadCount == imagePaths.size()) {
                        dismissLoadingDialog();
                        submitUploadedImages();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(() -> {
                    // A failed upload leaves an empty slot, which submitUploadedImages skips.
                    uploadedUrls.set(index, "");
                    uploadCount++;
                    if (uploadCount == imagePaths.size()) {
                        dismissLoadingDialog();
                        submitUploadedImages();
                    }
                });
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

}
