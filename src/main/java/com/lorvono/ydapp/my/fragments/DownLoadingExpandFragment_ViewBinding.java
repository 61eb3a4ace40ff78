/*
 * Connects a DownLoadingExpandFragment to its layout. The constructor looks up the expandable list
 * and its container by id in the given root view and stores them in the fragment's bound fields.
 * unbind sets those fields back to null, which is what the fragment's null checks rely on.
 */
package com.lorvono.ydapp.my.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class DownLoadingExpandFragment_ViewBinding implements Unbinder {
  public DownLoadingExpandFragment target;

  @UiThread
  public DownLoadingExpandFragment_ViewBinding(DownLoadingExpandFragment target, View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadingExpandFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.relativeLayout = null;
  }
}
