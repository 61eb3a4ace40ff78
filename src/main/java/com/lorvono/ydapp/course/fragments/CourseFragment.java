/*
 * Main course screen. It fetches course categories through a presenter and shows one tab and pager
 * page per live or course category, with pull-to-refresh, a customer-service button, and a
 * download button that appears only on live pages. The categories are also saved in preferences as
 * a delimited string, and restoreCachedTabs rebuilds tabs from that string. userId, subjectId and
 * appType hold the values from the last load, and refreshIfChanged reloads only when one of them
 * differs from the current value. After categories arrive, a saved play record can prompt the user
 * to resume the last section watched.
 */
package com.lorvono.ydapp.course.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import course.CourseContract;
import course.CoursePresenter;

import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.base.BaseMvpFragment;
import com.lorvono.module_base.entity.CourseClassifyEntity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.course.CourseDetailsActivity;
import com.lorvono.ydapp.course.LiveDownloadActivity;
import com.lorvono.ydapp.course.adapters.CourseFragmentAdapter;
import com.lorvono.ydapp.login.LoginActivity;

import app.dialog2.ConfirmDialog;

import app.util.JsonUtils;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程界面
 */
public class CourseFragment extends BaseMvpFragment<CoursePresenter> implements CourseContract.CourseView, ViewPager.OnPageChangeListener {

    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    @BindView(R.id.tablayout)
    public TabLayout tabLayout;

    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    @BindView(R.id.consultImage)
    public ImageView consultImage;

    @BindView(R.id.download_image)
    public ImageButton downloadImage;

    public StateView stateView3;

    /**
     * True while the fragment is in front. It is set in initView and on unhide and cleared on
     * hide, and onResume refreshes only while it is true.
     */
    public boolean visible;

