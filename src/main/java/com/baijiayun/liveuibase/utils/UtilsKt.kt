/*
 * Collects stateless helpers for a live-class UI: measuring views, formatting numbers and times,
 * reading screen and network state, styling the status bar and deciding from a LiveRoom's user
 * role and room type which features to show. Most functions read Android services or the given
 * room on each call and keep nothing between calls. The three top-level vars are the only shared
 * state; each is a single process-wide instance that any caller can read or replace, and nothing
 * in this file resets them.
 */
package com.baijiayun.liveuibase.utils

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.context.LPConstants.LPRoomType
import com.baijiayun.livecore.context.LPConstants.LPUserType
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IUserModel
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.toolbox.responder.model.ResponderRecordModel
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import java.util.regex.Pattern

private const val ASPECT_RATIO_16_9 = 16.0 / 9.0

/**
 * Process-wide roll-call state, starting at None; this file only declares it.
 */
var rollCallStatus = RollCallStatus.None
var responderRecord: MutableList<ResponderRecordModel> = arrayListOf()
var answerCustomerType: MutableList<String> = arrayListOf()

/**
 * Measures with a very large AT_MOST bound so the view reports its content size, capped only by
 * that bound. The size is shifted right by 2 because MeasureSpec keeps the mode in the top two
 * bits, so the size must fit in the lower 30.
 */
fun atMostViewSize(view: View): IntArray {
    view.measure(View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST))
    return intArrayOf(view.measuredWidth, view.measuredHeight)
}

/**
 * UNSPECIFIED lets the view report its preferred size without any parent limit, so this works on a
 * view that is not yet attached or laid out.
 */
fun unDisplayViewSize(view: View): IntArray {
    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    return intArrayOf(view.measuredWidth, view.measuredHeight)
}

fun filterEmoji(source: String, slipStr: String?): String? {
    if (source.isBlank()) return source
    // The first range covers surrogate pairs, meaning code points above the Basic Multilingual
    // Plane, where most emoji live; the second covers lone surrogates. Emoji inside the BMP are
    // not matched.
    val re = "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]".toRegex()
    // slipStr must be non-null whenever source is not blank.
    return re.replace(source, slipStr!!)
}

/**
 * "" returns true because a blank source comes back unchanged and is empty, but "   " returns
 * false because it is blank yet not empty.
 */
fun isOnlyEmojis(source: String): Boolean = (filterEmoji(source, "")?.isEmpty() ?: true)

fun deleteLastChar(editText: EditText) {
    val start = editText.selectionStart
    // nothing before the cursor to delete
    if (start <= 0) return
    editText.text.delete(start - 1, start)
}

/**
 * This is width over height, so it follows orientation: a portrait screen gives a ratio below 1
 * and counts as small.
 */
fun getScreenAspectRatio(context: Context) =
        getScreenWidth(context) * 1.0 / getScreenHeight(context)

/**
 * Uses exact double equality; 1920x1080 gives the same double as 16.0/9.0 and passes, while
 * 2340x1080 (about 2.17) is large.
 */
fun isAspectRatioNormal(context: Context) = ASPECT_RATIO_16_9 == getScreenAspectRatio(context)

fun isAspectRatioSmall(context: Context) = getScreenAspectRatio(context) < ASPECT_RATIO_16_9

fun isAspectRatioLarge(context: Context) = getScreenAspectRatio(context) > ASPECT_RATIO_16_9

fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

/**
 * A null switchable gives false, because a null type equals neither constant.
 */
fun isMainVideoItem(switchable: Switchable?) = switchable?.switchableType == SwitchableType.PPT || switchable?.switchableType == SwitchableType.MainItem

/**
 * 0.04f -> 0.04f
 * 0.12345f -> 0.12f
 * 0.678f -> 0.67f
 */
val Float.two: Float
    get() {
        // Truncates toward zero rather than rounding, so -0.678f gives -0.67f.
        return (this * 100).toInt() / 100f
    }

val String.int: Int
    get() {
        // Only null or zero-length input maps to 0; blank or non-numeric text makes toInt throw
        // NumberFormatException.
        return if (TextUtils.isEmpty(this)) {
            0
        } else this.toInt()
    }

val String.long: Long
    get() {
        // Same rule as int: empty gives 0, and non-numeric text makes toLong throw.
        return if (TextUtils.isEmpty(this)) {
            0
        } else this.toLong()
    }

/**
 * Converts with the system display metrics, not an Activity's, so any per-context density override
 * is ignored.
 */
val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this,
            Resources.getSystem().displayMetrics)

/**
 * The Float result is truncated, so 1.5dp at density 1.0 becomes 1.
 */
