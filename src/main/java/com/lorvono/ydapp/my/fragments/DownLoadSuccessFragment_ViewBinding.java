/*
 * ButterKnife binder that fills the fragment's relativeLayout and listView from the inflated view
 * and nulls both fields on unbind.
 */
package com.lorvono.ydapp.my.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class DownLoadSuccessFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which marks the binding as released.
   */
  public DownLoadSuccessFragment target;

  @UiThread
  public DownLoadSuccessFragment_ViewBinding(DownLoadSuccessFragment target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view has another type.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadSuccessFragment target = this.target;
    // A second unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.listView = null;
  }
}
