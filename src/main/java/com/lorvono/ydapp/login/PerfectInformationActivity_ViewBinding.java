/*
 * Binds eighteen views of PerfectInformationActivity's layout to the activity's public fields and
 * later releases them. The one-argument constructor searches the activity window's decor view, and
 * the two-argument one searches any given root. Each lookup is required, so a missing id or a view
 * of the wrong class throws at construction time. unbind may run once: it clears the stored target
 * first, then nulls every field it set.
 */
package com.lorvono.ydapp.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;

public class PerfectInformationActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the same activity's fields; it becomes null after unbind, which
   * marks this binding as spent.
   */
  public PerfectInformationActivity target;

  /**
   * Searching the decor view means the activity's content view must already be set when this runs,
   * or the required lookups throw.
   */
  @UiThread
  public PerfectInformationActivity_ViewBinding(PerfectInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerfectInformationActivity_ViewBinding(PerfectInformationActivity target, View source) {
    this.target = target;

    // Each call finds the view by id under source and casts it to the given class. The quoted text
    // only names the field in the exception message when the id is absent or the view has another
    // type.
    target.affirm = Utils.findRequiredViewAsType(source, R.id.affirm, "field 'affirm'", Button.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", EditText.class);
    target.userSex = Utils.findRequiredViewAsType(source, R.id.userSex, "field 'userSex'", TextView.class);
    target.sexLayout = Utils.findRequiredViewAsType(source, R.id.sexLayout, "field 'sexLayout'", LinearLayout.class);
    target.regularSchool = Utils.findRequiredViewAsType(source, R.id.regular_school, "field 'regularSchool'", TextView.class);
    target.regularSchoolLayout = Utils.findRequiredViewAsType(source, R.id.regular_school_layout, "field 'regularSchoolLayout'", LinearLayout.class);
    target.regularSubject = Utils.findRequiredViewAsType(source, R.id.regular_subject, "field 'regularSubject'", TextView.class);
    target.regularSubjectLayout = Utils.findRequiredViewAsType(source, R.id.regular_subject_layout, "field 'regularSubjectLayout'", LinearLayout.class);
    target.targetSchool = Utils.findRequiredViewAsType(source, R.id.target_school, "field 'targetSchool'", TextView.class);
    target.targetSchoolUnit = Utils.findRequiredViewAsType(source, R.id.target_school_unit, "field 'targetSchoolUnit'", TextView.class);
    target.targetSchoolLayout = Utils.findRequiredViewAsType(source, R.id.target_school_layout, "field 'targetSchoolLayout'", LinearLayout.class);
    target.targetSubject = Utils.findRequiredViewAsType(source, R.id.target_subject, "field 'targetSubject'", TextView.class);
    target.targetSubjectOffice = Utils.findRequiredViewAsType(source, R.id.target_subject_office, "field 'targetSubjectOffice'", TextView.class);
    target.targetSubjectLayout = Utils.findRequiredViewAsType(source, R.id.target_subject_layout, "field 'targetSubjectLayout'", LinearLayout.class);
    target.kyTime = Utils.findRequiredViewAsType(source, R.id.ky_time, "field 'kyTime'", TextView.class);
    target.kyWorkTime = Utils.findRequiredViewAsType(source, R.id.ky_work_time, "field 'kyWorkTime'", TextView.class);
    target.kyTimeLayout = Utils.findRequiredViewAsType(source, R.id.ky_time_layout, "field 'kyTimeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any view is nulled. A second
    // unbind call therefore hits the null check and throws instead of quietly running again.
    PerfectInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.affirm = null;
    target.headView = null;
    target.userName = null;
    target.userSex = null;
    target.sexLayout = null;
    target.regularSchool = null;
    target.regularSchoolLayout = null;
    target.regularSubject = null;
    target.regularSubjectLayout = null;
    target.targetSchool = null;
    target.targetSchoolUnit = null;
    target.targetSchoolLayout = null;
    target.targetSubject = null;
    target.targetSubjectOffice = null;
    target.targetSubjectLayout = null;
    target.kyTime = null;
    target.kyWorkTime = null;
    target.kyTimeLayout = null;
  }
}
