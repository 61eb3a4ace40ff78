/*
 * Sends a paper's answered question IDs to the server as JSON. If the request errors or the
 * response reports failure, it stores the same IDs locally under the user and paper so they are
 * not lost. Loading is shown on start and hidden on completion.
 */
package exam.presenter

import com.lorvono.library_network.scheduler.RxScheduler
import api2.LoggingApiClient
import api2.ResponseObserver
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import com.google.gson.Gson
import base.BasePresenter
import api.ExamDatabase

class AnswerPresenter(view: AnswerContract.View2?) : BasePresenter<AnswerContract.View2>(view),
    AnswerContract.Presenter {

    /**
     * 提交答案
     */
    override fun submitQuestionAnswers(userId: String, paperId: Long, questionIdList: List<String>) {
        // The body has the shape {"list": [...]}; for ids ["12","15"] Gson yields
        // {"list":["12","15"]}. userId and paperId are not sent and are used only for the local
        // cache.
        val params = mapOf("list" to questionIdList)
        val body = Gson().toJson(params)
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        LoggingApiClient.getApiService()
            .addExamQuestionRecordList(body)
            .compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object : ResponseObserver<String>() {
                override fun onComplete() {
                    super.onComplete()
                    view?.hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Transport errors take the same caching path as server-reported failures in
                    // onFailure.
                    cacheAnswers(userId, paperId, questionIdList)
                }

                override fun onStart() {
                    super.onStart()
                    view?.showLoading()
                }

                override fun onSuccess(t: String?, message: String) {

                }

                override fun onFailure(message: String) {
                    // 缓存失败题目ID到数据库
                    cacheAnswers(userId, paperId, questionIdList)
                }
            })
    }

    /**
     * 缓存答案
     */
    private fun cacheAnswers(userId: String, paperId: Long, ids: List<String>) {
        ExamDatabase.getInstance()?.insertFailedQuestionIds(userId, paperId, 5, ids)
    }
}
