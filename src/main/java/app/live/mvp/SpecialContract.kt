/*
 * Declares the Special screen's contract: the presenter loads special lives and special records
 * without arguments, and the view receives a list of lives, a LiveSpecialEntity, play check
 * results and created orders, each payload possibly null.
 */
package app.live.mvp

import com.lorvono.module_base.entity.LiveEntity
import com.lorvono.module_base.entity.LiveSpecialEntity
import com.lorvono.module_base.entity.OrderEntity
import com.lorvono.module_base.entity.PlayVerifyEntity
import base.BaseView

class SpecialContract {
    interface SpecialView : BaseView {

        fun showSpecialLives(list: List<LiveEntity>?)

        fun showSpecialInfo(entity: LiveSpecialEntity?)

        /**
         * 播放校验结果
         */
        fun onPlayVerified(liveEntity: LiveEntity, result: PlayVerifyEntity?)

        fun onOrderCreated(liveEntity: LiveEntity, order: OrderEntity?)
    }

    interface SpecialActions {
        fun loadSpecialLives()

        fun loadSpecialRecords()

        fun verifyPlay(userId: String, liveEntity: LiveEntity)

        fun createOrder(liveEntity: LiveEntity, map: Map<String, Any>)
    }
}
