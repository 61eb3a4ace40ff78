/*
 * ButterKnife binding for CommentFragment: the constructor fills the fragment's four view fields
 * from the inflated layout, and unbind clears them again.
 */
package com.lorvono.ydapp.shop.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CommentFragment_ViewBinding implements Unbinder {

    /**
     * The fragment currently bound. It becomes null after unbind, which is how a second unbind is
     * detected.
     */
    public CommentFragment target;

    @UiThread
    public CommentFragment_ViewBinding(CommentFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if an id is missing from source or the view has a
        // different type, so the layout must contain all four views.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the fields stops the fragment from holding on to the destroyed views; a
            // later unbind finds target null and throws.
            this.target = null;
            target.gridView = null;
            target.recyclerView = null;
            target.refreshLayout = null;
            target.relativeLayout = null;
        }
    }
}
