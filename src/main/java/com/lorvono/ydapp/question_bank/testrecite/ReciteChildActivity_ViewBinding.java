/*
 * Connects ReciteChildActivity's three @BindView fields to their views by id under the given root,
 * or under the window's decor view with the one-argument constructor; unbind clears the target and
 * the fields and throws IllegalStateException if called again.
 */
package com.lorvono.ydapp.question_bank.testrecite;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ReciteChildActivity_ViewBinding implements Unbinder {
    public ReciteChildActivity target;

    @UiThread
    public ReciteChildActivity_ViewBinding(ReciteChildActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReciteChildActivity_ViewBinding(ReciteChildActivity target, View source) {
        this.target = target;

        // Each lookup throws with the field name when the id is missing or the view has another
        // type, so the layout must contain all three views.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReciteChildActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftLayout = null;
        target.title = null;
        target.recyclerView = null;
    }
}
