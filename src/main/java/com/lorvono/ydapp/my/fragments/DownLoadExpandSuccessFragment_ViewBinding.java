/*
 * ButterKnife binder that fills the fragment's expandableListView and relativeLayout from the
 * inflated view and clears both fields on unbind.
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

public class DownLoadExpandSuccessFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null.
   */
  public DownLoadExpandSuccessFragment target;

  @UiThread
  public DownLoadExpandSuccessFragment_ViewBinding(DownLoadExpandSuccessFragment target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, naming the field in the
    // message.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadExpandSuccessFragment target = this.target;
    // unbind may run only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.relativeLayout = null;
  }
}
