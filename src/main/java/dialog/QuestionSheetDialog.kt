/*
 * Builds a full-width answer-sheet dialog at the bottom of a question activity, with a title, a
 * close button and a five-column grid filled by QuestionAnswerSheetAdapter. Tapping a cell sets
 * the activity's viewPager to that cell's position and closes the dialog. The grid's order must
 * therefore match the pager's page order, or the tap opens the wrong question.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.activity.BaseQuestionActivity
import com.lorvono.module_exam.adapter.QuestionAnswerSheetAdapter

/**
 * Answer sheet of the question screen: one cell per question, coloured by its record; a tap turns
 * the screen's pager to that question.
 */
class QuestionSheetDialog(
    private val activity: BaseQuestionActivity<*>,
    private val title: String?,
    private val questions: MutableList<QuestionsEntity>?
) : Dialog(activity, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_question_sheet)
        // The window is set to full width and content height, anchored at the bottom, after the
        // content view is in place.
        window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<TextView>(R.id.titleText).text = title
        findViewById<ImageButton>(R.id.closeImageButton).setOnClickListener { dismiss() }
        val adapter = QuestionAnswerSheetAdapter(context, questions)
        // The grid position is used directly as the pager index; a position past the pager's pages
        // is left to the ViewPager to handle.
        adapter.setOnItemClickListener { _, _, position ->
            activity.viewPager.currentItem = position
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = GridLayoutManager(context, 5)
            this.adapter = adapter
        }
    }
}
