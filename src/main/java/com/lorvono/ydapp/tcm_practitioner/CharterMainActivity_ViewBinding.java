/*
 * Attaches the activity's sixteen view fields to views found by id and detaches them on unbind.
 * The one-argument constructor searches the window's decor view, so setContentView must already
 * have run. The two-argument constructor accepts any root view. Every lookup is required: a
 * missing id, or a view of the wrong type, throws at binding time. After unbind the fields are
 * null, so any later access to them needs a null check.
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
 * Holds the activity only until unbind, which drops the reference.
 */
public class CharterMainActivity_ViewBinding implements Unbinder {
  public CharterMainActivity target;

  @UiThread
  public CharterMainActivity_ViewBinding(CharterMainActivity target) {
    // Searches the whole window, including the content layout set by the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharterMainActivity_ViewBinding(CharterMainActivity target, View source) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'leftText'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The tab host is found by the framework id android.R.id.tabhost rather than an app id, so the
    // layout must use that id.
    target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", FragmentTabHost.class);
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'draweeView'", SimpleDraweeView.class);
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.close_image, "field 'closeImage'", ImageView.class);
    target.promptLayout = Utils.findRequiredViewAsType(source, R.id.prompt_layout, "field 'promptLayout'", RelativeLayout.class);
    target.informationText = Utils.findRequiredViewAsType(source, R.id.information_text, "field 'informationText'", TextView.class);
    target.communityText = Utils.findRequiredViewAsType(source, R.id.community_text, "field 'communityText'", TextView.class);
    target.candidateLayout = Utils.findRequiredViewAsType(source, R.id.candidate_layout, "field 'candidateLayout'", LinearLayout.class);
    // candidateView is found with findRequiredView and not cast to a subtype, so any view type
    // with this id is accepted.
    target.candidateView = Utils.findRequiredView(source, R.id.candidate_view, "field 'candidateView'");
    target.questionTitleLayout = Utils.findRequiredViewAsType(source, R.id.question_title_layout, "field 'questionTitleLayout'", LinearLayout.class);
    // questionTitleView, like candidateView, is bound as a plain View with no type check.
    target.questionTitleView = Utils.findRequiredView(source, R.id.question_title_view, "field 'questionTitleView'");
    target.zhentiText = Utils.findRequiredViewAsType(source, R.id.zhenti_text, "field 'zhentiText'", TextView.class);
    target.tikuText = Utils.findRequiredViewAsType(source, R.id.tiku_text, "field 'tikuText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharterMainActivity target = this.target;
    // Calling unbind twice throws IllegalStateException, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so the activity keeps no references to its
    // views.
    target.leftLayout = null;
    target.leftImage = null;
    target.leftText = null;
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
    target.tikuText = null;
  }
}
