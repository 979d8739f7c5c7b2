// A small stand-in for the calendar day of com.haibin.calendarview (CalendarView library), written for this app.
package com.haibin.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Calendar;

public class c {
    private final int year, month, day;
    private final boolean inMonth, today;
    private String lunar;

    c(Calendar date, boolean inMonth) {
        year = date.get(Calendar.YEAR);
        month = date.get(Calendar.MONTH) + 1;
        day = date.get(Calendar.DAY_OF_MONTH);
        this.inMonth = inMonth;
        Calendar now = Calendar.getInstance();
        today = year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) + 1
                && day == now.get(Calendar.DAY_OF_MONTH);
    }

    public int a() {
        return year;
    }

    /** Month, 1–12. */
    public int b() {
        return month;
    }

    public int c() {
        return day;
    }

    /** In the shown month. */
    public boolean d() {
        return inMonth;
    }

    /** Is today. */
    public boolean e() {
        return today;
    }

    /** Lunar text: the month's name on its first day, else the day's. */
    public String f() {
        if (lunar == null) {
            Lunar l = Solar.fromYmd(year, month, day).getLunar();
            lunar = l.getDay() == 1 ? l.getMonthInChinese() + "月" : l.getDayInChinese();
        }
        return lunar;
    }

    boolean same(c other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    @Override
    public String toString() {
        return String.format("%04d年%02d月%02d日", year, month, day);
    }
}
