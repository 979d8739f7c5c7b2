/*
 * Counts the days between two dates the user picks and shows the dates a typed number of days
 * before and after a third picked date. initViews fills the three date fields with today's date,
 * attaches one shared text watcher to them and to the gap input, then calls updateDates once;
 * after that, every edit to any of those fields runs updateDates again. Tapping a date row opens a
 * calendar dialog (showDatePicker) whose date selection writes straight into that row's text view,
 * which in turn fires the watcher. The lateinit view fields and curYear are shared between
 * showDatePicker and its listeners, and they are rebound on every dialog open.
 */
package com.meldetro.countdown.ui.setting

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.meldetro.countdown.R
import com.meldetro.countdown.startup.DateUtils
import com.meldetro.countdown.ui.base.BaseFragment
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import java.util.Calendar

/**
 * 日数统计
 */
class DayCountFragment : BaseFragment(), View.OnClickListener {
    

    /**
     * Like the lateinit fields below, this is bound only inside showDatePicker, so reading it
     * before the first dialog opens throws UninitializedPropertyAccessException; each later dialog
     * rebinds it to the new dialog's views.
     */
    lateinit var mTextLunar: TextView

    lateinit var mTextYear: TextView

    lateinit var mTextMonthDay: TextView

    lateinit var mTextCurrentDay: TextView

    lateinit var mTextCurrentTime: TextView

    lateinit var mCalendarLayout: CalendarLayout

    lateinit var mCalendarView: CalendarView

    lateinit var toolLayout: RelativeLayout

    /**
     * Year last reached by selection or week paging, passed to the year picker when the header
     * time label is tapped.
     */
    private var curYear: Int = 0

