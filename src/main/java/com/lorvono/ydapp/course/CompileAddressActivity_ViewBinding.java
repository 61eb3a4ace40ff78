/*
 * ButterKnife binding for the address form: the constructors look up its nine views by id and
 * store them in the activity's public fields, and unbind clears them.
 */
package com.lorvono.ydapp.course;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CompileAddressActivity_ViewBinding implements Unbinder
{
    public CompileAddressActivity target;

    @UiThread
    public CompileAddressActivity_ViewBinding(CompileAddressActivity target) {
        // Lookups search from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompileAddressActivity_ViewBinding(CompileAddressActivity target, View source) {
        this.target = target;

        // Each required lookup fails when the id is absent or the view's type differs, and the
        // quoted field name appears in the message. Layout ids and field types must therefore
        // agree.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
        target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", EditText.class);
        target.cityText = Utils.findRequiredViewAsType(source, R.id.city_text, "field 'cityText'", TextView.class);
        target.cityLayout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'cityLayout'", LinearLayout.class);
        target.addressEdit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'addressEdit'", EditText.class);
        target.defaultCheck = Utils.findRequiredViewAsType(source, R.id.default_check, "field 'defaultCheck'", CheckBox.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompileAddressActivity target = this.target;
        // Throws on a second call, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding no longer references the activity.
        this.target = null;

        // After this the activity's view fields are null, so code that runs later must not read
        // them.
        target.leftLayout = null;
        target.title = null;
        target.userName = null;
        target.userPhone = null;
        target.cityText = null;
        target.cityLayout = null;
        target.addressEdit = null;
        target.defaultCheck = null;
        target.saveButton = null;
    }

}
