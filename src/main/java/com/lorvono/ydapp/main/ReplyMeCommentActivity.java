/*
 * Shows a paged list of comments on one article or question, chosen by the intent extras type and
 * otherId, and lets the user reply, copy, delete, report, message or like them. Requests go
 * through presenter2, whose callbacks (onCommentListSuccess, onReplySuccess, onCommentUpdate,
 * onSendLetterSuccess, onCommentRefresh) update commentList and the adapter. Click handlers first
 * store itemPosition and childPosition. The shared popup and reply dialog read those two fields
 * later to find the targeted comment, so they must be set before the menu opens. currentPage moves
 * forward only after a page loads and is reset to 1 by onRefresh. Any change sets dataChanged,
 * which decides whether finishing returns RESULT_OK.
 */
package com.lorvono.ydapp.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.course.adapters.CommentListAdapter;
import dialogs.CommentDialog;
import com.lorvono.ydapp.entitys.CommentEntity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.ydapp.module.comment.ReplyCommentContract;
import com.lorvono.ydapp.module.comment.ReplyCommentPresenter;
import comment.popup.CommentPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @我的评论列表
 */

public class ReplyMeCommentActivity  extends BaseActivity<ReplyCommentPresenter> implements ReplyCommentContract.View, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        CommentListAdapter.OnItemChildItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bound by ButterKnife from the layout returned by getLayoutId.
     */
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Created lazily by refreshAdapter on the first non-empty load, so it is null until then.
     */
    public CommentListAdapter adapter;

    /**
     * Both values come from the intent in initData and are sent with every list and reply request.
     */
    public String otherId; // 话题或者问题id
    public String commentType; //话题article或者问题question

    /**
     * 是否需要通知上一页面刷新
     */
    public boolean dataChanged = false;

    public int itemPosition; // 一级评论位置
    /**
     * -1 means a top-level comment is selected; 0 or more is the index within the child list of
     * commentList at itemPosition.
     */
    public int childPosition = -1;

    /**
     * Set in getPresenter and used for every request on this screen.
     */
    public ReplyCommentPresenter presenter2;
    public List<CommentEntity> commentList;

    /**
     * Replaced on each reply or letter dialog, so the success callbacks cancel whichever dialog
     * was opened last.
     */
    public CommentDialog inputDialog;

    /**
     * Reused across replies and cleared at each publish, so no key from an earlier reply leaks
     * into the next.
     */
    public Map<String,Object> replyParams = new HashMap<>();

    /**
     * The page to request next: it starts at 1 and is advanced in onCommentListSuccess once a page
     * arrives that is not the last.
     */
    public int currentPage = 1; // 当前页
    public int totalPages;// 总页数
    public Map<String, Object> params;

    /**
     * Built once in showCommentMenu and reused for every later menu.
     */
    public CommentPopupWindow  popupWindow;

    // 完成返回数据
    private void finishWithResult() {
        // RESULT_OK is set only when something changed; otherwise the default result is returned
        // and the caller can skip reloading.
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }


    /**
     * The first call creates the adapter over commentList and wires load-more and click listeners.
     * Later calls only hand the same list back through setNewData, so the listeners are registered
     * once.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new CommentListAdapter(this, commentList);
            recyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            adapter.setOnItemChildItemClickListener(this);
        } else {
            adapter.setNewData(commentList);
        }
    }

    @Override
    public void onReplySuccess(String s, CommentEntity comment,CommentEntity reply,CommentEntity child) {
        // Closes the reply dialog first, then inserts the new comment into the local list instead
        // of reloading.
        inputDialog.cancel();
        if (stateView != null) {
            stateView.showLoading();
        }
        // "add" puts the comment at the top of the list; any other kind appends it to the children
        // of the comment at itemPosition, creating the child list if it was null.
        if (TextUtils.equals(s, "add")) {
            commentList.add(0,child);
        } else {
            CommentEntity entity = commentList.get(itemPosition);
            List<CommentEntity> childs = entity.getChildList();
            if (childs == null) {
                childs = new ArrayList<>();
            }
            childs.add(child);
            entity.setChildList(childs);
        }
        refreshAdapter();
        if (currentPage == totalPages) {
            adapter.setEnableLoadMore(false);
        }
        dataChanged = true;
    }


    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is turned off while a further page loads, so the two requests do not run
        // at once.
        refreshLayout.setEnabled(false);
        // currentPage was already advanced by the previous onCommentListSuccess, so this asks for
        // the next unseen page.
        params.put("page.currentPage", currentPage);
        // The two branches send the same request; for any other type nothing is sent.
        if ("article".equals(commentType)) { //话题
            presenter2.getCommentList(params);
        }else if ("question".equals(commentType)) { //问题
            presenter2.getCommentList(params);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reply_me_comment;
    }

    @Override
    public ReplyCommentPresenter getPresenter() {
        (presenter2 = new ReplyCommentPresenter()).attachView(this);
        return presenter2;
    }

    @Override
    public void initView() {
        // The activity itself handles the back button (see onClick) and pull-to-refresh (see
        // onRefresh).
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    // 复制评论
    public void copyComment(CommentEntity CommentEntity) {
        String content = CommentEntity.getContent();
        // Copies the comment text to the system clipboard as plain text.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
        showToast("复制成功，可以发给朋友们了。");
    }

    @Override
    public void initData() {
        title.setText("@我评论");
        params = new HashMap<>();
        commentList = new ArrayList<CommentEntity>();
        // Both extras may be null; a type other than "article" or "question" makes initData send
        // no request.
        commentType = getIntent().getStringExtra("type");
        otherId = getIntent().getStringExtra("otherId");

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // StateView is layered over the refresh layout to show loading and empty states.
        stateView = StateView.inject(refreshLayout);
        initStateView(stateView, false);
        // userId and queryUserId both carry the signed-in user's id from the base activity.
        params.put("userId",userId);
        params.put("queryUserId",userId);
        params.put("otherId",otherId);
        params.put("page.currentPage",currentPage);

        // Article requests send type as given, while question requests append appType. The type
        // key is set only here, and onRefresh and onLoadMoreRequested reuse it.
        if("article".equals(commentType)){
            params.put("type",commentType);
            presenter2.getCommentList(params);
        }else if("question".equals(commentType)){
            params.put("type",commentType+appType);
            presenter2.getCommentList(params);
        }
    }


    // 显示回复
    public void showReplyDialog(final CommentEntity CommentEntity, final CommentEntity childComment) {
        // 回复对话框
        inputDialog = new CommentDialog(this);
        // Cancelling only closes the dialog and sends nothing.
        inputDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
            @Override
            public void onCancel() {

                inputDialog.cancel();
            }

            @Override
            public void onPublish(String input) {

                // Empty input shows a prompt and sends nothing.
                if (TextUtils.isEmpty(input)) {
                    showToast("请输入要回复的内容");
                } else {
                    replyParams.clear();
                    replyParams.put("userId", userId);
                    replyParams.put("otherId",otherId);
                    replyParams.put("content", input);

                    // Questions get appType appended to the type, matching the list request built
                    // in initData.
                    if("question".equals(commentType)){
                        replyParams.put("type", commentType+appType);
                    }else {
                        replyParams.put("type", commentType);
                    }
                    // The flag tells the presenter whether the reply targets a child comment
                    // (true) or a top-level one (false).
                    if (childPosition > -1) {
                        presenter2.replyComment(replyParams, "reply",CommentEntity, childComment,true);
                    } else {
                        presenter2.replyComment(replyParams, "reply",CommentEntity, childComment,false);
                    }
                }
            }
        });
        // childComment must not be null, since its username is read to build the hint.
        inputDialog.setHint("@" + childComment.getUsername());
        inputDialog.setPublishText(getResources().getString(R.string.reply));
        inputDialog.show();
    }

    // 显示私信
    public void showPrivateLetterDialog(final CommentEntity childComment) {
        // 私信对话框
        inputDialog = new CommentDialog(this);
        inputDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
            @Override
            public void onCancel() {
                inputDialog.cancel();
            }

            @Override
            public void onPublish(String input) {
                if (TextUtils.isEmpty(input)) {
                    showToast("请输入私信要发送的内容");
                } else {
                    // The letter goes to the comment author's userId, and only when checkNetwork
                    // passes; onSendLetterSuccess then closes the dialog.
                    if (checkNetwork()) {
                        presenter2.sendPrivateLetter(childComment.getUserId(),userId,input);
                    }
                }
            }
        });
        inputDialog.setHint("在这里写下你想对“" + childComment.getUsername() + "”说的话");
        inputDialog.setPublishText("发送");
        inputDialog.show();
    }

    // 显示评论菜单
    public void showCommentMenu(View view, final CommentEntity CommentEntity, final CommentEntity commentEntity) {
        // The listener is attached only when the popup is first built. For that reason it reads
        // itemPosition and childPosition at tap time rather than the arguments of this call.
        if (popupWindow == null) {
            popupWindow = new CommentPopupWindow(this);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setListener(new CommentPopupWindow.OnActionListener() {
                @Override
                public void onAction(String type) {
                    CommentEntity commentEntity2 =  null;
                    // Example: itemPosition 2 and childPosition 1 give the second reply under the
                    // third top-level comment; childPosition -1 gives the third top-level comment
                    // itself.
                    if (childPosition > -1) {
                        commentEntity2 = commentList.get(itemPosition).getChildList().get(childPosition);
                    } else {
                        commentEntity2 = commentList.get(itemPosition);
                    }

                    if ("reply".equals(type)) {
                        // 回复
                        showReplyDialog(commentList.get(itemPosition), commentEntity2);

                    } else if ("copy".equals(type)) {
                        // 复制
                        copyComment(commentEntity2);
                    } else if ("del".equals(type)) {
                        // 删除
                        presenter2.deleteComment(userId,commentEntity2.getId());
                    } else if ("report".equals(type)) {
                        // 举报
                        presenter2.reportComment(userId, commentEntity2.getId(),"comment");
                    } else if ("letter".equals(type)) {
                        // 私信
                        showPrivateLetterDialog(commentEntity2);
                    }
                }
            });
        }
        // The popup adjusts its menu items based on the author id of the comment passed in.
        popupWindow.updateVisibility(commentEntity.getUserId());
        // A child row anchors the popup on its linearLayout view, a top-level row on its content
        // view.
        if (childPosition > -1) {
            popupWindow.showAnchored(view.findViewById(R.id.linearLayout));
        } else {
            popupWindow.showAnchored(view.findViewById(R.id.content));
        }
    }

    @Override
    public void onCommentUpdate(CommentEntity comment) {
        // Redraws the whole list from the already-updated data and marks the screen as changed.
        adapter.notifyDataSetChanged();
        dataChanged = true;
    }

    @Override
    public void onSendLetterSuccess() {
        inputDialog.cancel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if( v.getId() == R.id.left_layout){
            finishWithResult();
        }
    }

    @Override
    public void onOSSSuccess(OSSEntity oss) {

    }

    @Override
    public void onCommentListSuccess(CommentEntity entity) {
        // Page 1 clears the list first, so a refresh replaces old rows instead of appending to
        // them.
        totalPages = entity.getPage().getTotalPageSize();
        if (currentPage == 1) {
            commentList.clear();
        }
       List<CommentEntity> comments = entity.getCommentList();
       commentList.addAll(comments);

        // Example with totalPages 3: loading page 1 moves currentPage to 2 and enables load-more;
        // page 2 moves it to 3; page 3 equals totalPages and disables load-more.
        if (commentList != null && commentList.size() > 0) {
            refreshAdapter();
            if (currentPage == totalPages) {
                adapter.setEnableLoadMore(false);
            } else {
                currentPage++;
                adapter.setEnableLoadMore(true);  // 打开上拉加载功能
            }
        } else {
            // With no rows the adapter is not created or updated, and the empty state is shown.
            stateView.showEmpty();
        }
    }

    @Override
    public void onItemChildItemClick(BaseQuickAdapter baseQuickAdapter, View view, int itemPosition, int position) {
        // 点击菜单
        this.itemPosition = itemPosition;
        this.childPosition = position;
        CommentEntity entity = (CommentEntity) baseQuickAdapter.getItem(position);
        showCommentMenu(view, entity, entity);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resets paging and turns load-more off until the reply to this request decides whether
        // more pages exist.
        currentPage = 1;
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        params.put("page.currentPage", currentPage);
        if("article".equals(commentType)){
            presenter2.getCommentList(params);
        }else if("question".equals(commentType)){
            presenter2.getCommentList(params);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // 点击一级评论item
        itemPosition = position;
        // -1 marks the selection as a top-level comment for the popup and reply logic.
        childPosition = -1;
        CommentEntity entity = adapter.getItem(position);
        showCommentMenu(view, entity, entity);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view,int position) {
        // 点赞一级评论
        if(view.getId() == R.id.praise_layout){
            CommentEntity entity = (CommentEntity) baseQuickAdapter.getItem(position);
            // A comment already liked only shows a toast; otherwise the presenter sends the like
            // with the topic id and type.
            if(entity.isIsPraise()){
                showToast("已点赞");
            }else{
                presenter2.praiseComment(userId,otherId,commentType,entity);
            }
        }
    }

    @Override
    public void onCommentRefresh(int position) {
        // The position is not used; the whole list reloads from page 1 and the change is recorded
        // for the caller.
        dataChanged = true;
        onRefresh();
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult so the changed flag still sets the result.
        finishWithResult();
    }
}
