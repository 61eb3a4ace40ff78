/*
 * Declares the schedule screen's contract: a month of lives is loaded either for everyone or for
 * one user and arrives as a LinkedHashMap from string keys to lists, while play checks and order
 * creation match the live list screen's.
 */
package app.live.mvp

import com.lorvono.module_base.entity.LiveEntity
import com.lorvono.module_base.entity.OrderEntity
import com.lorvono.module_base.entity.PlayVerifyEntity
import base.BaseView

class ScheduleContract {
    interface ScheduleView : BaseView {

        /**
         * 显示月课程安排
         */
        fun showMonthLives(map: LinkedHashMap<String, List<LiveEntity>>?)

        fun onPlayVerified(liveEntity: LiveEntity, result: PlayVerifyEntity?)

        fun onOrderCreated(liveEntity: LiveEntity, order: OrderEntity?)
    }

    interface ScheduleActions {

        /**
         * 获取当前用户月课程安排
         */
        fun loadMonthLivesForUser(currentMonth: Long, userId: String)

        /**
         * 获取月课程安排
         */
        fun loadMonthLives(currentMonth: Long)

        fun verifyPlay(userId: String, liveEntity: LiveEntity)

        fun createOrder(liveEntity: LiveEntity, map: Map<String, Any>)
    }
}
