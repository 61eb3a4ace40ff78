package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.context.LPConstants.LPResolutionType
import com.baijiayun.livecore.context.LPConstants.LPUserType
import com.baijiayun.livecore.wrapper.LPRecorder
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.RxUtils
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 设置里的摄像头Fragment
 */
class SettingCameraFragment : BaseSettingFragment() {

    private var subscriptionOfCamera: Disposable? = null

    private val cameraOrientation: Boolean
        get() = routerViewModel.liveRoom.getRecorder<LPRecorder>().cameraOrientation

    /**
     * 最高支持的清晰度
     */
    private val maxVideoDefinition: LPResolutionType
        get() = routerViewModel.liveRoom.getRecorder<LPRecorder>().maxVideoDefinition

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_setting_camera
    }

    override fun init(bundle: Bundle?) {
        initCameraContainer()
    }

    private fun attachLocalVideo() {
        routerViewModel.actionAttachLocalVideo.value = true
    }

    private fun changeCamera() {
        val liveRoom = routerViewModel.liveRoom
        val recorder = liveRoom.getRecorder<LPRecorder>()
        if (liveRoom.roomMediaType == LPConstants.LPMediaType.Audio) {
            return
        }

        when (liveRoom.currentUser.type) {
            LPUserType.Assistant, LPUserType.Teacher -> {
                recorder.publish()
                if (recorder.isVideoAttached) {
                    showCameraSwitchStatus(!recorder.isVideoAttached)
                    detachLocalVideo()
                } else {
                    showCameraSwitchStatus(!recorder.isVideoAttached)
                    attachLocalVideo()
                }
            }
            LPUserType.Student -> {
                if (recorder.isVideoAttached) {
                    detachLocalVideo()
                } else {
                    attachLocalVideo()
                }
                showCameraSwitchStatus(recorder.isVideoAttached)
            }
            else -> {}
        }
    }

    private fun detachLocalVideo() {
        routerViewModel.actionAttachLocalVideo.value = false
    }

    private fun getResolutionList(maxResolutionType: LPResolutionType): List<LPResolutionType> {
        var allowResolutionList: List<LPResolutionType> = when (maxResolutionType) {
            LPResolutionType._360 -> {
                listOf(LPResolutionType.LOW)
            }
            LPResolutionType.HIGH -> {
                listOf(LPResolutionType.LOW, LPResolutionType.HIGH)
            }
            LPResolutionType._540 -> {
                listOf(
                    LPResolutionType.LOW,
                    LPResolutionType.HIGH,
                    LPResolutionType._540
                )
            }
            LPResolutionType._720 -> {
                listOf(
                    LPResolutionType.LOW,
                    LPResolutionType.HIGH,
                    LPResolutionType._540,
                    LPResolutionType._720
                )
            }
            LPResolutionType._1080 -> {
                listOf(
                    LPResolutionType.LOW,
                    LPResolutionType.HIGH,
                    LPResolutionType._540,
                    LPResolutionType._720,
                    LPResolutionType._1080
                )
            }
            LPResolutionType.LOW -> {
                listOf(LPResolutionType.LOW)
            }
            else -> {
                listOf(LPResolutionType.LOW)
            }
        }
        if (!routerViewModel.liveRoom.partnerConfig.support720p) {
            allowResolutionList =
                allowResolutionList
                    .filter { it ->
                        return@filter it !== LPResolutionType._720 && it !== LPResolutionType._1080
                    }
        }
        if (!routerViewModel.liveRoom.partnerConfig.support1080p) {
            allowResolutionList =
                allowResolutionList
                    .filter { it -> return@filter it !== LPResolutionType._1080 }
        }
        return allowResolutionList
    }

    private fun getShowResolutionList(maxResolutionType: LPResolutionType): List<String> {
        var allowResolutionList: List<String> = when (maxResolutionType) {
            LPResolutionType._360 -> {
                listOf<String>(requireContext().getString(R.string.bjy_base_setting_definition_low))
            }
            LPResolutionType.HIGH -> {
                listOf<String>(
                    requireContext().getString(R.string.bjy_base_setting_definition_low),
                    requireContext().getString(R.string.bjy_base_setting_definition_high)
                )
            }
            LPResolutionType._540 -> {
                listOf<String>(
                    requireContext().getString(R.string.bjy_base_setting_definition_low),
                    requireContext().getString(R.string.bjy_base_setting_definition_high),
                    requireContext().getString(R.string.bjy_base_setting_definition_super_high)
                )
            }
            LPResolutionType._720 -> {
                listOf<String>(
                    requireContext().getString(R.string.bjy_base_setting_definition_low),
                    requireContext().getString(R.string.bjy_base_setting_definition_high),
                    requireContext().getString(R.string.bjy_base_setting_definition_super_high),
                    requireContext().getString(R.string.bjy_base_setting_definition_720)
                )
            }
            LPResolutionType._1080 -> {
                listOf<String>(
                    requireContext().getString(R.string.bjy_base_setting_definition_low),
                    requireContext().getString(R.string.bjy_base_setting_definition_high),
                    requireContext().getString(R.string.bjy_base_setting_definition_super_high),
                    requireContext().getString(R.string.bjy_base_setting_definition_720),
                    requireContext().getString(R.string.bjy_base_setting_definition_1080)
                )
            }
            LPResolutionType.LOW -> {
                listOf<String>(requireContext().getString(R.string.bjy_base_setting_definition_low))
            }
            else -> {
                listOf<String>(requireContext().getString(R.string.bjy_base_setting_definition_low))
            }
        }
        if (!routerViewModel.liveRoom.partnerConfig.support720p) {
            allowResolutionList =
                allowResolutionList
                    .filter {
                        return@filter it != requireContext().getString(R.string.bjy_base_setting_definition_720) &&
                                it != requireContext().getString(R.string.bjy_base_setting_definition_1080)
                    }
        }
        if (!routerViewModel.liveRoom.partnerConfig.support1080p) {
            allowResolutionList =
                allowResolutionList
                    .filter { it -> return@filter it != requireContext().getString(R.string.bjy_base_setting_definition_1080) }
        }
        return allowResolutionList
    }

    /**
     * 初始化摄像头容器
     */
    private fun initCameraContainer() {
        `$`.clearRefCache()
        val vm = routerViewModel ?: return
        if (isClassStart && !vm.liveRoom.isBroadcasting) {
            setCameraEnable(true)
            setDefinitionEnable(true)
            setWhichCameraEnable(true)
        } else {
            setCameraEnable(false)
            setDefinitionEnable(false)
            setWhichCameraEnable(false)
        }

        if (!isTeacherOrAssistant) {
            showStudentsHandsUp(isStudentSpeakApply && !vm.liveRoom.isBroadcasting)
            `$`.id(R.id.bjy_base_setting_camera_quality_switch)
                .enable(isVideoAttached && isStudentSpeakApply && !vm.liveRoom.isBroadcasting)
            `$`.id(R.id.bjy_base_setting_camera_orientation_switch)
                .enable(isVideoAttached && isStudentSpeakApply && !vm.liveRoom.isBroadcasting)
        }
        showCamera(isVideoAttached)
        showWhichCamera(cameraOrientation)
        showCameraSwitchStatus(isVideoAttached)

        setDefinitionEnable(isVideoAttached && !vm.liveRoom.speakQueueVM.isReplacedUser)

        // 打开／关闭摄像头
        `$`.id(R.id.bjy_base_setting_camera_open_switch)
            .setOnCheckedChangeListener { compoundButton: CompoundButton?, i: Int ->
                changeCamera()
                // 防止重复调用
                compoundButton?.let {
                    it.isEnabled = false
                    it.postDelayed(
                        { it.isEnabled = true },
                        2000,
                    )
                }
            }

        val settingSwitch: MultiSwitchCompat =
            `$`.id(R.id.bjy_base_setting_camera_quality_switch).view() as SettingSwitch
        val availableResolutionList = getResolutionList(maxVideoDefinition)
        settingSwitch.setSubOptionList(getShowResolutionList(maxVideoDefinition))
        settingSwitch.setCheckedPosition(availableResolutionList.indexOf(videoDefinition))
        settingSwitch.onCheckedChangeListener =
            MultiSwitchCompat.OnCheckedChangeListener { switch, position ->
                setCaptureVideoDefinition(availableResolutionList[position])?.let {
                    showToastMessage(it.message)
                }
            }

        //切换前后摄像头
        `$`.id(R.id.bjy_base_setting_camera_orientation_switch)
            .setOnCheckedChangeListener { _: CompoundButton?, i: Int ->
                val orientation: Boolean = i == 0
                switchCamera(orientation)
            }

        subscriptionOfCamera =
            vm.liveRoom.getRecorder<LPRecorder>().observableOfCameraOn.observeOn(AndroidSchedulers.mainThread())
                .subscribe { isOn: Boolean ->
                    setDefinitionEnable(isOn && !vm.liveRoom.speakQueueVM.isReplacedUser)
                    setWhichCameraEnable(isOn && !vm.liveRoom.speakQueueVM.isReplacedUser)
                    showCamera(isOn)
                }
    }

    fun hideCameraSwitch() {
        `$`.id(R.id.bjy_base_setting_camera_open_switch)
            .visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_camera_open_text)
            .visibility(View.GONE)
    }

    private fun setCameraAboutEnable(enable: Boolean) {
        setWhichCameraEnable(enable && !isReplaceCamera)
    }

    private fun setCameraEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_open_switch).enable(enable)
    }

    private fun setDefinitionEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_quality_switch).enable(enable)
    }

    private fun setWhichCameraEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_orientation_switch)
            .enable(enable)
    }

    private fun showCamera(isOpened: Boolean) {
        (`$`.id(R.id.bjy_base_setting_camera_open_switch).view() as SettingSwitch)
            .setCheckedStatus(isOpened)
    }

    private fun showCameraSwitchStatus(enable: Boolean) {
        setCameraAboutEnable(enable)
    }

    private fun showStudentsHandsUp(isUp: Boolean) {
        setCameraEnable(isUp)
    }

    /**
     * 更新摄像头状态
     */
    private fun showWhichCamera(frontFacing: Boolean) {
        (`$`.id(R.id.bjy_base_setting_camera_orientation_switch).view() as SettingSwitch)
            .setCheckedStatus(frontFacing)
    }

    private fun switchCamera(frontFacing: Boolean) {
        val recorder = routerViewModel.liveRoom.getRecorder<LPRecorder>()
        if (recorder != null) {
            if (frontFacing == recorder.cameraOrientation) return
            recorder.switchCamera()
            showWhichCamera(recorder.cameraOrientation)
        }
    }

    override fun dispose() {
        RxUtils.dispose(subscriptionOfCamera)
    }
}
