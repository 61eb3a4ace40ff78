/*
 * Adapts one month of dates to a grid with seven columns per row, Monday first, or to a single row
 * of that grid when monthMode is false. The constructor takes today's date, makes it the selected
 * date, and builds monthDays: blank leading cells followed by one entry per day. buildWeekDays
 * slices row weekRow out of monthDays, and refreshDays rebuilds both lists after selectedDate
 * changes. getView recycles cells through MonthViewHolder and hands real dates to bindDay. bindDay
 * draws the today label, the event dots coloured by past or future, and the selection highlight.
 */
package calendar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.DateUtils
import com.lorvono.module_base.entity.LiveEntity
import com.lorvono.ydapp.R
import com.lorvono.ydapp.entitys.DateLiveEntity
import java.util.Calendar

/**
 *    日历的适配器
 */
class MonthAdapter constructor(mContext: Context) : BaseAdapter() {

    /**
     * Used to inflate cell layouts and to resolve colour resources.
     */
    val context: Context = mContext

    private var today: DateLiveEntity? = null//今天的日期
    var selectedDate: DateLiveEntity? = null//选中的日期
    var monthMode = true//显示月模式...还是 周模式
    private var daysInMonth  //每月多有多少天
            : Int = 0
    private var firstWeekday //每月的日期，第一天星期几
            : Int = 0
    var weekRow  //当前是第几周
            : Int = 0


    //按天分组的直播数据，key 为当月中的第几天
    var eventsByDay: LinkedHashMap<String, MutableList<LiveEntity>?>? = null

    //获取一个月天数的数据
    var monthDays: MutableList<DateLiveEntity?>

    //获取一周的数据
    var weekDays: MutableList<DateLiveEntity?>
    val selectedDrawable: GradientDrawable// 当用户选择某个日期的时候，使用shap 背景选中当前选中的日期
    var markDrawable //表示该日期有日历条目时的背景
            : GradientDrawable? = null
    //初始化月历的数据

    init {

        monthDays = ArrayList()
        weekDays = ArrayList()

        selectedDrawable = GradientDrawable()

        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so one is added to keep months in the range 1 to 12, the
        // form passed to DateUtils.
        today = DateLiveEntity(
            calendar.get(Calendar.YEAR),
            calendar[Calendar.MONTH] + 1,
            calendar[Calendar.DAY_OF_MONTH]
        )
        //选择 初始化的日期
        selectedDate = today
        daysInMonth = DateUtils.getDaysInMonth(today!!.year, today!!.month)
        firstWeekday = DateUtils.getMonthStartOffset(today!!.year, today!!.month)

        // Row index of today within the Monday-first grid. Sunday's raw offset 0 is treated as 7,
        // and today sits at cell (firstWeekday - 1) + (day - 1). For example, offset 2 and day 5
        // gives row (2 + 5 - 2) / 7 = 0.
        weekRow = ((if (firstWeekday == 0) 7 else firstWeekday) + today!!.day - 2) / 7

        if (firstWeekday == 0) {//把周日设置成 周末后面
            firstWeekday = 7
        }

        buildMonthDays()//初始化 每天的数据
    }
    //初始化月份的数据

    fun buildMonthDays() {
        monthDays.clear()

        var day = 0
        // The grid holds firstWeekday - 1 blank cells plus one cell per day. For example,
        // firstWeekday 3 and 30 days give 32 cells: indices 0 and 1 are null and index 2 is day 1.
        for (i in 0 until daysInMonth + firstWeekday - 1) {
            if (firstWeekday == 1) {
                day++;
                // Cells take the year and month of selectedDate, so selectedDate must be set
                // before this runs.
                monthDays.add(
                    DateLiveEntity(
                        selectedDate!!.year,
                        selectedDate!!.month,
                        day
                    )
                )
            } else {
                if (i < firstWeekday - 1) {
                    monthDays.add(null)
                } else {
                    day++;
                    monthDays.add(
                        DateLiveEntity(
                            selectedDate!!.year,
                            selectedDate!!.month,
                            day
                        )
                    )
                }
            }
        }
    }
    //初始化周的数据

    fun buildWeekDays() {
        weekDays.clear()

        // The last row of a month can hold fewer than seven cells, so the slice stops at the
        // list's end. For example, with 32 cells and weekRow 4 the row is indices 28 to 31.
        // weekRow * 7 must not exceed monthDays.size, or subList throws.
        if ((weekRow) * 7 + 7 >= monthDays.size) {
            weekDays.addAll(
                monthDays.subList(
                    weekRow * 7,
                    monthDays.size
                )
            )
        } else {
            weekDays.addAll(
                monthDays.subList(
                    weekRow * 7,
                    weekRow * 7 + 7
                )
            )
        }
    }

