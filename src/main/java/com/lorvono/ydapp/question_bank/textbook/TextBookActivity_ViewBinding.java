/*
 * Binds TextBookActivity's four view fields to views found by id and sets them to null on unbind.
 * The one-argument constructor searches the activity's window decor view, so it must run after the
 * content view is set. unbind may be called only once, because it drops its target first and
 * throws when the target is already gone.
 */
package com.lorvono.ydapp.question_bank.textbook;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TextBookActivity_ViewBinding implements Unbinder {
  public TextBookActivity target;

  @UiThread
  public TextBookActivity_ViewBinding(TextBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextBookActivity_ViewBinding(TextBookActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, and the error message names
    // the field.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
