/*
 * Declares the answer-submission presenter and its view, which adds nothing to BaseView.
 */
package exam.presenter

import base.BaseView

interface AnswerContract {
    interface Presenter{
        fun submitQuestionAnswers(userId: String, paperId: Long, questionIdList: List<String>)
    }

    interface View2:BaseView{

    }
}
