/*
 * Shows a goods item's course catalogue in an expandable list, reading sections from the hosting
 * GoodsDetailsActivity captured in onAttach. The first load runs once when the view is prepared
 * and visible. onRefresh reloads at once or sets pendingRefresh for the next lazyLoadData call.
 * loadSections only decides whether the activity's tabs or the empty state show, while showSection
 * fills the list for one chosen section. Child clicks on recommended entries are forwarded to the
 * activity.
 */
package com.lorvono.ydapp.course.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseLazyFragment;
import com.lorvono.ydapp.course.GoodsDetailsActivity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.views.NestedExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import common.ui.course.list.adapters.CatalogueAdapter;

/**
 * 商品-目录
 */

public class GoodsCatalogueFragment extends BaseLazyFragment implements ExpandableListView.OnChildClickListener {
    public GoodsDetailsActivity activity;

    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;
    @BindView(R.id.expandableListView)
    public NestedExpandableListView expandableListView;

    public CatalogueAdapter adapter;
    public List<CourseEntity> courseList;

    /**
     * Set by onRefresh when data was already loaded but the fragment was hidden; lazyLoadData
     * consumes and clears it.
     */
    public boolean pendingRefresh = false;

    @Override
    public void initData() {
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public void initView() {
        prepared = true;
        courseList = new ArrayList<>();
        StateView stateView = StateView.inject(relativeLayout);
        initStateView(stateView, false);
    }

    @Override
    public void lazyLoadData() {
        // First load needs initView to have set prepared and the fragment to be visible; the
        // second branch replays a refresh deferred while hidden.
        if (prepared && visibleToUser && !dataLoaded) {
            loadSections();
        } else if (dataLoaded && pendingRefresh) {
            pendingRefresh = false;
            loadSections();
        }

    }

    /**
     * 加载课程章节
     */
    private void loadSections() {
        // Marked loaded before the activity check, so even an early return counts as loaded and
        // later calls take only the refresh branch.
        dataLoaded = true;
        if (activity == null) return;
        List<CourseEntity> sectionEntityList = activity.getGoodsEntity().getCourseSectionList();
        if (sectionEntityList != null && sectionEntityList.size() > 0) {
            activity.setTabsVisible(true);
        } else {
            activity.setTabsVisible(false);
            showEmpty();
        }
    }


    /**
     * Rebuilds courseList for the section at position, which must lie within the section list or
     * get throws. Free entries are grouped under one synthetic "试听课" group, then each "all" entry
     * becomes its own group; for example 2 free and 3 all entries give 4 groups.
     */
    public void showSection(int position) {
        if (activity == null) return;
        List<CourseEntity> sectionEntityList = activity.getGoodsEntity().getCourseSectionList();
        if (sectionEntityList != null && sectionEntityList.size() > 0) {
            showContent();
            courseList.clear();//清空原列表
            CourseEntity courseEntity = sectionEntityList.get(position);

            Map<String, List<CourseEntity>> trialCourse = courseEntity.getChildSectionMap();
            List<CourseEntity> freeCourseList = trialCourse.get("free");
            if (freeCourseList != null && freeCourseList.size() > 0) {
                CourseEntity course = new CourseEntity();
                course.setName("试听课");
                course.setChildSections(freeCourseList);
                courseList.add(course);
            }
            List<CourseEntity> purchaseCourseList = trialCourse.get("all");
            if (purchaseCourseList != null && purchaseCourseList.size() > 0) {
                courseList.addAll(purchaseCourseList);
            }

            if (courseList == null || courseList.size() <= 0) {
                showEmpty();
            } else {
                // The adapter is created on first use; later calls hand it the rebuilt list and
                // request a redraw.
                if (adapter == null) {
                    adapter = new CatalogueAdapter(getContext(), courseList);
                    expandableListView.setAdapter(adapter);

                } else {
                    adapter.setCourseList(courseList);
                    adapter.notifyDataSetChanged();
                }
                // Group 0 is expanded, which is the trial group whenever free entries exist.
                expandableListView.expandGroup(0);
            }

        } else {

            activity.setTabsVisible(false);
            showEmpty();
        }

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_catalogue, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a GoodsDetailsActivity or this cast throws ClassCastException.
        activity = (GoodsDetailsActivity) context;
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only children whose isRecommend is 1 ask the activity for access, passing their course
        // id and own id.
        CourseEntity childCourse = (CourseEntity) adapter.getChild(groupPosition, childPosition);
        int isRecommend = childCourse.getIsRecommend();
        if (isRecommend == 1) {
            activity.requestCourseAccess(childCourse.getCourseId(), childCourse.getId());
        }
        // Returns true in every case, so the list treats each child click as handled.
        return true;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refresh matters only after a first load; while hidden it is deferred to lazyLoadData.
        if (dataLoaded) {
            if (visibleToUser) {
                loadSections();
            } else {
                pendingRefresh = true;
            }
        }
    }
}
