/*
 * Builds the course tab screen: a tab layout paired with a view pager, with one page per course
 * classification. initView prepends a fixed first entry and asks the presenter for the
 * classifications of appType. showClassifies appends the result, creates a tab per entry and
 * installs a pager adapter over the whole list. Pull to refresh requests the list again.
 */
package com.lorvono.ydapp.course.fragments;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseFragment;
import com.lorvono.ydapp.course.adapters.CourseNewFragmentAdapter;
import com.lorvono.module_base.entity.CourseClassifyEntity;

import java.util.ArrayList;
import java.util.List;

import app.core.base.course.classify.CourseClassifyContract;
import app.core.base.course.classify.CourseClassifyPresenter;

public class CourseNewFragment extends BaseFragment<CourseClassifyPresenter> implements CourseClassifyContract.CourseClassifyView {
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    public CourseClassifyPresenter presenter;
    public CourseNewFragmentAdapter pagerAdapter;
    /**
     * Created in initView, so showClassifies relies on initView having run first.
     */
    public List<CourseClassifyEntity> classifyList;
    public StateView stateView;

    @Override
    public CourseClassifyPresenter getPresenter() {
        presenter = new CourseClassifyPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_course, container, false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        setSwipeRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.color_main));
        tabLayout.setupWithViewPager(viewPager);
        stateView = StateView.inject(refreshLayout);
        initStateView(stateView, true);
        classifyList = new ArrayList<>();

        // The fixed entry with id "0" sits first, ahead of the classifications from the presenter,
        // so it becomes the first tab.
        CourseClassifyEntity classifyEntity = new CourseClassifyEntity();
        classifyEntity.setId("0");
        classifyEntity.setName("精选");
        classifyList.add(classifyEntity);


        presenter.getClassifyList(appType);
    }

    @Override
    public void showClassifies(List<CourseClassifyEntity> list) {
        // Pull to refresh is switched off as soon as classifications arrive.
        refreshLayout.setEnabled(false);
        tabLayout.removeAllTabs();
        classifyList.addAll(list);
        if (classifyList != null && classifyList.size() > 0) {
            // One tab is added per entry; for example, the local entry plus four fetched entries
            // gives five tabs.
            for (CourseClassifyEntity classifyEntity : classifyList) {
                tabLayout.addTab(tabLayout.newTab());
            }

            pagerAdapter = new CourseNewFragmentAdapter(getChildFragmentManager(), classifyList);
            viewPager.setAdapter(pagerAdapter);
            // The offscreen limit equals the tab count, so every page stays created once loaded
            // instead of being destroyed when swiped away; five tabs give a limit of five.
            viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        } else {
            showEmpty();
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.getClassifyList(appType);
    }
}
