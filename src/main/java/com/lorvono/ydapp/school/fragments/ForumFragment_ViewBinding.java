/*
 * Butter Knife binding for ForumFragment. The constructor finds each of the seven header views by
 * id in the given root and assigns it to the matching public field, and unbind sets them back to
 * null. findRequiredViewAsType throws when a view is missing or has the wrong type, naming the
 * quoted field. The linearLayout id comes from the StateView library's resources rather than the
 * app's.
 */
package com.lorvono.ydapp.school.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ForumFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  public ForumFragment target;

  @UiThread
  public ForumFragment_ViewBinding(ForumFragment target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, com.github.nukc.stateview.R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.informationText = Utils.findRequiredViewAsType(source, R.id.information_text, "field 'informationText'", TextView.class);
    target.communityText = Utils.findRequiredViewAsType(source, R.id.community_text, "field 'communityText'", TextView.class);
    target.searchImage = Utils.findRequiredViewAsType(source, R.id.search_image, "field 'searchImage'", ImageButton.class);
    target.dynamicImage = Utils.findRequiredViewAsType(source, R.id.dynamic_image, "field 'dynamicImage'", ImageButton.class);
    target.messageImage = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'messageImage'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.linearLayout = null;
    target.informationText = null;
    target.communityText = null;
    target.searchImage = null;
    target.dynamicImage = null;
    target.messageImage = null;
  }
}
