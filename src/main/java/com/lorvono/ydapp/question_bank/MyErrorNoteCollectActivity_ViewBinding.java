/*
 * Connects the six @BindView fields of MyErrorNoteCollectActivity to views looked up by id under a
 * root view, and sets them back to null on unbind. The one-argument constructor uses the window's
 * decor view as that root. findRequiredViewAsType fails when an id is missing or the view has the
 * wrong type, and its message names the field.
 */
package com.lorvono.ydapp.question_bank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorvono.ydapp.R;

public class MyErrorNoteCollectActivity_ViewBinding implements Unbinder {
  public MyErrorNoteCollectActivity target;

  @UiThread
  public MyErrorNoteCollectActivity_ViewBinding(MyErrorNoteCollectActivity target) {
    // The layout must already be set, because the lookups search the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyErrorNoteCollectActivity_ViewBinding(MyErrorNoteCollectActivity target, View source) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyErrorNoteCollectActivity target = this.target;
    // unbind works only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.slidingTabLayout = null;
    target.viewPager = null;
    target.rightText = null;
    target.rightLayout = null;
  }
}
