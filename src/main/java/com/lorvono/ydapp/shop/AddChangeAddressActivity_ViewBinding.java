/*
 * Connects the activity's annotated view fields to the views with matching ids under a root view,
 * and clears them again on unbind; the fields are usable only between construction and unbind.
 */
package com.lorvono.ydapp.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class AddChangeAddressActivity_ViewBinding implements Unbinder {
  public AddChangeAddressActivity target;

  @UiThread
  public AddChangeAddressActivity_ViewBinding(AddChangeAddressActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddChangeAddressActivity_ViewBinding(AddChangeAddressActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if a view is missing or has another type, naming the
    // field in the message.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", EditText.class);
    target.cityText = Utils.findRequiredViewAsType(source, R.id.city_text, "field 'cityText'", TextView.class);
    target.addressEdit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'addressEdit'", EditText.class);
    target.saveUse = Utils.findRequiredViewAsType(source, R.id.save_use, "field 'saveUse'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddChangeAddressActivity target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.userName = null;
    target.userPhone = null;
    target.cityText = null;
    target.addressEdit = null;
    target.saveUse = null;
  }
}
