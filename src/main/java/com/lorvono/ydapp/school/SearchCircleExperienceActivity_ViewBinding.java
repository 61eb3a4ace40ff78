/*
 * Fills SearchCircleExperienceActivity's view fields by looking up each ID under a root view and
 * casting the result to the field's type. unbind clears those fields and the stored target. It may
 * run only once per binding.
 */
package com.lorvono.ydapp.school;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class SearchCircleExperienceActivity_ViewBinding implements Unbinder {
  public SearchCircleExperienceActivity target;

  @UiThread
  public SearchCircleExperienceActivity_ViewBinding(SearchCircleExperienceActivity target) {
    // With no root view given, the window's decor view is used, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCircleExperienceActivity_ViewBinding(SearchCircleExperienceActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type; the description names the
    // field in that error.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, com.github.nukc.stateview.R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.closeLayout = Utils.findRequiredViewAsType(source, R.id.close_layout, "field 'closeLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.lorvono.module_base.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCircleExperienceActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.linearLayout = null;
    target.editText = null;
    target.closeLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