    /**
     * Stateless singleton shared by every dialog; it only dismisses, because the chosen date is
     * already written on selection.
     */
    private object PositiveClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object NegativeClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /** 显示[日期选择]弹窗 */
    private fun showDatePicker(textView: TextView) {
        val builder = AlertDialog.Builder(activity!!)
        builder.setPositiveButton(
            /* text = */ "选择日期",
            /* listener = */ PositiveClickListener
        )
        builder.setNegativeButton(
            /* text = */ "取消",
            /* listener = */ NegativeClickListener
        )
        val dialog = builder.create()

        val view = View.inflate(activity!!, R.layout.dialog_date_picker, null)
        mTextMonthDay = view.findViewById(R.id.tv_month_day)
        mTextYear = view.findViewById(R.id.tv_year)
        mTextLunar = view.findViewById(R.id.tv_lunar)
        toolLayout = view.findViewById(R.id.rl_tool)
        mCalendarView = view.findViewById(R.id.calendarView)
        mTextCurrentDay = view.findViewById(R.id.tv_current_day)
        mTextCurrentTime = view.findViewById(R.id.tv_current_time)
        // The click listener reads mCalendarLayout only when clicked, by which time the field has
        // been assigned a few lines further down.
        mTextCurrentDay.setOnClickListener { mCalendarView.scrollToCurrent() }
        mTextCurrentTime.setOnClickListener {
            if (!mCalendarLayout.isExpand()) {
                mCalendarView.showYearSelectLayout(curYear)
            } else {
                mCalendarView.showYearSelectLayout(curYear)
                mTextCurrentTime.text = curYear.toString()
            }
        }
        mCalendarLayout = view.findViewById(R.id.calendarLayout)
        mCalendarView.setOnDateSelectedListener(object : CalendarView.OnDateSelectedListener {
            override fun onDateSelected(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
                mTextLunar.visibility = View.VISIBLE
                mTextYear.visibility = View.VISIBLE
                mTextMonthDay.text = "${calendar!!.month}月${calendar.day}日"
                mTextYear.text = calendar.year.toString()
                mTextLunar.text = calendar.lunar
                curYear = calendar.year
                mTextCurrentTime.text = "${calendar.year}年${calendar.month}月"
                // Writing the target text fires dateWatcher, so results refresh on every
                // selection; the text is later re-read by DateUtils.parseDate here and in
                // updateDates.
                textView.text = calendar.toString()
            }
        })
        // Paging by week keeps the header and curYear in step without selecting a date.
        mCalendarView.setOnWeekPageSelectorListener(object : CalendarView.OnWeekPageSelectorListener {
            override fun onWeekPageSelected(calendar: com.haibin.calendarview.Calendar) {
                curYear = calendar.year
                mTextCurrentTime.text = "${calendar.year}年${calendar.month}月"
            }
        })
        mCalendarView.setOnYearChangeListener(object : CalendarView.OnYearChangeListener {
            override fun onYearChange(year: Int) {
                // In the year picker the header shows only the year, e.g. "2024" rather than
                // "2024年3月".
                mTextCurrentTime.text = year.toString()
            }
        })

        // Opens the calendar on the date currently shown in the row; Calendar.MONTH is zero-based,
        // so March (2) is passed as 3.
        val calendar = DateUtils.getCalendar(DateUtils.parseDate(textView.text.toString()))
        mCalendarView.scrollToCalendar(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // The header is filled from the view's curYear, curMonth and curDay under the label 今日,
        // not from the scrolled-to date.
        mTextYear.text = mCalendarView.curYear.toString()
        curYear = mCalendarView.curYear
        mTextMonthDay.text = mCalendarView.curMonth.toString() + "月" + mCalendarView.curDay + "日"
        mTextLunar.text = "今日"
        dialog.setView(view)
        dialog.show()
    }

    /**
     * Every id looked up in initViews and updateDates must exist in this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_main_day_count
    }

    override fun initViews() {
        var tvTimeBegin = requireView().findViewById<TextView>(R.id.tv_time_begin)
        tvTimeBegin.text = DateUtils.formatYearMonthDay(DateUtils.now())

        var tvTimeEnd = requireView().findViewById<TextView>(R.id.tv_time_end)
        tvTimeEnd.text = DateUtils.formatYearMonthDay(DateUtils.now())

        var tvTime = requireView().findViewById<TextView>(R.id.tv_time)
        tvTime.text = DateUtils.formatYearMonthDay(DateUtils.now())

        // Watchers are attached after the initial texts are set, so setting those texts does not
        // recompute; the explicit updateDates call below does that once.
        requireView().findViewById<TextView>(R.id.tv_time_begin).addTextChangedListener(dateWatcher)
        requireView().findViewById<TextView>(R.id.tv_time_end).addTextChangedListener(dateWatcher)
        requireView().findViewById<TextView>(R.id.tv_time).addTextChangedListener(dateWatcher)
        requireView().findViewById<EditText>(R.id.et_gap_day).addTextChangedListener(dateWatcher)

        requireView().findViewById<LinearLayout>(R.id.layout_time_start).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_time_end).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_time).setOnClickListener(this)

        // 更新日期数据
        updateDates()
    }

    // 文本框变化时，更新相应的日期
    private val dateWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // Any change in any of the four watched fields recomputes every result.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            updateDates()
        }

        override fun afterTextChanged(s: Editable) {
            val input = s.toString()
            // A lone "0" is cleared, which fires the watcher again with empty text, so updateDates
            // treats the gap as 0 and both shifted dates equal the base date.
            if (s.toString().length == 1 && input == "0") {
                s.clear()
            }

        }
    }

    /**
     * Reads all inputs fresh from the view each time, so it can run from either initViews or the
     * watcher without keeping state.
     */
    private fun updateDates() {

        var tvTimeBegin = requireView().findViewById<TextView>(R.id.tv_time_begin)
        val timeStart = DateUtils.parseDate(tvTimeBegin.text.toString())


        val timeEnd = requireView().findViewById<TextView>(R.id.tv_time_end)
        val timeEnd1 = DateUtils.parseDate(timeEnd.text.toString())
        // The absolute value makes the order irrelevant: a begin date five days after the end date
        // still shows 5.
        val daysBetween = Math.abs(DateUtils.daysBetween(timeStart, timeEnd1))
        val gapDayTextView = requireView().findViewById<TextView>(R.id.tv_gap_day)
        gapDayTextView.text = daysBetween.toString()

        val tvTime = requireView().findViewById<TextView>(R.id.tv_time)
        val time = DateUtils.parseDate(tvTime.text.toString())

        //计算推移天数的日期
        val tvGapDay = requireView().findViewById<EditText>(R.id.et_gap_day)
        val input = tvGapDay.text.toString()
        // Empty input counts as 0; otherwise the text is parsed as a decimal integer.
        val gap = if (input.length == 0) 0 else (Integer.parseInt(input))
        // With gap 3, dateBefore is three days before time and dateAfter three days after it.
        val dateBefore = DateUtils.addDays(-gap, time)
        val dateAfter = DateUtils.addDays(gap, time)
        val tvBefore = requireView().findViewById<TextView>(R.id.tv_before)
        tvBefore.text = "往前推${gap}天的日期"
        val tvAfter = requireView().findViewById<TextView>(R.id.tv_after)
        tvAfter.text = "往后推${gap}天的日期"
        // Both shifted dates are formatted with the same formatter as the initial field texts.
        val tvDayBefore = requireView().findViewById<TextView>(R.id.tv_day_before)
        tvDayBefore.text = DateUtils.formatYearMonthDay(dateBefore)
        val tvDayAfter = requireView().findViewById<TextView>(R.id.tv_day_after)
        tvDayAfter.text = DateUtils.formatYearMonthDay(dateAfter)

    }

    override fun onClick(v: View) {
        // Maps the tapped row to the text view the dialog will update; any other view id returns
        // without opening a dialog.
        val textView: TextView = when (v.id) {
            R.id.layout_time_start -> {
                requireView().findViewById(R.id.tv_time_begin)
            }

            R.id.layout_time_end -> {
                requireView().findViewById(R.id.tv_time_end)
            }

            R.id.layout_time -> {
                requireView().findViewById(R.id.tv_time)
            }

            else -> {
                return
            }
        }
        showDatePicker(textView)
    }

    /**
     * No extra cleanup: the watchers and listeners are attached to views owned by this fragment's
     * layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }

}
