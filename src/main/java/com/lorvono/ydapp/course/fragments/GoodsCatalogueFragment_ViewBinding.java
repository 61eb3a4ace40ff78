/*
 * Binds the fragment's RelativeLayout and NestedExpandableListView fields to views found by id,
 * failing if a view is missing or of another type. unbind nulls target before the fields, so a
 * second unbind throws instead of repeating.
 */
package com.lorvono.ydapp.course.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.NestedExpandableListView;

public class GoodsCatalogueFragment_ViewBinding implements Unbinder {
  public GoodsCatalogueFragment target;

  @UiThread
  public GoodsCatalogueFragment_ViewBinding(GoodsCatalogueFragment target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    // The list is bound as the custom nested type, so the layout must declare that class.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", NestedExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCatalogueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.expandableListView = null;
  }
}
