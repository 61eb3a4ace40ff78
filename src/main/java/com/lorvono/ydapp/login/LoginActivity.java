/*
 * Runs a password login screen and the steps after a successful login. initView reads launch
 * extras (isSingle, and isHtml with a target id and host), prefills the last saved mobile and
 * makes the agreement text clickable. The login click needs the agreement box checked and passes
 * the entered data to LoginPresenter. onLoginSuccess stores the returned account fields in
 * preferences and then either opens PerfectInformationActivity for a result or asks the presenter
 * to sync user data. onUserDataSynced opens an article or forum page when launched with isHtml,
 * then closes the screen, and the forgot-password screen returns a number and password through
 * onActivityResult to fill the form.
 */
package com.lorvono.ydapp.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.LoginRegisterEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.register.RegisterActivity;
import com.lorvono.ydapp.school.ForumDetailsActivity;
import com.lorvono.ydapp.school.InformationDetailsActivity;

import app.util.NetworkUtils;
import app.util.PrefsUtils;
import app.util.StatusBarUtils;
import util.StringUtils;

import app.login.LoginContract;
import app.login.LoginPresenter;

import span.AgreementClickableSpan;

/**
 * 登录界面
 */
@Route(path = "/module_login/LoginActivity")
public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.LoginView, TextWatcher {
    @BindView(com.lorvono.module_base.R.id.backImageButton)
    public ImageView backImageButton;
    @BindView(R.id.inputNumber)
    public EditText inputNumber;
    @BindView(R.id.delete_image)
    public ImageButton deleteImage;
    @BindView(R.id.pass_word_edit)
    public EditText passWordEdit;
    @BindView(R.id.pass_word_image)
    public ImageButton passWordImage;
    @BindView(R.id.verification_code_text)
    public TextView verificationCodeText;
    @BindView(R.id.forget_pass)
    public TextView forgetPass;
    @BindView(R.id.loginButton)
    public Button loginButton;
    @BindView(R.id.registerButton)
    public Button registerButton;
    @BindView(R.id.agreement_cb)
    public CheckBox agreementCb;
    @BindView(R.id.agreement_content)
    public TextView agreementContent;
    /**
     * savedMobile holds the preference read in initView and is sent with every login; htmlHost and
     * otherId are filled only when the launch intent has isHtml.
     */
    public String mobile, passWord, savedMobile, htmlHost, otherId;
    /**
     * Request codes that onActivityResult uses to tell which screen returned.
     */
    public final int forgetPassRequestCode = 2, perfectInfoRequestCode = 3;
    public boolean passWordVisible = true, isHtml;

    @BindView(R.id.title_status_layout)
    public RelativeLayout titleStatusLayout;

    /**
     * Same sizing as the forgot-password screen: status bar height plus the measured back button
     * height, run from a posted task.
     */
    private void adjustTitleStatusHeight(int statusHeight) {
        int height = statusHeight + backImageButton.getHeight();
        ViewGroup.LayoutParams lp = titleStatusLayout.getLayoutParams();
        lp.height = height;
        titleStatusLayout.setLayoutParams(lp);
    }

    /**
     * User data synced
     */
    @Override
    public void onUserDataSynced() {
        // Only a host of "article" or "forum" opens a page, passing otherId under "otherId" or
        // "topicId" respectively; any other host, or no isHtml, just closes this screen.
        if (isHtml) {
            if (TextUtils.equals(htmlHost, "article")) {
                Bundle bundle = new Bundle();
                bundle.putString("otherId", otherId);
                startPage(InformationDetailsActivity.class, bundle);
            } else if (TextUtils.equals(htmlHost, "forum")) {
                Bundle bundle = new Bundle();
                bundle.putString("topicId", otherId);
                startPage(ForumDetailsActivity.class, bundle);
            }
        }
        finish();
    }

    /**
     * Init presenter
     */
    @Override
    public void initPresenter() {
        presenter = new LoginPresenter();
        presenter.attachView(this);
    }

    /**
     * Sms code sent
     */
    @Override
    public void onSmsCodeSent() {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Phone field watcher: the login button is marked active only when both phone and password
        // hold text, and the delete icon shows whenever the phone field is non-empty.
        if (s.toString().length() > 0) {
            deleteImage.setImageResource(R.drawable.login_delete);
            if (TextUtils.isEmpty(passWordEdit.getText())) {
                loginButton.setBackgroundResource(R.drawable.login_state_n);
            } else {
                loginButton.setBackgroundResource(R.drawable.login_state_s);
            }
        } else {
            deleteImage.setImageResource(R.drawable.phone);
            loginButton.setBackgroundResource(R.drawable.login_state_n);
        }
    }

    /**
     * Log in success
     */
    @Override
    public void onLoginSuccess(LoginRegisterEntity loginRegisterEntity, boolean isChecked) {
        // Despite its name, this local holds the isPerfect value as a string and shadows the
        // field, which is why the account id goes through this.userId.
        String userId = StringUtils.asString(loginRegisterEntity.getIsPerfect());
        this.userId = StringUtils.asString(loginRegisterEntity.getUserId());
        PrefsUtils.putPreference(this, "currentMobile", StringUtils.asString(loginRegisterEntity.getMobile()));
        PrefsUtils.putPreference(this, "currentTime", StringUtils.asString(loginRegisterEntity.getCurrentTime()));
        String teacherId = StringUtils.asString(loginRegisterEntity.getTeacherId());
        // teacherId is stored only when present and above zero; it has to be numeric text, since
        // Long.parseLong throws a NumberFormatException on anything else.
        if (!TextUtils.isEmpty(teacherId) && Long.parseLong(teacherId) > 0) {
            PrefsUtils.putPreference(this, "teacherId", teacherId);
        }
        //更新登录时间
        long loginMillis = System.currentTimeMillis();
        // The key is suffixed with appType, e.g. "west" gives "loginMillis" + "west", so each app
        // type keeps its own login time.
        PrefsUtils.putPreference(this, "loginMillis" + appType, loginMillis);
        MyApplication.getInstance2().resetPushAlias(this.userId, true);
        // When the isPerfect string is "true", the profile screen opens and the userId preference
        // is written only after it returns RESULT_OK; any other value stores the profile at once
        // and syncs.
        if (TextUtils.equals("true", userId)) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", this.userId);
            startPageForResult(PerfectInformationActivity.class, bundle, perfectInfoRequestCode);
        } else {
            PrefsUtils.putPreference(this, "userId", this.userId);
            PrefsUtils.putPreference(this, "avatar", StringUtils.asString(loginRegisterEntity.getAvatar()));
            PrefsUtils.putPreference(this, "nickName", StringUtils.asString(loginRegisterEntity.getNickname()));
            // west, east and nursing store school and major, and west and east also store target
            // school, target major and exam time. Each value is written only when non-empty, so an
            // earlier stored value is otherwise kept.
            if (TextUtils.equals(appType, "west") || TextUtils.equals(appType, "east") || TextUtils.equals(appType, "nursing")) {
                String schoolName = loginRegisterEntity.getExamSchoolName();
                if (!TextUtils.isEmpty(schoolName)) {
                    PrefsUtils.putPreference(this, "schoolName", schoolName);
                }
                String subjectName = loginRegisterEntity.getExamMajorName();
                if (!TextUtils.isEmpty(subjectName)) {
                    PrefsUtils.putPreference(this, "examMajor", subjectName);
                }
                if (!TextUtils.equals(appType, "nursing")) {
                    String targetSchool = loginRegisterEntity.getExamTargetSchoolName();
                    if (!TextUtils.isEmpty(targetSchool)) {
                        PrefsUtils.putPreference(this, "targetSchool", targetSchool);
                    }
                    String targetMajor = loginRegisterEntity.getExamTargetMajorName();
                    if (!TextUtils.isEmpty(targetMajor)) {
                        PrefsUtils.putPreference(this, "targetMajor", targetMajor);
                    }
                    String examTime = loginRegisterEntity.getExamTime();
                    if (!TextUtils.isEmpty(examTime)) {
                        PrefsUtils.putPreference(this, "examTime", examTime);
                    }
                }
            } else if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
                String hospitalName = loginRegisterEntity.getHospitalName();
                if (!TextUtils.isEmpty(hospitalName)) {
                    PrefsUtils.putPreference(this, "hospitalName", hospitalName);
                }
                String workOffice = loginRegisterEntity.getDepartmentName();
                if (!TextUtils.isEmpty(workOffice)) {
                    PrefsUtils.putPreference(this, "workOffice", workOffice);
                }
                String workTime = loginRegisterEntity.getWorkTimeName();
                if (!TextUtils.isEmpty(workTime)) {
                    PrefsUtils.putPreference(this, "workTime", workTime);
                }
            }
            //同步个人数据
            long currentTime = (long) PrefsUtils.getPreference(this, "userDataTime" + appType, 0L);
            presenter.syncUserData(this.userId, currentTime, appType);
        }
    }

    @Override
    public void initView() {
        setFitsSystemWindows(null);
        // isSingle makes MyApplication upload its failed data and then clear it, before the rest
        // of this screen is set up.
        boolean isSingle = getIntent().getBooleanExtra("isSingle", false);
        if (isSingle) {
            MyApplication.getInstance2().uploadFailedDataThenClear();
        }
        // The other extras are read only when isHtml is set, so htmlHost and otherId stay null
        // otherwise.
        isHtml = getIntent().getBooleanExtra("isHtml", false);
        if (isHtml) {
            otherId = getIntent().getStringExtra("otherId");
            htmlHost = getIntent().getStringExtra("host");
        }
        //沉浸式状态栏
        final int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        titleStatusLayout.post(() -> adjustTitleStatusHeight(statusHeight));
        //设置用户协议和隐私政策的颜色
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(agreementContent.getText().toString());
        // Span offsets count characters in the layout's agreement text: type 0 covers characters 9
        // to 14, and type 1 runs from 16 to the end, so changing that text means changing these
        // numbers.
        spannableStr.setSpan(new AgreementClickableSpan(this, 0), 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new AgreementClickableSpan(this, 1), 16, spannableStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //注意：调用此方法才能点击生效
        agreementContent.setMovementMethod(LinkMovementMethod.getInstance());
        //消除高光色（高光色就是点击后该控件的背景颜色）
        agreementContent.setHighlightColor(Color.TRANSPARENT);
        agreementContent.setText(spannableStr);
        // Defaults to empty; a stored number is prefilled and the delete icon is switched to match
        // it.
        savedMobile = (String) PrefsUtils.getPreference(this, "upMobile", "");
        if (!TextUtils.isEmpty(savedMobile)) {
            inputNumber.setText(savedMobile);
            deleteImage.setImageResource(R.drawable.login_delete);
        }
    }

    @Override
    public void initData() {
        backImageButton.setOnClickListener(this);
        inputNumber.addTextChangedListener(this);
        deleteImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        verificationCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPass.setOnClickListener(this);
        passWordImage.setOnClickListener(this);
        // Password watcher: same rule as the phone watcher, active only when both fields hold
        // text.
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
                    if (TextUtils.isEmpty(inputNumber.getText())) {
                        loginButton.setBackgroundResource(R.drawable.login_state_n);
                    } else {
                        loginButton.setBackgroundResource(R.drawable.login_state_s);
                    }
                } else {
                    loginButton.setBackgroundResource(R.drawable.login_state_n);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == forgetPassRequestCode) {
                //忘记密码
                if (data != null) {
                    String mobile = data.getStringExtra("mobile");
                    String passWord = data.getStringExtra("passWord");
                    // With the watchers from initData attached, setting the text updates the
                    // delete icon and the login button background as if typed.
                    inputNumber.setText(mobile);
                    passWordEdit.setText(passWord);
                }
            } else if (requestCode == perfectInfoRequestCode) {
                //完善资料后返回
                PrefsUtils.putPreference(this, "userId", userId);
                //同步个人数据
                long currentTime = (long) PrefsUtils.getPreference(this, "userDataTime" + appType, 0L);
                presenter.syncUserData(userId, currentTime, appType);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.lorvono.module_base.R.id.backImageButton: {
                onBackPressed();
                break;
            }
            case R.id.delete_image: {
                // Clearing fires the phone watcher, which restores the phone icon and the inactive
                // button.
                inputNumber.setText("");
                break;
            }
            case R.id.pass_word_image: {
                // Same alternating toggle as the forgot-password screen: plain text while the flag
                // is true, masked otherwise.
                if (passWordVisible) {
                    passWordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passWordImage.setImageResource(R.drawable.login_look);
                } else {
                    passWordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passWordImage.setImageResource(R.drawable.login_hint);
                }
                //切换后将EditText光标置于末尾
                passWordEdit.setSelection(passWordEdit.getText().length());
                passWordVisible = !passWordVisible;
                break;
            }
            case R.id.verification_code_text: {
                //验证码登录
                startPageSimple(CodeLoginActivity.class);
                finish();
                break;
            }
            case R.id.forget_pass: {
                //忘记密码
                startPageForResultSimple(ForgetPassWordActivity.class, forgetPassRequestCode);
                break;
            }
            case R.id.loginButton: {
                //登录
                if (!agreementCb.isChecked()) {
                    showToast("请先阅读并同意用户协议和隐私政策");
                    break;
                }
                mobile = inputNumber.getText().toString();
                passWord = passWordEdit.getText().toString();
                // No empty checks here; the presenter gets appType, the typed and saved numbers,
                // the password and the connectivity flag, and replies through onLoginSuccess.
                presenter.loginWithPassword(appType, mobile, savedMobile, passWord, NetworkUtils.isNetworkConnected(this));
                break;
            }
            case R.id.registerButton: {
                //注册
                startPageSimple(RegisterActivity.class);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
