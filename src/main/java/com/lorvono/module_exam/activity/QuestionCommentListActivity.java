/*
 * Shows the comments on one question or question list: a "hottest" block followed by a paged
 * "newest" list, with a two-tab bar kept in step with the scroll position. Every page load goes
 * through presenter.loadComments, and onCommentsLoaded merges each result into the shared comments
 * list and the adapter. Replies are written in a CommentDialog; when photos are attached, the
 * presenter first supplies storage credentials (onOssReady), each photo is uploaded in parallel,
 * and only after all uploads report back is the comment posted with its image paths. A pending
 * reply is described by the fields replyParams, pendingPhotos and uploadedPhotos, which are filled
 * in that order.
 */
package com.lorvono.module_exam.activity;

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
import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lorvono.module_base.base.BaseApplication;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CommentsEntity;
import com.lorvono.module_base.entity.ImageViewInfo;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.preview.ImagePreview;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.adapter.QuestionCommentListAdapter;

import app.util.ActivityType;
import app.util.MiscUtils;
import app.util.NetworkUtils;
import app.util.OssConstants;

import com.flyco.tablayout.listener.OnTabSelectListener;

import collection.ListUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;

import exam.presenter.CommentPresenter;
import exam.presenter.CommentContract;

import app.dialog2.CommentDialog;
import app.dialog2.CommentMenuDialog;

import pub.devrel.easypermissions.EasyPermissions;

