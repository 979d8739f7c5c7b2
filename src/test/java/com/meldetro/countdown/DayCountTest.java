package com.meldetro.countdown;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.countdown.startup.DateUtils;
import com.meldetro.countdown.ui.activity.MainActivity;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The day count tab, its dates picked by touch in the calendar dialog. */
public class DayCountTest extends AppTestBase {

    private static final DateUtils D = DateUtils.INSTANCE;
    private MainActivity main;

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String date(int days) {
        return D.formatYearMonthDay(D.addDays(days, D.now()));
    }

    /** Today's cell in its month's grid of six week rows from Sunday. */
    private static int todayCell() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
    }

    /** Opens the picker from a date row; taps the grid's cell, if one is given, with a finger down and up. */
    private AlertDialog picker(int row, int cell) {
        main.findViewById(row).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View calendar = dialog.findViewById(R.id.calendarView);
        if (cell >= 0) {
            int[] at = new int[2];
            calendar.getLocationInWindow(at);
            float rowHeight = calendar.getHeight() / 6.5f;  // a weekday header of half a row, then six rows
            float x = at[0] + (cell % 7 + .5f) * calendar.getWidth() / 7, y = at[1] + (cell / 7 + 1) * rowHeight;
            View window = dialog.getWindow().getDecorView();
            long time = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, x, y, 0));
            idle();
        }
        return dialog;
    }

    @Test
    public void countsBetweenPickedDaysAndShiftsByTypedGap() {
        main = startMain();
        tab(main, R.id.navigation_day_count);
        String today = date(0);
        for (int id : new int[]{R.id.tv_time_begin, R.id.tv_time_end, R.id.tv_time, R.id.tv_day_before, R.id.tv_day_after}) {
            assertEquals(today, text(id));
        }
        assertEquals("0", text(R.id.tv_gap_day));
        assertEquals("往前推0天的日期", text(R.id.tv_before));

        // Begin one week from today, end two weeks in the same direction: the two come in either order.
        int cell = todayCell(), week = cell >= 14 ? -7 : 7;
        AlertDialog dialog = picker(R.id.layout_time_start, cell + week);
        assertEquals(date(week), text(R.id.tv_time_begin));
        assertEquals("7", text(R.id.tv_gap_day));
        Calendar picked = D.getCalendar(D.addDays(week, D.now()));
        Lunar lunar = Solar.fromCalendar(picked).getLunar();
        assertEquals((picked.get(Calendar.MONTH) + 1) + "月" + picked.get(Calendar.DAY_OF_MONTH) + "日", text(dialog, R.id.tv_month_day));
        assertEquals(String.valueOf(picked.get(Calendar.YEAR)), text(dialog, R.id.tv_year));
        assertEquals(lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese(), text(dialog, R.id.tv_lunar));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        dialog = picker(R.id.layout_time_end, cell + 2 * week);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(date(2 * week), text(R.id.tv_time_end));
        assertEquals("7", text(R.id.tv_gap_day));

        // Reopened, the picker shows the field's month; 今 goes back to today; 取消 closes it.
        dialog = picker(R.id.layout_time_start, -1);
        assertEquals(picked.get(Calendar.YEAR) + "年" + (picked.get(Calendar.MONTH) + 1) + "月", text(dialog, R.id.tv_current_time));
        dialog.findViewById(R.id.tv_current_day).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(today, text(R.id.tv_time_begin));
        assertEquals("14", text(R.id.tv_gap_day));

        // A lone 0 is cleared; a gap of 30 gives the dates 30 days before and after the third date.
        EditText gap = main.findViewById(R.id.et_gap_day);
        gap.setText("0");
        assertEquals("", gap.getText().toString());
        gap.setText("30");
        assertEquals("往前推30天的日期", text(R.id.tv_before));
        assertEquals(date(-30), text(R.id.tv_day_before));
        assertEquals("往后推30天的日期", text(R.id.tv_after));
        assertEquals(date(30), text(R.id.tv_day_after));
    }
}
