package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.RxUtils
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SettingMicFragment : BaseSettingFragment(){

    private var subscriptionOfMic: Disposable? = null

    override fun getLayoutId(): Int = R.layout.bjy_base_layout_setting_mic

    override fun init(savedInstanceState: Bundle?) {
        initMicContainer()
    }

    private fun initMicContainer() {
        `$`.clearRefCache()
        if (isClassStart() && !routerViewModel.liveRoom.isBroadcasting()) {
            setMicEnable(true)
            setAudioEnable(true)
        } else {
            setMicEnable(false)
            setAudioEnable(false)
        }
        showMic(isAudioAttached())
        showAudio(LiveSDK.isAudioBackOpen)

        if (!isTeacherOrAssistant()) {
            showStudentsHandsUp(isStudentSpeakApply() && !routerViewModel.liveRoom.isBroadcasting())
        }
        `$`.id(R.id.bjy_base_setting_mic_open_switch).setOnCheckedChangeListener { _, isChecked -> changeMic() }
        `$`.id(R.id.bjy_base_setting_background_audio_switch).setOnCheckedChangeListener { _, isChecked ->
            LiveSDK.isAudioBackOpen = !LiveSDK.isAudioBackOpen
            showAudio(LiveSDK.isAudioBackOpen)
        }
        subscriptionOfMic = routerViewModel.liveRoom.recorder.observableOfMicOn.observeOn(AndroidSchedulers.mainThread()).subscribe { isOn -> showMic(isOn) }
    }

    private fun changeMic() {
        with(routerViewModel.liveRoom) {
            when (currentUser.type) {
                LPConstants.LPUserType.Teacher, LPConstants.LPUserType.Assistant -> {
                    recorder.publish()
                    if (recorder.isAudioAttached) {
                        recorder.detachAudio()
                    } else {
                        attachLocalAudio()
                    }
                }
                LPConstants.LPUserType.Visitor -> {
                    showVisitorFail()
                }
                LPConstants.LPUserType.Student -> {
                    if (isStudentSpeakApply() && roomInfo.roomType == LPConstants.LPRoomType.Multi) {
                        return
                    }
                    if (recorder.isAudioAttached) {
                        recorder.detachAudio()
                    } else {
                        attachLocalAudio()
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun attachLocalAudio() {
        routerViewModel.actionAttachLocalAudio.setValue(true)
    }

    private fun showAudio(isOpen: Boolean) {
        val settingSwitch = `$`.id(R.id.bjy_base_setting_background_audio_switch).view() as SettingSwitch
        settingSwitch.setCheckedStatus(isOpen)
    }

    private fun showMic(isOpen: Boolean) {
        val settingSwitch = `$`.id(R.id.bjy_base_setting_mic_open_switch).view() as SettingSwitch
        settingSwitch.setCheckedStatus(isOpen)
    }

    private fun showVisitorFail() {
        showToastMessage(getString(R.string.bjy_base_media_visitor_fail))
    }

    private fun showStudentsHandsUp(isHandsUp: Boolean) {
        setMicEnable(isHandsUp)
    }

    private fun setAudioEnable(isInClass: Boolean) {
        `$`.id(R.id.bjy_base_setting_background_audio_switch).enable(isInClass)
    }

    private fun setMicEnable(isInClass: Boolean) {
        `$`.id(R.id.bjy_base_setting_mic_open_switch).enable(isInClass)
    }

    override fun dispose() {
        RxUtils.dispose(subscriptionOfMic)
    }
}
