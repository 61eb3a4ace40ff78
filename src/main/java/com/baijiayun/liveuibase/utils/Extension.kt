/*
 * Collects Android extension helpers: lifecycle-bound Rx subscriptions, file picking through the
 * system chooser, a permission hint dialog and centered toasts. openSystemFileManager asks for a
 * storage permission first. If it is granted, it starts a GET_CONTENT chooser. If it is denied, it
 * shows the hint dialog with type 12345, which mapType2String turns into the permission message.
 * Both toast overloads end in the string version, which posts to the UI thread.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.livecore.utils.ToastCompat
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable

/**
 * 添加自动释放操作
 */
fun <T> Observable<T>.disposeUntilDestroy(lifecycleOwner: LifecycleOwner): ObservableSubscribeProxy<T> {
    // Subscriptions made through the returned proxy are disposed when the owner reaches
    // ON_DESTROY, whatever lifecycle state it was in when subscribing.
    return `as`(
        AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                lifecycleOwner,
                Lifecycle.Event.ON_DESTROY
            )
        )
    )
}

/**
 * 打开系统文件管理器
 */
fun Fragment.openSystemFileManager(requestCode: Int, withFragment: Boolean = false) {
    // From API 33 (TIRAMISU) on, storage reads need the media-images permission in place of
    // READ_EXTERNAL_STORAGE.
    val permission =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }
    AppPermissions.newPermissions(activity).request(permission).subscribe { permission ->
        if (permission) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            // Any MIME type is accepted. CATEGORY_OPENABLE limits the results to content that can
            // be opened as a stream.
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            try {
                // withFragment decides whose onActivityResult gets requestCode: the fragment's
                // own, or the host activity's.
                if (withFragment) {
                    startActivityForResult(intent, requestCode)
                } else {
                    activity?.startActivityForResult(intent, requestCode)
                }

            } catch (ex: ActivityNotFoundException) {
                activity?.showToastMessage("亲，木有文件管理器啊-_-!!")
            }
        } else {
            // A denial shows the hint dialog instead of the chooser. If the fragment has no
            // activity at that point, nothing is shown.
            this.activity?.showSystemSettingDialog(12345)
        }
    }
}

/**
 * 显示权限提示对话框
 */
fun Activity.showSystemSettingDialog(type: Int) {
    if (!this.isFinishing) {
        val builder = ThemeMaterialDialogBuilder(this)
        builder.title(getString(R.string.live_sweet_hint))
            .content(mapType2String(this, type))
            .positiveText(getString(R.string.live_quiz_dialog_confirm))
            .onPositive { materialDialog, _ -> materialDialog.dismiss() }
            .canceledOnTouchOutside(true)
            .build()
            .show()
    }
}

private fun mapType2String(context: Context, type: Int): String {
    var result = ""
    // Only type 12345 has text. Any other type returns an empty string, so the dialog opens with
    // no body.
    when (type) {
        12345 -> {
            result = context.getString(R.string.live_no_write_permission)
        }
    }
    return result
}

fun Activity.showToastMessage(message: String) {
    // Empty messages are dropped before anything is posted to the UI thread.
    if (TextUtils.isEmpty(message))
        return
    // Posting to the UI thread lets background callers show toasts. The finishing/destroyed check
    // runs when the post executes, because the activity may close in between.
    this.runOnUiThread {
        if (!this.isFinishing && !this.isDestroyed) {
            ToastCompat.showToastCenter(this.applicationContext, message, Toast.LENGTH_SHORT)
        }
    }
}

fun Activity.showToastMessage(messageId: Int) {
    // The id is resolved to text and then passed to the string overload, so an empty resource
    // string is also ignored.
    val message = this.resources.getString(messageId)
    showToastMessage(message)
}
