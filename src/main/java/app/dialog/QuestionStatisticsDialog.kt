/*
 * Counts how many questions in the list have been answered and how many were answered correctly,
 * then shows the title, total, done, correct, wrong and accuracy figures. The counting happens
 * once, in onCreate.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R
import kotlinx.android.synthetic.main.dialog_question_statistics.*
import java.math.BigDecimal
import java.util.Locale

/**
 * 统计正确率的弹窗
 */
class QuestionStatisticsDialog(var mContext: Context, private var mTitleStr: String?, private var questionList: List<QuestionsEntity>?) : Dialog(mContext, R.style.MyDialog), View.OnClickListener {
    private var doneCount: Int = 0 //完成题量
    private var correctCount: Int = 0 //正确题量


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_question_statistics)

        nameText.text = mTitleStr
        totalText.text = questionList?.size.toString()
        // questionList must be non-null here, because the loop reads it through !!.
        for (question in questionList!!) {
            val questionRecord = question.questionRecord
            // A question counts as done only if its record exists and has a non-empty id.
            if (null != questionRecord && !TextUtils.isEmpty(questionRecord.id)) {
                //是否已做
                doneCount++
                if (questionRecord.isCorrect) {
                    //是否正确
                    correctCount++
                }
            }
        }
        doneText.text = doneCount.toString()
        correctText.text = correctCount.toString()
        // Wrong answers are the done questions that were not correct.
        errorText.text = (doneCount - correctCount).toString()
        if (doneCount > 0) {
            // Example: 2 correct out of 3 gives "66.67". Locale.US keeps the decimal point, so
            // BigDecimal can parse the string.
            val percent = String.format(Locale.US, "%.2f", correctCount / (doneCount * 1f) * 100)
            val b = BigDecimal(percent)
            // 1 of 2 gives "50.00", and stripTrailingZeros plus toPlainString turn that into "50%"
            // rather than "5E+1".
            accuracyText.text = "${b.stripTrailingZeros().toPlainString()}%"

        } else {
            // When nothing has been answered, a dash is shown so the percentage is never computed
            // with a zero divisor.
            accuracyText.text = "-%"
        }
        closeImageButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.closeImageButton -> {
                cancel()
            }
        }
    }
}
