/*
 * ButterKnife binding for SelectDownloadCourseActivity. The constructor looks up each view by id
 * in the given root and assigns it to the activity's public field of the same role, and unbind
 * sets all those fields back to null. A binding can be cleared only once.
 */
package com.lorvono.ydapp.course;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;

public class SelectDownloadCourseActivity_ViewBinding implements Unbinder {
    public SelectDownloadCourseActivity target;

    @UiThread
    public SelectDownloadCourseActivity_ViewBinding(SelectDownloadCourseActivity target) {
        // With no root given, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectDownloadCourseActivity_ViewBinding(SelectDownloadCourseActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception that names the field when the id is missing from
        // source or the view has another type.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.numberText = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'numberText'", TextView.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", RelativeLayout.class);
        target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", TextView.class);
        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
        target.selectImage = Utils.findRequiredViewAsType(source, R.id.select_image, "field 'selectImage'", ImageView.class);
        target.selectText = Utils.findRequiredViewAsType(source, R.id.select_text, "field 'selectText'", TextView.class);
        target.selectAllLayout = Utils.findRequiredViewAsType(source, R.id.select_all_layout, "field 'selectAllLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectDownloadCourseActivity target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, code in the activity that touches these fields, such as the download
        // listener's check of rightLayout, sees null.
        target.leftLayout = null;
        target.title = null;
        target.numberText = null;
        target.rightLayout = null;
        target.download = null;
        target.expandableListView = null;
        target.stateView = null;
        target.bottomLayout = null;
        target.selectImage = null;
        target.selectText = null;
        target.selectAllLayout = null;
    }
}
