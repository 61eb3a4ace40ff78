/*
 * Assigns nine view fields of QuestionCommentListActivity by looking up ids under a root view, and
 * sets them back to null in unbind. The one-argument constructor uses the activity's decor view as
 * that root, so the content view must already be set. unbind clears target first, so any later
 * unbind throws IllegalStateException rather than touching the fields again.
 */
package com.lorvono.module_exam.activity;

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
import com.lorvono.module_exam.R;

public class QuestionCommentListActivity_ViewBinding implements Unbinder {
  public QuestionCommentListActivity target;

  @UiThread
  public QuestionCommentListActivity_ViewBinding(QuestionCommentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionCommentListActivity_ViewBinding(QuestionCommentListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view is
    // of a different class.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.segmentTabLayout = Utils.findRequiredViewAsType(source, R.id.segmentTabLayout, "field 'segmentTabLayout'", SegmentTabLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The swipeRefreshLayout field is read from R.id.refreshLayout, not from an id of the same
    // name. Renaming either side must keep this pairing.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The layout must contain both a SwipeRefreshLayout and a SmartRefreshLayout under these ids,
    // because binding fails if either is absent.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionCommentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here is what makes a second unbind throw above.
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.segmentTabLayout = null;
    target.relativeLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.smartRefreshLayout = null;
    target.commentText = null;
    target.bottomLayout = null;
  }
}
