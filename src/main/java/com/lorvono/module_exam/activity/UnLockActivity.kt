/*
 * Shows a screen titled by the intent's "title" extra under a white status bar in light mode. The
 * back button closes the page, and the consult button opens customer service through the base
 * class.
 */
package com.lorvono.module_exam.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_exam.R
import kotlinx.android.synthetic.main.activity_unlock.*
import app.util.StatusBarUtils

class UnLockActivity : BaseActivity() {
    var backButton: ImageButton? = null
    var titleView: TextView? = null
    override fun initView() {
        StatusBarUtils.setLightMode(this, true)
        StatusBarUtils.setColor(this, Color.WHITE)
        val extras = intent.extras
        var title: String? = null
        // Without extras the title stays null, and TextView shows null text as empty.
        title = if (extras != null) {
            extras.getString("title")
        } else {
            null
        }
        backButton = findViewById(R.id.backImageButton)
        titleView = findViewById(R.id.titleText)
        if (titleView != null) {
            titleView!!.text = title
        }
    }

    override fun initData() {
        // The back button comes from findViewById and may be null, so its listener is set only
        // when it exists; the consult button comes from the synthetic layout binding.
        if (backButton != null) {
            backButton!!.setOnClickListener(this)
        }
        consultButton.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val id = view?.id
        if (id == R.id.backImageButton) {
            finishPage()
        } else if (id == R.id.consultButton) {
            openCustomerService()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unlock
    }
}
