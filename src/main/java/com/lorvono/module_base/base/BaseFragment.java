/*
 * Shared base for the app's fragments. onCreateView builds the view through the abstract
 * createView, binds ButterKnife views and caches the user, subject and app-type preferences, then
 * runs the initView, initListener and initData hooks in that order. Subclasses register a
 * StateView and either a SwipeRefreshLayout or a SmartRefreshLayout, and the show and finish
 * helpers then drive whichever is set, doing nothing for fields left null. Retry and empty clicks
 * from the state view or from adapter empty and retry views all call both onRefresh and
 * onSmartRefresh. It also provides navigation with slide transitions, a reusable loading dialog,
 * network and login checks, and share callbacks that report a successful share for a logged-in
 * user.
 */
package com.lorvono.module_base.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.R;

import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.AutoDispose;

import app.util.NetworkUtils;
import app.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import ui.loading.LoadingDialog;

import listener.BaseListener;
import listener.LifecycleView;

import api2.ApiObserver;
import api2.LoggingApiClient;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import refreshlistener.PageStateCallback;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        BaseListener, SwipeRefreshLayout.OnRefreshListener, PageStateCallback, LifecycleView, UMShareListener {

    /**
     * Set in onCreateView from createView and used as the ButterKnife binding root.
     */
    public View rootView;
    public Unbinder unbinder;
    public LoadingDialog loadingDialog;
    /**
     * Cached from preferences in onCreateView before the init hooks run, so subclasses can read
     * them there; onResult re-reads userId.
     */
    public String userId;
    public String appType;
    public String subjectId;
    public StateView stateView;
    //最后一次点击时间
    public long lastClickTime;
    /**
     * Only one of these two refresh containers is normally set, and every helper below null-checks
     * both.
     */
    public SmartRefreshLayout refreshLayout;
    public SwipeRefreshLayout swipeRefreshLayout;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView();

    public void initData() {
    }

    public void initListener() {
    }

    public void onLazyLoad() {
    }

    public void onFirstResume() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Streams passed through this converter are disposed when the fragment reaches ON_DESTROY, so
     * results arriving after that are dropped.
     */
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * Returns false and shows a toast when offline, so callers can simply return early.
     */
    public boolean checkNetwork() {
        if (NetworkUtils.isNetworkConnected(getContext())) {
            return true;
        } else {
            showToast("无网络连接,请先连接网络!");
            return false;
        }
    }

    public void enableRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);

        }
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * The retry click is always wired, but the empty-state click only when needEmptyClick is true.
     */
    public void bindStateView(StateView stateView, boolean needEmptyClick) {
        this.stateView = stateView;
        this.stateView.setOnRetryClickListener(this::onRetryClick);
        if (needEmptyClick) {
            stateView.setOnEmptyClickListener(this::onEmptyClick);
        }
    }

    // 有网络时显示重试布局,无网络时显示无网络布局
    public void refreshStateView() {
        if (stateView != null) {
            if (NetworkUtils.isNetworkConnected(getContext())) {
                stateView.showRetry();
            } else {
                stateView.showRetry();
            }
        }
    }

    /**
     * Extras are attached only for a non-null bundle; startActivity3 passes null to launch with no
     * extras.
     */
    public void startActivity2(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.xpage_slide_in_right, R.anim.xpage_slide_out_left);
    }

    public void startActivity3(Class<?> cls) {
        startActivity2(cls, null);
    }

    /**
     * Unlike startActivity2, launches are throttled by isFastClick, so a second call within 300 ms
     * is ignored.
     */
    public void startActivityForResult2(Class<?> cls, Bundle bundle,
                                        int requestCode) {
        if (!isFastClick()) {
            Intent intent = new Intent();
            intent.setClass(getContext(), cls);
            if (bundle != null) {
                intent.putExtras(bundle);

            }
            startActivityForResult(intent, requestCode);
            getActivity().overridePendingTransition(R.anim.xpage_slide_in_right, R.anim.xpage_slide_out_left);
        }

    }

    public void startActivityForResult3(Class<?> cls, int requestCode) {
        startActivityForResult2(cls, null, requestCode);

    }

    /**
     * For example, with lastClickTime 1000 a call at 1200 gives a difference of 200, returns true
     * and leaves lastClickTime unchanged, while a call at 1400 returns false and records 1400.
     * Because lastClickTime starts at 0, the first call always passes.
     */
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (timeD > 300) {
            this.lastClickTime = currentTime;
            return false;
        }
        return timeD <= 300L;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Alias for setSwipeRefreshLayout, which also applies the loading spinner colours.
     */
    public void initRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        setSwipeRefreshLayout(swipeRefreshLayout);
    }

    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }


    public void showRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Ends the refresh on both containers so the caller need not know which one the subclass uses.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        hideRefreshing();
    }

    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
        onLoadFinished();
    }

    /**
     * Passing false marks the load-more as failed on the SmartRefreshLayout, and the
     * onLoadFinished hook still runs as on success.
     */
    public void loadMoreFailed() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(false);
        }
        onLoadFinished();
    }

    /**
     * Called when a load-more request has ended; fragments with a load-more list stop its indicator here.
     */
    public void onLoadFinished() {
    }

    public View createEmptyView(RecyclerView recyclerView, boolean needEmptyClick) {
        // Inflated with attachToRoot false so that the caller, such as an adapter, decides where
        // the view is attached.
        View emptyView = getLayoutInflater().inflate(R.layout.base_empty, recyclerView, false);
        if (needEmptyClick) {
            emptyView.setOnClickListener(this::onEmptyViewClick);
        }

        return emptyView;
    }

    /**
     * Chooses the retry layout when connected and the no-network layout when offline; both reload
     * the page on click.
     */
    public View createRetryView(RecyclerView recyclerView) {
        View retryView;
        if (NetworkUtils.isNetworkConnected(getContext())) {
            retryView = getLayoutInflater().inflate(R.layout.base_retry, recyclerView, false);
        } else {
            retryView = getLayoutInflater().inflate(R.layout.base_network, recyclerView, false);
        }
        retryView.setOnClickListener(this::onRetryViewClick);
        return retryView;
    }

    //空布局点击事件
    private void onEmptyViewClick(View view) {
        // Both refresh hooks are called so a subclass reloads whichever refresh style it
        // overrides; refreshLayout is passed even when it is null.
        onRefresh();
        onSmartRefresh(refreshLayout);
    }

    //重试布局点击事件
    private void onRetryViewClick(View view) {
        onRefresh();
        onSmartRefresh(refreshLayout);
    }

    private void onEmptyClick() {
        onRefresh();
        onSmartRefresh(refreshLayout);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // createView must run first because ButterKnife binds against the returned root view.
        rootView = createView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        userId = getUserId();
        subjectId = getSubjectId();
        appType = getAppType();
        // Hook order: views first, then listeners on those views, then data loading.
        initView();
        initListener();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings when the view is destroyed while the fragment itself
        // may remain.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void onRetryClick() {
        onRefresh();
        onSmartRefresh(refreshLayout);
    }

    public void showLoading() {
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    public void showEmpty() {
        if (stateView != null) {
            stateView.showEmpty();
        }
    }

    public void showContent() {
        if (stateView != null) {
            stateView.showContent();
        }
    }

    /**
     * Hiding the loading state means switching the StateView to its content.
     */
    public void hideLoading() {
        showContent();
    }

    public void showErrorView() {
        refreshStateView();
    }

    public void onDataLoadFailed() {
        refreshStateView();
    }

    public String getSubjectId() {
        // Preferences return an Object, so the cast assumes a String is stored; the subject
        // defaults to "1" when unset.
        return (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
    }

    public String getUserId() {
        return (String) PrefsUtils.getPreference(getContext(), "userId", "");
    }

    /**
     * 未登录时提示并返回false
     */
    public boolean checkLogin() {
        // An empty stored user id, which is also the default, means the user is not logged in.
        if (TextUtils.isEmpty(getUserId())) {
            showToast("请先登录");
            return false;
        }
        return true;
    }

    public String getAppType() {
        return (String) PrefsUtils.getPreference(getContext(), "appType", "west");
    }


    /**
     * The cancelable flag is applied only when the dialog is first created; later calls reuse the
     * existing dialog with its original setting.
     */
    public void showLoadingDialog(boolean isCancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(isCancelable);
        }
        loadingDialog.showLoading();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showLoading();
    }

    public void showProgressDialog() {
        showLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    @Override
    public void onSmartRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        showToast("正在调起分享");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        showToast("分享成功");
        // Re-reads the user id because login may have changed since onCreateView; the share is
        // reported only for a logged-in user.
        userId = (String) PrefsUtils.getPreference(getContext(), "userId", "");
        if (!TextUtils.isEmpty(userId)) {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", userId);
            // The request runs on an IO thread, delivers on the main thread and is disposed at
            // ON_DESTROY through bindLifecycle.
            LoggingApiClient.getApiService().shareUser(map)
                    .compose(RxScheduler.Obs_io_main())
                    .as(this.bindLifecycle())
                    .subscribe(new ApiObserver<String>() {
                    });

        }

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        showToast("分享失败," + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        showToast("分享已取消");
    }
}
