/*
 * Fills MindImageCollectActivity's three view fields by looking up their ids under a root view,
 * and nulls them all again on unbind.
 */
package com.lorvono.ydapp.question_bank.mindimage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class MindImageCollectActivity_ViewBinding implements Unbinder {
    public MindImageCollectActivity target;

    @UiThread
    public MindImageCollectActivity_ViewBinding(MindImageCollectActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MindImageCollectActivity_ViewBinding(MindImageCollectActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view type does not match.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MindImageCollectActivity target = this.target;
        // Clearing twice throws; the target reference is dropped before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftLayout = null;
        target.title = null;
        target.recyclerView = null;
    }
}
