/*
 * Shows one forum post with its paged comment list and lets the user vote, favorite, share,
 * comment, reply, praise, copy, delete, report and send private messages. Views from a header
 * layout sit above the comments in one RecyclerView, and CirclePresenter does every request and
 * answers through the CircleView callbacks here. commentItems holds the hot comments first and
 * then the latest ones, while currentPage and totalPages drive load-more. parentPosition and
 * childPosition record which comment or reply the popup menu acts on. On leaving, the comment
 * count and a favorite-refresh flag go back to the caller.
 */
package com.lorvono.ydapp.school;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.course.FloatingItemDecoration;
import com.lorvono.ydapp.course.adapters.CommentListAdapter;
import com.lorvono.ydapp.entitys.CommentEntity;
import com.lorvono.ydapp.entitys.CommunityEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.ydapp.school.adapters.CircleImageAdapter;
import com.lorvono.ydapp.school.adapters.CircleVoteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringUtils;
import dialogs.CommentDialog;
import dialogs.CommentDialog.CommentClickListener;
import dialogs.ShareBoardStyle;
import app.common.base.config.ApiConstants;
import comment.popup.CommentPopupWindow;
import lib.common.core.mvp.circle.CirclePresenter;
import lib.common.core.mvp.circle.CircleContract;

/**
 * 帖子详情页面
 */

