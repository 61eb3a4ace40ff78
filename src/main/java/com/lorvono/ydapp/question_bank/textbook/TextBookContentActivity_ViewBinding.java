/*
 * Connects TextBookContentActivity's @BindView fields to the views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view, and the two-argument
 * constructor looks up each id in the given source and casts it to the field's type, failing with
 * the quoted field name if a view is missing or of the wrong type. unbind nulls the same fields
 * and the stored target.
 */
package com.lorvono.ydapp.question_bank.textbook;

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

public class TextBookContentActivity_ViewBinding implements Unbinder {
  public TextBookContentActivity target;

  @UiThread
  public TextBookContentActivity_ViewBinding(TextBookContentActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // is reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextBookContentActivity_ViewBinding(TextBookContentActivity target, View source) {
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
    TextBookContentActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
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
