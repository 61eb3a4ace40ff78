/*
 * Account deletion screen. It loads the deletion notice into a WebView and keeps the confirm
 * button's look matched to an agreement checkbox. It asks for a final dialog confirmation before
 * sending a removeUser request. The checkbox must be ticked before the dialog opens. A successful
 * request clears local user data, opens the login page and closes SystemActivity and this page.
 */
package com.lorvono.ydapp.my

import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvono.library_network.scheduler.RxScheduler
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.ydapp.R
import com.lorvono.ydapp.application.MyApplication
import com.lorvono.ydapp.login.LoginActivity
import app.util.StatusBarUtils
import app.dialog2.ConfirmDialog
import api2.ApiConfig
import api2.ApiObserver
import api2.LoggingApiClient
import manager.AccountManager

/**
 * 注销账号
 */
class UnsubscribeAccountActivity : BaseActivity() {
    var backButton: ImageButton? = null
    var titleView: TextView? = null
    override fun initView() {

        StatusBarUtils.setFitsSystemWindows(this, true)
        val white: Int = ContextCompat.getColor(this, R.color.color_f9)
        StatusBarUtils.setStatusBarColor(this, white)

        backButton = findViewById(com.lorvono.module_base.R.id.backImageButton)
        titleView = findViewById(R.id.titleText)
        if (titleView != null) {
            titleView!!.text = "注销账号"
        }
        // The notice text comes from ApiConfig.noticeUrl rather than from the layout.
        findViewById<WebView>(R.id.webView).loadUrl(ApiConfig.noticeUrl)
    }

    override fun initData() {
        if (backButton != null) {
            backButton!!.setOnClickListener(this)
        }
        findViewById<LinearLayout>(R.id.linearLayout).setOnClickListener(this)
        findViewById<Button>(R.id.cancelButton).setOnClickListener(this)
        findViewById<Button>(R.id.confirmButton).setOnClickListener(this)

        // Checked uses the filled main-colour background with white text; unchecked uses the light
        // background with main-colour text. The row click handler below applies the same two
        // styles.
        findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<Button>(R.id.confirmButton)
                    .setBackgroundResource(R.drawable.rectangle_main_radius100_bg)
                findViewById<Button>(R.id.confirmButton).setTextColor(Color.WHITE)
            } else {
                findViewById<Button>(R.id.confirmButton)
                    .setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                findViewById<Button>(R.id.confirmButton)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_main))
            }

        }

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        if (id == com.lorvono.module_base.R.id.backImageButton || id == R.id.cancelButton) {
            finishPage()
        } else if (id == com.github.nukc.stateview.R.id.linearLayout) {
            // The whole row toggles the checkbox. setChecked also fires the change listener above
            // when the state changes, so the style is applied twice with the same values.
            if (findViewById<CheckBox>(R.id.checkBox).isChecked) {
                findViewById<CheckBox>(R.id.checkBox).setChecked(false)
                findViewById<Button>(R.id.confirmButton)
                    .setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                findViewById<Button>(R.id.confirmButton)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_main))
            } else {
                findViewById<CheckBox>(R.id.checkBox).setChecked(true)
                findViewById<Button>(R.id.confirmButton)
                    .setBackgroundResource(R.drawable.rectangle_main_radius100_bg)
                findViewById<Button>(R.id.confirmButton).setTextColor(Color.WHITE)
            }
        } else if (id == R.id.confirmButton) {
            // Unchecked agreement only shows a toast; the dialog and request need the box ticked.
            if (findViewById<CheckBox>(R.id.checkBox).isChecked) {
                object : ConfirmDialog() {
                    override fun onConfirm() {
                        // The request is sent only from the dialog's confirm action, so cancelling
                        // the dialog changes nothing.
                        requestUnsubscribe()
                    }
                }.show(
                    this, "注销账号",
                    "确认注销,系统将删除账号信息,再次登录需要重新创建账号",
                    "取消", "确认注销"
                )
            } else {
                showToast("请先阅读并同意账号注销须知")
            }
        }
    }

    private fun requestUnsubscribe() {
        // The request body carries only the current userId from the base activity.
        val map = mutableMapOf<String, Any>().apply {
            put("userId", userId)
        }
        // bindLifecycle ties the subscription to this activity's lifecycle, so a late response is
        // not handled after the page is gone.
        LoggingApiClient.getApiService().removeUser(map)
            .compose(RxScheduler.Obs_io_main())
            .`as`(bindLifecycle())
            .subscribe(object : ApiObserver<String?>() {
                // The progress dialog shown on start is dismissed in onComplete.
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onComplete() {
                    super.onComplete()
                    dismissLoadingDialog()
                }

                // onFail shows the server's message, while onError shows a fixed failure text.
                override fun onFail(message: String) {
                    showToast(message)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showToast("注销失败")
                }

                // Any exception in these steps is caught and ignored, so a failure partway through
                // can leave later steps undone.
                override fun onSuccess(data: String?, msg: String) {
                    try {
                        showToast(msg)
                        // Local user data is cleared before the login page opens, so the login
                        // page does not see the deleted account's data.
                        MyApplication.getInstance2().clearUserData()
                        startPageSimple(LoginActivity::class.java)
                        // SystemActivity is closed through AccountManager so it is not left open
                        // behind the login page.
                        AccountManager.getInstance().finishActivity(SystemActivity::class.java)
                        finish()
                    } catch (e: Exception) {
                    }

                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unsubscribe_account
    }

}
