/*
 * Fragment base that adds a presenter to BaseFragment. initPresenter runs before the base
 * onCreateView, so the presenter already exists when the initView, initListener and initData hooks
 * run, and the presenter is detached and cleared when the view is destroyed.
 */
package com.lorvono.module_base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.BasePresenter;
import base.BaseView;

/**
 * Mvp绑定Presenter的基类
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements BaseView {
    public T presenter;

    public abstract void initPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ensure initPresenter()在super.onCreateView()之前执行
        initPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Tied to the view lifecycle rather than the fragment, so a recreated view gets a fresh
        // presenter from initPresenter.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroyView();
    }
}
