/*
 * Binds the three required child views of the bjy_pb_item_outline_triple layout to typed, final
 * fields so callers need no repeated lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind finds each child by id in a fixed order and calls the private
 * constructor only after all three are found. A missing child stops binding with a
 * NullPointerException naming that id, so a constructed instance always holds non-null views. The
 * root must be a ConstraintLayout, because bind casts it to one.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

public final class BjyPbItemOutlineTripleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final AppCompatImageView playContentIv;

  @NonNull
  public final AppCompatImageView playStatusIv;

  private BjyPbItemOutlineTripleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentTv, @NonNull AppCompatImageView playContentIv,
      @NonNull AppCompatImageView playStatusIv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.playContentIv = playContentIv;
    this.playStatusIv = playStatusIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbItemOutlineTripleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbItemOutlineTripleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater give the root layout params
    // from the parent without adding it. Attaching is done just below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bjy_pb_item_outline_triple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbItemOutlineTripleBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id held in "id".
    int id;
    missingId: {
      id = R.id.content_tv;
      // findChildViewById returns null rather than throwing when no view under rootView has this
      // id, and that null is the signal to break out.
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.play_content_iv;
      AppCompatImageView playContentIv = ViewBindings.findChildViewById(rootView, id);
      if (playContentIv == null) {
        break missingId;
      }

      id = R.id.play_status_iv;
      AppCompatImageView playStatusIv = ViewBindings.findChildViewById(rootView, id);
      if (playStatusIv == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all three lookups succeed, so a missing child
      // is reported before a wrong root type would be.
      return new BjyPbItemOutlineTripleBinding((ConstraintLayout) rootView, contentTv,
          playContentIv, playStatusIv);
    }
    // Example: if content_tv is found but play_content_iv is not, id still holds
    // R.id.play_content_iv. The message then ends with that id's full resource name in
    // package:type/entry form, and play_status_iv is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
