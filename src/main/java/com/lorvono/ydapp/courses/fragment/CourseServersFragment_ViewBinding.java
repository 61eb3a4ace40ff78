/*
 * Binds CourseServersFragment's seven view fields to views in the given source view by id, and
 * clears them again on unbind. The constructor fills every field at once, so fragment code that
 * touches these views must run after binding and before unbind.
 */
package com.lorvono.ydapp.courses.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;

public class CourseServersFragment_ViewBinding implements Unbinder {

    public CourseServersFragment target;

    @UiThread
    public CourseServersFragment_ViewBinding(CourseServersFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the source view or the view has a different type, so every one of these ids must exist
        // in the inflated layout.
        target.lookExpressLayout = Utils.findRequiredViewAsType(source, R.id.look_express_layout, "field 'lookExpressLayout'", LinearLayout.class);
        target.qqName = Utils.findRequiredViewAsType(source, R.id.qq_name, "field 'qqName'", TextView.class);
        target.qqLayout = Utils.findRequiredViewAsType(source, R.id.qq_layout, "field 'qqLayout'", LinearLayout.class);
        target.teachLayout = Utils.findRequiredViewAsType(source, R.id.teach_layout, "field 'teachLayout'", LinearLayout.class);
        target.courseNumberLayout = Utils.findRequiredViewAsType(source, R.id.course_number_layout, "field 'courseNumberLayout'", LinearLayout.class);
        target.expireTimeText = Utils.findRequiredViewAsType(source, R.id.expire_time_text, "field 'expireTimeText'", TextView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseServersFragment target = this.target;
        // Calling unbind a second time throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code that reads any of these fields gets null.
        target.lookExpressLayout = null;
        target.qqName = null;
        target.qqLayout = null;
        target.teachLayout = null;
        target.courseNumberLayout = null;
        target.expireTimeText = null;
        target.stateView = null;
    }
}
