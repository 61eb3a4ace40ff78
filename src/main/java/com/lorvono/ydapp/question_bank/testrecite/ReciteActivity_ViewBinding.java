/*
 * Connects ReciteActivity's six @BindView fields to their views by looking each id up under the
 * given root, or under the window's decor view when the one-argument constructor is used.
 * findRequiredViewAsType fails with the field name if a view is missing or has another type.
 */
package com.lorvono.ydapp.question_bank.testrecite;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ReciteActivity_ViewBinding implements Unbinder {
    public ReciteActivity target;

    @UiThread
    public ReciteActivity_ViewBinding(ReciteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReciteActivity_ViewBinding(ReciteActivity target, View source) {
        this.target = target;

        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.leftSwitchText = Utils.findRequiredViewAsType(source, R.id.left_switch_text, "field 'leftSwitchText'", TextView.class);
        target.rightSwitchText = Utils.findRequiredViewAsType(source, R.id.right_switch_text, "field 'rightSwitchText'", TextView.class);
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
        target.switchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout, "field 'switchLayout'", LinearLayout.class);
    }

    /**
     * Clears the target reference first and then each bound field, so a second call finds target
     * null and throws IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        ReciteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftLayout = null;
        target.leftSwitchText = null;
        target.rightSwitchText = null;
        target.rightImage = null;
        target.rightLayout = null;
        target.switchLayout = null;
    }
}
