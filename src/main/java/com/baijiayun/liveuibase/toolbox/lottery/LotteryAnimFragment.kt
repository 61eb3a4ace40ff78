/*
 * Plays a lottery egg animation: the egg drops in from above, shrinks while a countdown runs from
 * 3 down to 0, and then a burst image fades out before the host is told the animation is over.
 * Control flows from onViewCreated to startAnim. The fall animator's end callback starts the
 * shrink and startTimer, and the timer's last tick starts the burst set, whose end callback calls
 * listener. The animators and the timer subscription are kept in fields so that destroy, run from
 * onDestroyView, can stop whichever stage is active.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.baijiayun.livecore.utils.DisplayUtils
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.utils.dp

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.bjy_layout_lottery_view.view.*

import java.util.concurrent.TimeUnit

class LotteryAnimFragment : BasePadFragment() {
    /**
     * Kept so destroy can remove its end callback before cancelling it, so a cancelled fall does
     * not start the countdown stage.
     */
    private var fallAnim: ObjectAnimator? = null
    private var scaleAnimSet: AnimatorSet? = null
    /**
     * Its listener is still attached when destroy cancels it, so cancelling still hides the burst
     * image and notifies listener.
     */
    private var boomAnimSet: AnimatorSet? = null
    private var timerDispose: Disposable? = null
    /**
     * Receives onAnimDismiss once the burst ends or is cancelled; when it is null, nobody is
     * notified.
     */
    internal var listener: AnimListener? = null

    private fun startAnim() {
        view!!.ivEgg.visibility = View.VISIBLE
        view!!.ivEgg.setImageResource(R.drawable.bjy_ic_egg_fall)
        val params = view!!.ivEgg.layoutParams as ConstraintLayout.LayoutParams
        var h = 0f
        // Landscape drops the egg the full screen height with a small bottom margin. Any other
        // requested orientation, including unspecified, drops it half the height with a larger
        // margin; for example, a 1920-pixel-tall screen gives a 960-pixel drop.
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            params.bottomMargin = 14f.dp.toInt()
            h = DisplayUtils.getScreenHeightPixels(context).toFloat()
        } else {
            params.bottomMargin = 160f.dp.toInt()
            h = DisplayUtils.getScreenHeightPixels(context).toFloat() / 2
        }
        fallAnim = ObjectAnimator.ofFloat(view!!.ivEgg, "translationY", -h, 0f)
        fallAnim?.interpolator = DecelerateInterpolator()
        fallAnim?.duration = 400
        fallAnim?.start()
        // When the drop lands, this swaps to the countdown image, shows "3", shrinks the egg to
        // 80% over 2 seconds, and starts the ticking countdown.
        fallAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view!!.ivEgg.setImageResource(R.drawable.bjy_ic_egg_countdown)
                view!!.tvCountDown.visibility = View.VISIBLE
                view!!.tvCountDown.text = "3"
                // Disposes any earlier subscription, so only one countdown timer is running when
                // startTimer subscribes a new one.
                LPRxUtils.dispose(timerDispose)
                val scaleXAnim = ObjectAnimator.ofFloat(view!!.ivEgg, "scaleX", 1f, 0.8f)
                val scaleYAnim = ObjectAnimator.ofFloat(view!!.ivEgg, "scaleY", 1f, 0.8f)
                scaleAnimSet = AnimatorSet()
                scaleAnimSet!!.playTogether(scaleXAnim, scaleYAnim)
                scaleAnimSet!!.duration = 2000
                scaleAnimSet!!.interpolator = LinearInterpolator()
                scaleAnimSet!!.start()

                startTimer()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_layout_lottery_view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startAnim()
    }

    private fun startTimer() {
        // interval emits 0, 1 and 2 at 1, 2 and 3 seconds, so the text reads 2, then 1, then 0. On
        // the third tick the timer is disposed and the burst starts.
        timerDispose = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { time ->
                    view!!.tvCountDown.text = (2 - time).toString()
                    if (time == 2L) {
                        LPRxUtils.dispose(timerDispose)
                        val scaleXAnim = ObjectAnimator.ofFloat(view!!.ivEggBoom, "scaleX", 0.9f, 1f)
                        val scaleYAnim = ObjectAnimator.ofFloat(view!!.ivEggBoom, "scaleY", 0.9f, 1f)
                        val alpA = ObjectAnimator.ofFloat(view!!.ivEggBoom, "alpha", 1f, 0.3f)
                        boomAnimSet = AnimatorSet()
                        boomAnimSet!!.playTogether(scaleXAnim, scaleYAnim, alpA)
                        boomAnimSet!!.duration = 300
                        boomAnimSet!!.interpolator = LinearInterpolator()
                        boomAnimSet!!.start()
                        view!!.ivEggBoom.visibility = View.VISIBLE
                        view!!.tvCountDown.visibility = View.INVISIBLE
                        view!!.ivEgg.visibility = View.INVISIBLE

                        // Stops the egg shrink in case it is still running when the burst replaces
                        // the egg.
                        scaleAnimSet?.cancel()

                        boomAnimSet!!.addListener(object : AnimatorListenerAdapter() {
                            // Sends cancellation to the same cleanup, so the burst image is hidden
                            // and the host is notified even when destroy cuts the burst short.
                            override fun onAnimationCancel(animation: Animator) {
                                onAnimationEnd(animation)
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                view!!.ivEggBoom.visibility = View.GONE
                                listener?.onAnimDismiss()
                            }
                        })

                    }
                }
    }

    interface AnimListener {
        fun onAnimDismiss()
    }

    fun setAnimListener(listener: AnimListener) {
        this.listener = listener
    }

    /**
     * Can be called at any stage because every field is null-checked. The fall animator loses its
     * listeners before it is cancelled, so the countdown does not start, while the burst set is
     * cancelled before its listeners are removed, so its cleanup still runs.
     */
    fun destroy() {
        LPRxUtils.dispose(timerDispose)
        fallAnim?.removeAllListeners()
        fallAnim?.cancel()
        scaleAnimSet?.cancel()
        boomAnimSet?.cancel()
        boomAnimSet?.removeAllListeners()
    }
}
