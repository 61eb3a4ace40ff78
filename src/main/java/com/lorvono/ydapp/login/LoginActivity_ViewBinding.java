/*
 * Binds the login screen's views to fields on a LoginActivity and later clears them. The
 * constructor looks up each view by resource id under a source view, checks its type and stores it
 * in the matching activity field. unbind nulls those same fields and drops the activity reference.
 * Construction must come first, and unbind may run only once per binding.
 */
package com.lorvono.ydapp.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_base.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which treats null as the sign that bindings were
   * already cleared.
   */
  public LoginActivity activity;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity activity) {
    // Searches from the window's decor view, so the activity's layout must already be set or the
    // required lookups below fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity activity, View source) {
    this.activity = activity;
    // The first two ids come from the imported base module's R and the rest from the app's own R.
    // Each lookup is required, and the quoted text names the field in the error raised when a view
    // is missing or has another type.
    activity.titleStatusLayout = Utils.findRequiredViewAsType(source, R.id.statusHeightLayout, "field 'titleStatusLayout'", RelativeLayout.class);
    activity.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageView.class);
    activity.inputNumber = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.inputNumber, "field 'inputNumber'", EditText.class);
    activity.deleteImage = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.delete_image, "field 'deleteImage'", ImageButton.class);
    activity.passWordEdit = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.pass_word_edit, "field 'passWordEdit'", EditText.class);
    activity.forgetPass = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.forget_pass, "field 'forgetPass'", TextView.class);
    activity.loginButton = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.loginButton, "field 'loginButton'", Button.class);
    activity.registerButton = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.registerButton, "field 'registerButton'", Button.class);
    activity.verificationCodeText = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.verification_code_text, "field 'verificationCodeText'", TextView.class);
    activity.passWordImage = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.pass_word_image, "field 'passWordImage'", ImageButton.class);
    activity.agreementCb = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.agreement_cb, "field 'agreementCb'", CheckBox.class);
    activity.agreementContent = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.agreement_content, "field 'agreementContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is read into a local before the field is nulled, so the fields below can still
    // be cleared while a second unbind call throws.
    LoginActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // After this point every bound field is null, so activity code must not touch these views once
    // unbind has run.
    activity.titleStatusLayout = null;
    activity.backImageButton = null;
    activity.inputNumber = null;
    activity.deleteImage = null;
    activity.passWordEdit = null;
    activity.forgetPass = null;
    activity.loginButton = null;
    activity.registerButton = null;
    activity.verificationCodeText = null;
    activity.passWordImage = null;
    activity.agreementCb = null;
    activity.agreementContent = null;
  }
}
