/*
 * Checks the home tab against dates saved straight into the database before the main screen
 * starts. It covers day counts and order for each repeat kind, past and future colours, and the
 * pinned banner that loops and turns. It also covers the sort menu and its saved choice, a screen
 * closed while its lists reload, and the next turns of lunar repeats. The helpers step dates back
 * by whole weeks, months, years or lunar years, so each repeat's next turn lands a known number of
 * days from today.
 */
package com.meldetro.countdown;

import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.db.bean.DateBean;
import com.meldetro.countdown.startup.DateUtils;
import com.meldetro.countdown.toast.AppConstants.SortOrder;
import com.meldetro.countdown.ui.activity.MainActivity;
import com.meldetro.countdown.ui.custom.AutoScrollViewPager;
import com.meldetro.countdown.ui.setting.HomeFragment;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The home list's day counts, order, colours and banner; the sort menu. */
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
public class HomeListTest extends CountdownTestBase {

    /**
     * Nine dates, four one-off and five repeating, come back in gap order. Today comes first, then
     * future dates nearest first, then past dates nearest first.
     */
    @Test
    public void dayCountsPerRepeatInGapOrderWithColoursAndLoopingBanner() {
        // Each repeating date lies back in time so that its next turn falls n days from today.
        int m = next(8, false, false), lm = next(15, true, false), ly = next(40, true, true), y = next(100, false, false);
        // After the date come the repeat kind (0 none, 1 weekly, 2 monthly, 3 yearly, as the
        // titles pair them), the lunar flag, the pin flag and the creation time. Three dates are
        // pinned.
        save("两天前", day(-2), 0, false, true, 0);
        save("每年", shift(day(y), Calendar.YEAR), 3, false, false, 0);
        // This lunar month and day comes one lunar year back and repeats monthly, so its next turn
        // is lm days away.
        save("农历每月", lunar(lm, 1), 2, true, false, 0);
        save("三十天前", day(-30), 0, false, false, 0);
        save("今天", day(0), 0, false, true, 0);
        save("每周", shift(day(3), Calendar.WEEK_OF_YEAR), 1, false, false, 0);
        save("农历每年", lunar(ly, 2), 3, true, false, 0);
        save("每月", shift(day(m), Calendar.MONTH), 2, false, false, 0);
        save("四天后", day(4), 0, false, true, 0);

        MainActivity main = startMain();
        View home = page(main, HomeFragment.class);
        // Rows are counted only while laid out, so the tall screen in the Config qualifiers lets
        // all nine fit at once.
        until(() -> rows(home, R.id.layout_date).size() == 9);
        List<View> rows = rows(home, R.id.layout_date);
        assertEquals(Arrays.asList("今天", "每周", "四天后", "每月", "农历每月", "农历每年", "每年", "两天前", "三十天前"), titles(rows));
        // Today's row shows the word 今天 instead of a number. Past dates show their gap without a
        // sign, 2 and 30.
        assertEquals(Arrays.asList("今天", "3", "4", "" + m, "" + lm, "" + ly, "" + y, "2", "30"),
                rows.stream().map(row -> text(row, R.id.tv_day)).collect(Collectors.toList()));
        int future = ContextCompat.getColor(main, R.color.app_main_color2), past = ContextCompat.getColor(main, R.color.app_main_color5);
        for (int i = 0; i < 9; i++) {
            View row = rows.get(i);
            boolean gone = i > 6;
            // The last two rows, indexes 7 and 8, are the past dates. A hidden tv_more counts as
            // empty.
            assertEquals(i == 0 ? "" : gone ? "已经过去" : "还有", shown(row, R.id.tv_more) ? text(row, R.id.tv_more) : "");
            assertEquals(gone ? past : future, ((TextView) row.findViewById(R.id.tv_day)).getCurrentTextColor());
            assertEquals(gone, shown(row, R.id.view_old));
        }

        // Three pinned dates loop in the banner, in list order, and it turns by itself.
        ViewPager pager = (ViewPager) ((ViewGroup) rows(home, R.id.viewpager).get(0)).getChildAt(0);
        // The adapter reports Integer.MAX_VALUE pages so paging never runs out, and the pager
        // opens at item 30.
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
        assertEquals(30, pager.getCurrentItem());
        Set<String> pages = new HashSet<>();
        // Only the pages the pager has laid out are read, and here they cover all three pinned
        // titles.
        for (int i = 0; i < pager.getChildCount(); i++) pages.add(text(pager.getChildAt(i), R.id.tv_title));
        assertEquals(new HashSet<>(Arrays.asList("今天", "四天后", "两天前")), pages);
        // Reaching item 31 without any touch shows that the pager advances on its own.
        until(() -> pager.getCurrentItem() == 31);
    }

