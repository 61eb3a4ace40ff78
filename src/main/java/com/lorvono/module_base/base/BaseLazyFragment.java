/*
 * Defers a fragment's setup until it is actually visible. onCreateView only builds and binds the
 * view and reads the user fields. lazyLoadIfVisible runs initView, initListener, initData and
 * onLazyLoad once per view, when the view exists, the visible hint is set and the fragment is not
 * hidden. onResume, setUserVisibleHint and onHiddenChanged all lead into that check, and
 * onDestroyView clears isLoaded so a rebuilt view loads again.
 */
package com.lorvono.module_base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

/**
 * 懒加载Fragment基类: 视图在onCreateView中建好, 第一次对用户可见时(视图已返回)才initView/initListener/initData,
 * 再由onLazyLoad加载, 同ydapp.application.BaseLazyFragment; 视图销毁重建后再次可见时重新来过
 */
public abstract class BaseLazyFragment extends BaseFragment {

    //当前视图的数据是否已加载
    public boolean isLoaded;
    //第一次懒加载还没做: 子类的onRefresh此时不加载
    public boolean isFirstLoad = true;
    //当前是否对用户可见
    public boolean isFragmentVisible;
    //不可见时收到的刷新, 留到onResume再做
    public boolean needRefresh;

    @Override
    public void initData() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // BaseFragment的建视图, 而initView/initListener/initData留到视图返回后第一次可见时(lazyLoadIfVisible)
        unbinder = ButterKnife.bind(this, rootView = createView(inflater, container, savedInstanceState));
        userId = getUserId();
        subjectId = getSubjectId();
        appType = getAppType();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoadIfVisible();
    }

    // 已加载的页面暂停(不再可见)时
    public void onLazyStop() {
    }

    // 视图销毁前子类的收尾
    public void onViewDestroy() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only fragments that have already loaded get onLazyStop, so a page that was never shown
        // receives no stop.
        if (isLoaded) {
            onLazyStop();
        }
    }

    // ViewPager旧的可见性回调: 已resume但不是当前页的Fragment等到被选中时再加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the check is left to onResume, which runs it anyway.
        if (isResumed()) {
            lazyLoadIfVisible();
        }
    }

    // show/hide切换的Fragment在显示时加载
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            lazyLoadIfVisible();
        }
    }

    private void lazyLoadIfVisible() {
        isFragmentVisible = getUserVisibleHint() && !isHidden();
        // rootView must exist, so a visibility change that arrives before onCreateView has no
        // effect until onResume.
        if (!isLoaded && rootView != null && isFragmentVisible) {
            // Set first, so the init calls run at most once for each view.
            isLoaded = true;
            isFirstLoad = false;
            initView();
            initListener();
            initData();
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        onViewDestroy();
        super.onDestroyView();
        // Reset after super.onDestroyView, so the next view goes through the whole lazy load
        // again.
        isLoaded = false;
        isFirstLoad = true;
    }
}
