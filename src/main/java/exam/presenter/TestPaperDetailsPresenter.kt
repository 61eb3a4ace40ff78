/*
 * Requests a paper's record history for its collection, its paper ID and its first answer pattern,
 * then passes the returned list of string maps to the view.
 */
package exam.presenter

import com.lorvono.library_network.scheduler.RxScheduler
import com.lorvono.module_base.entity.TestPaperEntity
import api2.LoggingApiClient
import api2.ResponseObserver
import base.BasePresenter
import collection.ListUtils

class TestPaperDetailsPresenter(view:PaperContract2.TestPaperDetailsView?)
    :PaperContract2.Presenter,BasePresenter<PaperContract2.TestPaperDetailsView>(view) {
    override fun loadAnswerPattern(paperEntity: TestPaperEntity) {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["paperCollectionId"] = paperEntity.paperCollectionId
        paramsMap["paperId"] = paperEntity.id
        val examAnswerPatternList = paperEntity.examAnswerPatternList
        if(ListUtils.isNotEmpty(examAnswerPatternList)){
            // Only the first pattern's "key" is sent, so for [{"key":"A"},{"key":"B"}] the
            // parameter is "A". If that map has no "key", the !! throws before any request is
            // made. If ListUtils.isNotEmpty reports no entries, the parameter is omitted.
            paramsMap["examAnswerPattern"] = examAnswerPatternList[0]["key"]!!
        }
        LoggingApiClient.getApiService()
            .getPaperRecordHistoryList(paramsMap)
            .compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object :ResponseObserver<MutableList<MutableMap<String, String>>>(){
                override fun onSuccess(
                    result: MutableList<MutableMap<String, String>>,
                    message: String
                ) {
                    try {
                        // A view exception is caught and printed rather than reaching the
                        // observer.
                        view!!.showAnswerPattern(result)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }
}
