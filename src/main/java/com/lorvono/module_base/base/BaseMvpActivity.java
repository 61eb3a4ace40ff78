/*
 * Activity base that pairs a BaseActivity with a presenter. Subclasses create the presenter in
 * initPresenter, which runs before the base creation logic, and the presenter's view is detached
 * and the field cleared in onDestroy.
 */
package com.lorvono.module_base.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import base.BasePresenter;
import base.BaseView;

/**
 * Mvp绑定Presenter的Activity基类
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements BaseView {
    public T presenter;

    public abstract void initPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // ensure initPresenter()在onCreate()方法之前执行
        initPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Detaching and clearing the presenter before super.onDestroy drops its reference to this
        // activity.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }
}
