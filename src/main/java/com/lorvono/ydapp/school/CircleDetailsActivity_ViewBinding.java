/*
 * Fills the post details activity's view fields and nulls them again on unbind. The one-argument
 * constructor searches the activity's decor view, so it must run after setContentView. The
 * two-argument form accepts any root view. Each binding can be unbound only once.
 */
package com.lorvono.ydapp.school;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

/**
 * Binds the views of the post details screen (its @BindView fields), as ButterKnife's generated bindings do.
 */
public class CircleDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; its null value afterwards marks the binding as already used.
   */
  public CircleDetailsActivity target;

  @UiThread
  public CircleDetailsActivity_ViewBinding(CircleDetailsActivity target) {
    // The decor view holds the whole window, so ids from the content layout are found under it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an IllegalStateException naming the quoted field when the id is missing
   * under source or the view found has another class.
   */
  @UiThread
  public CircleDetailsActivity_ViewBinding(CircleDetailsActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The layout must use AndroidX's SwipeRefreshLayout at refreshLayout, or the type check fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
    target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
    target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
    target.collectText = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailsActivity target = this.target;
    // A repeated unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the nine fields the constructor set; a field added there needs a matching line
    // here.
    target.title = null;
    target.leftLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.commentText = null;
    target.shareLayout = null;
    target.collectLayout = null;
    target.collectImage = null;
    target.collectText = null;
  }
}
