/*
 * Connects CourseOutlineFragment's view fields to the views of an inflated layout and later clears
 * them. The constructor looks up each id in source and fails if a view is missing or has the wrong
 * type, so the layout must contain every one of these ids. unbind nulls the target reference
 * before the fields, so a second call throws instead of running silently.
 */
package com.lorvono.ydapp.courses.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;

public class CourseOutlineFragment_ViewBinding implements Unbinder {
    public CourseOutlineFragment target;

    @UiThread
    public CourseOutlineFragment_ViewBinding(CourseOutlineFragment target, View source) {
        this.target = target;

        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
        target.classifyLayout = Utils.findRequiredViewAsType(source, R.id.classify_layout, "field 'classifyLayout'", RelativeLayout.class);
        target.classifyRecyclerView = Utils.findRequiredViewAsType(source, R.id.classifyRecyclerView, "field 'classifyRecyclerView'", RecyclerView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.moreButton = Utils.findRequiredViewAsType(source, R.id.more_button, "field 'moreButton'", ImageButton.class);
        // popupView is looked up without a type check because the fragment only needs it as the
        // anchor for the section popup.
        target.popupView = Utils.findRequiredView(source, R.id.popupView, "field 'popupView'");
        target.stickyHeaderLayout = Utils.findRequiredViewAsType(source, R.id.stickyHeaderLayout, "field 'stickyHeaderLayout'", StickyHeaderLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseOutlineFragment target = this.target;
        // The target is cleared before the fields, so any repeated unbind stops here with an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stateView = null;
        target.classifyLayout = null;
        target.classifyRecyclerView = null;
        target.recyclerView = null;
        target.moreButton = null;
        target.popupView = null;
        target.stickyHeaderLayout = null;
    }
}
