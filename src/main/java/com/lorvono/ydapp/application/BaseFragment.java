/*
 * Provides an abstract base fragment that builds its view through subclass hooks and supplies
 * shared helpers for loading dialogs, state views, refresh layouts, toasts, activity launching and
 * a customer-service chat screen. onCreateView calls createView, binds views with ButterKnife,
 * picks up the presenter and stored user settings, then calls initView and initData in that order.
 * The many listener interfaces get empty or default implementations, so subclasses override only
 * what they need. Subclasses hand in their StateView, refresh layouts and Subscription through
 * setters. onDestroyView then detaches the presenter, cancels that subscription and unbinds the
 * views.
 */
package com.lorvono.ydapp.application;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import base.BasePresenter;
import ui.loading.LoadingDialog;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.http.ResultObserver;
import network.ApiClient;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseFragment<T extends BasePresenter>
        extends Fragment
        implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        OnRefreshListener, TabLayout.OnTabSelectedListener,
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener,
        UMShareListener,
        BaseQuickAdapter.RequestLoadMoreListener, ViewPager.OnPageChangeListener,
        BaseQuickAdapter.OnItemClickListener, ScreenView {

    /**
     * Set in onCreateView from the ButterKnife binding and released in onDestroyView; it is null
     * before the view is created.
     */
    public Unbinder unbinder;

    /**
     * Filled in onCreateView from getPresenter() and detached in onDestroyView if non-null.
     */
    public T presenter;
    /**
     * Snapshot of the stored user id, taken in onCreateView and refreshed by onResult; it is empty
     * when no user id is stored.
     */
    public String userId;
    public String subjectId;
    public String appType;

    public View rootView; // 缓存Fragment view
    public LoadingDialog loadingDialog;

    public SwipeRefreshLayout swipeRefreshLayout;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Only one subscription is tracked. setSubscription replaces the previous one without
     * cancelling it, and onDestroyView cancels only the one held at that moment.
     */
    public Subscription subscription;

    // 上次点击时间，用于防止多次点击
    public long lastClickTime;
    /**
     * Stays null until initStateView is called, so the helpers that use it do nothing before then.
     */
    public StateView stateView;

    // 两次点击间隔不超过300ms视为重复点击
    private boolean isRapidClick() {
        // lastClickTime starts at 0, so the first call sees a gap far above 300 and passes.
        // Suppose a call is accepted at 1000 ms. A call at 1200 ms gives timeD 200, counts as
        // rapid and leaves lastClickTime at 1000. A call at 1301 ms gives 301 and is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD > 300) {
            lastClickTime = time;
        }
        return timeD <= 300;
    }

    /**
     * The base version returns the field, which is still null when onCreateView calls it; a
     * subclass that overrides this supplies the presenter that onCreateView stores.
     */
    public T getPresenter() {
        return presenter;
    }

    public void refreshStateByNetwork() {
        if (stateView != null) {
            if (NetworkUtils.isNetworkConnected(getContext())) {
                stateView.showRetry();
            } else {
                stateView.showRetry();
            }
        }
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public String getSubjectId2() {
        // Falls back to "1" when no subject id is stored; the cast assumes the stored value is a
        // String.
        return (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
    }

    public void enableSwipeRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    public void showEmpty() {
        if (stateView != null) {
            stateView.showEmpty();
        }
    }


    public void startRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public void showLoading() {
        // The dialog is created on first use and reused afterwards; getContext() must be non-null,
        // so call this only while the fragment is attached.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.showLoading();
    }


    public void showContent() {
        if (stateView != null) {
            stateView.showContent();
        }
    }

    public boolean checkNetwork() {
        if (NetworkUtils.isNetworkConnected(getContext())) {
            return true;
        } else {
            // Shows a toast whenever it returns false, so callers need not report the missing
            // connection themselves.
            showToast("无网络连接,请先连接网络!");
            return false;
        }
    }

    public void initStateView(StateView stateView, boolean openEmptyClick) {
        this.stateView = stateView;
        // Each click calls both refresh callbacks, so a subclass gets the retry whether it
        // overrides the SwipeRefreshLayout or the SmartRefreshLayout variant; the second call
        // receives smartRefreshLayout as it is at click time.
        stateView.setOnRetryClickListener(() -> {
            onRefresh();
            onRefresh(smartRefreshLayout);
        });
        // Without openEmptyClick, no click listener is set on the empty view here.
        if (openEmptyClick) {
            stateView.setOnEmptyClickListener(() -> {
                onRefresh();
                onRefresh(smartRefreshLayout);
            });
        }
    }

    public void setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        this.smartRefreshLayout = smartRefreshLayout;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void showError() {
        if (stateView != null) {
            stateView.showRetry();
        }
    }

    public void openActivity(Class<?> activity) {
        // Unlike openActivityForResult, this path has no rapid-click guard.
        openActivity(activity, null);
    }

    public void openActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getContext(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void openActivityForResult(Class<?> activity, int requestCode) {
        openActivityForResult(activity, null, requestCode);
    }

    public void openActivityForResult(Class<?> activity, Bundle bundle, int requestCode) {
        // Calls within 300 ms of the last accepted launch are dropped silently, so two quick taps
        // open one screen.
        if (!isRapidClick()) {
            Intent intent = new Intent();
            intent.setClass(getContext(), activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    public void openCustomerService() {
        MQIntentBuilder chatBuilder = new MQIntentBuilder(getContext());
        // The first 32 characters of the stored chat group are skipped and only the rest goes to
        // setScheduledGroup(). A non-empty value shorter than 32 characters throws
        // StringIndexOutOfBoundsException. Exactly 32 characters passes an empty string.
        String chatGroup = MyApplication.getInstance().getChatGroup();
        if (!TextUtils.isEmpty(chatGroup)) {
            chatBuilder.setScheduledGroup(chatGroup.substring(32));
        }
        // Client info is attached only when a user id is stored; otherwise the chat opens without
        // it.
        if (!TextUtils.isEmpty(getUserId())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("用户Id", userId);
            map.put("name", (String) PrefsUtils.getPreference(getContext(), "nickName", ""));
            // The image URL prefix is prepended even when no avatar is stored.
            map.put("avatar", ApiUrls.IMAGE_URL + (String) PrefsUtils.getPreference(getContext(), "avatar", ""));
            map.put("tel", (String) PrefsUtils.getPreference(getContext(), "currentMobile", ""));
            map.put("gender", (String) PrefsUtils.getPreference(getContext(), "gender", ""));
            // appType is re-read from preferences here and chooses which profile fields are added.
            // west and east send school, major and exam details, and nursing sends school and
            // major. charterwest and pharmacist send workplace details, and any other value adds
            // none of these.
            appType = getAppType();
            if (TextUtils.equals(appType, "west") || TextUtils.equals(appType, "east")) {
                map.put("本科院校", (String) PrefsUtils.getPreference(getContext(), "schoolName", ""));
                map.put("本科专业", (String) PrefsUtils.getPreference(getContext(), "examMajor", ""));
                map.put("考研院校", (String) PrefsUtils.getPreference(getContext(), "targetSchool", ""));
                map.put("考研专业", (String) PrefsUtils.getPreference(getContext(), "targetMajor", ""));
                map.put("考研时间", (String) PrefsUtils.getPreference(getContext(), "examTime", ""));
            } else if (TextUtils.equals(appType, "nursing")) {
                map.put("本科院校", (String) PrefsUtils.getPreference(getContext(), "schoolName", ""));
                map.put("本科专业", (String) PrefsUtils.getPreference(getContext(), "examMajor", ""));
            } else if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
                map.put("工作单位", (String) PrefsUtils.getPreference(getContext(), "hospitalName", ""));
                map.put("工作科室", (String) PrefsUtils.getPreference(getContext(), "workOffice", ""));
                map.put("工作时间", (String) PrefsUtils.getPreference(getContext(), "workTime", ""));
            }
            chatBuilder.setClientInfo(map);
        }
        // The chat screen is started in every case, with or without client info.
        startActivity(chatBuilder.build());
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves the click unhandled, so the list still performs its default
        // expand or collapse.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                long id) {
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        showToast("正在调起分享");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        showToast("分享已取消");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // If getMessage() returns null, the string null is appended to the toast text.
        showToast("分享失败," + throwable.getMessage());
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        showToast("分享成功");
        // Re-reads the user id and overwrites the field before reporting the share; nothing is
        // sent when no id is stored.
        userId = (String) PrefsUtils.getPreference(getContext(), "userId", "");
        if (!TextUtils.isEmpty(userId)) {
            Map<String, Object> params = new HashMap<>();
            ApiClient.addCommonParams(params);
            params.put("userId", userId);
            // The request runs on the io scheduler and delivers on the main thread. Both callbacks
            // are empty, so the outcome is ignored. The returned Subscription is not stored, so
            // onDestroyView does not cancel this call.
            ApiClient.getApi().shareSuccess(params).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver<String>() {
                        @Override
                        public void onSuccess(String data) {
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                        }
                    });
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    public String getUserId() {
        return (String) PrefsUtils.getPreference(getContext(), "userId", "");
    }

    public String getAppType() {
        return (String) PrefsUtils.getPreference(getContext(), "appType", "west");
    }

    public void loadMoreEnd() {
    }

    public void loadMoreComplete() {
    }

    @Override
    public void onLoadMoreRequested() {

    }

    public int getPharmacistSubjectType() {
        // The stored value is cast to int and defaults to 1.
        return (int) PrefsUtils.getPreference(getContext(), "pharmacistSubjectType", 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView must return the root view before binding, since ButterKnife binds fields
        // against it. initView and initData then run with bound views and with presenter, userId,
        // subjectId and appType already loaded.
        rootView = createView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        presenter = getPresenter();
        userId = getUserId();
        subjectId = getSubjectId2();
        appType = getAppType();
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown happens in onDestroyView rather than onDestroy, so it repeats each time the
        // fragment's view is destroyed and recreated.
        if (presenter != null) {
            presenter.detachView();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
