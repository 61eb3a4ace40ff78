/*
 * Stands in for the main video slot when no real stream occupies it. It inflates an empty video
 * item view, reports no audio, video or streaming, and leaves the playback hooks empty. Its only
 * behaviour is user actions: showOptionDialog offers full screen and swap-with-PPT choices, and
 * switchPPTVideoSync decides whether to ask a teacher or assistant to sync the swap for the whole
 * class or only swap locally. Both dialogs are kept in fields so onRemove can dismiss them when
 * the item goes away.
 */
package com.baijiayun.liveuibase.speaklist

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPUserModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

open class PlaceholderItem(rootView: ViewGroup, routerViewModel: RouterViewModel) : BaseSwitchItem(routerViewModel), Playable {

    /**
     * Lazy so rootView's context is cast only on first use; a non-Activity context fails the cast
     * then.
     */
    val context: Activity by lazy { rootView.context as Activity }
    val liveRoom: LiveRoom by lazy { routerViewModel.liveRoom }

    /**
     * Kept so onRemove can dismiss whichever dialog is still open.
     */
    private var optionsDialog: Dialog? = null
    private var switchDialog: Dialog? = null
    var container: ViewGroup

    init {
        // Inflated without attaching, so the caller must add getView() to a parent itself.
        container = LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_item_video, rootView, false) as ViewGroup
        registerClickEvent(container)
        status = SwitchableStatus.MainVideo
    }

    private fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }

    private fun showSwitchDialog() {
        // Only a LiveRoomBaseActivity that is still alive gets the dialog; otherwise the call does
        // nothing.
        if (context is LiveRoomBaseActivity) {
            if (!context.isFinishing && !context.isDestroyed) {
                switchDialog =
                    ThemeMaterialDialogBuilder(context)
                        .title(getString(R.string.live_exit_hint_title))
                        .content(getString(R.string.live_pad_sync_video_ppt))
                        .positiveText(R.string.live_pad_switch_sync)
                        .negativeText(R.string.live_pad_switch_local)
                        .negativeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_text_color))
                        .onPositive { _, _ ->
                            switch2MaxScreenSync()
                        }
                        .onNegative { _, _ ->
                            switch2MaxScreenLocal()
                        }
                        .show()
            }
        }
    }

    /**
     * Asks the room to sync the swap for everyone, then performs the same swap locally.
     */
    private fun switch2MaxScreenSync() {
        liveRoom.requestPPTVideoSwitch(true)
        switch2MaxScreenLocal()
    }

    private fun switch2MaxScreenLocal() {
        // Calls the base implementation directly, skipping this class's override and its dialog
        // check.
        super.switchPPTVideoSync()
    }

    override fun enableClearScreen(): Boolean {
        return true
    }

    override fun getIdentity(): String {
        return ""
    }

    override fun getItemType(): SpeakItemType {
        return SpeakItemType.Presenter
    }

    override fun getSwitchableType(): SwitchableType {
        return SwitchableType.MainItem
    }

    override fun getUser(): LPUserModel {
        // A fresh empty user is built on every call.
        return LPUserModel()
    }

    override fun getView(): ViewGroup {
        return container
    }

    override fun hasAudio(): Boolean {
        return false
    }

    override fun hasVideo(): Boolean {
        return false
    }

    override fun isAudioStreaming(): Boolean {
        return false
    }

    override fun isPlaceholderItem(): Boolean {
        return true
    }

    override fun isStreaming(): Boolean {
        return false
    }

    override fun isVideoStreaming(): Boolean {
        return false
    }

    override fun notifyAwardChange(liveMediaStream: Int) {
    }

    /**
     * Safe to call repeatedly; only dialogs still showing are dismissed.
     */
    fun onRemove() {
        optionsDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }

        switchDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun refreshPlayable() {
    }

    override fun refreshPlayable(forceAsCom: Boolean, appIsFront: Boolean) {
    }

    /**
     * Example: not in full screen, full screen supported, not a LiveEE room and PPT swap allowed
     * gives two items, full screen and max screen.
     */
    override fun showOptionDialog() {
        val items = ArrayList<String>()
        if (supportSwitchFull()) {
            if (isInFullScreen()) {
                items.add(getString(R.string.live_full_screen_exit))
            } else if (getSwitchableType() != SwitchableType.SpeakItem) {
                items.add(getString(R.string.live_full_screen))
            }
        }

        if (!routerListener.isLiveEE() && !isInFullScreen() && canSwitchPPTAndMainVideo()) {
            items.add(getString(R.string.live_max_screen))
        }

        // Nothing is shown when no option applies or the activity is finishing.
        if (!context.isFinishing && items.isNotEmpty()) {
            optionsDialog = ThemeMaterialDialogBuilder(context)
                .items(items)
                .itemsCallback { dialog, _, _, text ->
                    if (!context.isFinishing && !context.isDestroyed) {
                        // The picked entry is matched by its displayed text against the same
                        // string resources used to build the list.
                        when {
                            getString(R.string.live_max_screen) == text.toString() -> switchPPTVideoSync()
                            getString(R.string.live_full_screen) == text.toString() -> {
                                switchToFullScreen(true)
                            }
                            getString(R.string.live_full_screen_exit) == text.toString() -> {
                                switchToFullScreen(false)
                            }
                        }
                        // The dialog is dismissed only while the activity is alive.
                        dialog.dismiss()
                    }
                }
                .show()
        }
    }

    override fun stopStreaming() {
    }

    override fun switchPPTVideoSync() {
        // Only a teacher or assistant in a started class with PPT-video sync on is asked whether
        // to sync the swap; everyone else swaps locally at once.
        if (liveRoom.isSyncPPTVideo() &&
            (liveRoom.isTeacherOrAssistant() || liveRoom.isGroupTeacherOrAssistant()) &&
            liveRoom.isClassStarted()
        ) {
            showSwitchDialog()
        } else {
            switch2MaxScreenLocal()
        }
    }
}
