/*
 * Connects the fragment's refreshLayout and expandableList fields to the views with those ids in
 * the inflated layout, and clears both fields again on unbind.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TiKuTestPracticeFragment_ViewBinding implements Unbinder {
    public TiKuTestPracticeFragment target;

    @UiThread
    public TiKuTestPracticeFragment_ViewBinding(TiKuTestPracticeFragment
                                                        target, View source) {
        // Each lookup requires the view to exist and to have the given class; the quoted field
        // name appears in the failure message.
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.expandableList = Utils.findRequiredViewAsType(source, R.id.expandableList, "field 'expandableList'", ExpandableListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TiKuTestPracticeFragment target = this.target;
        // A second unbind throws instead of clearing an already released fragment, so each binding
        // is released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.refreshLayout = null;
        target.expandableList = null;
    }
}
