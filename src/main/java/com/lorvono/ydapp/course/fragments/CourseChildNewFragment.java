/*
 * Shows one paged list of courses for a single classification passed in through the arguments,
 * fetched through the presenter with a shared params map. initView builds params for page 1, and
 * lazyLoadData issues the first request once the fragment is prepared and visible. showGoodsList
 * merges each page into goodsList and advances the page number stored in params. Pull to refresh
 * resets the page to 1, load-more reuses params as already advanced, and item or teacher-head
 * clicks open the goods details screen with the course id.
 */
package com.lorvono.ydapp.course.fragments;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;
import com.lorvono.ydapp.course.GoodsDetailsActivity;
import com.lorvono.ydapp.course.adapters.CourseChildAdapter;
import com.lorvono.module_base.entity.CourseClassifyEntity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PageEntity;
import com.lorvono.library_widget.LinearDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.base.course.child.CourseChildContract;
import app.core.base.course.child.CourseChildPresenter;
import util.LogUtils;

public class CourseChildNewFragment extends BaseLazyFragment<CourseChildPresenter>
        implements CourseChildContract.CourseChildView, BaseQuickAdapter.OnItemClickListener, CourseChildAdapter.OnTeacherHeadClickListener {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    /**
     * One-based page index of the response about to be merged; showGoodsList increments it after
     * storing a page, and onRefresh resets it to 1.
     */
    public int currentPage = 1;
    public CourseClassifyEntity classifyEntity;
    public List<CourseEntity> goodsList;
    public CourseChildAdapter adapter;
    public CourseChildPresenter presenter;
    /**
     * Request parameters shared by every fetch; the "page.currentPage" entry is kept equal to
     * currentPage so load-more asks for the next page.
     */
    public Map<String, Object> params;
    public String subjectName, professionName;

    /**
     * Creates the presenter, attaches this fragment as its view and keeps it in the field so later
     * fetches reuse the same instance.
     */
    @Override
    public CourseChildPresenter getPresenter() {
        presenter = new CourseChildPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_child_new_course, container, false);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initView() {
        prepared = true;
        params = new HashMap<>();
        goodsList = new ArrayList<>();
        // classifyEntity must be present from here on, which newInstance provides by storing it
        // under "entity"; params reads its id immediately below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            classifyEntity = (CourseClassifyEntity) bundle.getSerializable("entity");
        }

        params.put("professionId", subjectId);
        params.put("subjectId", classifyEntity.getId());
        params.put("page.currentPage", currentPage);

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        setSwipeRefreshLayout(refreshLayout);

        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(24));

        // StateView is layered over the refresh layout so showEmpty can replace the list when a
        // result holds no courses.
        stateView = StateView.inject(refreshLayout);
        initStateView(stateView, true);
    }

    @Override
    public void lazyLoadData() {

        LogUtils.log("调用了。。。。");
        // Loads only once per fragment: after showGoodsList sets dataLoaded, later visibility
        // changes do not refetch.
        if (!prepared || !visibleToUser || dataLoaded) {
            return;
        }
        presenter.getGoodsList(params);
    }

    /**
     * Called by the presenter when a request finishes; it stops the refresh spinner and, once an
     * adapter exists, sets its load-more footer to the failed state.
     */
    @Override
    public void onRequestComplete() {
        stopRefreshing();
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        CourseEntity courseEntity = (CourseEntity) adapter.getItem(position);


        Bundle bundle = new Bundle();
        bundle.putString("goodsId", courseEntity.getId());
        openActivity(GoodsDetailsActivity.class, bundle);

    }

    @Override
    public void showGoodsList(CourseEntity courseEntity) {

        dataLoaded = true;

        PageEntity page = courseEntity.getPage();
        // Clearing happens only for page 1 (first load or refresh), so later pages append;
        // currentPage still equals the page just received here because it is advanced only further
        // below.
        if (currentPage == 1) {
            goodsList.clear();
        }
        List<CourseEntity> list = courseEntity.getGoodsList();

        goodsList.addAll(list);

        if (goodsList != null && goodsList.size() > 0) {
            // The adapter is built on the first non-empty result and wired for load-more, item
            // clicks and teacher-head clicks; later results swap the data in.
            if (adapter == null) {
                adapter = new CourseChildAdapter(getActivity(), goodsList);
                recyclerView.setAdapter(adapter);
                adapter.setOnLoadMoreListener(this, recyclerView);
                adapter.setOnItemClickListener(this);
                adapter.setOnClickTeacherHeadListener(this);
            } else {
                adapter.setNewData(goodsList);
            }

            // Example: with three total pages, the first response moves currentPage and params to
            // 2, the second to 3, and the third finds 3 >= 3 and turns load-more off.
            if (currentPage >= page.getTotalPageSize()) {
                adapter.setEnableLoadMore(false);
            } else {
                params.put("page.currentPage", ++currentPage);
                adapter.setEnableLoadMore(true);
            }
        } else {
            stateView.showEmpty();
        }

    }

    @Override
    public void onTeacherHeadClick(CourseEntity courseEntity) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", courseEntity.getId());
        openActivity(GoodsDetailsActivity.class, bundle);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Resets both currentPage and the params page in one step, and turns load-more off so it
        // cannot fire while page 1 is reloading.
        params.put("page.currentPage", currentPage=1);
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        presenter.getGoodsList(params);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Pull to refresh is disabled while a further page loads, so a refresh cannot reset the
        // page in the middle of that request.
        refreshLayout.setEnabled(false);

        presenter.getGoodsList(params);
    }

    /**
     * Stores the classification under "entity", the key initView reads back.
     */
    public static CourseChildNewFragment newInstance(CourseClassifyEntity classifyEntity) {
        CourseChildNewFragment fragment = new CourseChildNewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", classifyEntity);
        fragment.setArguments(bundle);
        return fragment;
    }
}
