/*
 * Fills the ten view fields of ShopCommentActivity by id from a root view and clears them again on
 * unbind. Each lookup uses findRequiredViewAsType, which fails with the quoted field name if the
 * id is missing or the view has another type. Binding must happen before the activity touches
 * these fields. After unbind the fields are null, and a second unbind throws.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ShopCommentActivity_ViewBinding implements Unbinder {
  public ShopCommentActivity activity;

  @UiThread
  public ShopCommentActivity_ViewBinding(ShopCommentActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's content layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCommentActivity_ViewBinding(ShopCommentActivity activity, View source) {
    this.activity = activity;
    activity.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    activity.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    activity.draweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'draweeView'", SimpleDraweeView.class);
    activity.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    activity.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", MaterialRatingBar.class);
    activity.ninePhotoLayout = Utils.findRequiredViewAsType(source, R.id.nine_photo_layout, "field 'ninePhotoLayout'", BGASortableNinePhotoLayout.class);
    activity.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    activity.inputNumber = Utils.findRequiredViewAsType(source, R.id.inputNumber, "field 'inputNumber'", TextView.class);
    activity.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    activity.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls the stored reference before clearing the fields; a repeated unbind then finds null and
    // throws IllegalStateException.
    ShopCommentActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // From here on, the activity's view fields are null, so any code using them has to run between
    // binding and unbind.
    activity.leftLayout = null;
    activity.title = null;
    activity.draweeView = null;
    activity.name = null;
    activity.ratingBar = null;
    activity.ninePhotoLayout = null;
    activity.editText = null;
    activity.inputNumber = null;
    activity.relativeLayout = null;
    activity.submit = null;
  }
}
