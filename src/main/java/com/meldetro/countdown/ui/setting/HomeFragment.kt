/*
 * Shows the countdown list, puts pinned dates in a header, and lets the user pick a category and a
 * sort order. Each onResume and each sort-menu choice runs reloadData on a new thread. That thread
 * refreshes the category button, fetches dates from DateDao, toggles the empty page, fills each
 * date's dayCount, and sorts by gap when that order is saved. It then hands the full list and the
 * pinned subset to a CountdownAdapter. Every view change is posted with runOnUiThread and dropped
 * once the view is gone.
 */
package com.meldetro.countdown.ui.setting

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import com.meldetro.countdown.AppUtils
import com.meldetro.countdown.R
import com.meldetro.countdown.db.DateDao
import com.meldetro.countdown.db.bean.DateBean
import com.meldetro.countdown.startup.DateUtils
import com.meldetro.countdown.toast.AppConstants.RepeatMode
import com.meldetro.countdown.toast.AppConstants.SortOrder
import com.meldetro.countdown.ui.activity.CategoryEditActivity
import com.meldetro.countdown.ui.activity.DateCreateActivity
import com.meldetro.countdown.ui.adapter.CountdownAdapter
import com.meldetro.countdown.ui.base.BaseFragment
import java.util.Collections
import java.util.Comparator

class HomeFragment : BaseFragment(), PopupMenu.OnMenuItemClickListener {


    override fun getLayoutId() = R.layout.fragment_main_countdown

