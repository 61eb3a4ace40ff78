/*
 * Drives the comment screens over the API client. Each request runs through Obs_io_main, is bound
 * to the view's lifecycle and reports through a ResponseObserver whose onStart shows loading and
 * whose onComplete hides it. Results go to the matching view callback, and server-reported
 * failures become a toast in the two load methods.
 */
package exam.presenter

import com.lorvono.library_network.scheduler.RxScheduler
import com.lorvono.module_base.entity.CollectCommentEntity
import com.lorvono.module_base.entity.CommentsEntity
import api2.LoggingApiClient
import api2.ResponseObserver
import base.BasePresenter

class CommentPresenter2(view: CommentContract2.View2) :
    CommentContract2.Presenter,BasePresenter<CommentContract2.View2>(view) {
    override fun loadCollectedComments(majorId: String) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["majorId"] = majorId
        // Collected comments are filtered only by majorId, and view must be non-null when this is
        // called.
        LoggingApiClient.getApiService()
            .getContainsSubjectOfUserFavoriteComment(paramsMap)
            .compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object : ResponseObserver<MutableList<CollectCommentEntity>>() {
                override fun onSuccess(t: MutableList<CollectCommentEntity>, message: String?) {
                    try {
                        // Exceptions thrown by the view while showing results are caught and
                        // printed, so they never reach the observer.
                        view!!.dismissLoadingDialog()
                        view!!.showCollectedComments(t)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    view!!.hideLoading()
                }

                override fun onStart() {
                    super.onStart()
                    view!!.showLoading()
                }

                override fun onFailure(message: String) {
                    view!!.showToast(message)
                }

                // Only defers to the base handler, so no toast is shown for transport errors,
                // unlike onFailure.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    override fun toggleFavorite(commentEntity: CommentsEntity, params: Map<String, Any?>) {
        // The endpoint is chosen by the current state: a comment with isFavorite true goes to
        // "remove", otherwise to "save". params are passed through untouched.
        val url = if (commentEntity.isFavorite) "remove" else "save"
        LoggingApiClient.getApiService()
            .operationUserFavorite(url, params)
            .compose(RxScheduler.Obs_io_main())
            .`as`(view.bindLifecycle())
            .subscribe(object :ResponseObserver<String>(){
                override fun onComplete() {
                    super.onComplete()
                    view.hideLoading()
                }
                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }
                // Hands back the same entity; its isFavorite flag is not flipped here.
                override fun onSuccess(t: String?, message: String) {
                  view.onFavoriteToggled(commentEntity)
                }
            })
    }

    override fun loadCommentsBySection(sectionId: String) {
        val paramsMap = HashMap<String, Any>()
        // The section ID is sent under the key chapterId.
        paramsMap["chapterId"] = sectionId
        LoggingApiClient.getApiService()
            .getUserFavoriteCommentOfExam(paramsMap)
            .compose(RxScheduler.Obs_io_main())
            .`as`(view!!.bindLifecycle())
            .subscribe(object : ResponseObserver<MutableList<CommentsEntity>>() {
                // Unlike loadCollectedComments, success here does not call dismissLoadingDialog.
                override fun onSuccess(t: MutableList<CommentsEntity>, message: String?) {
                    try {
                        view!!.showComments(t)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    view!!.hideLoading()
                }

                override fun onStart() {
                    super.onStart()
                    view!!.showLoading()
                }

                override fun onFailure(message: String) {
                    view!!.showToast(message)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }
}
