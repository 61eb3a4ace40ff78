/*
 * Supplies the seven weekday headers, Monday first, in the same column order as MonthAdapter's
 * grid. Saturday and Sunday are drawn in red to match its weekend columns. Views are recycled
 * through WeekViewHolder, which stores the header's TextView in the view tag.
 */
package calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvono.ydapp.R

class WeekAdapter constructor(mContext: Context) : BaseAdapter() {

    val context: Context = mContext
    /**
     * The order must stay Monday-first so that indices 5 and 6 remain the weekend columns.
     */
    private val weekNames =
        arrayListOf("一", "二", "三", "四", "五", "六", "日")


    override fun getCount(): Int {
        return 7
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val viewHolder: WeekViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                R.layout.item_week_grad, parent, false
            )
            viewHolder =
                WeekViewHolder(convertView!!)
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as WeekViewHolder
        }
        viewHolder.dayText?.text = weekNames[position].toString()
        // The colour is reset first because a recycled view may still carry the weekend red.
        viewHolder.dayText?.setTextColor(
            ContextCompat.getColor(
                this@WeekAdapter.context,
                R.color.color_33
            )
        )

        // Positions 5 and 6 are 六 and 日, the Saturday and Sunday headers.
        if (position == 5 || position == 6) {
            viewHolder.dayText?.setTextColor(
                ContextCompat.getColor(
                    this@WeekAdapter.context,
                    R.color.color_ff3333
                )
            )
        }
        return convertView!!
    }

    class WeekViewHolder constructor(view: View) {
        var dayText: TextView? = view.findViewById(R.id.nameText)
    }
}
