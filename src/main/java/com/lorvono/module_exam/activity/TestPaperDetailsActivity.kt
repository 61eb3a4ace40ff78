/*
 * Shows a test paper received as a serializable "paperEntity" extra (its name, question count,
 * score and time) and lists its answer-pattern records in a horizontal list loaded by the
 * presenter. The first press of the begin button sets the "testState" preference to false and
 * opens TestStateActivity for a result. When that screen returns RESULT_OK, StartExamActivity is
 * opened with the paper and ActivityType.EXAM, and this screen finishes. Later presses skip the
 * explanation and go straight to the exam with the same extras.
 */
package com.lorvono.module_exam.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import collection.ListUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.ReportProgressAdapter
import kotlinx.android.synthetic.main.activity_test_paper_details.*
import exam.presenter.PaperContract2
import exam.presenter.TestPaperDetailsPresenter
import app.util.ActivityType
import app.util.PrefsUtils
import app.util.StatusBarUtils

@Route(path = "/module_exam/TestPaperDetailsActivity")
class TestPaperDetailsActivity : BaseMvpActivity<TestPaperDetailsPresenter>(),PaperContract2.TestPaperDetailsView {
    private var paperEntity: TestPaperEntity?=null
    private var reportAdapter: ReportProgressAdapter? = null
    private var extrasBundle: Bundle? = null
    /**
     * Request code for the explanation screen. onActivityResult compares against this.requestCode
     * because its own parameter has the same name.
     */
    private val requestCode: Int=111
    /**
     * Presenter callback for the records. The list is set first, and an empty view is attached
     * only when there are no records and the adapter exists.
     */
    override fun showAnswerPattern(recordList: MutableList<MutableMap<String, String>>) {
        reportAdapter?.setList(recordList)
        if (ListUtils.isEmpty(recordList)) {
            if (reportAdapter != null) {
                val emptyView = getEmptyView(recyclerView, R.drawable.test_paper_record_empty_bg, 0, "暂无记录~", false)
                reportAdapter?.setEmptyView(emptyView)
            }
        }
    }

    override fun initView() {
        setFitsSystemWindows(null)
        val extras = intent.extras
        paperEntity = (if (extras != null) {
            extras.getSerializable("paperEntity")
        } else {
            null
        }) as TestPaperEntity
        val activity: Activity = this
        //标题栏顶部留出状态栏高度
        titleLayout.post {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
            val marginParams = titleLayout.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.topMargin = statusBarHeight
            titleLayout.layoutParams = marginParams
        }
        nameText!!.text = paperEntity?.name
        numberText!!.text = paperEntity?.questionNumber.toString()
        scoreText!!.text = paperEntity?.score.toString()
        // Integer division by 60 truncates: an answerTime of 5400 shows 90, and 119 shows 1.
        timeText!!.text = (paperEntity!!.answerTime / 60).toString()
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView!!.addItemDecoration(LinearDividerDecoration(true,
                resources.getDimensionPixelSize(R.dimen.dp750_44),
                resources.getDimensionPixelSize(R.dimen.dp750_30), true, 0, 0))
        reportAdapter = ReportProgressAdapter(this, false, null)
        recyclerView!!.adapter = reportAdapter
        // The presenter answers through showAnswerPattern, so the adapter must already be attached
        // before this call.
        presenter!!.loadAnswerPattern(paperEntity!!)
    }

    override fun initData() {
        backImageButton.setOnClickListener(this)
        beginButton!!.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for this request code starts the exam; any other result leaves this
        // screen open.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            extrasBundle = Bundle()
            extrasBundle!!.putSerializable("paperEntity", paperEntity)
            extrasBundle!!.putSerializable("enumType", ActivityType.EXAM)
            startPage(StartExamActivity::class.java, extrasBundle)
            finish()
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val id = view?.id
        if (id == R.id.backImageButton) {
            finishPage()
        } else if (id == R.id.beginButton) {
            // The preference defaults to true, so only the first press shows the explanation. It
            // is set to false before the explanation opens, so later presses never show it again.
            if (PrefsUtils.getPreference(this, "testState", true) as Boolean) {
                PrefsUtils.putPreference(this, "testState", false)
                startPageForResultSimple(TestStateActivity::class.java, requestCode)
            } else {
                extrasBundle = Bundle()
                extrasBundle!!.putSerializable("paperEntity", paperEntity)
                extrasBundle!!.putSerializable("enumType", ActivityType.EXAM)
                startPage(StartExamActivity::class.java, extrasBundle)
                finish()
            }
        }
    }

    override fun initPresenter() {
        presenter = TestPaperDetailsPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test_paper_details
    }
}
