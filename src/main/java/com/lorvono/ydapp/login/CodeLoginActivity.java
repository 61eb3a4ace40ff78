/*
 * Lets a user log in with a phone number and an SMS verification code, stores the returned profile
 * in preferences, and syncs user data before closing. Clicks go through onClick, which asks
 * LoginPresenter either to send a code or to log in. The presenter answers through the LoginView
 * callbacks onSmsCodeSent, onLoginSuccess and onUserDataSynced, in that order of use. A 60-second
 * countdown keeps codeSendEnabled false so that no new code can be requested until it ends. Two
 * text watchers switch the login button background depending on whether both fields hold text.
 * When started with the isHtml extra, the activity opens an article or forum detail page after the
 * sync and then finishes.
 */
package com.lorvono.ydapp.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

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
 * @function 验证码登录
 */
public class CodeLoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.LoginView, TextWatcher {

	@BindView(com.lorvono.module_base.R.id.backImageButton)
	public ImageView backImageButton;                                // 返回上一层
	@BindView(R.id.inputNumber)
	public EditText inputNumber;
	@BindView(R.id.delete_image)
	public ImageButton deleteImage;
	@BindView(R.id.titleStatusLayout)
	public RelativeLayout titleStatusLayout;
	@BindView(R.id.code_edit)
	public EditText codeEdit;
	@BindView(R.id.get_verification_code)
	public TextView getVerificationCode;
	@BindView(R.id.loginButton)
	public Button loginButton;
	@BindView(R.id.registerButton)
	public TextView registerButton;
	@BindView(R.id.pass_word_login)
	public TextView passWordLogin;
	@BindView(R.id.agreement_cb)
	public CheckBox agreementCb;
	@BindView(R.id.agreement_content)
	public TextView agreementContent;
	/**
	 * Set from the isHtml intent extra in initView. otherId and host are read only in that case
	 * and are used in onUserDataSynced to pick the page to open.
	 */
	public boolean htmlMode;                                                        // 是网页跳转
	public String otherId;
	public String host;

	public String mobile;                // 手机号
	public String verificationCode;      // 验证码
	/**
	 * Request code for the profile-completion page. onActivityResult matches it as the literal 3,
	 * so the two must stay equal.
	 */
	public final int requestCode = 3;

	/**
	 * Cleared by onSmsCodeSent and set again only by the countdown's onFinish, which blocks repeat
	 * code requests during the 60 seconds.
	 */
	public boolean codeSendEnabled = true;
	public boolean submitEnabled = true;
	private CountDownTimer downTimer;

