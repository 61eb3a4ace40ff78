/*
 * Connects the fragment's recyclerView and refreshLayout fields to the views with those ids in the
 * inflated layout, and clears both fields again on unbind.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ZXMindImageFragment_ViewBinding implements Unbinder {
    public ZXMindImageFragment target;

    @UiThread
    public ZXMindImageFragment_ViewBinding(ZXMindImageFragment
                                                   target, View source) {
        this.target = target;
        // Each lookup requires the view to exist and to have the given class; the quoted field
        // name appears in the failure message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ZXMindImageFragment target = this.target;
        // A second unbind throws instead of clearing an already released fragment, so each binding
        // is released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
