// A small stand-in for the calendar day of com.haibin.calendarview (CalendarView library), written for this app.
package com.haibin.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;


public class Calendar {
    private final int year, month, day;
    private final boolean inMonth, today;
    private String lunar;

    Calendar(java.util.Calendar date, boolean inMonth) {
        year = date.get(java.util.Calendar.YEAR);
        month = date.get(java.util.Calendar.MONTH) + 1;
        day = date.get(java.util.Calendar.DAY_OF_MONTH);
        this.inMonth = inMonth;
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = year == now.get(java.util.Calendar.YEAR) && month == now.get(java.util.Calendar.MONTH) + 1
                && day == now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    /** Month, 1–12. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** In the shown month. */
    public boolean isCurrentMonth() {
        return inMonth;
    }

    /** Is today. */
    public boolean isCurrentDay() {
        return today;
    }

    /** Lunar text: the month's name on its first day, else the day's. */
    public String getLunar() {
        if (lunar == null) {
            Lunar l = Solar.fromYmd(year, month, day).getLunar();
            lunar = l.getDay() == 1 ? l.getMonthInChinese() + "月" : l.getDayInChinese();
        }
        return lunar;
    }

    boolean same(Calendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    @Override
    public String toString() {
        return String.format("%04d年%02d月%02d日", year, month, day);
    }
}
