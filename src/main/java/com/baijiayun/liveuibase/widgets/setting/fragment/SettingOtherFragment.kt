package com.baijiayun.liveuibase.widgets.setting.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import bluetooth.ConnectedDevice
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.livecore.models.LPBleDevice
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

class SettingOtherFragment : BaseSettingFragment() {

    interface MusicModeChangeListener {
        fun onMusicModeChange(isOn: Boolean)
    }

    private var musicModeChangeListener: MusicModeChangeListener? = null

    override fun getLayoutId(): Int = R.layout.bjy_base_layout_setting_other

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        initOtherContainer()
    }

    private val requestBluetoothCode = 1001

    @SuppressLint("MissingPermission")
    private fun initOtherContainer() {
        `$`.clearRefCache()
        if (getPartnerConfig().liveEnableUseHandWritingBoard && !routerViewModel.isLiveEE) {
            setWritingBoardVisible(View.VISIBLE)

            val bleDevices = getRecentBleDevices()
            if (bleDevices.isNotEmpty()) {
                val deviceName = bleDevices[0].name
                `$`.id(R.id.bjy_base_setting_connected_device_tv).text(deviceName)
                if (getConnectedDevice() == null) {
                    `$`.id(R.id.bjy_base_setting_connected_device_tv).textColor(R.color.base_live_bluetooth_gray)
                    `$`.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.GONE)
                } else {
                    `$`.id(R.id.bjy_base_setting_connected_device_tv).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color))
                    `$`.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.VISIBLE)
                }
            } else {
                `$`.id(R.id.bjy_base_setting_connected_device_tv).visibility(View.GONE)
                `$`.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.GONE)
            }
            `$`.id(R.id.bjy_base_setting_connect_tv).view().isSelected = true
            `$`.id(R.id.bjy_base_setting_connect_tv).enable(true)
            `$`.id(R.id.bjy_base_setting_connect_tv).clicked {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    BluetoothAdapter.getDefaultAdapter()?.let {
                        if (!it.isEnabled) {
                            val intentOpenBluetooth = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            AppPermissions
                                .newPermissions(getActivity())
                                .request(Manifest.permission.BLUETOOTH_CONNECT)
                                .subscribe { isPermissionGranted ->
                                    if (isPermissionGranted) {
                                        startActivityForResult(intentOpenBluetooth, requestBluetoothCode)
                                    }
                                }
                        } else {
                            showBleDialog()
                        }
                    }
                } else {
                    showBleDialog()
                }
            }
        } else {
            setWritingBoardVisible(View.GONE)
        }

        if (enableMusicMode()) {
            setMusicModeVisible(View.VISIBLE)

            `$`.id(R.id.bjy_base_setting_music_mode_debug_tv).visibility(View.GONE)

            with(`$`.id(R.id.bjy_base_setting_music_mode_switch).view() as SettingSwitch) {
                setCheckedStatus(isMusicModeOn())
            }
            `$`.id(R.id.bjy_base_setting_music_mode_switch).setOnCheckedChangeListener { button, checkedId ->
                if (isMusicModeOn() && checkedId == 0) {
                    return@setOnCheckedChangeListener
                }
                if (!isMusicModeOn() && checkedId == 1) {
                    return@setOnCheckedChangeListener
                }
                if (checkClickable(requireContext().getString(R.string.bjy_base_frequent_music_mode))) {
                    changeMusicMode(checkedId == 0)
                    musicModeChangeListener?.onMusicModeChange(isMusicModeOn())
                } else {
                    with(`$`.id(R.id.bjy_base_setting_music_mode_switch).view() as SettingSwitch) {
                        setCheckedStatus(isMusicModeOn(), false)
                    }
                }
            }
        } else {
            setMusicModeVisible(View.GONE)
        }
    }

    private fun setWritingBoardVisible(visible: Int) {
        `$`.id(R.id.bjy_base_setting_connected_device_tv).visibility(visible)
        `$`.id(R.id.bjy_base_setting_connected_checkbox).visibility(visible)
        `$`.id(R.id.bjy_base_setting_bluetooth_text).visibility(if (isPortrait) View.GONE else visible)
        `$`.id(R.id.bjy_base_setting_connect_tv).visibility(if (isPortrait) View.GONE else visible)
    }

    private fun setMusicModeVisible(visible: Int) {
        `$`.id(R.id.bjy_base_setting_music_mode_text).visibility(visible)
        `$`.id(R.id.bjy_base_setting_music_mode_debug_tv).visibility(visible)
        `$`.id(R.id.bjy_base_setting_music_mode_switch).visibility(visible)
    }

    private fun getConnectedDevice() : ConnectedDevice? {
        routerViewModel.liveRoom.zxybvm.apply {
            return connectedDevice
        }
    }

    private fun getRecentBleDevices(): List<LPBleDevice> {
        routerViewModel.liveRoom.zxybvm.apply {
            return recentBleDevices
        }
    }

    override fun dispose() {
        musicModeChangeListener = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == requestBluetoothCode) {
            showBleDialog()
        }
    }

    fun setMusicModeChangeListener(musicModeChangeListener: MusicModeChangeListener) {
        this.musicModeChangeListener = musicModeChangeListener
    }
}
