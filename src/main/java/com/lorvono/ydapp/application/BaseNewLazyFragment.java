/*
 * In onCreateView, caches the view returned by createView, binds it, reads the user, subject and
 * app type from preferences, and calls initView and initListener. Data loading goes through
 * lazyLoadIfVisible, which is reached from onResume, setUserVisibleHint and onHiddenChanged and
 * calls onLazyLoad at most once per view. onDestroyView clears the loaded flag and releases the
 * dialog, presenter, subscription and bindings, so a rebuilt view loads again. The remaining
 * members are helpers for refresh, the state view, the dialog and navigation, plus empty click
 * callbacks and toasting share callbacks for subclasses.
 */
package com.lorvono.ydapp.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.PrefsUtils;
import base.BasePresenter;
import rx.Subscription;
import ui.loading.LoadingDialog;

/**
 * 懒加载Fragment基类: 视图在onCreateView中建好(createView, initView, initListener),
 * 数据在第一次对用户可见时由onLazyLoad加载一次; 视图销毁重建后再次可见时重新加载
 */
public abstract class BaseNewLazyFragment<P extends BasePresenter> extends Fragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, UMShareListener,
        BaseQuickAdapter.OnItemClickListener, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {

    public Unbinder unbinder;
    public P presenter;
    public String userId;
    public String subjectId;
    public String appType;

    public View rootView; // 缓存Fragment view
    public LoadingDialog loadingDialog;
    public StateView stateView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Subscription subscription;

    //当前视图的数据是否已加载
    public boolean isLoaded;
    //用户或科目变化以外需要在onResume中重新加载时置为true
    public boolean needsReload;

    // 上次点击时间，用于防止多次点击
    public long lastClickTime;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化view
     */
    public void initView() {
    }

    public void initListener() {
    }

    /**
     * 第一次对用户可见时加载数据
     */
    public void onLazyLoad() {
    }

    /**
     * Called once in each onCreateView. A subclass returns its presenter here, because the base
     * version returns the field, which is null on the first creation.
     */
    public P getPresenter() {
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        userId = getUserId();
        // The subject defaults to "1" and the app type to "west" when unset, and both are read
        // again each time the view is created.
        subjectId = getSubjectId2();
        appType = getAppType();
        presenter = getPresenter();
        initView();
        initListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This covers fragments shown without pager hints, whose hint stays at its default of
        // true.
        lazyLoadIfVisible();
    }

    // ViewPager旧的可见性回调: 已resume但不是当前页的Fragment等到被选中时再加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before resume is left for onResume to check. For example, an
        // off-screen pager page resumes with the hint false and loads only when it is selected.
        if (isResumed()) {
            lazyLoadIfVisible();
        }
    }

    // show/hide切换的Fragment在显示时加载
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding triggers nothing because isHidden is then true, while showing loads the data if
        // it has not been loaded yet.
        if (isResumed()) {
            lazyLoadIfVisible();
        }
    }

    private void lazyLoadIfVisible() {
        // All four conditions must hold: not yet loaded, view created, visible hint, and not
        // hidden. The flag is set before onLazyLoad, so a call made from inside it cannot load a
        // second time.
        if (!isLoaded && rootView != null && getUserVisibleHint() && !isHidden()) {
            isLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later view, if any, loads again when it becomes visible.
        isLoaded = false;
        dismissLoading();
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

    public String getUserId() {
        return (String) PrefsUtils.getPreference(getContext(), "userId", "");
    }

    public String getSubjectId2() {
        return (String) PrefsUtils.getPreference(getContext(), "subjectId", "1");
    }

    public String getAppType() {
        return (String) PrefsUtils.getPreference(getContext(), "appType", "west");
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void initRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void startRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 重试和空页面点击都回调onRefresh
     */
    public void initStateView(StateView stateView, boolean openEmptyClick) {
        this.stateView = stateView;
        stateView.setOnRetryClickListener(this::onRefresh);
        if (openEmptyClick) {
            stateView.setOnEmptyClickListener(this::onRefresh);
        }
    }

    public void showLoadingState() {
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    public void showContentState() {
        if (stateView != null) {
            stateView.showContent();
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        // The dialog is created once from the current context and then reused.
        loadingDialog.showLoading();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissLoading();
        }
    }

    public void openActivity(Class<?> activity) {
        openActivity(activity, null);
    }

    public void openActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(getContext(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> activity, Bundle bundle, int requestCode) {
        // Debounced like the activity's version, but over 500 ms; openActivity is not debounced.
        if (!isRapidClick()) {
            Intent intent = new Intent(getContext(), activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    // 两次点击间隔不超过500ms视为重复点击
    private boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The first call passes because lastClickTime starts at 0, and blocked taps leave it
        // unchanged. For example, taps at 1000, 1400 and 1600 ms pass, block and pass, the last
        // being 600 ms after the accepted one.
        if (timeD > 500) {
            lastClickTime = time;
        }
        return timeD <= 500;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves the list's own expand and collapse behaviour in place.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false means the child click is not consumed.
        return false;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Every share stage, including the start, is reported as a toast.
        showToast("正在调起分享");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The throwable's message is appended to the failure toast.
        showToast("分享失败," + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        showToast("分享已取消");
    }
}
