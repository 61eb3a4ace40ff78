/*
 * Sends one JSON request that removes a user's answer records for a list of questions in a
 * subject. Nothing is shown on success; a failure only shows a toast.
 */
package presenter

import api2.LoggingApiClient
import api2.ResponseObserver
import base.BasePresenter
import com.google.gson.Gson
import com.lorvono.library_network.scheduler.RxScheduler
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Clears the user's answer records of the given questions on the server, after a chapter answer
 * sheet was reset locally.
 */
class QuestionAnswerSheetPresenter(view: AnswerSheetView.Listener?) : BasePresenter<AnswerSheetView.Listener>(view) {

    fun deleteAnswerRecords(userId: String?, subjectId: Long, questionIds: List<String>) {
        val body = mapOf("userId" to userId, "subjectId" to subjectId, "questionIdList" to questionIds)
        // The map is turned into a JSON body with Gson, so the question ids go as an array under
        // questionIdList rather than as form fields.
        val requestBody = Gson().toJson(body).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        LoggingApiClient.getApiService().removeByUserIdAndQuestionIdList(requestBody)
            .compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object : ResponseObserver<String>() {
                override fun onFailure(msg: String?) {
                    view?.showToast(msg)
                }
            })
    }
}
