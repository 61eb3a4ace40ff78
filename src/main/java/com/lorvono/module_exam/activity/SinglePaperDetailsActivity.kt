/*
 * Reads the collection, its paper and a purchase flag from the Intent extras in initView, and
 * shows the paper's name, question count, score and time. The start button's handler then picks
 * the next screen. When the paper is not bought, that is the purchase page. Otherwise the page is
 * chosen from the collection's first answer pattern and the paper's state.
 */
package com.lorvono.module_exam.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_base.entity.ReelEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import app.util.StatusBarUtils
import collection.ListUtils

/**
 * 单张试卷详情: a paper collection that holds one paper. Its paper is shown with its figures; a paper
 * not yet bought opens the purchase page, a bought one opens as the collection's answer pattern says
 * (0 practice, 1 exam).
 */
class SinglePaperDetailsActivity : BaseActivity() {
    private var reelEntity: ReelEntity? = null
    private var paperEntity: TestPaperEntity? = null
    private var isPurchased = false

    override fun getLayoutId(): Int {
        return R.layout.activity_single_paper_details
    }

    override fun initView() {
        StatusBarUtils.setLightMode(this, true)
        StatusBarUtils.setColor(this, Color.WHITE)
        val extras = intent.extras
        // Missing extras leave both entities null and the purchase flag false, so the start button
        // then leads to the purchase page.
        reelEntity = extras?.getSerializable("reelEntity") as ReelEntity?
        paperEntity = extras?.getSerializable("paperEntity") as TestPaperEntity?
        isPurchased = extras?.getBoolean("isPurchased", false) ?: false
        findViewById<TextView>(R.id.titleText).text = reelEntity?.name
        findViewById<TextView>(R.id.nameText).text = paperEntity?.name
        findViewById<TextView>(R.id.numberText).text = paperEntity?.questionNumber.toString()
        findViewById<TextView>(R.id.scoreText).text = paperEntity?.score.toString()
        // answerTime is in seconds and is shown in whole minutes by integer division: 5400 gives
        // 90, 90 gives 1, and a missing paper gives 0.
        findViewById<TextView>(R.id.timeText).text = ((paperEntity?.answerTime ?: 0) / 60).toString()
        findViewById<Button>(R.id.startButton).text = if (isPurchased) "开始答题" else "购买试卷"
    }

    override fun initData() {
        findViewById<ImageButton>(R.id.backImageButton).setOnClickListener(this)
        findViewById<Button>(R.id.startButton).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.backImageButton -> finish()
            R.id.startButton -> {
                val bundle = Bundle()
                if (!isPurchased) {
                    // The unbought path passes the collection id and the collection, not the
                    // paper, and returns before the paper is added to the bundle.
                    bundle.putString("paperCollectionId", reelEntity?.paperCollectionId)
                    bundle.putSerializable("reelEntity", reelEntity)
                    startPage(QuestionDanBuyActivity::class.java, bundle)
                    return
                }
                bundle.putSerializable("paperEntity", paperEntity)
                val patterns = reelEntity?.examAnswerPatternList
                // Only the first pattern's key is read; with no patterns the exam value 1 is used.
                val patternType = if (ListUtils.isNotEmpty(patterns)) patterns!![0]["key"].toString() else "1"
                // Branches are tested in order, so the practice pattern wins even for a paper
                // already done. Otherwise a done paper opens its report, a paper with questions
                // opens its details, and an empty paper only shows a toast.
                when {
                    patternType == "0" -> startPage(QuestionPracticeAnswerSheetActivity::class.java, bundle)
                    paperEntity?.isDone == true -> startPage(TestReportActivity::class.java, bundle)
                    (paperEntity?.questionNumber ?: 0) > 0 -> startPage(TestPaperDetailsActivity::class.java, bundle)
                    else -> showToast("暂无试题")
                }
            }
        }
    }
}
