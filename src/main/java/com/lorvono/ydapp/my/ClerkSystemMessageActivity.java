/*
 * Shows a paged list of user notices in one of two modes, picked by the "type" extra (0 or 1),
 * which sets both the title and the request's "type" parameter ("user" or "sys"). initView
 * prepares the list and calls loadMessages for page 1. Pull-to-refresh resets currentPage to 1 and
 * reloads. Load-more from the adapter turns off the refresh gesture and fetches currentPage. The
 * response callback fills messageList, the same list the adapter displays, creates the adapter on
 * the first non-empty result, and advances currentPage unless the last page was reached. Tapping a
 * row may open a detail page chosen by the message's type string.
 */
package com.lorvono.ydapp.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.course.CourseDetailsActivity;
import com.lorvono.ydapp.main.CommentListActivity;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.my.adapters.UserNoticeAdapter;
import com.lorvono.ydapp.school.ForumDetailsActivity;
import com.lorvono.ydapp.school.InformationDetailsActivity;

import app.util.PrefsUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

import listener.BaseListener;

import api2.ApiObserver;
import api2.LoggingApiClient;
import com.uber.autodispose.AutoDispose;

/**
 * Acts as its own listener: initData routes clicks and refresh here, and the adapter routes
 * load-more and item clicks here once it exists.
 */
