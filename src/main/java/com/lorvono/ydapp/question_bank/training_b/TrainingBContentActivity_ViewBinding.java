/*
 * Binds nineteen views of TrainingBContentActivity's layout to its fields, and later clears them
 * all. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any root view passed in. Each lookup checks both that the id exists and that the view
 * has the requested class, and otherwise throws an exception naming the field. unbind nulls the
 * target and each of the nineteen fields, and only the first call succeeds.
 */
package com.lorvono.ydapp.question_bank.training_b;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TrainingBContentActivity_ViewBinding implements Unbinder {
    public TrainingBContentActivity target;

    @UiThread
    public TrainingBContentActivity_ViewBinding(TrainingBContentActivity target) {
        // The decor view contains the layout only once the activity's content is set, so this
        // constructor must run after that.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrainingBContentActivity_ViewBinding(TrainingBContentActivity target, View source) {
        // Saved before any lookup, so unbind can tell whether the binding is still live.
        this.target = target;

        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The WebView id is read from com.umeng.R rather than the app's R class, so the layout's
        // WebView must carry that id.
        target.webView = Utils.findRequiredViewAsType(source, com.umeng.R.id.webView, "field 'webView'", WebView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        // These four fields expect a TextView, TextView, ImageView and TextView in turn. A view of
        // another class under one of these ids fails the type check.
        target.tvCurtimeLand = Utils.findRequiredViewAsType(source, R.id.tv_curtime_land, "field 'tvCurtimeLand'", TextView.class);
        target.tvTottimeLand = Utils.findRequiredViewAsType(source, R.id.tv_tottime_land, "field 'tvTottimeLand'", TextView.class);
        target.ivPlayLand = Utils.findRequiredViewAsType(source, R.id.iv_play_land, "field 'ivPlayLand'", ImageView.class);
        target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
        // Three LinearLayouts and two TextViews follow. Each one must exist under its own id, or
        // construction stops at the first one missing.
        target.listLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'listLayout'", LinearLayout.class);
        target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
        target.cacheLayout = Utils.findRequiredViewAsType(source, R.id.cache_layout, "field 'cacheLayout'", LinearLayout.class);
        target.collectText = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectText'", TextView.class);
        target.cacheText = Utils.findRequiredViewAsType(source, R.id.cache_text, "field 'cacheText'", TextView.class);
        // Five ImageViews end the list. Each failure names its field, so a layout mismatch points
        // straight at the id.
        target.loopImage = Utils.findRequiredViewAsType(source, R.id.loop_image, "field 'loopImage'", ImageView.class);
        target.upImage = Utils.findRequiredViewAsType(source, R.id.up_image, "field 'upImage'", ImageView.class);
        target.nextImage = Utils.findRequiredViewAsType(source, R.id.next_image, "field 'nextImage'", ImageView.class);
        target.cacheImage = Utils.findRequiredViewAsType(source, R.id.cache_image, "field 'cacheImage'", ImageView.class);
        target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrainingBContentActivity target = this.target;
        // A repeated unbind throws here because the first call nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same nineteen fields set in the constructor, so the activity no longer holds
        // the view tree through them.
        target.leftLayout = null;
        target.title = null;
        target.webView = null;
        target.name = null;
        target.seekBar = null;
        target.tvCurtimeLand = null;
        target.tvTottimeLand = null;
        target.ivPlayLand = null;
        target.tvSpeed = null;
        target.listLayout = null;
        target.collectLayout = null;
        target.cacheLayout = null;
        target.collectText = null;
        target.cacheText = null;
        target.loopImage = null;
        target.upImage = null;
        target.nextImage = null;
        target.cacheImage = null;
        target.collectImage = null;
    }
}
