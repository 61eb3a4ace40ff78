/*
 * Hosts the course category tabs. The presenter loads the majors, and showMajors builds one tab
 * per major plus a final books tab and a pager adapter over the majors; the tab bar and the pager
 * then follow each other's selection. Pull to refresh, and a change of appType or subjectId seen
 * on resume, both reload the majors. A Handler also runs a one-second tick that calls each
 * registered CountDownListener; startCountDown begins it and onDestroyView stops it.
 */
package com.lorvono.ydapp.courses.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.module_base.base.BaseMvpFragment;
import com.lorvono.module_base.entity.CourseMajorEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.adapter.CourseClassifyFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import app.course2.MajorContract;
import app.course2.MajorPresenterImpl;

import collection.ListUtils;

/**
 * @desc 课程页面
 */
public class CoursesFragment extends BaseMvpFragment<MajorPresenterImpl> implements MajorContract.MajorView, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    @BindView(R.id.consultImage)//咨询图标
    public ImageView consultImage;

    @BindView(com.lorvono.module_base.R.id.refreshLayout)//下拉刷新
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tabLayout)//tab栏
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)//页面栏
    public ViewPager viewPager;

    public CourseClassifyFragmentAdapter adapter;
    /**
     * Registered listeners without duplicates; the list is created on the first registration.
     */
    public List<CountDownListener> countDownListeners;
    public Handler handler;
    /**
     * Non-null once startCountDown has posted the tick, which prevents a second chain of posts
     * from starting.
     */
    public Runnable countDownRunnable;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_courses, container, false);
    }

    @Override
    public void initPresenter() {
        presenter = new MajorPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        //设置刷新动画的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        bindStateView(StateView.inject(refreshLayout), true);

        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //加载专业
        presenter.loadMajors();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.consultImage://咨询
                ((BaseActivity) requireActivity()).openCustomerService();
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
        // Together with onPageSelected and onTabSelected, these keep the tab bar and the pager on
        // the same position whichever side the user changes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        consultImage.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        //加载专业
        presenter.loadMajors();
    }

    @Override
    public void showMajors(List<CourseMajorEntity> majors) {
        // Once majors arrive, pull to refresh is turned off, so later reloads come from the
        // appType/subjectId check in onResume.
        refreshLayout.setEnabled(false);
        // Tabs are rebuilt from scratch on each load, so repeated loads do not duplicate them.
        tabLayout.removeAllTabs();
        if (ListUtils.isNotEmpty(majors)) {
            //展示专业
            for (CourseMajorEntity major : majors) {
                TabLayout.Tab tab = tabLayout.newTab();
                View tabView = createTabView(major.getName());
                tab.setCustomView(tabView);
                // The tab text set here is what updateTabStyle copies back into the custom view
                // whenever the selection changes.
                tabLayout.addTab(tab.setText(major.getName()));
            }
            // The books tab is always added last, after every major.
            TabLayout.Tab booksTab = tabLayout.newTab();
            View booksView = createTabView("图书");
            booksTab.setCustomView(booksView);
            tabLayout.addTab(booksTab.setText("图书"));

            //加载fragment
            adapter = new CourseClassifyFragmentAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, majors);
            viewPager.setAdapter(adapter);
            // Keeps every page alive: one per major plus one for the books tab, so 3 majors give a
            // limit of 4.
            viewPager.setOffscreenPageLimit(majors.size() + 1);
        } else {
            // For a null or empty list no tabs remain, since removeAllTabs already ran, and the
            // empty state is shown.
            showEmpty();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String currentAppType = getAppType();
        String currentSubjectId = getSubjectId();
        // appType and subjectId hold the values the majors were last loaded for; a change seen on
        // return reloads them and stores the new values, so the next resume does not reload again.
        if (!TextUtils.equals(appType, currentAppType) || !TextUtils.equals(subjectId, currentSubjectId)) {
            appType = currentAppType;
            subjectId = currentSubjectId;
            presenter.loadMajors();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateTabStyle(tab, true);
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabStyle(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public final View createTabView(String itemName) {
        // Inflated with no parent; the view is only attached when showMajors sets it as a tab's
        // custom view.
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.course_classify_tab_item, null);
        TextView textView = tabView.findViewById(R.id.tab_item_textview);
        textView.setText(itemName);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_66));
        return tabView;
    }

    public final void updateTabStyle(TabLayout.Tab tab, boolean status) {
        // Works only on tabs that were given a createTabView custom view, which showMajors does
        // for every tab it adds.
        TextView subTextView = tab.getCustomView().findViewById(R.id.tab_item_textview);
        if (status) {
            subTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            subTextView.setText(tab.getText());
            subTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_main));
        } else {
            subTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            subTextView.setText(tab.getText());
            subTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_66));
        }
    }

    /**
     * 倒计时监听器
     */
    public interface CountDownListener {
        void onCountDown();
    }

    public void setChangeCountDownListener(CountDownListener countDownListener) {
        if (countDownListeners != null) {
            // contains compares with equals, so registering the same listener twice keeps a single
            // entry.
            if (!countDownListeners.contains(countDownListener)) {
                countDownListeners.add(countDownListener);
            }
        } else {
            countDownListeners = new ArrayList<>();
            countDownListeners.add(countDownListener);
        }
    }

    public void startCountDown() {
        if (handler == null) {
            // new Handler() binds to the calling thread's Looper, so startCountDown must be called
            // from a thread that has one, normally the UI thread.
            handler = new Handler();
        }
        if (countDownRunnable == null) {
            countDownRunnable = new CountDownRunnable();
            // The first tick runs as soon as the queue reaches it; every later tick is posted by
            // CountDownRunnable itself.
            handler.postDelayed(countDownRunnable, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && countDownRunnable != null) {
            // Removing the callback ends the self-reposting chain; countDownRunnable itself stays
            // non-null afterwards.
            handler.removeCallbacks(countDownRunnable);
        }
    }

    // Notifies all listeners once per second
    class CountDownRunnable implements Runnable {
        @Override
        public void run() {
            if (countDownListeners != null && countDownListeners.size() > 0) {
                for (CountDownListener countDownListener : countDownListeners) {
                    // Null entries are skipped rather than called.
                    if (countDownListener != null) {
                        countDownListener.onCountDown();
                    }
                }
            }
            // Reposting on every run keeps the tick going at roughly 1000 ms intervals until
            // onDestroyView removes the callback.
            handler.postDelayed(this, 1000);
        }
    }
}
