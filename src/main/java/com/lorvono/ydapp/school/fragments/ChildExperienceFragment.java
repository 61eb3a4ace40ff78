/*
 * Shows one category's experience articles as a paged list with pull-to-refresh. initView reads
 * the category id from the arguments set by newInstance and asks the presenter for page 1.
 * onExperienceLoaded merges each page into experienceList, builds the adapter on the first
 * non-empty result and advances pageIndex; onLoadMore then requests that page, and onRefresh
 * resets it to 1. Tapping an item needs a logged-in user. The details screen opens with request
 * code 10, and an OK result from it copies the comment and favorite counts back onto the tapped
 * item.
 */
package com.lorvono.ydapp.school.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseMvpFragment;
import com.lorvono.module_base.entity.ExaminationEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.school.InformationDetailsActivity;
import com.lorvono.ydapp.school.adapters.ExperienceAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import experience.ExperienceContract;
import experience.ExperiencePresenter;

public class ChildExperienceFragment
        extends BaseMvpFragment<ExperiencePresenter>
        implements ExperienceContract.ExperienceView {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    /**
     * Created on the first non-empty page and null until then, so the refresh and load-failure
     * paths check it before use.
     */
    public ExperienceAdapter experienceAdapter;
    /**
     * Remembered at tap time so onActivityResult knows which row to update when the details screen
     * returns.
     */
    public int clickedPosition;
    public List<ExaminationEntity> experienceList;
    public final int pageSize = 10;
    /**
     * Next page to request, counting from 1. It advances only after a page that is not the last
     * has arrived, so after page 1 of 3 it holds 2.
     */
    public int pageIndex = 1;
    //栏目名称，id
    public String classifyName, targetId;
    public String extraId;
    public StateView stateView;

    /**
     * The two values are stored under "classifyName" and "id", the keys initView reads back.
     */
    public static ChildExperienceFragment newInstance(String classifyName, String id) {
        ChildExperienceFragment fragment = new ChildExperienceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classifyName", classifyName);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new ExperiencePresenter();
        presenter.attachView(this);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lorvono.ydapp.R.layout.fragment_child_information, container, false);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemClick(adapter, view, position);
        // Read again on every tap, so a login made after the list loaded is seen here.
        userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            startActivity3(LoginActivity.class);
            return;
        }
        clickedPosition = position;
        ExaminationEntity entity = experienceAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("otherId", entity.getId());
        // Request code 10 must match the check in onActivityResult.
        startActivityForResult2(InformationDetailsActivity.class, bundle, 10);
    }

    @Override
    public void initView() {
        // Created before the arguments check, so experienceList is non-null after initView even
        // when no arguments were given.
        experienceList = new ArrayList<>();
        Bundle bundle = getArguments();
        // Without arguments no view setup is done and nothing is loaded.
        if (bundle == null) return;
        classifyName = bundle.getString("classifyName");
        targetId = bundle.getString("id");
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        LinearDividerDecoration dividerItemDecoration = new LinearDividerDecoration(1,
                ContextCompat.getColor(getContext(), com.lorvono.ydapp.R.color.color_e5));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The state view is layered over the refresh layout; onExperienceLoaded and
        // onExperienceListLoaded show its empty state.
        stateView = StateView.inject(refreshLayout);
        bindStateView(stateView, true);
        presenter.loadExperienceList(userId, targetId, pageIndex);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        //加载更多的时候，禁止下拉刷新
        refreshLayout.setEnabled(false);
        // Requests the page that pageIndex already points to, since onExperienceLoaded advanced it
        // after the previous page.
        presenter.loadExperienceList(userId, targetId, pageIndex);
    }

    @Override
    public void onExperienceLoaded(ExaminationEntity entity) {
        PageEntity page = entity.getPage();
        List<ExaminationEntity> articleList = entity.getArticleList();
        // Page 1 (first load or refresh) replaces the list; later pages append to it.
        if (pageIndex == 1) experienceList.clear();
        if (articleList != null) experienceList.addAll(articleList);
        if (experienceList != null && experienceList.size() > 0) {
            // Listeners are wired only here, once; later responses reuse the adapter and just swap
            // its list.
            if (experienceAdapter == null) {
                experienceAdapter = new ExperienceAdapter(getContext(), experienceList);
                recyclerView.setAdapter(experienceAdapter);
                recyclerView.scrollToPosition(0);
                experienceAdapter.setOnItemClickListener(this);
                experienceAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
            } else {
                experienceAdapter.setList(experienceList);
                // Turns load-more back on after onRefresh switched it off.
                experienceAdapter.getLoadMoreModule().setEnableLoadMore(true);
            }
            // Example: with 3 pages in total, loading page 3 ends load-more and leaves pageIndex
            // at 3, while loading page 2 moves it to 3 and marks this load complete.
            if (pageIndex == page.getTotalPageSize()) {
                experienceAdapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                pageIndex++;
                experienceAdapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // An empty result still pushes the empty list into an existing adapter, so stale rows
            // from before a refresh disappear.
            if (experienceAdapter != null) {
                experienceAdapter.setList(experienceList);
            }
            stateView.showEmpty();
        }
    }

    @Override
    public void onExperienceListLoaded(List<ExaminationEntity> entityList) {
        if (entityList != null && entityList.size() > 0) {
            if (experienceAdapter == null) {
                experienceAdapter = new ExperienceAdapter(getContext(), entityList);
                recyclerView.setAdapter(experienceAdapter);
                experienceAdapter.setOnItemClickListener(this);
                recyclerView.scrollToPosition(0);
            } else {
                experienceAdapter.setList(entityList);
            }
        } else {
            stateView.showEmpty();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Back to page 1 so the next onExperienceLoaded clears the list; load-more stays off until
        // that response turns it back on.
        pageIndex = 1;
        if (experienceAdapter != null)
            experienceAdapter.getLoadMoreModule().setEnableLoadMore(false);
        presenter.loadExperienceList(userId, targetId, pageIndex);
    }

    @Override
    public void loadMoreFailed() {
        super.loadMoreFailed();
        if (experienceAdapter != null)
            experienceAdapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results from the details screen are handled. The returned "entity" extra carries
        // the updated counts, and a missing one leaves the row untouched.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 10) {
            ExaminationEntity entity = (ExaminationEntity) data.getSerializableExtra("entity");
            if (entity != null) {
                ExaminationEntity item = experienceAdapter.getItem(clickedPosition);
                item.setCommentNum(entity.getCommentNum());
                item.setFavoriteNum(entity.getFavoriteNum());
                experienceAdapter.notifyDataSetChanged();
            }
        }
    }
}
