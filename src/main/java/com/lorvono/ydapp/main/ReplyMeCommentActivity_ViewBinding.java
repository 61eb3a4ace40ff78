/*
 * Connects the views of a ReplyMeCommentActivity to its fields and clears them again, following
 * butterknife's Unbinder contract. The one-argument constructor uses the window's decor view as
 * the root. The two-argument constructor looks up each required view by id under the given root
 * and casts it to the field's type. unbind reverses this only once, dropping its own activity
 * reference first.
 */
package com.lorvono.ydapp.main;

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

public class ReplyMeCommentActivity_ViewBinding implements Unbinder {
    public ReplyMeCommentActivity activity;

    @UiThread
    public ReplyMeCommentActivity_ViewBinding(ReplyMeCommentActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ReplyMeCommentActivity_ViewBinding(ReplyMeCommentActivity activity, View view) {
        this.activity = activity;
        activity.leftLayout = Utils.findRequiredViewAsType(view, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        activity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        activity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplyMeCommentActivity activity = this.activity;
        // A null reference means unbind already ran, so a second call fails loudly instead of
        // silently doing nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the view fields, so any later unbind call hits the check above.
        this.activity = null;
        activity.leftLayout = null;
        activity.title = null;
        activity.recyclerView = null;
        activity.refreshLayout = null;
    }
}
