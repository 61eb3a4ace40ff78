/*
 * Binds the four views WestMainActivity reads through ButterKnife. The constructors look up each
 * view by id under a root view and assign it to the activity's fields, and unbind sets those
 * fields back to null. Binding must happen before the activity uses the fields, and each binding
 * object can be unbound only once.
 */
package com.lorvono.ydapp.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;
import androidx.fragment.app.FragmentTabHost;

public class WestMainActivity_ViewBinding implements Unbinder {
    public WestMainActivity activity;

    @UiThread
    public WestMainActivity_ViewBinding(WestMainActivity activity) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public WestMainActivity_ViewBinding(WestMainActivity target, View source) {
        this.activity = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the
        // view has another type, so a layout mismatch fails at bind time.
        target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", FragmentTabHost.class);
        target.draweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'draweeView'", SimpleDraweeView.class);
        target.closeImage = Utils.findRequiredViewAsType(source, R.id.close_image, "field 'closeImage'", ImageView.class);
        target.promptLayout = Utils.findRequiredViewAsType(source, R.id.prompt_layout, "field 'promptLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WestMainActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first is what makes a second unbind call throw.
        this.activity = null;

        target.tabhost = null;
        target.draweeView = null;
        target.closeImage = null;
        target.promptLayout = null;
    }
}
