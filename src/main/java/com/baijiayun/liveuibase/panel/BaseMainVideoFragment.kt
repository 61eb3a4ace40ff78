/*
 * Drives the main video area of a pad live room: a video container holding the main item or PPT
 * view, and a placeholder container that shows the presenter's status when nothing else is shown.
 * observeActions adds the placeholder and waits for actionNavigateToMain to emit true; initSuccess
 * then subscribes to presenter, class-state and switch events on the router view model. Items move
 * in through addSwitchable and out through removeSwitchable, and resetViews drops the current main
 * item when class ends or the presenter leaves. Observers registered with observeForever are
 * removed in onDestroyView, and hasInitLocal limits attachLocalAVideo to one call per class.
 */
package com.baijiayun.liveuibase.panel

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.speaklist.PlaceholderItem
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent

open class BaseMainVideoFragment : BasePadFragment() {
    private val TAG = "BaseMainVideoFragment"

    /**
     * These lazy lookups call requireView, so reading them before the view is created throws
     * IllegalStateException.
     */
    val videoContainer: FrameLayout by lazy { requireView().findViewById(R.id.videoContainer) }
    val placeholderContainer: FrameLayout by lazy { requireView().findViewById(R.id.placeHolderContainer) }
    val menuTimeTv: TextView by lazy { requireView().findViewById(R.id.time_tv) }

    private val liveRoom by lazy { routerViewModel.liveRoom }
    /**
     * Set true on the first call to attachLocalAVideo and set back to false in showClassEnd, so
     * local media attaches again in a later class.
     */
    private var hasInitLocal = false

