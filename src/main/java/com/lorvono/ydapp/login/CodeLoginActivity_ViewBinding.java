/*
 * Connects CodeLoginActivity's annotated view fields to views in its layout and later clears them.
 * Each lookup takes a view by id from the given root, casts it to the field's type, and assigns
 * it. The description string names the field in the error if the view is missing. unbind sets
 * every field back to null and may be called only once.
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

public class CodeLoginActivity_ViewBinding implements Unbinder {
	public CodeLoginActivity target;

	@UiThread
	public CodeLoginActivity_ViewBinding(CodeLoginActivity target) {
		// Without an explicit root, the activity window's decor view is searched, which covers the
		// whole content hierarchy.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CodeLoginActivity_ViewBinding(CodeLoginActivity target, View source) {
		this.target = target;

		target.titleStatusLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.titleStatusLayout, "field 'titleStatusLayout'", RelativeLayout.class);
		// backImageButton uses the id from the imported module_base R class, the same id the
		// activity's onClick switch matches. The other fields use com.lorvono.ydapp.R.
		target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageView.class);
		target.inputNumber = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.inputNumber, "field 'inputNumber'", EditText.class);
		target.deleteImage = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.delete_image, "field 'deleteImage'", ImageButton.class);
		target.codeEdit = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.code_edit, "field 'codeEdit'", EditText.class);
		target.getVerificationCode = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.get_verification_code, "field 'getVerificationCode'", TextView.class);
		target.loginButton = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.loginButton, "field 'loginButton'", Button.class);
		target.registerButton = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.registerButton, "field 'registerButton'", TextView.class);
		target.passWordLogin = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.pass_word_login, "field 'passWordLogin'", TextView.class);
		target.agreementCb = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.agreement_cb, "field 'agreementCb'", CheckBox.class);
		target.agreementContent = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.agreement_content, "field 'agreementContent'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CodeLoginActivity target = this.target;
		// The target is cleared first, so a second unbind throws instead of silently re-clearing
		// fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleStatusLayout = null;
		target.backImageButton = null;
		target.inputNumber = null;
		target.deleteImage = null;
		target.codeEdit = null;
		target.getVerificationCode = null;
		target.loginButton = null;
		target.registerButton = null;
		target.passWordLogin = null;
		target.agreementCb = null;
		target.agreementContent = null;
	}
}
