/*
 * Finds the fragment's RecyclerView and SwipeRefreshLayout by id in the inflated root and fails at
 * construction if either is missing or of the wrong type. unbind nulls both fields so the fragment
 * no longer holds the views.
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

public class ZXTrainingAFragment_ViewBinding implements Unbinder {
    private ZXTrainingAFragment target;

    @UiThread
    public ZXTrainingAFragment_ViewBinding(ZXTrainingAFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZXTrainingAFragment target = this.target;
        // The first unbind nulls the stored target, so unbinding twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
