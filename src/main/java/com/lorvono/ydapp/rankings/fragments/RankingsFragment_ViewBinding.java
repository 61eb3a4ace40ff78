/*
 * Connects RankingsFragment's recyclerView field to the view with id recycler_view in a given
 * root, and clears it again on unbind; a second unbind throws because the target is nulled after
 * the first.
 */
package com.lorvono.ydapp.rankings.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class RankingsFragment_ViewBinding implements Unbinder {
  public RankingsFragment target;

  @UiThread
  public RankingsFragment_ViewBinding(RankingsFragment target, View source) {
    this.target = target;

    // Fails if the view is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
