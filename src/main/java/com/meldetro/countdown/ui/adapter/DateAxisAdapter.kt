/*
 * Shows a vertical timeline of year headers and date entries from one flat list passed to setData.
 * An Int item becomes a year row, and any other item is bound as a DateBean. The layout resource
 * id doubles as the view type, so getItemViewType, onCreateViewHolder and onBindViewHolder agree
 * by comparing against the same two ids. Tapping an entry opens DateCreateActivity for that bean's
 * id.
 */
package com.meldetro.countdown.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meldetro.countdown.R
import com.meldetro.countdown.db.bean.DateBean
import com.meldetro.countdown.startup.DateUtils
import com.meldetro.countdown.ui.activity.DateCreateActivity
import com.meldetro.countdown.ui.base.BaseViewHolder

class DateAxisAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    private val yearLayoutRes = R.layout.item_main_dateaxis_year
    private val contentLayoutRes = R.layout.item_main_dateaxis_content

    /**
     * Holds headers and entries in display order, and the caller must interleave them itself; for
     * example, [yearInt, beanA, beanB, nextYearInt, beanC] gives two year rows, each followed by
     * its entries.
     */
    private val items = mutableListOf<Any>()

    /**
     * Only Int items map to the year layout, and everything else maps to the content layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Int -> {
                yearLayoutRes
            }
            else -> {
                contentLayoutRes
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): BaseViewHolder {
        var view: View? = null
        if (type == yearLayoutRes) {
            view = LayoutInflater.from(viewGroup.context).inflate(yearLayoutRes, viewGroup, false)
        } else if (type == contentLayoutRes) {
            view = LayoutInflater.from(viewGroup.context).inflate(contentLayoutRes, viewGroup, false)
        }
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        if (viewHolder.itemViewType == yearLayoutRes) {
            viewHolder.setText(R.id.tv_year, items[position].toString() + "年")
            return
        }
        if (viewHolder.itemViewType == contentLayoutRes) {
            // Any non-Int item is taken to be a DateBean, so an item of another type throws
            // ClassCastException here.
            val bean = items[position] as DateBean
            // tv_desc is hidden when desc is null or empty. Visibility is set in both cases
            // because holders are recycled and may still carry the previous row's state.
            viewHolder.setText(R.id.tv_date, DateUtils.formatMonthDay(bean.timeMill))
                    .setText(R.id.tv_title, bean.title)
                    .setText(R.id.tv_desc, bean.desc)
                    .setVisibility(R.id.tv_desc, if (bean.desc.isNullOrEmpty()) View.GONE else View.VISIBLE)
                    .setOnClickListener(R.id.layout_content, DateItemClickListener(viewHolder, bean))
            // Days left until the date; past dates hide the gap
            val dayGap = DateUtils.daysBetween(DateUtils.now(), bean.timeMill)
            // For example, an entry three days ahead gives dayGap 3 and shows "3", and the return
            // skips the hide below. A gap of zero still shows, so only a negative gap hides the
            // layout.
            if (dayGap >= 0) {
                viewHolder.setVisible(R.id.layout_day_gap, true)
                viewHolder.setText(R.id.tv_days, dayGap.toString())
                return
            }
            viewHolder.setVisible(R.id.layout_day_gap, false)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setData(data: List<Any>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * A new listener is created on each bind, so a recycled holder opens the bean it currently
     * shows, not an earlier one.
     */
    private class DateItemClickListener(private var holder: BaseViewHolder, var bean: DateBean) : View.OnClickListener {
        override fun onClick(view: View?) {
            DateCreateActivity.start(holder.itemView.context, true, bean.id)
        }

    }
}
