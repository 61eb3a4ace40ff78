/*
 * Connects ten views of MainActivity's window to its fields: a tab host, a course entry, an image
 * prompt with a close button, and a live section with an image and two texts. It finds them under
 * the decor view or a given root, and each missing or mistyped view throws. unbind can run once;
 * it nulls the target and then each field.
 */
package com.lorvono.ydapp.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;
import androidx.fragment.app.FragmentTabHost;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The tab host is looked up by the platform's android.R.id.tabhost id rather than an app id,
    // so the layout must declare it with that id, and the view must be a FragmentTabHost.
    target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", FragmentTabHost.class);
    target.todayCourse = Utils.findRequiredViewAsType(source, R.id.today_course, "field 'todayCourse'", ImageView.class);
    target.todayCourseLayout = Utils.findRequiredViewAsType(source, R.id.today_course_layout, "field 'todayCourseLayout'", LinearLayout.class);
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'draweeView'", SimpleDraweeView.class);
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.close_image, "field 'closeImage'", ImageView.class);
    target.promptLayout = Utils.findRequiredViewAsType(source, R.id.prompt_layout, "field 'promptLayout'", RelativeLayout.class);
    target.liveLayout = Utils.findRequiredViewAsType(source, R.id.liveLayout, "field 'liveLayout'", RelativeLayout.class);
    target.liveImage = Utils.findRequiredViewAsType(source, R.id.liveImage, "field 'liveImage'", ImageView.class);
    target.liveTextView = Utils.findRequiredViewAsType(source, R.id.liveTextView, "field 'liveTextView'", TextView.class);
    target.liveNumText = Utils.findRequiredViewAsType(source, R.id.liveNumText, "field 'liveNumText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, and a repeat call
    // throws at the null check.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabhost = null;
    target.todayCourse = null;
    target.todayCourseLayout = null;
    target.draweeView = null;
    target.closeImage = null;
    target.promptLayout = null;
    target.liveLayout = null;
    target.liveImage = null;
    target.liveTextView = null;
    target.liveNumText = null;
  }
}
