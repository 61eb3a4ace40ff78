/*
 * Binds LookRemarkActivity's back layout, title and WebView fields by id, and nulls them on
 * unbind. When only the activity is passed, lookups go through its decor view.
 */
package com.lorvono.ydapp.courses;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class LookRemarkActivity_ViewBinding implements Unbinder {
    public LookRemarkActivity target;

    @UiThread
    public LookRemarkActivity_ViewBinding(LookRemarkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LookRemarkActivity_ViewBinding(LookRemarkActivity target, View source) {
        this.target = target;

        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The WebView id comes from com.umeng.R rather than the app's own R, so the layout must
        // declare that id.
        target.webView = Utils.findRequiredViewAsType(source, com.umeng.R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LookRemarkActivity target = this.target;
        // Guards against unbinding twice, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftLayout = null;
        target.title = null;
        // Clearing the fields drops the activity's references to these views once unbind has run.
        target.webView = null;
    }
}
