/*
 * Shows course categories as tabs over a ViewPager, with one page per category, loaded through the
 * presenter for the current user. When the presenter calls showClassify, live categories and then
 * course categories are merged into one list. That list becomes the tabs and the adapter pages,
 * and it is cached in preferences as "id#name#type," entries under a key that includes the app
 * type; restoreCachedTabs rebuilds the tabs from that cache. A saved play record for this user can
 * offer to resume a section. The right header button opens downloads, or login when nobody is
 * logged in, and is shown only on live pages.
 */
package com.lorvono.ydapp.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import course.CourseContract;
import course.CoursePresenter;

import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CourseClassifyEntity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.course.adapters.CourseFragmentAdapter;
import com.lorvono.ydapp.login.LoginActivity;

import app.util.JsonUtils;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.ConfirmDialog;

/**
 * 旧版课程
 *
 */

public class OldCourseActivity extends BaseMvpActivity<CoursePresenter> implements CourseContract.CourseView, ViewPager.OnPageChangeListener {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_image)
    public ImageView rightImage;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.consultImage)
    public ImageView consultImage;
    /**
     * This id comes from the base module's resources; the StateView is injected into this same
     * layout.
     */
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    /**
     * Replaced on every successful load; onPageSelected indexes its entity list by page position,
     * which matches tab position.
     */
    public CourseFragmentAdapter fragmentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_old_course;
    }

    @Override
    public void initPresenter() {
        presenter = new CoursePresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {

        title.setText("旧版课程");
        rightLayout.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        // The right button starts visible with the download icon; onPageSelected later hides it on
        // pages that are not "live".
        rightImage.setImageResource(R.drawable.live_down_icon);

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        initSwipeRefresh(refreshLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.color_main));
        // Links tabs and pager, so selecting a tab or swiping a page moves the other.
        tabLayout.setupWithViewPager(viewPager);
        // Empty and error states are drawn over the refresh layout's area.
        stateView = StateView.inject(refreshLayout);
        setStateView(stateView, true);

        // The first load uses the userId held by the base class; onRestart and onRefresh load
        // again later.
        presenter.loadClassify(userId);
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        consultImage.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {

        // The base class handles its shared clicks first.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.left_layout) {
            finishPage();
        } else if (id == R.id.right_layout) {
            // Downloads need a logged-in user; an empty id opens the login page instead.
            if (TextUtils.isEmpty(getLoginUserId())) {
                startPageSimple(LoginActivity.class);
            } else {
                startPageSimple(LiveDownloadActivity.class);
            }

        } else if (id == R.id.consultImage) {
            openCustomerService();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        String _userId = getLoginUserId();
        // Reloads only when the logged-in user differs. For example, after logging in from the
        // download button, userId goes from empty to the new id and the categories are fetched
        // again for that user.
        if (!TextUtils.equals(userId, _userId)) {
            userId = _userId;
            presenter.loadClassify(_userId);
        }

    }

    @Override
    public void restoreCachedTabs() {
        // The cache is the string written by showClassify, one "id#name#type" entry per
        // category, each ending in a comma.
        String courseClassify = (String) PrefsUtils.getPreference(this, "courseClassify" + getAppType(), "");
        if (TextUtils.isEmpty(courseClassify)) {
            // 更新状态视图
            showErrorView();
        } else {
            // For example, "12#A#live,7#B#course," gives two entries; String.split drops the
            // trailing empty string left by the last comma.
            String[] courses = courseClassify.split(",");
            if (courses != null && courses.length > 0) {
                // Pull-to-refresh is turned off once tabs are shown, the same as in showClassify.
                refreshLayout.setEnabled(false);
                List<CourseEntity> entities = new ArrayList<>();
                for (String course : courses) {
                    tabLayout.addTab(tabLayout.newTab());
                    // The fields are read back in the order showClassify wrote them: index 0 is
                    // id, 1 is name, 2 is type.
                    String[] split = course.split("#");
                    CourseEntity courseClassifyEntity = new CourseEntity();
                    courseClassifyEntity.setId(split[0]);
                    courseClassifyEntity.setName(split[1]);
                    courseClassifyEntity.setType(split[2]);
                    entities.add(courseClassifyEntity);
                }

                fragmentAdapter = new CourseFragmentAdapter(getSupportFragmentManager(), 1, entities);
                viewPager.setAdapter(fragmentAdapter);
                // A limit equal to the tab count keeps every page's fragment once it has been
                // created.
                viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
            }
        }
    }

    @Override
    public void showClassify(CourseClassifyEntity courseClassifyEntity) {
        refreshLayout.setEnabled(false);
        // Clears the tabs from a previous load so that a reload does not append to them.
        tabLayout.removeAllTabs();
        List<CourseEntity> live = courseClassifyEntity.getLive();

        // Tab index equals position in this list, with live categories first and course categories
        // after them.
        List<CourseEntity> entities = new ArrayList<>();
        if (live != null && live.size() > 0) {
            entities.addAll(live);
        }
        List<CourseEntity> course = courseClassifyEntity.getCourse();
        if (course != null && course.size() > 0) {
            entities.addAll(course);
        }

        if (entities.size() > 0) {
            StringBuffer courseClassifyStr = new StringBuffer();
            for (CourseEntity entity : entities) {
                tabLayout.addTab(tabLayout.newTab());
                // For example, id 12, name A and type live append "12#A#live,".
                courseClassifyStr.append(entity.getId() + "#" + entity.getName() + "#" + entity.getType() + ",");
            }
            // Each non-empty load overwrites the cache; an empty result leaves the old cache
            // unchanged.
            PrefsUtils.putPreference(this, "courseClassify" + getAppType(), courseClassifyStr.toString());

            // Runs with the freshly merged list so that the dialog can map the record's subject to
            // a tab index.
            restorePlayRecord(entities);
            fragmentAdapter = new CourseFragmentAdapter(getSupportFragmentManager(), 1, entities);
            viewPager.setAdapter(fragmentAdapter);
            viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        } else {
            showEmpty();
        }
    }

    public final void restorePlayRecord(List<CourseEntity> entities) {
        // The key includes both the app type and userId, so each user has a separate record,
        // stored as a CourseEntity in JSON.
        String playRecord = (String) PrefsUtils.getPreference(this, "playRecord" + getAppType() + userId, "");
        if (!TextUtils.isEmpty(playRecord)) {
            showResumeDialog(entities, playRecord);
        }
    }

    /**
     * 展示恢复播放记录对话框
     */
    public void showResumeDialog(final List<CourseEntity> entities, String playRecord) {

        final CourseEntity courseEntity = JsonUtils.fromJson(playRecord, CourseEntity.class);

        // If the record cannot be parsed, no dialog is shown.
        if (courseEntity == null) {
            return;
        }
        String message = "上次观看到" + courseEntity.getSectionName() + ",是否继续上次学习?";
        new ConfirmDialog() {
            @Override
            public void onConfirm() {
                // Selects the first tab whose category id equals the record's subject id; if none
                // matches, the current tab stays.
                for (int i = 0; i < entities.size(); i++) {
                    CourseEntity entity = entities.get(i);
                    if (entity.getId().equals(courseEntity.getSubjectId())) {
                        tabLayout.getTabAt(i).select();
                        break;
                    }
                }
                Bundle bundle = new Bundle();
                // The detail page opens with the recorded section id, whether or not a tab
                // matched.
                bundle.putString("courseId", courseEntity.getSectionId());
                startPage(CourseDetailsActivity.class, bundle);
            }
        }.show(this, "温馨提示", message, "取消", "确认");
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reloads the categories for the current userId.
        presenter.loadClassify(userId);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Only pages of type "live" keep the download button visible.
        CourseEntity entity = fragmentAdapter.getEntities().get(position);
        if (TextUtils.equals("live", entity.getType())) {
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
