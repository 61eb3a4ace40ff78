/*
 * Binds the answer window situation layout to typed final fields. Its ConstraintLayout root holds
 * two StateTextView labels, two LinearLayout containers, a FrameLayout, a divider and a rule text.
 * The inflate overloads build the layout and delegate to bind. bind looks up the seven ids below
 * the root in order and only then calls the private constructor. Any absent id ends the search
 * early and is reported by name in a NullPointerException.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.common.StateTextView;

public final class BjyBaseAnswerWindowSituationBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; typed as ConstraintLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so any view class under divider_view1 satisfies bind.
   */
  @NonNull
  public final View dividerView1;

  @NonNull
  public final LinearLayout llRankingContainer;

  @NonNull
  public final LinearLayout llResultContainer;

  @NonNull
  public final FrameLayout situationContainer;

  @NonNull
  public final StateTextView tvRanking;

  @NonNull
  public final StateTextView tvResult;

  @NonNull
  public final TextView tvRuleDescription;

  /**
   * Private, so instances exist only after bind has found all seven views.
   */
  private BjyBaseAnswerWindowSituationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView1, @NonNull LinearLayout llRankingContainer,
      @NonNull LinearLayout llResultContainer, @NonNull FrameLayout situationContainer,
      @NonNull StateTextView tvRanking, @NonNull StateTextView tvResult,
      @NonNull TextView tvRuleDescription) {
    this.rootView = rootView;
    this.dividerView1 = dividerView1;
    this.llRankingContainer = llRankingContainer;
    this.llResultContainer = llResultContainer;
    this.situationContainer = situationContainer;
    this.tvRanking = tvRanking;
    this.tvResult = tvResult;
    this.tvRuleDescription = tvRuleDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseAnswerWindowSituationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the layout detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseAnswerWindowSituationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns this layout's root and not the parent.
    // Attaching happens below, and only with a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bjy_base_answer_window_situation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseAnswerWindowSituationBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Each step assigns id before its lookup, so a break leaves id at the failed view. For
    // example, if ll_result_container is absent, id equals R.id.ll_result_container and
    // situation_container onward are skipped.
    missingId: {
      id = R.id.divider_view1;
      // findChildViewById searches only below rootView and returns null when the id is absent,
      // which triggers the break.
      View dividerView1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView1 == null) {
        break missingId;
      }

      id = R.id.ll_ranking_container;
      LinearLayout llRankingContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRankingContainer == null) {
        break missingId;
      }

      id = R.id.ll_result_container;
      LinearLayout llResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (llResultContainer == null) {
        break missingId;
      }

      id = R.id.situation_container;
      FrameLayout situationContainer = ViewBindings.findChildViewById(rootView, id);
      if (situationContainer == null) {
        break missingId;
      }

      id = R.id.tv_ranking;
      // The generic lookup is cast to StateTextView at this assignment, so a view of another class
      // under tv_ranking throws ClassCastException instead of breaking out.
      StateTextView tvRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvRanking == null) {
        break missingId;
      }

      id = R.id.tv_result;
      StateTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_rule_description;
      TextView tvRuleDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleDescription == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if bind
      // was given a root that is not a ConstraintLayout.
      return new BjyBaseAnswerWindowSituationBinding((ConstraintLayout) rootView, dividerView1,
          llRankingContainer, llResultContainer, situationContainer, tvRanking, tvResult,
          tvRuleDescription);
    }
    // getResourceName turns the int id into its readable resource name so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
