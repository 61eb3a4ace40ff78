/*
 * Fills the six view fields of StudySummaryActivity by id, including its web view, and clears them
 * on unbind; lookup starts from the window decor view unless a root view is given.
 */
package com.lorvono.ydapp.study;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class StudySummaryActivity_ViewBinding implements Unbinder {
    public StudySummaryActivity target;

    @UiThread
    public StudySummaryActivity_ViewBinding(StudySummaryActivity target) {
        // A search from the decor view only finds the card views if the layout was set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudySummaryActivity_ViewBinding(StudySummaryActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws here, and the error names the quoted field.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.reviewCard = Utils.findRequiredViewAsType(source, R.id.review_card, "field 'reviewCard'", TextView.class);
        target.nextCard = Utils.findRequiredViewAsType(source, R.id.next_card, "field 'nextCard'", TextView.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudySummaryActivity target = this.target;
        // Nulling target before the fields makes a repeated unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor has a matching clear here, so a newly bound view needs
        // a line in both places.
        target.leftLayout = null;
        target.title = null;
        target.webView = null;
        target.reviewCard = null;
        target.nextCard = null;
        target.shareLayout = null;
    }
}
