/*
 * Looks up the three views ChildCircleFragment needs in the inflated layout and assigns them to
 * its fields, failing if any is missing or has the wrong type. recycler_view and refreshLayout are
 * resolved through the module_base R class and fabButton through the app R class. unbind clears
 * the fields again and can run only once per binding.
 */
package com.lorvono.ydapp.school.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvono.module_base.R;

public class ChildCircleFragment_ViewBinding implements Unbinder {
    public ChildCircleFragment target;

    @UiThread
    public ChildCircleFragment_ViewBinding(ChildCircleFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.fabButton = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.fabButton, "field 'fabButton'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChildCircleFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding is released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.fabButton = null;
    }
}
