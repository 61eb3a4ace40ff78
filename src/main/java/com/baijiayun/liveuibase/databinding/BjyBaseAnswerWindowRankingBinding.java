/*
 * Binds the views of the answer window ranking layout, whose root is a ConstraintLayout, to typed
 * final fields so callers reach them without their own lookups. Either inflate overload builds the
 * view tree and hands it to bind. bind looks up the sixteen child ids in a fixed order and calls
 * the private constructor only when all of them are found. The first absent id stops the search
 * and is reported by resource name in a NullPointerException, so no partly filled binding is ever
 * returned.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.toolbox.answerer.ranking.SelectAllView;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class BjyBaseAnswerWindowRankingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires; it is
   * typed as ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivGroupSelector;

  @NonNull
  public final ImageView ivPraise;

  @NonNull
  public final ImageView ivRankingNoData;

  @NonNull
  public final LinearLayout llGroupSelector;

  @NonNull
  public final RecyclerView recyclerViewGroup;

  /**
   * The five tab fields are declared in name order rather than numeric order, so tab100 sits
   * between tab10 and tab20; bind and the constructor follow the same order.
   */
  @NonNull
  public final TabItem tab10;

  @NonNull
  public final TabItem tab100;

  @NonNull
  public final TabItem tab20;

  @NonNull
  public final TabItem tab5;

  @NonNull
  public final TabItem tab50;

  @NonNull
  public final TabLayout topsTabLayout;

  @NonNull
  public final TextView tvColumnGroupAll;

  @NonNull
  public final TextView tvColumnGroupName;

  @NonNull
  public final TextView tvGroupSelector;

  @NonNull
  public final TextView tvRankingNoData;

  @NonNull
  public final SelectAllView viewAllSelect;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the body just stores them.
   */
  private BjyBaseAnswerWindowRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivGroupSelector, @NonNull ImageView ivPraise,
      @NonNull ImageView ivRankingNoData, @NonNull LinearLayout llGroupSelector,
      @NonNull RecyclerView recyclerViewGroup, @NonNull TabItem tab10, @NonNull TabItem tab100,
      @NonNull TabItem tab20, @NonNull TabItem tab5, @NonNull TabItem tab50,
      @NonNull TabLayout topsTabLayout, @NonNull TextView tvColumnGroupAll,
      @NonNull TextView tvColumnGroupName, @NonNull TextView tvGroupSelector,
      @NonNull TextView tvRankingNoData, @NonNull SelectAllView viewAllSelect) {
    this.rootView = rootView;
    this.ivGroupSelector = ivGroupSelector;
    this.ivPraise = ivPraise;
    this.ivRankingNoData = ivRankingNoData;
    this.llGroupSelector = llGroupSelector;
    this.recyclerViewGroup = recyclerViewGroup;
    this.tab10 = tab10;
    this.tab100 = tab100;
    this.tab20 = tab20;
    this.tab5 = tab5;
    this.tab50 = tab50;
    this.topsTabLayout = topsTabLayout;
    this.tvColumnGroupAll = tvColumnGroupAll;
    this.tvColumnGroupName = tvColumnGroupName;
    this.tvGroupSelector = tvGroupSelector;
    this.tvRankingNoData = tvRankingNoData;
    this.viewAllSelect = viewAllSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseAnswerWindowRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and stays detached
    // until the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseAnswerWindowRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attachToParent is true. The parent then only supplies layout
    // params, and the inflater returns the layout root that bind needs rather than the parent.
    View root = inflater.inflate(R.layout.bjy_base_answer_window_ranking, parent, false);
    // Attaching is done here by hand, so a caller that passes true must also pass a non-null
    // parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseAnswerWindowRankingBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. For
    // example, if iv_praise is absent, the search stops with id equal to R.id.iv_praise and
    // iv_ranking_no_data onward are never looked up.
    missingId: {
      id = R.id.iv_group_selector;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, and
      // returns null when nothing has the id.
      AppCompatImageView ivGroupSelector = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupSelector == null) {
        break missingId;
      }

      id = R.id.iv_praise;
      ImageView ivPraise = ViewBindings.findChildViewById(rootView, id);
      if (ivPraise == null) {
        break missingId;
      }

      id = R.id.iv_ranking_no_data;
      ImageView ivRankingNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivRankingNoData == null) {
        break missingId;
      }

      id = R.id.ll_group_selector;
      LinearLayout llGroupSelector = ViewBindings.findChildViewById(rootView, id);
      if (llGroupSelector == null) {
        break missingId;
      }

      id = R.id.recycler_view_group;
      RecyclerView recyclerViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGroup == null) {
        break missingId;
      }

      id = R.id.tab_10;
      TabItem tab10 = ViewBindings.findChildViewById(rootView, id);
      if (tab10 == null) {
        break missingId;
      }

      id = R.id.tab_100;
      TabItem tab100 = ViewBindings.findChildViewById(rootView, id);
      if (tab100 == null) {
        break missingId;
      }

      id = R.id.tab_20;
      TabItem tab20 = ViewBindings.findChildViewById(rootView, id);
      if (tab20 == null) {
        break missingId;
      }

      id = R.id.tab_5;
      TabItem tab5 = ViewBindings.findChildViewById(rootView, id);
      if (tab5 == null) {
        break missingId;
      }

      id = R.id.tab_50;
      TabItem tab50 = ViewBindings.findChildViewById(rootView, id);
      if (tab50 == null) {
        break missingId;
      }

      id = R.id.tops_tab_layout;
      TabLayout topsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (topsTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_column_group_all;
      TextView tvColumnGroupAll = ViewBindings.findChildViewById(rootView, id);
      if (tvColumnGroupAll == null) {
        break missingId;
      }

      id = R.id.tv_column_group_name;
      TextView tvColumnGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvColumnGroupName == null) {
        break missingId;
      }

      id = R.id.tv_group_selector;
      TextView tvGroupSelector = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupSelector == null) {
        break missingId;
      }

      id = R.id.tv_ranking_no_data;
      TextView tvRankingNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvRankingNoData == null) {
        break missingId;
      }

      id = R.id.view_all_select;
      SelectAllView viewAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewAllSelect == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the cast throws ClassCastException if the
      // view passed to bind is not a ConstraintLayout.
      return new BjyBaseAnswerWindowRankingBinding((ConstraintLayout) rootView, ivGroupSelector,
          ivPraise, ivRankingNoData, llGroupSelector, recyclerViewGroup, tab10, tab100, tab20, tab5,
          tab50, topsTabLayout, tvColumnGroupAll, tvColumnGroupName, tvGroupSelector,
          tvRankingNoData, viewAllSelect);
    }
    // getResourceName turns the int id into its readable package:type/name form so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
