/*
 * View callbacks for the more-question-lists page, filled by its presenter.
 */
package presenter

import base.BaseView
import com.lorvono.module_base.entity.ExamViewEntity
import com.lorvono.module_base.entity.ReelEntity
import com.lorvono.module_base.entity.TestPaperEntity

interface QuestionDanMoreContract {
    interface View : BaseView {
        fun loadExamList(entityList: MutableList<ExamViewEntity>?)

        fun loadCollectList(list: MutableList<ReelEntity>?)

        fun onPapersLoaded(result: MutableList<TestPaperEntity>, reelEntity: ReelEntity)

        /**
         * paperEntity is null when a whole collection was tapped; isPurchased picks between its
         * details and buying it.
         */
        fun onPaperSelected(isPurchased: Boolean, reelEntity: ReelEntity, paperEntity: TestPaperEntity?)
    }
}
