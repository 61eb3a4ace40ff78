/*
 * Binds the header views and the name-editing field of a user-name change screen to their
 * activity, and clears them again on unbind. The one-argument constructor searches the window's
 * decor view and hands off to the two-argument constructor. That constructor fetches each view by
 * id and requires the exact widget type, so a layout change that drops or retypes an id fails at
 * bind time. unbind must follow a successful bind and may run only once.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class UserNameChangeActivity_ViewBinding implements Unbinder {
    public UserNameChangeActivity target;

    @UiThread
    public UserNameChangeActivity_ViewBinding(UserNameChangeActivity target) {
        // This needs the content view to be set already, because the decor view is searched for
        // every id below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserNameChangeActivity_ViewBinding(UserNameChangeActivity target, View source) {
        this.target = target;

        // The four header lookups match those in the other screen bindings here, so each of these
        // layouts must provide left_layout, title, right_text and right_layout.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
        // userName_edit must be an EditText in the layout, or findRequiredViewAsType throws with
        // this field description.
        target.userNameEdit = Utils.findRequiredViewAsType(source, R.id.userName_edit, "field 'userNameEdit'", EditText.class);
        target.clearLayout = Utils.findRequiredViewAsType(source, R.id.clear_layout, "field 'clearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserNameChangeActivity target = this.target;
        // A second unbind finds the target already null and throws, which exposes double teardown.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first lets this binding stop holding the activity even while the
        // field clearing below is still running.
        this.target = null;

        // Nulling the fields lets the activity drop its view references after teardown, and each
        // field bound above is cleared here.
        target.leftLayout = null;
        target.title = null;
        target.rightText = null;
        target.rightLayout = null;
        target.userNameEdit = null;
        target.clearLayout = null;
    }
}
