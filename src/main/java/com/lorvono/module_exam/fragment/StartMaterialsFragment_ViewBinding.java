/*
 * Butter Knife binding for StartMaterialsFragment. The constructor finds the four views in the
 * inflated layout and assigns them to the fragment's fields. unbind sets those fields back to null
 * and detaches the binding, so it can run only once.
 */
package com.lorvono.module_exam.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_exam.R;

public class StartMaterialsFragment_ViewBinding implements Unbinder {
    public StartMaterialsFragment target;

    @UiThread
    public StartMaterialsFragment_ViewBinding(StartMaterialsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from the layout or the view has a
        // different type. The quoted field name appears in that error.
        target.materialsText = Utils.findRequiredViewAsType(source, R.id.materials_text, "field 'materialsText'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", ImageButton.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartMaterialsFragment target = this.target;
        // A second unbind call fails here, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.materialsText = null;
        target.scrollView = null;
        target.button = null;
        target.linearLayout = null;
    }
}
