/*
 * Connects the view fields of a TiDanDetailsActivity to the views in its layout, and disconnects
 * them later. The one-argument constructor uses the activity's window decor view as the search
 * root. The two-argument constructor looks up each view by id with Butter Knife's
 * Utils.findRequiredViewAsType, which fails at once if a view is missing or has the wrong type.
 * unbind clears the stored target first, then every bound field, so a second call is rejected.
 */
package com.lorvono.ydapp.question_bank;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TiDanDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity so unbind can reach its fields; a null value means the bindings
     * have already been cleared.
     */
    public TiDanDetailsActivity target;

    @UiThread
    public TiDanDetailsActivity_ViewBinding(TiDanDetailsActivity target) {
        // The decor view holds the whole window, so the layout must already be set on the
        // activity; otherwise the required lookups below find nothing and fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TiDanDetailsActivity_ViewBinding(TiDanDetailsActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error message that Butter Knife gives when this
        // id is missing or has another view type.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.testText = Utils.findRequiredViewAsType(source, R.id.test_text, "field 'testText'", TextView.class);
        target.practiceText = Utils.findRequiredViewAsType(source, R.id.practice_text, "field 'practiceText'", TextView.class);
        target.modeSwitchLayout = Utils.findRequiredViewAsType(source, R.id.mode_switch_layout, "field 'modeSwitchLayout'", LinearLayout.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.collectNumberText = Utils.findRequiredViewAsType(source, R.id.collect_number_text, "field 'collectNumberText'", TextView.class);
        target.collectText = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectText'", TextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
        target.noteLayout = Utils.findRequiredViewAsType(source, R.id.note_layout, "field 'noteLayout'", LinearLayout.class);
        target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TiDanDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so any later unbind call hits the guard above
        // instead of clearing a second time.
        this.target = null;

        target.leftLayout = null;
        target.testText = null;
        target.practiceText = null;
        target.modeSwitchLayout = null;
        target.contentLayout = null;
        target.imageView = null;
        target.name = null;
        target.collectNumberText = null;
        target.collectText = null;
        target.errorLayout = null;
        target.noteLayout = null;
        target.collectLayout = null;
        target.recyclerView = null;
    }
}
