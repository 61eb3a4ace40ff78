/*
 * Binds score rows from string maps. isReport decides which keys are read. Report mode shows the
 * "name" value and uses "scoreRate" as the circle's progress. The other mode formats "commitTime"
 * as a date and derives progress from "userScore" over "totalScore".
 */
package com.lorvono.module_exam.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.ydapp.views.MyCircle
import com.lorvono.module_exam.R

import app.util.DateUtils

class ReportProgressAdapter(mContext: Context, isReport: Boolean,mList: MutableList<MutableMap<String, String>>?) : BaseQuickAdapter<MutableMap<String, String>, BaseViewHolder>(R.layout.item_report_progress, mList) {
    var mContext:Context=mContext
    var isReport:Boolean=isReport
    override fun convert(holder: BaseViewHolder, item: MutableMap<String, String>) {
       val myCircle=holder.getView<MyCircle>(R.id.myCircle)
        if (isReport){
            // toString on a missing key prints "null" rather than throwing.
            holder.setText(R.id.scoreText,item["userScore"].toString())
            holder.setText(R.id.timeText,item["name"])
            // The !! and toFloat throw if "scoreRate" is absent or not numeric, so report maps
            // must carry it.
            myCircle.progress= item["scoreRate"]!!.toFloat()
        }else{
            holder.setText(R.id.scoreText,item["userScore"].toString())
            // commitTime is read as epoch milliseconds and shown with the pattern yyyy.MM.dd.
            holder.setText(R.id.timeText,DateUtils.formatMillis(item["commitTime"]!!.toLong(),"yyyy.MM.dd"))
            // This gives a percentage, so 45 out of 60 sets the circle to 75.0.
            myCircle.progress= (item["userScore"]!!.toFloat() / item["totalScore"]!!.toFloat() * 100)
        }

    }
}
