/*
 * Assigns ten views of CommentListActivity's layout to the activity's fields and clears them again
 * on unbind. The lookups run under either the window's decor view or a given root. Each one throws
 * if its id is missing or has an unexpected class, so the layout must contain all ten. unbind
 * throws on a second call because it nulls the stored target before clearing the fields.
 */
package com.lorvono.ydapp.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lorvono.ydapp.R;

public class CommentListActivity_ViewBinding implements Unbinder {
  public CommentListActivity target;

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target) {
    // The decor view covers the whole window, so the views are found only once the activity has
    // set its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target, View source) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.segmentTabLayout = Utils.findRequiredViewAsType(source, R.id.segmentTabLayout, "field 'segmentTabLayout'", SegmentTabLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    // This id is a literal integer, not an R constant, so it matches only while the generated
    // resource table gives that view the same value.
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131298432, "field 'recyclerView'", RecyclerView.class);
    // This id is resolved through the base module's R class, so the refresh layout's id comes from
    // that module's resources. The view must be a SwipeRefreshLayout even though a
    // SmartRefreshLayout is bound separately below.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.lorvono.module_base.R.id.refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.replyMeLayout = Utils.findRequiredViewAsType(source, R.id.reply_me_layout, "field 'replyMeLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target before clearing the fields makes any later unbind fail fast at the null
    // check.
    CommentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.segmentTabLayout = null;
    target.relativeLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.smartRefreshLayout = null;
    target.commentText = null;
    target.replyMeLayout = null;
    target.bottomLayout = null;
  }
}
