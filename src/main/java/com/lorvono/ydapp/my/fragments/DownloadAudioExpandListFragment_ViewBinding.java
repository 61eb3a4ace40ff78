/*
 * Connects the fragment's six view fields to views in its inflated layout, and clears those fields
 * again on unbind.
 */
package com.lorvono.ydapp.my.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.nukc.stateview.R;

public class DownloadAudioExpandListFragment_ViewBinding implements Unbinder {
  public DownloadAudioExpandListFragment target;

  @UiThread
  public DownloadAudioExpandListFragment_ViewBinding(DownloadAudioExpandListFragment target,
      View source) {
    this.target = target;

    // This id comes from the state-view library's R imported above, while the other fields use the
    // app's R. findRequiredViewAsType throws if the view is missing.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.allSelect = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.all_select, "field 'allSelect'", TextView.class);
    target.selectNumber = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.select_number, "field 'selectNumber'", TextView.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.delete_layout, "field 'deleteLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadAudioExpandListFragment target = this.target;
    // Unbinding may happen only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target and its fields drops the fragment's references to the views once they are
    // unbound.
    this.target = null;

    target.linearLayout = null;
    target.expandableListView = null;
    target.allSelect = null;
    target.selectNumber = null;
    target.deleteLayout = null;
    target.bottomLayout = null;
  }
}
