/*
 * Shows one forum post with its pinned and regular comments, and lets the user comment, reply,
 * praise, collect, follow, share, report, delete and send private messages. initView starts two
 * presenter loads in parallel: showCommunity fills the post header and stores the post in forum,
 * and showCommentPage fills the comment lists that refreshCommentList hands to the adapter. The
 * page counter is shared between the refresh and load-more paths, and refreshCommentList advances
 * it after each page arrives. Each user action calls a presenter method, and the result comes back
 * through one of the view callbacks, which updates forum and the icons. onBackPressed and
 * onEditSuccess hand the final state back to the calling screen as an activity result.
 */
package com.lorvono.ydapp.school;

import comment.CommentContract;
import comment.CommentPresenter;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGAHeightWrapGridView;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.ImageViewInfo;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.module_base.preview.ImagePreview;
import com.lorvono.module_exam.R;
import com.lorvono.ydapp.school.adapters.CommentListAdapter;

import app.util.StatusBarUtils;
import util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialogs.ShareBoardStyle;

import pub.devrel.easypermissions.EasyPermissions;

import app.dialog2.CommentDialog;
import app.dialog2.CommentMenuDialog;

import pub.devrel.easypermissions.AfterPermissionGranted;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import transform.CircleTransform;

import listener.CourseCommentListener;

import com.flyco.tablayout.listener.OnTabSelectListener;

import api2.ApiConfig;

/**
 * 圈子详情
 */