    /**
     * A placeholder goes to its own container and becomes mainVideoItem only while the video
     * container is empty. MainItem and PPT replace the video container's content, a PPTView
     * already there is kept behind the new view, and only MainItem becomes mainVideoItem. Any
     * other type is ignored.
     */
    open fun addSwitchable(switchable: Switchable) {
        when {
            switchable.isPlaceholderItem() -> {
                placeholderContainer.addView(switchable.getView())
                if (videoContainer.childCount == 0) {
                    routerViewModel.mainVideoItem = switchable
                }
            }
            switchable.getSwitchableType() == SwitchableType.MainItem || switchable.getSwitchableType() == SwitchableType.PPT -> {
                var containPPTView = false
                // The PPTView check runs before removeAllViews, because once the container is
                // cleared there is no way to tell the PPT was shown.
                for (i in 0 until videoContainer.childCount) {
                    val childView = videoContainer.getChildAt(i)
                    if (childView is PPTView) {
                        containPPTView = true
                        break
                    }
                }
                videoContainer.removeAllViews()
                if (containPPTView) {
                    // Adding the PPT first puts it below the new switchable, since later
                    // FrameLayout children draw on top.
                    videoContainer.addView((routerViewModel.pptViewData.value as View?))
                }
                videoContainer.addView(switchable.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                if (switchable.getSwitchableType() == SwitchableType.MainItem) {
                    routerViewModel.mainVideoItem = switchable
                }
            }
        }
    }

    /**
     * The first read builds the placeholder and passes it through addSwitchable; observeActions
     * does that first read, so the placeholder exists before any observer runs.
     */
    val placeholderItem: PlaceholderItem by lazy {
        PlaceholderItem(placeholderContainer, routerViewModel).also {
            addSwitchable(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_fragment_pad_main_video
    }

    override fun observeActions() {
        // Starts in the "teacher left" text until presenter events set the real status.
        placeholderItem.getView().findViewById<TextView>(R.id.item_status_placeholder_tv).text = getString(R.string.pad_leave_room_teacher)
        // Registered with observeForever, so it stays active until onDestroyView removes it.
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The four observers removed after this one are registered in initSuccess; removing one
        // that was never added does nothing in LiveData.
        placeholderItem.onRemove()
        routerViewModel.run {
            actionNavigateToMain.removeObserver(navigateToMainObserver)
            classEnd.removeObserver(classEndObserver)
            removeMainVideo.removeObserver(removeMainVideoObserver)
            switch2MainVideo.removeObserver(switch2MainVideoObserver)
            actionAutoMainVideo2FullScreen.removeObserver(autoSwitch2FullScreen)
        }
    }

    /**
     * 占位图监听
     */
    private val navigateToMainObserver by lazy { Observer<Boolean> { if (it == true) initSuccess() } }
    private val removeMainVideoObserver by lazy { Observer<Switchable?> { if (it != null) removeSwitchable(it) } }
    private val switch2MainVideoObserver by lazy {
        Observer<Switchable?> {
            if (it != null) {
                // A View can have only one parent, so the switchable is detached first; otherwise
                // addView would throw IllegalStateException.
                removeSwitchableFromParent(it)
                addSwitchable(it)
            }
        }
    }
    private val classEndObserver by lazy { Observer<Unit?> { showClassEnd() } }
    private val autoSwitch2FullScreen: Observer<Boolean> by lazy {
        Observer<Boolean> {
            if (it) {
                // If no main item is set, the placeholder is the one sent to full screen.
                val switchable = routerViewModel.mainVideoItem ?: placeholderItem
                switchable.switchToFullScreen(true)
            }
        }
    }

    private fun initSuccess() {
        // Local media attaches from whichever of actionPresenterIn or isClassStarted fires last
        // while the user is presenter and class is on; hasInitLocal stops the second from
        // attaching again.
        routerViewModel.actionPresenterIn.observe(this, Observer {
            if (routerViewModel.isClassStarted.value == true && isPresenter() && !hasInitLocal) {
                hasInitLocal = true
                attachLocalAVideo()
            }
            if (isPresenter()) {
                showLocalStatus()
            } else {
                // For viewers, a null or empty presenter value shows the "left" state, anything
                // else shows "camera closed".
                showRemoteStatus(it.isNullOrEmpty())
            }
        })
        routerViewModel.showPresenterIn.observe(this, Observer {
            if (it != null) {
                showRemoteStatus(false)
            }
        })
        routerViewModel.isClassStarted.observe(this, Observer {
            if (it != null) {
                if (it && isPresenter() && !hasInitLocal) {
                    hasInitLocal = true
                    attachLocalAVideo()
                }
            }
        })
        routerViewModel.run {
            classEnd.observeForever(classEndObserver)
            switch2MainVideo.observeForever(switch2MainVideoObserver)
            removeMainVideo.observeForever(removeMainVideoObserver)
            actionAutoMainVideo2FullScreen.observeForever(autoSwitch2FullScreen)
        }
    }

    private fun isPresenter(): Boolean {
        return routerViewModel.liveRoom.speakQueueVM.isPresenterUser(routerViewModel.liveRoom.currentUser)
    }

    /**
     * Only a non-placeholder main item is removed, then unhooked from the fragment lifecycle when
     * it is a LifecycleObserver; a null item or the placeholder is left in place.
     */
    private fun resetViews() {
        val mainVideoItem = routerViewModel.mainVideoItem
        if (mainVideoItem == null || !(mainVideoItem.isPlaceholderItem())) {
            val currentMainItem = routerViewModel.mainVideoItem
            if (currentMainItem != null) {
                removeSwitchable(currentMainItem)
                if (currentMainItem is LifecycleObserver) {
                    this.lifecycle.removeObserver(currentMainItem)
                }
            }
        }
    }

    private fun showClassEnd() {
        // Acts only when the room reports class not started, so a classEnd emission while class is
        // still on changes nothing.
        if (!routerViewModel.liveRoom.isClassStarted) {
            showRemoteStatus(false)
            resetViews()
            hasInitLocal = false
        }
    }

    /**
     * 显示本地状态
     */
    @SuppressLint("SetTextI18n")
    private fun showLocalStatus() {
        placeholderItem.getView().findViewById<ImageView>(R.id.item_status_placeholder_iv).setImageResource(R.drawable.base_ic_video_camera_mute)
        placeholderItem.getView().findViewById<TextView>(R.id.item_status_placeholder_tv).text = getString(R.string.pad_camera_closed)
        // With no custom label the suffix is the live_teacher_hint string; with a label such as
        // "Host" the name shows as name + "(Host)".
        val teacherText = if (TextUtils.isEmpty(liveRoom.customizeTeacherLabel)) {
            getString(R.string.live_teacher_hint)
        } else {
            "(${liveRoom.customizeTeacherLabel})"
        }
        placeholderItem.getView().findViewById<TextView>(R.id.item_local_speaker_name).text = liveRoom.currentUser.name + teacherText
        placeholderItem.getView().visibility = View.VISIBLE
    }

    /**
     * 显示主讲状态
     */
    private fun showRemoteStatus(isLeave: Boolean, forceLeave: Boolean? = false) {
        if (isLeave || forceLeave == true) {
            placeholderItem.getView().findViewById<ImageView>(R.id.item_status_placeholder_iv).setImageResource(R.drawable.base_ic_video_leave)
            placeholderItem.getView().findViewById<TextView>(R.id.item_status_placeholder_tv).text = getString(R.string.pad_leave_room_teacher)
        } else {
            placeholderItem.getView().findViewById<ImageView>(R.id.item_status_placeholder_iv).setImageResource(R.drawable.base_ic_video_camera_mute)
            placeholderItem.getView().findViewById<TextView>(R.id.item_status_placeholder_tv).text = getString(R.string.pad_camera_closed)
        }
        val presenter = liveRoom.presenterUser
        var label = ""
        presenter?.let {
            // Stays empty for presenter types other than Teacher or Assistant, so only the bare
            // name is shown.
            var teacherText: String? = ""
            // An Assistant presenter reuses live_teacher_hint as the suffix when no assistant
            // label is set.
            if (it.type == LPConstants.LPUserType.Teacher) {
                val teacherLabel = liveRoom.customizeTeacherLabel
                teacherText = if (TextUtils.isEmpty(teacherLabel)) {
                    context?.getString(R.string.live_teacher_hint)
                } else {
                    "($teacherLabel)"
                }
            }
            if (it.type == LPConstants.LPUserType.Assistant) {
                val assistantLabel = liveRoom.customizeAssistantLabel
                teacherText = if (TextUtils.isEmpty(assistantLabel)) {
                    context?.getString(R.string.live_teacher_hint)
                } else {
                    "($assistantLabel)"
                }
            }
            label = it.name + teacherText
        }

        // Reads presenterUser again, so a presenter that went null after the label was built shows
        // no name.
        placeholderItem.getView().findViewById<TextView>(R.id.item_local_speaker_name).text =
                if (liveRoom.presenterUser == null) "" else label

        placeholderItem.getView().visibility = View.VISIBLE
        placeholderItem.getView().findViewById<TextView>(R.id.item_local_speaker_name).visibility = View.VISIBLE
        // Runs after the name was set and made visible, so a leaving presenter ends with a blank
        // name and no main video.
        if (isLeave) {
            placeholderItem.getView().findViewById<TextView>(R.id.item_local_speaker_name).text = ""
            resetViews()
        }
    }


    /**
     * Does nothing here; subclasses override it to take a switchable out of the view. resetViews
     * and removeMainVideoObserver call it, so without an override those calls have no effect.
     */
    open fun removeSwitchable(switchable: Switchable) {
    }

    fun showPresenterLeave() {
        // With no presenter id the "left" state is forced; otherwise showClassEnd resets only if
        // class has already ended.
        if (TextUtils.isEmpty(routerViewModel.liveRoom.speakQueueVM.presenter)) {
            this.showRemoteStatus(true, true)
        } else {
            showClassEnd()
        }
    }

    companion object {
        fun newInstance() = BaseMainVideoFragment()
    }
}
