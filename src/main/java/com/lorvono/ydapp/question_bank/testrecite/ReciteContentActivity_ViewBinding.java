/*
 * Binds ReciteContentActivity's view fields from its layout with Butter Knife and clears them
 * again. Each view is looked up by resource id with its expected class, and findRequiredViewAsType
 * fails, naming the field, when a view is missing or of another type. unbind sets every bound
 * field to null and can run only once.
 */
package com.lorvono.ydapp.question_bank.testrecite;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ReciteContentActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the bindings as already released.
     */
    public ReciteContentActivity target;

    @UiThread
    public ReciteContentActivity_ViewBinding(ReciteContentActivity target) {
        // Looks views up from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReciteContentActivity_ViewBinding(ReciteContentActivity target, View source) {
        this.target = target;

        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.currentNumber = Utils.findRequiredViewAsType(source, R.id.currentNumber, "field 'currentNumber'", TextView.class);
        target.zongNumber = Utils.findRequiredViewAsType(source, R.id.zongNumber, "field 'zongNumber'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
        target.collectText = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectText'", TextView.class);
        target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
    }

    /**
     * Clears the reference first so a second call throws, then nulls each view so the activity no
     * longer holds them.
     */
    @CallSuper
    @Override
    public void unbind() {
        ReciteContentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftLayout = null;
        target.title = null;
        target.rightImage = null;
        target.rightLayout = null;
        target.name = null;
        target.currentNumber = null;
        target.zongNumber = null;
        target.viewPager = null;
        target.collectImage = null;
        target.collectText = null;
        target.collectLayout = null;
    }
}