	@Override
	public void initPresenter() {
		// The presenter must be attached before any click can reach presenter calls, because its
		// answers come back to this view.
		presenter = new LoginPresenter();
		presenter.attachView(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_code_login;
	}

	@Override
	public void initView() {
		setFitsSystemWindows(null);
		htmlMode = getIntent().getBooleanExtra("isHtml", false);
		if (htmlMode) {
			otherId = getIntent().getStringExtra("otherId");
			host = getIntent().getStringExtra("host");
		}
		int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
		// Posted so the height is computed after layout, when backImageButton.getHeight() returns
		// its measured size rather than 0.
		titleStatusLayout.post(() -> adjustTitleBarHeight(statusBarHeight));
		// 用户协议部分
		SpannableStringBuilder builder = new SpannableStringBuilder(agreementContent.getText().toString());
		// The fixed offsets assume the layout's agreement text: characters 9 to 14 get link type
		// 0, and character 16 to the end gets type 1. The text must be at least 16 characters long
		// for these ranges to be valid.
		builder.setSpan(new AgreementClickableSpan(CodeLoginActivity.this, 0), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new AgreementClickableSpan(CodeLoginActivity.this, 1), 16, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod makes the clickable spans respond to taps, and the transparent
		// highlight hides the tap background.
		agreementContent.setMovementMethod(LinkMovementMethod.getInstance());
		agreementContent.setHighlightColor(Color.TRANSPARENT);
		agreementContent.setText(builder);
	}

	@Override
	public void initData() {
		backImageButton.setOnClickListener(this);
		inputNumber.addTextChangedListener(this);
		deleteImage.setOnClickListener(this);
		getVerificationCode.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		passWordLogin.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		// Mirrors the phone watcher below: the button gets the login_state_s background only when
		// both the code and the phone number are non-empty.
		codeEdit.addTextChangedListener(new TextWatcher() {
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
	public void onClick(View v) {
		// The base class handles the click first, then the switch dispatches by view id.
		super.onClick(v);
		switch (v.getId()) {
			case com.lorvono.module_base.R.id.backImageButton:
				onBackPressed();
				break;
			case R.id.pass_word_login:
				startPageSimple(LoginActivity.class);
				// Switching to password login replaces this screen rather than stacking on it,
				// while register keeps this screen underneath.
				finish();
				break;
			case R.id.registerButton:
				startPageSimple(RegisterActivity.class);
				break;
			case R.id.delete_image:
				inputNumber.setText("");
				break;
			case R.id.get_verification_code:
				if (codeSendEnabled) {
					// Nothing is sent while a countdown is running or when checkNetwork() fails.
					// The phone number is passed to the presenter as typed.
					if (checkNetwork()) {
						mobile = inputNumber.getText().toString();
						presenter.sendSmsCode(mobile);
					}
				}
				break;
			case R.id.loginButton:
				// Only the agreement checkbox is checked here. The phone, the code and the
				// connectivity flag all go to the presenter unchecked.
				if (!agreementCb.isChecked()) {
					showToast("请先阅读并同意用户协议和隐私政策");
					break;
				}
				mobile = inputNumber.getText().toString();
				verificationCode = codeEdit.getText().toString();
				// A previously saved upMobile preference, or an empty string if none exists, is
				// sent along with the login.
				String upMobile = (String) PrefsUtils.getPreference(this, "upMobile", "");
				presenter.loginWithCode(appType, mobile, upMobile, verificationCode, NetworkUtils.isNetworkConnected(this));
				break;
			default:
				break;
		}
	}

	// 调整标题栏高度
	private void adjustTitleBarHeight(int statusHeight) {
		int height = backImageButton.getHeight();
		int totalHeight = statusHeight + height;
		ViewGroup.LayoutParams params = titleStatusLayout.getLayoutParams();
		params.height = totalHeight;
		titleStatusLayout.setLayoutParams(params);
	}

	@Override
	public void onSmsCodeSent() {
		// Greys out the send text and starts the countdown, which is the only path that clears
		// codeSendEnabled.
		codeSendEnabled = false;
		getVerificationCode.setTextColor(ContextCompat.getColor(this, R.color.color_a4));
		startCountdown();
	}

	// 倒计时刷新获取验证码
	public final void startCountdown() {
		// Runs 60 seconds with a tick every second. millis / 1000 uses integer division, so 59,999
		// ms is shown as 59.
		downTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millis) {
				// The timer cancels itself once the activity is finishing; onDestroy cancels it
				// too.
				if (isFinishing()) {
					cancel();
					return;
				}
				getVerificationCode.setText("重新获取" + millis / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				TextView sendCode = getVerificationCode;
				if (null == sendCode) {
					return;
				}
				// Restores the original text and colour and re-enables sending once the countdown
				// runs out.
				getVerificationCode.setText("获取验证码");
				getVerificationCode.setTextColor(ContextCompat.getColor(CodeLoginActivity.this, R.color.color_main));
				codeSendEnabled = true;
			}
		};
		downTimer.start();
	}

	@Override
	public void onLoginSuccess(LoginRegisterEntity entity, boolean token) {
		// Values are converted with StringUtils.asString before they are stored in preferences.
		String isPerfect = StringUtils.asString(entity.getIsPerfect());
		userId = StringUtils.asString(entity.getUserId());
		PrefsUtils.putPreference(this, "currentMobile", StringUtils.asString(entity.getMobile()));
		PrefsUtils.putPreference(this, "currentTime", StringUtils.asString(entity.getCurrentTime()));
		String teacherId = StringUtils.asString(entity.getTeacherId());
		// teacherId is stored only when it is non-empty and parses to a positive number. An empty
		// value or "0" leaves any earlier value in place.
		if (!TextUtils.isEmpty(teacherId) && Long.parseLong(teacherId) > 0) {
			PrefsUtils.putPreference(this, "teacherId", teacherId);
		}
		long time = System.currentTimeMillis();
		// The key is suffixed with appType, so each app variant keeps its own login time.
		PrefsUtils.putPreference(this, "loginMillis" + appType, time);
		MyApplication.getInstance2().resetPushAlias(userId, true);
		// true:待完善个人信息
		if (TextUtils.equals("true", isPerfect)) {
			Bundle bundle = new Bundle();
			bundle.putString("userId", userId);
			startPageForResult(PerfectInformationActivity.class, bundle, requestCode);
			return;
		}
		PrefsUtils.putPreference(this, "userId", userId);
		// 保存用户信息
		PrefsUtils.putPreference(this, "avatar", StringUtils.asString(entity.getAvatar()));
		PrefsUtils.putPreference(this, "nickName", StringUtils.asString(entity.getNickname()));
		// Which profile fields are saved depends on appType. west, east and nursing save school
		// and major. All of these except nursing also save the target school, target major and
		// exam time. charterwest and pharmacist save hospital, department and work-time fields.
		// Empty values never overwrite stored ones.
		if (TextUtils.equals(appType, "west") || TextUtils.equals(appType, "east") || TextUtils.equals(appType, "nursing")) {
			// 院校名称
			String schoolName = entity.getExamSchoolName();
			if (!TextUtils.isEmpty(schoolName)) {
				PrefsUtils.putPreference(this, "schoolName", schoolName);
			}
			// 所学专业
			String major = entity.getExamMajorName();
			if (!TextUtils.isEmpty(major)) {
				PrefsUtils.putPreference(this, "examMajor", major);
			}
			if (!TextUtils.equals(appType, "nursing")) {
				// 目标院校
				String targetSchool = entity.getExamTargetSchoolName();
				if (!TextUtils.isEmpty(targetSchool)) {
					PrefsUtils.putPreference(this, "targetSchool", targetSchool);
				}
				// 目标专业
				String targetMajor = entity.getExamTargetMajorName();
				if (!TextUtils.isEmpty(targetMajor)) {
					PrefsUtils.putPreference(this, "targetMajor", targetMajor);
				}
				// 初试时间
				String firstTime = entity.getExamTime();
				if (!TextUtils.isEmpty(firstTime)) {
					PrefsUtils.putPreference(this, "examTime", firstTime);
				}
			}
		} else if (TextUtils.equals(appType, "charterwest") || TextUtils.equals(appType, "pharmacist")) {
			// 现职医院
			String currentName = entity.getHospitalName();
			if (!TextUtils.isEmpty(currentName)) {
				PrefsUtils.putPreference(this, "hospitalName", currentName);
			}
			// 所在科室
			String officeName = entity.getDepartmentName();
			if (!TextUtils.isEmpty(officeName)) {
				PrefsUtils.putPreference(this, "workOffice", officeName);
			}
			// 从业年限
			String workTime = entity.getWorkTimeName();
			if (!TextUtils.isEmpty(workTime)) {
				PrefsUtils.putPreference(this, "workTime", workTime);
			}
		}
		// The last sync time for this appType defaults to 0 when none is stored, and it is passed
		// so the presenter can sync from that point.
		long lastTime = (long) PrefsUtils.getPreference(
				this, "userDataTime" + appType, 0L);
		presenter.syncUserData(userId, lastTime, appType);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This finishes the deferred part of onLoginSuccess: it saves userId and starts the same
		// sync. Any other result leaves the user not logged in on this screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 3:
					PrefsUtils.putPreference(this, "userId", userId);
					long lastTime = (long) PrefsUtils.getPreference(
							this, "userDataTime" + appType, 0L);
					presenter.syncUserData(userId, lastTime, appType);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onUserDataSynced() {
		// The detail page is chosen by host: "article" opens the information page with otherId,
		// and "forum" passes otherId as topicId. Any other host, or a normal launch, just
		// finishes.
		if (htmlMode) {
			if (TextUtils.equals(host, "article")) {                // 跳转到资讯详情
				Bundle zixunBundle = new Bundle();
				zixunBundle.putString("otherId", otherId);
				startPage(InformationDetailsActivity.class, zixunBundle);
			} else if (TextUtils.equals(host, "forum")) {
				Bundle topicBundle = new Bundle();
				topicBundle.putString("topicId", otherId);
				startPage(ForumDetailsActivity.class, topicBundle);
			}
		}
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Watcher for the phone field. It shows the delete icon once text exists and the phone icon
	 * when the field is empty, and it applies the same two-field rule as the code watcher to the
	 * login button.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() > 0) {
			deleteImage.setImageResource(R.drawable.login_delete);
			if (TextUtils.isEmpty(codeEdit.getText())) {
				loginButton.setBackgroundResource(R.drawable.login_state_n);
			} else {
				loginButton.setBackgroundResource(R.drawable.login_state_s);
			}
		} else {
			deleteImage.setImageResource(R.drawable.phone);
			loginButton.setBackgroundResource(R.drawable.login_state_n);
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling the countdown before teardown stops later ticks from touching the views.
		if (downTimer != null) {
			downTimer.cancel();
		}
		super.onDestroy();
	}
}
