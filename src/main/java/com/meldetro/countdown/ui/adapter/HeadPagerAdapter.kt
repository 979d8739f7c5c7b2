/*
 * Builds the header cards of a ViewPager from a list of DateBean, inflating a fresh view for every
 * page. With three or more beans, getCount reports Int.MAX_VALUE and instantiateItem maps the page
 * position back with a modulo, so swiping wraps around; with fewer beans the pager is finite. Each
 * card shows the title, description, date, a day count styled by its sign and a repeat label, and
 * it opens DateCreateActivity on tap. The inflated view is returned as the page key that
 * isViewFromObject and destroyItem rely on.
 */
package com.meldetro.countdown.ui.adapter

import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.meldetro.countdown.R
import com.meldetro.countdown.db.bean.DateBean
import com.meldetro.countdown.toast.AppConstants.RepeatMode
import com.meldetro.countdown.ui.activity.DateCreateActivity
import com.meldetro.countdown.ui.base.BasePagerAdapter

class HeadPagerAdapter(headList: List<DateBean>) : BasePagerAdapter() {

    /**
     * Copies the elements of headList into the inherited items once, at construction.
     */
    init {
        items.clear()
        items.addAll(headList)
    }

    override fun getCount(): Int {
        // With three or more items the pager loops endlessly
        if (items.size < 3) {
            return items.size
        } else {
            return Int.MAX_VALUE
        }
    }

    /**
     * This comparison works because instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged instead
     * of keeping stale cards.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = LayoutInflater.from(container.context).inflate(R.layout.item_home_head, container, false)

        // For example, with 4 beans, position 9 gives 9 % 4 = 1, which is the second bean. With 1
        // or 2 beans, getCount keeps position below items.size, so the modulo changes nothing.
        var bean = items[position % items.size] as DateBean

        view.findViewById<TextView>(R.id.tv_title).text = bean.title
        view.findViewById<TextView>(R.id.tv_desc).text = bean.desc
        // Lunar dates get a fixed prefix before timeLunarStr, and other dates use timeStr.
        view.findViewById<TextView>(R.id.tv_time).text = if (bean.isLunar) "农历" + bean.timeLunarStr else bean.timeStr
        val dayCount = bean.dayCount
        // Three styles by sign. A negative count shows its absolute value (for example, -5 shows
        // 5), colours the title bar with app_main_color5 and reveals tv_old. Zero shows a fixed
        // word instead of a number and hides tv_old and tv_unit. A positive count shows the number
        // with tv_unit and an app_main_color3 title bar.
        if (dayCount < 0) {
            view.findViewById<TextView>(R.id.tv_day).text = Math.abs(bean.dayCount).toString()
            view.findViewById<TextView>(R.id.tv_day).setTextColor(ContextCompat.getColor(container.context, R.color.app_main_color5))
            view.findViewById<LinearLayout>(R.id.layout_title).setBackgroundColor(ContextCompat.getColor(container.context, R.color.app_main_color5))
            view.findViewById<TextView>(R.id.tv_old).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_unit).visibility = View.VISIBLE

        } else if (dayCount == 0L) {
            view.findViewById<TextView>(R.id.tv_day).text = "今天"
            view.findViewById<TextView>(R.id.tv_day).setTextColor(ContextCompat.getColor(container.context, R.color.app_main_color5))
            view.findViewById<LinearLayout>(R.id.layout_title).setBackgroundColor(ContextCompat.getColor(container.context, R.color.app_main_color3))
            view.findViewById<TextView>(R.id.tv_old).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_unit).visibility = View.GONE

        } else {
            view.findViewById<TextView>(R.id.tv_day).text = bean.dayCount.toString()
            view.findViewById<TextView>(R.id.tv_day).setTextColor(ContextCompat.getColor(container.context, R.color.app_main_color5))
            view.findViewById<LinearLayout>(R.id.layout_title).setBackgroundColor(ContextCompat.getColor(container.context, R.color.app_main_color3))
            view.findViewById<TextView>(R.id.tv_old).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_unit).visibility = View.VISIBLE
        }

        // Maps the stored repeat value to its RepeatMode label. A value matching none of the four
        // modes leaves the label empty.
        val repeat = bean.repeat
        var repeatText = ""
        if (repeat == RepeatMode.REPEAT_NONE.value) {
            repeatText = RepeatMode.REPEAT_NONE.label
        } else if (repeat == RepeatMode.REPEAT_WEEK.value) {
            repeatText = RepeatMode.REPEAT_WEEK.label
        } else if (repeat == RepeatMode.REPEAT_MONTH.value) {
            repeatText = RepeatMode.REPEAT_MONTH.label
        } else if (repeat == RepeatMode.REPEAT_YEAR.value) {
            repeatText = RepeatMode.REPEAT_YEAR.label
        }
        view.findViewById<TextView>(R.id.tv_repeat).text = repeatText


        view.setOnClickListener(HeadClickListener(container, bean))

        // The view must be attached here, because destroyItem later removes this same view through
        // the returned key.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Unlike getCount, this reports the real number of beans rather than the looping count.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Keeps the bean for this page and reads the context from the container at click time, so a
     * tap opens that entry in DateCreateActivity.
     */
    private class HeadClickListener(private var container: ViewGroup, var bean: DateBean) : View.OnClickListener {
        override fun onClick(view: View?) {
            DateCreateActivity.start(container.context, true, bean.id)
        }

    }
}