    public CourseFragmentAdapter courseAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    @Override
    public void initPresenter() {
        presenter = new CoursePresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        visible = true;
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);//设置刷新进度条颜色
        setSwipeRefreshLayout(refreshLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.color_main));
        tabLayout.setupWithViewPager(viewPager);
        stateView3 = StateView.inject(refreshLayout);
        bindStateView(stateView3, true);
        // The first load uses the userId the fragment already holds.
        presenter.loadClassify(userId);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        consultImage.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        downloadImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consultImage) {
            ((BaseActivity) requireActivity()).openCustomerService();
        } else if (id == R.id.download_image) {
            // The current user ID is read here instead of the stored field, so a login since the
            // last load is seen. An empty ID sends the user to log in first.
            String userId = getUserId();
            if (TextUtils.isEmpty(userId)) {
                startActivity3(LoginActivity.class);
            } else {
                startActivity3(LiveDownloadActivity.class);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.loadClassify(userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visible) {
            refreshIfChanged();
        }
    }

    public final void refreshIfChanged() {
        String u = getUserId(), s = getSubjectId(), a = getAppType();
        //只有当用户、科目或者app_type发生变化的时候才刷新数据
        if (!TextUtils.equals(userId, u) || !TextUtils.equals(subjectId, s) || !TextUtils.equals(appType, a)) {
            // The fields are stored before the load starts, so another resume or unhide while the
            // request runs compares equal and does not start a second load.
            userId = u;
            subjectId = s;
            appType = a;
            presenter.loadClassify(u);
        }
    }

    public void selectFirstTab() {
        // getTabAt returns null when there are no tabs, so this expects at least one tab.
        tabLayout.getTabAt(0).select();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 在最前端显示 相当于调用了onResume();
        if (!hidden) {
            visible = true;
            refreshIfChanged();
        } else {
            // 不在最前端界面显示 相当于调用了onPause();
            visible = false;
        }
    }

    @Override
    public void showClassify(CourseClassifyEntity dto) {
        // Pull-to-refresh is switched off once categories arrive. The old tabs are removed so a
        // reload does not append to them.
        refreshLayout.setEnabled(false);
        tabLayout.removeAllTabs();
        // Live categories come first and course categories after them. That order fixes the page
        // indexes that onPageSelected and the resume dialog rely on.
        List<CourseEntity> entities = new ArrayList<>();
        List<CourseEntity> lives = dto.getLive();
        if (lives != null && lives.size() > 0) {
            entities.addAll(lives);
        }
        List<CourseEntity> courses = dto.getCourse();
        if (courses != null && courses.size() > 0) {
            entities.addAll(courses);
        }
        if (entities.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (CourseEntity entity : entities) {
                tabLayout.addTab(tabLayout.newTab());
                //0：课程ID 1：课程名称 2：课程类型
                stringBuffer.append(entity.getId() + "#" + entity.getName() + "#" + entity.getType() + ",");
            }
            // The string is stored per app type. Two categories give something like
            // "1#A#live,2#B#course,", and restoreCachedTabs splits it back apart.
            PrefsUtils.putPreference(getContext(), "courseClassify" + getAppType(), stringBuffer.toString());
            restorePlayRecord(entities);
            courseAdapter = new CourseFragmentAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, entities);
            viewPager.setAdapter(courseAdapter);
            // With the limit equal to the tab count, every created page stays alive, while the
            // behavior flag lets only the current page reach the resumed state.
            viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        } else {
            showEmpty();
        }
    }

    public final void restorePlayRecord(List<CourseEntity> entities) {
        // The key combines app type and user, so each pair keeps its own record. An empty string
        // means there is nothing to resume.
        String s = (String) PrefsUtils.getPreference(getContext(), "playRecord" + getAppType() + userId, "");
        if (!TextUtils.isEmpty(s)) {
            showResumeDialog(entities, s);
        }
    }

    public void showResumeDialog(final List<CourseEntity> entities, String json) {
        // A record that does not parse into an entity shows no dialog.
        CourseEntity data = JsonUtils.fromJson(json, CourseEntity.class);
        if (data == null) {
            return;
        }
        new ConfirmDialog() {
            @Override
            public void onConfirm() {
                //选中对应的TAB
                for (int i = 0; i < entities.size(); i++) {
                    CourseEntity entity = entities.get(i);
                    // The record's subject ID is matched against category IDs to choose the tab.
                    // If none match, the tab stays as it is and the section still opens.
                    if (entity.getId().equals(data.getSubjectId())) {
                        tabLayout.getTabAt(i).select();
                        break;
                    }
                }
                //跳转到对应的课程
                Bundle bundle = new Bundle();
                // The section ID is passed under the key "courseId".
                bundle.putString("courseId", data.getSectionId());
                startActivity2(CourseDetailsActivity.class, bundle);
            }
        }.show(getContext(), "温馨提示", "上次观看到" + data.getSectionName() + ",是否继续上次学习?", "取消", "确认");
    }

    /**
     * 缓存栏目显示
     */
    @Override
    public void restoreCachedTabs() {
        String s = (String) PrefsUtils.getPreference(getContext(), "courseClassify" + getAppType(), "");
        if (TextUtils.isEmpty(s)) {
            refreshStateView();
        } else {
            // Java's split drops the trailing empty entry left by the final comma, so each element
            // is one id#name#type entry. Reading indexes 1 and 2 assumes all three fields are
            // present.
            String[] split = s.split(",");
            if (split != null && split.length > 0) {
                refreshLayout.setEnabled(false);
                List<CourseEntity> entities = new ArrayList<>();
                for (String str : split) {
                    tabLayout.addTab(tabLayout.newTab());
                    String[] split1 = str.split("#");
                    CourseEntity entity = new CourseEntity();
                    entity.setId(split1[0]);
                    entity.setName(split1[1]);
                    entity.setType(split1[2]);
                    entities.add(entity);
                }
                courseAdapter = new CourseFragmentAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, entities);
                viewPager.setAdapter(courseAdapter);
                viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // The download button is visible only on pages whose category type is "live". A page can
        // be selected only after courseAdapter has been set by one of the two tab builders.
        if (TextUtils.equals("live", courseAdapter.getEntities().get(position).getType())) {
            downloadImage.setVisibility(View.VISIBLE);
        } else {
            downloadImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
