/*
 * Wires a ReciteFragment's tabLayout and recyclerView fields to views found under a given root
 * view and clears them on unbind. The fragment must call unbind only once, because a second call
 * throws.
 */
package com.lorvono.ydapp.question_bank.testrecite.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.ydapp.R;

public class ReciteFragment_ViewBinding implements Unbinder {
  public ReciteFragment target;

  @UiThread
  public ReciteFragment_ViewBinding(ReciteFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // field name appears in that error message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReciteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.recyclerView = null;
  }
}
