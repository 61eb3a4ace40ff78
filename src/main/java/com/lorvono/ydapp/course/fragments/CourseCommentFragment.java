/*
 * Shows a paged comment list for one course, with a two-tab switch between a top group and the
 * regular comments, plus note, favorite and study buttons that appear only when classType is
 * "courseDetailsActivity". Requests go out through the presenter, and results come back through
 * the CommentView callbacks. Those callbacks update the shared fields comments, topComments,
 * pageIndex, totalPages, totalCount and course, then redraw through refreshCommentList or
 * updateStatusIcons. initView must run before any load, because it creates the comments list that
 * showComment clears and appends to. Each write action builds a fresh commentDialog, and
 * selectedPosition tells the reply and popup paths whether a child row or a top-level comment was
 * tapped.
 */
package com.lorvono.ydapp.course.fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lorvono.module_base.base.BaseMvpFragment;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.school.adapters.CommentListAdapter;

import comment2.CommentContract;
import comment2.CommentPresenter;

import dialogs.CommentDialog;

import java.util.ArrayList;
import java.util.List;

import listener.CourseCommentListener;

import comment.popup.CommentPopupWindow;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;

import util.StringUtils;

public class CourseCommentFragment extends BaseMvpFragment<CommentPresenter> implements CommentContract.CommentView,
        CommentListAdapter.CommentItemClickListener, CourseCommentListener {
    public Context context;
    @BindView(R.id.segmentTabLayout)
    public SegmentTabLayout segmentTabLayout;
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;// 刷新控件
    @BindView(R.id.comment_text)
    public TextView commentText;// 写评论

    @BindView(R.id.note_image)
    public ImageView noteImage;
    @BindView(R.id.note_text)
    public TextView noteText;
    @BindView(R.id.note_layout)
    public LinearLayout noteLayout;
    @BindView(R.id.collect_image)
    public ImageView collectImage;
    @BindView(R.id.collect_text)
    public TextView collectText;
    @BindView(R.id.collect_layout)
    public LinearLayout collectLayout;
    @BindView(R.id.study_image)
    public ImageView studyImage;
    @BindView(R.id.study_text)
    public TextView studyText;
    @BindView(R.id.study_layout)
    public LinearLayout studyLayout;

    /**
     * Page count from the last showComment. It is compared with pageIndex to decide whether
     * load-more stays enabled.
     */
    public int totalPages = 1;// 总的页数
    /**
     * 1-based number of the next page to request. showComment advances it only after a page that
     * is not the last, so onLoadMore can send it as is.
     */
    public int pageIndex = 1;// 当前页码
    /**
     * Created on first use in showMoreMenu and reused afterwards. Its listener is replaced on
     * every show.
     */
    public CommentPopupWindow popupMenu;// 弹出菜单
    public String courseId;
    /**
     * Only "courseDetailsActivity" reveals the note, favorite and study buttons and lets
     * updateStatusIcons restyle them.
     */
    public String classType;
    /**
     * Assigned only in updateStatusIcons. The note, favorite and study click handlers and
     * showNoteUpdated dereference it, so it must be set before those buttons are used.
     */
    public CourseEntity course;
    /**
     * Replaced by every dialog-opening action; presenter callbacks cancel whichever dialog is
     * current.
     */
    public CommentDialog commentDialog;// 评论弹窗
    public CommentListAdapter adapter;// 评论列表适配器
    /**
     * Starts from the page total and grows by one for each comment added with type "add".
     * getTotalCount reads page instead, so the two can differ until the next load.
     */
    public int totalCount;// 总的评论数
    public PageEntity page;
    /**
     * Tab 0 stands for the top list at the start of the adapter, and tab 1 for the regular
     * comments after it.
     */
    public String[] tabTitles = {"最热", "最新"};

    /**
     * Holds every loaded page in order; it is emptied when page 1 arrives.
     */
    public List<CommentEntity> comments;// 评论集合
    /**
     * Replaced only on page 1. When it is null or empty, the tab switch is hidden and the scroll
     * listener does not sync tabs.
     */
    public List<CommentEntity> topComments;// 最热评论集合
    public List<CommentEntity> extraComments;

    @Override
    public void initPresenter() {
        // Attaching this fragment as the view is what routes presenter results into the callbacks
        // below.
        presenter = new CommentPresenter();
        presenter.attachView(this);
    }

    /**
     * 显示评论集合
     *
     * @param comment 评论集合实体
     */
    @Override
    public void showComment(CommentEntity comment) {
        // Stops the load-more spinner and turns pull-to-refresh back on; onLoadMore and initData
        // switch it off while a request is pending.
        smartRefreshLayout.finishLoadMore();
        swipeRefreshLayout.setEnabled(true);
        page = comment.getPage();
        totalPages = page.getTotalPageSize();
        totalCount = page.getTotalResultSize();
        List<CommentEntity> commentList = comment.getCommentList();
        // Page 1 means a first load or a refresh: old rows are dropped and the top list is
        // replaced. Later pages only append.
        if (pageIndex == 1) {
            comments.clear();
            topComments = comment.getCommentTopList();
            if ((topComments != null) && (topComments.size() > 0)) {
                segmentTabLayout.setVisibility(View.VISIBLE);
            } else {
                segmentTabLayout.setVisibility(View.GONE);
            }
        }
        // The response's comment list must not be null here, since addAll on null throws
        // NullPointerException.
        comments.addAll(commentList);
        // With rows present, the list is drawn and paging moves on. Example with totalPages 3:
        // after page 1 loads, pageIndex becomes 2 and load-more stays on; after page 3 loads,
        // pageIndex stays 3 and load-more is turned off.
        if ((comments != null) && (comments.size() > 0)) {
            refreshCommentList();
            if (pageIndex == totalPages) {
                smartRefreshLayout.setEnableLoadMore(false);
            } else {
                pageIndex++;
                smartRefreshLayout.setEnableLoadMore(true);
            }
        } else {
            // For an empty result, an existing adapter is given the current lists before the empty
            // state is shown. Without an adapter, nothing is bound yet.
            if (adapter != null) {
                adapter.updateData(topComments, comments);
                adapter.notifyDataSetChanged();
            }
            stateView.showEmpty();
        }
    }

    /**
     * 重新加载评论列表
     *
     * @param totalCount 数量
     */
    @Override
    public void showCount(int totalCount) {
        // The count argument is not used; the list is simply reloaded from page 1.
        onRefresh();
    }

    /**
     * 显示评论回复结果，回复成功，刷新评论列表
     *
     * @param type           add 或 reply，表示新增评论或回复
     * @param commentTop     回复的顶级评论实体类
     * @param commentParent  回复的父评论实体类
     * @param commentChildsd 新增的评论实体类
     */
    @Override
    public void showReplyAdded(String type, CommentEntity commentTop, CommentEntity commentParent, CommentEntity commentChildsd) {
        // Closes the dialog that sent the comment before the list changes.
        commentDialog.cancel();
        StateView stateView = this.stateView;
        if (stateView != null) {
            stateView.showContent();
        }
        // "add" inserts the new comment at the top of the regular list and counts it. Any other
        // type appends it to commentTop's child list, creating that list when it is null and
        // writing it back.
        if (TextUtils.equals(type, "add")) {
            totalCount++;
            comments.add(0, commentChildsd);
        } else {
            List<CommentEntity> commentChilds = commentTop.getChildList();
            if (commentChilds == null) {
                commentChilds = new ArrayList<>();
            }
            commentChilds.add(commentChildsd);
            commentTop.setChildList(commentChilds);
        }
        refreshCommentList();
        // This step can only turn load-more off, never back on. It keeps load-more disabled once
        // the last page has been reached.
        if (pageIndex >= totalPages) {
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * 私信发送完成，关闭弹窗
     */
    @Override
    public void showMessageSent() {
        commentDialog.cancel();
    }

    /**
     * 显示笔记是否有内容、收藏、学习状态是否发生变化
     *
     * @param type       add 或 delete  表示新增或删除操作
     * @param status     注明笔记、收藏、学习
     * @param presentStr 用于更新笔记输入内容
     */
    @Override
    public void showNoteUpdated(String type, String status, String presentStr) {
        // status selects which course flag changes, and type "add" sets the favorite or study flag
        // while anything else clears it. Only a note update closes the dialog, because favorite
        // and study toggles are sent without one.
        if (TextUtils.equals("note", status)) {
            course.setNote(presentStr);
            commentDialog.cancel();
        } else if (TextUtils.equals("favorite", status)) {
            if (TextUtils.equals("add", type)) {
                course.setIsFavorite(true);
            } else {
                course.setIsFavorite(false);
            }
        } else if (TextUtils.equals("study", status)) {
            if (TextUtils.equals("add", type)) {
                course.setIsStudy(true);
            } else {
                course.setIsStudy(false);
            }
        }
        // Redraws all three buttons from the changed course; updateStatusIcons also stores it
        // again as this.course.
        updateStatusIcons(course);
    }

    /**
     * 显示点赞结果
     */
    @Override
    public void showPraiseSuccess(CommentEntity comment) {
        // Redraws every row; this method does not change the list data itself.
        adapter.notifyDataSetChanged();
    }


    /**
     * 获取数据，加载更多
     *
     * @param refreshlayout 刷新控件
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Pull-to-refresh stays off until showComment runs, so pageIndex is not reset to 1 while
        // this page request is pending.
        swipeRefreshLayout.setEnabled(false);
        presenter.loadComments(userId, courseId, pageIndex);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Clears any leftover load-more spinner after the base lazy load.
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * 刷新页面数据
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        // Going back to page 1 makes showComment clear the list and replace the top comments.
        pageIndex = 1;
        // Once a list has been built, load-more is disabled during the reload; showComment decides
        // again whether to enable it.
        if (adapter != null) {
            smartRefreshLayout.setEnableLoadMore(false);
        }
        presenter.loadComments(userId, courseId, pageIndex);
    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {
        super.initData();
        // The first load starts with pull-to-refresh disabled; showComment enables it when the
        // result arrives.
        swipeRefreshLayout.setEnabled(false);
        presenter.loadComments(userId, courseId, pageIndex);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_comment, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void initView() {
        // 接收传值
        courseId = getArguments().getString("courseId");
        classType = getArguments().getString("classType");
        if (TextUtils.equals("courseDetailsActivity", classType)) {
            noteLayout.setVisibility(View.VISIBLE);
            collectLayout.setVisibility(View.VISIBLE);
            studyLayout.setVisibility(View.VISIBLE);
        }
        // Must exist before the first showComment, which clears and appends to it.
        comments = new ArrayList<>();
        segmentTabLayout.setTabData(tabTitles);

        // 初始化控件
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is handled by swipeRefreshLayout, so SmartRefreshLayout is used only for
        // load-more.
        smartRefreshLayout.setEnableRefresh(false);

        // Empty and content states are drawn over relativeLayout.
        bindStateView(StateView.inject(relativeLayout), false);

        // 评论输入框加边框
        GradientDrawable drawable = (GradientDrawable) commentText.getBackground();
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.color_f4));
        drawable.setStroke(2, ContextCompat.getColor(getContext(), R.color.color_e8e7e7));
    }

    @Override
    public void initListener() {
        // This fragment itself receives refresh, load-more and click events.
        swipeRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        commentText.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        studyLayout.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Without a top group there is only one section, so the tabs are left alone.
                if ((topComments == null) || (topComments.size() <= 0)) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Positions 0 through topComments.size() count as the top section. With 3 top
                // comments, a first visible position of 4 or more selects tab 1, and 0 to 3 select
                // tab 0. The current-tab checks avoid setting the same tab on every scroll event.
                if (firstItemPosition > topComments.size()) {
                    // 最新
                    if (segmentTabLayout.getCurrentTab() != 1) {
                        segmentTabLayout.setCurrentTab(1);
                    }
                } else {
                    // 最热
                    if (segmentTabLayout.getCurrentTab() != 0) {
                        segmentTabLayout.setCurrentTab(0);
                    }
                }
            }
        });
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Tab 0 smooth-scrolls to the top. Tab 1 jumps to position topComments.size() + 1,
                // for example 4 with 3 top comments, which is the first position the scroll
                // listener treats as the newest section.
                if (position == 0) {
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    if ((topComments == null) || (topComments.size() <= 0)) {
                        return;
                    }
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(topComments.size() + 1, 0);
                }
            }
        });
    }

    /**
     * -1 marks a top-level target. onCommentChildItemClick stores the tapped child's position, and
     * onCommentChildClick resets it. The value picks the last addComment flag in showReplyDialog
     * and how showMoreMenu places the popup.
     */
    public int selectedPosition = -1;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Empty text only shows a toast. Non-empty text posts a top-level "add" comment with
            // no parent, and showReplyAdded handles the result.
            case R.id.comment_text:
                commentDialog = new CommentDialog(getContext());
                commentDialog.setHint("在这里写下你想说的话...");
                commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
                    @Override
                    public void onPublish(String content) {
                        if (TextUtils.isEmpty(content)) {
                            showToast("请输入评论内容");
                        } else {
                            presenter.addComment(userId, courseId, "add", content, null, null, false);
                        }
                    }

                    @Override
                    public void onCancel() {
                        commentDialog.cancel();
                    }
                });
                commentDialog.show();
                break;
            // The dialog is prefilled with the current note, with null shown as empty. The content
            // is sent even when empty, and showNoteUpdated closes the dialog on success.
            case R.id.note_layout:// 笔记
                commentDialog = new CommentDialog(getContext());
                commentDialog.setPublishText("保存");
                commentDialog.setHint("在这里记录你的笔记...");
                commentDialog.setContent(StringUtils.nullToEmpty(course.getNote()));
                commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
                    @Override
                    public void onPublish(String content) {
                        presenter.updateNote("add", userId, "note", course.getSectionId(), content);
                    }

                    @Override
                    public void onCancel() {
                        commentDialog.cancel();
                    }
                });
                commentDialog.show();
                break;
            // Sends the opposite of the current flag: "delete" when already favorited, "add"
            // otherwise. course changes only when showNoteUpdated arrives.
            case R.id.collect_layout:// 收藏
                if (course.isIsFavorite()) {
                    presenter.updateNote("delete", userId, "favorite", course.getSectionId(), "");
                } else {
                    presenter.updateNote("add", userId, "favorite", course.getSectionId(), "");
                }
                break;
            // The same toggle as favorite, applied to the study flag.
            case R.id.study_layout:// 常用学习
                if (course.isIsStudy()) {
                    presenter.updateNote("delete", userId, "study", course.getSectionId(), "");
                } else {
                    presenter.updateNote("add", userId, "study", course.getSectionId(), "");
                }
                break;
        }
    }

    /**
     * 回复评论弹窗
     */
    public void showReplyDialog(final CommentEntity parent, final CommentEntity child) {
        commentDialog = new CommentDialog(getContext());
        commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
            @Override
            public void onPublish(String content) {
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入要回复的内容");
                } else {
                    // The last addComment argument is true when a child row was tapped and false
                    // for a reply to a top-level comment.
                    if (selectedPosition > -1) {
                        // 子回复
                        presenter.addComment(userId, courseId, "reply", content, parent, child, true);
                    } else {
                        // 一级回复
                        presenter.addComment(userId, courseId, "reply", content, parent, child, false);
                    }
                }
            }

            @Override
            public void onCancel() {
                commentDialog.cancel();
            }
        });
        // For a top-level reply, parent and child are the same comment, so the hint names that
        // comment's author.
        commentDialog.setHint("@" + child.getUsername());
        commentDialog.setPublishText(getResources().getString(R.string.reply));
        commentDialog.show();
    }

    /**
     * 刷新评论列表
     */
    public final void refreshCommentList() {
        // The first call creates the adapter, attaches it and registers this fragment for row
        // clicks. Later calls pass the current lists to the adapter and redraw every row.
        if (adapter == null) {
            adapter = new CommentListAdapter(getContext(), topComments, comments);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildItemClickListener(this);
        } else {
            adapter.updateData(topComments, comments);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCommentChildClick(CommentListAdapter adapter, View view, CommentEntity parent, int position, int viewType) {
        // Any tap on a top-level row's parts resets this, so a reply or popup opened from here is
        // treated as top-level.
        selectedPosition = -1;// 一级评论状态下为-1
        switch (view.getId()) {
            case R.id.praise_layout:// 父评论点赞
                // Praise requires a logged-in user: an empty userId opens the login screen. An
                // already-praised comment only gets a toast.
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    if (parent.isIsPraise()) {
                        showToast("已点赞");
                    } else {
                        presenter.praiseComment(userId, courseId, parent);
                    }
                }
                break;
            case R.id.content:
            case R.id.reply_layout:// 出现输入框回复评论
                // Tapping the text or the reply area replies directly to this comment, with parent
                // and child both set to it.
                showReplyDialog(parent, parent);
                break;
            case R.id.more_image:// 弹出更多菜单项
                showMoreMenu(view, parent, parent);
                break;
        }
    }

    @Override
    public void onCommentChildItemClick(BaseQuickAdapter adapter, View view, CommentEntity parent, int position) {
        // Records the child's position and opens the menu for the item at that position in the
        // passed adapter; parent stays the top-level comment.
        selectedPosition = position;
        CommentEntity child = (CommentEntity) adapter.getItem(position);
        showMoreMenu(view, parent, child);
    }

    /**
     * 显示更多菜单项弹窗
     *
     * @param view   对应视图
     * @param parent 父评论
     * @param child  子评论
     */
    public void showMoreMenu(View view, final CommentEntity parent, final CommentEntity child) {
        // Built once and reused for every later menu.
        if (popupMenu == null) {
            popupMenu = new CommentPopupWindow(getContext());
            popupMenu.setFocusable(true);
            popupMenu.setBackgroundDrawable(new BitmapDrawable());
        }
        // The listener is bound again on every call, so the chosen action applies to this call's
        // parent and child.
        popupMenu.setListener(optType -> handleCommentAction(parent, child, optType));
        popupMenu.updateVisibility(child.getUserId());
        // Child rows anchor the popup to a view inside the tapped row. Top-level rows place it on
        // screen left of the tapped view: measure(0, 0) gives the popup's unconstrained width, so
        // a view at x 900 with a 300-wide popup shows it at x 600, level with the view's top.
        if (selectedPosition > -1) {
            popupMenu.setImageVisible(true);
            popupMenu.showAnchored(view.findViewById(com.github.nukc.stateview.R.id.linearLayout));
        } else {
            popupMenu.setImageVisible(false);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            View childView = popupMenu.getRootView();
            childView.measure(0, 0);
            popupMenu.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - childView.getMeasuredWidth(),
                    location[1]);
        }
    }

    /**
     * 处理评论的打开弹窗处理结果
     *
     * @param type 具体结果
     */
    private void handleCommentAction(final CommentEntity parent, final CommentEntity child, String type) {
        // Every action targets child, which equals parent for top-level rows. Type strings not
        // listed here are ignored.
        if ("reply".equals(type)) {// 回复
            showReplyDialog(parent, child);
        } else if ("copy".equals(type)) {// 复制
            copyComment(child);
        } else if ("del".equals(type)) {// 删除
            presenter.removeComment(userId, child.getId(), "comment");
        } else if ("report".equals(type)) {// 举报
            presenter.reportComment(userId, child.getId(), "comment");
        } else if ("letter".equals(type)) {// 写私信
            showPrivateMessageDialog(child);
        }
    }

    /**
     * 复制到剪贴板
     *
     * @param child 子评论
     */
    public void copyComment(CommentEntity child) {
        String content = child.getContent();
        // Puts the comment text on the system clipboard as plain text.
        ClipboardManager mClipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboardManager.setText(content);
        showToast("复制成功，可以发给朋友们了。");
    }

    /**
     * 写私信弹窗
     *
     * @param child 子回复
     */
    public void showPrivateMessageDialog(final CommentEntity child) {
        commentDialog = new CommentDialog(getContext());
        commentDialog.setCommentClickListener(new CommentDialog.CommentClickListener() {
            @Override
            public void onPublish(String content) {
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入私信要发送的内容");
                } else {
                    // Passes the comment author's id first and the current user's id second;
                    // showMessageSent closes the dialog on success.
                    presenter.sendMessage(child.getUserId(), userId, content);
                }
            }

            @Override
            public void onCancel() {
                commentDialog.cancel();
            }
        });
        commentDialog.setHint("在这里写下你想对“" + child.getUsername() + "”说的话");
        commentDialog.setPublishText("发送");
        commentDialog.show();
    }

    /**
     * 更新状态图标
     *
     * @param course 课程
     */
    public void updateStatusIcons(CourseEntity course) {
        // course is stored even when the buttons are hidden, so the click handlers and
        // showNoteUpdated can read it.
        this.course = course;
        if (TextUtils.equals("courseDetailsActivity", classType)) {
            // 笔记内容更新，图标样式改变
            if (TextUtils.isEmpty(course.getNote())) {
                noteImage.setBackgroundResource(R.mipmap.test_edit_note);
                noteText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9b));
            } else {
                noteImage.setBackgroundResource(R.mipmap.test_note_s);
                noteText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_main));
            }
            // 更新收藏图标样式
            if (course.isIsFavorite()) {
                collectImage.setBackgroundResource(R.mipmap.test_collection_s);
                collectText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_main));
            } else {
                collectImage.setBackgroundResource(R.mipmap.test_collection);
                collectText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9b));
            }

            // 更新课程学习图标样式
            if (course.isIsStudy()) {
                studyImage.setBackgroundResource(R.mipmap.course_study_s);
                studyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f6a623));
            } else {
                studyImage.setBackgroundResource(R.mipmap.course_study_n);
                studyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9b));
            }
        }
    }

    /**
     * 获取总的评论数
     */
    public int getTotalCount() {
        // Returns the server total from the last loaded page, or 0 before any load. Comments added
        // locally are not included.
        if (page != null) {
            return page.getTotalResultSize();
        }
        return 0;
    }

}