    /**
     * Call this after changing selectedDate to another month. weekRow goes back to 0, so week mode
     * then shows the month's first row.
     */
    fun refreshDays() {
        daysInMonth = DateUtils.getDaysInMonth(selectedDate!!.year, selectedDate!!.month)
        firstWeekday =
            DateUtils.getMonthStartOffset(selectedDate!!.year, selectedDate!!.month)
        if (firstWeekday == 0) {
            firstWeekday = 7
        }
        // The reset happens before buildWeekDays, which reads weekRow to pick the slice.
        weekRow = 0
        buildMonthDays()
        if (!monthMode) {
            buildWeekDays()
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // The count must match the list that getView indexes, which is chosen by the same flag.
        return if (monthMode) monthDays.size else weekDays.size
    }

    override fun getItem(position: Int): Any {
        return position;
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val viewHolder: MonthViewHolder
        if (convertView == null) {
            convertView =
                LayoutInflater.from(context).inflate(R.layout.item_month_grad, parent, false)
            viewHolder = MonthViewHolder(convertView)
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as MonthViewHolder
        }

        // Recycled views keep the backgrounds and text colour of their last date, so every state
        // is reset before binding.
        viewHolder.layout?.background = null
        viewHolder.markView?.background = null
        selectedDrawable.shape = GradientDrawable.RECTANGLE
        selectedDrawable.cornerRadius = 8f
        selectedDrawable.setColor(ContextCompat.getColor(this@MonthAdapter.context, R.color.color_main))
        viewHolder.dayText?.setTextColor(
            ContextCompat.getColor(
                this.context,
                R.color.color_33
            )
        )

        // Columns 5 and 6 of the Monday-first grid are Saturday and Sunday, and they are drawn in
        // red. In week mode the positions run 0 to 6, so the same test applies.
        if (position % 7 == 5 || position % 7 == 6) {
            viewHolder.dayText?.setTextColor(
                ContextCompat.getColor(
                    this.context,
                    R.color.color_ff3333
                )
            )
        }

        val selectItem: DateLiveEntity? = if (monthMode) monthDays[position] else weekDays[position]

        if (selectItem != null) {
            bindDay(viewHolder, position, selectItem)
        } else {
            // Null cells are the blank slots before day 1.
            viewHolder.dayText?.text = ""
        }

        return convertView!!
    }

    fun bindDay(viewHolder: MonthViewHolder, position: Int, selectItem: DateLiveEntity) {
        // A fresh drawable is made per cell because each markView needs its own colour. The field
        // only holds the most recent one.
        markDrawable = GradientDrawable()
        markDrawable?.shape = GradientDrawable.OVAL

        // Only the day comes from the cell; the year and month come from selectedDate, the month
        // the grid was built for.
        if (today!!.year == selectedDate!!.year && today!!.month == selectedDate!!.month && today!!.day == selectItem.day) {//显示是否是今天的数据
            viewHolder.dayText?.text = "今"
            // Keys are unpadded day numbers as strings, such as "5", matching
            // selectItem.day.toString().
            if (eventsByDay != null && eventsByDay!!.containsKey(selectItem.day.toString())) {
                markDrawable?.setColor(Color.YELLOW)
                viewHolder.markView?.background = markDrawable
            }
        } else {//显示日期

            viewHolder.dayText?.text = selectItem.day.toString()

            if (eventsByDay != null && eventsByDay!!.containsKey(selectItem.day.toString())) {

                // Events before today get the c9d7ff colour and later ones get ff4e4e. The year is
                // compared first, then the month, then the day.
                if (selectedDate!!.year < today!!.year) {
                    markDrawable?.setColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_c9d7ff
                        )
                    )
                } else if (selectedDate!!.year > today!!.year) {
                    markDrawable?.setColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_ff4e4e
                        )
                    )
                } else {

                    if (selectedDate!!.month < today!!.month) {
                        markDrawable?.setColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_c9d7ff
                            )
                        )
                    } else if (selectedDate!!.month > today!!.month) {
                        markDrawable?.setColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_ff4e4e
                            )
                        )
                    } else {


                        if (selectItem.day > today!!.day) {
                            markDrawable?.setColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.color_ff4e4e
                                )
                            )
                        } else if (selectItem.day < today!!.day) {
                            markDrawable?.setColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.color_c9d7ff
                                )
                            )
                        }
                    }
                }
                viewHolder.markView?.background = markDrawable
            }
        }


        // The selection matches on day alone, which is enough because every cell belongs to
        // selectedDate's month. The white text overrides the weekend red.
        if (selectItem.day == selectedDate!!.day) {//说明 选定了 某天
            viewHolder.dayText?.setTextColor(Color.WHITE)
            viewHolder.layout?.background = selectedDrawable//设置当前点击的时间
        }
    }

    /**
     * Caches the cell's views so that recycled views skip findViewById.
     */
    class MonthViewHolder constructor(view: View) {
        //主要的日期
        var dayText: TextView? = view.findViewById(R.id.nameText)
        //标记：该日期是否有事件
        var markView: View? = view.findViewById(R.id.view)
        var layout: LinearLayout? = view.findViewById(R.id.linearLayout)
    }
}
