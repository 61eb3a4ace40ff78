/*
 * Ties a writing-board status icon to the live room's zxybvm. The icon's image follows the
 * connection status stream, and tapping it disconnects, wakes, connects or opens a Bluetooth
 * device picker, depending on connection type and status. On construction, the wrapper subscribes
 * on the main thread to scan status, scanned devices and connection status, and forwards them to
 * the optional callbacks. Icon updates, click handling and connect-state callbacks start only once
 * a Config with all six drawable ids is assigned. The Bluetooth path runs an adapter and location
 * check, then a permission request, then the device dialog; onDestroy drops the stream
 * subscriptions.
 */
package com.baijiayun.liveuibase.toolbox.zxyb

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.utils.LPLogger
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.livecore.utils.ToastCompat
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.dialog.BluetoothDeviceDialog
import com.baijiayun.liveuibase.widgets.dialog.CommonDialog

import zxyb.ZxybScanDevice

import reactive.Observable

import schedulers.AndroidSchedulers

import disposables.CompositeDisposable
import disposables.Disposable

/**
 * Needs an AppCompatActivity rather than a plain context because the device dialog is shown
 * through its supportFragmentManager.
 */
class WritingboardWrapper(
  private val context: AppCompatActivity,
  private val liveRoom: LiveRoom,
  private val icon: ImageView,
) {

  /**
   * Notified after the icon has been updated, and only while config is complete.
   */
  var connectStateCallback: ConnectStateCallback? = null
  /**
   * Gets scan start, scan stop and every scanned device whether or not config is set.
   */
  var deviceScanCallback: DeviceScanCallback? = null

  /**
   * Holds the one pending permission request, so repeated taps replace it instead of stacking
   * requests.
   */
  private var permissionDisposable: Disposable? = null
  /**
   * Holds the three SDK subscriptions made in initZXYBSDK until onDestroy.
   */
  private val disposables = CompositeDisposable()
  /**
   * Lazy, so the dialog is built on first use and then reused; that reuse lets
   * showBluetoothDevicesDialog refresh it in place.
   */
  private val bleDialog: BluetoothDeviceDialog by lazy { BluetoothDeviceDialog(liveRoom) }

  init {
    // Runs before config can be set, so status events arriving before then are dropped.
    initZXYBSDK()
  }

  /**
   * Each assignment re-runs initView, resetting the icon and reinstalling the click listener.
   * Changing fields on an already assigned Config does not trigger this, so fill all ids before
   * assigning.
   */
  var config: Config? = null
    set(value) {
      field = value
      initView()
    }

  /**
   * Returns true only when the adapter is on and, from Android P on, the GPS provider is enabled;
   * below P location counts as on. Example: Bluetooth on and GPS off shows the GPS tip and returns
   * false. Bluetooth off shows one dialog whose text depends on GPS, and returns false.
   */
  @SuppressLint("MissingPermission")
  private fun checkBluetoothAvailable(): Boolean {
    var isLocationEnable = true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val locationManager = ContextCompat.getSystemService(context, LocationManager::class.java)
      // A missing LocationManager counts as location off.
      isLocationEnable =
        locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
    }
    if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
      if (!isLocationEnable) {
        CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
          .setMainDisplayText(context.resources.getString(R.string.base_live_gps_open_tips))
          .setPositive(context.resources.getString(R.string.base_live_i_know_ok)) { dialog, which ->
            dialog.dismiss()
          }
          .show()
      }
    } else {
      CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
        .setMainDisplayText(
          if (!isLocationEnable) context.resources.getString(R.string.base_live_ble_gps_open_tips) else context.resources.getString(
            R.string.base_live_ble_open_tips
          )
        )
        .setPositive(context.resources.getString(R.string.base_live_i_know_ok)) { dialog, which ->
          dialog.dismiss()
        }
        .show()
      // Returns false here whatever the location state.
      return false
    }
    return isLocationEnable
  }

  /**
   * Returns true synchronously only if fine location is already granted. Otherwise it starts an
   * asynchronous request for fine location and Bluetooth admin and returns false, so the caller
   * does not open the dialog yet.
   */
  private fun checkBluetoothPermission(): Boolean {
    if (ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
      ) == PackageManager.PERMISSION_GRANTED
    ) {
      return true
    }
    // Cancels any earlier request before starting a new one.
    LPRxUtils.dispose(permissionDisposable)
    permissionDisposable = Observable.just("")
      .compose(
        AppPermissions.newPermissions(context).ensure(
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.BLUETOOTH_ADMIN
        )
      )
      .subscribe {
        // Re-enters the full check chain, so availability and permission are verified again before
        // the dialog opens.
        showBleDialogWithPermission()
      }
    return false
  }

  /**
   * UI逻辑+交互
   */
  private fun initView() {
    val config = this.config ?: return
    // Any id still at -1 counts as unset, so no initial icon or click listener is installed.
    if (config.bleConnectResId == -1 || config.bleDisconnectResId == -1 || config.bleSleepResId == -1 || config.usbConnectResId == -1 || config.usbDisconnectResId == -1 || config.usbSleepResId == -1) {
      return
    }
    // 初始状态
    when (liveRoom.zxybvm.connectType) {
      // The starting icon is always the disconnected image for the type, whatever the current
      // status; other types leave the icon as it is.
      LPConstants.ZXYBConnectType.TYPE_BLE -> {
        icon.setImageResource(config.bleDisconnectResId)
      }
      LPConstants.ZXYBConnectType.TYPE_SERIALPORT, LPConstants.ZXYBConnectType.TYPE_USB -> {
        icon.setImageResource(config.usbDisconnectResId)
      }
      else -> {}
    }

    // Reads the connect type at tap time, so a type change after setup is respected.
    icon.setOnClickListener {
      val connectType = liveRoom.zxybvm.connectType
      if (connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
        when (liveRoom.zxybvm.connectStatus) {
          LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> {
            // 主动断开连接
            CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
              .setMainDisplayText(context.resources.getString(R.string.base_live_ble_disconnect_by_hand))
              .setPositive(context.resources.getString(R.string.base_confirm)) { dialog, _ ->
                dialog?.dismiss()
                // The icon is switched to disconnected right away instead of waiting for a status
                // event.
                liveRoom.zxybvm.closeZXYB()
                // Re-reads config because it may have been replaced since the listener was
                // installed.
                this.config?.let {
                  icon.setImageResource(it.bleDisconnectResId)
                }
              }
              .setNegative(context.resources.getString(R.string.base_cancel)) { dialog, _ ->
                dialog?.dismiss()
              }
              .show()
          }
          // Taps while a Bluetooth connection is in progress are ignored.
          LPConstants.ZXYBConnectStatus.CONNECT_STATUS_CONNECTING -> {
            // 不处理
          }
          LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> {
            // 蓝牙休眠
            ToastCompat.showToast(context, context.getString(R.string.base_live_usb_awake_tips), Toast.LENGTH_SHORT)
          }
          else -> {
            // Fail, unknown and any other Bluetooth status lead to the device list through the
            // availability and permission checks.
            showBleDialogWithPermission()
          }
        }
      } else {
        // Covers serial port, USB and any other non-Bluetooth type.
        when (liveRoom.zxybvm.connectStatus) {
          LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> {
            // 主动断开连接
            CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
              .setMainDisplayText(context.resources.getString(R.string.base_live_usb_disconnect_by_hand))
              .setPositive(context.resources.getString(R.string.base_confirm)) { dialog, _ ->
                dialog?.dismiss()
                liveRoom.zxybvm.closeZXYB()
                this.config?.let {
                  icon.setImageResource(it.usbDisconnectResId)
                }
              }
              .setNegative(context.resources.getString(R.string.base_cancel)) { dialog, _ ->
                dialog?.dismiss()
              }
              .show()
          }
          LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> {
            // 串口：唤醒。  usb：提示
            when (liveRoom.zxybvm.connectType) {
              // A serial port device is woken directly; USB only gets a hint toast.
              LPConstants.ZXYBConnectType.TYPE_SERIALPORT -> liveRoom.zxybvm.setWorkState(true)
              LPConstants.ZXYBConnectType.TYPE_USB -> ToastCompat.showToast(context, context.getString(R.string.base_live_usb_awake_tips),
                Toast.LENGTH_SHORT)
              else -> {
                // do nothing
              }
            }
          }
          LPConstants.ZXYBConnectStatus.CONNECT_STATUS_UNKOWN -> {
            // On the non-Bluetooth path only the unknown status starts a connection; connecting
            // and fail fall into the empty branch.
            liveRoom.zxybvm.connectZXYB()
          }
          else -> {
            // do nothing
          }
        }
      }
    }
  }

  /**
   * sdk数据传递给上层
   */
  private fun initZXYBSDK() {
    // true maps to onStartScan and false maps to onStopScan.
    disposables.add(
      liveRoom.zxybvm.observableOfScanStatus
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { b ->
          if (b) {
            deviceScanCallback?.onStartScan()
          } else {
            deviceScanCallback?.onStopScan()
          }
        }
    )
    disposables.add(
      liveRoom.zxybvm.observableOfScanDevice
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { dev ->
          LPLogger.d("zxyb-ble", "onScanDevice name=${dev.name}, address=${dev.address}")
          // Every device is logged and forwarded, including repeats the SDK emits.
          deviceScanCallback?.onScanDevice(dev)
        }
    )
    disposables.add(
      liveRoom.zxybvm.observableOfConnectStatus
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          LPLogger.d("zxyb-ble", "connectStatus=$it")
          // Without a complete config the event is dropped and the callback is not notified
          // either.
          val config = this.config ?: return@subscribe
          if (config.bleConnectResId == -1 || config.bleDisconnectResId == -1 || config.bleSleepResId == -1 || config.usbConnectResId == -1 || config.usbDisconnectResId == -1 || config.usbSleepResId == -1) {
            return@subscribe
          }
          // Updates the icon before telling the external callback.
          onConnectStatus(it)
          connectStateCallback?.onConnectState(it)
        }
    )
  }

  /**
   * The config!! uses rely on the only caller having checked config first. Bluetooth picks the ble
   * ids and every other type picks the usb ids. Example: SLEEP with TYPE_SERIALPORT shows
   * usbSleepResId and a long toast.
   */
  private fun onConnectStatus(status: LPConstants.ZXYBConnectStatus) {
    when (status) {
      LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> {
        val connectResId =
          if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) config!!.bleConnectResId else config!!.usbConnectResId
        // 连接成功的UI
        icon.setImageResource(connectResId)
        ToastCompat.showToast(context, context.getString(R.string.base_live_writing_board_connect_success), Toast.LENGTH_SHORT)
      }
      // Only Bluetooth failures show a dialog; for other types the icon keeps its last image.
      LPConstants.ZXYBConnectStatus.CONNECT_STATUS_FAIL -> {
        if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
          // 蓝牙连接失败
          CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
            .setMainDisplayText(context.resources.getString(R.string.base_live_writing_board_lose_connection))
            .setSubtitleDisplayText(context.resources.getString(R.string.base_live_writing_board_lose_connection_tips))
            .setSubtitleTextColor(ContextCompat.getColor(context, R.color.base_live_bluetooth_disconnected_tips))
            .setNegative(context.resources.getString(R.string.base_cancel)) { dialog, _ ->
              dialog.dismiss()
            }
            .setPositive(context.resources.getString(R.string.base_live_reconnect)) { dialog, which ->
              showBluetoothDevicesDialog()
            }
            .show()
        }
      }
      // The Bluetooth sleep branch also uses the USB wake tip text.
      LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> {
        // 休眠状态
        val sleepResId =
          if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) config!!.bleSleepResId else config!!.usbSleepResId
        icon.setImageResource(sleepResId)
        ToastCompat.showToast(context, context.getString(R.string.base_live_usb_awake_tips), Toast.LENGTH_LONG)
      }
      else -> {
        // 其它状态，切换成未连接的图标
        val disconnectResId =
          if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) config!!.bleDisconnectResId else config!!.usbDisconnectResId
        // Connecting, unknown and any other status show the disconnected image for the current
        // type.
        icon.setImageResource(disconnectResId)
      }
    }
  }

  private fun showBluetoothDevicesDialog() {
    // If the dialog is already added, it gets fresh recent devices and refreshes instead of being
    // shown a second time.
    if (bleDialog.isAdded) {
      bleDialog
        .setData(liveRoom.zxybvm.getRecentBleDevices())
        .refresh()
    } else {
      bleDialog
        .setData(liveRoom.zxybvm.getRecentBleDevices())
        .show(context.supportFragmentManager, "BluetoothDeviceDialog")
    }
  }

  @SuppressLint("MissingPermission")
  fun showBleDialogWithPermission() {
    // The permission request starts only after Bluetooth and location pass, because the checks
    // short-circuit.
    if (checkBluetoothAvailable()) {
      if (checkBluetoothPermission()) {
        showBluetoothDevicesDialog()
      }
    }
  }

  /**
   * Releases the three SDK subscriptions; call this when the host is destroyed.
   */
  fun onDestroy() {
    LPRxUtils.dispose(disposables)
  }

  /**
   * Drawable ids, where -1 means unset; all six must be set before the wrapper reacts to anything.
   */
  class Config {
    var bleConnectResId = -1
    var usbConnectResId = -1
    var usbDisconnectResId = -1
    var usbSleepResId = -1
    var bleDisconnectResId = -1
    var bleSleepResId = -1
  }

  interface ConnectStateCallback {
    fun onConnectState(status: LPConstants.ZXYBConnectStatus)
  }

  interface DeviceScanCallback {
    fun onStartScan()

    fun onStopScan()

    /**
     * The device is typed nullable, so implementations must handle null.
     */
    fun onScanDevice(dev: ZxybScanDevice?)
  }

}
