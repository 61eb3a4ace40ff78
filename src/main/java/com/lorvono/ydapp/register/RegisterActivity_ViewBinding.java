/*
 * Connects each view field of RegisterActivity to its view by id and clears them again. The
 * one-argument constructor uses the activity's window decor view as the root to search. The
 * backImageButton id comes from the module_base R class imported here, while all other ids are
 * taken from the app's own R, so each lookup must use the class that defines its id. unbind nulls
 * the target first and throws if called a second time.
 */
package com.lorvono.ydapp.register;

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

public class RegisterActivity_ViewBinding implements Unbinder {
  public RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the view is absent or has a
    // different type, so a layout change that drops or retypes one of these ids breaks binding at
    // once.
    target.titleStatusLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.titleStatusLayout, "field 'titleStatusLayout'", RelativeLayout.class);
    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageView.class);
    target.inputNumber = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.inputNumber, "field 'inputNumber'", EditText.class);
    target.deleteImage = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.delete_image, "field 'deleteImage'", ImageButton.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.code_edit, "field 'codeEdit'", EditText.class);
    target.getVerificationCode = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.get_verification_code, "field 'getVerificationCode'", TextView.class);
    target.passWordEdit = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.pass_word_edit, "field 'passWordEdit'", EditText.class);
    target.passWordImage = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.pass_word_image, "field 'passWordImage'", ImageButton.class);
    target.success = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.success, "field 'success'", Button.class);
    target.agreementCb = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.agreement_cb, "field 'agreementCb'", CheckBox.class);
    target.agreementContent = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.agreement_content, "field 'agreementContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, which RegisterActivity's countdown onFinish
    // checks for.
    target.titleStatusLayout = null;
    target.backImageButton = null;
    target.inputNumber = null;
    target.deleteImage = null;
    target.codeEdit = null;
    target.getVerificationCode = null;
    target.passWordEdit = null;
    target.passWordImage = null;
    target.success = null;
    target.agreementCb = null;
    target.agreementContent = null;
  }
}
