/*
 * Binds the bjy_pb_item_subtitle_menu layout, a LinearLayout root holding one ImageView and one
 * TextView, to typed fields. inflate creates the views and defers to bind. bind checks
 * subtitle_check_iv first and subtitle_text_view second, then builds the instance; a missing child
 * ends in a NullPointerException naming its id.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

public final class BjyPbItemSubtitleMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView subtitleCheckIv;

  @NonNull
  public final TextView subtitleTextView;

  private BjyPbItemSubtitleMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView subtitleCheckIv, @NonNull TextView subtitleTextView) {
    this.rootView = rootView;
    this.subtitleCheckIv = subtitleCheckIv;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbItemSubtitleMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbItemSubtitleMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The root is attached below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.bjy_pb_item_subtitle_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbItemSubtitleMenuBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id held in "id".
    int id;
    missingId: {
      id = R.id.subtitle_check_iv;
      // If subtitle_check_iv is absent, id still holds its value at the break, so it is reported
      // even when subtitle_text_view is missing too.
      ImageView subtitleCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleCheckIv == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // The cast to LinearLayout happens after both children are found, so a missing child is
      // reported before a wrong root type would be.
      return new BjyPbItemSubtitleMenuBinding((LinearLayout) rootView, subtitleCheckIv,
          subtitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
