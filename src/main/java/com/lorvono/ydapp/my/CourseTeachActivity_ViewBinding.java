/*
 * Binds the back button, title, list and pull-to-refresh views of CourseTeachActivity by id from a
 * root view, and clears them on unbind. The one-argument constructor searches the activity's decor
 * view. A missing or wrongly typed view throws at bind time, and a second unbind throws because
 * the activity reference is already null.
 */
package com.lorvono.ydapp.my;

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

public class CourseTeachActivity_ViewBinding implements Unbinder {
    public CourseTeachActivity activity;

    @UiThread
    public CourseTeachActivity_ViewBinding(CourseTeachActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CourseTeachActivity_ViewBinding(CourseTeachActivity target, View source) {
        this.activity = target;

        // The quoted field name appears in the exception message when this id cannot be bound.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseTeachActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.leftLayout = null;
        target.title = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
