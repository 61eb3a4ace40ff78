/*
 * Binds ReelFragment's recyclerView field to the view with id recyclerView under the given root
 * and sets it back to null on unbind. findRequiredViewAsType throws if that view is missing or has
 * another type.
 */
package com.lorvono.module_exam.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_exam.R;

public class ReelFragment_ViewBinding implements Unbinder {
    private ReelFragment target;

    @UiThread
    public ReelFragment_ViewBinding(ReelFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReelFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the field is reset, so a second unbind call throws instead
        // of running again.
        this.target = null;

        target.recyclerView = null;
    }
}