inline val Int.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
            Resources.getSystem().displayMetrics)
            .toInt()

fun getFormatterTime(timeSeconds: Int): String {
    // Hours are not wrapped at 24: 90000 seconds gives 25:00:00, and 3725 gives 01:02:05.
    val hour = String.format("%02d", (timeSeconds / 3600))
    val minute = String.format("%02d", (timeSeconds / 60 % 60))
    val second = String.format("%02d", (timeSeconds % 60))

    return "$hour:$minute:$second"
}

fun enableStartClass(liveRoom: LiveRoom): Boolean {
    // A teacher can always start class. An assistant also needs the classStartEnd admin right,
    // group 0, and a room that is neither mock nor push live; a null adminAuth gives false.
    if (liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) return true
    if (liveRoom.currentUser.type == LPConstants.LPUserType.Assistant) {
        liveRoom.adminAuth?.apply {
            if (classStartEnd && liveRoom.currentUser.group == 0 && !liveRoom.roomInfo.isMockLive && !liveRoom.roomInfo.isPushLive) return true
        }
    }
    return false
}

fun enableRollCall(liveRoom: LiveRoom?): Boolean =
        if (liveRoom == null) false else {
            // With assistant roll call enabled in a group class, the group-level role decides;
            // otherwise the room-level teacher or assistant role does.
            if (liveRoom.isGroupClass && liveRoom.toolBoxVM.enableAssistantRollCall())
                liveRoom.isGroupTeacherOrAssistant
            else liveRoom.isTeacherOrAssistant
        }


fun Fragment.canShowDialog(): Boolean {
    activity ?: return false
    // False when the fragment has no activity or its activity is finishing or destroyed.
    return !(activity!!.isFinishing || activity!!.isDestroyed)
}

fun showBonusPointsTab(liveRoom: LiveRoom?): Boolean {
    liveRoom ?: return false
    // Small-group rooms show the tab unless they are a study room. Other rooms need a group class
    // and either a teacher or assistant, or a non-admin in the parent room when group users may
    // not publish.
    return if (liveRoom.roomInfo.roomType == LPRoomType.NewSmallGroup) {
        !liveRoom.studyRoomVM.isStudyRoom
    } else {
        (liveRoom.isGroupClass || liveRoom.isNewGroupClass) && (
                liveRoom.isTeacherOrAssistant ||
                        (!liveRoom.isGroupTeacherOrAssistant && liveRoom.isParentRoom && !liveRoom.onlineUserVM.enableMyGroupUsersPublish()))
    }
}

fun isUserAdmin(user: IUserModel): Boolean {
    return user.type == LPUserType.Teacher || user.type == LPUserType.Assistant
}

fun enableVideoPreviewBeforeClass(routerViewModel: RouterViewModel): Boolean {
    // All four conditions must hold: class not started, the partner option on, a teacher user, and
    // webRTCType not 0.
    return !routerViewModel.liveRoom.isClassStarted &&
            routerViewModel.liveRoom.partnerConfig.enableVideoPreviewBeforeClass &&
            routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher &&
            routerViewModel.liveRoom.roomInfo.webRTCType != 0
}

fun getParentViewGroup(view: View?): ViewGroup? {
    // Returns null for a null view, a detached view, or a parent that is not a ViewGroup.
    return if (view?.parent == null || view.parent !is ViewGroup) null else view.parent as ViewGroup
}

fun isMobileNumber(mobiles: String?): Boolean {
    // Accepts only exactly 11 digits, made of one of the listed 3-digit prefixes and then 8
    // digits; null gives false.
    val pattern = Pattern.compile("^((13\\d)|(14[5|7])|(15([0-3]|[5-9]))|(17[013678])|(18[0,5-9])|(19[8,9]))\\d{8}$")
    return if (mobiles != null) {
        pattern.matcher(mobiles).matches()
    } else false
}

fun convertLikeCount(likeCount: Int): String {
    var count = likeCount.toString()
    // Thresholds are strict and checked from largest down. 12345 gives 1.23w, 150000 gives 15.0w,
    // 2500000 gives 250w by integer division, 15000000 gives 1.5kw, 150000000 gives 1.5亿, and
    // 10000 or less comes back unchanged.
    when {
        likeCount > 1000000000 -> {
            count = (likeCount / 100000000).toString() + "亿"
        }
        likeCount > 100000000 -> {
            count = String.format("%.1f", likeCount * 1f / 100000000) + "亿"
        }
        likeCount > 10000000 -> {
            count = String.format("%.1f", likeCount * 1f / 10000000) + "kw"
        }
        likeCount > 1000000 -> {
            count = (likeCount / 10000).toString() + "w"
        }
        likeCount > 100000 -> {
            count = String.format("%.1f", likeCount * 1f / 10000) + "w"
        }
        likeCount > 10000 -> {
            count = String.format("%.2f", likeCount * 1f / 10000) + "w"
        }
    }
    return count
}

