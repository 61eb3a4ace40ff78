/*
 * Binds LiveDownloadActivity's four view fields to views found by id under a root view, which
 * defaults to the window's decor view. unbind nulls those fields, and a second unbind throws
 * IllegalStateException.
 */
package com.lorvono.ydapp.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;

public class LiveDownloadActivity_ViewBinding implements Unbinder {
    public LiveDownloadActivity target;

    @UiThread
    public LiveDownloadActivity_ViewBinding(LiveDownloadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveDownloadActivity_ViewBinding(LiveDownloadActivity target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or the view has another type; the quoted field
        // name goes into that error.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveDownloadActivity target = this.target;
        // A null target marks bindings that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftLayout = null;
        target.title = null;
        target.listView = null;
        target.stateView = null;
    }
}
