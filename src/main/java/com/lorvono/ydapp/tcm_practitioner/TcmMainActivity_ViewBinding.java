/*
 * Attaches the activity's seventeen view fields, including a title bar, a tab host, a prompt area
 * and several text labels, to views found by id, and clears them on unbind. The one-argument
 * constructor searches the window's decor view, so the activity's layout must be inflated first.
 * Every lookup is required: an absent id or a view of the wrong type throws during binding. After
 * unbind all fields are null.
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
 * Refers to the activity only until unbind clears the reference.
 */
public class TcmMainActivity_ViewBinding implements Unbinder {
  public TcmMainActivity target;

  @UiThread
  public TcmMainActivity_ViewBinding(TcmMainActivity target) {
    // Uses the decor view as the root, so the search covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TcmMainActivity_ViewBinding(TcmMainActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The tab host has to carry the framework id android.R.id.tabhost, not an app-defined id.
    target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", FragmentTabHost.class);
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'draweeView'", SimpleDraweeView.class);
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.close_image, "field 'closeImage'", ImageView.class);
    target.promptLayout = Utils.findRequiredViewAsType(source, R.id.prompt_layout, "field 'promptLayout'", RelativeLayout.class);
    target.informationText = Utils.findRequiredViewAsType(source, R.id.information_text, "field 'informationText'", TextView.class);
    target.communityText = Utils.findRequiredViewAsType(source, R.id.community_text, "field 'communityText'", TextView.class);
    target.candidateLayout = Utils.findRequiredViewAsType(source, R.id.candidate_layout, "field 'candidateLayout'", LinearLayout.class);
    // candidateView and questionTitleView are bound as plain View objects, so their layout types
    // are not checked.
    target.candidateView = Utils.findRequiredView(source, R.id.candidate_view, "field 'candidateView'");
    target.questionTitleLayout = Utils.findRequiredViewAsType(source, R.id.question_title_layout, "field 'questionTitleLayout'", LinearLayout.class);
    target.questionTitleView = Utils.findRequiredView(source, R.id.question_title_view, "field 'questionTitleView'");
    target.zhentiText = Utils.findRequiredViewAsType(source, R.id.zhenti_text, "field 'zhentiText'", TextView.class);
    target.tidanText = Utils.findRequiredViewAsType(source, R.id.tidan_text, "field 'tidanText'", TextView.class);
    target.tikuText = Utils.findRequiredViewAsType(source, R.id.tiku_text, "field 'tikuText'", TextView.class);
    target.zhuanxiangText = Utils.findRequiredViewAsType(source, R.id.zhuanxiang_text, "field 'zhuanxiangText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TcmMainActivity target = this.target;
    // unbind is single-use: once target has been cleared, a further call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets every field bound in the constructor to null, so the activity holds no view
    // references after unbinding.
    target.titleLayout = null;
    target.leftLayout = null;
    target.title = null;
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
    target.tidanText = null;
    target.tikuText = null;
    target.zhuanxiangText = null;
  }
}