import listener.CourseCommentListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionCommentListActivity extends BaseMvpActivity<CommentPresenter> implements CommentContract.View2, CourseCommentListener, QuestionCommentListAdapter.OnChildItemClickListener, CommentDialog.CommentPhotoListener, BGANinePhotoLayout.Delegate, BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks {

    /**
     * PHOTO_PERMISSION_REQUEST_CODE and CHOOSE_PHOTO_PERMISSION_REQUEST_CODE both equal 1, so any
     * result with code 1 is handled by the photo-pick branches in onActivityResult and
     * onPermissionsDenied.
     */
    public static final int PHOTO_PERMISSION_REQUEST_CODE = 1;
    public static final int PREVIEW_PHOTO_REQUEST_CODE = 2;
    public static final int CHOOSE_PHOTO_PERMISSION_REQUEST_CODE = 1;

    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.content)
    public RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.relative_layout)
    public RelativeLayout relativeLayout;
    @BindView(R.id.comment_text)
    public TextView commentText;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;
    @BindView(R.id.segmentTabLayout)
    public SegmentTabLayout segmentTabLayout;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;

    /**
     * Number of the next page to request, not the page last shown; onCommentsLoaded advances it
     * after each page that is not the last, and onRefresh resets it to 1.
     */
    public int pageIndex = 1;//第一页
    public int type;
    public String entityId;
    /**
     * Accumulates the "newest" comments across pages; it is cleared only when page 1 arrives, so
     * later pages append to it.
     */
    public List<CommentsEntity> comments;
    /**
     * Replaced only by a page-1 response; its size decides whether the tab bar shows and where the
     * "newest" section starts in the list.
     */
    public List<CommentsEntity> hottestComments;
    public QuestionCommentListAdapter adapter;

    public CommentDialog commentDialog;
    public String[] tabTitles = new String[]{"最热", "最新"};
    /**
     * Rebuilt on every submit and kept until the comment is posted, so the photo-upload path can
     * add "imgUrl" to the same map later.
     */
    public Map<String, Object> replyParams = new HashMap<>();
    /**
     * Query fields that are fixed once in initView; onCommentChildClick overwrites "entityId"
     * before each favorite toggle.
     */
    public Map<String, Object> queryParams = new HashMap<>();

    public int clickedPosition;
    /**
     * Local paths of the photos chosen for the reply being written; its size is the number of
     * upload callbacks to wait for.
     */
    public ArrayList<String> pendingPhotos;
    /**
     * Has the same length and order as pendingPhotos; each slot becomes "/"+objectKey on success
     * or "" on failure.
     */
    public ArrayList<String> uploadedPhotos = new ArrayList<>();
    /**
     * Counts finished uploads, successful or not; the comment is posted when it reaches
     * pendingPhotos.size().
     */
    public int uploadedCount;
    public BGASortableNinePhotoLayout photoLayout;

    public CommentMenuDialog menuDialog;
    public ActivityType activityType;

    @Override
    public void initView() {
        // All three extras are optional; with no bundle, type stays 0 (question comments) and
        // entityId stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activityType = (ActivityType) bundle.getSerializable("enumType");
            type = bundle.getInt("type", 0);
            entityId = bundle.getString("entityId");
        }
        // A type other than 0 or 1 leaves the title text as the layout sets it.
        switch (type) {
            case 0:
                title.setText("试题评论");
                break;
            case 1:
                title.setText("题单评论");
                break;
        }
        // Values used only by presenter.toggleFavorite; the favorited comment's id is added as
        // "entityId" at click time.
        queryParams.put("type", 3);
        queryParams.put("firstNodeId", -1);
        queryParams.put("secondNodeId", entityId);
        comments = new ArrayList<>();

        segmentTabLayout.setTabData(tabTitles);
        // Recolours the shape already set as the input hint's background, so that background must
        // be a GradientDrawable or the cast fails.
        GradientDrawable gradientDrawable = (GradientDrawable) commentText.getBackground();
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.color_f4));
        gradientDrawable.setStroke(1,
                ContextCompat.getColor(this, R.color.color_e8e7e7));

        initSwipeRefresh(swipeRefreshLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Pull-down refresh is handled by swipeRefreshLayout; smartRefreshLayout only supplies
        // load-more at the bottom.
        smartRefreshLayout.setEnableRefresh(false);

        StateView mStateView = StateView.inject(relativeLayout);
        setStateView(mStateView, false);

        // The first load uses pageIndex 1; the result comes back in onCommentsLoaded.
        presenter.loadComments(pageIndex, type, entityId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initData() {
        // This activity is the listener for clicks, pull-to-refresh and load-more; the handlers
        // are onClick, onRefresh and onLoadMore(RefreshLayout).
        leftLayout.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        commentText.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll syncing runs only when a hottest block exists; without one the tab bar is
                // hidden.
                if (hottestComments != null && hottestComments.size() > 0) {
                    //在列表滚动过程中, 动态切换tab
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    //认为这个位置就是分组起始位置
                    if (firstVisiblePosition > hottestComments.size()) {
                        if (segmentTabLayout.getCurrentTab() != 1) {
                            segmentTabLayout.setCurrentTab(1);
                        }
                    } else {
                        //其他位置动态切换tab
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
                } else {
                    //点击tab再去滚动列表
                    if (hottestComments != null && hottestComments.size() > 0) {
                        // Uses the same boundary as the scroll listener: with 3 hottest comments
                        // it jumps to position 4 and aligns it to the top.
                        int headerCount = hottestComments.size();
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(headerCount + 1, 0);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            onBackPressed();
        } else if (v.getId() == R.id.comment_text) {
            // A null entity means a new top-level comment rather than a reply.
            showReplyDialog(null, false);
        }
    }

    /**
     * Opens a new dialog on each call and stores it in commentDialog, which onActivityResult,
     * onReplySuccess and cancelCommentDialog act on. entity is the comment being replied to, or
     * null for a top-level comment. child marks entity as a reply inside a thread rather than a
     * thread head.
     */
    public final void showReplyDialog(CommentsEntity entity, boolean child) {
        commentDialog = new CommentDialog(this);
        commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
            @Override
            public void onSubmit(String content, ArrayList<String> urls) {
                // Stored before the content check so the upload path in onOssReady sees the photos
                // chosen in this dialog.
                pendingPhotos = urls;
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                if (checkNetwork()) {
                    replyParams.clear();
                    replyParams.put("type", type);
                    replyParams.put("entityId", entityId);
                    replyParams.put("content", content);
                    // Replies name the replied user. A reply to a child comment reuses that
                    // child's parentId, so it joins the same thread instead of nesting under the
                    // child; a reply to a head comment uses the head's id.
                    if (entity != null) {//回复
                        replyParams.put("repliedUserId", entity.getUserId());
                        if (child) {//子评论回复
                            replyParams.put("parentId", entity.getParentId());
                        } else {
                            replyParams.put("parentId", entity.getId());
                        }
                    }

                    // Without photos the comment is posted at once; with photos, loadOss leads to
                    // onOssReady, which uploads them and then posts through submitCommentImages.
                    if (ListUtils.isEmpty(urls)) {//不带图片
                        presenter.addComment(replyParams);
                    } else {

                        presenter.loadOss();
                    }
                }
            }

            // Stores the dialog's current photos so the picker opens with them already selected.
            public void onPhotoPick(ArrayList<String> photos) {
                pendingPhotos = photos;
                //打开图片选择器
                choicePhotoWrapper();
            }

            @Override
            public void onPhotoClick(ArrayList<String> photos, int position) {
                photoPreviewWrapper(photos, position);
            }
        });
        if (entity != null) {
            commentDialog.setHint(entity.getNickName() + ":" + entity.getContent());
            commentDialog.setTitle("回复ta:");
        }
        commentDialog.show();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageIndex = 1;
        if (adapter != null) {
            smartRefreshLayout.setEnableLoadMore(false); //重置无更多数据状态
        }
        presenter.loadComments(pageIndex, type, entityId);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // commentTotal stays -1 until a response with a newest block arrives, so a result is
        // returned only once the total is known.
        if (commentTotal >= 0) {
            intent.putExtra("commentCount", commentTotal);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onCommentsLoaded(CommentsEntity comment) {
        smartRefreshLayout.finishLoadMore();
        CommentsEntity newestComment = comment.getNewestComment();
        List<CommentsEntity> newest = null;
        if (newestComment != null) {
            commentTotal = newestComment.getTotal();
            totalPages = 1;
            if (commentTotal > 20) {
                totalPages = commentTotal / 20;
                if (commentTotal % 20 > 0) {
                    totalPages++;
                }
            }
            newest = newestComment.getList();

        }
        if (pageIndex == 1) {
            comments.clear();
            hottestComments = comment.getHottestComment();
            if (hottestComments != null && hottestComments.size() > 0) {
                segmentTabLayout.setVisibility(View.VISIBLE);
            } else {
                segmentTabLayout.setVisibility(View.GONE);
            }
        }
        if (newest != null) {
            comments.addAll(newest);
        }

        // When no newest comments exist, the adapter is still handed the (possibly new) hottest
        // list and empty comments before the empty state is shown, so stale rows are cleared.
        if (comments != null && comments.size() > 0) {
            setupAdapter();// 渲染RecyclerView
            // Once the last page is in, load-more is disabled; otherwise pageIndex moves on to the
            // next page for the following onLoadMore.
            if (pageIndex == totalPages) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                pageIndex++;
                smartRefreshLayout.setEnableLoadMore(true);
            }
        } else {
            if (adapter != null) {
                adapter.updateData(hottestComments, comments);
                adapter.notifyDataSetChanged();
            }
            stateView.showEmpty();
        }
    }

    @Override
    public void onReplySuccess(CommentsEntity comment) {
        commentDialog.cancel();
        if (stateView != null) {
            stateView.showLoading();
        }
        onRefresh();
    }

    /**
     * Page count from the last response's total; stays 1 when no newest block was returned.
     */
    public int totalPages = 1;
    public int commentTotal = -1;

    @Override
    public void onAutoRetry() {
        onRefresh();
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        swipeRefreshLayout.setEnabled(false);
        presenter.loadComments(pageIndex, type, entityId);
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        smartRefreshLayout.finishLoadMore();
        swipeRefreshLayout.setEnabled(true);

    }

    /**
     * Builds the adapter on first data and afterwards only hands it the current lists. It receives
     * the same comments list object that this activity keeps filling.
     */
    public final void setupAdapter() {
        if (adapter == null) {
            adapter = new QuestionCommentListAdapter(this, activityType, hottestComments, comments);
            adapter.setPhotoDelegate(this);
            // The comment type (0 or 1) is passed through this setter.
            adapter.setPageIndex(type);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildItemClickListener(this);
        } else {
            adapter.updateData(hottestComments, comments);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        swipeRefreshLayout.setEnabled(false);
        presenter.loadComments(pageIndex, type, entityId);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter1, View view, CommentsEntity group, int position) {
        clickedPosition = position;

        CommentsEntity item = (CommentsEntity) adapter1.getItem(clickedPosition);
        showMenu(group, item, true);
    }

    public void showMenu(CommentsEntity group, CommentsEntity item, boolean child) {
        // A single menu dialog is reused; its user id and listener are reset on each call so
        // actions apply to the comment just clicked.
        if (menuDialog == null) menuDialog = new CommentMenuDialog(this);
        menuDialog.setUserId(item.getUserId());
        menuDialog.setOnMenuClickListener(key -> handleMenuAction(item, child, key));
        menuDialog.show();
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        List<ImageViewInfo> imageViewInfoList = new ArrayList<>();
        if (models.size() > 1) {
            BGAHeightWrapGridView gridView = (BGAHeightWrapGridView) ninePhotoLayout.getChildAt(1);
            if (gridView != null) {
                for (int i = 0; i < models.size(); i++) {
                    View childAt = gridView.getChildAt(i);
                    ImageViewInfo viewInfo = new ImageViewInfo(models.get(i));
                    Rect rect = new Rect();

                    if (childAt != null) {
                        childAt.getGlobalVisibleRect(rect);
                    }
                    viewInfo.setBounds(rect);
                    imageViewInfoList.add(viewInfo);
                }
            }
        } else {
            ImageViewInfo viewInfo = new ImageViewInfo(model);
            Rect rect = new Rect();

            if (view != null) {
                view.getGlobalVisibleRect(rect);
            }
            viewInfo.setBounds(rect);
            imageViewInfoList.add(viewInfo);
        }

        ImagePreview.from(this)
                .setData(imageViewInfoList)
                .setCurrentIndex(position)
                .setColor(R.color.color_main)
                .setStyle(ImagePreview.PreviewStyle.Dot)
                .start();
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this).previewPhotos(models).selectedPhotos(models).maxChooseCount(photoLayout.getMaxItemCount()).currentPosition(position).isFromTakePhoto(false).build(), PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        if (photoLayout != null) {
            photoLayout.removeItem(position);
        }
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {

    }

    @Override
    public void onPhotoLayoutReady(BGASortableNinePhotoLayout sortableNinePhotoLayout) {
        if (sortableNinePhotoLayout != null) {
            photoLayout = sortableNinePhotoLayout;
        }
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
    }

    @Override
    public void onCommentChildClick(QuestionCommentListAdapter adapter, View view, CommentsEntity group, int groupPosition, int childPosition) {
        clickedPosition = -1;
        int id = view.getId();
        if (id == R.id.more_image) {
            showMenu(null, group, false);
        } else if (id == R.id.reply_layout || id == R.id.content) {
            showReplyDialog(group, false);
        } else if (id == R.id.praise_layout) {
            // An already-praised comment only shows a toast, so praise is not sent twice from the
            // client's known state.
            if (group.isAlreadyPraise()) {
                showToast("已点赞");
            } else {
                presenter.praiseComment(group);
            }
        } else if (id == R.id.collectButton) {
            // queryParams is shared, so this overwrites the entityId from the previous toggle.
            queryParams.put("entityId", group.getId());
            presenter.toggleFavorite(group, queryParams);
        }
    }


    /**
     * 处理操作
     */
    private void handleMenuAction(CommentsEntity entity, boolean child, String action) {
        // Dispatches on the string key from CommentMenuDialog; an unrecognised key does nothing.
        if ("reply".equals(action)) {
            showReplyDialog(entity, child);
        } else if ("copy".equals(action)) {
            copyComment(entity);
        } else if ("del".equals(action)) {
            presenter.deleteComment(entity.getId());
        } else if ("report".equals(action)) {
            // Reports the comment by its id, passing the userId held by the base class.
            presenter.updateRelation(userId, entity.getId(), "comment");
        } else if ("letter".equals(action)) {
            showLetterDialog(entity);
        }
    }

    /**
     * 显示私信输入框
     */
    public void showLetterDialog(CommentsEntity entity) {
        // Builds a new CommentDialog for a private message to the comment's author; the photo
        // callbacks are left empty, so only text is sent.
        commentDialog = new CommentDialog(this, false);
        commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
            @Override
            public void onPhotoClick(ArrayList model, int position) {

            }

            @Override
            public void onSubmit(String content, ArrayList<String> urls) {
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入私信要发送的内容");
                    return;
                }
                if (checkNetwork()) {
                    // The comment author's id is passed first and this activity's userId second.
                    presenter.sendReply(entity.getUserId(), userId, content);
                }
            }

            public void onPhotoPick(ArrayList<String> models) {
            }
        });
        commentDialog.setHint("在这里写下你想对“" + entity.getNickName() + "”说的话");
        commentDialog.setTitle("私信ta:");
        commentDialog.show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only picker denials show a toast; a preview denial (code 2) is silent.
        if (requestCode == CHOOSE_PHOTO_PERMISSION_REQUEST_CODE) {
            showToast("您拒绝了「图片选择」所需要的相关权限!");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    private ArrayList<String> previewModels;
    private int previewPosition;

    /**
     * The permission-annotated method below must take no arguments so EasyPermissions can call it
     * again after the grant, so its inputs are stored in these fields first.
     */
    private void photoPreviewWrapper(ArrayList<String> models, int position) {
        previewModels = models;
        previewPosition = position;
        photoPreviewWrapper();
    }

    @AfterPermissionGranted(PREVIEW_PHOTO_REQUEST_CODE)
    private void photoPreviewWrapper() {
        ArrayList<String> models = previewModels;
        int position = previewPosition;
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The preview allows up to 9 selections; the photos it returns replace the dialog's
            // photos in onActivityResult.
            startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this).previewPhotos(models).selectedPhotos(models).maxChooseCount(9).currentPosition(position).isFromTakePhoto(false).build(), PREVIEW_PHOTO_REQUEST_CODE);
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", PREVIEW_PHOTO_REQUEST_CODE, perms);
        }
    }

    @AfterPermissionGranted(CHOOSE_PHOTO_PERMISSION_REQUEST_CODE)
    private void choicePhotoWrapper() {
        // 拍照后照片的存放目录
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), File.separator + Environment.DIRECTORY_DCIM + File.separator);
            // Photos taken with the camera go into the DCIM folder of external storage. Only one
            // photo can be chosen, and the picker opens with pendingPhotos already selected.
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this).cameraFileDir(takePhotoDir).maxChooseCount(1).selectedPhotos(pendingPhotos).pauseOnScroll(true).build(), CHOOSE_PHOTO_PERMISSION_REQUEST_CODE);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", CHOOSE_PHOTO_PERMISSION_REQUEST_CODE, perms);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers leave the dialog's photos unchanged; each result replaces
        // the whole photo list instead of adding to it.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_PHOTO_PERMISSION_REQUEST_CODE) {
                // 图片选择结果回调
                if (commentDialog != null)
                    commentDialog.setPhotos(BGAPhotoPickerActivity.getSelectedPhotos(data));
            } else if (requestCode == PREVIEW_PHOTO_REQUEST_CODE) {
                // 图片预览结果回调
                if (commentDialog != null)
                    commentDialog.setPhotos(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            }
        }
    }

    @Override
    public void cancelCommentDialog() {
        // Acts on the most recently opened dialog, whether reply or private message.
        commentDialog.cancel();
    }

    public void copyComment(CommentsEntity comment) {
        // Copies only the comment text, using android.content.ClipboardManager.setText.
        String content = comment.getContent();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(content);
        showToast("复制成功，可以发给朋友们了。");
    }

    @Override
    public void initPresenter() {
        presenter = new CommentPresenter(this);
    }

    @Override
    public void onOssReady(OSSEntity entity) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast("请先连接网络");
            return;
        }
        //上传图片
        uploadedPhotos.clear();
        uploadedPhotos.addAll(pendingPhotos);
        uploadedCount = 0;
        // 循环上传每一个图片
        for (int i = 0; i < pendingPhotos.size(); i++) {
            // 调用方法上传图片
            uploadPhoto(pendingPhotos.get(i), i, entity);
        }

    }

    /**
     * The object key is "user/img/" followed by the current date as yyyyMMdd, a random string and
     * the source file's extension taken from its last dot, so "a.jpg" keeps ".jpg". Upload
     * callbacks run off the main thread and are posted to the UI thread, so the counter and the
     * list change on one thread only.
     */
    public final void uploadPhoto(final String compressPath, final int index, OSSEntity ossEntity) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String fileName = sdf.format(new Date()) + MiscUtils.randomString() +
                compressPath.substring(compressPath.lastIndexOf("."));
        PutObjectRequest request = new PutObjectRequest(OssConstants.BUCKET_NAME,
                "user/img/" + fileName, compressPath);
        BaseApplication.getInstance().createOssClient(ossEntity).asyncPutObject(request,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                        Log.i("lala", "成功了/...");
                        // 上传成功
                        QuestionCommentListActivity.this.runOnUiThread(() -> onUploadSucceeded(index, request));
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        // 上传失败
                        QuestionCommentListActivity.this.runOnUiThread(() -> onUploadFailed(index));
                    }

                    private void onUploadSucceeded(int index, PutObjectRequest request) {
                        // A leading "/" marks success; submitCommentImages keeps only entries with
                        // that prefix.
                        uploadedPhotos.set(index, "/" + request.getObjectKey());
                        uploadedCount++;
                        //当所有的图片都上传完成后
                        if (uploadedCount == pendingPhotos.size()) {
                            dismissLoadingDialog();
                            submitCommentImages();
                        }
                    }

                    private void onUploadFailed(int index) {
                        // A failed photo still counts as finished so the comment is posted; its
                        // empty slot is dropped later.
                        uploadedPhotos.set(index, "");
                        uploadedCount++;
                        if (uploadedCount == pendingPhotos.size()) {
                            dismissLoadingDialog();
                            submitCommentImages();
                        }
                    }
                });
    }

    /**
     * Joins the successful uploads with commas and drops the trailing comma: ["/user/img/a.jpg",
     * "", "/user/img/b.png"] gives "/user/img/a.jpg,/user/img/b.png". If every upload failed,
     * imgUrl is "" and the comment is still posted.
     */
    public final void submitCommentImages() {
        if (uploadedPhotos != null && uploadedPhotos.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < uploadedPhotos.size(); i++) {
                if (!TextUtils.isEmpty(uploadedPhotos.get(i)) && uploadedPhotos.get(i).substring(0, 1).equals("/")) {
                    sb.append(uploadedPhotos.get(i) + ",");
                }
            }
            if (sb.toString().contains(",")) {
                sb.deleteCharAt(sb.length() - 1);
            }
            replyParams.put("imgUrl", sb.toString());
            //提交评论
            presenter.addComment(replyParams);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onFavoriteToggled(CommentsEntity comment) {
        comment.setFavorite(!comment.isFavorite());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
