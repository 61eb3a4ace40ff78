/*
 * Shows a paged, pull-to-refresh list of courses for the current user. Tapping a course asks for
 * an email address so the presenter can send that course's teachPng value to it. initData prepares
 * the list and its state view and requests page 1. The presenter answers through showCourses,
 * which merges the results, advances pageNum and switches load-more on or off. A refresh resets
 * pageNum to 1, so the next result replaces the list instead of extending it.
 */
package com.lorvono.ydapp.my;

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
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.ydapp.my.adapters.CourseTeachAdapter;

import lib.common.app.dialog.EmailInputDialog;
import lib.common.app.my.teach.CourseTeachContract;
import lib.common.app.my.teach.CourseTeachPresenter;
import app.util.PhoneUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseTeachActivity extends BaseActivity<CourseTeachPresenter> implements CourseTeachContract.View, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    /**
     * Created and attached in getPresenter; every request from this screen goes through it.
     */
    public CourseTeachPresenter presenter4;
    public List<CourseEntity> courseList;
    public CourseTeachAdapter adapter;
    public StateView stateView3;
    /**
     * Next page to request, counted from 1. showCourses advances it only after a page arrives, and
     * stops once it equals the total page count.
     */
    public int pageNum = 1;
    public EmailInputDialog dialog;
    /**
     * Kept as a field rather than a local because the dialog is built once, and its confirm
     * handler reads this value on each later click.
     */
    public String teachPng;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_teach;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);//刷新的监听
    }

    @Override
    public void initData() {
        courseList = new ArrayList<>();//列表
        title.setText(getResources().getString(R.string.teach_download));
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The state view is attached over the refresh layout so the empty state can replace the
        // list.
        stateView3 = StateView.inject(refreshLayout);//初始化stateView
        bindStateView(stateView3, false);
        presenter4.getCourseTeachList(userId, pageNum);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Load-more is switched off during a refresh so it cannot ask for a later page while page
        // 1 is being reloaded.
        pageNum = 1;
        if (adapter != null)
            adapter.setEnableLoadMore(false);
        presenter4.getCourseTeachList(userId, pageNum);
    }

    @Override
    public void startLoading() {
        super.startLoading();
        // The pull gesture is disabled so a refresh cannot reset pageNum while this request for
        // the current page is outstanding.
        refreshLayout.setEnabled(false);
        presenter4.getCourseTeachList(userId, pageNum);
    }

    @Override
    public CourseTeachPresenter getPresenter() {
        presenter4 = new CourseTeachPresenter();
        presenter4.attachView(this);
        return presenter4;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        CourseEntity entity = (CourseEntity) baseQuickAdapter.getItem(position);
        // Each click overwrites teachPng, so the reused dialog always sends the value of the most
        // recently tapped course.
        teachPng = StringUtils.valueOf(entity.getTeachPng());
        if (dialog == null) {
            dialog = new EmailInputDialog(this) {
                @Override
                public void onConfirmClick(String email) {
                    // Empty input and input rejected by PhoneUtils.isEmail each get their own
                    // toast; only an accepted address reaches the presenter.
                    if (TextUtils.isEmpty(email)) {
                        showToast("请输入邮箱地址");
                    } else if (PhoneUtils.isEmail(email)) {
                        presenter4.sendTeachEmail(email, teachPng);
                    } else {
                        showToast("请输入正确的邮箱");
                    }
                }

                @Override
                public void onCancelClick() {
                    dialog.cancel();
                }
            };
        }
        dialog.show();
    }

    @Override
    public void onReserved() {
        super.onReserved();
        if (adapter != null)
            adapter.loadMoreFail();
    }

    @Override
    public void showCourses(CourseEntity entity) {
        PageEntity pageEntity = entity.getPage();
        List<CourseEntity> list = entity.getCourseTeachPngList();
        // Page 1 replaces the list, whether it comes from the first load or a refresh; later pages
        // are appended.
        if (pageNum == 1) {
            courseList.clear();
        }
        courseList.addAll(list);
        if (courseList != null && courseList.size() > 0) {
            // The adapter is created on the first non-empty result and then registers this
            // activity for load-more and item clicks. Later results only hand it the same list
            // again.
            if (adapter == null) {
                adapter = new CourseTeachAdapter(courseList);
                adapter.openLoadAnimation(1);
                recyclerView.setAdapter(adapter);
                recyclerView.scrollToPosition(0);
                adapter.setOnLoadMoreListener(this, recyclerView);
                adapter.setOnItemClickListener(this);
            } else {
                adapter.setNewData(courseList);
            }
            // Example: with 3 pages in total, loading page 1 moves pageNum to 2 and enables
            // load-more. When page 3 arrives, pageNum already equals 3, so load-more is turned off
            // and pageNum stays where it is.
            if (pageNum == pageEntity.getTotalPageSize()) {
                adapter.setEnableLoadMore(false);
            } else {
                pageNum++;
                adapter.setEnableLoadMore(true);
            }
        } else {
            // Reached only when the merged list is empty, for example when page 1 comes back with
            // no items.
            stateView3.showEmpty();
        }
    }

    @Override
    public void dismissDialog() {
        // Before the first tap no dialog exists, so there is nothing to cancel.
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
