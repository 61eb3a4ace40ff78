/*
 * Butter Knife view binding for the section fragment. The constructor looks up five views by id in
 * the inflated layout and assigns them to the fragment's public fields, failing if any view is
 * missing or has the wrong type. unbind clears those fields and the stored target, so a second
 * call throws IllegalStateException.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;

public class ENCZhenTiOrderFragment_ViewBinding implements Unbinder {
    public ENCZhenTiOrderFragment target;

    @UiThread
    public ENCZhenTiOrderFragment_ViewBinding(ENCZhenTiOrderFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
        target.selectAllText = Utils.findRequiredViewAsType(source, R.id.select_all_text, "field 'selectAllText'", TextView.class);
        target.affirmExportText = Utils.findRequiredViewAsType(source, R.id.affirm_export_text, "field 'affirmExportText'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ENCZhenTiOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call fail fast instead of running
        // twice.
        this.target = null;

        // Releases the view references so the fragment does not hold on to a destroyed view
        // hierarchy.
        target.recyclerView = null;
        target.stateView = null;
        target.selectAllText = null;
        target.affirmExportText = null;
        target.bottomLayout = null;
    }
}
