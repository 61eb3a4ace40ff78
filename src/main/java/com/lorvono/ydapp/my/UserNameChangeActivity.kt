/*
 * Nickname editing screen. It receives the current name in the "nikeName" extra and limits input
 * with NameInputFilter and a 9-character cap. A live "n/9" counter tracks the length. Saving sends
 * userId and nickname to updateAllUserInfo. On success it stores the name under the "nickName"
 * preference, which MyDynamicActivity reads, and returns it to the caller as a RESULT_OK
 * "nikeName" extra.
 */
package com.lorvono.ydapp.my

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.lorvono.library_network.scheduler.RxScheduler
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.ydapp.R
import com.lorvono.ydapp.views.NameInputFilter
import app.util.PrefsUtils
import api2.ApiObserver
import api2.LoggingApiClient
import com.uber.autodispose.AutoDispose
import java.util.HashMap

class UserNameChangeActivity : BaseActivity(), TextWatcher {
    private var userName: String? = null
    override fun initView() {
        setStatusBarColor(Color.WHITE, true)
        // The !! means starting this page without any extras throws; a missing "nikeName" key only
        // leaves the name null.
        userName = intent.extras!!.getString("nikeName")
        // The background must be a GradientDrawable for this cast; the page sets the fill colour
        // and a zero-width stroke.
        val drawable = findViewById<EditText>(R.id.userNameEditText).background as GradientDrawable
        drawable.setColor(ContextCompat.getColor(this, R.color.color_f3))
        drawable.setStroke(0, 0)
        findViewById<EditText>(R.id.userNameEditText).setText(userName)
        // Assigning the array replaces any filters set in the layout, leaving NameInputFilter as
        // the only one.
        findViewById<EditText>(R.id.userNameEditText).filters = arrayOf<InputFilter>(
            NameInputFilter(this)
        )
        // Null and empty names both show "0/9"; otherwise a 4-character name shows "4/9".
        if (TextUtils.isEmpty(userName)) {
            findViewById<TextView>(R.id.numberText).text = "0/9"
        } else {
            findViewById<TextView>(R.id.numberText).text = "${userName?.length}/9"
        }
    }

    override fun initData() {
        findViewById<ImageButton>(R.id.backImageButton).setOnClickListener(this)
        findViewById<TextView>(R.id.saveTextView).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.clearLayout).setOnClickListener(this)
        findViewById<EditText>(R.id.userNameEditText).addTextChangedListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        if (id == com.lorvono.module_base.R.id.backImageButton) {
            finishPage()
        } else if (id == R.id.saveTextView) {
            val nikeName = findViewById<EditText>(R.id.userNameEditText).text.toString()
            // An empty field stops the save with a toast, so no request is sent.
            if (TextUtils.isEmpty(nikeName)) {
                showToast("请输入用户名")
                return
            }
            updateNickname(nikeName)
        } else if (id == R.id.clearLayout) {
            // Setting "" triggers afterTextChanged, which resets the counter to "0/9".
            findViewById<EditText>(R.id.userNameEditText).setText("")
        }
    }

    private fun updateNickname(nikeName: String) {
        // Both values go in one map for updateAllUserInfo; userId comes from the base activity.
        val map: MutableMap<String, Any> = HashMap()
        map["userId"] = userId
        map["nickname"] = nikeName
        LoggingApiClient.getApiService().updateAllUserInfo(map).compose(RxScheduler.Obs_io_main())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ApiObserver<String?>() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onComplete() {
                    super.onComplete()
                    dismissLoadingDialog()
                }

                override fun onFail(msg: String) {
                    showToast(msg)
                }

                // Any exception while storing or returning the name is caught and ignored.
                override fun onSuccess(data: String?, msg: String?) {
                    try {
                        showToast(msg)
                        // The same key MyDynamicActivity reads, so its header shows the new name
                        // when it reads preferences again.
                        PrefsUtils.putPreference(this@UserNameChangeActivity, "nickName", nikeName)
                        val intent = Intent()
                        // The caller reads the new name from this "nikeName" extra with RESULT_OK.
                        intent.putExtra("nikeName", nikeName)
                        setResult(RESULT_OK, intent)
                        finishPage()
                    }catch (e:Exception){

                    }
                }

            })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Empty or null text resets the counter without touching the field.
        if (TextUtils.isEmpty(s)) {
            findViewById<TextView>(R.id.numberText).text = "0/9"
        } else if (s!!.length > 9) {
            // Text over 9 characters is cut to its first 9. This setText fires afterTextChanged
            // again with length 9, which then shows "9/9". For example, pasting 12 characters
            // keeps 9 and shows "9/9".
            findViewById<EditText>(R.id.userNameEditText).setText(s.subSequence(0, 9).toString())
        } else {
            findViewById<TextView>(R.id.numberText).text = "${s.length}/9"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_name_change
    }
}
