/*
 * Shows the teachers passed in the intent as a two-column grid and opens a teacher's details page
 * on tap. Users without a login id are sent to the login page first. initView reads the list,
 * finds the back button and builds the grid. initData then attaches the click listener to that
 * button, so it depends on initView having already set backButton; if backButton is still null,
 * the safe call adds no listener.
 */
package com.lorvono.ydapp.live

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_base.entity.TeacherEntity
import com.lorvono.ydapp.R
import com.lorvono.ydapp.live.adapter.TeacherSpecialMoreAdapter
import com.lorvono.ydapp.login.LoginActivity
import app.util.StatusBarUtils

class TeacherSpecialMoreActivity : BaseActivity() {
    var backButton: ImageButton? = null
    var titleText: TextView? = null
    var teacherAdapter: TeacherSpecialMoreAdapter? = null
    var teacherList: java.util.ArrayList<TeacherEntity>? = null

    /**
     * 初始化View
     */
    override fun initView() {
        // The list must be supplied under "teacherList". The adapter construction below unwraps it
        // with !!, so a missing extra throws.
        teacherList = intent.getParcelableArrayListExtra("teacherList")
        StatusBarUtils.setStatusBarLightMode(this, true)
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_f5f9fc))
        backButton = findViewById(com.lorvono.module_base.R.id.backImageButton)
        titleText = findViewById(R.id.titleText)
        titleText?.text = "名师专栏"
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Two columns, with dp6 spacing passed to the divider decoration.
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(GridLayoutManager(this, 2))
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            LinearDividerDecoration(
                resources.getDimensionPixelSize(R.dimen.dp6), 0
            )
        )
        teacherAdapter = TeacherSpecialMoreAdapter(this, teacherList!!)
        teacherAdapter?.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = teacherAdapter
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val id = view?.id
        if (id != null) when (id) {
            com.lorvono.module_base.R.id.backImageButton -> {
                finishPage()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // A null or empty login id sends the user to LoginActivity and returns here, so no details
        // page opens.
        if (TextUtils.isEmpty(getLoginUserId())) {
            startPageSimple(LoginActivity::class.java)
            return
        }
        startPage(TeacherDetailsActivity::class.java, Bundle().apply {
            // The key "teacherEntity" matches the one TeacherDetailsActivity reads and casts in
            // initView.
            putSerializable("teacherEntity", teacherAdapter?.getItem(position))
        })
    }

    override fun initData() {
        backButton?.setOnClickListener(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_teacher_special
}
