/*
 * Attaches the activity's seventeen view fields, including a title bar with a right-hand text, a
 * tab host and a prompt area, to views found by id, and detaches them on unbind. The one-argument
 * constructor uses the window's decor view, so the content view must be set before binding. Every
 * lookup is required: a missing id or a mismatched type throws straight away. After unbind every
 * field is null.
 */
package com.lorvono.ydapp.tcm_practitioner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;
import androidx.fragment.app.FragmentTabHost;

/**
 * Keeps the activity only between construction and unbind.
 */
public class PharmacistMainActivity_ViewBinding implements Unbinder {
  public PharmacistMainActivity target;

  @UiThread
  public PharmacistMainActivity_ViewBinding(PharmacistMainActivity target) {
    // Delegates to the two-argument constructor with the decor view as the search root, so views
    // anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PharmacistMainActivity_ViewBinding(PharmacistMainActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    // The framework id android.R.id.tabhost is used for the tab host, so the layout must declare
    // exactly that id.
    target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", FragmentTabHost.class);
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'draweeView'", SimpleDraweeView.class);
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.close_image, "field 'closeImage'", ImageView.class);
    target.promptLayout = Utils.findRequiredViewAsType(source, R.id.prompt_layout, "field 'promptLayout'", RelativeLayout.class);
    target.informationText = Utils.findRequiredViewAsType(source, R.id.information_text, "field 'informationText'", TextView.class);
    target.communityText = Utils.findRequiredViewAsType(source, R.id.community_text, "field 'communityText'", TextView.class);
    target.candidateLayout = Utils.findRequiredViewAsType(source, R.id.candidate_layout, "field 'candidateLayout'", LinearLayout.class);
    // candidateView is bound as a plain View without a type check, and so is questionTitleView
    // below.
    target.candidateView = Utils.findRequiredView(source, R.id.candidate_view, "field 'candidateView'");
    target.questionTitleLayout = Utils.findRequiredViewAsType(source, R.id.question_title_layout, "field 'questionTitleLayout'", LinearLayout.class);
    target.questionTitleView = Utils.findRequiredView(source, R.id.question_title_view, "field 'questionTitleView'");
    target.zhentiText = Utils.findRequiredViewAsType(source, R.id.zhenti_text, "field 'zhentiText'", TextView.class);
    target.tikuText = Utils.findRequiredViewAsType(source, R.id.tiku_text, "field 'tikuText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PharmacistMainActivity target = this.target;
    // A repeated unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is reset to null in the same order, which releases
    // the views.
    target.titleLayout = null;
    target.leftLayout = null;
    target.title = null;
    target.rightLayout = null;
    target.rightText = null;
    target.tabhost = null;
    target.draweeView = null;
    target.closeImage = null;
    target.promptLayout = null;
    target.informationText = null;
    target.communityText = null;
    target.candidateLayout = null;
    target.candidateView = null;
    target.questionTitleLayout = null;
    target.questionTitleView = null;
    target.zhentiText = null;
    target.tikuText = null;
  }
}
