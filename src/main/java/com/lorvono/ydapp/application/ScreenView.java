package com.lorvono.ydapp.application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import base.BaseView;

/**
 * What a presenter calls on an older screen (base.BaseView), in terms of what the older fragment
 * bases (BaseFragment, BaseLazyFragment) already do: the loading dialog, the retry state and the
 * swipe refresh. A call is tied to the screen's life until it is destroyed.
 */
public interface ScreenView extends BaseView, LifecycleOwner {

    void dismissLoading();

    void showError();

    void startRefreshing();

    void stopRefreshing();

    /**
     * hideLoading and dismissLoadingDialog both go to dismissLoading. showErrorView and
     * onDataLoadFailed both go to showError.
     */
    @Override
    default void hideLoading() {
        dismissLoading();
    }

    @Override
    default void showErrorView() {
        showError();
    }

    @Override
    default void onDataLoadFailed() {
        showError();
    }

    @Override
    default void showLoadingDialog() {
        showLoading();
    }

    @Override
    default void dismissLoadingDialog() {
        dismissLoading();
    }

    /**
     * Both the finished and the failed load-more just stop the refresh indicator, so the two are
     * not told apart here.
     */
    @Override
    default void finishLoadMore() {
        stopRefreshing();
    }

    @Override
    default void showRefreshing() {
        startRefreshing();
    }

    @Override
    default void loadMoreFailed() {
        stopRefreshing();
    }

    @Override
    default <T> AutoDisposeConverter<T> bindLifecycle() {
        // Disposal waits for ON_DESTROY of this owner. For a fragment that is the fragment itself,
        // so a stream can outlive its destroyed view.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
