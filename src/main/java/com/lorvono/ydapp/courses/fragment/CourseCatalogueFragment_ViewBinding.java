/*
 * Connects the catalogue fragment's annotated fields to views in its inflated layout, and
 * disconnects them again. The constructor looks up each id in source. Every lookup is required, so
 * a missing view, or one of the wrong type, throws with the field name in the message instead of
 * leaving the field null. unbind sets each field back to null and clears target.
 */
package com.lorvono.ydapp.courses.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.lorvono.ydapp.R;

public class CourseCatalogueFragment_ViewBinding implements Unbinder {

  public CourseCatalogueFragment target;

  @UiThread
  public CourseCatalogueFragment_ViewBinding(CourseCatalogueFragment target, View source) {
    this.target = target;

    NestedScrollView nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.nestedScrollView = nestedScrollView;

    target.classifyLayout = Utils.findRequiredViewAsType(source, R.id.classify_layout, "field 'classifyLayout'", RelativeLayout.class);

    RecyclerView classifyRecyclerView = Utils.findRequiredViewAsType(source, R.id.classifyRecyclerView, "field 'classifyRecyclerView'", RecyclerView.class);
    target.classifyRecyclerView = classifyRecyclerView;

    RecyclerView recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView = recyclerView;

    StickyHeaderLayout stickyHeaderLayout = Utils.findRequiredViewAsType(source, R.id.sticky_layout, "field 'stickyLayout'", StickyHeaderLayout.class);
    target.stickyLayout = stickyHeaderLayout;

    ImageButton moreButton = Utils.findRequiredViewAsType(source, R.id.more_button, "field 'moreButton'", ImageButton.class);
    target.moreButton = moreButton;

    // popupView is declared as a plain View, so this lookup needs no type check.
    View popupView = Utils.findRequiredView(source, R.id.popupView, "field 'popupView'");
    target.popupView = popupView;
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCatalogueFragment target = this.target;
    // target doubles as the bound flag, so a second unbind call throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;

    target.classifyLayout = null;

    target.classifyRecyclerView = null;

    target.recyclerView = null;

    target.stickyLayout = null;

    target.moreButton = null;

    target.popupView = null;
  }
}
