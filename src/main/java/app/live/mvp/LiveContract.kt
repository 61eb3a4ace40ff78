/*
 * Declares the live course list screen's contract: the presenter loads lives by topic, checks
 * whether a live can be played and creates orders, and the view receives each outcome through a
 * matching callback.
 */
package app.live.mvp

import com.lorvono.module_base.entity.LiveEntity
import com.lorvono.module_base.entity.OrderEntity
import com.lorvono.module_base.entity.PlayVerifyEntity
import base.BaseView

class LiveContract {
    interface LiveView : BaseView {

        // 显示直播课程列表信息
        fun showLives(list: List<LiveEntity>?)

        /**
         * 播放校验结果
         */
        fun onPlayVerified(liveEntity: LiveEntity, result: PlayVerifyEntity?)

        fun onOrderCreated(liveEntity: LiveEntity, order: OrderEntity?)
    }

    interface LiveActions {

        /**
         * 根据主题获取直播课程列表
         */
        fun loadLivesByTopic(topicId: String)

        fun verifyPlay(userId: String, liveEntity: LiveEntity)

        fun createOrder(liveEntity: LiveEntity, map: Map<String, Any?>)
    }
}
