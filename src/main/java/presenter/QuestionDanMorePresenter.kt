/*
 * Loads the question lists of a major and the user's favourite lists, and decides for a tapped
 * list whether it was bought. A collection goes straight to the purchase check. A paid single
 * paper with no chosen paper first loads its papers and reports them through onPapersLoaded, while
 * a given paper goes to the check directly. Every request is bound to the view's lifecycle and
 * reports failures as toasts, except the favourites, which hand null instead.
 */
package presenter

import api2.LoggingApiClient
import api2.ResponseObserver
import base.BasePresenter
import collection.ListUtils
import com.lorvono.library_network.scheduler.RxScheduler
import com.lorvono.module_base.entity.ExamViewEntity
import com.lorvono.module_base.entity.ReelEntity
import com.lorvono.module_base.entity.TestPaperEntity

/**
 * The "more question lists" page: the selected question lists of a major, the user's favourite
 * ones, and for a tapped list its papers or whether it was bought.
 */
class QuestionDanMorePresenter(view: QuestionDanMoreContract.View?) : BasePresenter<QuestionDanMoreContract.View>(view) {

    fun loadExamList(majorKey: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        // Product line, business and platform keys are fixed; only the major changes between
        // calls.
        map["productLineKey"] = "yitiku"
        map["businessKey"] = "selectedPaperCollection"
        map["majorKey"] = majorKey
        map["platformKey"] = "android"
        LoggingApiClient.getApiService().getPaperCollectionView(map)
            .compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object : ResponseObserver<List<ExamViewEntity>>() {
                override fun onSuccess(data: List<ExamViewEntity>?, msg: String?) {
                    view?.loadExamList(data?.toMutableList())
                }

                override fun onFailure(msg: String?) {
                    view?.showToast(msg)
                }

                // Ends the view's refresh indicator once the request completes.
                override fun onComplete() {
                    view?.finishRefresh()
                }
            })
    }

    fun loadCollectionList(appType: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["appType"] = appType
        LoggingApiClient.getApiService().getUserFavoritePaperCollection(map)
            .compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object : ResponseObserver<List<ReelEntity>>() {
                override fun onSuccess(data: List<ReelEntity>?, msg: String?) {
                    view?.loadCollectList(data?.toMutableList())
                }

                override fun onFailure(msg: String?) {
                    // A failure passes null with no toast, so the view can treat it like an empty
                    // favourites list.
                    view?.loadCollectList(null)
                }
            })
    }

    /**
     * A collection of papers: whether it was bought decides between its details and its buy page.
     */
    fun buyCollection(reelEntity: ReelEntity) {
        // No paper is passed, so the view receives a null paper for a collection.
        checkBought(reelEntity, null)
    }

    /**
     * A paid single paper: its papers are loaded first, then whether it was bought is checked for
     * the first of them.
     */
    fun buyPaper(reelEntity: ReelEntity, paperEntity: TestPaperEntity?) {
        // A paper already chosen skips loading the collection's papers.
        if (paperEntity != null) {
            checkBought(reelEntity, paperEntity)
            return
        }
        val map: MutableMap<String, Any?> = HashMap()
        map["paperCollectionId"] = reelEntity.paperCollectionId
        val patterns = reelEntity.examAnswerPatternList
        // The first answer pattern's key is sent when the collection has patterns; with none, the
        // field is left out.
        if (ListUtils.isNotEmpty(patterns)) {
            map["examAnswerPattern"] = patterns[0]["key"]
        }
        LoggingApiClient.getApiService().getPaperList(map)
            .compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object : ResponseObserver<List<TestPaperEntity>>() {
                override fun onStart() {
                    view?.showLoadingDialog()
                }

                override fun onSuccess(data: List<TestPaperEntity>?, msg: String?) {
                    // A null list becomes an empty one, so the view always gets a list along with
                    // the tapped collection.
                    view?.onPapersLoaded(data?.toMutableList() ?: mutableListOf(), reelEntity)
                }

                override fun onFailure(msg: String?) {
                    view?.showToast(msg)
                }

                override fun onComplete() {
                    // The loading dialog opened in onStart closes here on completion.
                    view?.dismissLoadingDialog()
                }
            })
    }

    private fun checkBought(reelEntity: ReelEntity, paperEntity: TestPaperEntity?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["paperCollectionId"] = reelEntity.paperCollectionId
        LoggingApiClient.getApiService().checkQuestionFormBought(map)
            .compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object : ResponseObserver<Boolean>() {
                override fun onSuccess(data: Boolean?, msg: String?) {
                    // Only an explicit true counts as bought; false or a null answer leads to the
                    // not-bought branch of the view.
                    view?.onPaperSelected(data == true, reelEntity, paperEntity)
                }

                override fun onFailure(msg: String?) {
                    view?.showToast(msg)
                }
            })
    }
}
