/*
 * Butter Knife view binder for AddressManagerActivity. The constructors look up each required view
 * under the source view and store it in the activity's public fields. unbind later clears those
 * fields and releases the activity, and it can run only once per binder.
 */
package com.lorvono.ydapp.courses;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_base.R;

public class AddressManagerActivity_ViewBinding implements Unbinder {
  public AddressManagerActivity target;

  @UiThread
  public AddressManagerActivity_ViewBinding(AddressManagerActivity target) {
    // Searches the whole window decor, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressManagerActivity_ViewBinding(AddressManagerActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // the error message.
    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageButton.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.newAddressButton = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.new_address_button, "field 'newAddressButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressManagerActivity target = this.target;
    // A second unbind throws instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding the views after unbinding.
    target.backImageButton = null;
    target.titleText = null;
    target.relativeLayout = null;
    target.recyclerView = null;
    target.newAddressButton = null;
  }
}
