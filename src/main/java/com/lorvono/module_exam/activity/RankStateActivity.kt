/*
 * Shows a fixed ranking-status page whose only action is the back button, which closes it.
 */
package com.lorvono.module_exam.activity

import android.view.View
import androidx.core.content.ContextCompat
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_exam.R
import kotlinx.android.synthetic.main.activity_rank_state.*

class RankStateActivity : BaseActivity() {
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.backImageButton -> finishPage()
        }
    }

    override fun initView() {
        // The status bar takes the color_f7f8fa colour resource, set once when the view is built.
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_f7f8fa), true)
    }

    override fun initData() {
        backImageButton.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rank_state
    }
}
