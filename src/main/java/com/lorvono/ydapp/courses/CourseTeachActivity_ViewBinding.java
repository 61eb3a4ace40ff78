/*
 * Connects CourseTeachActivity's three view fields to the views with matching ids, and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view, and unbind may
 * run only once.
 */
package com.lorvono.ydapp.courses;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CourseTeachActivity_ViewBinding implements Unbinder {
    public CourseTeachActivity target;

    @UiThread
    public CourseTeachActivity_ViewBinding(CourseTeachActivity target) {
        // Uses the whole window as the search root, so the ids may sit anywhere in the activity's
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseTeachActivity_ViewBinding(CourseTeachActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with a message naming the field when the id is missing or
        // the view has a different type.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseTeachActivity target = this.target;
        // A second unbind call throws here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftLayout = null;
        target.title = null;
        target.recyclerView = null;
    }
}
