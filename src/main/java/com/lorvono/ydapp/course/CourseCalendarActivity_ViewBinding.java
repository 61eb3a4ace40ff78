/*
 * Binds CourseCalendarActivity's seven view fields by id and clears them again. The constructor
 * writes each typed view into a public field of the activity, and unbind nulls those fields and
 * the stored activity reference; unbind may run only once.
 */
package com.lorvono.ydapp.course;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CourseCalendarActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind; a second unbind throws because of it.
     */
    public CourseCalendarActivity activity;

    @UiThread public CourseCalendarActivity_ViewBinding(CourseCalendarActivity target) {
        // Searches the whole window's decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread public CourseCalendarActivity_ViewBinding(CourseCalendarActivity activity, View source) {
        this.activity = activity;
        // A missing view or a wrong type fails at construction, naming the field in the message.
        activity.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        activity.stateImage = Utils.findRequiredViewAsType(source, R.id.state_image, "field 'stateImage'", ImageView.class);
        activity.leftMonthLayout = Utils.findRequiredViewAsType(source, R.id.left_month_layout, "field 'leftMonthLayout'", LinearLayout.class);
        activity.yearMonthText = Utils.findRequiredViewAsType(source, R.id.year_month_text, "field 'yearMonthText'", TextView.class);
        activity.rightMonthLayout = Utils.findRequiredViewAsType(source, R.id.right_month_layout, "field 'rightMonthLayout'", LinearLayout.class);
        activity.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override @CallSuper public void unbind() {
        CourseCalendarActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are cleared, so the binding no longer references the activity
        // after unbinding.
        this.activity = null;
        activity.leftLayout = null;
        activity.stateImage = null;
        activity.leftMonthLayout = null;
        activity.yearMonthText = null;
        activity.rightMonthLayout = null;
        activity.gridView = null;
        activity.recyclerView = null;
    }
}
