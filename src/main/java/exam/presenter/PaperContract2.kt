/*
 * Declares a presenter that loads a paper's answer-pattern history and the view that receives it
 * as string maps.
 */
package exam.presenter

import com.lorvono.module_base.entity.TestPaperEntity
import base.BaseView

interface PaperContract2 {
    interface TestPaperDetailsView : BaseView{
        fun showAnswerPattern(result: MutableList<MutableMap<String, String>>)
    }

    interface Presenter{
        fun loadAnswerPattern(paperEntity: TestPaperEntity)
    }
}
