/*
 * Binds the browser footer layout, a ConstraintLayout root with a StateButton, a CheckBox and a
 * tips TextView, to typed final fields. inflate builds the layout and calls bind. bind looks up
 * the three ids below the root in order and throws a NullPointerException naming the first one
 * that is absent.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.StateButton;

public final class BjyBaseBroswerFotterBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; typed as ConstraintLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateButton windowPublishBrowserBtnPublish;

  @NonNull
  public final CheckBox windowPublishBrowserCb;

  @NonNull
  public final TextView windowPublishBrowserTvTips;

  /**
   * Private, so only bind creates instances, after all three views have been found.
   */
  private BjyBaseBroswerFotterBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateButton windowPublishBrowserBtnPublish, @NonNull CheckBox windowPublishBrowserCb,
      @NonNull TextView windowPublishBrowserTvTips) {
    this.rootView = rootView;
    this.windowPublishBrowserBtnPublish = windowPublishBrowserBtnPublish;
    this.windowPublishBrowserCb = windowPublishBrowserCb;
    this.windowPublishBrowserTvTips = windowPublishBrowserTvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseBroswerFotterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the footer detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseBroswerFotterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the footer root. The parent only supplies layout
    // params, and attaching is done below.
    View root = inflater.inflate(R.layout.bjy_base_broswer_fotter, parent, false);
    // A true flag adds the root by hand, so the caller must then pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseBroswerFotterBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // id is set before each lookup, so a break leaves it at the failing view. For example, if
    // window_publish_browser_cb is absent, id equals R.id.window_publish_browser_cb and the tips
    // text is never looked up.
    missingId: {
      id = R.id.window_publish_browser_btn_publish;
      // The lookup result is cast to StateButton here, so a view of another class under this id
      // throws ClassCastException rather than breaking out.
      StateButton windowPublishBrowserBtnPublish = ViewBindings.findChildViewById(rootView, id);
      if (windowPublishBrowserBtnPublish == null) {
        break missingId;
      }

      id = R.id.window_publish_browser_cb;
      CheckBox windowPublishBrowserCb = ViewBindings.findChildViewById(rootView, id);
      if (windowPublishBrowserCb == null) {
        break missingId;
      }

      id = R.id.window_publish_browser_tv_tips;
      TextView windowPublishBrowserTvTips = ViewBindings.findChildViewById(rootView, id);
      if (windowPublishBrowserTvTips == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException when the
      // root is not a ConstraintLayout.
      return new BjyBaseBroswerFotterBinding((ConstraintLayout) rootView,
          windowPublishBrowserBtnPublish, windowPublishBrowserCb, windowPublishBrowserTvTips);
    }
    // getResourceName converts the failed int id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
