/*
 * Binds NoteCollectCourseActivity's four view fields to views found by id under a root view, which
 * defaults to the window's decor view. unbind nulls them again, and calling it twice throws
 * IllegalStateException.
 */
package com.lorvono.ydapp.course;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class NoteCollectCourseActivity_ViewBinding implements Unbinder {
    public NoteCollectCourseActivity target;

    @UiThread
    public NoteCollectCourseActivity_ViewBinding(NoteCollectCourseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoteCollectCourseActivity_ViewBinding(NoteCollectCourseActivity target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or the view has another type, and names the
        // quoted field in the error.
        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoteCollectCourseActivity target = this.target;
        // target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandableListView = null;
        target.leftLayout = null;
        target.title = null;
        target.relativeLayout = null;
    }
}
