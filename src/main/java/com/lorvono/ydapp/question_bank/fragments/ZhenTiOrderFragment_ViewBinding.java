/*
 * Binds the fragment's RecyclerView field from the inflated view by its resource id, and unbind
 * sets that field back to null. A second unbind throws IllegalStateException, because the first
 * one clears the target reference.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ZhenTiOrderFragment_ViewBinding implements Unbinder {
  public ZhenTiOrderFragment target;

  @UiThread
  public ZhenTiOrderFragment_ViewBinding(ZhenTiOrderFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhenTiOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
