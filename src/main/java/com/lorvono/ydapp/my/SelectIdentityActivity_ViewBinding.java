/*
 * Binds the views of an identity-selection screen to fields of its activity, and later clears
 * them. The one-argument constructor uses the window's decor view as the search root and hands off
 * to the two-argument constructor. That constructor looks up each view by id through ButterKnife's
 * Utils, which throws if a view is missing or has another type. unbind may run only once: it drops
 * the target reference first, then nulls each field.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

/**
 * 身份选择
 */
public class SelectIdentityActivity_ViewBinding implements Unbinder {
    public SelectIdentityActivity target;

    @UiThread
    public SelectIdentityActivity_ViewBinding(SelectIdentityActivity target) {
        // The decor view is the root of the whole window, so the lookup works only after the
        // activity has set its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectIdentityActivity_ViewBinding(SelectIdentityActivity target, View source) {
        this.target = target;

        // The quoted description only appears in the exception message when the id is missing, so
        // it should keep matching the field name.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectIdentityActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is detached before the fields are cleared, so any later unbind call hits the
        // check above.
        this.target = null;

        target.leftLayout = null;
        target.title = null;
        target.rightText = null;
        target.rightLayout = null;
        target.recyclerView = null;
    }
}
