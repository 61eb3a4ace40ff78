/*
 * Connects the left layout, title and recycler view fields of a TiDanMoreActivity to their views
 * by id, and disconnects them. The one-argument constructor searches the window decor view, so the
 * layout must already be set. Missing or mistyped views make findRequiredViewAsType fail at once.
 * unbind nulls target before the fields, so a repeated call throws IllegalStateException.
 */
package com.lorvono.ydapp.question_bank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TiDanMoreActivity_ViewBinding implements Unbinder {
    public TiDanMoreActivity target;

    @UiThread
    public TiDanMoreActivity_ViewBinding(TiDanMoreActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TiDanMoreActivity_ViewBinding(TiDanMoreActivity target, View source) {
        this.target = target;

        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TiDanMoreActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind hits the guard instead of running again.
        this.target = null;

        target.leftLayout = null;
        target.title = null;
        target.recyclerView = null;
    }
}
