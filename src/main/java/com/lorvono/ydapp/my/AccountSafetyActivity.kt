/*
 * Account and security screen: it sets the page title and sends clicks from the back area and the
 * unsubscribe row to one handler. That handler either closes the page or opens
 * UnsubscribeAccountActivity and finishes this one.
 */
package com.lorvono.ydapp.my

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.ydapp.R

/**
 * 账号与安全
 */
class AccountSafetyActivity : BaseActivity() {
    var leftLayout: LinearLayout? = null
    var titleView: TextView? = null

    override fun initView() {
        leftLayout = findViewById(R.id.left_layout)
        titleView = findViewById(R.id.title)
        if (titleView != null) {
            titleView!!.text = "账号与安全"
        }
    }

    override fun initData() {
        // Guarded because leftLayout comes from findViewById in initView; if it was not found, no
        // back listener is attached.
        if (leftLayout != null) {
            leftLayout!!.setOnClickListener(this)
        }
        if (findViewById<RelativeLayout?>(R.id.unsubscribeLayout) != null) {
            findViewById<RelativeLayout>(R.id.unsubscribeLayout).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        if (id == R.id.left_layout) {
            finishPage()
        } else if (id == R.id.unsubscribeLayout) {
            startPageSimple(UnsubscribeAccountActivity::class.java)
            // Finishing here means leaving the unsubscribe page does not return to this screen.
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_safety
    }
}
