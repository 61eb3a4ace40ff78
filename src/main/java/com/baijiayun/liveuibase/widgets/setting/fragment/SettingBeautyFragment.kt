package com.baijiayun.liveuibase.widgets.setting.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.utils.getDp
import com.baijiayun.liveuibase.utils.drawable.StateListDrawableBuilder
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat

private const val IS_SMALL_SIZE = "is_small_size"

class SettingBeautyFragment : BaseSettingFragment() {
    private var beautyIcon: AppCompatImageView? = null
    private var whitenessIcon: AppCompatImageView? = null

    private var beautySwitch: SettingSwitch? = null
    private var beautySeekbar: AppCompatSeekBar? = null
    private var whitenessSeekbar: AppCompatSeekBar? = null

    companion object {

        var lastBeautyLevel: Float = 0.5F
        var lastWhitenessLevel: Float = 0.5F

        fun newInstance(isSmallSize: Boolean = false) = SettingBeautyFragment().apply {
            val bundle = Bundle()
            bundle.putBoolean(IS_SMALL_SIZE, isSmallSize)
            arguments = bundle
        }
    }

    private fun initBeautyContainer() {
        `$`.clearRefCache()
        context?.let { context ->
            beautySwitch = `$`.id(R.id.bjy_base_setting_beauty_switch).view() as SettingSwitch?

            beautyIcon = `$`.id(R.id.bjy_base_setting_beauty_icon).view() as AppCompatImageView?
            beautyIcon?.setImageDrawable(
                StateListDrawableBuilder().normal(
                    AppCompatResources.getDrawable(context, R.drawable.bjy_base_vector_beauty_off)!!
                ).selected(
                    AppCompatResources.getDrawable(context, R.drawable.bjy_base_vector_beauty_on)
                ).build()
            )

            whitenessIcon = `$`.id(R.id.bjy_base_setting_whiteness_icon).view() as AppCompatImageView?
            whitenessIcon?.setImageDrawable(
                StateListDrawableBuilder().normal(
                    AppCompatResources.getDrawable(context, R.drawable.bjy_base_vector_whiteness_off)!!
                ).selected(
                    AppCompatResources.getDrawable(context, R.drawable.bjy_base_vector_whiteness_on)
                ).build()
            )

            beautySeekbar = `$`.id(R.id.bjy_base_setting_beauty_seekbar).view() as AppCompatSeekBar?
            beautySeekbar?.thumb =
                AppCompatResources.getDrawable(context, R.drawable.bjy_base_seekbar_thumb)
            beautySeekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekbar: SeekBar) {
                    setBeautyLevel(seekbar.progress * 1.0F / seekbar.max)
                    lastBeautyLevel = beautyLevel
                }
            })

            whitenessSeekbar = `$`.id(R.id.bjy_base_setting_whiteness_seekbar).view() as AppCompatSeekBar?
            whitenessSeekbar?.thumb =
                AppCompatResources.getDrawable(context, R.drawable.bjy_base_seekbar_thumb)
            whitenessSeekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                }

                override fun onStartTrackingTouch(seekbar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekbar: SeekBar) {
                    setWhitenessLevel(seekbar.progress * 1.0F / seekbar.max)
                    lastWhitenessLevel = whitenessLevel
                }
            })

            if (!isVideoAttached && !enableVideoPreviewBeforeClass(routerViewModel)) {
                beautySwitch?.setCheckedStatus(false)
                beautySwitch?.isEnabled = false
                updateBeautyStatus(false)
            } else {
                beautySwitch?.isEnabled = true
                if (lastEnableBeauty()) {
                    beautySwitch?.setCheckedStatus(true)

                    beautySeekbar?.progress = (lastBeautyLevel * 100).toInt()
                    beautyLevel = lastBeautyLevel
                    whitenessSeekbar?.progress = (lastWhitenessLevel * 100).toInt()
                    whitenessLevel = lastWhitenessLevel
                    updateBeautyStatus(true)
                } else {
                    beautySwitch?.setCheckedStatus(false)
                    updateBeautyStatus(false)
                }
            }

            // index 0 means beauty is switched on
            beautySwitch?.setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { _, index ->
                if (index == 0) {
                    beautySeekbar?.progress = (lastBeautyLevel * 100).toInt()
                    beautyLevel = lastBeautyLevel
                    whitenessSeekbar?.progress = (lastWhitenessLevel * 100).toInt()
                    whitenessLevel = lastWhitenessLevel
                } else {
                    beautySeekbar?.let {
                        it.progress = 0
                        beautyLevel = 0.0F
                    }
                    whitenessSeekbar?.let {
                        it.progress = 0
                        whitenessLevel = 0.0F
                    }
                }
                updateBeautyStatus(index == 0)
                enableBeauty = index == 0
            })
        }
    }

    private fun updateBeautyStatus(enabled: Boolean) {
        whitenessIcon!!.isSelected = enabled
        beautyIcon!!.isSelected = enabled
        beautySeekbar!!.isEnabled = enabled
        whitenessSeekbar!!.isEnabled = enabled

        context?.let {
            if (enabled) {
                beautySeekbar!!.thumb =
                    AppCompatResources.getDrawable(it, R.drawable.bjy_base_seekbar_thumb)
                whitenessSeekbar!!.thumb =
                    AppCompatResources.getDrawable(it, R.drawable.bjy_base_seekbar_thumb)
            } else {
                beautySeekbar!!.thumb =
                    ColorDrawable(Color.TRANSPARENT)
                whitenessSeekbar!!.thumb =
                    ColorDrawable(Color.TRANSPARENT)
            }
        }
    }

    override fun dispose() {
    }

    override fun getLayoutId(): Int = R.layout.bjy_base_layout_setting_beauty

    override fun init(savedInstanceState: Bundle?) {
        initBeautyContainer()

        if (arguments?.getBoolean(IS_SMALL_SIZE) == true) {
            val beautyParams: ViewGroup.LayoutParams =
                `$`.id(R.id.bjy_base_setting_beauty_seekbar).view().layoutParams
            val whitenessParams: ViewGroup.LayoutParams =
                `$`.id(R.id.bjy_base_setting_whiteness_seekbar).view().layoutParams
            beautyParams.width = 200.getDp()
            whitenessParams.width = 200.getDp()
        }
    }
}
