/*
 * Connects the activity's four view fields to the views with matching ids under a source view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * source. Each lookup uses findRequiredViewAsType, which throws if the id is missing or the view
 * has a different type. unbind nulls all four fields and may be called only once.
 */
package com.lorvono.ydapp.my;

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

public class ClerkSystemMessageActivity_ViewBinding implements Unbinder {
  public ClerkSystemMessageActivity target;

  @UiThread
  public ClerkSystemMessageActivity_ViewBinding(ClerkSystemMessageActivity target) {
    // Binding against the decor view needs the content view to be set already, or the lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClerkSystemMessageActivity_ViewBinding(ClerkSystemMessageActivity target, View source
      ) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The refresh layout id comes from the base module's R class, not this app's.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.lorvono.module_base.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClerkSystemMessageActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
