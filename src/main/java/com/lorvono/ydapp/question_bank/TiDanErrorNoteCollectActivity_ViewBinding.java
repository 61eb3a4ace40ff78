/*
 * Connects the five view fields of a TiDanErrorNoteCollectActivity to their views by id, and
 * disconnects them again. The single-argument constructor searches the window decor view, so the
 * activity's layout must already be set. Each lookup goes through Butter Knife's
 * findRequiredViewAsType, which fails at once on a missing or mistyped view. unbind clears target
 * before nulling the fields, so a second unbind throws IllegalStateException.
 */
package com.lorvono.ydapp.question_bank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TiDanErrorNoteCollectActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the guard in unbind uses this to detect a repeated call.
     */
    public TiDanErrorNoteCollectActivity target;

    @UiThread
    public TiDanErrorNoteCollectActivity_ViewBinding(TiDanErrorNoteCollectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TiDanErrorNoteCollectActivity_ViewBinding(TiDanErrorNoteCollectActivity target, View source) {
        this.target = target;

        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TiDanErrorNoteCollectActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind call is stopped by the check above.
        this.target = null;

        target.leftLayout = null;
        target.title = null;
        target.relativeLayout = null;
        target.recyclerView = null;
        target.cardView = null;
    }
}
