/*
 * Butter Knife view binder for CompileAddressActivity. The constructors fill the activity's public
 * form fields by looking up each required view under the source view. Ids come from both the
 * module_base and the ydapp R classes. unbind nulls every bound field and drops its link to the
 * activity, and a second call throws.
 */
package com.lorvono.ydapp.courses;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_base.R;

public class CompileAddressActivity_ViewBinding implements Unbinder {
  public CompileAddressActivity target;

  @UiThread
  public CompileAddressActivity_ViewBinding(CompileAddressActivity target) {
    // Searches the whole window decor, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompileAddressActivity_ViewBinding(CompileAddressActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, naming the field in the
    // message.
    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageButton.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    // The form's own views use the ydapp R class; the back button and title use the module_base R
    // class imported above.
    target.userName = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.user_name, "field 'userName'", EditText.class);
    target.userPhone = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.user_phone, "field 'userPhone'", EditText.class);
    target.cityText = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.city_text, "field 'cityText'", TextView.class);
    target.cityLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.city_layout, "field 'cityLayout'", RelativeLayout.class);
    target.addressEdit = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.address_edit, "field 'addressEdit'", EditText.class);
    target.defaultCheck = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.default_check, "field 'defaultCheck'", CheckBox.class);
    target.saveButton = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.save_button, "field 'saveButton'", Button.class);
    target.deleteAddressText = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.delete_address_text, "field 'deleteAddressText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompileAddressActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity stops holding its views; any view added to the
    // constructor needs a matching line here.
    target.backImageButton = null;
    target.titleText = null;
    target.userName = null;
    target.userPhone = null;
    target.cityText = null;
    target.cityLayout = null;
    target.addressEdit = null;
    target.defaultCheck = null;
    target.saveButton = null;
    target.deleteAddressText = null;
  }
}
