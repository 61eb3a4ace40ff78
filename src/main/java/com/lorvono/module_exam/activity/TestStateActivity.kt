/*
 * Shows a fixed explanation screen under a white status bar in light mode and reports back to its
 * caller. The back button, the know button and the system back key all go through onBackPressed.
 * That method sets RESULT_OK before closing, so the caller always receives RESULT_OK from this
 * screen.
 */
package com.lorvono.module_exam.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_exam.R
import kotlinx.android.synthetic.main.activity_test_state.*
import app.util.StatusBarUtils

class TestStateActivity : BaseActivity() {
    private var backButton: ImageButton? = null
    private var titleView: TextView? = null
    override fun initView() {
        StatusBarUtils.setLightMode(this, true)
        StatusBarUtils.setColor(this, Color.WHITE)
        backButton = findViewById(R.id.backImageButton)
        titleView = findViewById<TextView>(R.id.titleText)
        if (titleView != null) {
            titleView!!.setText("测试说明")
        }
    }

    override fun initData() {
        // findViewById returns null when the layout lacks the id, so the listener is set only when
        // the button was found.
        if (backButton != null) {
            backButton!!.setOnClickListener(this)
        }
        knowButton.setOnClickListener(this)
    }

    override fun onBackPressed() {
        // Set before super so the result is in place when the activity finishes.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val id = view?.id
        if (id == R.id.backImageButton || id == R.id.knowButton) {
            onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test_state
    }
}
