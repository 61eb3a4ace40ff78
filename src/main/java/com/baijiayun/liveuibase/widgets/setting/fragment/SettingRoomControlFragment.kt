package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import android.view.View
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.context.LPConstants.LPForbidChatType
import com.baijiayun.livecore.context.LPConstants.LPLinkType
import com.baijiayun.livecore.context.LPConstants.LPRoomType
import com.baijiayun.livecore.models.LPMirrorModeModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.RxUtils
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SettingRoomControlFragment : BaseSettingFragment() {
    private var subscriptionOfForbidAllChat: Disposable? = null
    private var subscriptionOfForbidRaiseHand: Disposable? = null
    private var subscriptionOfUpLinkType: Disposable? = null
    private var subscriptionOfDownLinkType: Disposable? = null
    private var subscriptionOfForbidAllAudio: Disposable? = null
    private var disposableOfMirrorModeSwitch: Disposable? = null

    private var lastMirrorModeModel: LPMirrorModeModel = LPMirrorModeModel()
    private val upLinkType: LPLinkType
        get() = routerViewModel.liveRoom.recorder.linkType

    private val downLinkType: LPLinkType
        get() = routerViewModel.liveRoom.player.linkType

    private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }
    private fun hideMirrorMenu() {
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).visibility(View.GONE)
    }

    /**
     * 若用户不是老师不满足显示条件，则隐藏所以相关菜单
     */
    private fun hideRoomControlMenu() {
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE)

        `$`.id(R.id.bjy_base_setting_forbid_all_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_forbid_all_switch).visibility(View.GONE)

        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).visibility(View.GONE)
    }

    private fun initRoomControlContainer() {
        `$`.clearRefCache()
        //处理角色
        if (isTeacherOrAssistant() && roomType != LPRoomType.Multi) {
            if (roomType == LPRoomType.SmallGroup || roomType == LPRoomType.NewSmallGroup || roomType == LPRoomType.DoubleTeachers) {
                `$`.id(R.id.bjy_base_setting_forbid_all_audio_text).visibility(View.VISIBLE)
                `$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).visibility(View.VISIBLE)

                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE)
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE)

                if (roomType == LPRoomType.NewSmallGroup) {
                    `$`.id(R.id.bjy_base_setting_auto_pip_text).visibility(View.GONE)
                    `$`.id(R.id.bjy_base_setting_auto_pip_switch).visibility(View.GONE)
                } else {
                    `$`.id(R.id.bjy_base_setting_auto_pip_text).visibility(View.VISIBLE)
                    `$`.id(R.id.bjy_base_setting_auto_pip_switch).visibility(View.VISIBLE)
                }
            } else if (roomType == LPRoomType.Single || roomType == LPRoomType.OneOnOne) {
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE)
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE)
            }
        }

        //直播是否已开启
        if (!isClassStart()) {
            setForbidAllAudioEnable(false)

            setForbiddenEnable(false)

            setForbidRaiseHandEnable(false)

            setUpLinkEnable(false)
            setDownLinkEnable(false)
        } else {
            setForbidAllAudioEnable(true)

            setForbiddenEnable(true)

            setForbidRaiseHandEnable(true)

            setUpLinkEnable(true)
            setDownLinkEnable(true)
        }

        //是否需要隐藏镜像设置按钮
        if (webrtcType == 0 || !routerViewModel.liveRoom.partnerConfig.enableSwitchMirrorMode) {
            hideMirrorMenu()
        }

        //非老师用户隐藏房间控制选项
        if (!isTeacherOrAssistant())
            hideRoomControlMenu()

        //切换连接方式
        if (isUseWebRTC()) {
            showUpLinkType(true)
            showDownLinkType(true)
            setUpLinkEnable(false)
            setDownLinkEnable(false)
        } else {
            showUpLinkType(upLinkType == LPLinkType.TCP)
            showDownLinkType(downLinkType == LPLinkType.TCP)
        }

        showForbidRaiseHand(forbidRaiseHandStatus)

        showForbidden(getForbidStatus(LPConstants.LPForbidChatType.TYPE_GROUP))

        val horizontalMirrorModeSet = horizontalMirrorModeSet
        val verticalMirrorModeSet = verticalMirrorModeSet
        onMirrorModeChange(null, horizontalMirrorModeSet, verticalMirrorModeSet)

        showForbidAllAudio(forbidAllAudioStatus)
        if (isGroup()) {
            setForbiddenEnable(!getForbidStatus(LPConstants.LPForbidChatType.TYPE_ALL))
        }
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).setOnCheckedChangeListener { _, _ -> switchForbidRaiseHand(); }
        `$`.id(R.id.bjy_base_setting_forbid_all_switch).setOnCheckedChangeListener { _, _ ->
            if (!switchForbidStatus()) showForbidden(false)
        }
        `$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).setOnCheckedChangeListener { _, status ->
            switchForbidAllAudio(status == 0)
        }

        `$`.id(R.id.bjy_base_setting_auto_pip_switch).view<SettingSwitch>().setCheckedStatus(mmkv.decodeBool("pip", true))
        `$`.id(R.id.bjy_base_setting_auto_pip_switch).setOnCheckedChangeListener { _, status ->
            mmkv.encode("pip", status == 0)
        }

        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).clicked { switchAllHorizonMirrorMode(true) }
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).clicked { switchAllHorizonMirrorMode(false) }
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).clicked { switchAllVerticalMirrorMode(true) }
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).clicked { switchAllVerticalMirrorMode(false) }
        `$`.id(R.id.bjy_base_setting_upload_load_switch).setOnCheckedChangeListener { _, status ->
            if (status == 0) {
                if (checkClickable(getString(R.string.bjy_base_frequent_error_line))) {
                    if (getCDNCount() > 1) {
                        val list = ArrayList<String>()
                        for (i in 1..getCDNCount()) {
                            list.add("线路$i")
                        }
                        if (context != null) {
                            ThemeMaterialDialogBuilder(requireContext())
                                    .items(list)
                                    .itemsCallback { _, _, which, _ ->
                                        setUpCDNLink(which)
                                    }.show()
                        }
                    } else if (getCDNCount() == 1) {
                        setUpCDNLink(0)
                    } else {
                        setUpLinkTCP()
                    }
                }
            } else {
                if (checkClickable(getString(R.string.bjy_base_frequent_error_line))) {
                    setUpLinkUDP()
                }
            }
        }
        `$`.id(R.id.bjy_base_setting_download_load_switch).setOnCheckedChangeListener { _, status ->
            if (status == 0) {
                if (checkClickable(getString(R.string.bjy_base_frequent_error_line))) {
                    if (getCDNCount() > 1) {
                        val list = ArrayList<String>()
                        for (i in 0..getCDNCount()) {
                            if (i == 0) {
                                list.add("自动")
                            } else {
                                list.add("线路$i")
                            }
                        }
                        context?.let {
                            ThemeMaterialDialogBuilder(it)
                                    .items(list)
                                    .itemsCallback { _, _, which, _ ->
                                        setDownCDNLink(which - 1)
                                    }.show()
                        }
                    } else if (getCDNCount() == 1) {
                        setDownCDNLink(0)
                    } else {
                        setDownLinkTCP()
                    }
                }
            } else {
                if (checkClickable(getString(R.string.bjy_base_frequent_error_line))) {
                    setDownLinkUDP()
                }
            }
        }

        subscriptionOfForbidAllChat = routerViewModel.liveRoom.chatVM.observableOfForbidAllChatStatus.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it.type == LPForbidChatType.TYPE_ALL) {
                if (routerViewModel.liveRoom.currentUser.group != 0)
                    setForbiddenEnable(!it.isForbid)
            }
            showForbidden(it.isForbid)
        }
        subscriptionOfForbidRaiseHand = routerViewModel.liveRoom.observableOfForbidRaiseHand.observeOn(AndroidSchedulers.mainThread()).subscribe {
            showForbidRaiseHand(it)
        }
        subscriptionOfForbidAllAudio =
                routerViewModel.liveRoom.observableOfForbidAllAudioStatus.subscribe {
                    if (routerViewModel.liveRoom.isTeacherOrAssistant()) {
                        showForbidAllAudio(it)
                    } else {
                        if (it && routerViewModel.liveRoom.recorder.isAudioAttached) {
                            routerViewModel.liveRoom.recorder.detachAudio()
                        }
                    }
                }
        subscriptionOfDownLinkType = routerViewModel.liveRoom.player.observableOfLinkType.observeOn(AndroidSchedulers.mainThread()).subscribe {
            showDownLinkType(it == LPLinkType.TCP)
        }
        subscriptionOfUpLinkType = routerViewModel.liveRoom.recorder.observableOfLinkType.observeOn(AndroidSchedulers.mainThread()).subscribe {
            showUpLinkType(it == LPLinkType.TCP)
        }
        disposableOfMirrorModeSwitch = routerViewModel.liveRoom.speakQueueVM.getObservableOfMirrorMode().observeOn(AndroidSchedulers.mainThread()).subscribe {
            val sets1 = routerViewModel.liveRoom.speakQueueVM.horizontalMirrorModeSet
            val sets2 = routerViewModel.liveRoom.speakQueueVM.verticalMirrorModeSet
            onMirrorModeChange(it, sets1, sets2)
        }
    }

    private fun onMirrorModeChange(model: LPMirrorModeModel?, sets1: Set<String>, sets2: Set<String>) {
        if (model?.isToAll == true) {
            if (model.horizonMirrorMode == 1) {
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(false)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).setSelected(false)
            } else {
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(false)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).setSelected(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(false)
            }

            if (model.verticalMirrorMode == 1) {
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(false)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).setSelected(false)
            } else {
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(false)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).setSelected(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(false)
            }
        } else {
            if (model == null) {
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(false)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(false)
            } else {
                if (model.horizonMirrorMode == lastMirrorModeModel.horizonMirrorMode) {
                    `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true)
                }
                if (model.verticalMirrorMode == lastMirrorModeModel.verticalMirrorMode) {
                    `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true)
                }
            }
            `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(sets1.isNotEmpty())
            `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(sets2.isNotEmpty())
        }
        model?.let {
            lastMirrorModeModel = it
        }
    }

    private fun setDownCDNLink(type: Int) {
        val tag =
                if (type in tcpCdnTag.indices) tcpCdnTag[type]
                else ""

        if (routerViewModel.liveRoom.player.setLinkTypeTcpWithCdn(tag)) {
            showDownLinkType(true)
        } else {
            showSwitchLinkTypeError()
        }
    }

    private fun setDownLinkEnable(isEnable: Boolean) {
        `$`.id(R.id.bjy_base_setting_download_load_switch).enable(isEnable)
    }

    private fun setDownLinkTCP() {
        if (routerViewModel.liveRoom.player.setLinkType(LPLinkType.TCP)) {
            showDownLinkType(true)
        } else {
            showSwitchLinkTypeError()
        }
    }

    private fun setDownLinkUDP() {
        if (routerViewModel.liveRoom.player.setLinkType(LPLinkType.UDP)) {
            showDownLinkType(false)
        } else {
            showSwitchLinkTypeError()
        }
    }

    private fun setForbidAllAudioEnable(isEnable: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).enable(isEnable)
    }

    private fun setForbidRaiseHandEnable(isEnable: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).enable(isEnable)
    }

    private fun setForbiddenEnable(isEnable: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_all_switch).enable(isEnable)
    }

    private fun setUpCDNLink(type: Int) {
        if (routerViewModel.liveRoom.recorder.setTcpWithCdn(tcpCdnTag[type])) {
            showUpLinkType(true)
        } else {
            showSwitchLinkTypeError()
        }
    }

    private fun setUpLinkEnable(isEnable: Boolean) {
        `$`.id(R.id.bjy_base_setting_upload_load_switch).enable(isEnable)
    }

    private fun setUpLinkTCP() {
        if (routerViewModel.liveRoom.recorder.setLinkType(LPLinkType.TCP)) {
            showUpLinkType(true)
        } else {
            showSwitchLinkTypeError()
        }
    }

    private fun setUpLinkUDP() {
        if (routerViewModel.liveRoom.recorder.setLinkType(LPLinkType.UDP)) {
            showUpLinkType(false)
        } else {
            showSwitchLinkTypeError()
        }
    }

    private fun showDownLinkType(isChecked: Boolean) {
        `$`.id(R.id.bjy_base_setting_download_load_switch).view<SettingSwitch>().setCheckedStatus(isChecked)
    }

    private fun showForbidAllAudio(isChecked: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).view<SettingSwitch>().setCheckedStatus(isChecked)
    }

    private fun showForbidRaiseHand(isChecked: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).view<SettingSwitch>().setCheckedStatus(isChecked)
    }

    private fun showForbidden(isChecked: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_all_switch).view<SettingSwitch>().setCheckedStatus(isChecked)
    }

    private fun showUpLinkType(isChecked: Boolean) {
        `$`.id(R.id.bjy_base_setting_upload_load_switch).view<SettingSwitch>().setCheckedStatus(isChecked)
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_setting_room_control
    }

    override fun init(savedInstanceState: Bundle?) {
        initRoomControlContainer()
    }

    override fun dispose() {
        RxUtils.dispose(subscriptionOfForbidAllChat)
        RxUtils.dispose(subscriptionOfForbidRaiseHand)
        RxUtils.dispose(subscriptionOfUpLinkType)
        RxUtils.dispose(subscriptionOfDownLinkType)
        RxUtils.dispose(subscriptionOfForbidAllAudio)
        RxUtils.dispose(disposableOfMirrorModeSwitch)
    }
}
