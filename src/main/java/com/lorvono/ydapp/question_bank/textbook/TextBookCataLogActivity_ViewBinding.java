/*
 * Binds TextBookCataLogActivity's back button, title and list fields to views by id and clears
 * them on unbind. The one-argument form looks the views up from the window decor view, so the
 * layout must already be set.
 */
package com.lorvono.ydapp.question_bank.textbook;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TextBookCataLogActivity_ViewBinding implements Unbinder {
  public TextBookCataLogActivity target;

  @UiThread
  public TextBookCataLogActivity_ViewBinding(TextBookCataLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextBookCataLogActivity_ViewBinding(TextBookCataLogActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has the wrong type.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextBookCataLogActivity target = this.target;
    // Clearing target before the fields means a second unbind call finds null and throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.recyclerView = null;
  }
}
