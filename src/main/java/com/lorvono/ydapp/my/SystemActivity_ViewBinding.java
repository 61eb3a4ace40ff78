/*
 * Binds the settings screen's views onto the public fields of a SystemActivity and clears them
 * again. The constructors look up each view by resource id under a root view and assign it to the
 * matching field on the target. unbind later nulls every one of those fields and drops the target.
 * Construction must come before unbind, and unbind can succeed only once per instance.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class SystemActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  public SystemActivity target;

  @UiThread
  public SystemActivity_ViewBinding(SystemActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemActivity_ViewBinding(SystemActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted field text names the field in that error.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.exitLogin = Utils.findRequiredViewAsType(source, R.id.exit_login, "field 'exitLogin'", RelativeLayout.class);
    target.nightCb = Utils.findRequiredViewAsType(source, R.id.night_cb, "field 'nightCb'", CheckBox.class);
    target.nightLayout = Utils.findRequiredViewAsType(source, R.id.night_layout, "field 'nightLayout'", RelativeLayout.class);
    // Bound as a plain View with no class check, unlike the other fields.
    target.nightView = Utils.findRequiredView(source, R.id.night_view, "field 'nightView'");
    target.networkCb = Utils.findRequiredViewAsType(source, R.id.network_cb, "field 'networkCb'", CheckBox.class);
    target.cacheText = Utils.findRequiredViewAsType(source, R.id.cacheText, "field 'cacheText'", TextView.class);
    target.cacheImage = Utils.findRequiredViewAsType(source, R.id.cacheImage, "field 'cacheImage'", ImageView.class);
    target.clearLayout = Utils.findRequiredViewAsType(source, R.id.clear_layout, "field 'clearLayout'", RelativeLayout.class);
    target.versionNew = Utils.findRequiredViewAsType(source, R.id.version_new, "field 'versionNew'", TextView.class);
    target.updateImage = Utils.findRequiredViewAsType(source, R.id.updateImage, "field 'updateImage'", ImageView.class);
    target.updateLayout = Utils.findRequiredViewAsType(source, R.id.update_layout, "field 'updateLayout'", RelativeLayout.class);
    target.aboutLayout = Utils.findRequiredViewAsType(source, R.id.about_layout, "field 'aboutLayout'", RelativeLayout.class);
    target.userAgreementLayout = Utils.findRequiredViewAsType(source, R.id.user_agreement_layout, "field 'userAgreementLayout'", RelativeLayout.class);
    target.userPrivacyLayout = Utils.findRequiredViewAsType(source, R.id.user_privacy_layout, "field 'userPrivacyLayout'", RelativeLayout.class);
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.account_layout, "field 'accountLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemActivity target = this.target;
    // A second unbind call reaches this check with target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the same instance cannot unbind twice.
    this.target = null;

    // After these assignments the activity holds no references to the bound views.
    target.leftLayout = null;
    target.title = null;
    target.exitLogin = null;
    target.nightCb = null;
    target.nightLayout = null;
    target.nightView = null;
    target.networkCb = null;
    target.cacheText = null;
    target.cacheImage = null;
    target.clearLayout = null;
    target.versionNew = null;
    target.updateImage = null;
    target.updateLayout = null;
    target.aboutLayout = null;
    target.userAgreementLayout = null;
    target.userPrivacyLayout = null;
    target.accountLayout = null;
  }
}
