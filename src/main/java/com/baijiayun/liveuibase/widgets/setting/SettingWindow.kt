package com.baijiayun.liveuibase.widgets.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseComplexWindow
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingBeautyFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingCameraFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingMicFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingNavigationFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingOtherFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingPPTFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingRoomControlFragment

import navigation.NavigationListener

class SettingWindow(context: Context, fragmentManager: FragmentManager) : BaseComplexWindow(context, fragmentManager), NavigationListener {
    private lateinit var clipboardManager: ClipboardManager

    //各功能模块view对象
    private lateinit var settingNavigationFragment: SettingNavigationFragment
    private lateinit var settingCameraFragment: SettingCameraFragment
    private lateinit var settingMicFragment: SettingMicFragment
    private lateinit var settingRoomControlFragment: SettingRoomControlFragment
    private lateinit var settingPPTFragment: SettingPPTFragment
    private lateinit var settingBeautyFragment: SettingBeautyFragment
    private lateinit var settingOtherFragment: SettingOtherFragment

    //二级容器中当前显示的fragment
    private var lastFragment: Fragment? = null
    private val roomId: String
        get() = mRouterViewModel.liveRoom.roomInfo.roomId.toString()

    override fun getDefaultWindowTitle(): String {
        return getString(R.string.bjy_base_setting_title)!!
    }

    override fun initView() {
        //初始化各个功能模块view
        initFragment()
        clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        showNavigationFragment()
        val tvId = `$`.id(R.id.bjy_base_setting_room_id_textview).view() as TextView
        tvId.text = context.resources.getString(R.string.bjy_base_setting_class_id, roomId)
        `$`.id(R.id.bjy_base_setting_copy_room_id).clicked {
            val clipData = ClipData.newPlainText("roomId", tvId.text.toString())
            clipboardManager.setPrimaryClip(clipData)
            showToastMessage(context.resources.getString(R.string.bjy_base_setting_copy_class_id))
        }
    }

    override fun setExitListener() {
        `$`.id(R.id.iv_complex_window_exit).clicked { routerListener.onDismissSetting() }
    }

    override fun onCreateContainerView(context: Context?) {
        val root = LayoutInflater.from(context).inflate(R.layout.uibase_setting_fragment, complexContainer)
        if (isLiveEE) {
            root.background = ThemeDataUtil.getBiggerHalfCornerWindowBg(context)
        }
        allowTouch = false
    }

    override fun isShowRefreshBtn(): Boolean {
        return false
    }

    override fun isShowBackBtn(): Boolean {
        return false
    }

    /*
    * 初始化各个功能模块的fragment
    * */
    private fun initFragment() {
        settingNavigationFragment = SettingNavigationFragment(this)
        settingNavigationFragment.setRouterViewModel(mRouterViewModel)
        settingCameraFragment = SettingCameraFragment()
        settingCameraFragment.setRouterViewModel(mRouterViewModel)
        settingMicFragment = SettingMicFragment()
        settingMicFragment.setRouterViewModel(mRouterViewModel)
        settingRoomControlFragment = SettingRoomControlFragment()
        settingRoomControlFragment.setRouterViewModel(mRouterViewModel)
        settingPPTFragment = SettingPPTFragment()
        settingPPTFragment.setRouterViewModel(mRouterViewModel)
        settingBeautyFragment = SettingBeautyFragment.newInstance()
        settingBeautyFragment.setRouterViewModel(mRouterViewModel)
        settingOtherFragment = SettingOtherFragment()
        settingOtherFragment.setRouterViewModel(mRouterViewModel)
    }

    /*
    * 配置返回按钮和二级容器中的viewFragment
    * */
    private fun showContainer(view: Fragment, @StringRes resId: Int) {
        if (isLiveEE) {
            `$`.id(R.id.bjy_base_setting_type_container).visibility(View.GONE)
        }
        `$`.id(R.id.bjy_base_setting_container).visibility(View.VISIBLE)
        showFragment(view)
        setBackBtnVisibility(View.VISIBLE)
        setTitle(resId)
        lastFragment = view
    }

    /*
   * 显示setting主导航页
   * */
    private fun showNavigationFragment() {
        val fragmentTransaction = mFragmentManager.beginTransaction()
        if (isLiveEE || isPortrait) {
            fragmentTransaction.replace(R.id.fl_setting_container, settingNavigationFragment).commit()
        } else {
            fragmentTransaction.replace(R.id.fl_navigation_container, settingNavigationFragment).commit()
        }
    }

    override fun setBackListener() {
        `$`.id(R.id.iv_complex_window_back).clicked { toNavigation() }
    }

    override fun toRoomControl() {
        showContainer(settingRoomControlFragment, R.string.bjy_base_setting_type_room_control)
    }

    override fun toMic() {
        showContainer(settingMicFragment, R.string.bjy_base_setting_type_mic)
    }

    override fun toCamera() {
        showContainer(settingCameraFragment, R.string.bjy_base_setting_type_camera)
    }

    override fun toRoomBeauty() {
        showContainer(settingBeautyFragment, R.string.bjy_base_setting_type_room_beauty)
    }

    override fun toCoursewareRelated() {
        showContainer(settingPPTFragment, R.string.bjy_base_setting_type_courseware_related)
    }

    override fun toOther() {
        showContainer(settingOtherFragment, R.string.bjy_base_setting_type_other)
    }

    override fun toNavigation() {
        if (isLiveEE || isPortrait) {
            showNavigationFragment()
        }
        setBackBtnVisibility(View.GONE)
        setTitle(R.string.bjy_base_setting_title)
        removeFragment(lastFragment)
    }

    fun setMusicModeChangeListener(musicModeChangeListener: SettingOtherFragment.MusicModeChangeListener) {
        settingOtherFragment.setMusicModeChangeListener(musicModeChangeListener)
    }

    override fun removeFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        val transaction = mFragmentManager.beginTransaction()
        transaction.remove(fragment)
        transaction.commitAllowingStateLoss()
    }

    override fun showFragment(fragment: Fragment?) {
        val fragmentTransaction = mFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fl_setting_container, fragment!!).commit()
    }
}
