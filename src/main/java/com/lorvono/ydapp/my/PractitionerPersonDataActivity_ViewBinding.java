/*
 * Connects the activity's @BindView fields to the views in its layout, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one looks up each id in source and throws if a view is missing or has the wrong type. unbind
 * nulls every bound field and the stored target, so a second call throws.
 */
package com.lorvono.ydapp.my;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;

public class PractitionerPersonDataActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, and a null value marks the bindings as already cleared.
   */
  public PractitionerPersonDataActivity target;

  @UiThread
  public PractitionerPersonDataActivity_ViewBinding(PractitionerPersonDataActivity target) {
    // The decor view covers the whole content layout, so this binding only succeeds after the
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PractitionerPersonDataActivity_ViewBinding(PractitionerPersonDataActivity target, View source) {
    this.target = target;

    // Each lookup is by id and checked against the field's declared type, and the description
    // string names the field in the failure message.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", SimpleDraweeView.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.headLayout, "field 'headLayout'", RelativeLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userNameLayout = Utils.findRequiredViewAsType(source, R.id.userNameLayout, "field 'userNameLayout'", LinearLayout.class);
    target.userSex = Utils.findRequiredViewAsType(source, R.id.userSex, "field 'userSex'", TextView.class);
    target.sexLayout = Utils.findRequiredViewAsType(source, R.id.sexLayout, "field 'sexLayout'", LinearLayout.class);
    target.selectIdentity = Utils.findRequiredViewAsType(source, R.id.select_identity, "field 'selectIdentity'", TextView.class);
    target.selectIdentityLayout = Utils.findRequiredViewAsType(source, R.id.select_identity_layout, "field 'selectIdentityLayout'", LinearLayout.class);
    // Bound as a plain View, so no type check applies and any view with this id is accepted.
    target.selectIdentityView = Utils.findRequiredView(source, R.id.select_identity_view, "field 'selectIdentityView'");
    target.workUnits = Utils.findRequiredViewAsType(source, R.id.work_units, "field 'workUnits'", TextView.class);
    target.workUnitsLayout = Utils.findRequiredViewAsType(source, R.id.work_units_layout, "field 'workUnitsLayout'", LinearLayout.class);
    target.workOffice = Utils.findRequiredViewAsType(source, R.id.work_office, "field 'workOffice'", TextView.class);
    target.workOfficeLayout = Utils.findRequiredViewAsType(source, R.id.work_office_layout, "field 'workOfficeLayout'", LinearLayout.class);
    target.workTime = Utils.findRequiredViewAsType(source, R.id.work_time, "field 'workTime'", TextView.class);
    target.workTimeLayout = Utils.findRequiredViewAsType(source, R.id.work_time_layout, "field 'workTimeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PractitionerPersonDataActivity target = this.target;
    // Calling unbind twice fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, the activity no longer holds the layout's views, and any later access to these
    // fields sees null.
    target.leftLayout = null;
    target.title = null;
    target.headView = null;
    target.headLayout = null;
    target.userName = null;
    target.userNameLayout = null;
    target.userSex = null;
    target.sexLayout = null;
    target.selectIdentity = null;
    target.selectIdentityLayout = null;
    target.selectIdentityView = null;
    target.workUnits = null;
    target.workUnitsLayout = null;
    target.workOffice = null;
    target.workOfficeLayout = null;
    target.workTime = null;
    target.workTimeLayout = null;
  }
}
