/*
 * Connects ReciteCollectFragment's tabLayout and recyclerView fields to the views with matching
 * ids in the inflated layout, and clears them again on unbind.
 */
package com.lorvono.ydapp.question_bank.testrecite.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.ydapp.R;

/**
 * 快速背诵收藏页的视图绑定
 */
public class ReciteCollectFragment_ViewBinding implements Unbinder {
    public ReciteCollectFragment target;

    @UiThread
    public ReciteCollectFragment_ViewBinding(ReciteCollectFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the view is missing or is of another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReciteCollectFragment target = this.target;
        // Unbinding twice throws, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayout = null;
        target.recyclerView = null;
    }
}
