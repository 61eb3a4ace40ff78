/*
 * Shows a fixed radar chart. initView labels six vertices and adds two series, both in the main
 * color: a flat baseline of 20 on every axis, and a second series with varied scores. initData
 * does nothing.
 */
package com.lorvono.module_exam.activity

import androidx.core.content.ContextCompat
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_exam.R
import java.util.Collections
import kotlinx.android.synthetic.main.activity_randa.*
import rorbin.q.radarview.RadarData

class RanDaActivity: BaseActivity(){
    override fun getLayoutId()= R.layout.activity_randa


    override fun initData() {

    }

    override fun initView() {
        radarView.setRotationEnable(false)
        var titles= mutableListOf<String>()
        // These six labels set the vertex order, and each series below gives one value per label
        // in that same order.
        Collections.addAll(titles,"生理","生化","病理","内科","外科","人文")
        radarView.setVertexText(titles)
        var values1= mutableListOf<Float>()
        Collections.addAll(values1, 20f, 20f, 20f, 20f, 20f, 20f)
        var s1= RadarData(values1)
        s1.setColor(ContextCompat.getColor(this,R.color.color_main))
        radarView.addData(s1)
        var values2= mutableListOf<Float>()
        // For example, the third value, 80, belongs to the third label.
        Collections.addAll(values2, 50f, 60f, 80f, 70f, 30f, 60f)
        var s2= RadarData(values2)
        s2.setColor(ContextCompat.getColor(this,R.color.color_main))
        radarView.addData(s2)
        radarView.getLayerLineWidth()
    }
}
