/*
 * Shows a QR code for the "url" argument in a fixed-size dialog with a close button. The bitmap is
 * encoded on the io scheduler and placed in the image view on the main thread. The subscription is
 * kept in `qrCodeDispose` and disposed in onDestroyView, so a bitmap that arrives late is not
 * delivered after the view is gone. When there is no url, the image stays empty.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView

import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.zxing.ZxingUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * To show a QR code for the "url" argument
 */
class QRcodeDialog : BaseDialogFragment() {
    /**
     * Set only when a url is present, and disposed when the view is destroyed.
     */
    private var qrCodeDispose: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_qrcode_dialog
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        // Width and height both come from dimension resources, not from the content.
        windowParams.width = resources.getDimensionPixelSize(R.dimen.bjy_base_zxing_qrcode_container_width)
        windowParams.height = resources.getDimensionPixelSize(R.dimen.bjy_base_zxing_qrcode_container_height)
        windowParams.gravity = Gravity.CENTER
    }

    override fun init(savedInstanceState: Bundle?, parentBundle: Bundle?) {

    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let { window ->
            val backgroundDrawable = DrawableBuilder().rectangle()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                    .cornerRadius(DisplayUtils.dip2px(context!!, 4f))
                    .build()
            window.setBackgroundDrawable(backgroundDrawable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideTitleBar()
        // Without a "url" argument, nothing is generated and only the close button is wired.
        val url = arguments?.getString("url")
        url?.let {
            // One dimension serves as both width and height, so the QR bitmap is square.
            val size = view.resources.getDimensionPixelSize(R.dimen.bjy_base_ascamera_qrcode_size)
            val bitmapObservable: Observable<Bitmap> = Observable.create { emitter ->
                val bitmapQRCode = ZxingUtils.generateQRCodeBitmap(url, size, size)
                // When the generator returns null, nothing is emitted and the image view keeps its
                // previous content.
                bitmapQRCode?.let {
                    emitter.onNext(it)
                }
            }
            // Encoding runs on the io scheduler; the result is switched to the main thread before
            // it touches the view.
            qrCodeDispose = bitmapObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The image view is looked up when the bitmap arrives, not when the
                        // subscription is made.
                        requireView().findViewById<AppCompatImageView>(R.id.ivQRcode).setImageBitmap(it)
                    }
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    override fun hasWindowAnim(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the generation subscription so that its callback cannot reach the destroyed view.
        LPRxUtils.dispose(qrCodeDispose)
    }
}
