/*
 * Binds the view fields of MyFragment in the Butter Knife style. The constructor runs once the
 * layout is inflated, looks up every required view by id in the source view and assigns it to the
 * target's field cast to that field's type. unbind later clears the same fields and this binding's
 * reference to the target, so each field stays valid only between these two calls.
 */
package com.lorvono.ydapp.my.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, and null marks the binding as cleared.
   */
  public MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted field
    // name is used in that error message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'userLayout'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userContentText = Utils.findRequiredViewAsType(source, R.id.userContentText, "field 'userContentText'", TextView.class);
    target.eyeImage = Utils.findRequiredViewAsType(source, R.id.eyeImage, "field 'eyeImage'", ImageView.class);
    target.personLayout = Utils.findRequiredViewAsType(source, R.id.person_layout, "field 'personLayout'", LinearLayout.class);
    target.offlineLayout = Utils.findRequiredViewAsType(source, R.id.offline_layout, "field 'offlineLayout'", LinearLayout.class);
    target.myOrderLayout = Utils.findRequiredViewAsType(source, R.id.my_order_layout, "field 'myOrderLayout'", LinearLayout.class);
    target.myGoldLayout = Utils.findRequiredViewAsType(source, R.id.my_gold_layout, "field 'myGoldLayout'", LinearLayout.class);
    target.myTopicLayout = Utils.findRequiredViewAsType(source, R.id.my_topic_layout, "field 'myTopicLayout'", LinearLayout.class);
    target.myMessageLayout = Utils.findRequiredViewAsType(source, R.id.my_message_layout, "field 'myMessageLayout'", LinearLayout.class);
    target.redSpot = Utils.findRequiredViewAsType(source, R.id.red_spot, "field 'redSpot'", ImageView.class);
    target.myWorkLayout = Utils.findRequiredViewAsType(source, R.id.my_work_layout, "field 'myWorkLayout'", LinearLayout.class);
    target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedback_layout, "field 'feedbackLayout'", LinearLayout.class);
    target.appShareLayout = Utils.findRequiredViewAsType(source, R.id.app_share_layout, "field 'appShareLayout'", LinearLayout.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingLayout'", LinearLayout.class);
    target.changeLayout = Utils.findRequiredViewAsType(source, R.id.change_layout, "field 'changeLayout'", LinearLayout.class);
    target.changeText = Utils.findRequiredViewAsType(source, R.id.change_text, "field 'changeText'", TextView.class);
    target.cacheOrderLayout = Utils.findRequiredViewAsType(source, R.id.cache_order_layout, "field 'cacheOrderLayout'", LinearLayout.class);
    target.rankingLayout = Utils.findRequiredViewAsType(source, R.id.ranking_layout, "field 'rankingLayout'", LinearLayout.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields, so the binding no longer holds the fragment.
    this.target = null;

    // Nulling each field lets the views be collected while the fragment object lives on; fragment
    // code that touches them afterwards would hit null.
    target.scrollView = null;
    target.userLayout = null;
    target.headView = null;
    target.userName = null;
    target.userContentText = null;
    target.eyeImage = null;
    target.personLayout = null;
    target.offlineLayout = null;
    target.myOrderLayout = null;
    target.myGoldLayout = null;
    target.myTopicLayout = null;
    target.myMessageLayout = null;
    target.redSpot = null;
    target.myWorkLayout = null;
    target.feedbackLayout = null;
    target.appShareLayout = null;
    target.settingLayout = null;
    target.changeLayout = null;
    target.changeText = null;
    target.cacheOrderLayout = null;
    target.rankingLayout = null;
    target.addressLayout = null;
  }
}
