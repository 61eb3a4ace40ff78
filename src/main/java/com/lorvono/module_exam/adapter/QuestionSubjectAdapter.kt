/*
 * Binds one row per knowledge node, showing its 1-based position, its name, a progress bar of done
 * against total questions, and a "done/total 正确率 x%" label. The constructor takes one subject name
 * that picks a color pair for every row's bar. Each bind inflates and mutates its own copy of the
 * bar drawable. It then recolors that copy's background and progress layers before attaching it,
 * so rows never share tinted state. When nothing is done yet, the accuracy text falls back to "-%"
 * instead of dividing.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_exam.R

import knowledge.model.KnowledgeNode

import java.math.BigDecimal
import java.util.Locale

/**
 * The subject name is fixed for the adapter's lifetime, so every row in one list gets the same
 * colors; a different subject needs a new adapter.
 */
class QuestionSubjectAdapter(mContext: Context, private val mSubjectName: String?, mList: MutableList<KnowledgeNode>?) : BaseQuickAdapter<KnowledgeNode, BaseViewHolder>(R.layout.item_question_subject, mList) {
    var mContext: Context = mContext
    override fun convert(holder: BaseViewHolder, item: KnowledgeNode) {
        // bindingAdapterPosition is 0-based, so the first row shows "1" and the tenth shows "10".
        holder.setText(R.id.positionText, (holder.bindingAdapterPosition+1).toString())
        holder.setText(R.id.nameText,item.name)
        //设置进度条
        val progressBar = holder.getView<ProgressBar>(R.id.progressBar)
        // A fresh LayerDrawable is loaded per bind and mutated first, since getDrawable results
        // share constant state and recoloring one would affect others built from the same resource.
        val layerDrawable = ContextCompat.getDrawable(context, R.drawable.question_subject_progressbar)!!.mutate() as LayerDrawable
        //背景drawable
        val backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background) as GradientDrawable
        //进度条drawable
        val scaleDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress) as ScaleDrawable
        // The progress layer is a ScaleDrawable, which has no setColor, so the color goes on the
        // GradientDrawable it wraps.
        val progressDrawable = scaleDrawable.drawable as GradientDrawable
        // There is no else branch, so a null or unlisted subject name keeps whatever colors the
        // drawable resource defines. Several names map to the same pair of color resources.
        when (mSubjectName) {
            "内科" -> {
                // Each branch sets the track (background layer) color first and then the filled
                // (progress layer) color.
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_ffe5e5))
                progressDrawable.setColor(ContextCompat.getColor(context, R.color.color_ff52a8))
            }
            "生理" -> {
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_e5f3ff))
                progressDrawable.setColor(ContextCompat.getColor(context, R.color.color_33adff))
            }
            "生化" -> {
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_e5eeff))
                progressDrawable.setColor(ContextCompat.getColor(context, R.color.color_3874fe))
            }
            "病理" -> {
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_fedeff))
                progressDrawable.setColor(ContextCompat.getColor(context, R.color.color_e14ce3))
            }
            "外科" -> {
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_dcf5ef))
                progressDrawable.setColor(ContextCompat.getColor(context, R.color.color_00bf8f))
            }
            "中药学" -> {
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_e0f7e0))
                progressDrawable.setColor(ContextCompat.getColor(context, R.color.color_56b354))
            }
            "方剂学" -> {
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_e5eeff))
                progressDrawable.setColor(ContextCompat.getColor(context, R.color.color_3874fe))
            }
            "人文" -> {
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_fff0e5))
                progressDrawable.setColor(ContextCompat.getColor(context, R.color.color_ff8d3b))
            }
            "人文精神" -> {
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_fff0e5))
                progressDrawable.setColor(ContextCompat.getColor(context, R.color.color_ff8d3b))
            }
            "针灸学" -> {
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_ede7d5))
                progressDrawable.setColor(ContextCompat.getColor(context, R.color.color_d1b054))
            }
            "中医基础理论" -> {
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_e5ffff))
                progressDrawable.setColor(ContextCompat.getColor(context, R.color.color_35d7e5))
            }
            "中医内科学" -> {
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_ffe5e5))
                progressDrawable.setColor(ContextCompat.getColor(context, R.color.color_ff52a8))
            }
            "中医诊断学" -> {
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.color_fff7e5))
                progressDrawable.setColor(ContextCompat.getColor(context, R.color.color_ffae3b))
            }
        }
        // This is assigned only after both layers are recolored, so the bar never draws with the
        // resource's default colors.
        progressBar.progressDrawable = layerDrawable

        // Max is set before progress because ProgressBar clamps progress to the current max. On a
        // recycled view whose old max was 10, setting progress 30 first would stick at 10.
        progressBar.max = item.totalNum
        progressBar.progress = item.doneNum
        // A zero done count skips the division entirely; otherwise correctNum / 0 would be
        // formatted.
        if (item.doneNum>0){
            // 1.0f forces float division. Example: 7 correct of 9 done gives 77.777…, formatted
            // "77.78". 3 of 4 gives "75.00", and stripTrailingZeros then prints "75".
            // String.format uses Locale.US so the decimal separator is always a dot, as
            // BigDecimal expects.
            val percentage = String.format(Locale.US, "%.2f", (item.correctNum / (1.0f * item.doneNum) * 100))
            // The BigDecimal is built from the rounded two-decimal string, so trailing zeros can
            // be stripped exactly.
            val bd = BigDecimal(percentage)
            // toPlainString matters after stripTrailingZeros. "100.00" strips to 1E+2, and
            // toPlainString prints it as "100" rather than in exponent form.
            holder.setText(R.id.accuracyText,item.doneNum.toString()+"/"+item.totalNum+"  正确率 "+bd.stripTrailingZeros().toPlainString()+"%")
        }else{
            // With nothing done the count still shows, for example "0/20  正确率 -%".
            holder.setText(R.id.accuracyText,item.doneNum.toString()+"/"+item.totalNum+"  正确率 -%")
        }

    }
}