    @Test
    public void closingMainWhileItsListsLoadSkipsTheirViewsAndStopsTheBanner() throws Exception {
        save("置顶", day(2), 0, false, true, 0);
        startMain();
        // A second main activity, driven by the controller, is the one closed during its reload.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View home = page(controller.get(), HomeFragment.class);
        until(() -> rows(home, R.id.viewpager).size() == 1);
        View banner = rows(home, R.id.viewpager).get(0);
        // Coming back reloads the home and time axis lists; the screen closes before they are shown.
        controller.pause().resume();
        Thread.sleep(500);
        controller.pause().stop().destroy();
        idle();
        // The banner's private timer field is read by reflection. It must be null once the
        // activity is gone.
        Field timer = AutoScrollViewPager.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertNull(timer.get(banner));
    }

    @Test
    public void sortMenuOrdersByTargetCreationAndGapAndKeepsTheChoice() {
        // The creation times 3, 1 and 2 differ from the target order, so each sort gives its own
        // order. Gap order puts the past date last, target order goes by date, and creation order
        // runs 1, 2, 3.
        save("昨天", day(-1), 0, false, false, 3);
        save("五天后", day(5), 0, false, false, 1);
        save("两天后", day(2), 0, false, false, 2);
        MainActivity main = startMain();
        expect(main, "两天后", "五天后", "昨天");
        sort(main, "按目标时间排序");
        expect(main, "昨天", "两天后", "五天后");
        // A fresh main activity must open with the target order chosen before.
        main = startMain();
        expect(main, "昨天", "两天后", "五天后");
        sort(main, "按创建时间排序");
        expect(main, "五天后", "两天后", "昨天");
        sort(main, "按距离天数排序");
        expect(main, "两天后", "五天后", "昨天");
    }

    @Test
    public void gapOrderPutsTodayAndFutureAscendingThenPastNearestFirst() {
        List<DateBean> given = new ArrayList<>();
        // Counts -3, 5, -1, 0, 7, -1, 0 are titled a to g. Gap order gives today's d and g, then
        // future b (5) and e (7), then past c and f (-1) before a (-3).
        for (long count : new long[]{-3, 5, -1, 0, 7, -1, 0}) {
            DateBean bean = new DateBean();
            bean.setTitle("" + (char) ('a' + given.size()));
            bean.setDayCount(count);
            given.add(bean);
        }
        // Ties keep their places; the target and creation orders keep the query's.
        String[] expected = {"dgbecfa", "abcdefg", "abcdefg"};
        SortOrder[] orders = {SortOrder.SORT_GAP_TIME, SortOrder.SORT_TARGET_TIME, SortOrder.SORT_CREATE_TIME};
        for (int i = 0; i < 3; i++) {
            DateDao.instance.saveSortOrder(orders[i]);
            List<DateBean> list = new ArrayList<>(given);
            // sortList applies whatever order was just saved through DateDao, so saving first
            // selects the order under test.
            new HomeFragment().sortList(list);
            assertEquals(expected[i], list.stream().map(DateBean::getTitle).collect(Collectors.joining()));
        }
    }

