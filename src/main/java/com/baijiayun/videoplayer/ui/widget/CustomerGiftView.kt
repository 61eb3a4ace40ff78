/*
 * Shows an award pop-up whose light image spins while the whole view grows in, and later shrinks
 * the view away. startAnim starts the endless rotation and a 300 ms scale-in together, then posts
 * a scale-out for 2000 ms later. When the scale-out ends, it stops the rotation and drops the
 * scale-in set. cancelAnim stops every animator. destroyAnim, which runs on detach, also clears
 * listeners, nulls the fields and hides the view.
 */
package com.baijiayun.videoplayer.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutAwardBinding
import kotlin.jvm.JvmOverloads

class CustomerGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Each of the three animators is rebuilt on every run and nulled again once its run is over,
     * so null means nothing is playing.
     */
    private var scaleOutAnimatorSet: AnimatorSet? = null
    internal var scaleInAnimatorSet: AnimatorSet? = null
    internal var rotationAnimator: ObjectAnimator? = null

    private var userName: String = ""

    private val binding: BjyPbLayoutAwardBinding
    /**
     * Shrinks the view from full size to nothing in 300 ms. Its end listener then cancels the
     * infinitely repeating rotation, which would otherwise keep spinning on a zero-sized view.
     */
    private val animtorRunnable = Runnable {
        scaleOutAnimatorSet = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(this@CustomerGiftView, "scaleX", 1.0f, 0f)
        val scaleY = ObjectAnimator.ofFloat(this@CustomerGiftView, "scaleY", 1.0f, 0f)
        scaleOutAnimatorSet!!.setDuration(300)
        scaleOutAnimatorSet!!.interpolator = DecelerateInterpolator()
        scaleOutAnimatorSet!!.play(scaleX).with(scaleY)
        scaleOutAnimatorSet!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                rotationAnimator?.cancel()
                rotationAnimator = null
                scaleInAnimatorSet?.cancel()
                scaleInAnimatorSet?.removeAllListeners()
                scaleInAnimatorSet = null
            }

        })
        scaleOutAnimatorSet!!.start()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.bjy_pb_layout_award, this)
        binding = BjyPbLayoutAwardBinding.bind(this)
        // FrameLayout skips its own drawing by default; this makes the invalidate in setUserName
        // lead to a draw pass for this view.
        setWillNotDraw(false)
    }

    fun setUserName(userName: String) {
        this.userName = userName
        invalidate()
    }

    /**
     * Stops the animators and removes a pending scale-out, but keeps the objects and their
     * listeners. Cancelling a running scale-out still fires its end listener, which nulls the
     * rotation and scale-in fields before startAnim recreates them.
     */
    private fun cancelAnim() {
        if (scaleOutAnimatorSet != null) {//停止动画
            scaleOutAnimatorSet!!.cancel()
        }
        if (scaleInAnimatorSet != null) {
            scaleInAnimatorSet!!.cancel()
        }
        if (rotationAnimator != null) {
            rotationAnimator!!.cancel()
        }
        removeCallbacks(animtorRunnable)
    }

    /**
     * Removes listeners only after each cancel, so a running scale-out still reports its end once.
     * Every animator is then released and the view is hidden.
     */
    private fun destroyAnim() {
        if (scaleOutAnimatorSet != null) {//停止动画
            scaleOutAnimatorSet!!.cancel()
            scaleOutAnimatorSet!!.removeAllListeners()
            scaleOutAnimatorSet = null
        }
        if (scaleInAnimatorSet != null) {
            scaleInAnimatorSet!!.cancel()
            scaleInAnimatorSet!!.removeAllListeners()
            scaleInAnimatorSet = null
        }
        if (rotationAnimator != null) {
            rotationAnimator!!.cancel()
            rotationAnimator!!.removeAllListeners()
            rotationAnimator = null
        }
        removeCallbacks(animtorRunnable)
        setVisibility(View.GONE)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyAnim()
    }

    fun setImageResource(resourceId: Int) {
        binding.ivGift.setImageResource(resourceId)
    }

    fun startAnim() {
        cancelAnim()
        // Turns the light a full circle in 2600 ms and back again because of REVERSE, and repeats
        // until it is cancelled.
        rotationAnimator = ObjectAnimator.ofFloat(binding.ivLight, "rotation", 0f, 360f)
        rotationAnimator?.apply {
            duration = 2600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()

        }
        scaleInAnimatorSet = AnimatorSet()
        // Keyframes 0, 0.8 and 1 share the 300 ms duration, so the view passes 80% size partway
        // through and then settles at full size.
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 0.8f, 1f)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 0.8f, 1f)
        scaleInAnimatorSet?.apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            playTogether(scaleX, scaleY)
            start()
        }
        // The scale-out begins 2000 ms after this call, so the gift stays at full size for about
        // 1700 ms after the 300 ms scale-in.
        postDelayed(animtorRunnable, 2000)
    }
}
