/*
 * Drives a reset-password form where the user enters a phone number, asks for a verification code
 * and types a new password, then submits all three to ForgetPasswordPresenter. The presenter
 * reports back through two callbacks. onCodeSent locks the code button and starts a 60-second
 * countdown. onPasswordReset hands the number and password back to the launching screen as the
 * activity result. The flag codeSendable is shared by the click handler, onCodeSent and the
 * timer's onFinish, so a new code can be requested only after the countdown ends. Three text
 * watchers keep the submit button's background in step with whether all three fields are filled.
 */
package com.lorvono.ydapp.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lorvono.module_base.R;
import com.lorvono.module_base.base.BaseMvpActivity;

import app.util.NetworkUtils;
import app.util.StatusBarUtils;

import user.password.ForgetPasswordContract;
import user.password.ForgetPasswordPresenter;

/**
 * 修改密码界面
 */

public class ForgetPassWordActivity extends BaseMvpActivity<ForgetPasswordPresenter> implements ForgetPasswordContract.View2, TextWatcher {
    @BindView(R.id.backImageButton)
    public ImageView backImageButton;
    @BindView(com.lorvono.ydapp.R.id.inputNumber)
    public EditText inputNumber;
    @BindView(com.lorvono.ydapp.R.id.delete_image)
    public ImageButton deleteImage;
    @BindView(com.lorvono.ydapp.R.id.code_edit)
    public EditText codeEdit;
    @BindView(com.lorvono.ydapp.R.id.get_verification_code)
    public TextView getVerificationCode;
    @BindView(com.lorvono.ydapp.R.id.pass_word_edit)
    public EditText passWordEdit;
    @BindView(com.lorvono.ydapp.R.id.pass_word_image)
    public ImageButton passWordImage;
    @BindView(com.lorvono.ydapp.R.id.success)
    public Button success;
    @BindView(com.lorvono.ydapp.R.id.title_status_layout)
    public RelativeLayout titleStatusLayout;
    /**
     * codeSendable starts true and is cleared by onCodeSent until the countdown finishes; while
     * passWordVisible is true, the next toggle click reveals the password.
     */
    public boolean codeSendable = true, passWordVisible = true;
    /**
     * Written on the code-request and submit clicks and read in onPasswordReset, so the returned
     * values are those from the last submit.
     */
    public String mobile, passWord;
    /**
     * Kept so that starting a new countdown can cancel the old one and so that onDestroy can stop
     * it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Sizes the title bar to the status bar height plus the back button's measured height, e.g. 72
     * px + 96 px = 168 px; it must run after layout, because before that getHeight returns 0.
     */
    private void adjustTitleStatusHeight(int statusHeight) {
        int height = statusHeight + backImageButton.getHeight();
        ViewGroup.LayoutParams lp = titleStatusLayout.getLayoutParams();
        lp.height = height;
        titleStatusLayout.setLayoutParams(lp);
    }

    /**
     * Init presenter
     */
    @Override
    public void initPresenter() {
        // The presenter must exist and be attached before any click arrives, since the click
        // handler calls it directly.
        presenter = new ForgetPasswordPresenter();
        presenter.attachView(this);
    }

    /**
     * 倒计时
     */
    public final void startCountDown() {
        // Cancelling an earlier timer keeps two timers from writing the same label at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 60 000 ms in 1000 ms steps; each tick shows the whole seconds left, e.g. 45 300
        // ms gives 45.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Ticks can still arrive while the activity is closing, so the timer stops itself
                // instead of updating the view.
                if (isFinishing()) {
                    cancel();
                } else {
                    getVerificationCode.setText("\u91cd\u65b0\u83b7\u53d6" + millisUntilFinished / 1000 + "\u79d2");
                }
            }

