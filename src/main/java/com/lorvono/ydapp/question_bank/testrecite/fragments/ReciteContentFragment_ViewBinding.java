/*
 * Connects ReciteContentFragment's content, ratingBar and recyclerView fields to the views with
 * those ids in the fragment's layout. It nulls them again on unbind, so the fragment holds no
 * references to those views afterwards.
 */
package com.lorvono.ydapp.question_bank.testrecite.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ReciteContentFragment_ViewBinding implements Unbinder {
    public ReciteContentFragment target;

    @UiThread
    public ReciteContentFragment_ViewBinding(ReciteContentFragment target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is missing or the view is not
        // of the given type.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'",
                TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field " +
                        "'ratingBar'",
                MaterialRatingBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field " +
                        "'recyclerView'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReciteContentFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.content = null;
        target.ratingBar = null;
        target.recyclerView = null;
    }
}
