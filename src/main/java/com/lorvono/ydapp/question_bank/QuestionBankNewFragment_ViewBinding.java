/*
 * Looks up ten views by id inside the fragment's view and stores each in the matching field of the
 * fragment, then nulls them all again on unbind. The constructor must run before the fragment uses
 * those fields. Each binding can be unbound only once, because unbind drops its own reference to
 * the fragment before clearing.
 */
package com.lorvono.ydapp.question_bank;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.NoScrollViewPager;

/**
 * Only a two-argument constructor exists, so the caller must pass the fragment's inflated view;
 * there is no window lookup like the activity bindings have.
 */
public class QuestionBankNewFragment_ViewBinding implements Unbinder {
  public QuestionBankNewFragment target;

  @UiThread
  public QuestionBankNewFragment_ViewBinding(QuestionBankNewFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view has another class,
    // so a layout lacking any of these ten ids cannot bind.
    target.questionTitleLayout = Utils.findRequiredViewAsType(source, R.id.question_title_layout, "field 'questionTitleLayout'", LinearLayout.class);
    target.zhentiText = Utils.findRequiredViewAsType(source, R.id.zhenti_text, "field 'zhentiText'", TextView.class);
    target.tidanText = Utils.findRequiredViewAsType(source, R.id.tidan_text, "field 'tidanText'", TextView.class);
    target.searchImage = Utils.findRequiredViewAsType(source, R.id.search_image, "field 'searchImage'", ImageButton.class);
    target.myTidanText = Utils.findRequiredViewAsType(source, R.id.my_tidan_text, "field 'myTidanText'", TextView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", LinearLayout.class);
    target.closeAdLayout = Utils.findRequiredViewAsType(source, R.id.close_ad_layout, "field 'closeAdLayout'", LinearLayout.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", RelativeLayout.class);
    target.adPager = Utils.findRequiredViewAsType(source, R.id.adPager, "field 'adPager'", NoScrollViewPager.class);
    target.consultImage = Utils.findRequiredViewAsType(source, R.id.consultImage, "field 'consultImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionBankNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes a second unbind hit the check above and throw instead of
    // repeating.
    this.target = null;

    // Clearing every field lets the views be released while the fragment object outlives its view.
    target.questionTitleLayout = null;
    target.zhentiText = null;
    target.tidanText = null;
    target.searchImage = null;
    target.myTidanText = null;
    target.filterLayout = null;
    target.closeAdLayout = null;
    target.adLayout = null;
    target.adPager = null;
    target.consultImage = null;
  }
}
