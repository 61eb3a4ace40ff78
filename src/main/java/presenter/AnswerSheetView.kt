package presenter

import base.BaseView

/**
 * View side of the chapter answer sheets (practice by chapter, wrong and favourite questions).
 */
interface AnswerSheetView {
    /**
     * Adds nothing to BaseView; the presenter only needs its toast and lifecycle binding.
     */
    interface Listener : BaseView
}
