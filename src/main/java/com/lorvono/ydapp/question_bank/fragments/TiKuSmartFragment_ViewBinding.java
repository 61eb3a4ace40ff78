/*
 * Binds views for TiKuSmartFragment: the constructor looks up six views by id in source and stores
 * them in the fragment's fields, and unbind nulls those fields and drops the fragment reference.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TiKuSmartFragment_ViewBinding implements Unbinder {
  public TiKuSmartFragment target;

  @UiThread
  public TiKuSmartFragment_ViewBinding(TiKuSmartFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from source or the view has a different
    // type; the quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.createTest = Utils.findRequiredViewAsType(source, R.id.create_test, "field 'createTest'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.goLogin = Utils.findRequiredViewAsType(source, R.id.go_login, "field 'goLogin'", Button.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiKuSmartFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.createTest = null;
    target.contentLayout = null;
    target.goLogin = null;
    target.loginLayout = null;
  }
}
