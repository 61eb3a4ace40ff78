/*
 * Connects MainNewActivity's view fields to the views in its layout, and later disconnects them. A
 * constructor looks up each id under a root view and writes the result straight into the
 * activity's public fields. unbind sets those same fields back to null and forgets the activity.
 * Construction comes first, and unbind may run only once per instance, because the held activity
 * reference is what marks the bindings as live.
 */
package com.lorvono.ydapp.main;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;
import androidx.fragment.app.FragmentTabHost;

/**
 * Each binding instance serves one activity. Keep the fields assigned in the constructor and the
 * fields cleared in unbind identical, or a view will outlive unbind or stay unset.
 */
public class MainNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  public MainNewActivity activity;

  @UiThread
  public MainNewActivity_ViewBinding(MainNewActivity activity) {
    // Searches the window's decor view, so a view anywhere in the activity's window hierarchy can
    // be found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MainNewActivity_ViewBinding(MainNewActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent under
    // source or the view is not of the given class. A layout missing any of these ids therefore
    // fails at bind time.
    activity.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    activity.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    activity.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    activity.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
    activity.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The tab host uses the platform id android.R.id.tabhost, so the layout must declare that
    // framework id rather than an app id.
    activity.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", FragmentTabHost.class);
    activity.headMainImage = Utils.findRequiredViewAsType(source, R.id.head_main_image, "field 'headMainImage'", SimpleDraweeView.class);
    activity.redSpot = Utils.findRequiredViewAsType(source, R.id.red_spot, "field 'redSpot'", ImageView.class);
    activity.draweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'draweeView'", SimpleDraweeView.class);
    activity.closeImage = Utils.findRequiredViewAsType(source, R.id.close_image, "field 'closeImage'", ImageView.class);
    activity.promptLayout = Utils.findRequiredViewAsType(source, R.id.prompt_layout, "field 'promptLayout'", RelativeLayout.class);
    activity.informationText = Utils.findRequiredViewAsType(source, R.id.information_text, "field 'informationText'", TextView.class);
    activity.communityText = Utils.findRequiredViewAsType(source, R.id.community_text, "field 'communityText'", TextView.class);
    activity.candidateLayout = Utils.findRequiredViewAsType(source, R.id.candidate_layout, "field 'candidateLayout'", LinearLayout.class);
    // Bound as a plain View with no class check, as is the question title view below.
    activity.candidateView = Utils.findRequiredView(source, R.id.candidate_view, "field 'candidateView'");
    activity.questionTitleLayout = Utils.findRequiredViewAsType(source, R.id.question_title_layout, "field 'questionTitleLayout'", LinearLayout.class);
    activity.questionTitleView = Utils.findRequiredView(source, R.id.question_title_view, "field 'questionTitleView'");
    activity.zhentiText = Utils.findRequiredViewAsType(source, R.id.zhenti_text, "field 'zhentiText'", TextView.class);
    activity.tidanText = Utils.findRequiredViewAsType(source, R.id.tidan_text, "field 'tidanText'", TextView.class);
    activity.tikuText = Utils.findRequiredViewAsType(source, R.id.tiku_text, "field 'tikuText'", TextView.class);
    activity.zhuanxiangText = Utils.findRequiredViewAsType(source, R.id.zhuanxiang_text, "field 'zhuanxiangText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNewActivity activity = this.activity;
    // A second call finds the reference already null and throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which marks the instance as unbound; after this the activity is reached only
    // through the local variable.
    this.activity = null;

    activity.titleLayout = null;
    activity.leftLayout = null;
    activity.leftImage = null;
    activity.leftText = null;
    activity.title = null;
    activity.tabhost = null;
    activity.headMainImage = null;
    activity.redSpot = null;
    activity.draweeView = null;
    activity.closeImage = null;
    activity.promptLayout = null;
    activity.informationText = null;
    activity.communityText = null;
    activity.candidateLayout = null;
    activity.candidateView = null;
    activity.questionTitleLayout = null;
    activity.questionTitleView = null;
    activity.zhentiText = null;
    activity.tidanText = null;
    activity.tikuText = null;
    activity.zhuanxiangText = null;
  }
}
