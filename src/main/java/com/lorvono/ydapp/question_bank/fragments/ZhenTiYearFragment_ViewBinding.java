/*
 * Attaches the fragment's list view: the constructor looks up R.id.recyclerView in the inflated
 * view and assigns it to the fragment, failing if the view is absent, and unbind clears it.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ZhenTiYearFragment_ViewBinding implements Unbinder {
    public ZhenTiYearFragment target;

    @UiThread
    public ZhenTiYearFragment_ViewBinding(ZhenTiYearFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZhenTiYearFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
