/*
 * Binds the ForgetPassWordActivity view fields to views in its layout and clears them again on
 * unbind. The two-argument constructor looks up each id under the source view and fails if a view
 * is absent or of the wrong type. The one-argument form uses the window's decor view as the
 * source. unbind nulls every field it set, along with the target reference, so it can run only
 * once.
 */
package com.lorvono.ydapp.login;

import android.view.View;
import android.widget.Button;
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

public class ForgetPassWordActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    public ForgetPassWordActivity target;

    @UiThread
    public ForgetPassWordActivity_ViewBinding(ForgetPassWordActivity target) {
        // The decor view holds the whole window, so any id in the activity's layout can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPassWordActivity_ViewBinding(ForgetPassWordActivity target, View source) {
        this.target = target;
        // Each lookup names its field in the failure message, so a missing or mistyped view can be
        // traced to the field that needs it.
        target.titleStatusLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.title_status_layout, "field 'titleStatusLayout'", RelativeLayout.class);
        target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageView.class);
        target.inputNumber = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.inputNumber, "field 'inputNumber'", EditText.class);
        target.deleteImage = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.delete_image, "field 'deleteImage'", ImageButton.class);
        target.codeEdit = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.code_edit, "field 'codeEdit'", EditText.class);
        target.getVerificationCode = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.get_verification_code, "field 'getVerificationCode'", TextView.class);
        target.passWordEdit = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.pass_word_edit, "field 'passWordEdit'", EditText.class);
        target.passWordImage = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.pass_word_image, "field 'passWordImage'", ImageButton.class);
        target.success = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.success, "field 'success'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPassWordActivity target = this.target;
        // A second unbind throws here instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the fields are null, so any callback that reads them later, such as
        // the countdown's onFinish, must expect null.
        target.titleStatusLayout = null;
        target.backImageButton = null;
        target.inputNumber = null;
        target.deleteImage = null;
        target.codeEdit = null;
        target.getVerificationCode = null;
        target.passWordEdit = null;
        target.passWordImage = null;
        target.success = null;
    }
}
