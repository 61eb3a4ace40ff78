/*
 * Binds the sixteen views of the details screen's layout to same-named fields of
 * TiDanSingleDetailsActivity and releases them again. One of the two constructors must run on the
 * UI thread after the activity's content view is set, because each lookup searches the given view
 * tree. unbind then clears every field it filled and can run only once. The constructor and unbind
 * must list the same fields, so a view added to one needs adding to the other.
 */
package com.lorvono.ydapp.question_bank;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TiDanSingleDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, and that null is how a second
     * unbind call is detected.
     */
    public TiDanSingleDetailsActivity target;

    @UiThread
    public TiDanSingleDetailsActivity_ViewBinding(TiDanSingleDetailsActivity target) {
        // Uses the window's decor view as the search root, so every id below must be reachable
        // from the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TiDanSingleDetailsActivity_ViewBinding(TiDanSingleDetailsActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent from source or the
        // view is not of the given class. A layout change therefore fails here at bind time, not
        // later as a null field.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
        target.commentNumber = Utils.findRequiredViewAsType(source, R.id.comment_number, "field 'commentNumber'", TextView.class);
        target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
        target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
        target.collectText = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectText'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.buyLayout = Utils.findRequiredViewAsType(source, R.id.buy_layout, "field 'buyLayout'", LinearLayout.class);
        target.buyMemberButton = Utils.findRequiredViewAsType(source, R.id.buy_member_button, "field 'buyMemberButton'", Button.class);
        target.buyButton = Utils.findRequiredViewAsType(source, R.id.buy_button, "field 'buyButton'", Button.class);
        target.beginTestButton = Utils.findRequiredViewAsType(source, R.id.begin_test_button, "field 'beginTestButton'", Button.class);
        target.reportButton = Utils.findRequiredViewAsType(source, R.id.report_button, "field 'reportButton'", Button.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
        target.countDownText = Utils.findRequiredViewAsType(source, R.id.count_down_text, "field 'countDownText'", TextView.class);
        target.countDownLayout = Utils.findRequiredViewAsType(source, R.id.count_down_layout, "field 'countDownLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TiDanSingleDetailsActivity target = this.target;
        // Guards against unbinding twice; because this.target is cleared first, a repeated call
        // throws instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views, including the WebView, be reclaimed once nothing else
        // holds them. After this, any access to them from the activity sees null.
        target.leftLayout = null;
        target.title = null;
        target.commentLayout = null;
        target.commentNumber = null;
        target.collectLayout = null;
        target.collectImage = null;
        target.collectText = null;
        target.webView = null;
        target.buyLayout = null;
        target.buyMemberButton = null;
        target.buyButton = null;
        target.beginTestButton = null;
        target.reportButton = null;
        target.bottomLayout = null;
        target.countDownText = null;
        target.countDownLayout = null;
    }
}
