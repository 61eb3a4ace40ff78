/*
 * Connects three views in the dialog layout to the dialog's onViewClick and disconnects them on
 * unbind. Each view is looked up by id and given a debouncing click listener that passes on the
 * clicked view, so onViewClick must tell the views apart by their ids.
 */
package com.lorvono.library_widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.library_widget.R;

public class WebDialogFg_ViewBinding implements Unbinder {
    public WebDialogFg target;

    public View openView;
    public View cancelView;
    public View parentView;

    @UiThread
    public WebDialogFg_ViewBinding(WebDialogFg target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source lacks the id; the text names the method that needs the
        // view.
        view = Utils.findRequiredView(source, R.id.tvOpen, "method 'onViewClick'");
        this.openView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llCancel, "method 'onViewClick'");
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.parent, "method 'onViewClick'");
        this.parentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws. Clearing target and every listener stops the views from keeping
        // the dialog reachable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        openView.setOnClickListener(null);
        openView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        parentView.setOnClickListener(null);
        parentView = null;
    }
}