    @Test
    @Config(instrumentedPackages = "com.meldetro.countdown.startup")
    public void lunarRepeatsTakeLeapMonthsInTheirTurn() throws Exception {
        // Here DateUtils reads Robolectric's clock, set forward to each day in turn.
        assertEquals("2028-06-27", next("2028-06-10", 1, 5, false));
        assertEquals("2028-07-17", next("2028-07-01", 1, 25, false));
        assertEquals("2029-07-06", next("2028-07-01", 5, 25, true));
    }

    /** The next turn, seen on {@code today}, of a lunar date with that month and day (in 2020). */
    private static String next(String today, int month, int day, boolean yearly) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Sets Robolectric's clock to noon of the given day, 43200000 ms being twelve hours, which
        // keeps it clear of either midnight.
        SystemClock.setCurrentTimeMillis(format.parse(today).getTime() + 43200000);
        Solar s = Lunar.fromYmd(2020, month, day).getSolar();
        // The solar date is reparsed from its year-month-day text, so it lands at local midnight.
        long time = format.parse(s.toYmd()).getTime();
        return format.format(yearly ? DateUtils.INSTANCE.getNextLunarYearDay(time) : DateUtils.INSTANCE.getNextLunarMonthDay(time));
    }

    private void expect(MainActivity main, String... titles) {
        until(() -> titles(rows(page(main, HomeFragment.class), R.id.layout_date)).equals(Arrays.asList(titles)));
    }

    /** Picks {@code title} in the sort menu that the home tab's sort icon pops up. */
    private void sort(MainActivity main, String title) {
        page(main, HomeFragment.class).findViewById(R.id.iv_sort).performClick();
        idle();
        // The sort menu opens in its own window, which is taken as the last view root added.
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        ListView menu = find(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]));
        for (int i = 0; i < menu.getCount(); i++) {
            // Child i is used as the item view, which matches position i while every item is laid
            // out from the top.
            if (((MenuItem) menu.getItemAtPosition(i)).getTitle().equals(title)) menu.performItemClick(menu.getChildAt(i), i, i);
        }
    }

    private static ListView find(View view) {
        ListView found = view instanceof ListView ? (ListView) view : null;
        // Depth-first search that stops at the first ListView it finds.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private static void save(String title, Calendar time, int repeat, boolean lunar, boolean top, long created) {
        DateBean bean = new DateBean();
        bean.setTitle(title);
        bean.setTimeMill(time.getTimeInMillis());
        bean.setRepeat(repeat);
        bean.setLunar(lunar);
        bean.setTop(top);
        bean.setCreateTimeMill(created);
        bean.save();
    }

    /** The first n from {@code from} whose date is day 1 to 28 of a solar month, or 1 to 29 of a lunar one, not a leap one if {@code common}. */
    private static int next(int from, boolean lunar, boolean common) {
        for (int n = from; ; n++) {
            Lunar l = Solar.fromCalendar(day(n)).getLunar();
            // Lunar days up to 29 exist in every lunar month, and solar days up to 28 in every
            // solar month, so stepping back keeps the same day. A leap month has a negative month
            // number, which common rejects.
            if (lunar ? l.getDay() <= 29 && (!common || l.getMonth() > 0) : day(n).get(Calendar.DATE) <= 28) return n;
        }
    }

    /** The same day of the month, or of the year, two months or years back. */
    private static Calendar shift(Calendar time, int field) {
        // Weekly dates go back four weeks, which keeps the weekday. Monthly and yearly dates go
        // back two units, with days up to 28 so nothing is clamped.
        time.add(field, field == Calendar.WEEK_OF_YEAR ? -4 : -2);
        return time;
    }

    /** The solar date of the lunar month and day of today + n, {@code years} lunar years back. */
    private static Calendar lunar(int n, int years) {
        Lunar l = Solar.fromCalendar(day(n)).getLunar();
        // Math.abs drops the leap mark, so the earlier year uses the ordinary month of the same
        // number.
        Solar s = Lunar.fromYmd(l.getYear() - years, Math.abs(l.getMonth()), l.getDay()).getSolar();
        Calendar c = day(0);
        // Only the year, month and day are set, so day(0)'s other fields stay as they are.
        c.set(s.getYear(), s.getMonth() - 1, s.getDay());
        return c;
    }
}
