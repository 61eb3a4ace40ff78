/*
 * Binds the five required child views of the bjy_pb_item_question_answer layout, whose root is a
 * LinearLayout, to public final fields. inflate builds the layout and passes its root to bind.
 * bind looks the children up by id in the order content, name, reply, symbol, time, and builds the
 * instance only when all five are present. On the first missing child it throws a
 * NullPointerException carrying that child's resource name, so later ids are never checked. Four
 * children are TextViews; the reply child is a LinearLayout.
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

public final class BjyPbItemQuestionAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fragmentQuestionAnswerContent;

  @NonNull
  public final TextView fragmentQuestionAnswerName;

  /**
   * This is the only child that is not a TextView. bind assigns the view found under
   * fragment_question_answer_reply to a LinearLayout variable, so that id must name a LinearLayout
   * in the layout.
   */
  @NonNull
  public final LinearLayout fragmentQuestionAnswerReply;

  @NonNull
  public final TextView fragmentQuestionAnswerSymbol;

  @NonNull
  public final TextView fragmentQuestionAnswerTime;

  private BjyPbItemQuestionAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fragmentQuestionAnswerContent, @NonNull TextView fragmentQuestionAnswerName,
      @NonNull LinearLayout fragmentQuestionAnswerReply,
      @NonNull TextView fragmentQuestionAnswerSymbol,
      @NonNull TextView fragmentQuestionAnswerTime) {
    this.rootView = rootView;
    this.fragmentQuestionAnswerContent = fragmentQuestionAnswerContent;
    this.fragmentQuestionAnswerName = fragmentQuestionAnswerName;
    this.fragmentQuestionAnswerReply = fragmentQuestionAnswerReply;
    this.fragmentQuestionAnswerSymbol = fragmentQuestionAnswerSymbol;
    this.fragmentQuestionAnswerTime = fragmentQuestionAnswerTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbItemQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // This shortcut passes no parent, so the root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbItemQuestionAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent; the optional attach happens by hand below.
    View root = inflater.inflate(R.layout.bjy_pb_item_question_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbItemQuestionAnswerBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id held in "id".
    int id;
    missingId: {
      id = R.id.fragment_question_answer_content;
      TextView fragmentQuestionAnswerContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentQuestionAnswerContent == null) {
        break missingId;
      }

      id = R.id.fragment_question_answer_name;
      TextView fragmentQuestionAnswerName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentQuestionAnswerName == null) {
        break missingId;
      }

      id = R.id.fragment_question_answer_reply;
      LinearLayout fragmentQuestionAnswerReply = ViewBindings.findChildViewById(rootView, id);
      if (fragmentQuestionAnswerReply == null) {
        break missingId;
      }

      id = R.id.fragment_question_answer_symbol;
      TextView fragmentQuestionAnswerSymbol = ViewBindings.findChildViewById(rootView, id);
      if (fragmentQuestionAnswerSymbol == null) {
        break missingId;
      }

      id = R.id.fragment_question_answer_time;
      TextView fragmentQuestionAnswerTime = ViewBindings.findChildViewById(rootView, id);
      if (fragmentQuestionAnswerTime == null) {
        break missingId;
      }

      // This point is reached only when all five lookups succeed. The cast requires the inflated
      // root itself to be a LinearLayout.
      return new BjyPbItemQuestionAnswerBinding((LinearLayout) rootView,
          fragmentQuestionAnswerContent, fragmentQuestionAnswerName, fragmentQuestionAnswerReply,
          fragmentQuestionAnswerSymbol, fragmentQuestionAnswerTime);
    }
    // Example: if content and name exist but reply is missing, id was last set to
    // R.id.fragment_question_answer_reply. That name is reported, and symbol and time are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
