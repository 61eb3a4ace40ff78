/*
 * Shows the catalogue of the course held by the host CourseDetailsActivity as grouped, expandable
 * rows. When there are two or more top-level sections, it adds a horizontal bar and a drop-down
 * popup for switching between them. refreshCatalogue reads the course, sets up or refreshes the
 * section bar, and hands the first section to showSection, which flattens that section's "free"
 * and "all" child lists into flatItems for the grouped adapter. Section bar taps and popup choices
 * both route through showSection with the chosen index. Header taps toggle groups, child taps open
 * login or record study progress, and inherited lazy-load flags decide whether a refresh runs now
 * or on the next resume.
 */
package com.lorvono.ydapp.courses.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.lorvono.library_widget.LinearDividerDecoration;
import com.lorvono.module_base.base.BaseLazyFragment;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.CourseDetailsActivity;
import com.lorvono.ydapp.courses.adapter.CourseCatalogueAdapter;
import com.lorvono.ydapp.courses.adapter.CourseCatalogueClassifyAdapter;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.views.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import app.popup2.CourseClassifyPopup;

public class CourseCatalogueFragment extends BaseLazyFragment
        implements ExpandableListView.OnChildClickListener, GroupedRecyclerViewAdapter.OnChildClickListener,
        GroupedRecyclerViewAdapter.OnHeaderClickListener {
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.classify_layout)
    public RelativeLayout classifyLayout;
    @BindView(R.id.classifyRecyclerView)
    public RecyclerView classifyRecyclerView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.sticky_layout)
    public StickyHeaderLayout stickyLayout;
    @BindView(R.id.more_button)
    public ImageButton moreButton;
    @BindView(R.id.popupView)
    public View popupView;

    /**
     * Created on the first more-button click and reused for every later click; null until then.
     */
    public CourseClassifyPopup popupWindow;
    public CourseDetailsActivity detailsActivity;
    public CourseEntity course;
    public CourseCatalogueAdapter catalogueAdapter;
    public CourseCatalogueClassifyAdapter classifyAdapter;

    /**
     * Rows handed to the catalogue adapter for the section on display: an optional synthetic free
     * group first, then the section's "all" entries. Replaced by a new list on each
     * refreshCatalogue, then cleared and refilled by showSection.
     */
    public List<CourseEntity> flatItems;
    public CenterLayoutManager classifyLayoutManager;
    /**
     * Remembers whether the synthetic free group (id "-1") was expanded, because showSection
     * builds a new group object on every section switch and would otherwise lose that state.
     */
    public boolean freeExpanded = false;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_catalogue, container, false);
    }

    @Override
    public void initListener() {
        moreButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        classifyRecyclerView.setHasFixedSize(true);
        // Kept in a field because section clicks and popup choices scroll the bar through it.
        classifyLayoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        classifyRecyclerView.setLayoutManager(classifyLayoutManager);
        classifyRecyclerView.addItemDecoration(
                new LinearDividerDecoration(false, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp10),
                        true, getContext().getResources().getDimensionPixelSize(R.dimen.dp50), 0));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Builds the catalogue as soon as the views exist; later rebuilds come from onRefresh or
        // onResume.
        refreshCatalogue();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a CourseDetailsActivity; any other context makes this cast throw
        // ClassCastException.
        detailsActivity = (CourseDetailsActivity) context;
    }

    /**
     * 刷新课程目录
     */
    public final void refreshCatalogue() {
        // Returns with the current UI untouched if the host has no course yet.
        course = detailsActivity.getCourse();
        if (course == null) {
            return;
        }
        flatItems = new ArrayList<>();
        List<CourseEntity> courseSectionList = course.getCourseSectionList();
        // With at least one section, the recycler list is used and the nested scroll view hidden;
        // with none, the nested scroll view is shown and the catalogue adapter is left as it was.
        if (courseSectionList != null && courseSectionList.size() > 0) {
            // 展示大章切换
            nestedScrollView.setVisibility(View.GONE);
            if (courseSectionList.size() == 1) {
                // 只有一个大章时则不显示切换
                classifyLayout.setVisibility(View.GONE);
            } else {
                classifyLayout.setVisibility(View.VISIBLE);
                // Every refresh resets the selection to the first section, matching the
                // showSection call below.
                String selectedId = courseSectionList.get(0).getId();
                // The bar's adapter and its click listener are set up once; later refreshes only
                // give it the new list and selection.
                if (classifyAdapter == null) {
                    classifyAdapter = new CourseCatalogueClassifyAdapter(getContext(), courseSectionList);
                    classifyAdapter.setSelectedId(selectedId);
                    classifyRecyclerView.setAdapter(classifyAdapter);
                    classifyAdapter.setOnItemClickListener(this);
                } else {
                    classifyAdapter.setSelectedId(selectedId);
                    classifyAdapter.setList(courseSectionList);
                }
            }
            // Reached for one or several sections; with a single section the bar is hidden and
            // classifyAdapter may still be null, so bar clicks and popup choices then do nothing
            // beyond dismissing the popup.
            showSection(courseSectionList.get(0));
        } else {
            classifyLayout.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param section 展示课程大章
     */
    public void showSection(CourseEntity section) {
        flatItems.clear();
        // Only the "free" and "all" keys of the map are read; any other keys are ignored.
        Map<String, List<CourseEntity>> childSectionMap = section.getChildSectionMap();
        if (childSectionMap.containsKey("free")) {
            List<CourseEntity> tryList = childSectionMap.get("free");
            if (tryList != null && tryList.size() > 0) {
                // Free entries are wrapped in a synthetic group with id "-1", isRecommend 1 and
                // the remembered expansion state, placed before all other groups. Example: a
                // section with 2 free and 5 all entries yields 6 groups, the synthetic one
                // followed by the 5 all entries.
                CourseEntity trySection = new CourseEntity();
                trySection.setId("-1");
                trySection.setName("试听课");
                trySection.setChildSections(tryList);
                trySection.setIsRecommend(1);
                trySection.setExpand(freeExpanded);
                flatItems.add(trySection);
            }
        }
        if (childSectionMap.containsKey("all")) {
            List<CourseEntity> allList = childSectionMap.get("all");
            if (allList != null && allList.size() > 0) {
                flatItems.addAll(allList);
            }
        }
        // The adapter and its header and child listeners are set up on the first call only; later
        // calls swap in the list and redraw everything. Audition mode is re-applied each time from
        // course.isIsBuy().
        if (catalogueAdapter == null) {
            catalogueAdapter = new CourseCatalogueAdapter(getContext(), flatItems);
            catalogueAdapter.setAuditionMode(course.isIsBuy());
            recyclerView.setAdapter(catalogueAdapter);
            catalogueAdapter.showEmptyView(true);
            catalogueAdapter.setOnHeaderClickListener(this);
            catalogueAdapter.setOnChildClickListener(this);
        } else {
            catalogueAdapter.setCourseList(flatItems);
            catalogueAdapter.setAuditionMode(course.isIsBuy());
            catalogueAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The bar position equals the index in the course's section list, since the bar's adapter
        // was built from that same list.
        super.onItemClick(adapter, view, position);
        if (classifyAdapter != null) {
            CourseEntity section = classifyAdapter.getItem(position);
            // 更新课程类别
            classifyAdapter.setSelectedId(section.getId());
            classifyAdapter.notifyDataSetChanged();
            // A fresh RecyclerView.State is passed because this layout manager call takes one; the
            // bar scrolls toward the tapped item.
            classifyLayoutManager.smoothScrollToPosition(classifyRecyclerView, new RecyclerView.State(), position);
            // 展示大章
            showSection(course.getCourseSectionList().get(position));
        }
    }

    /**
     * 选择章节
     *
     * @param position 位置
     */
    private void selectClassify(int position) {
        // Dismisses first, so the popup closes even when there is no bar adapter and nothing else
        // happens.
        popupWindow.dismiss();
        if (classifyAdapter != null) {
            CourseEntity section = classifyAdapter.getItem(position);
            // 更新课程类别
            classifyAdapter.setSelectedId(section.getId());
            classifyAdapter.notifyDataSetChanged();
            classifyLayoutManager.smoothScrollToPosition(classifyRecyclerView, new RecyclerView.State(), position);
            // 展示大章
            showSection(course.getCourseSectionList().get(position));
        }

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only rows with isRecommend equal to 1 react: an empty userId sends the user to login,
        // otherwise progress is recorded through the host activity. Returns true to mark the click
        // as handled.
        CourseEntity section = (CourseEntity) catalogueAdapter.getChildSection(groupPosition, childPosition);
        if (section.getIsRecommend() == 1) {
            if (TextUtils.isEmpty(userId)) {
                startActivity3(LoginActivity.class);
            } else {
                detailsActivity.recordStudyProgress(section.getCourseId(), section.getId());
            }
        }
        return true;
    }

    @Override
    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition,
            int childPosition) {
        // Same rule as the expandable-list variant; the adapter is the catalogue adapter
        // registered in showSection, so the cast holds.
        CourseEntity section = (CourseEntity) ((CourseCatalogueAdapter) adapter).getChildSection(groupPosition,
                childPosition);
        if (section.getIsRecommend() == 1) {
            if (TextUtils.isEmpty(userId)) {
                startActivity3(LoginActivity.class);
            } else {
                detailsActivity.recordStudyProgress(section.getCourseId(), section.getId());
            }
        }
    }

    /**
     * refresh is the wanted sticky state; the layout and adapter are only touched when it differs
     * from the current state, and then the whole list is redrawn.
     */
    public void setStickyState(boolean refresh) {
        if (stickyLayout != null) {
            if (stickyLayout.isSticky() != refresh) {
                stickyLayout.setSticky(refresh);
                if (catalogueAdapter != null) {
                    // 刷新数据
                    catalogueAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
        CourseCatalogueAdapter courseCatalogueAdapter = (CourseCatalogueAdapter) adapter;
        CourseEntity courseSection = (CourseEntity) courseCatalogueAdapter.getGroup(groupPosition);
        if (courseCatalogueAdapter.isGroupExpanded(groupPosition)) {
            courseCatalogueAdapter.collapseGroup(groupPosition);
        } else {
            courseCatalogueAdapter.expandGroup(groupPosition);
        }
        // Only the synthetic free group's state is saved, and it is read after the toggle so it
        // stores the new state. Example: tapping a collapsed free group expands it, freeExpanded
        // becomes true, and the next showSection builds that group expanded.
        if (TextUtils.equals(courseSection.getId(), "-1")) {
            this.freeExpanded = courseCatalogueAdapter.isGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.more_button:
                if (popupWindow == null) {
                    // The popup gets the section list and the bar's selected id, or an empty id
                    // when there is no bar adapter; later clicks reuse the same popup with fresh
                    // data.
                    List<CourseEntity> courseSectionList = course.getCourseSectionList();
                    popupWindow = new CourseClassifyPopup(getContext(), courseSectionList,
                            classifyAdapter != null ? classifyAdapter.getSelectedId() : "");
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // Popup choices go through selectClassify with the chosen index.
                    popupWindow.setOnItemClickListener(position -> selectClassify(position));

                } else {
                    List<CourseEntity> courseSectionList = course.getCourseSectionList();
                    popupWindow.updateData(courseSectionList, classifyAdapter != null ? classifyAdapter.getSelectedId() : "");
                }
                popupWindow.showAsDropDown(popupView);
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Nothing runs before the first lazy load, since initView builds the catalogue then; while
        // hidden, the refresh is deferred to onResume through needRefresh.
        if (this.isFirstLoad) {
            return;
        }
        if (this.isFragmentVisible) {
            refreshCatalogue();
        } else {
            this.needRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // userId is re-read on each resume, so child clicks check the latest value from getUserId.
        userId = getUserId();
        // The flag is cleared before rebuilding, so a deferred refresh runs only once.
        if (needRefresh) {
            needRefresh = false;
            refreshCatalogue();
        }
    }

}
