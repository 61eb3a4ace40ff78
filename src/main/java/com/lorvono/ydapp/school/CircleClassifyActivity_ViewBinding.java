/*
 * Looks up the four views CircleClassifyActivity needs by id from a root view, assigns them to its
 * fields, and clears those fields again on unbind. The source view has to already contain the
 * activity's layout, since each lookup is required.
 */
package com.lorvono.ydapp.school;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CircleClassifyActivity_ViewBinding implements Unbinder {

    /**
     * Holds the bound activity until unbind sets it to null; a second unbind call throws because
     * of this.
     */
    public CircleClassifyActivity activity;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set.
     */
    @UiThread
    public CircleClassifyActivity_ViewBinding(CircleClassifyActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * Each lookup finds a view by id and casts it to the field's type. The quoted field name
     * labels the error if a view is missing or has the wrong type.
     */
    @UiThread
    public CircleClassifyActivity_ViewBinding(CircleClassifyActivity activity, View source) {
        this.activity = activity;

        // Required view 'title'
        activity.title = Utils.findRequiredViewAsType(source, R.id.title,
                "field 'title'", TextView.class);

        // Required view 'recyclerView'
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
                "field 'recyclerView'", RecyclerView.class);

        // Required view 'refreshLayout'
        activity.refreshLayout = Utils.findRequiredViewAsType(source, com.lorvono.module_base.R.id.refreshLayout,
                "field 'refreshLayout'", SwipeRefreshLayout.class);

        // Required view 'leftLayout'
        activity.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout,
                "field 'leftLayout'", LinearLayout.class);

    }

    /**
     * The activity reference is cleared before the four fields are set to null, so a repeated call
     * throws IllegalStateException instead of clearing them twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        CircleClassifyActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.leftLayout = null;
        target.title = null;
        target.recyclerView = null;
        target.refreshLayout = null;

    }
}