            public void onFinish() {
                // Guards against the bound view field having been cleared by unbinding before the
                // timer ends.
                if (getVerificationCode == null) {
                    return;
                }
                getVerificationCode.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                getVerificationCode.setTextColor(ContextCompat.getColor(ForgetPassWordActivity.this, com.lorvono.ydapp.R.color.color_main));
                // Reopens the code button for another request.
                codeSendable = true;
            }
        }.start();
    }

    /**
     * Modify success
     */
    @Override
    public void onPasswordReset() {
        // The caller reads these two extras in onActivityResult to prefill its login fields, so
        // the key names must match there.
        Intent intent = new Intent();
        intent.putExtra("mobile", mobile);
        intent.putExtra("passWord", passWord);
        setResult(RESULT_OK, intent);
        finishPage();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Watches the phone field. With text, it shows the clear icon and marks the submit button
        // active only when code and password are also filled; when empty, it restores the phone
        // icon and the inactive background. The background is only visual; a click still submits.
        if (s.toString().length() > 0) {
            deleteImage.setImageResource(com.lorvono.ydapp.R.drawable.login_delete);
            if (TextUtils.isEmpty(codeEdit.getText()) || TextUtils.isEmpty(passWordEdit.getText())) {
                success.setBackgroundResource(com.lorvono.ydapp.R.drawable.login_state_n);
            } else {
                success.setBackgroundResource(com.lorvono.ydapp.R.drawable.login_state_s);
            }
        } else {
            deleteImage.setImageResource(com.lorvono.ydapp.R.drawable.phone);
            success.setBackgroundResource(com.lorvono.ydapp.R.drawable.login_state_n);
        }
    }

    @Override
    public void initView() {
        setFitsSystemWindows(null);
        final int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        // Posted to the layout's queue so the back button has been measured when the height is
        // computed.
        titleStatusLayout.post(() -> adjustTitleStatusHeight(statusHeight));
    }

    @Override
    public void initData() {
        // Every click comes back to onClick in this class; the phone field uses this class as its
        // watcher, and the other two fields get their own.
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
                // Same rule as the phone watcher, seen from the code field: active only when this
                // field and the other two are non-empty.
                if (s.toString().length() > 0) {
                    if (TextUtils.isEmpty(inputNumber.getText()) || TextUtils.isEmpty(passWordEdit.getText())) {
                        success.setBackgroundResource(com.lorvono.ydapp.R.drawable.login_state_n);
                    } else {
                        success.setBackgroundResource(com.lorvono.ydapp.R.drawable.login_state_s);
                    }
                } else {
                    success.setBackgroundResource(com.lorvono.ydapp.R.drawable.login_state_n);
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
                // Mirror of the code watcher, for the password field.
                if (s.toString().length() > 0) {
                    if (TextUtils.isEmpty(inputNumber.getText()) || TextUtils.isEmpty(codeEdit.getText())) {
                        success.setBackgroundResource(com.lorvono.ydapp.R.drawable.login_state_n);
                    } else {
                        success.setBackgroundResource(com.lorvono.ydapp.R.drawable.login_state_s);
                    }
                } else {
                    success.setBackgroundResource(com.lorvono.ydapp.R.drawable.login_state_n);
                }
            }
        });
    }

    /**
     * 控件的点击事件
     */
    @Override
    public void onClick(View v) {
        // Base click handling runs before the id switch.
        super.onClick(v);
        switch (v.getId()) {
            case com.lorvono.ydapp.R.id.delete_image: {
                // Clearing the text fires afterTextChanged, which switches back to the phone icon
                // and the inactive background.
                inputNumber.setText("");
                break;
            }
            case R.id.backImageButton: {
                onBackPressed();
                break;
            }
            //获取验证码
            case com.lorvono.ydapp.R.id.get_verification_code: {
                // Ignored while a countdown is running; the number is read only after the network
                // check passes, and the presenter answers through onCodeSent.
                if (codeSendable) {
                    if (checkNetwork()) {
                        mobile = inputNumber.getText().toString();
                        presenter.sendVerifyCode(mobile);
                    }
                }
                break;
            }
            //密码的显示和隐藏
            case com.lorvono.ydapp.R.id.pass_word_image: {
                // Plain text is shown while the flag is true and masking is restored otherwise;
                // the flag flips after each click, so the two states alternate.
                if (passWordVisible) {
                    passWordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passWordImage.setImageResource(com.lorvono.ydapp.R.drawable.login_look);
                } else {
                    passWordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passWordImage.setImageResource(com.lorvono.ydapp.R.drawable.login_hint);
                }
                //切换后将EditText光标置于末尾
                passWordEdit.setSelection(passWordEdit.getText().length());
                passWordVisible = !passWordVisible;
                break;
            }
            case com.lorvono.ydapp.R.id.success: {
                // Fields are sent as typed, with no empty checks here; the connectivity flag goes
                // to the presenter instead of being checked here. mobile and passWord are kept for
                // onPasswordReset.
                mobile = inputNumber.getText().toString();
                String code = codeEdit.getText().toString();
                passWord = passWordEdit.getText().toString();
                //修改密码
                presenter.resetPassword(mobile, code, passWord, NetworkUtils.isNetworkConnected(this));
                break;
            }
            default:
                break;
        }
    }


    /**
     * Sms code sent
     */
    @Override
    public void onCodeSent() {
        // The button is locked first so clicks during the countdown are ignored, then the label is
        // greyed.
        codeSendable = false;
        getVerificationCode.setTextColor(ContextCompat.getColor(this, com.lorvono.ydapp.R.color.color_a4));
        startCountDown();
    }

    @Override
    public int getLayoutId() {
        return com.lorvono.ydapp.R.layout.activity_forget_password;
    }

    @Override
    public void onDestroy() {
        // Stops the timer before the screen is torn down so no tick updates a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
