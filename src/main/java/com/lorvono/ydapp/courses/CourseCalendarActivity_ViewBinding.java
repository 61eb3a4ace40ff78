/*
 * Connects CourseCalendarActivity's annotated view fields to views found by id, and clears them
 * again on unbind. The constructor looks up each id in the given root and assigns it to the
 * matching field. unbind works only once and then drops the activity reference.
 */
package com.lorvono.ydapp.courses;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CourseCalendarActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks the bindings as cleared.
     */
    public CourseCalendarActivity target;

    @UiThread
    public CourseCalendarActivity_ViewBinding(CourseCalendarActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseCalendarActivity_ViewBinding(CourseCalendarActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the description string names
        // the field in that error.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.stateImage = Utils.findRequiredViewAsType(source, R.id.state_image, "field 'stateImage'", ImageView.class);
        target.leftMonthLayout = Utils.findRequiredViewAsType(source, R.id.left_month_layout, "field 'leftMonthLayout'", LinearLayout.class);
        target.yearMonthText = Utils.findRequiredViewAsType(source, R.id.year_month_text, "field 'yearMonthText'", TextView.class);
        target.rightMonthLayout = Utils.findRequiredViewAsType(source, R.id.right_month_layout, "field 'rightMonthLayout'", LinearLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseCalendarActivity target = this.target;
        // A second unbind throws here, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity holds none of these views, so a later call such as
        // updateCalendar would fail on a null yearMonthText.
        target.leftLayout = null;
        target.title = null;
        target.stateImage = null;
        target.leftMonthLayout = null;
        target.yearMonthText = null;
        target.rightMonthLayout = null;
        target.gridView = null;
        target.recyclerView = null;
    }
}
