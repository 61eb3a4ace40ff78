/*
 * Binds the fragment's RecyclerView from the inflated layout when constructed and clears that
 * reference in unbind. The binding holds on to the fragment until unbind runs.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ZXReciteFragment_ViewBinding implements Unbinder {
    private ZXReciteFragment target;

    @UiThread
    public ZXReciteFragment_ViewBinding(ZXReciteFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZXReciteFragment target = this.target;
        // The first unbind nulls the stored target, so a second call fails here instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
