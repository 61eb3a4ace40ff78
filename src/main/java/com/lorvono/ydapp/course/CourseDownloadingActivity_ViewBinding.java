/*
 * Assigns each view field of CourseDownloadingActivity from a view found by id under a root view,
 * and nulls those fields again on unbind. The one-argument constructor searches the activity
 * window's decor view. Each lookup is required and typed, and the string argument names the field
 * for the error raised when a view is missing or of the wrong type. unbind works once, because it
 * clears target, and a second call throws IllegalStateException.
 */
package com.lorvono.ydapp.course;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CourseDownloadingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
     */
    public CourseDownloadingActivity target;

    @UiThread
    public CourseDownloadingActivity_ViewBinding(CourseDownloadingActivity target) {
        // The window's decor view serves as the root, so every id below is searched across the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseDownloadingActivity_ViewBinding(CourseDownloadingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or its view is not of the given class,
        // so a layout change surfaces here rather than as a later null.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.selectImage = Utils.findRequiredViewAsType(source, R.id.select_image, "field 'selectImage'", ImageView.class);
        target.selectText = Utils.findRequiredViewAsType(source, R.id.select_text, "field 'selectText'", TextView.class);
        target.selectAllLayout = Utils.findRequiredViewAsType(source, R.id.select_all_layout, "field 'selectAllLayout'", LinearLayout.class);
        target.deleteText = Utils.findRequiredViewAsType(source, R.id.delete_text, "field 'deleteText'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.startStopAllImage = Utils.findRequiredViewAsType(source, R.id.start_stop_all_image, "field 'startStopAllImage'", ImageView.class);
        target.startStopAllText = Utils.findRequiredViewAsType(source, R.id.start_stop_all_text, "field 'startStopAllText'", TextView.class);
        target.startStopAllLayout = Utils.findRequiredViewAsType(source, R.id.start_stop_all_layout, "field 'startStopAllLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseDownloadingActivity target = this.target;
        // Guards against a second unbind, because target is already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views after unbinding.
        target.leftLayout = null;
        target.title = null;
        target.rightText = null;
        target.rightLayout = null;
        target.recyclerView = null;
        target.selectImage = null;
        target.selectText = null;
        target.selectAllLayout = null;
        target.deleteText = null;
        target.bottomLayout = null;
        target.linearLayout = null;
        target.startStopAllImage = null;
        target.startStopAllText = null;
        target.startStopAllLayout = null;
    }
}
