/*
 * Holds static helpers in a companion object: one formats times, and two are data-binding
 * adapters. formatTime turns a millisecond timestamp into hour-and-minute text using a formatter
 * that is built lazily. The adapters are marked JvmStatic so the generated binding code can call
 * them. One loads an image URL as a circle crop, and the other tints a round image with a color
 * worked out from a user number.
 */
package com.baijiayun.liveuibase.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.baijiayun.glide.Glide
import com.baijiayun.glide.load.resource.bitmap.CircleCrop
import com.baijiayun.glide.request.RequestOptions
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.RoundImageView
import java.text.SimpleDateFormat
import java.util.Locale

class DatabindingUtils {
    companion object {
        @SuppressLint("ConstantLocale")
        private val simpleDataFormat: SimpleDateFormat by lazy { SimpleDateFormat("HH:mm", Locale.getDefault()) }

        fun formatTime(time: Long): String {
            return simpleDataFormat.format(time)
        }

        @BindingAdapter("imageUrl")
        @JvmStatic
        fun loadImg(imageView: ImageView, s: String?) {
            val options =
                RequestOptions.bitmapTransform(CircleCrop()).error(R.drawable.base_ic_baijiayun_logo)
            // A null URL skips loading altogether and leaves the view's current image. The error
            // drawable shows only when a non-null load fails.
            s?.let {
                Glide.with(imageView.context)
                    .load(it)
                    .apply(options)
                    .into(imageView)
            }
        }

        @BindingAdapter("setCircleBackgroundByUserNumber")
        @JvmStatic
        fun setCircleBackgroundByUserNumber(imageView: RoundImageView, userNumber: String) {
            imageView.setCircleBackgroundColor(Color.HSVToColor(ColorUtil.getColor(userNumber)))
        }
    }
}