public class CircleDetailsActivity extends BaseActivity<CirclePresenter> implements CircleContract.CircleView,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, CommentListAdapter.OnItemChildItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Views bound from the activity layout; the post's own views come from the header layout
     * inflated in initHeaderView.
     */
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.comment_text)
    public TextView commentText;
    @BindView(R.id.share_layout)
    public LinearLayout shareLayout;
    @BindView(R.id.collect_layout)
    public LinearLayout collectLayout;
    @BindView(R.id.collect_image)
    public ImageView collectImage;
    @BindView(R.id.collect_text)
    public TextView collectText;
    /**
     * Set in getPresenter and used for every network request on this screen.
     */
    public CirclePresenter presenter;
    /**
     * Next comment page to request: starts at 1, is raised in showCommentList only after a page
     * that is not the last, and goes back to 1 in onRefresh.
     */
    public int currentPage = 1;
    /**
     * Total comment count from the server's page info, raised by one for each new top-level
     * comment and returned to the caller as commentNum.
     */
    public int totalCount;

    public String topicId;
    /**
     * Favorite state as first loaded; finishWithResult compares it with the post's current state.
     */
    public boolean favorite;
    /**
     * The adapter's data: on page 1 the hot comments come first, and each page's latest comments
     * are appended after them.
     */
    public List<CommentEntity> commentItems;

    public CommunityEntity community;

    public TextView circleTitleView;
    public TextView userNameView;
    public TextView createTimeView;
    public TextView contentView;
    public TextView voteNumberView;
    public int totalPages = 1;
    /**
     * -1 means the menu targets a top-level comment; otherwise it is the index of a reply inside
     * the parent's child list.
     */
    public int childPosition = -1;
    /**
     * Index into commentItems of the targeted comment, or of the parent of the targeted reply.
     */
    public int parentPosition;
    public List<CommentEntity> topCommentList;
    public List<CommentEntity> commentList;
    /**
     * Maps adapter positions to the section titles that itemDecoration draws above them.
     */
    public Map<Integer, String> tabTitles = new HashMap<>();
    public CommentDialog commentDialog;
    public SimpleDraweeView avatarView;
    public CommentListAdapter commentAdapter;
    public LinearLayout voteLayout;
    public Button voteButton;
    public RecyclerView imageRecyclerView;
    public ArrayList<String> imageUrls;
    public RecyclerView voteRecyclerView;
    public CircleVoteAdapter voteAdapter;
    public CommentPopupWindow replyPopup;
    public FloatingItemDecoration itemDecoration;
    public View headerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_details;
    }

    /**
     * Creates the presenter, attaches this view and also keeps it in the field so other methods
     * can call it.
     */
    @Override
    public CirclePresenter getPresenter() {
        presenter = new CirclePresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initListener() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        commentText.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("帖子详情");
        commentItems = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topicId = bundle.getString("topicId");
        }

        // The cast needs the comment box background to be a GradientDrawable; the stroke is
        // removed and the fill set to a light color.
        GradientDrawable drawable = (GradientDrawable) commentText.getBackground();
        drawable.setStroke(0, 0);
        drawable.setColor(ContextCompat.getColor(this, R.color.color_f9));

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Draws the section titles stored in tabTitles; the 30dp header height is converted to
        // pixels for the current screen density.
        itemDecoration = new FloatingItemDecoration(this, Color.GRAY, 1F, 0F);
        itemDecoration.setHeaderHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30F, getResources().getDisplayMetrics()));
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter starts with no data so initHeaderView can attach the header before any
        // comments arrive.
        commentAdapter = new CommentListAdapter(this, null);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(this, recyclerView);
        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setOnItemChildClickListener(this);
        commentAdapter.setOnItemChildItemClickListener(this);

        // Must run before the requests below, because showTopicDetails writes into the header
        // views.
        initHeaderView();

        // Details and the first comment page are requested together and their results arrive
        // independently.
        presenter.getTopicDetails(userId, topicId);

        presenter.getCommentList(userId, topicId, currentPage);
    }

    private void initHeaderView() {
        // The header is added to the comment adapter, so it takes adapter position 0 and the first
        // comment sits at position 1.
        headerView = LayoutInflater.from(this).inflate(R.layout.include_circle_head, null);
        commentAdapter.addHeaderView(headerView);

        circleTitleView = headerView.findViewById(R.id.circle_title);
        avatarView = headerView.findViewById(R.id.draweeView);
        userNameView = headerView.findViewById(R.id.userName);
        createTimeView = headerView.findViewById(R.id.userContent);

        contentView = headerView.findViewById(R.id.content);
        voteNumberView = headerView.findViewById(R.id.voteNumber);

        imageRecyclerView = headerView.findViewById(R.id.imageRecyclerView);
        imageRecyclerView.setHasFixedSize(true);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));

        voteLayout = headerView.findViewById(R.id.vote_layout);
        voteRecyclerView = headerView.findViewById(R.id.voteRecyclerView);
        voteRecyclerView.setHasFixedSize(true);
        voteRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));

        voteButton = headerView.findViewById(R.id.voteButton);
        voteButton.setOnClickListener(this);

        // A tap on a post image opens the photo previewer on the full URLs in imageUrls, starting
        // at the tapped index.
        imageRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new BGAPhotoPreviewActivity.IntentBuilder(CircleDetailsActivity.this).saveImgDir(null).previewPhotos(imageUrls).currentPosition(position).build());
            }
        });

        voteRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A vote option can be selected only while the adapter is not in vote mode, which
                // showTopicDetails turns on when the user has already voted.
                if (!voteAdapter.isVoteMode()) {
                    voteAdapter.setCheckedPosition(position);
                    voteAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 去更新评论Tab显示
     */
    public void updateCommentTabs() {
        // Titles are keyed by adapter position. With hot comments, for example 3 of them, "最热评论"
        // goes at 1 and "最新评论" at 4, just after the last hot one; without hot comments only "最新评论"
        // is placed at 1.
        tabTitles.clear();

        if (topCommentList != null && topCommentList.size() > 0) {
            tabTitles.put(1, "最热评论");
            tabTitles.put(topCommentList.size() + 1, "最新评论");
        } else {
            if (commentList != null && commentList.size() > 0) {
                tabTitles.put(1, "最新评论");
            } else {
                // Still gives a title when the last page returned no lists but earlier items
                // remain shown.
                if (commentItems != null && commentItems.size() > 0) {
                    tabTitles.put(1, "最新评论");
                }
            }
        }
        // The decoration gets the new map before the adapter redraws.
        itemDecoration.setSectionTitles(tabTitles);
    }

    @Override
    public void showTopicDetails(CommunityEntity entity) {
        community = entity;

        circleTitleView.setText(StringUtils.nullToEmpty(entity.getTitle()));
        userNameView.setText(StringUtils.nullToEmpty(entity.getUsername()));
        // For the charterwest and pharmacist app types the hospital name prefixes the creation
        // time, otherwise the exam school name does; with no name only the time shows.
        loadAppType();
        if (TextUtils.equals(appType, "charterwest") ||
                TextUtils.equals(appType, "pharmacist")) {
            String hospitalName = entity.getHospitalName();
            if (TextUtils.isEmpty(hospitalName)) {
                createTimeView.setText(entity.getCreateTimeStr());
            } else {
                createTimeView.setText(hospitalName + " " + entity.getCreateTimeStr());
            }
        } else {
            String schoolName = entity.getExamSchoolName();
            if (TextUtils.isEmpty(schoolName)) {
                createTimeView.setText(entity.getCreateTimeStr());
            } else {
                createTimeView.setText(schoolName + " " + entity.getCreateTimeStr());
            }
        }

        String avatar = entity.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            // The suffix check is case-sensitive. For example, "a/b.gif" gets an animated
            // controller, while every other path gets a resize query asking the image host for a
            // 100×100 fill.
            if (avatar.length() > 4 && avatar.substring(avatar.length() - 4).equals(".gif")) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(ApiConstants.IMAGE_HOST + avatar)).setAutoPlayAnimations(true).build();
                avatarView.setController(controller);
            } else {
                Uri uri = Uri.parse(ApiConstants.IMAGE_HOST + avatar + "?x-oss-process=image/resize,m_fill,h_100,w_100");
                avatarView.setImageURI(uri);
            }
        }

        contentView.setText(entity.getContent());

        List<String> imageList = entity.getImageList();
        if (imageList != null && imageList.size() > 0) {
            // Full URLs are built only for the previewer; the image adapter gets the raw paths
            // from the post.
            imageUrls = new ArrayList<>();
            for (String item : imageList) {
                imageUrls.add(ApiConstants.IMAGE_HOST + item);
            }

            imageRecyclerView.setVisibility(View.VISIBLE);
            CircleImageAdapter adapter = new CircleImageAdapter(this, imageList);
            imageRecyclerView.setAdapter(adapter);
        }

        // The vote block shows only when ifVote is 1, and the vote button only when the user has
        // not voted yet.
        if (entity.getIfVote() == 1) {
            voteLayout.setVisibility(View.VISIBLE);
            boolean isVote = entity.isIsVote();
            if (!isVote) {
                GradientDrawable drawable = (GradientDrawable) voteButton.getBackground();
                drawable.setStroke(0, 0);
                drawable.setColor(ContextCompat.getColor(this, R.color.color_ff2a20));
                voteButton.setVisibility(View.VISIBLE);
            }

            voteNumberView.setText(entity.getVoteNum() + "人参与投票");

            List<CommunityEntity> forumVoteList = entity.getForumVoteList();
            if (forumVoteList != null && forumVoteList.size() > 0) {
                voteAdapter = new CircleVoteAdapter(this, forumVoteList);
                // Vote mode on (already voted) locks the selection; the adapter also gets the
                // post's total vote count.
                voteAdapter.setVoteMode(isVote);
                voteAdapter.setMaxVotes(entity.getVoteNum());
                voteRecyclerView.setAdapter(voteAdapter);
            }
        }

        // Only the favorite state is painted here; when it is false the default icon and color
        // from the layout stay.
        favorite = entity.isIsFavorite();
        if (favorite) {
            collectImage.setBackgroundResource(R.mipmap.test_collection_s);
            collectText.setTextColor(getResources().getColor(R.color.color_main));
        }
    }

    /**
     * Handles both a first page (after start, refresh or delete) and load-more pages, telling them
     * apart by currentPage.
     */
    @Override
    public void showCommentList(CommentEntity entity) {
        PageEntity pageEntity = entity.getPage();
        // Re-enables pull-to-refresh, which onLoadMoreRequested turned off while a page was
        // loading.
        refreshLayout.setEnabled(true);

        totalCount = pageEntity.getTotalResultSize();
        totalPages = pageEntity.getTotalPageSize();

        topCommentList = entity.getCommentTopList();
        commentList = entity.getCommentList();

        // Page 1 rebuilds the list from scratch with the hot comments on top; later pages only
        // append latest comments.
        if (currentPage == 1) {
            commentItems.clear();
            if (topCommentList != null && topCommentList.size() > 0) {
                commentItems.addAll(topCommentList);
            }
        }
        commentItems.addAll(commentList);

        if (commentItems != null && commentItems.size() > 0) {
            refreshCommentList();
            // For example, with totalPages 3, page 1 moves currentPage to 2 and keeps load-more
            // on; on page 3 load-more is turned off and currentPage stays 3.
            if (currentPage == totalPages) {
                commentAdapter.setEnableLoadMore(false);
            } else {
                currentPage++;
                commentAdapter.setEnableLoadMore(true);
            }
        } else {
            // With nothing to show, the adapter is given the empty list and load-more is turned
            // off.
            if (commentAdapter != null) {
                commentAdapter.setNewData(commentItems);
                commentAdapter.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Section titles are updated before the adapter gets its data so the decoration matches the
     * new layout.
     */
    private void refreshCommentList() {
        if (commentAdapter == null) {
            updateCommentTabs();

            commentAdapter = new CommentListAdapter(this, commentItems);
            recyclerView.setAdapter(commentAdapter);
        } else {
            updateCommentTabs();

            commentAdapter.setNewData(commentItems);
        }
    }

    /**
     * 回复评论
     */
    public void showReplyDialog(final CommentEntity entity) {
        // A new dialog is built each time and kept in commentDialog so onCommentSuccess and
        // dismissInputDialog can close it.
        commentDialog = new CommentDialog(this);
        commentDialog.setCommentClickListener(new CommentClickListener() {
            @Override
            public void onCancel() {
                commentDialog.cancel();
            }

            @Override
            public void onPublish(String content) {
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入要回复的内容");
                } else {
                    // The last flag tells the presenter whether the target is a reply inside a
                    // comment (true) or a top-level comment (false).
                    if (childPosition > -1) {
                        presenter.submitComment(userId, topicId, "reply", content, entity, true);
                    } else {
                        presenter.submitComment(userId, topicId, "reply", content, entity, false);
                    }
                }
            }
        });
        commentDialog.setHint("@" + entity.getUsername());
        commentDialog.setPublishText(getResources().getString(R.string.reply));
        commentDialog.show();
    }

    /**
     * 复制评论
     */
    public void copyComment(CommentEntity entity) {
        // Puts the comment text on the system clipboard through the legacy setText call.
        String text = entity.getContent();
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setText(text);

        showToast("复制成功，可以发给朋友们了。");
    }

    /**
     * 发送私信
     */
    public void showPrivateMessageDialog(final CommentEntity entity) {
        // Reuses the commentDialog field, so only the most recent input dialog can be closed from
        // the callbacks.
        commentDialog = new CommentDialog(this);
        commentDialog.setCommentClickListener(new CommentClickListener() {
            @Override
            public void onCancel() {
                commentDialog.cancel();
            }

            @Override
            public void onPublish(String content) {
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入私信要发送的内容");
                } else {
                    // Sends only when checkLogin passes; the receiver is the comment's author and
                    // the sender is the current userId.
                    if (checkLogin()) {
                        presenter.sendPrivateLetter(entity.getUserId(), userId, content);
                    }
                }
            }
        });
        commentDialog.setHint("在这里写下你想对“" + entity.getUsername() + "”说的话");
        commentDialog.setPublishText("发送");
        commentDialog.show();
    }

    @Override
    public void onOperateSuccess(String action) {
        // Only the vote action changes the screen. The chosen option and the post total each go up
        // by one, for example 10 to 11, and the adapter's maximum is raised to the new total
        // before the redraw.
        if (TextUtils.equals(action, "forumVote")) {
            voteButton.setVisibility(View.GONE);
            voteAdapter.setVoteMode(true);

            // Uses the option selected before submitting; onClick only submits when a position
            // above -1 is checked.
            CommunityEntity entity = voteAdapter.getItem(voteAdapter.getCheckedPosition());
            entity.setIsVote(true);
            entity.setVoteNum(entity.getVoteNum() + 1);

            community.setVoteNum(community.getVoteNum() + 1);

            voteNumberView.setText(community.getVoteNum() + "人参与投票");
            voteAdapter.setMaxVotes(community.getVoteNum());

            voteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the post entity and the icon; the favorite field keeps its loaded value so
     * finishWithResult can see the change.
     */
    @Override
    public void onCollectSuccess(String action) {
        if ("add".equals(action)) {
            community.setIsFavorite(true);
            collectImage.setBackgroundResource(R.mipmap.test_collection_s);
            collectText.setTextColor(getResources().getColor(R.color.color_main));
        } else if ("del".equals(action)) {
            community.setIsFavorite(false);
            collectImage.setBackgroundResource(R.mipmap.test_collection);
            collectText.setTextColor(getResources().getColor(R.color.color_9b));
        }
    }

    /**
     * Only redraws the list; the passed entity is not read here.
     */
    @Override
    public void onPraiseSuccess(CommentEntity entity) {
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismissInputDialog() {
        if (commentDialog != null) {
            commentDialog.cancel();
        }
    }

    /**
     * Reloads from page 1 so positions and hot and latest sections are rebuilt after a delete.
     */
    @Override
    public void onDeleteSuccess(int entity) {
        onRefresh();
    }

    /**
     * The position is the adapter's data index, so it also indexes commentItems; clearing
     * childPosition marks a top-level target.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        parentPosition = position;
        childPosition = -1;
        showCommentMenu(view, (CommentEntity) commentAdapter.getItem(position));
    }

    /*
     * 显示回复评论帖子pop
     * */
    public void showCommentMenu(View view, final CommentEntity entity) {
        // The popup and its listener are made once. The listener reads parentPosition and
        // childPosition when an action is picked, so callers must set both before calling this
        // method.
        if (replyPopup == null) {
            replyPopup = new CommentPopupWindow(this);
            replyPopup.setFocusable(true);
            replyPopup.setBackgroundDrawable(new BitmapDrawable());
            replyPopup.setListener(new CommentPopupWindow.OnActionListener() {
                @Override
                public void onAction(String s) {
                    CommentEntity comment;
                    if (childPosition > -1) {
                        comment = commentItems.get(parentPosition).getChildList().get(childPosition);
                    } else {
                        comment = commentItems.get(parentPosition);
                    }

                    if ("reply".equals(s)) {
                        showReplyDialog(comment);
                    } else if ("copy".equals(s)) {
                        copyComment(comment);
                    } else if ("del".equals(s)) {
                        presenter.deleteComment(userId, comment.getId());
                    } else if ("report".equals(s)) {
                        presenter.report(userId, comment.getId(), "comment");
                    } else if ("letter".equals(s)) {
                        showPrivateMessageDialog(comment);
                    }
                }
            });
        }

        // Passes the author id of the tapped comment to the popup before it shows.
        replyPopup.updateVisibility(entity.getUserId());

        // Replies anchor the popup to their own row view, and top-level comments to their window
        // view.
        if (childPosition > -1) {
            replyPopup.showAnchored(view.findViewById(R.id.linearLayout));
        } else {
            replyPopup.showAnchored(view.findViewById(R.id.window));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the praise button is handled; a comment already praised just shows a toast.
        if (view.getId() == R.id.praise_layout) {
            CommentEntity comment = (CommentEntity) adapter.getItem(position);
            if (comment.isIsPraise()) {
                showToast("已点赞");
            } else {
                presenter.praiseComment(userId, topicId, comment);
            }
        }
    }

    /**
     * Tap on a reply inside a comment. Here position counts the header, so one is removed. For
     * example, position 3 gives parentPosition 2, and the last argument is the reply's index in
     * the parent's child list.
     */
    @Override
    public void onItemChildItemClick(BaseQuickAdapter adapter, View view, int position, int entity) {
        parentPosition = position - 1;
        childPosition = entity;
        showCommentMenu(view, (CommentEntity) adapter.getItem(entity));
    }

    @Override
    public void onCommentSuccess(String action, final CommentEntity entity) {
        // Closes the input dialog that submitted the comment, then applies the result locally
        // without reloading.
        commentDialog.cancel();

        // A new top-level comment goes right after the hot comments, at the top of the latest
        // section; for example, with 2 hot comments it is inserted at index 2.
        if (TextUtils.equals(action, "add")) {// 回复帖子
            totalCount++;
            if (topCommentList != null && topCommentList.size() > 0) {
                commentItems.add(topCommentList.size(), entity);
            } else {
                commentItems.add(0, entity);
            }
        } else {// 回复评论
            // A reply is appended to the child list of the comment at parentPosition, which is
            // created if missing.
            CommentEntity parentEntity = commentItems.get(parentPosition);

            List<CommentEntity> dataList = parentEntity.getChildList();
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.add(entity);
            parentEntity.setChildList(dataList);
        }

        refreshCommentList();

        // Keeps load-more off when the last page is already shown, since the refresh above may
        // have changed the adapter state.
        if (currentPage >= totalPages) {
            commentAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finishWithResult();
                break;
            // Submits the id of the checked option; with nothing checked (-1) only a toast shows.
            case R.id.voteButton: // 投票
                if (voteAdapter.getCheckedPosition() > -1) {
                    presenter.submitVote(userId, "forumVote", voteAdapter.getItem(voteAdapter.getCheckedPosition()).getId());
                } else {
                    showToast("请先选择");
                }
                break;
            case R.id.share_layout: // 分享
                // Sharing and favoriting wait until the post details have loaded.
                if (community == null) {
                    return;
                }
                // The share link is the topic URL with topicId appended, and the share board lists
                // four platforms with this activity as callback.
                UMWeb web = new UMWeb(ApiConstants.SHARE_TOPIC_URL + topicId);
                web.setTitle(community.getTitle());
                UMImage thumb = new UMImage(this, R.drawable.share_logo);
                web.setThumb(thumb);
                web.setDescription(community.getContent());

                new ShareAction(this)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .setCallback(this).open(new ShareBoardStyle());
                break;
            case R.id.collect_layout: // 收藏
                if (community == null) {
                    return;
                }
                // Toggles by the post's current favorite state: "del" when it is a favorite, else
                // "add".
                String operationType = "add";
                if (community.isIsFavorite()) {
                    operationType = "del";
                }

                presenter.collectTopic(userId, topicId, operationType);
                break;
            case R.id.comment_text: // 评论
                // New top-level comment: action "add" with no target entity, sent only after a
                // login check.
                commentDialog = new CommentDialog(this);
                commentDialog.setCommentClickListener(new CommentClickListener() {
                    @Override
                    public void onCancel() {
                        commentDialog.cancel();
                    }

                    @Override
                    public void onPublish(String content) {
                        if (TextUtils.isEmpty(content)) {
                            showToast("请输入评论内容");
                        } else if (checkLogin()) {
                            presenter.submitComment(userId, topicId, "add", content, null, false);
                        }
                    }
                });
                commentDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Forwards results to the share SDK so it can finish shares returned from other apps.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back goes through the same result path as the title bar's back button.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * A result is set only when the details have loaded. refreshCollect is set unless the post was
     * a favorite on load and still is; for example, loaded true and now false sets it, and loaded
     * false always sets it.
     */
    private void finishWithResult() {
        if (community != null) {
            Intent intent = new Intent();
            intent.putExtra("commentNum", totalCount);
            if (!favorite || !community.isIsFavorite()) {
                intent.putExtra("refreshCollect", true);
            }
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    /**
     * Restarts paging at 1 and turns off load-more during the reload; details are requested again
     * only if they never arrived.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPage = 1;

        if (commentAdapter != null) {
            commentAdapter.setEnableLoadMore(false);
        }

        if (community == null) {
            presenter.getTopicDetails(userId, topicId);
        }
        presenter.getCommentList(userId, topicId, currentPage);
    }

    /**
     * Pull-to-refresh is off while a page loads so a refresh cannot reset currentPage mid-request;
     * currentPage already names the next page.
     */
    @Override
    public void onLoadMoreRequested() {

        refreshLayout.setEnabled(false);

        presenter.getCommentList(userId, topicId, currentPage);
    }

    /**
     * Whenever loading ends, the adapter's load-more footer is put in its failed state as well.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (commentAdapter != null) {
            commentAdapter.loadMoreFail();
        }
    }
}
