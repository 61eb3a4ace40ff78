/*
 * Connects each @BindView field of SignActivity to the view with the same id. The lookup uses the
 * window's decor view unless a source view is given, and unbind releases those references again.
 */
package com.lorvono.ydapp.main;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

/**
 * Each findRequiredViewAsType looks up the id under source and casts the view to the field's type;
 * the quoted field name is used in its error message. unbind may run once, since a second call
 * finds target already null and throws IllegalStateException. It nulls every field the constructor
 * set, so the activity's views are no longer held here.
 */
public class SignActivity_ViewBinding implements Unbinder {  public SignActivity target;  @UiThread  public SignActivity_ViewBinding(SignActivity target) {    this(target, target.getWindow().getDecorView());  }  @UiThread  public SignActivity_ViewBinding(SignActivity target, View source) {    this.target = target;    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);    target.gridViewTwo = Utils.findRequiredViewAsType(source, R.id.gridViewTwo, "field 'gridViewTwo'", GridView.class);    target.dictumText = Utils.findRequiredViewAsType(source, R.id.dictum_text, "field 'dictumText'", TextView.class);    target.stateTwo = Utils.findRequiredViewAsType(source, R.id.stateTwo, "field 'stateTwo'", TextView.class);    target.stateOne = Utils.findRequiredViewAsType(source, R.id.stateOne, "field 'stateOne'", TextView.class);    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);    target.closeLayout = Utils.findRequiredViewAsType(source, R.id.close_layout, "field 'closeLayout'", LinearLayout.class);    target.signLayout = Utils.findRequiredViewAsType(source, R.id.sign_layout, "field 'signLayout'", LinearLayout.class);    target.signImage = Utils.findRequiredViewAsType(source, R.id.sign_image, "field 'signImage'", ImageView.class);  }  @Override  @CallSuper  public void unbind() {    SignActivity target = this.target;    if (target == null) throw new IllegalStateException("Bindings already cleared.");    this.target = null;    target.leftLayout = null;    target.title = null;    target.time = null;    target.gridView = null;    target.gridViewTwo = null;    target.dictumText = null;    target.stateTwo = null;    target.stateOne = null;    target.content = null;    target.closeLayout = null;    target.signLayout = null;    target.signImage = null;  }}
