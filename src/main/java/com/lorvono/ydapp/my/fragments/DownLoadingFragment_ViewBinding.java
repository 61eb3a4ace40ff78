/*
 * Connects a DownLoadingFragment to its layout. The constructor finds the container and the list
 * by id in the given root view and stores them in the fragment's bound fields. unbind sets them
 * back to null, which the fragment's null checks rely on.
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

public class DownLoadingFragment_ViewBinding implements Unbinder {
  public DownLoadingFragment target;

  @UiThread
  public DownLoadingFragment_ViewBinding(DownLoadingFragment target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadingFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.listView = null;
  }
}