public class ClerkSystemMessageActivity extends BaseActivity implements BaseListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;//下拉刷新控件
    /**
     * Page to request next: starts at 1, goes back to 1 on refresh, and is incremented only after
     * a successful page that is not the last one.
     */
    public int currentPage = 1;
    public StateView stateView4;//全屏异常页面管理类
    public UserNoticeAdapter adapter;
    public Bundle navBundle;
    public int messageType;//0小秘书 1系统公告
    /**
     * One list instance for the whole activity; the adapter is built on it, so clearing or
     * appending here changes what the adapter shows.
     */
    public List<MessageEntity> messageList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clerk_system;
    }

    @Override
    public void initView() {
        messageList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // Without extras this returns before the refresh colours, layout manager and state view
        // are set up and before any load, so stateView4 stays null and messageType stays 0.
        if (bundle == null) {
            return;
        }
        // A missing key gives 0; any value other than 0 or 1 leaves the title unchanged and sends
        // no "type" parameter.
        messageType = bundle.getInt("type", 0);
        if (messageType == 0) {
            title.setText("小秘书");
        } else if (messageType == 1) {
            title.setText("系统公告");
        }
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView.setHasFixedSize(true);

        //设置recyclerView的布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        //初始化全屏状态页
        stateView4 = StateView.inject(refreshLayout );
        //加载消息
        loadMessages();
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);//刷新
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finishPage();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        //刷新
        currentPage = 1;
        // The adapter is null until a non-empty page has arrived; load-more is re-enabled because
        // loadMoreEnd may have switched it off when the last page was reached.
        if (adapter != null) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        loadMessages();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Disabling swipe refresh during load-more stops a refresh from resetting currentPage to 1
        // while this page is in flight; onComplete turns it back on.
        refreshLayout.setEnabled(false);
        loadMessages();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The position indexes messageList directly. For example, a "forum" entry with otherId 42
        // opens ForumDetailsActivity with topicId "42". Types other than the four checked here do
        // nothing.
        if (messageType == 0) {
            MessageEntity entity = messageList.get(position);
            String type = entity.getType();
            String otherId = StringUtils.valueOf(entity.getOtherId());
            //去论坛帖子详情
            if (TextUtils.equals("forum", type)) {
                navBundle = new Bundle();
                navBundle.putString("topicId", otherId);
                startPage(ForumDetailsActivity.class, navBundle);
            }
            //去课程详情
            else if (TextUtils.equals("section", type)) {
                navBundle = new Bundle();
                navBundle.putString("courseId", otherId);
                startPage(CourseDetailsActivity.class, navBundle);
            } else if (TextUtils.equals("question", type)) {//问题评论
                navBundle = new Bundle();
                navBundle.putString("type", type);
                navBundle.putString("otherId", otherId);
                startPage(CommentListActivity.class, navBundle);
            }
            //文章详情
            else if (TextUtils.equals("article", type)) {
                navBundle = new Bundle();
                navBundle.putString("otherId", otherId);
                startPage(InformationDetailsActivity.class, navBundle);
            }
        } else if (messageType == 1) {
            String type = messageList.get(position).getType();
            if ("more".equals(type) || "image".equals(type)) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "notice");
                bundle.putSerializable("entity", messageList.get(position));
                startPage(WebViewActivity.class, bundle);
            }
        }
    }

    /**
     * 获取消息列表
     */
    public final void loadMessages() {
        // Builds the request from the inherited userId and appType. For example, mode 1 on page 2
        // sends type "sys" with page.currentPage 2.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("page.currentPage", currentPage);
        if (messageType == 0) {
            map.put("type", "user");
        } else if (messageType == 1) {
            map.put("type", "sys");
        }
        map.put("clientType", appType);

        // The AutoDispose scope ends the subscription at ON_DESTROY, so no callback touches views
        // of a destroyed activity.
        LoggingApiClient.getApiService()
                .getUserNotice(map)
                .compose(RxScheduler.Obs_io_main())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<MessageEntity>() {
                    @Override
                    public void onSuccess(MessageEntity bean, String msg) {
                        try {
                            stateView4.showContent();
                            if (messageType == 0) {
                                // A successful load sets the flag for this mode ("userMessage" or
                                // "sysMessage") to false.
                                PrefsUtils.putPreference(ClerkSystemMessageActivity.this, "userMessage", false);
                            } else if (messageType == 1) {
                                PrefsUtils.putPreference(ClerkSystemMessageActivity.this, "sysMessage", false);
                            }
                            PageEntity pageEntity = bean.getPage();
                            List<MessageEntity> messageList1 = bean.getNoticeList();

                            // Page 1 replaces the list contents; later pages are appended, so the
                            // adapter always holds every page loaded so far.
                            if (currentPage == 1) {
                                messageList.clear();
                            }
                            messageList.addAll(messageList1);
                            // messageList is never null here, so this branch is the empty-result
                            // case: the adapter is told the list changed and the empty screen is
                            // shown.
                            if (messageList == null || messageList.size() <= 0) {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                stateView4.showEmpty();
                            } else {
                                // The adapter and its load-more and item-click listeners are
                                // attached only once; later results just hand the same list back
                                // through setList.
                                if (adapter == null) {
                                    adapter = new UserNoticeAdapter(ClerkSystemMessageActivity.this, messageType, messageList);
                                    recyclerView.setAdapter(adapter);//适配器赋值到列表
                                    adapter.getLoadMoreModule().setOnLoadMoreListener(ClerkSystemMessageActivity.this);//设置上拉加载更多回调
                                    adapter.setOnItemClickListener(ClerkSystemMessageActivity.this);
                                } else {
                                    adapter.setList(messageList);
                                }

                                // Example: with totalPageSize 3, loading page 1 moves currentPage
                                // to 2; loading page 3 leaves it at 3 and ends load-more with the
                                // "no more" footer.
                                if (ClerkSystemMessageActivity.this.currentPage == pageEntity.getTotalPageSize()) {
                                    adapter.getLoadMoreModule().loadMoreEnd(true);
                                } else {
                                    currentPage++;
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                }

                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        refreshLayout.setEnabled(true);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        //当数据加载失败
                        if (currentPage == 1) {
                            stateView4.showRetry();
                        } else {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The spinner is shown only for the first page; later pages use the
                        // adapter's load-more footer instead.
                        if (currentPage == 1) {
                            refreshLayout.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Shows the server's failure message as a toast.
                        showToast(msg);
                    }
                });

    }
}
