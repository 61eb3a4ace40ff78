/*
 * Connects four views of PaperInfoActivity's layout to its fields by id, and sets those fields
 * back to null on unbind, following the ButterKnife Unbinder pattern.
 */
package com.lorvono.ydapp.question_bank.previous_paper_exam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class PaperInfoActivity_ViewBinding implements Unbinder {
    public PaperInfoActivity target;

    @UiThread
    public PaperInfoActivity_ViewBinding(PaperInfoActivity target) {
        // The window's decor view serves as the root here, so the layout must already be set or
        // the lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaperInfoActivity_ViewBinding(PaperInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not the given class, and the
        // quoted text names the field in that error.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.beginTest = Utils.findRequiredViewAsType(source, R.id.begin_test, "field 'beginTest'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaperInfoActivity target = this.target;
        // Unbinding works only once, because target is cleared next and a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftLayout = null;
        target.title = null;
        target.content = null;
        target.beginTest = null;
    }
}
