/*
 * Runs the phone registration screen: the user enters a number, requests an SMS code, sets a
 * password and accepts the agreement, then the presenter registers the account. Three text
 * watchers keep the submit button's background in the active state only while number, code and
 * password are all non-empty. The presenter reports back through onCodeSent, which starts a
 * 60-second lockout on the code button. It also calls onRegisterSuccess, which stores the session
 * values and either opens PerfectInformationActivity for a result or closes the login screens.
 * onActivityResult completes the first path, and onDestroy stops the countdown.
 */
package com.lorvono.ydapp.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.LoginRegisterEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.login.CodeLoginActivity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.login.PerfectInformationActivity;

import app.util.NetworkUtils;
import app.util.PhoneUtils;
import app.util.PrefsUtils;
import app.util.StatusBarUtils;
import util.StringUtils;

import dialogs.AgreementDialog;

import manager.AccountManager;

import span.AgreementClickableSpan;

/**
 * 注册界面
 */

public class RegisterActivity extends BaseMvpActivity<RegisterPresenter> implements RegisterContract.RegisterView, TextWatcher {

    @BindView(R.id.titleStatusLayout)
    public RelativeLayout titleStatusLayout;
    @BindView(com.lorvono.module_base.R.id.backImageButton)
    public ImageView backImageButton;
    @BindView(R.id.inputNumber)
    public EditText inputNumber;
    @BindView(R.id.delete_image)
    public ImageButton deleteImage;
    @BindView(R.id.code_edit)
    public EditText codeEdit;
    @BindView(R.id.get_verification_code)
    public TextView getVerificationCode;
    @BindView(R.id.pass_word_edit)
    public EditText passWordEdit;
    @BindView(R.id.pass_word_image)
    public ImageButton passWordImage;
    @BindView(R.id.success)
    public Button success;
    @BindView(R.id.agreement_cb)
    public CheckBox agreementCb;
    @BindView(R.id.agreement_content)
    public TextView agreementContent;
    /**
     * Phone number and password are captured from the fields when a request is sent, not on each
     * keystroke.
     */
    public String phoneNumber;
    public String password;
    /**
     * Request code for PerfectInformationActivity; onActivityResult's parameter has the same name,
     * so it compares against this.requestCode.
     */
    public final int requestCode = 3;
    /**
     * Cleared once a code is sent and set again when the countdown ends, so taps on the code
     * button are ignored meanwhile.
     */
    public boolean canGetCode = true;
    /**
     * True means the next tap on the eye icon reveals the password; each tap flips it.
     */
    public boolean passwordVisible = true;
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        //沉浸式系统栏
        setFitsSystemWindows(null);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Posted so it runs after layout, when backImageButton has a measured height; read
        // earlier, the height would be 0.
        titleStatusLayout.post(()->adjustTitleHeight(statusBarHeight));

        SpannableStringBuilder spannable = new SpannableStringBuilder(agreementContent.getText().toString());
        //加入两个可点击的隐私协议内容
        AgreementClickableSpan privacySpan = new AgreementClickableSpan(this, 0);
        AgreementClickableSpan userSpan = new AgreementClickableSpan(this, 1);

