/*
 * Provides an abstract base fragment like BaseFragment that defers setup until the fragment
 * becomes visible to the user, as reported through setUserVisibleHint. A visible hint calls
 * lazyLoad. If no view exists yet, lazyLoad marks a pending load; otherwise it runs initView,
 * initData and lazyLoadData at once. onCreateView consumes a pending load once the view is bound.
 * rootView, dataLoaded and pendingLazyLoad form the state shared by these three methods. The
 * helpers for state views, refresh layouts, dialogs, toasts, activity launching and share
 * callbacks behave as in BaseFragment, with a 500 ms rapid-click window.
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import base.BasePresenter;
import ui.loading.LoadingDialog;
import com.lorvono.ydapp.http.ResultObserver;
import network.ApiClient;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseLazyFragment<T extends BasePresenter>
        extends Fragment
        implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        OnRefreshListener, TabLayout.OnTabSelectedListener,
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        UMShareListener, ScreenView {

    public Unbinder unbinder;

    public T presenter;
    public String userId;
    public String subjectId;
    public String appType;

    public View rootView; // 缓存Fragment view
    public LoadingDialog loadingDialog;

    /**
     * Records the last hint from setUserVisibleHint; nothing in this class reads it.
     */
    public boolean visibleToUser;
    public boolean prepared;
    /**
     * Gates initView and initData in lazyLoad. This class only ever resets it to false, so unless
     * a subclass sets it true, every lazyLoad with a view repeats that setup.
     */
    public boolean dataLoaded;
    /**
     * Set when a visible hint arrives before the view exists; onCreateView clears it after running
     * the deferred setup.
     */
    public boolean pendingLazyLoad;

    public SwipeRefreshLayout swipeRefreshLayout;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Only the last subscription passed to setSubscription is cancelled in onDestroyView.
     */
    public Subscription subscription;

    // 上次点击时间，用于防止多次点击
    public long lastClickTime;
    public StateView stateView;

    // 两次点击间隔不超过500ms视为重复点击
    private boolean isRapidClick() {
        // Suppose a call is accepted at 1000 ms. A call at 1400 ms gives timeD 400, is rapid and
        // keeps lastClickTime at 1000. At 1501 ms the gap is 501 and the call is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD > 500) {
            lastClickTime = time;
        }
        return timeD <= 500;
    }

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
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.showLoading();
    }

    public boolean checkNetwork() {
        if (NetworkUtils.isNetworkConnected(getContext())) {
            return true;
        } else {
            showToast("无网络连接,请先连接网络!");
            return false;
        }
    }

    public void showContent() {
        if (stateView != null) {
            stateView.showContent();
        }
    }

    /**
     * 懒加载
     */
    public void lazyLoad() {
        // 如果View没有初始化完毕，就设置成准备加载标志
        if (rootView == null) {
            // The presenter and views are not touched here, so a hint that arrives before
            // onCreateView only records that a load is due.
            pendingLazyLoad = true;
            return;
        }
        //  当View初始化完毕且数据尚未加载时：进行初始化
        if (!dataLoaded) {
            // getPresenter() returns the field unless overridden, so presenter stays null here
            // unless a subclass supplies it.
            presenter = getPresenter();
            initView();
            initData();
        }
        // lazyLoadData runs on every visible hint once the view exists, even when the setup above
        // is skipped.
        lazyLoadData();
    }

    public abstract void lazyLoadData();

    public void initStateView(StateView stateView, boolean openEmptyClick) {
        this.stateView = stateView;
        // Both refresh callbacks run on retry, so either overridden variant receives it.
        stateView.setOnRetryClickListener(() -> {
            onRefresh();
            onRefresh(smartRefreshLayout);
        });

        if (openEmptyClick) {
            stateView.setOnEmptyClickListener(() -> {
                onRefresh();
                onRefresh(smartRefreshLayout);
            });
        }
    }

    public void showError() {
        if (stateView != null) {
            stateView.showRetry();
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        this.smartRefreshLayout = smartRefreshLayout;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void openActivity(Class<?> activity) {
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
        // Launches within 500 ms of the last accepted one are dropped silently.
        if (!isRapidClick()) {
            Intent intent = new Intent();
            intent.setClass(getContext(), activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, requestCode);
        }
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
    public void onStart(SHARE_MEDIA share_media) {
        showToast("正在调起分享");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        showToast("分享已取消");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        showToast("分享失败," + throwable.getMessage());
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        showToast("分享成功");
        userId = (String) PrefsUtils.getPreference(getContext(), "userId", "");
        if (!TextUtils.isEmpty(userId)) {
            Map<String, Object> params = new HashMap<>();
            ApiClient.addCommonParams(params);
            params.put("userId", userId);
            // The response is ignored by both empty callbacks. The Subscription is not kept, so
            // onDestroyView does not cancel this request.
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

    public String getAppType() {
        return (String) PrefsUtils.getPreference(getContext(), "appType", "west");
    }

    public void loadMoreEnd() {
    }

    public void onInvisible() {
    }

    public void loadMoreComplete() {
    }

    @Override
    public void onLoadMoreRequested() {
    }

    public int getPharmacistSubjectType() {
        return (int) PrefsUtils.getPreference(getContext(), "pharmacistSubjectType", 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads getUserVisibleHint() after the super call rather than the argument. Becoming
        // visible triggers lazyLoad, and becoming hidden calls onInvisible, which does nothing in
        // this class.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            lazyLoad();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        // Preferences are read directly, with empty and "1" as defaults. The presenter is not set
        // and no setup runs here unless a load is pending, so a fragment that never receives a
        // visible hint never runs initView or initData.
        userId = (String) PrefsUtils.getPreference(getContext(), "userId", "");
        subjectId = (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
        appType = getAppType();
        //  如果设置了准备加载，但由于View没有准备完毕,一直未加载，则在View创建后进行加载
        if (pendingLazyLoad) {
            // The flag is cleared before the setup calls, so a later onCreateView does not take
            // this branch again without a new pending hint.
            pendingLazyLoad = false;
            presenter = getPresenter();
            initView();
            initData();
            lazyLoadData();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releases the presenter, the last tracked subscription and the bindings. rootView is
        // cleared here, so a later lazyLoad waits for the view to be recreated.
        super.onDestroyView();
        rootView = null;
        // Resetting dataLoaded makes the next lazyLoad on a recreated view run initView and
        // initData again.
        dataLoaded = false;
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