    override fun initViews() {

        requireView().findViewById<RelativeLayout>(R.id.layout_add).setOnClickListener {
            DateCreateActivity.start(activity!!)
        }

        requireView().findViewById<Button>(R.id.btn_choose_category).setOnClickListener {
            CategoryEditActivity.start(activity!!, true)
        }

        requireView().findViewById<ImageView>(R.id.iv_sort).setOnClickListener {
            showSortPopup()
        }

        val recyclerview = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        recyclerview.layoutManager = LinearLayoutManager(activity!!)
        // getCountdownAdapter casts this adapter back, so it has to stay a CountdownAdapter.
        recyclerview.adapter = CountdownAdapter()

        requireView().findViewById<Button>(R.id.btn_start_date).setOnClickListener {
            DateCreateActivity.start(activity!!)
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Saves the chosen sort order and then reloads. A null or unrecognised item still triggers a
     * reload, with the saved order left unchanged. Returning false tells PopupMenu the click was
     * not consumed.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {

        when (item?.itemId) {
            R.id.menu_target_time -> {
                DateDao.instance.saveSortOrder(SortOrder.SORT_TARGET_TIME)
            }
            R.id.menu_create_time -> {
                DateDao.instance.saveSortOrder(SortOrder.SORT_CREATE_TIME)
            }
            R.id.menu_gap_time -> {
                DateDao.instance.saveSortOrder(SortOrder.SORT_GAP_TIME);
            }
        }
        reloadData()
        return false
    }

    override fun onResume() {
        super.onResume()

        reloadData()

    }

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

    /**
     * Runs the query and day-count work off the main thread and posts each view change back
     * through runOnUiThread. Once the fragment is detached (activity is null) or its view is
     * destroyed (view is null), those view changes are skipped.
     */
    private fun reloadData() {
        Thread {
            updateCategoryButton()

            /*查询所有 datebean */
            var dates: MutableList<DateBean> = DateDao.instance.getSortedDates()

            //打印
            AppUtils.logInfo("getAllDateCountdown = " + dates?.size)
            updateEmptyView(dates)

            // Day counts must be filled in before sortList, because the gap comparator reads
            // dayCount. The empty-view check above uses only the list's size, so it can run first.
            computeDayCounts(dates)


            sortList(dates);

            activity?.runOnUiThread {
                if (view == null) return@runOnUiThread
                getCountdownAdapter().setDates(dates);
            }

            // This is called after the setDates post has been queued. Posts from this thread run
            // on the UI thread in call order, so the list is replaced before the headers are set
            // or cleared.
            updateTopItems(dates);

        }.start()
    }

    /**
     * Collects the dates whose top flag is set. If there is at least one, a banner header is added
     * and given those dates; otherwise all headers are cleared.
     */
    private fun updateTopItems(dates: MutableList<DateBean>) {

        val topList: MutableList<DateBean> = ArrayList()
        for (date in dates) {
            if (date.top) {
                topList.add(date)
            }
        }

        activity?.runOnUiThread {
            if (view == null) return@runOnUiThread
            if (AppUtils.isNotEmpty(topList)) {
                addBannerItem()
                getCountdownAdapter().setHeadDates(topList)
            } else {
                getCountdownAdapter().clearHeaders()
            }
        }
    }

    private fun addBannerItem() {
        val dateCountdownAdapter = getCountdownAdapter()
        dateCountdownAdapter.addHeader(R.layout.item_home_banner, activity!!)
    }

    /**
     * Sets each date's dayCount to daysBetween the current time and the date's next due time. With
     * no repeat, that is the stored time. For weekly, monthly and yearly repeats it is the
     * DateUtils next-occurrence value, using the lunar variant when isLunar is set. Dates with any
     * other repeat value keep the dayCount they already had.
     */
    private fun computeDayCounts(dates: MutableList<DateBean>) {
        /* 计算距离目标事件的天数 */
        for (date in dates) {
            var dayCount: Long
            if (date.repeat == RepeatMode.REPEAT_NONE.value) {
                dayCount = DateUtils.daysBetween(System.currentTimeMillis(), date.timeMill)
            } else if (date.repeat == RepeatMode.REPEAT_WEEK.value) {
                var nextWeekTime = DateUtils.getNextWeekStart(date.timeMill)
                dayCount = DateUtils.daysBetween(System.currentTimeMillis(), nextWeekTime)
            } else if (date.repeat == RepeatMode.REPEAT_MONTH.value) {
                var nextMonthTime = 0L;
                if (date.isLunar) {
                    nextMonthTime = DateUtils.getNextLunarMonthDay(date.timeMill)
                } else {
                    nextMonthTime = DateUtils.getNextMonthDay(date.timeMill)
                }
                dayCount = DateUtils.daysBetween(System.currentTimeMillis(), nextMonthTime)
            } else if (date.repeat == RepeatMode.REPEAT_YEAR.value) {
                var nextYearTime = 0L;
                if (date.isLunar) {
                    nextYearTime = DateUtils.getNextLunarYearDay(date.timeMill)
                } else {
                    nextYearTime = DateUtils.getNextYearDay(date.timeMill)
                }
                dayCount = DateUtils.daysBetween(System.currentTimeMillis(), nextYearTime)
            } else {
                // 其他重复类型不更新天数
                continue
            }
            date.dayCount = dayCount

        }
    }

    /**
     * Puts dates that have not passed (dayCount >= 0) first, in ascending order, followed by
     * passed dates with the most recent first. For example, counts 5, -1, 0 and -3 sort to 0, 5,
     * -1, -3.
     */
    inner class CountdownComparator : Comparator<DateBean?> {

        fun compareDayCount(lhs: DateBean, rhs: DateBean): Int {
            var lt1 = lhs.dayCount
            var lt2 = rhs.dayCount

            //未过期的排在前面；都已过期时，过期越近越靠前
            if (lt1 < 0 && lt2 >= 0) {
                return 1
            }
            if (lt1 >= 0 && lt2 < 0) {
                return -1
            }
            if (lt1 < 0 && lt2 < 0) {
                if (lt1 < lt2) {
                    return 1
                }
                if (lt1 > lt2) {
                    return -1
                }
            }
            // Reached for two non-negative counts or two equal negative counts, and gives plain
            // ascending order, with 0 when they are equal.
            return if (lt1 > lt2) 1 else if (lt1 < lt2) -1 else 0
        }

        override fun compare(lhs: DateBean?, rhs: DateBean?): Int {

            // Both arguments must be non-null, because a null element throws here.
            return compareDayCount(lhs!!, rhs!!)
        }

    }


    /**
     * Sorts in place only when the saved order is SORT_GAP_TIME. For the other orders, the list
     * stays in the order getSortedDates returned.
     */
    fun sortList(list: MutableList<DateBean>) {
        var order = DateDao.instance.getSortOrder();
        if (order == SortOrder.SORT_GAP_TIME) {
            //按距离目标时间排序
            Collections.sort(list, CountdownComparator());
        }

    }

    /**
     * Anchors the sort menu to the sort icon and sends item clicks to onMenuItemClick on this
     * fragment.
     */
    private fun showSortPopup() {
        val sortPop = PopupMenu(activity!!, requireView().findViewById<ImageView>(R.id.iv_sort))
        sortPop.getMenuInflater().inflate(R.menu.main_sort_pop, sortPop.getMenu())
        sortPop.setOnMenuItemClickListener(this@HomeFragment)
        sortPop.show()
    }

    /**
     * Reads the first entry of getAppConfigs, so at least one config row must exist, or the
     * indexing throws on the worker thread.
     */
    private fun updateCategoryButton() {
        var appConfigs = DateDao.instance.getAppConfigs();
        var categoryName = appConfigs[0].mainChooseCategoryName

        activity?.runOnUiThread {
            if (view == null) return@runOnUiThread
            requireView().findViewById<Button>(R.id.btn_choose_category).setText(categoryName)
        }
    }

    private fun getCountdownAdapter(): CountdownAdapter {
        return requireView().findViewById<RecyclerView>(R.id.recyclerview)
            .adapter as CountdownAdapter
    }
}
