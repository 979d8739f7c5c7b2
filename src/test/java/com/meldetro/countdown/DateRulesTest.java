package com.meldetro.countdown;

import com.meldetro.countdown.startup.DateUtils;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** DateUtils' rules that the home list's day counts rest on. */
public class DateRulesTest extends AppTestBase {

    private static final DateUtils D = DateUtils.INSTANCE;

    private static long days(long time) {
        return D.daysBetween(D.now(), time);
    }

    private static String ymd(long time) {
        return D.formatYearMonthDay(time);
    }

    private static long solar(Lunar lunar) {
        Solar s = lunar.getSolar();
        return new GregorianCalendar(s.getYear(), s.getMonth() - 1, s.getDay()).getTimeInMillis();
    }

    @Test
    public void nextDaysOfEachRepeat() {
        long now = D.now();
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH), d = today.get(Calendar.DAY_OF_MONTH);

        // Whole days between local midnights, negative backwards; a daylight-saving change costs no day.
        assertEquals(30, D.daysBetween(D.addDays(-10, now) + 3600000, D.addDays(20, now)));
        assertEquals(-1, D.daysBetween(now, D.addDays(-1, now)));
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals(31, D.daysBetween(D.parseDate("2026年03月01日"), D.parseDate("2026年04月01日")));
        } finally {
            TimeZone.setDefault(zone);
        }

        // Weekly: the next day of the date's weekday, today included.
        for (int k = 0; k < 7; k++) {
            assertEquals(k, days(D.getNextWeekStart(D.addDays(k - 70, now))));
        }

        // Monthly: the date's day of month, this month or, once past, next month's.
        assertEquals(0, days(D.getNextMonthDay(new GregorianCalendar(y - 4, 0, d).getTimeInMillis())));
        int other = d == 1 ? 2 : d - 1;
        assertEquals(ymd(new GregorianCalendar(y, m + (other < d ? 1 : 0), other).getTimeInMillis()),
                ymd(D.getNextMonthDay(new GregorianCalendar(y - 4, 0, other).getTimeInMillis())));

        // Yearly: the date's month and day this year or, once past, next year's.
        for (Calendar date : new Calendar[]{new GregorianCalendar(y - 4, m, d), new GregorianCalendar(y - 4, m, d - 1),
                new GregorianCalendar(y - 4, m + 1, 1)}) {
            int dm = date.get(Calendar.MONTH), dd = date.get(Calendar.DAY_OF_MONTH);
            boolean past = dm < m || dm == m && dd < d;
            assertEquals(ymd(new GregorianCalendar(y + (past ? 1 : 0), dm, dd).getTimeInMillis()),
                    ymd(D.getNextYearDay(date.getTimeInMillis())));
        }

        // Lunar, counted from today's lunar date (a leap month too): the same lunar day is today; a
        // date on the first of a lunar month two years back gives the next first; a Spring Festival two
        // years back gives the next Spring Festival.
        Lunar lunarToday = Solar.fromDate(new Date(now)).getLunar();
        int ly = lunarToday.getYear();
        boolean first = lunarToday.getDay() == 1;
        assertEquals(0, days(D.getNextLunarMonthDay(now)));
        assertEquals(0, days(D.getNextLunarYearDay(now)));
        long next = D.getNextLunarMonthDay(solar(Lunar.fromYmd(ly - 2, 3, 1)));
        assertEquals(1, Solar.fromDate(new Date(next)).getLunar().getDay());
        assertTrue(first ? days(next) == 0 : days(next) > 0 && days(next) <= 60);
        boolean festival = first && lunarToday.getMonth() == 1;
        assertEquals(ymd(festival ? now : solar(Lunar.fromYmd(ly + 1, 1, 1))),
                ymd(D.getNextLunarYearDay(solar(Lunar.fromYmd(ly - 2, 1, 1)))));

        // The lunar text: lunar year, month name, day in Chinese numerals; a leap month as its month.
        assertEquals("2026年冬月九日", D.toLunarDateString(D.parseDate("2026年12月17日")));
        assertEquals("2026年腊月二十九日", D.toLunarDateString(D.parseDate("2027年02月05日")));
        assertEquals("2026年正月十六日", D.toLunarDateString(D.parseDate("2026年03月04日")));
        assertEquals("2025年六月八日", D.toLunarDateString(D.parseDate("2025年08月01日")));
    }
}
