/*
 * Sends answer-sheet requests through the shared API service and passes each result to the view.
 * Every request uses the same chain: Obs_io_main moves the work to IO and back to the main thread,
 * the chain is bound to the view's lifecycle, and a ResponseObserver's callbacks then drive the
 * view. The favourite and wrong lists share loadPaperQuestions and are both keyed by paperParams;
 * the note list uses the same params with its own observer. The view must be non-null when any
 * method is called, because each chain dereferences it with !!, while the callbacks use safe
 * calls.
 */
package exam.presenter

import api2.LoggingApiClient
import api2.ResponseObserver
import base.BasePresenter
import com.lorvono.library_network.scheduler.RxScheduler
import com.lorvono.module_base.entity.PaperQuestionEntity
import com.lorvono.module_base.entity.QuestionNoteEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_base.entity.TestPaperEntity

/**
 * Loads what the answer sheets show: a paper's sections for practice, its favourite, wrong and
 * noted questions; resets a paper's practice record and removes a note.
 */
class AnswerSheetPresenter(view: AnswerSheetContract.View?) : BasePresenter<AnswerSheetContract.View>(view) {

    /**
     * The caller builds the whole query map. The loading indicator is shown on start and hidden in
     * onComplete with no opt-out, and a null reply becomes an empty mutable list, so
     * onQuestionsLoaded always receives a list.
     */
    fun loadQuestions(params: Map<String, Any?>) {
        LoggingApiClient.getApiService().getPaperQuestionList(params)
            .compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object : ResponseObserver<List<PaperQuestionEntity>>() {
                override fun onStart() {
                    view?.showLoading()
                }

                override fun onSuccess(data: List<PaperQuestionEntity>?, msg: String?) {
                    view?.onQuestionsLoaded(data?.toMutableList() ?: mutableListOf())
                }

                override fun onFailure(msg: String?) {
                    view?.showToast(msg)
                }

                override fun onComplete() {
                    view?.hideLoading()
                }
            })
    }

    /**
     * Only failure is overridden, as a toast; no success handler is written here, so the caller
     * has to update its own state after the reset.
     */
    fun resetRecords(params: Map<String, Any?>) {
        LoggingApiClient.getApiService().removePaperRecord(params)
            .compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object : ResponseObserver<String>() {
                override fun onFailure(msg: String?) {
                    view?.showToast(msg)
                }
            })
    }

    /**
     * showLoading decides whether this call toggles the loading indicator, so a background reload
     * can refresh the list without covering the screen.
     */
    fun loadCollectQuestions(paper: TestPaperEntity, showLoading: Boolean) {
        loadPaperQuestions(LoggingApiClient.getApiService().getPaperQuestionListOfFavorite(paperParams(paper)), showLoading)
    }

    fun loadErrorQuestions(paper: TestPaperEntity, showLoading: Boolean) {
        loadPaperQuestions(LoggingApiClient.getApiService().getPaperErrorQuestionList(paperParams(paper)), showLoading)
    }

    /**
     * Uses the same paperId and paperCollectionId query as the favourite and wrong lists. The
     * reply is a list of notes rather than sections, and showNotes receives it with null replaced
     * by an empty list.
     */
    fun loadNoteQuestions(paper: TestPaperEntity, showLoading: Boolean) {
        LoggingApiClient.getApiService().getPaperQuestionListOfNote(paperParams(paper))
            .compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object : ResponseObserver<List<QuestionNoteEntity>>() {
                override fun onStart() {
                    if (showLoading) view?.showLoading()
                }

                override fun onSuccess(data: List<QuestionNoteEntity>?, msg: String?) {
                    view?.showNotes(data ?: emptyList())
                }

                override fun onFailure(msg: String?) {
                    view?.showToast(msg)
                }

                override fun onComplete() {
                    if (showLoading) view?.hideLoading()
                }
            })
    }

    /**
     * Builds the removal query from the question and its paper. For example, question id q in
     * paper p of collection c gives entityId=q, type=0, firstNodeId=c and secondNodeId=p. On
     * success the view is told which question to drop.
     */
    fun deleteNote(paper: TestPaperEntity, question: QuestionsEntity) {
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["entityId"] = question.id
        params["type"] = 0
        params["firstNodeId"] = paper.paperCollectionId
        params["secondNodeId"] = paper.id
        LoggingApiClient.getApiService().removeUserNoteRequest(params)
            .compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object : ResponseObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    view?.onRemoveNote(question)
                }

                override fun onFailure(msg: String?) {
                    view?.showToast(msg)
                }
            })
    }

    /**
     * LinkedHashMap keeps paperId ahead of paperCollectionId in iteration order.
     */
    private fun paperParams(paper: TestPaperEntity): Map<String, Any?> {
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["paperId"] = paper.id
        params["paperCollectionId"] = paper.paperCollectionId
        return params
    }

    /**
     * Both the favourite and the wrong requests reply with paper sections, so one observer serves
     * them. It turns a null reply into an empty mutable list for showPaperQuestions.
     */
    private fun loadPaperQuestions(request: reactive.HttpObservable<com.lorvono.library_network.HttpResult<List<PaperQuestionEntity>>>, showLoading: Boolean) {
        request.compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object : ResponseObserver<List<PaperQuestionEntity>>() {
                override fun onStart() {
                    if (showLoading) view?.showLoading()
                }

                override fun onSuccess(data: List<PaperQuestionEntity>?, msg: String?) {
                    view?.showPaperQuestions(data?.toMutableList() ?: mutableListOf())
                }

                override fun onFailure(msg: String?) {
                    view?.showToast(msg)
                }

                override fun onComplete() {
                    if (showLoading) view?.hideLoading()
                }
            })
    }
}
