/*
 * Binds the fragment's recyclerView and refreshLayout fields to views looked up by id in the given
 * root view, and clears both fields again when unbind is called.
 */
package com.lorvono.ydapp.tcm_practitioner.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TcmTrainingAFragment_ViewBinding implements Unbinder {
    public TcmTrainingAFragment fragment;

    @UiThread
    public TcmTrainingAFragment_ViewBinding(TcmTrainingAFragment fragment, View source) {
        this.fragment = fragment;
        // ButterKnife's required lookup throws if the id is missing or the view has a different
        // type, and the quoted text names the field in that message.
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",RecyclerView.class);
        fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'",SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TcmTrainingAFragment fragment = this.fragment;
        // Unbinding is allowed only once, because the next line clears the stored fragment and a
        // second call then fails here.
        if (null == fragment) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        fragment.recyclerView = null;
        fragment.refreshLayout = null;
    }
}
