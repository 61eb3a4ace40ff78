/*
 * Butter Knife binding that looks up the fragment's RecyclerView and assigns it to its field.
 * unbind clears the field and can run only once.
 */
package com.lorvono.module_exam.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_exam.R;

public class UserRankFragment_ViewBinding implements Unbinder {
    public UserRankFragment target;

    @UiThread
    public UserRankFragment_ViewBinding(UserRankFragment target, View source) {
        this.target = target;

        // This throws if the layout has no recyclerView id or that view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserRankFragment target = this.target;
        // A repeated unbind call throws here, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