fun setStatusBarWithTheme(activity: Activity?, color: Int) {

    activity?.run {
        val window = this.window
        // Clearing translucency and drawing system bar backgrounds is required for statusBarColor
        // to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        val configuration = this.resources.configuration
        // Assigning systemUiVisibility replaces every earlier flag. Dark mode omits
        // LIGHT_STATUS_BAR, so the icons stay light.
        if (isDarkMode(configuration)) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }
}

fun setStatusBarColor(activity: Activity?, color: Int) {
    activity?.run {
        val window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Here color is a color resource id resolved through getColor, whereas
        // setStatusBarWithTheme takes a color value.
        window.statusBarColor = this.resources.getColor(color)
    }
}

fun isDarkMode(configuration: Configuration): Boolean {
    // Keeps only the night bits of uiMode, so "not set" counts as light mode.
    return configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

fun setStatusBarTextColor(activity: Activity, isDarkText: Boolean) {
    val decorView = activity.window.decorView
    // Dark text means LIGHT_STATUS_BAR, the flag for a light background. Either branch overwrites
    // all earlier visibility flags.
    if (isDarkText) {
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    } else {
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}

/**
 * from Android 9.0, check that device has display cutout or not
 *
 * @param window window
 * @return has display cutout
 */
fun hasDisplayCutout(window: Window): Boolean {
    val decorView = window.decorView
    // rootWindowInsets is null until the view is attached, so calling this earlier always returns
    // false.
    val windowInsets = decorView.rootWindowInsets ?: return false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val displayCutout = windowInsets.displayCutout
        if (null != displayCutout) {
            // A cutout only counts if it reaches into the top inset; a cutout that only intrudes
            // from the side returns false.
            if (displayCutout.boundingRects.size > 0 && displayCutout.safeInsetTop > 0) {
                return true
            }
        }
    }
    return false
}

fun hasParentView(switchable: Switchable) =
        if (switchable.view == null) {
            false
        } else {
            // A null view counts as having no parent.
            switchable.view!!.parent != null
        }

fun isGroupAuthInParentRoom(liveRoom: LiveRoom) = liveRoom.isGroupTeacherOrAssistant

fun isMobileData(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    var result = false
    val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // On API 23 and later only the active network's transport is checked; null capabilities
        // give false.
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (networkCapabilities != null) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                return true
        }
    } else {
        val networkInfo = connectivityManager.activeNetworkInfo
        // Before API 23 the active network must be both present and connected to count.
        if (networkInfo != null && networkInfo.isConnected) {
            when (networkInfo.type) {
                ConnectivityManager.TYPE_MOBILE -> {
                    // 手机网络
                    result = true
                }
            }
        }
    }
    return result
}

/**
 * 判断wifi是否已连接
 * return 返回是否连接到wifi
 */
fun isWifiConnected(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    var result = false
    val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (networkCapabilities != null) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                return true
        }
    } else {
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> {
                    // WiFi网络
                    result = true
                }
            }
        }
    }
    return result
}

/**
 * 判断是否有网络连接
 * return 返回是否有网络连接
 */
fun isNetworkAvailable(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (networkCapabilities != null) {
            // On API 23 and later only wifi, cellular or ethernet count, so an active network with
            // none of these returns false; older APIs accept any connected type.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                return true
        }
    } else {
        val info = connectivityManager.activeNetworkInfo
        if (info != null)
            return info.isConnected
    }
    return false
}

fun removeViewFromParent(view: View?) {
    // The parent is assumed to be a ViewGroup; a detached or null view is left alone.
    val parent = view?.parent ?: return
    (parent as ViewGroup).removeView(view)
}

fun removeSwitchableFromParent(switchable: Switchable) {
    // A switchable with no view, or whose view has no parent, is ignored.
    val view = switchable.view ?: return
    val parent = view.parent ?: return
    (parent as ViewGroup).removeView(view)
}

fun isBluetoothEnable(context: Context): Boolean {
    val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    val bluetoothAdapter = bluetoothManager.adapter
    // Devices without Bluetooth have a null adapter, which gives false.
    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
        return true
    }
    return false
}

/**
 * Applies the same teacher-or-assistant test as isUserAdmin to the room's current user.
 */
fun isAdmin(liveRoom: LiveRoom): Boolean =
        liveRoom.currentUser.type == LPConstants.LPUserType.Teacher ||
                liveRoom.currentUser.type == LPConstants.LPUserType.Assistant
