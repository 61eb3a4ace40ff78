/*
 * Finds the text view, rating bar and year list inside the fragment's inflated layout and assigns
 * them to its fields, failing with the field's name if an id is missing or has a different type.
 * Unbind nulls those fields again and throws if it is called a second time.
 */
package com.lorvono.ydapp.question_bank.test_recite.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class TestReciteContentFragment_ViewBinding implements Unbinder {
    public TestReciteContentFragment target;

    @UiThread
    public TestReciteContentFragment_ViewBinding(TestReciteContentFragment target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", MaterialRatingBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestReciteContentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields is what lets a repeated call be detected by the
        // check above.
        this.target = null;

        target.content = null;
        target.ratingBar = null;
        target.recyclerView = null;
    }
}
