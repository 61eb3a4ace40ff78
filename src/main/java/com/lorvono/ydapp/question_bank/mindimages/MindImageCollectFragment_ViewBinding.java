/*
 * Connects MindImageCollectFragment's tabLayout and recyclerView fields to views found by id under
 * the given root view, and clears them again on unbind. The lookup fails with an exception when a
 * view is missing or has the wrong type.
 */
package com.lorvono.ydapp.question_bank.mindimages;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.ydapp.R;

public class MindImageCollectFragment_ViewBinding implements Unbinder {
    public MindImageCollectFragment target;

    @UiThread
    public MindImageCollectFragment_ViewBinding(MindImageCollectFragment target, View source) {
        // The target is kept so that unbind knows which fragment's fields to clear.
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MindImageCollectFragment target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so any later call to unbind
        // fails.
        this.target = null;

        target.tabLayout = null;
        target.recyclerView = null;
    }
}
