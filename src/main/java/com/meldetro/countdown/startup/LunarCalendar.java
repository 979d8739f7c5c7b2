package com.meldetro.countdown.startup;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/**
 * Solar and lunar dates through cn.6tail:lunar, each as {year, month 1-12, day}.
 */
public final class LunarCalendar {

    private LunarCalendar() {
    }

    /**
     * A leap month comes back as the month it repeats.
     */
    public static int[] solarToLunar(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return new int[]{lunar.getYear(), Math.abs(lunar.getMonth()), lunar.getDay()};
    }

    /**
     * Takes the month's common (not leap) days; a day past the month's length rolls on into the
     * next month.
     */
    public static int[] lunarToSolar(int year, int month, int day) {
        Solar solar = Lunar.fromYmd(year, month, 1).getSolar().next(day - 1);
        return new int[]{solar.getYear(), solar.getMonth(), solar.getDay()};
    }
}
