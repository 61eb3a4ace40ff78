/*
 * Connects MindImageContentActivity's bound view fields to views in a layout and clears them
 * again. The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor looks up each id under source and casts it to the field's type, and the quoted field
 * name is used in the error that Utils.findRequiredViewAsType raises when a view is missing or has
 * another type. unbind nulls every field and drops target.
 */
package com.lorvono.ydapp.question_bank.mindimage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.MindViewPager;

public class MindImageContentActivity_ViewBinding implements Unbinder {
  public MindImageContentActivity target;

  @UiThread
  public MindImageContentActivity_ViewBinding(MindImageContentActivity target) {
    // Views are looked up from the whole window, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindImageContentActivity_ViewBinding(MindImageContentActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MindViewPager.class);
    target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
    target.collectText = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectText'", TextView.class);
    target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
    target.catalogLayout = Utils.findRequiredViewAsType(source, R.id.catalog_layout, "field 'catalogLayout'", LinearLayout.class);
    target.topCollectLayout = Utils.findRequiredViewAsType(source, R.id.top_collect_layout, "field 'topCollectLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindImageContentActivity target = this.target;
    // Clearing target first makes a second unbind fail instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.leftText = null;
    target.leftLayout = null;
    target.title = null;
    target.viewPager = null;
    target.collectImage = null;
    target.collectText = null;
    target.collectLayout = null;
    target.catalogLayout = null;
    target.topCollectLayout = null;
  }
}
