/*
 * Looks up the back-button layout, the title and the list of MindImagesChildActivity by id, from
 * the window's decor view or a given root, and unbind sets them back to null.
 */
package com.lorvono.ydapp.question_bank.mindimages;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class MindImagesChildActivity_ViewBinding implements Unbinder {
  public MindImagesChildActivity target;

  @UiThread
  public MindImagesChildActivity_ViewBinding(MindImagesChildActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindImagesChildActivity_ViewBinding(MindImagesChildActivity target, View source) {
    this.target = target;

    // Each lookup throws naming the field if the id is absent from the layout or the view has
    // another type.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindImagesChildActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.recyclerView = null;
  }
}
