/*
 * Shows the experience section of the school screen: a pager with one page per chosen exam entity,
 * a pull-to-refresh wrapper, and a notice strip that cycles through notice titles. initView asks
 * the presenter for the exam list. showExaminations decides which entities become pages and stores
 * the default ids in preferences. On the first load it also requests the notice list, which
 * showExaminationOptions displays. A Timer posts a message every four seconds to NoticeHandler,
 * which advances noticeIndex and the shown title on the handler's thread. Tapping a notice or the
 * add button opens another screen for a result, and onActivityResult folds the returned counts or
 * page list back in.
 */
package com.lorvono.ydapp.school.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.examination.ExaminationContract;
import app.examination.ExaminationPresenter;

import app.util.PrefsUtils;

import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;
import com.lorvono.module_base.base.BaseMvpFragment;
import com.lorvono.module_base.entity.ExaminationEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.school.CompileModuleActivity;
import com.lorvono.ydapp.school.InformationDetailsActivity;
import com.lorvono.ydapp.school.adapters.ExperienceFragmentAdapter;
import com.lorvono.ydapp.views.AutoVerticalScrollTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 校园-经验
 */
public class ExperienceFragment extends BaseMvpFragment<ExaminationPresenter> implements ExaminationContract.ExaminationView {
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.add_layout)
    public LinearLayout addLayout;
    @BindView(R.id.notice_content)
    public AutoVerticalScrollTextView noticeContent;
    @BindView(R.id.notice_layout)
    public LinearLayout noticeLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    //刷新控件
    @BindView(com.lorvono.module_base.R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;

    //所有考试列表
    public List<ExaminationEntity> examinations;
    //首页展示考试
    public List<ExaminationEntity> tabEntities;
    /**
     * Replaced by a new instance whenever the page list changes, always built from tabEntities.
     */
    public ExperienceFragmentAdapter adapter;
    //自动播放考试列表
    public List<ExaminationEntity> noticeList;

    /**
     * Request codes that onActivityResult uses to tell a notice-detail result (12) from a
     * page-editing result (13).
     */
    public final int detailRequestCode = 12;
    public final int editRequestCode = 13;

    /**
     * True until showExaminationOptions first runs; while it is true, each showExaminations call
     * also requests the notice list.
     */
    public boolean firstLoad = true;
    /**
     * Cleared while the fragment is hidden so that timer ticks send no message; the timer itself
     * keeps running.
     */
    public boolean noticeActive = true;
    /**
     * Position of the notice title now on screen; NoticeHandler keeps it from 0 to size minus one,
     * and onClick opens the notice at this index.
     */
    public int noticeIndex = 0;
    /**
     * Index of the notice opened for detail, kept so the counts returned in onActivityResult land
     * on that entity even if the strip has moved on.
     */
    public int currentIndex = 0;
    /**
     * Timer and task are created together in showExaminationOptions, and stopNoticeTimer cancels
     * and clears both.
     */
    public Timer noticeTimer;
    public TimerTask noticeTask;
    //加载页面状态
    public StateView stateView;
    //存取默认选择页面变量
    public String selectedIds;

    @Override
    public void initPresenter() {
        // attachView gives the presenter this fragment as its ExaminationView before any load is
        // requested.
        presenter = new ExaminationPresenter();
        presenter.attachView(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_school_infomation, container, false);
    }

    @Override
    public void initView() {
        tabEntities = new ArrayList<>();
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        setSwipeRefreshLayout(refreshLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.color_main));
        tabLayout.setupWithViewPager(viewPager);
        // The StateView is injected over the refresh layout and handed to the base class through
        // bindStateView.
        stateView = StateView.inject(refreshLayout);
        bindStateView(stateView, true);
        // The saved selection is keyed by userId + subjectId + "infor", so each user and subject
        // pair keeps its own list; it is read before the load is requested so showExaminations can
        // filter on it.
        selectedIds = (String) PrefsUtils.getPreference(getContext(), userId + subjectId + "infor", "");
        presenter.loadExaminations(subjectId);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull refresh reloads only the exam list; notices reload only while firstLoad is still
        // true.
        presenter.loadExaminations(subjectId);
    }

    @Override
    public void onResume() {
        super.onResume();
        String id = getUserId();
        String subId = getSubjectId();
        String at = getAppType();
        // Reloads only when the current user id, subject id or app type differs from the cached
        // copy; the cached fields are updated first so the preference key below uses the new ids.
        if (!(userId.equals(id) && (TextUtils.equals(subjectId, subId)) && TextUtils.equals(appType, at))) {
            userId = id;
            subjectId = subId;
            appType = at;
            selectedIds = (String) PrefsUtils.getPreference(getActivity(), userId + subjectId + "infor", "");
            presenter.loadExaminations(subjectId);
        }
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(this);
        noticeContent.setOnClickListener(this);
        addLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.notice_content://通知
                // Does nothing until a non-empty notice list has arrived.
                if (noticeList != null && noticeList.size() > 0) {
                    currentIndex = noticeIndex;
                    ExaminationEntity entity = noticeList.get(noticeIndex);
                    Bundle bundle = new Bundle();
                    bundle.putString("otherId", entity.getId());
                    startActivityForResult2(InformationDetailsActivity.class, bundle, detailRequestCode);
                }
                break;
            case R.id.add_layout://添加
                // The edit screen gets both the full exam list and the current page list, and it
                // opens only once exams are loaded.
                if (examinations != null && examinations.size() > 0) {
                    Bundle bundle = new Bundle();
                    // The casts need both lists to be ArrayList instances holding Parcelable
                    // entities.
                    bundle.putParcelableArrayList("entityList", (ArrayList<? extends Parcelable>) examinations);
                    bundle.putParcelableArrayList("myList", (ArrayList<? extends Parcelable>) tabEntities);
                    startActivityForResult2(CompileModuleActivity.class, bundle, editRequestCode);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == detailRequestCode) {
                // Only the comment and favourite counts are copied onto the notice at
                // currentIndex; the other fields of the returned entity are not used.
                ExaminationEntity entity = (ExaminationEntity) data.getSerializableExtra("entity");
                if (entity != null) {
                    if (noticeList != null && noticeList.size() > 0) {
                        ExaminationEntity current = noticeList.get(currentIndex);
                        current.setCommentNum(entity.getCommentNum());
                        current.setFavoriteNum(entity.getFavoriteNum());
                    }
                }
            } else if (requestCode == editRequestCode) {
                // Re-reads the saved selection, then replaces the page list with the one returned
                // under "entityList".
                selectedIds = (String) PrefsUtils.getPreference(getContext(), userId + subjectId + "infor", "");
                tabEntities = data.getParcelableArrayListExtra("entityList");
                showSelectedTabs(tabEntities);
            }
        }
    }

    @Override
    public void showExaminations(List<ExaminationEntity> data) {
        // Keeps the full list for the edit screen, even when it is empty.
        examinations = data;
        if (firstLoad) {
            presenter.loadExaminationOptions(subjectId);
        }
        if (data != null && data.size() > 0) {
            StringBuffer buffer=new StringBuffer();
            // Once exams are shown, the pull-to-refresh gesture is turned off.
            refreshLayout.setEnabled(false);
            tabLayout.removeAllTabs();
            tabEntities = new ArrayList<>();
            // One tab is added ahead of the per-entity tabs.
            tabLayout.addTab(tabLayout.newTab());
            for (int a = 0; a < data.size(); a++) {
                ExaminationEntity entity = data.get(a);
                String id = entity.getId();
                int isDefault = entity.getIsDefault();
                // isDefault 0 is always shown. Any other entity is shown if its id appears in the
                // saved selection. With no saved selection, only isDefault 2 is shown and its id
                // is recorded. With a saved ",4,9,", id 9 matches ",9," and is shown, while id 49
                // does not match.
                if (isDefault == 0) {
                    tabLayout.addTab(tabLayout.newTab());
                    tabEntities.add(entity);
                } else {
                    if (!TextUtils.isEmpty(selectedIds)) {
                        if (selectedIds.contains("," + id + ",")) {
                            tabLayout.addTab(tabLayout.newTab());
                            tabEntities.add(entity);
                        }
                    } else {
                        // Each default id is appended as ",id"; with defaults 5 and 7 the buffer
                        // becomes ",5,7".
                        if (isDefault == 2) {
                            if(a==data.size()-1){
                                buffer.append("," + id);
                            }else {
                                buffer.append("," + id);
                            }
                            tabLayout.addTab(tabLayout.newTab());
                            tabEntities.add(entity);
                        }
                    }
                }
            }
            // The trailing comma completes the ",id," pattern that the contains check needs, so
            // ",5,7" is saved as ",5,7,". Nothing is saved when no default was recorded, which
            // includes every run where a selection already existed.
            if(!TextUtils.isEmpty(buffer.toString())){
               String ids=userId + subjectId + "infor";
                PrefsUtils.putPreference(getActivity(),ids,buffer.toString() + ",");
            }
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach RESUMED;
            // the other pages are held at STARTED.
            adapter = new ExperienceFragmentAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabEntities);
            viewPager.setAdapter(adapter);
            tabLayout.getTabAt(0).select();
        } else {
            showEmpty();
        }
    }

    @Override
    public void showExaminationOptions(List<ExaminationEntity> data) {
        // Clearing firstLoad stops later showExaminations calls from requesting notices again.
        firstLoad = false;
        noticeList = data;
        // Any running timer is cancelled first, so the null check below always passes and at most
        // one timer runs.
        stopNoticeTimer();
        if (data != null && data.size() > 0) {
            if (noticeTimer == null) {
                noticeTimer = new Timer();
                noticeTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer's own thread, so it posts a message instead of
                        // touching the view.
                        if (!noticeActive) return;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                };
                // The first tick comes after 4 seconds, then one every 4 seconds.
                noticeTimer.schedule(noticeTask, 4 * 1000, 4 * 1000);
            }
            noticeLayout.setVisibility(View.VISIBLE);
            ExaminationEntity entity = data.get(0);
            noticeContent.setText(entity.getTitle());
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each field that is already null is skipped, so this can be called with no timer running.
     */
    public final void stopNoticeTimer() {
        if (noticeTimer != null) {
            noticeTimer.cancel();
            noticeTimer = null;
        }
        if (noticeTask != null) {
            noticeTask.cancel();
            noticeTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Without this the timer would keep posting ticks after the view is gone.
        stopNoticeTimer();
        super.onDestroyView();
    }

    /**
     * Compares only the subject id; unlike onResume it ignores user and app type and does not
     * re-read the saved selection.
     */
    public void reloadIfChanged() {
        String newSubjectId = getSubjectId();
        if (!subjectId.equals(newSubjectId)) {
            subjectId = newSubjectId;
            presenter.loadExaminations(subjectId);
        }
    }

    /**
     * 重新显示指定列表
     */
    public void showSelectedTabs(List<ExaminationEntity> entityList) {
        // Builds the adapter from the tabEntities field, which onActivityResult sets to this same
        // list just before calling.
        if (entityList != null && entityList.size() > 0) {
            tabLayout.removeAllTabs();
            tabLayout.addTab(tabLayout.newTab());
            for (ExaminationEntity entity : entityList) {
                tabLayout.addTab(tabLayout.newTab());
            }
            adapter = new ExperienceFragmentAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabEntities);
            viewPager.setAdapter(adapter);
        } else {
            showEmpty();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // visible backs isShown and reflects only hide and show calls.
        visible = !hidden;
        if (!hidden) {
            // Showing the fragment resumes notice ticks and reloads the list if the subject
            // changed while it was hidden.
            noticeActive = true;
            reloadIfChanged();
        } else {
            noticeActive = false;
        }
    }

    public boolean visible;

    public boolean isShown() {
        return visible;
    }

    public static class NoticeHandler extends Handler {
        /**
         * Held weakly so pending messages do not keep the fragment reachable; once the fragment is
         * collected, messages are dropped.
         */
        public final WeakReference<ExperienceFragment> fragmentRef;

        public NoticeHandler(ExperienceFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ExperienceFragment fragment = fragmentRef.get();
            if (fragment != null && msg.what == 1) {
                try {
                    if (fragment.noticeContent != null && fragment.noticeList != null && fragment.noticeList.size() > 0) {
                        fragment.noticeIndex++;
                        // Wraps the index around the list size. With 3 notices, index 1 shows
                        // notice 1, index 2 shows notice 2, and index 3 shows notice 0 and is reset to 0.
                        int position = fragment.noticeIndex % fragment.noticeList.size();
                        fragment.noticeContent.setText(fragment.noticeList.get(position).getTitle());
                        if (fragment.noticeIndex >= fragment.noticeList.size()) {
                            fragment.noticeIndex = 0;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Handler's no-argument constructor binds it to the looper of the thread that builds the
     * fragment, so handleMessage runs there.
     */
    public NoticeHandler handler = new NoticeHandler(this);
}
