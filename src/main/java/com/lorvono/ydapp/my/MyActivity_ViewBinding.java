/*
 * Fills MyActivity's view fields by finding each layout id under a root view and casting it to the
 * field's declared type, and unbind clears them again. The one-argument constructor uses the
 * window's decor view as that root, so the activity's layout must already be set or the lookups
 * fail. Unbind detaches the target before clearing, so each binding can be cleared only once.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;

public class MyActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; unbind sets it to null and checks it to catch a second call.
   */
  public MyActivity target;

  @UiThread
  public MyActivity_ViewBinding(MyActivity target) {
    // The decor view is the window's root, so every id in the activity's content layout can be
    // reached from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyActivity_ViewBinding(MyActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes ButterKnife throw,
    // and the quoted field name appears in the message.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'userLayout'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.personImage = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImage'", ImageView.class);
    target.offlineLayout = Utils.findRequiredViewAsType(source, R.id.offline_layout, "field 'offlineLayout'", LinearLayout.class);
    target.myOrderLayout = Utils.findRequiredViewAsType(source, R.id.my_order_layout, "field 'myOrderLayout'", LinearLayout.class);
    target.redSpot = Utils.findRequiredViewAsType(source, R.id.red_spot, "field 'redSpot'", ImageView.class);
    target.myGoldLayout = Utils.findRequiredViewAsType(source, R.id.my_gold_layout, "field 'myGoldLayout'", LinearLayout.class);
    target.myTopicLayout = Utils.findRequiredViewAsType(source, R.id.my_topic_layout, "field 'myTopicLayout'", LinearLayout.class);
    target.myMessageLayout = Utils.findRequiredViewAsType(source, R.id.my_message_layout, "field 'myMessageLayout'", LinearLayout.class);
    target.myWorkLayout = Utils.findRequiredViewAsType(source, R.id.my_work_layout, "field 'myWorkLayout'", LinearLayout.class);
    target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedback_layout, "field 'feedbackLayout'", LinearLayout.class);
    target.appShareLayout = Utils.findRequiredViewAsType(source, R.id.app_share_layout, "field 'appShareLayout'", LinearLayout.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingLayout'", LinearLayout.class);
    target.rankingLayout = Utils.findRequiredViewAsType(source, R.id.ranking_layout, "field 'rankingLayout'", LinearLayout.class);
    target.cacheOrderLayout = Utils.findRequiredViewAsType(source, R.id.cache_order_layout, "field 'cacheOrderLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivity target = this.target;
    // A second unbind finds the target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding its views after unbinding. This list must
    // cover every field assigned in the constructor.
    target.leftLayout = null;
    target.title = null;
    target.userLayout = null;
    target.headView = null;
    target.userName = null;
    target.personImage = null;
    target.offlineLayout = null;
    target.myOrderLayout = null;
    target.redSpot = null;
    target.myGoldLayout = null;
    target.myTopicLayout = null;
    target.myMessageLayout = null;
    target.myWorkLayout = null;
    target.feedbackLayout = null;
    target.appShareLayout = null;
    target.settingLayout = null;
    target.rankingLayout = null;
    target.cacheOrderLayout = null;
  }
}
