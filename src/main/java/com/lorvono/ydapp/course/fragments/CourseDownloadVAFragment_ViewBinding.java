/*
 * Binds the download fragment's two view fields to views found by ID under a given root view, and
 * clears them again on unbind.
 */
package com.lorvono.ydapp.course.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CourseDownloadVAFragment_ViewBinding implements Unbinder {
  public CourseDownloadVAFragment target;

  @UiThread
  public CourseDownloadVAFragment_ViewBinding(CourseDownloadVAFragment target, View source) {
    this.target = target;

    // A missing view or one of the wrong type throws, and the message names the field.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDownloadVAFragment target = this.target;
    // A second unbind is rejected. The target reference is dropped before the fields are cleared,
    // so the binding no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.relativeLayout = null;
  }
}
