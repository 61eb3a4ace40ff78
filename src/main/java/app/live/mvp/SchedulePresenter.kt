/*
 * Implements the schedule actions with one request per action through LoggingApiClient's service.
 * Each request is composed with RxScheduler.Obs_io_main, bound to the view's bindLifecycle and
 * then subscribed with an ApiObserver. Both month loaders share one result type and both feed
 * showMonthLives; they differ only in the endpoint and in whether userId is sent. verifyPlay and
 * createOrder follow the same steps as in LivePresenter. The view from BasePresenter is read with
 * !! while each chain is built, so it must be non-null whenever an action is called.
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

class SchedulePresenter(view: ScheduleContract.ScheduleView?) : BasePresenter<ScheduleContract.ScheduleView>(view), ScheduleContract.ScheduleActions {

    override fun loadMonthLivesForUser(currentMonth: Long, userId: String) {
        // The body holds userId and then currentMonth in insertion order; currentMonth goes in as
        // the given Long, with no conversion here.
        val map = LinkedHashMap<String, Any?>()
        map["userId"] = userId
        map["currentMonth"] = currentMonth

        // This method uses the per-user endpoint getMyGoodsSectionsByMonth, whereas loadMonthLives
        // calls getGoodsSectionsByMonth without a userId.
        LoggingApiClient.getApiService().getMyGoodsSectionsByMonth(map)
                .compose(RxScheduler.Obs_io_main())
                .`as`(view!!.bindLifecycle<HttpResult<LinkedHashMap<String, List<LiveEntity>>>>())
                .subscribe(object : ApiObserver<LinkedHashMap<String, List<LiveEntity>>>() {
                    override fun onFail(message: String) {
                        // 加载失败时不提示
                    }

                    // Loading is raised in onStart and lowered only here; neither onFail nor
                    // onError touches it.
                    override fun onComplete() {
                        super.onComplete()
                        view?.hideLoading()
                    }

                    override fun onStart() {
                        super.onStart()
                        view?.showLoading()
                    }

                    // The map, even if null, goes to showMonthLives unchanged; exceptions from the
                    // view are caught and dropped.
                    override fun onSuccess(map: LinkedHashMap<String, List<LiveEntity>>?, message: String) {
                        try {
                            view?.showMonthLives(map)
                        } catch (e: Exception) {
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    override fun loadMonthLives(currentMonth: Long) {
        val map = LinkedHashMap<String, Any?>()
        // Only currentMonth is sent; the body carries no user id.
        map["currentMonth"] = currentMonth

        LoggingApiClient.getApiService().getGoodsSectionsByMonth(map)
                .compose(RxScheduler.Obs_io_main())
                .`as`(view!!.bindLifecycle<HttpResult<LinkedHashMap<String, List<LiveEntity>>>>())
                .subscribe(object : ApiObserver<LinkedHashMap<String, List<LiveEntity>>>() {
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

                    // The result goes to the same showMonthLives callback that the per-user loader
                    // uses.
                    override fun onSuccess(map: LinkedHashMap<String, List<LiveEntity>>?, message: String) {
                        try {
                            view?.showMonthLives(map)
                        } catch (e: Exception) {
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * This version takes Map<String, Any>, so unlike LiveContract's its values cannot be null; the
     * map is passed unchanged to createUserOrder.
     */
    override fun createOrder(liveEntity: LiveEntity, map: Map<String, Any>) {
        LoggingApiClient.getApiService().createUserOrder(map).compose(RxScheduler.Obs_io_main())
                .`as`(view!!.bindLifecycle<HttpResult<OrderEntity>>())
                .subscribe(object : ApiObserver<OrderEntity>() {
                    // This hides the loading raised in onStart; the error and fail paths only show
                    // a toast.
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

                    // The order is reported together with the originating liveEntity; a throw from
                    // onOrderCreated is caught and dropped.
                    override fun onSuccess(entity: OrderEntity?, message: String) {
                        try {
                            view!!.onOrderCreated(liveEntity, entity)
                        } catch (e: Exception) {
                        }
                    }
                })
    }

    override fun verifyPlay(userId: String, liveEntity: LiveEntity) {
        // The body carries userId and the live's courseSectionId under the key sectionId.
        val map = HashMap<String, Any?>()
        map["userId"] = userId
        map["sectionId"] = liveEntity.courseSectionId

        LoggingApiClient.getApiService().checkPlatformSection(map)
                .compose(RxScheduler.Obs_io_main())
                .`as`(view!!.bindLifecycle<HttpResult<PlayVerifyEntity>>())
                .subscribe(object : ApiObserver<PlayVerifyEntity>() {
                    // There is no onComplete override here, so each outcome handler hides loading
                    // itself.
                    override fun onFail(message: String) {
                        view!!.showToast(message)
                        view!!.hideLoading()
                    }

                    override fun onSuccess(result: PlayVerifyEntity, message: String) {
                        try {
                            view!!.hideLoading()
                            // The response's sectionId is overwritten with the checked section, so
                            // the view sees the id that was requested.
                            result.sectionId = liveEntity.courseSectionId
                            view?.onPlayVerified(liveEntity, result)
                        } catch (e: Exception) {
                            // Any throw in the success path hides loading once more and stops
                            // there.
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
}