        // The spans cover fixed character offsets of the layout's agreement text: 9 up to 15 gets
        // span type 0 and 16 to the end gets type 1, while index 15 stays plain, so these numbers
        // must change if the wording does.
        spannable.setSpan(privacySpan, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(userSpan, 16, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what makes the spans respond to taps; the transparent highlight
        // hides the tap background.
        agreementContent.setMovementMethod(LinkMovementMethod.getInstance());
        agreementContent.setHighlightColor(Color.TRANSPARENT);
        agreementContent.setText(spannable);
    }

    private void adjustTitleHeight(int statusBarHeight) {
        ViewGroup.LayoutParams layoutParams = titleStatusLayout.getLayoutParams();
        // e.g. a 63 px status bar and a 126 px button give a title bar 189 px tall.
        layoutParams.height = statusBarHeight + backImageButton.getHeight();
        titleStatusLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void initPresenter() {
        presenter = new RegisterPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        // The activity is the click listener for all five buttons and the text watcher for the
        // phone field; onClick dispatches by view id.
        backImageButton.setOnClickListener(this);
        inputNumber.addTextChangedListener(this);
        deleteImage.setOnClickListener(this);
        getVerificationCode.setOnClickListener(this);
        passWordImage.setOnClickListener(this);
        success.setOnClickListener(this);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Active only when this code field and both other fields are non-empty; the
                // password watcher below applies the same rule from its side.
                if (s.toString().length() > 0) {
                    if (!TextUtils.isEmpty(inputNumber.getText()) && !TextUtils.isEmpty(passWordEdit.getText())) {
                        success.setBackgroundResource(R.drawable.login_state_s);
                    } else {
                        success.setBackgroundResource(R.drawable.login_state_n);
                    }
                } else {
                    success.setBackgroundResource(R.drawable.login_state_n);
                }
            }
        });

        passWordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    if (!TextUtils.isEmpty(inputNumber.getText()) && !TextUtils.isEmpty(codeEdit.getText())) {
                        success.setBackgroundResource(R.drawable.login_state_s);
                    } else {
                        success.setBackgroundResource(R.drawable.login_state_n);
                    }
                } else {
                    success.setBackgroundResource(R.drawable.login_state_n);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                // Reached when PerfectInformationActivity returns RESULT_OK; the userId saved in
                // onRegisterSuccess is stored only now, and only LoginActivity is closed on this
                // path.
                PrefsUtils.putPreference(this, "userId", userId);
                AccountManager.getInstance().finishActivity(LoginActivity.class);
                finishPage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.lorvono.module_base.R.id.backImageButton:
                onBackPressed();
                break;
            case R.id.delete_image:
                inputNumber.setText("");
                break;
            case R.id.get_verification_code:
                // Needs canGetCode and a true checkNetwork(); the number is read at tap time.
                if (canGetCode && checkNetwork()) {
                    phoneNumber = inputNumber.getText().toString();
                    presenter.sendSmsCode(phoneNumber);
                }
                break;
            case R.id.pass_word_image:
                if (passwordVisible) {
                    // HideReturnsTransformationMethod shows the characters in plain text, and
                    // PasswordTransformationMethod masks them.
                    passWordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passWordImage.setImageResource(R.drawable.login_look);
                } else {
                    passWordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passWordImage.setImageResource(R.drawable.login_hint);
                }
                // Moves the cursor back to the end, since changing the transformation method
                // resets the selection.
                passWordEdit.setSelection(passWordEdit.getText().length());
                passwordVisible = !passwordVisible;
                break;
            case R.id.success:
                // Checks run in order and stop at the first failure, each with its own toast:
                // empty number, invalid number, empty code, empty password, password under 6
                // characters, then the agreement box.
                phoneNumber = inputNumber.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast("请输入手机号");
                } else if (!PhoneUtils.isMobileNumber(phoneNumber)) {
                    showToast("请输入正确的手机号");
                } else {
                    String captchaCode = codeEdit.getText().toString();
                    if (TextUtils.isEmpty(captchaCode)) {
                        showToast("请输验证码");
                    } else {
                        password = passWordEdit.getText().toString();
                        if (TextUtils.isEmpty(password)) {
                            showToast("请设置密码");
                        } else if (password.length() < 6) {
                            showToast("密码长度为6-20位有效字符或数字");
                        } else {
                            if (!agreementCb.isChecked()) {
                                // With the box unchecked, the dialog asks for consent instead of
                                // failing, and accepting it registers straight away.
                                showAgreementDialog();
                            } else {
                                presenter.register(phoneNumber, captchaCode, password, appType, NetworkUtils.isNetworkConnected(this));
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Agreeing ticks the box, re-reads the three fields and registers; refusing only closes the
     * dialog, leaving the box unchecked.
     */
    public final void showAgreementDialog() {
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.setOnAuthorizationOnclickListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onAgreed() {
                dialog.cancel();
                agreementCb.setChecked(true);
                phoneNumber = inputNumber.getText().toString();
                String captchaCode = codeEdit.getText().toString();
                password = passWordEdit.getText().toString();
                presenter.register(phoneNumber, captchaCode, password, appType, NetworkUtils.isNetworkConnected(RegisterActivity.this));
            }

            @Override
            public void onRefused() {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Watches the phone field only: the delete icon switches to login_delete while there is
        // text and back to phone when empty, and the submit background follows the same
        // three-field rule.
        if (s.toString().length() > 0) {
            deleteImage.setImageResource(R.drawable.login_delete);
            if (TextUtils.isEmpty(codeEdit.getText()) || TextUtils.isEmpty(passWordEdit.getText())) {
                success.setBackgroundResource(R.drawable.login_state_n);
            } else {
                success.setBackgroundResource(R.drawable.login_state_s);
            }
        } else {
            deleteImage.setImageResource(R.drawable.phone);
            success.setBackgroundResource(R.drawable.login_state_n);
        }
    }

    @Override
    public void onCodeSent() {
        // Locks the code button and greys it before the countdown starts.
        canGetCode = false;
        getVerificationCode.setTextColor(ContextCompat.getColor(this, R.color.color_a4));
        startCountDown();
    }

    public final void startCountDown() {
        // Runs 60 s with 1 s ticks; the label shows whole seconds left, e.g. 42700 ms left shows
        // 42.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Cancels the timer once the screen is closing so it stops updating the view;
                // onDestroy cancels it too.
                if (isFinishing()) {
                    cancel();
                } else {
                    getVerificationCode.setText("重新获取" + millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                //整个界面已经销毁,就不需要设置数据了
                if (getVerificationCode == null) {
                    return;
                }
                // Resets the label and colour and unlocks the code button.
                getVerificationCode.setText("获取验证码");
                getVerificationCode.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.color_main));
                canGetCode = true;
            }
        }.start();
    }

    @Override
    public void onRegisterSuccess(LoginRegisterEntity entity) {
        // The userId field is set here for both branches below, including the one that stores it
        // only after onActivityResult.
        userId = StringUtils.nullToEmpty(entity.getUserId());
        PrefsUtils.putPreference(this, "currentMobile", StringUtils.nullToEmpty(entity.getMobile()));
        PrefsUtils.putPreference(this, "currentTime", StringUtils.nullToEmpty(entity.getCurrentTime()));
        String teacherId = StringUtils.nullToEmpty(entity.getTeacherId());
        // A teacherId is stored only when non-empty and above zero, e.g. "15" is kept while "0" or
        // "" stores an empty string.
        if (!TextUtils.isEmpty(teacherId) && Long.parseLong(teacherId) > 0) {
            PrefsUtils.putPreference(this, "teacherId", teacherId);
        } else {
            PrefsUtils.putPreference(this, "teacherId", "");
        }
        long time = System.currentTimeMillis();
        // The login time is stored under a key that includes appType, e.g. appType "2" gives
        // "loginMillis2".
        PrefsUtils.putPreference(this, "loginMillis" + appType, time);
        MyApplication.getInstance2().resetPushAlias(userId, true);
        // isPerfect "true" sends the user to PerfectInformationActivity with the userId and waits
        // for its result; any other value stores userId, nickname and avatar now and closes both
        // login screens and this one.
        if (TextUtils.equals("true", entity.getIsPerfect())) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            startPageForResult(PerfectInformationActivity.class, bundle, requestCode);
        } else {
            PrefsUtils.putPreference(this, "userId", userId);
            PrefsUtils.putPreference(this, "nickName", StringUtils.nullToEmpty(entity.getNickname()));
            PrefsUtils.putPreference(this, "avatar", StringUtils.nullToEmpty(entity.getAvatar()));
            AccountManager.getInstance().finishActivity(LoginActivity.class);
            AccountManager.getInstance().finishActivity(CodeLoginActivity.class);
            finishPage();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so no further tick reaches the views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
