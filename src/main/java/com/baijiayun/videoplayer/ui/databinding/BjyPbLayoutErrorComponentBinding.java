/*
 * Binds the bjy_pb_layout_error_component layout, a LinearLayout root with three TextView
 * children, to public final fields. inflate builds the views and passes the root to bind. bind
 * looks up error_code_tv, error_msg_tv and retry_btn in that order and constructs the instance
 * only when all three exist. The first missing child stops binding with a NullPointerException
 * that carries its resource name.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

public final class BjyPbLayoutErrorComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorCodeTv;

  @NonNull
  public final TextView errorMsgTv;

  /**
   * This field is held as a TextView. bind assigns the view under retry_btn to a TextView
   * variable, so that id must name a TextView or a subclass of it.
   */
  @NonNull
  public final TextView retryBtn;

  private BjyPbLayoutErrorComponentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorCodeTv, @NonNull TextView errorMsgTv, @NonNull TextView retryBtn) {
    this.rootView = rootView;
    this.errorCodeTv = errorCodeTv;
    this.errorMsgTv = errorMsgTv;
    this.retryBtn = retryBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbLayoutErrorComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbLayoutErrorComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's root itself, which
    // bind then expects to be a LinearLayout.
    View root = inflater.inflate(R.layout.bjy_pb_layout_error_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbLayoutErrorComponentBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id held in "id".
    int id;
    missingId: {
      id = R.id.error_code_tv;
      TextView errorCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (errorCodeTv == null) {
        break missingId;
      }

      id = R.id.error_msg_tv;
      TextView errorMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgTv == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      TextView retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      return new BjyPbLayoutErrorComponentBinding((LinearLayout) rootView, errorCodeTv, errorMsgTv,
          retryBtn);
    }
    // id still holds the last id tried, which is the missing one, and getResourceName turns it
    // into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
