/*
 * Runs the live list screen's three requests against LoggingApiClient's service. Each request is
 * composed with RxScheduler.Obs_io_main, bound through the view's bindLifecycle and handled by an
 * ApiObserver subclass. Results reach the view only through LiveView callbacks, together with the
 * LiveEntity the call was made for. The view comes from BasePresenter and is read with !! while
 * each chain is built, so every action needs a non-null view when it is called.
 */
package app.live.mvp

import com.lorvono.library_network.scheduler.RxScheduler
import com.lorvono.module_base.entity.LiveEntity
import com.lorvono.module_base.entity.OrderEntity
import com.lorvono.module_base.entity.PlayVerifyEntity
import api2.ApiObserver
import com.lorvono.library_network.HttpResult
import api2.LoggingApiClient
import base.BasePresenter

class LivePresenter(view: LiveContract.LiveView?) : BasePresenter<LiveContract.LiveView>(view), LiveContract.LiveActions {

    /**
     * The request body is the caller's map, passed unchanged; the LiveEntity is not sent and is
     * only handed on to onOrderCreated.
     */
    override fun createOrder(liveEntity: LiveEntity, map: Map<String, Any?>) {
        LoggingApiClient.getApiService().createUserOrder(map).compose(RxScheduler.Obs_io_main())
                .`as`(view!!.bindLifecycle<HttpResult<OrderEntity>>())
                .subscribe(object : ApiObserver<OrderEntity>() {
                    // Loading is shown in onStart and hidden only here; onError and onFail just
                    // show a toast.
                    override fun onComplete() {
                        super.onComplete()
                        view!!.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view!!.showToast("创建订单失败")
                    }

                    override fun onStart() {
                        super.onStart()
                        view!!.showLoading()
                    }

                    override fun onFail(message: String) {
                        view!!.showToast(message)
                    }

                    override fun onSuccess(entity: OrderEntity?, message: String) {
                        // Any exception thrown by the view's onOrderCreated is caught and dropped,
                        // so it never reaches the observer.
                        try {
                            view!!.onOrderCreated(liveEntity, entity)
                        } catch (e: Exception) {
                        }
                    }
                })
    }

    override fun verifyPlay(userId: String, liveEntity: LiveEntity) {
        // The body holds userId and the live's courseSectionId under the key sectionId.
        val map = HashMap<String, Any?>()
        map["userId"] = userId
        map["sectionId"] = liveEntity.courseSectionId

        LoggingApiClient.getApiService().checkPlatformSection(map)
                .compose(RxScheduler.Obs_io_main())
                .`as`(view!!.bindLifecycle<HttpResult<PlayVerifyEntity>>())
                .subscribe(object : ApiObserver<PlayVerifyEntity>() {
                    // This observer has no onComplete override, so each outcome handler hides the
                    // loading indicator itself.
                    override fun onFail(message: String) {
                        view!!.showToast(message)
                        view!!.hideLoading()
                    }

                    override fun onSuccess(result: PlayVerifyEntity, message: String) {
                        try {
                            view!!.hideLoading()
                            // The returned entity's sectionId is overwritten with the section that
                            // was checked, so the view receives the id the request was made for,
                            // whatever the response carried.
                            result.sectionId = liveEntity.courseSectionId
                            view?.onPlayVerified(liveEntity, result)
                        } catch (e: Exception) {
                            // If hiding, the assignment or the view callback throws, loading is
                            // hidden again and the error goes no further.
                            view!!.hideLoading()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view!!.showToast("访问数据失败")
                        view!!.hideLoading()
                    }

                    override fun onStart() {
                        super.onStart()
                        view?.showLoading()
                    }
                })
    }

    override fun loadLivesByTopic(topicId: String) {
        val map = LinkedHashMap<String, Any?>()
        map["topicId"] = topicId
        LoggingApiClient.getApiService().listGoodsSectionsByIds(map)
                .compose(RxScheduler.Obs_io_main())
                .`as`(view!!.bindLifecycle<HttpResult<List<LiveEntity>>>())
                .subscribe(object : ApiObserver<List<LiveEntity>>() {
                    override fun onFail(message: String) {
                        // 加载失败时不提示
                    }

                    override fun onComplete() {
                        super.onComplete()
                        view?.hideLoading()
                    }

                    override fun onStart() {
                        super.onStart()
                        view?.showLoading()
                    }

                    // A null list is passed to showLives as it is; exceptions from the view are
                    // caught and dropped.
                    override fun onSuccess(list: List<LiveEntity>?, message: String) {
                        try {
                            view?.showLives(list)
                        } catch (e: Exception) {
                        }
                    }

                    // Only the base handling runs; as with onFail, no toast is shown.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }
}
