/*
 * Binds the views of PersonDataActivity's profile layout to the activity's fields, then clears
 * those fields again. The constructor looks up each view id under a root view and writes the typed
 * result straight into the matching public field of the activity. Butter Knife's
 * findRequiredViewAsType throws if an id is missing or the view has a different type, so binding
 * fails at once rather than leaving a null field. unbind is the only other entry point and may run
 * once per binding.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.R;

/**
 * 个人资料设置 viewbinding
 */
public class PersonDataActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null marks the binding as cleared,
   * so a second unbind throws instead of silently doing nothing.
   */
  public PersonDataActivity target;

  @UiThread
  public PersonDataActivity_ViewBinding(PersonDataActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // window. The activity's content must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonDataActivity_ViewBinding(PersonDataActivity target, View source) {
    this.target = target;

    // backImageButton is looked up through the module_base R class, while every other id comes
    // from com.lorvono.ydapp.R; the view must still be in this activity's layout.
    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageButton.class);
    // The string argument only names the field in the exception message when a lookup fails; it
    // does not affect which view is found.
    target.titleText = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.titleText, "field 'titleText'", TextView.class);
    target.headView = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.headView, "field 'headView'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.userName, "field 'userName'", TextView.class);
    target.userNameLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.userNameLayout, "field 'userNameLayout'", LinearLayout.class);
    target.userSex = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.userSex, "field 'userSex'", TextView.class);
    target.sexLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.sexLayout, "field 'sexLayout'", LinearLayout.class);
    target.regularSchool = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.regular_school, "field 'regularSchool'", TextView.class);
    target.regularSchoolLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.regular_school_layout, "field 'regularSchoolLayout'", LinearLayout.class);
    target.regularSubject = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.regular_subject, "field 'regularSubject'", TextView.class);
    target.regularSubjectLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.regular_subject_layout, "field 'regularSubjectLayout'", LinearLayout.class);
    target.targetSchool = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.target_school, "field 'targetSchool'", TextView.class);
    target.targetSchoolLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.target_school_layout, "field 'targetSchoolLayout'", LinearLayout.class);
    target.targetSubject = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.target_subject, "field 'targetSubject'", TextView.class);
    target.targetSubjectLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.target_subject_layout, "field 'targetSubjectLayout'", LinearLayout.class);
    target.kyTime = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.ky_time, "field 'kyTime'", TextView.class);
    target.kyTimeLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.ky_time_layout, "field 'kyTimeLayout'", LinearLayout.class);
    target.kyWorkTime = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.ky_work_time, "field 'kyWorkTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the field resets below still
    // reach the activity.
    PersonDataActivity target = this.target;
    // Calling unbind twice is treated as a usage error, not as a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, one for each field bound in
    // the constructor.
    target.backImageButton = null;
    target.titleText = null;
    target.headView = null;
    target.userName = null;
    target.userNameLayout = null;
    target.userSex = null;
    target.sexLayout = null;
    target.regularSchool = null;
    target.regularSchoolLayout = null;
    target.regularSubject = null;
    target.regularSubjectLayout = null;
    target.targetSchool = null;
    target.targetSchoolLayout = null;
    target.targetSubject = null;
    target.targetSubjectLayout = null;
    target.kyTime = null;
    target.kyTimeLayout = null;
    target.kyWorkTime = null;
  }
}
