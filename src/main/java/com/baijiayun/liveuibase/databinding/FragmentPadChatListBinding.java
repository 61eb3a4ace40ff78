/*
 * Binds the views of the pad chat list layout to typed fields so callers can use them without
 * looking up IDs themselves. Both inflate overloads build the view tree and then hand its root to
 * bind, which is the only place instances are created. bind looks up every required ID in a fixed
 * order and stops at the first one that is absent, turning that ID into its resource name for the
 * exception message. Once built, the object is just a holder of final references, and getRoot
 * returns the layout's top-level RelativeLayout.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.liveuibase.R;

public final class FragmentPadChatListBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, kept private and exposed through getRoot as the
   * ViewBinding contract requires; bind casts the passed view to RelativeLayout to fill it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout activityLiveRoomNewMessageReminderContainer;

  @NonNull
  public final LinearLayout bjyBaseSomeoneAtYouContainer;

  @NonNull
  public final LinearLayout chatInputLl;

  @NonNull
  public final TextView chatNoMessageTv;

  @NonNull
  public final TextView chatPrivateStart;

  @NonNull
  public final RecyclerView chatRecyclerView;

  @NonNull
  public final ConstraintLayout fragmentChatCommandBubbleContainer;

  @NonNull
  public final ConstraintLayout fragmentChatCommandCountdownContainer;

  @NonNull
  public final TextView fragmentChatCommandCountdownTv;

  @NonNull
  public final RelativeLayout fragmentChatFilter;

  @NonNull
  public final TextView fragmentChatFilterClose;

  @NonNull
  public final View fragmentChatLineBottom;

  @NonNull
  public final View fragmentChatLineTop;

  @NonNull
  public final TextView fragmentChatPrivateEndBtn;

  @NonNull
  public final RelativeLayout fragmentChatPrivateStatusContainer;

  @NonNull
  public final TextView fragmentChatPrivateUser;

  @NonNull
  public final ConstraintLayout fragmentChatStickyContainer;

  @NonNull
  public final LinearLayout fragmentChatStickyItemContainer;

  @NonNull
  public final TextView fragmentChatStickyOutOf3;

  @NonNull
  public final AppCompatImageView fragmentChatStickyPackUp;

  @NonNull
  public final ScrollView fragmentChatStickyScrollContainer;

  @NonNull
  public final ImageView languageSelectBtn;

  /**
   * Unlike the other fields this holds a nested binding rather than a view: bind finds the view
   * with ID layout_reference and passes it to BjyBaseLayoutMessageReferenceBinding.bind, so its
   * own child views are reached through this object.
   */
  @NonNull
  public final BjyBaseLayoutMessageReferenceBinding layoutReference;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView sendMessageBtn;

  @NonNull
  public final TextView sendMessageBtnBack;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvCommand;

  @NonNull
  public final View viewDiv;

  /**
   * Private so that bind is the only caller; bind reaches this only after every lookup returned
   * non-null, which is what lets each field be marked NonNull.
   */
  private FragmentPadChatListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout activityLiveRoomNewMessageReminderContainer,
      @NonNull LinearLayout bjyBaseSomeoneAtYouContainer, @NonNull LinearLayout chatInputLl,
      @NonNull TextView chatNoMessageTv, @NonNull TextView chatPrivateStart,
      @NonNull RecyclerView chatRecyclerView,
      @NonNull ConstraintLayout fragmentChatCommandBubbleContainer,
      @NonNull ConstraintLayout fragmentChatCommandCountdownContainer,
      @NonNull TextView fragmentChatCommandCountdownTv, @NonNull RelativeLayout fragmentChatFilter,
      @NonNull TextView fragmentChatFilterClose, @NonNull View fragmentChatLineBottom,
      @NonNull View fragmentChatLineTop, @NonNull TextView fragmentChatPrivateEndBtn,
      @NonNull RelativeLayout fragmentChatPrivateStatusContainer,
      @NonNull TextView fragmentChatPrivateUser,
      @NonNull ConstraintLayout fragmentChatStickyContainer,
      @NonNull LinearLayout fragmentChatStickyItemContainer,
      @NonNull TextView fragmentChatStickyOutOf3, @NonNull AppCompatImageView fragmentChatStickyPackUp,
      @NonNull ScrollView fragmentChatStickyScrollContainer, @NonNull ImageView languageSelectBtn,
      @NonNull BjyBaseLayoutMessageReferenceBinding layoutReference,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView sendMessageBtn,
      @NonNull TextView sendMessageBtnBack, @NonNull TextView tv, @NonNull TextView tvCommand,
      @NonNull View viewDiv) {
    this.rootView = rootView;
    this.activityLiveRoomNewMessageReminderContainer = activityLiveRoomNewMessageReminderContainer;
    this.bjyBaseSomeoneAtYouContainer = bjyBaseSomeoneAtYouContainer;
    this.chatInputLl = chatInputLl;
    this.chatNoMessageTv = chatNoMessageTv;
    this.chatPrivateStart = chatPrivateStart;
    this.chatRecyclerView = chatRecyclerView;
    this.fragmentChatCommandBubbleContainer = fragmentChatCommandBubbleContainer;
    this.fragmentChatCommandCountdownContainer = fragmentChatCommandCountdownContainer;
    this.fragmentChatCommandCountdownTv = fragmentChatCommandCountdownTv;
    this.fragmentChatFilter = fragmentChatFilter;
    this.fragmentChatFilterClose = fragmentChatFilterClose;
    this.fragmentChatLineBottom = fragmentChatLineBottom;
    this.fragmentChatLineTop = fragmentChatLineTop;
    this.fragmentChatPrivateEndBtn = fragmentChatPrivateEndBtn;
    this.fragmentChatPrivateStatusContainer = fragmentChatPrivateStatusContainer;
    this.fragmentChatPrivateUser = fragmentChatPrivateUser;
    this.fragmentChatStickyContainer = fragmentChatStickyContainer;
    this.fragmentChatStickyItemContainer = fragmentChatStickyItemContainer;
    this.fragmentChatStickyOutOf3 = fragmentChatStickyOutOf3;
    this.fragmentChatStickyPackUp = fragmentChatStickyPackUp;
    this.fragmentChatStickyScrollContainer = fragmentChatStickyScrollContainer;
    this.languageSelectBtn = languageSelectBtn;
    this.layoutReference = layoutReference;
    this.refreshLayout = refreshLayout;
    this.sendMessageBtn = sendMessageBtn;
    this.sendMessageBtnBack = sendMessageBtnBack;
    this.tv = tv;
    this.tvCommand = tvCommand;
    this.viewDiv = viewDiv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind was given, so a caller that inflated with
    // attachToParent false must add this view to a parent itself.
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root ends up with no parent, and LayoutInflater
   * ignores the root's layout_* attributes because there is no parent to build layout params from.
   */
  @NonNull
  public static FragmentPadChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is used only to build layout params for the root during inflation;
   * attaching is done separately below. If attachToParent is true while parent is null,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentPadChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here so that the returned view is the layout root itself and not the
    // parent; with true, LayoutInflater would return the parent and bind would search the wrong
    // tree.
    View root = inflater.inflate(R.layout.fragment_pad_chat_list, parent, false);
    // Attaching happens here by hand, after inflation, so the same root can then be passed to bind
    // whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the root of the fragment_pad_chat_list layout. Each required ID is
   * looked up in turn under rootView; a null result breaks out of the labeled block at once,
   * skipping every later lookup and the constructor. Only when all lookups succeed is the binding
   * created.
   */
  @NonNull
  public static FragmentPadChatListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, which the code after the block reports.
    int id;
    // Everything that depends on the lookups stays inside this block; the return inside it is the
    // success path, and falling out of it by break always leads to the exception below.
    missingId: {
      // Lookups run in field declaration order, so if several views are missing, only the first in
      // this order is reported; for example, if both chat_input_ll and tv were absent, the message
      // would name chat_input_ll.
      id = R.id.activity_live_room_new_message_reminder_container;
      LinearLayout activityLiveRoomNewMessageReminderContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityLiveRoomNewMessageReminderContainer == null) {
        break missingId;
      }

      id = R.id.bjy_base_someone_at_you_container;
      LinearLayout bjyBaseSomeoneAtYouContainer = ViewBindings.findChildViewById(rootView, id);
      if (bjyBaseSomeoneAtYouContainer == null) {
        break missingId;
      }

      id = R.id.chat_input_ll;
      LinearLayout chatInputLl = ViewBindings.findChildViewById(rootView, id);
      if (chatInputLl == null) {
        break missingId;
      }

      id = R.id.chat_no_message_tv;
      TextView chatNoMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (chatNoMessageTv == null) {
        break missingId;
      }

      id = R.id.chat_private_start;
      TextView chatPrivateStart = ViewBindings.findChildViewById(rootView, id);
      if (chatPrivateStart == null) {
        break missingId;
      }

      id = R.id.chat_recycler_view;
      RecyclerView chatRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_chat_command_bubble_container;
      ConstraintLayout fragmentChatCommandBubbleContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatCommandBubbleContainer == null) {
        break missingId;
      }

      id = R.id.fragment_chat_command_countdown_container;
      ConstraintLayout fragmentChatCommandCountdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatCommandCountdownContainer == null) {
        break missingId;
      }

      id = R.id.fragment_chat_command_countdown_tv;
      TextView fragmentChatCommandCountdownTv = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatCommandCountdownTv == null) {
        break missingId;
      }

      id = R.id.fragment_chat_filter;
      RelativeLayout fragmentChatFilter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatFilter == null) {
        break missingId;
      }

      id = R.id.fragment_chat_filter_close;
      TextView fragmentChatFilterClose = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatFilterClose == null) {
        break missingId;
      }

      id = R.id.fragment_chat_line_bottom;
      View fragmentChatLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatLineBottom == null) {
        break missingId;
      }

      id = R.id.fragment_chat_line_top;
      View fragmentChatLineTop = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatLineTop == null) {
        break missingId;
      }

      id = R.id.fragment_chat_private_end_btn;
      TextView fragmentChatPrivateEndBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatPrivateEndBtn == null) {
        break missingId;
      }

      id = R.id.fragment_chat_private_status_container;
      RelativeLayout fragmentChatPrivateStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatPrivateStatusContainer == null) {
        break missingId;
      }

      id = R.id.fragment_chat_private_user;
      TextView fragmentChatPrivateUser = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatPrivateUser == null) {
        break missingId;
      }

      id = R.id.fragment_chat_sticky_container;
      ConstraintLayout fragmentChatStickyContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatStickyContainer == null) {
        break missingId;
      }

      id = R.id.fragment_chat_sticky_item_container;
      LinearLayout fragmentChatStickyItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatStickyItemContainer == null) {
        break missingId;
      }

      id = R.id.fragment_chat_sticky_out_of_3;
      TextView fragmentChatStickyOutOf3 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatStickyOutOf3 == null) {
        break missingId;
      }

      id = R.id.fragment_chat_sticky_pack_up;
      AppCompatImageView fragmentChatStickyPackUp = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatStickyPackUp == null) {
        break missingId;
      }

      id = R.id.fragment_chat_sticky_scroll_container;
      ScrollView fragmentChatStickyScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatStickyScrollContainer == null) {
        break missingId;
      }

      id = R.id.language_select_btn;
      ImageView languageSelectBtn = ViewBindings.findChildViewById(rootView, id);
      if (languageSelectBtn == null) {
        break missingId;
      }

      id = R.id.layout_reference;
      // Looked up as a plain View because this ID marks an included layout; its typed children
      // come from the nested binding built on the next line rather than from this class.
      View layoutReference = ViewBindings.findChildViewById(rootView, id);
      if (layoutReference == null) {
        break missingId;
      }
      BjyBaseLayoutMessageReferenceBinding binding_layoutReference = BjyBaseLayoutMessageReferenceBinding.bind(layoutReference);

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.send_message_btn;
      TextView sendMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageBtn == null) {
        break missingId;
      }

      id = R.id.send_message_btn_back;
      TextView sendMessageBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageBtnBack == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tvCommand;
      TextView tvCommand = ViewBindings.findChildViewById(rootView, id);
      if (tvCommand == null) {
        break missingId;
      }

      id = R.id.viewDiv;
      View viewDiv = ViewBindings.findChildViewById(rootView, id);
      if (viewDiv == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout root is a
      // RelativeLayout; a root of another type would throw ClassCastException here, not the
      // missing-view error.
      return new FragmentPadChatListBinding((RelativeLayout) rootView,
          activityLiveRoomNewMessageReminderContainer, bjyBaseSomeoneAtYouContainer, chatInputLl,
          chatNoMessageTv, chatPrivateStart, chatRecyclerView, fragmentChatCommandBubbleContainer,
          fragmentChatCommandCountdownContainer, fragmentChatCommandCountdownTv, fragmentChatFilter,
          fragmentChatFilterClose, fragmentChatLineBottom, fragmentChatLineTop,
          fragmentChatPrivateEndBtn, fragmentChatPrivateStatusContainer, fragmentChatPrivateUser,
          fragmentChatStickyContainer, fragmentChatStickyItemContainer, fragmentChatStickyOutOf3,
          fragmentChatStickyPackUp, fragmentChatStickyScrollContainer, languageSelectBtn,
          binding_layoutReference, refreshLayout, sendMessageBtn, sendMessageBtnBack, tv, tvCommand,
          viewDiv);
    }
    // Turns the numeric ID into its readable resource name, which ends in the form id/entry, for
    // example id/chat_input_ll when that view was the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException with the resource name appended, so the
    // failure names the ID instead of surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
