/*
 * Declares the answer-sheet presenter and two view contracts. View2 must implement all three of
 * its display callbacks, while View gives each of its callbacks an empty default.
 */
package exam.presenter

import com.lorvono.module_base.entity.PaperQuestionEntity
import com.lorvono.module_base.entity.QuestionNoteEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_base.entity.TestPaperEntity
import base.BaseView

interface AnswerSheetContract {
    interface View2:BaseView{
        fun showQuestionList(result: MutableList<PaperQuestionEntity>)
        fun showQuestionDetail(result: QuestionsEntity)

        fun showQuestionNotes(result: MutableList<QuestionNoteEntity>)
    }

    /**
     * The answer-sheet screens' callbacks, each screen overriding those it uses: a paper's
     * sections (practice, favourite and error sheets), its notes, a removed note.
     */
    interface View : BaseView {
        fun onQuestionsLoaded(entityList: MutableList<PaperQuestionEntity>) {}

        fun showPaperQuestions(result: MutableList<PaperQuestionEntity>) {}

        /**
         * Takes a nullable list plus a questionIndex, so implementations must handle a null list.
         */
        fun showQuestions(questions: MutableList<PaperQuestionEntity>?, questionIndex: Int) {}

        fun showNotes(result: List<QuestionNoteEntity>) {}

        fun onRemoveNote(questionEntity: QuestionsEntity) {}
    }

    /**
     * Each request is keyed by a TestPaperEntity, and loadQuestionDetail also takes the question
     * to show.
     */
    interface Presenter{
        fun loadQuestionList(paper: TestPaperEntity,isQuestionAnswers:Boolean)
        fun loadQuestionNotes(paper: TestPaperEntity,isEditNote:Boolean)
        fun loadQuestionsByPaper(paper: TestPaperEntity,isEditNote: Boolean)
        fun loadQuestionDetail(paperEntity: TestPaperEntity,questionBean: QuestionsEntity)
    }
}