public class ForumDetailsActivity extends BaseMvpActivity<CommentPresenter> implements CommentContract.CommentView, CommentListAdapter.CommentItemClickListener, EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate, CourseCommentListener {
    /**
     * Both photo request codes are passed to startActivityForResult, and onActivityResult tells
     * the picker and the preview apart by them.
     */
    public static final int REQUEST_CODE_PICK_PHOTO = 1;
    public static final int REQUEST_CODE_PREVIEW_PHOTO = 2;
    /**
     * This equals REQUEST_CODE_PICK_PHOTO, so a permission result with code 1 and an activity
     * result with code 1 arrive through different callbacks and never mix.
     */
    public static final int REQUEST_CODE_PICK_PHOTO_PERMISSION = 1;
    /**
     * Tab 0 scrolls to the top of the list, where the pinned comments are. Tab 1 jumps past them
     * to the regular comments.
     */
    public String[] tabTitles = {"最热", "最新"};
    /**
     * Written only in onClickNinePhotoItem, which stores the photo layout that was last tapped.
     */
    public BGANinePhotoLayout photoLayout;
    @BindView(R.id.appbarLayout)
    public AppBarLayout appbarLayout;
    @BindView(R.id.collapsingToolbar)
    public CollapsingToolbarLayout collapsingToolbar;
    @BindView(com.lorvono.module_base.R.id.backImageButton)
    public ImageButton backImageButton;
    @BindView(com.lorvono.ydapp.R.id.titleText)
    public TextView titleText;
    @BindView(com.lorvono.ydapp.R.id.moreImageButton)
    public ImageButton moreImageButton;
    @BindView(com.lorvono.ydapp.R.id.attentionImage)
    public ImageView attentionImage;
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.lorvono.ydapp.R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(com.lorvono.ydapp.R.id.head_image)
    public ImageView headImage;
    @BindView(com.lorvono.ydapp.R.id.teacherImage)
    public ImageView teacherImage;
    @BindView(com.lorvono.ydapp.R.id.name)
    public TextView name;
    @BindView(com.lorvono.ydapp.R.id.time)
    public TextView time;
    @BindView(com.lorvono.ydapp.R.id.contentText)
    public TextView contentText;
    @BindView(com.lorvono.ydapp.R.id.volunteer_text)
    public TextView volunteerText;
    @BindView(com.lorvono.ydapp.R.id.volunteer_layout)
    public LinearLayout volunteerLayout;
    @BindView(com.lorvono.ydapp.R.id.npl_item_moment_photos)
    public BGANinePhotoLayout nplItemMomentPhotos;
    @BindView(com.lorvono.ydapp.R.id.praise_image)
    public ImageView praiseImage;
    @BindView(com.lorvono.ydapp.R.id.praise_layout)
    public LinearLayout praiseLayout;
    @BindView(com.lorvono.ydapp.R.id.collect_layout)
    public LinearLayout collectLayout;
    @BindView(com.lorvono.ydapp.R.id.share_layout)
    public LinearLayout shareLayout;
    @BindView(com.lorvono.ydapp.R.id.stop_layout)
    public LinearLayout stopLayout;
    @BindView(com.lorvono.ydapp.R.id.commentNumberText)
    public TextView commentNumberText;
    @BindView(com.lorvono.ydapp.R.id.praiseNumberText)
    public TextView praiseNumberText;
    @BindView(com.lorvono.ydapp.R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(com.lorvono.ydapp.R.id.empty_image)
    public ImageView emptyImage;
    @BindView(com.lorvono.ydapp.R.id.empty_text)
    public TextView emptyText;
    @BindView(com.lorvono.ydapp.R.id.empty_layout)
    public LinearLayout emptyLayout;
    @BindView(com.lorvono.ydapp.R.id.segmentTabLayout)
    public SegmentTabLayout segmentTabLayout;
    @BindView(com.lorvono.ydapp.R.id.collect_image)
    public ImageView collectImage;
    @BindView(com.lorvono.ydapp.R.id.comment_text)
    public TextView commentText;
    @BindView(com.lorvono.ydapp.R.id.praise_number)
    public TextView praiseNumber;
    /**
     * page is the number of the next page to request, not the page on screen: refreshCommentList
     * increments it after a page arrives, and onRefresh resets it to 1.
     */
    public int page = 1;
    /**
     * Taken from the server's page info on every comment load. Once page equals it, load-more is
     * switched off.
     */
    public int totalPages = 1;
    /**
     * Read from the launching intent's extras. It stays null when no extras are passed, and is
     * then sent as is with every presenter call.
     */
    public String topicId;
    /**
     * Stays null until showCommunity runs. Most header actions return early while it is null, and
     * onBackPressed only sets a result once it is set.
     */
    public CommunityEntity forum;
    /**
     * Regular comments, cleared and refilled in place when page 1 loads and appended to by later
     * pages. onReplySuccess also inserts new comments into it directly.
     */
    public List<CommentEntity> comments;
    /**
     * Pinned comments, replaced only when page 1 loads. The scroll listener and the tab listener
     * use its size to find where the regular comments start.
     */
    public List<CommentEntity> topComments;
    /**
     * Both are set only in showCommunity. The later follow and collect toggles update forum
     * instead.
     */
    public boolean isFollowed;
    public boolean isCollected;
    public CommentListAdapter commentAdapter;
    public ArrayList<String> imageUrls;
    /**
     * Holds the most recently opened comment, reply or private-message dialog. The photo results,
     * onSendSuccess and onReplySuccess all act on this one instance.
     */
    public CommentDialog commentDialog;
    public CommentMenuDialog moreDialog;
    /**
     * Set to -1 when an action targets a top-level comment, and to the child row's position when a
     * nested reply was tapped. showReplyDialog sends true as the last argument to sendComment only
     * when it is above -1.
     */
    public int selectedPosition = -1;
    /**
     * Starts from the server's total result count on each page load. Each new top-level comment
     * adds one, and onBackPressed returns the value.
     */
    public int commentCount;

    @Override
    public int getLayoutId() {
        return com.lorvono.ydapp.R.layout.activity_forum_details;
    }

    @Override
    public void initPresenter() {
        // Attaching the view lets the presenter deliver its results to the CommentView callbacks
        // of this activity.
        presenter = new CommentPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        // Dark status bar icons on a white status bar, to match the white title area.
        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.setColor(this, Color.WHITE);
        titleText.setText("帖子详情");
        // The list must exist before the first showCommentPage, which clears and fills it in place.
        comments = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topicId = bundle.getString("topicId");
        }
        // Removing the app bar's outline removes its elevation shadow. The collapsing toolbar
        // keeps a plain rectangular outline.
        appbarLayout.setOutlineProvider(null);
        collapsingToolbar.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        // The cast requires the tag pill's background in the layout to be a GradientDrawable, or
        // this throws a ClassCastException. The stroke is set to width 0 and only the fill colour
        // is changed.
        GradientDrawable drawable2 = (GradientDrawable) volunteerLayout.getBackground();
        drawable2.setStroke(0, 0);
        drawable2.setColor(ContextCompat.getColor(this, com.lorvono.ydapp.R.color.color_dceeff));
        segmentTabLayout.setTabData(tabTitles);
        //顶部刷新控件改变颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh goes through the SwipeRefreshLayout, which the base class wires up here.
        initSwipeRefresh(swipeRefreshLayout);
        // The SmartRefreshLayout is used only for load-more at the bottom, so that the two layouts
        // never both react to a pull-down.
        smartRefreshLayout.setEnableRefresh(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A rectangle with a 100px corner radius, which gives the comment prompt a pill shape.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(100);
        drawable.setColor(ContextCompat.getColor(this, com.lorvono.ydapp.R.color.color_ec));
        commentText.setBackground(drawable);
        // The post and its first comment page load in parallel, so showCommunity and showCommentPage
        // can arrive in either order.
        presenter.loadCommunity(userId, topicId);
        presenter.loadComments(userId, topicId, page);
    }

    @Override
    public void initData() {
        // Every click goes to onClick, which chooses the action by view id.
        backImageButton.setOnClickListener(this);
        moreImageButton.setOnClickListener(this);
        attentionImage.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        volunteerLayout.setOnClickListener(this);
        commentText.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        contentText.setOnClickListener(this);
        // A long press copies the post text shown in contentText, including the title prefix when
        // there is one. Returning true stops the long press from also counting as a click.
        contentText.setOnLongClickListener(view -> {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(contentText.getText().toString());
            showToast("内容复制成功");
            return true;
        });
        // verticalOffset is 0 when the app bar is fully expanded and negative while it is
        // collapsing. Pull-to-refresh is therefore enabled only at the very top, so that dragging
        // down a collapsed header scrolls instead of refreshing.
        appbarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (swipeRefreshLayout != null) {
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // Keeps the tab selection in step with the scroll position, and only while pinned comments
        // exist. With 3 pinned comments, a first visible position of 4 or more selects tab 1, and
        // positions 0 to 3 select tab 0. The check avoids setting a tab that is already current.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (topComments != null && topComments.size() > 0) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition > topComments.size()) {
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
        // Tab 0 scrolls smoothly back to position 0. Tab 1 jumps to the first row after the pinned
        // ones (3 pinned gives position 4). It then shifts the app bar up by stopLayout's y, which
        // collapses the header so that this row sits at the top of the screen.
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    if (topComments != null && topComments.size() > 0) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(topComments.size() + 1, 0);
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams();
                        CoordinatorLayout.Behavior behavior = params.getBehavior();
                        // The offset is applied only when the app bar uses AppBarLayout.Behavior.
                        // Any other behavior is left unchanged.
                        if (behavior instanceof AppBarLayout.Behavior) {
                            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset((int) -stopLayout.getY());
                        }
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onCommentChildClick(CommentListAdapter adapter, View view, CommentEntity group, int groupPosition, int childPosition) {
        selectedPosition = -1;
        switch (view.getId()) {
            case com.lorvono.ydapp.R.id.content:
            case com.lorvono.ydapp.R.id.reply_layout:
                showReplyDialog(group, group);
                break;
            case com.lorvono.ydapp.R.id.more_image:
                showCommentMoreDialog(group, group);
                break;
            case com.lorvono.ydapp.R.id.praise_layout:
                // A comment that is already praised only gets a toast, and no second request is
                // sent.
                if (group.isIsPraise()) {
                    showToast("已点赞");
                    return;
                }
                presenter.praiseComment(userId, topicId, group);
                break;
        }
    }

    @Override
    public void onCommentChildItemClick(BaseQuickAdapter adapter, View view, CommentEntity group, int position) {
        CommentEntity child = (CommentEntity) adapter.getItem(position);
        selectedPosition = position;
        showCommentMoreDialog(group, child);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh restarts from page 1, so showCommentPage replaces the list instead of appending
        // to it.
        page = 1;
        if (commentAdapter != null) {
            smartRefreshLayout.setEnableLoadMore(false);
        }
        // The post itself is reloaded only when its first load never succeeded. Otherwise only the
        // comments are fetched again.
        if (forum == null) {
            presenter.loadCommunity(userId, topicId);
        }
        presenter.loadComments(userId, topicId, page);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        swipeRefreshLayout.setEnabled(false);
        presenter.loadComments(userId, topicId, page);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        swipeRefreshLayout.setEnabled(false);
        presenter.loadComments(userId, topicId, page);
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case com.lorvono.module_base.R.id.backImageButton:
                onBackPressed();
                break;
            case com.lorvono.ydapp.R.id.praise_layout:
                if (forum == null) return;
                // Praises the post, sending the type "topic" and the post id. onTypeRemoved then
                // marks the post praised and raises the shown count.
                presenter.cancelPraise(userId, "topic", forum.getId());
                break;
            case com.lorvono.ydapp.R.id.collect_layout:
                if (forum == null) return;
                // The request type comes from the current favorite flag: a collected post sends
                // "del", any other post sends "add". onPraiseCancelled applies the same two values
                // back to forum.
                String collectType = forum.isIsFavorite() ? "del" : "add";
                presenter.removeFavorite(userId, topicId, collectType);
                break;
            case com.lorvono.ydapp.R.id.comment_text:
            case com.lorvono.ydapp.R.id.contentText:
                showCommentDialog();
                break;
            case com.lorvono.ydapp.R.id.share_layout:
                if (forum == null) return;
                // The share page URL is the configured prefix followed by the topic id. The post
                // text becomes the share description, and the share board offers four targets.
                UMWeb web = new UMWeb(ApiConfig.FORUM_SHARE_URL + topicId); // 网页
                web.setTitle("考研交流找研友点这里"); // 标题
                web.setThumb(new UMImage(this, com.lorvono.ydapp.R.drawable.share_logo)); // 缩略图
                web.setDescription(forum.getContent());  //描述
                ShareAction
                        shareAction = new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .setCallback(this);
                ShareBoardStyle shareBoardStyle = new ShareBoardStyle();
                shareAction.open(shareBoardStyle);
                break;
            case com.lorvono.ydapp.R.id.attentionImage:
                // Like the other header actions, this needs the loaded post.
                if (forum == null) return;
                // Follows or unfollows the post's author, not the post: "del" when the author is
                // already followed, otherwise "add". onCommentDeleted applies the result.
                String type2 = forum.isIsFollow() ? "del" : "add";
                presenter.deleteComment(userId, forum.getUserId(), type2);
                break;
            case com.lorvono.ydapp.R.id.moreImageButton:
                // One menu dialog is reused for the post and for comments. Its user id and
                // listener are set again before each show, so the last caller decides what its
                // items do.
                if (moreDialog == null) {
                    moreDialog = new CommentMenuDialog(this);
                }
                moreDialog.setUserId(forum.getUserId());
                moreDialog.setOnMenuClickListener(type -> {
                    if ("reply".equals(type)) {
                        showCommentDialog();
                    } else if ("copy".equals(type)) {
                        copyToClipboard(forum.getContent());
                    } else if ("del".equals(type)) {
                        // Deleting the post sends the user id and the post id. On success
                        // onEditSuccess closes the screen with an isDelete result.
                        Map<String, Object> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("forumId", forum.getId());
                        presenter.editComment(params, "forum");
                    } else if ("report".equals(type)) {
                        // The "report" item sends the post id with the type "forum". The comment
                        // menu sends "comment" instead.
                        presenter.toggleFollow(userId, forum.getId(), "forum");
                    } else if ("letter".equals(type)) {
                        showPrivateMessageDialog(forum.getUserId(), forum.getUsername());
                    }
                });
                moreDialog.show();
                break;
            case com.lorvono.ydapp.R.id.volunteer_layout:
                // Opens the category screen for the post's tag, passing the whole post as the
                // serializable extra "entity".
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", forum);
                openActivity(CircleClassifyActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onEditSuccess() {
        if (forum != null) {
            Intent intent = new Intent();
            intent.putExtra("isDelete", true);
            intent.putExtra("topicId", forum.getId());
            setResult(RESULT_OK, intent);
        }
        finishPage();
    }

    @Override
    public void onPraiseCancelled(String type) {
        if ("add".equals(type)) {
            forum.setIsFavorite(true);
            collectImage.setImageResource(com.lorvono.ydapp.R.drawable.c_collect_s);
        } else if ("del".equals(type)) {
            forum.setIsFavorite(false);
            collectImage.setImageResource(com.lorvono.ydapp.R.drawable.c_collect);
        }
    }

    @Override
    public void onTypeRemoved(String type) {
        praiseImage.setImageResource(com.lorvono.ydapp.R.drawable.c_praise_s);
        forum.setIsPraise(true);
        forum.setPraiseNum(forum.getPraiseNum() + 1);
        praiseNumberText.setText("点赞数  " + forum.getPraiseNum());
    }

    @Override
    public void showCommunity(CommunityEntity forum) {
        this.forum = forum;
        moreImageButton.setVisibility(View.VISIBLE);
        if (TextUtils.equals(userId, forum.getUserId())) {
            attentionImage.setVisibility(View.GONE);
        }
        name.setText(StringUtils.safeText(forum.getUsername()));
        String teacherId = forum.getTeacherId();
        // The teacher id must be empty or numeric, because Long.parseLong throws a
        // NumberFormatException on any other text.
        if (!TextUtils.isEmpty(teacherId) && Long.parseLong(teacherId) > 0) {
            teacherImage.setVisibility(View.VISIBLE);
        }
        // Two app types show the author's hospital after the creation time, and every other app
        // type shows the exam school. Without a name, only the time is shown.
        if (!TextUtils.equals(appType, "charterwest") && !TextUtils.equals(appType, "pharmacist")) {
            String schoolName = forum.getExamSchoolName();
            if (TextUtils.isEmpty(schoolName)) {
                time.setText(forum.getCreateTimeStr());
            } else {
                String school = forum.getCreateTimeStr() + " " + schoolName;
                time.setText(school);
            }
        } else {
            String hospitalName = forum.getHospitalName();
            if (TextUtils.isEmpty(hospitalName)) {
                time.setText(forum.getCreateTimeStr());
            } else {
                String school = forum.getCreateTimeStr() + " " + hospitalName;
                time.setText(school);
            }
        }
        String avatar = forum.getAvatar();
        ((RequestBuilder) Glide.with(this).load(ApiConfig.IMAGE_URL + avatar).transform(new CircleTransform())).into(headImage);
        // When the post has a title, it is shown before the content, separated by one space.
        if (TextUtils.isEmpty(forum.getTitle())) {
            contentText.setText(forum.getContent());
        } else {
            String ui = forum.getTitle() + " " + forum.getContent();
            contentText.setText(ui);
        }
        // These branches only switch icons to their selected state. The unselected icons come from
        // the layout.
        isFollowed = forum.isIsFollow();
        if (isFollowed) {
            attentionImage.setImageResource(com.lorvono.ydapp.R.drawable.attention_s_icon);
        }
        isCollected = forum.isIsFavorite();
        if (isCollected) {
            collectImage.setImageResource(com.lorvono.ydapp.R.drawable.c_collect_s);
        }
        if (forum.isIsPraise()) {
            praiseImage.setImageResource(com.lorvono.ydapp.R.drawable.c_praise_s);
        } else {
            praiseImage.setImageResource(com.lorvono.ydapp.R.drawable.c_praise);
        }
        commentNumberText.setText("评论数  " + forum.getCommentNum());
        praiseNumberText.setText("点赞数  " + forum.getPraiseNum());
        volunteerText.setText(StringUtils.safeText(forum.getForumTagName()));
        // The cast requires the post's image list to be an ArrayList. Relative paths get the image
        // host prefix, and paths that already contain it are left alone: "a.jpg" becomes IMAGE_URL
        // + "a.jpg".
        imageUrls = (ArrayList<String>) forum.getImageList();
        if (imageUrls != null && imageUrls.size() > 0) {
            nplItemMomentPhotos.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageUrls.size(); i++) {
                String url = imageUrls.get(i);
                if (!url.contains(ApiConfig.IMAGE_URL)) {
                    imageUrls.set(i, ApiConfig.IMAGE_URL + url);
                }
            }
            nplItemMomentPhotos.setDelegate(this);
            nplItemMomentPhotos.setData(imageUrls);
        } else {
            nplItemMomentPhotos.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new dialog for each top-level comment and keeps it in commentDialog, so that photo
     * results reach it. Only the text is passed to sendComment, with no parent and no reply
     * target.
     */
    public final void showCommentDialog() {
        commentDialog = new CommentDialog(this, false);
        commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
            @Override
            public void onSubmit(String content, ArrayList<String> urlImages) {
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                // Nothing is sent while checkNetwork reports no connection, and the dialog stays
                // open.
                if (checkNetwork()) {
                    presenter.sendComment(userId, topicId, "add", content, null, null, false);
                }
            }

            public void onChooseClick(ArrayList<String> photos) {
                choicePhotoWrapper(photos);
            }

            @Override
            public void onPhotoClick(ArrayList<String> photos, int index) {
                photoPreviewWrapper(photos, index);
            }
        });
        commentDialog.show();
    }

    /**
     * Same dialog in private-message mode. The photo callbacks do nothing, and the message goes to
     * the given user from the current user.
     */
    public void showPrivateMessageDialog(String rempleUserId, String username) {
        commentDialog = new CommentDialog(this, false);
        commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
            @Override
            public void onSubmit(String content, ArrayList<String> urlImages) {
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入私信要发送的内容");
                    return;
                }
                if (checkNetwork()) {
                    presenter.sendMessage(rempleUserId, userId, content);
                }
            }

            public void onChooseClick(ArrayList<String> photos) {

            }

            @Override
            public void onPhotoClick(ArrayList<String> photos, int index) {

            }
        });
        commentDialog.setHint("在这里写下你想对“" + username + "”说的话");
        commentDialog.setTitle("私信ta:");
        commentDialog.show();
    }

    /**
     * Reply dialog for a comment. parentComment is the group that receives the new reply, and
     * replyComment is the comment being answered, shown in the hint.
     */
    public void showReplyDialog(CommentEntity parentComment, CommentEntity replyComment) {
        commentDialog = new CommentDialog(this, false);
        commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
            @Override
            public void onSubmit(String content, ArrayList<String> urlImages) {
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入要回复的内容");
                    return;
                }
                if (selectedPosition > -1) {
                    presenter.sendComment(userId, topicId, "reply", content, parentComment, replyComment, true);
                } else {
                    presenter.sendComment(userId, topicId, "reply", content, parentComment, replyComment, false);
                }
            }

            public void onChooseClick(ArrayList<String> photos) {
                choicePhotoWrapper(photos);
            }

            @Override
            public void onPhotoClick(ArrayList<String> photos, int index) {
                photoPreviewWrapper(photos, index);
            }
        });
        commentDialog.setHint(replyComment.getUsername() + ":" + replyComment.getContent());
        commentDialog.setTitle("回复ta:");
        commentDialog.show();
    }

    /**
     * 复制到剪贴板
     */
    public void copyToClipboard(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
        showToast("复制成功，可以发给朋友们了。");
    }

    /**
     * Configures the shared menu for one comment. The "del" item calls countPraises with the
     * comment id, and onCountLoaded then reloads the whole list from page 1.
     */
    public void showCommentMoreDialog(CommentEntity parentComment, CommentEntity commentEntity) {
        if (moreDialog == null) {
            moreDialog = new CommentMenuDialog(this);
        }
        moreDialog.setUserId(commentEntity.getUserId());
        moreDialog.setOnMenuClickListener(type -> {
            if ("reply".equals(type)) {
                showReplyDialog(parentComment, commentEntity);
            } else if ("copy".equals(type)) {
                copyToClipboard(commentEntity.getContent());
            } else if ("del".equals(type)) {
                presenter.countPraises(userId, commentEntity.getId());
            } else if ("report".equals(type)) {
                presenter.toggleFollow(userId, commentEntity.getId(), "comment");
            } else if ("letter".equals(type)) {
                showPrivateMessageDialog(commentEntity.getUserId(), commentEntity.getUsername());
            }
        });
        moreDialog.show();
    }

    @Override
    public void onSendSuccess() {
        if (commentDialog != null) {
            commentDialog.cancel();
        }
    }

    /**
     * 图片选择
     */
    private void choicePhotoWrapper(ArrayList<String> autos) {
        // 拍照后照片的存放目录
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), File.separator + Environment.DIRECTORY_DCIM + File.separator);
        // 添加读写sd卡的权限
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(9)
                    .selectedPhotos(autos)
                    .pauseOnScroll(true)
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_CODE_PICK_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PICK_PHOTO_PERMISSION, perms);
        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View itemView, int position, String model, List<String> models) {
        photoLayout = ninePhotoLayout;
        List<ImageViewInfo> imageViewInfoList = new ArrayList<>();
        // With several photos the cells are read from the layout's child at index 1, the grid.
        // With a single photo, the tapped itemView supplies the rectangle.
        if (models.size() > 1) {
            BGAHeightWrapGridView gridView = (BGAHeightWrapGridView) ninePhotoLayout.getChildAt(1);
            if (gridView != null) {
                for (int i = 0; i < models.size(); i++) {
                    View view = gridView.getChildAt(i);
                    ImageViewInfo imageViewInfo = new ImageViewInfo(models.get(i));
                    Rect itemRect = new Rect();
                    if (view != null) {
                        view.getGlobalVisibleRect(itemRect);
                    }
                    imageViewInfo.setBounds(itemRect);
                    imageViewInfoList.add(imageViewInfo);
                }
            }
        } else {
            ImageViewInfo imageViewInfo = new ImageViewInfo(model);
            Rect itemRect = new Rect();
            if (itemView != null) {
                itemView.getGlobalVisibleRect(itemRect);
            }
            imageViewInfo.setBounds(itemRect);
            imageViewInfoList.add(imageViewInfo);
        }
        ImagePreview.from(ForumDetailsActivity.this)
                .setData(imageViewInfoList)
                .setCurrentIndex(position)
                .setColor(com.lorvono.ydapp.R.color.color_main)
                .setStyle(ImagePreview.PreviewStyle.Dot)
                .start();
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View itemView, int position, String model, List<String> models) {

    }

    /**
     * 图片预览
     */
    private void photoPreviewWrapper(ArrayList<String> photos, int index) {
        // 添加读写sd卡的权限
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                    .previewPhotos(photos)
                    .selectedPhotos(photos)
                    .maxChooseCount(9)
                    .currentPosition(index)
                    .isFromTakePhoto(false)
                    .build();
            startActivityForResult(photoPickerPreviewIntent, REQUEST_CODE_PREVIEW_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PREVIEW_PHOTO, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_PHOTO) {
                if (commentDialog != null) {
                    commentDialog.setPhotos(BGAPhotoPickerActivity.getSelectedPhotos(data));
                }
            } else if (requestCode == REQUEST_CODE_PREVIEW_PHOTO) {
                if (commentDialog != null) {
                    commentDialog.setPhotos(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
                }
            }
        }
    }

    @Override
    public void showCommentPage(CommentEntity commentEntity) {
        PageEntity page = commentEntity.getPage();
        commentCount = page.getTotalResultSize();
        totalPages = page.getTotalPageSize();
        commentNumberText.setText("评论数  " + commentCount);
        List<CommentEntity> commentList = commentEntity.getCommentList();
        // this.page is the activity's counter, because the local variable page above holds the
        // server's page info.
        if (this.page == 1) {
            comments.clear();
            topComments = commentEntity.getCommentTopList();
            if (topComments != null && topComments.size() > 0) {
                segmentTabLayout.setVisibility(View.VISIBLE);
            } else {
                segmentTabLayout.setVisibility(View.GONE);
            }
        } else {
            smartRefreshLayout.finishLoadMore();
        }
        comments.addAll(commentList);
        refreshCommentList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PREVIEW_PHOTO) {
            showToast("您拒绝了「图片预览」所需要的相关权限!");
        }
    }

    /**
     * 刷新数据
     */
    public final void refreshCommentList() {
        if (commentAdapter == null) {
            commentAdapter = new CommentListAdapter(this, topComments, comments);
            recyclerView.setAdapter(commentAdapter);
            commentAdapter.setOnItemChildItemClickListener(this);
        } else {
            commentAdapter.updateData(topComments, comments);
            commentAdapter.notifyDataSetChanged();
        }
        // An empty regular list shows the empty view and turns off load-more, even when pinned
        // comments were loaded.
        if (comments != null && comments.size() > 0) {
            hideCommunity();
            if (page == totalPages) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                page++;
                smartRefreshLayout.setEnableLoadMore(true);
            }
        } else {
            smartRefreshLayout.setEnableLoadMore(false);
            this.showEmpty();
        }
    }

    @Override
    public void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(com.lorvono.ydapp.R.drawable.comment_empty_icon);
        emptyText.setText("");
    }

    @Override
    public void showLoadError() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(com.lorvono.ydapp.R.mipmap.retry);
        emptyText.setText("获取数据失败了下拉刷新下吧");
    }

    @Override
    public void onCommentDeleted(String type) {
        if (TextUtils.equals("add", type)) {
            forum.setIsFollow(true);
            attentionImage.setImageResource(com.lorvono.ydapp.R.drawable.attention_s_icon);
        } else {
            forum.setIsFollow(false);
            attentionImage.setImageResource(com.lorvono.ydapp.R.drawable.attention_icon);
        }
    }

    @Override
    public void hideCommunity() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCountLoaded(int row) {
        this.onRefresh();
    }

    @Override
    public void onReplySuccess(String type, CommentEntity parentComment, CommentEntity commentEntity, CommentEntity data) {
        commentDialog.cancel();
        if (TextUtils.equals(type, "add")) {
            commentCount++;
            comments.add(0, data);
            commentNumberText.setText("评论数  " + commentCount);
        } else {
            List<CommentEntity> subComments = parentComment.getChildList();
            if (subComments == null) {
                subComments = new ArrayList<>();
            }
            subComments.add(data);
            parentComment.setChildList(subComments);
        }
        // Only the rows change here; page and load-more stay as the last page load left them.
        if (commentAdapter == null) {
            refreshCommentList();
        } else {
            commentAdapter.updateData(topComments, comments);
            commentAdapter.notifyDataSetChanged();
            hideCommunity();
        }
    }

    @Override
    public void onPraiseUpdated(CommentEntity commentEntity) {
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (forum != null) {
            Intent intent = new Intent();
            intent.putExtra("commentNum", commentCount);
            intent.putExtra("isPraise", forum.isIsPraise());
            intent.putExtra("isCollect", forum.isIsFavorite());
            intent.putExtra("praiseNum", forum.getPraiseNum());
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
