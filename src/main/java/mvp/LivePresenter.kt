/*
 * Loads the live home screen's featured topics and recent lives, checks whether a live section may
 * be played, and creates orders, reporting each result to SpecialContract.SpecialView. Each chain
 * runs on io, answers on main and is bound to the view's lifecycle. view!! throws before the
 * request starts if the presenter has no view. The two loaders end the refresh in onComplete.
 * verifyPlay and createOrder go through request, which adds the loading dialog and the toasts.
 */
package mvp

import com.lorvono.library_network.scheduler.RxScheduler
import com.lorvono.module_base.entity.LiveEntity
import com.lorvono.module_base.entity.LiveSpecialEntity
import api2.ApiObserver
import com.lorvono.library_network.HttpResult
import api2.LoggingApiClient
import app.live.mvp.SpecialContract
import base.BasePresenter
import io.reactivex.Observable

/**
 * 直播首页: 热门专题与名师, 近期直播, 播放校验和免费课下单
 */
class LivePresenter(view: SpecialContract.SpecialView?) : BasePresenter<SpecialContract.SpecialView>(view) {

    /**
     * 热门专题和名师专栏; 失败时两栏都收起
     */
    fun loadSpecialLives() {
        LoggingApiClient.getApiService().getTopicList()
                .compose(RxScheduler.Obs_io_main())
                .`as`(view!!.bindLifecycle<HttpResult<LiveSpecialEntity>>())
                .subscribe(object : ApiObserver<LiveSpecialEntity>() {
                    override fun onFail(message: String) {
                        // A failure passes null, the same call as a null reply, so the view hides
                        // both sections.
                        view?.showSpecialInfo(null)
                    }

                    override fun onSuccess(entity: LiveSpecialEntity?, message: String) {
                        view?.showSpecialInfo(entity)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // The refresh is ended on completion, not in onSuccess.
                        view?.finishRefresh()
                    }
                })
    }

    /**
     * 近期直播
     */
    fun loadRecentLives() {
        LoggingApiClient.getApiService().getRecentGoodsSections()
                .compose(RxScheduler.Obs_io_main())
                .`as`(view!!.bindLifecycle<HttpResult<List<LiveEntity>>>())
                .subscribe(object : ApiObserver<List<LiveEntity>>() {
                    override fun onFail(message: String) {
                        // A failure passes null, the same call as a null reply.
                        view?.showSpecialLives(null)
                    }

                    override fun onSuccess(list: List<LiveEntity>?, message: String) {
                        view?.showSpecialLives(list)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        view?.finishRefresh()
                    }
                })
    }

    fun verifyPlay(userId: String, liveEntity: LiveEntity) {
        val map = HashMap<String, Any?>()
        map["userId"] = userId
        map["sectionId"] = liveEntity.courseSectionId
        // The reply gets the section id copied from liveEntity before it reaches the view. A null
        // reply is passed on as null.
        request(LoggingApiClient.getApiService().checkPlatformSection(map), "访问数据失败") { result ->
            result?.sectionId = liveEntity.courseSectionId
            view?.onPlayVerified(liveEntity, result)
        }
    }

    fun createOrder(liveEntity: LiveEntity, map: Map<String, Any?>) {
        // The caller builds the order map. liveEntity is passed back so the view knows which live
        // the order was for.
        request(LoggingApiClient.getApiService().createUserOrder(map), "创建订单失败") { entity ->
            view?.onOrderCreated(liveEntity, entity)
        }
    }

    /**
     * The play check and the free order show the loading dialog while they run; a refused answer
     * toasts the server's message, a failed call the given text.
     */
    private fun <T> request(observable: Observable<HttpResult<T>>, errorText: String, onSuccess: (T?) -> Unit) {
        // Shared path for calls that need a blocking dialog. Success hands only the data to the
        // lambda and drops the message.
        observable.compose(RxScheduler.Obs_io_main())
                .`as`(view!!.bindLifecycle<HttpResult<T>>())
                .subscribe(object : ApiObserver<T>() {
                    override fun onStart() {
                        super.onStart()
                        // The dialog opens in onStart, before the request goes out.
                        view?.showLoadingDialog()
                    }

                    override fun onFail(message: String) {
                        // A refused answer shows the server's own message.
                        view?.showToast(message)
                    }

                    override fun onSuccess(data: T?, message: String) {
                        // This calls the onSuccess parameter of request. The member has two
                        // parameters and cannot take a single argument.
                        onSuccess(data)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // The dialog is closed here on completion. onError below does not close it
                        // itself.
                        view?.dismissLoadingDialog()
                    }

                    override fun onError(e: Throwable) {
                        // The user sees errorText, not the throwable's message.
                        super.onError(e)
                        view?.showToast(errorText)
                    }
                })
    }
}
