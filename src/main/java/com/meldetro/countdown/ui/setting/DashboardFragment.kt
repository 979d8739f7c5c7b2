/*
 * Shows saved dates as a timeline grouped by year. initViews attaches a DateAxisAdapter to the
 * RecyclerView and wires the start button to DateCreateActivity. Each onResume calls reloadData,
 * which starts a new thread to fetch dates from DateDao, toggle the empty page, build one flat
 * list of year headers and dates, and post that list to the adapter on the UI thread. Every posted
 * step returns early once the fragment's view is gone.
 */
package com.meldetro.countdown.ui.setting

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.meldetro.countdown.AppUtils
import com.meldetro.countdown.R
import com.meldetro.countdown.db.DateDao
import com.meldetro.countdown.db.bean.DateBean
import com.meldetro.countdown.startup.DateUtils
import com.meldetro.countdown.ui.activity.DateCreateActivity
import com.meldetro.countdown.ui.adapter.DateAxisAdapter
import com.meldetro.countdown.ui.base.BaseFragment
import java.util.SortedMap

class DashboardFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_main_dateaxis

    override fun initViews() {

        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity!!)
        // getAxisAdapter casts this adapter back, so it has to stay a DateAxisAdapter.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = DateAxisAdapter()

        requireView().findViewById<Button>(R.id.btn_start_date).setOnClickListener {
            DateCreateActivity.start(activity!!)
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()


        reloadData()

    }

    /**
     * When dates is empty, the list is hidden and the empty page shown, otherwise the reverse.
     * Because it is called from the worker thread, it posts the change instead of touching views
     * directly.
     */
    private fun updateEmptyView(dates: MutableList<DateBean>) {
        activity?.runOnUiThread {
            if (view == null) return@runOnUiThread
            if (dates.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility=View.GONE
                requireView().findViewById<View>(R.id.layout_empty_page).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility=View.VISIBLE
                requireView().findViewById<View>(R.id.layout_empty_page).visibility = View.GONE
            }
        }

    }

    private fun reloadData() {
        Thread {
            var dates: MutableList<DateBean> = DateDao.instance.getTimeAxisDates()
            AppUtils.logInfo("getAllDateAxisSize = " + dates?.size)

            updateEmptyView(dates)

            // 按年份 分组
            val groups: SortedMap<Int, MutableList<DateBean>> = sortedMapOf()
            // A sortedMapOf map keeps the year keys in ascending order, and each year's list keeps
            // the order in which the DAO returned its dates.
            for (date in dates) {
                val year = DateUtils.getYear(date.timeMill)
                if (groups.containsKey(year)) {
                    groups.get(year)?.add(date)
                } else {
                    val yearList: MutableList<DateBean> = mutableListOf(date)
                    groups.put(year, yearList)
                }
            }

            // Flattens the groups into mixed Int and DateBean entries, with each year key placed
            // directly before its dates. For example, dates a (2021), b (2020) and c (2021) become
            // [2020, b, 2021, a, c].
            val displayList: MutableList<Any> = ArrayList()
            for (entry in groups) {
                displayList.add(entry.key)
                for (value: DateBean in entry.value) {
                    displayList.add(value)
                }
            }

            activity?.runOnUiThread {
                if (view == null) return@runOnUiThread
                getAxisAdapter().setData(displayList)
            }
        }.start()
    }

    fun getAxisAdapter(): DateAxisAdapter {
        return requireView().findViewById<RecyclerView>(R.id.recyclerview)
            .adapter as DateAxisAdapter
    }
}
