/*
 * Binds the dialog's annotated view fields by looking up each id in a source view, and clears them
 * again on unbind. The one-argument constructor searches the dialog window's decor view, so it
 * must run after setContentView, as the dialog's onCreate does before binding.
 */
package com.lorvono.ydapp.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class AnswerCardDialog_ViewBinding implements Unbinder {
    public AnswerCardDialog target;

    @UiThread
    public AnswerCardDialog_ViewBinding(AnswerCardDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnswerCardDialog_ViewBinding(AnswerCardDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted
        // field name appears in the message.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.submitLayout = Utils.findRequiredViewAsType(source, R.id.submit_layout, "field 'submitLayout'", LinearLayout.class);
        target.correctLayout = Utils.findRequiredViewAsType(source, R.id.correct_layout, "field 'correctLayout'", LinearLayout.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
        target.yiLayout = Utils.findRequiredViewAsType(source, R.id.yi_layout, "field 'yiLayout'", LinearLayout.class);
        target.weiLayout = Utils.findRequiredViewAsType(source, R.id.wei_layout, "field 'weiLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AnswerCardDialog target = this.target;
        // A second unbind fails rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are reset; the listener, adapters and data stay on the dialog.
        target.name = null;
        target.submitLayout = null;
        target.correctLayout = null;
        target.errorLayout = null;
        target.yiLayout = null;
        target.weiLayout = null;
        target.recyclerView = null;
    }
}
