/*
 * Takes one countdown through its whole life on the main screen. The test opens the editor from
 * each entry point and saves a date after an empty-title save is refused. It then checks the home
 * list, the pinned banner and the time axis after each edit and after the deletion. Each editor is
 * reached with follow after a click, and back(main) returns to the main screen. After that, until
 * polls the lists until they show the change.
 */
package com.meldetro.countdown;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldetro.countdown.ui.activity.MainActivity;
import com.meldetro.countdown.ui.setting.DashboardFragment;
import com.meldetro.countdown.ui.setting.HomeFragment;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A countdown made, changed and deleted through the screens. */
public class DateCreateTest extends CountdownTestBase {

    @Test
    public void createEditAndDeleteFromHomeAndTimeAxis() {
        MainActivity main = startMain();
        View home = page(main, HomeFragment.class), axis = page(main, DashboardFragment.class);
        // The test starts with no saved dates, so both tabs must show their empty page before any
        // opener is clicked.
        until(() -> shown(home, R.id.layout_empty_page) && shown(axis, R.id.layout_empty_page));
        // The add row and the time axis's empty-page button open a new one too.
        for (View opener : new View[]{home.findViewById(R.id.layout_add), axis.findViewById(R.id.btn_start_date)}) {
            opener.performClick();
            Activity open = follow(main);
            assertEquals("新建倒数日", ((Toolbar) open.findViewById(R.id.toolbar)).getTitle());
            // Each opened editor is closed without saving, so the loop leaves no date behind.
            open.finish();
        }

        home.findViewById(R.id.btn_start_date).performClick();
        Activity create = follow(main);
        assertEquals("默认分类", text(create, R.id.tv_category));
        // A new date has nothing to delete, so the delete button is not shown.
        assertFalse(create.findViewById(R.id.btn_delete).isShown());
        click(create, R.id.btn_save);
        // An empty title blocks the save: a toast appears and the editor stays open.
        assertEquals("标题不能为空", toast());
        assertFalse(create.isFinishing());
        type(create, R.id.et_title, "旅行");
        type(create, R.id.et_desc, "去海边");
        // The target is ten days ahead, so the home row later counts 10 days left.
        Calendar date = day(10);
        click(create, R.id.layout_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        // Setting the dialog's date and pressing its positive button passes the date to the
        // editor, as a hand pick would.
        picker.getButton(BUTTON_POSITIVE).performClick();
        idle();
        // The editor shows the date zero-padded, so the expected text is built with the same
        // pattern.
        String solar = new SimpleDateFormat("yyyy年MM月dd日").format(date.getTime());
        assertEquals(solar, text(create, R.id.tv_date));
        click(create, R.id.layout_category);
        Activity categories = follow(create);
        idle();
        RecyclerView list = categories.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicking the row named 生日 sets the chooser's result.
            if (text(list.getChildAt(i), R.id.tv_category_name).equals("生日")) list.getChildAt(i).performClick();
        }
        ShadowActivity picked = Shadows.shadowOf(categories);
        // Robolectric does not return the result by itself, so the chooser's result code and
        // intent are delivered to the editor by hand.
        Shadows.shadowOf(create).receiveResult(categories.getIntent(), picked.getResultCode(), picked.getResultIntent());
        assertEquals("生日", text(create, R.id.tv_category));
        click(create, R.id.sw_top);
        click(create, R.id.btn_save);
        assertEquals("保存成功", toast());
        assertTrue(create.isFinishing());

        back(main);
        // The date rows on home and the content rows on the axis are counted by their root ids.
        // Each list must hold exactly the one saved date.
        until(() -> rows(home, R.id.layout_date).size() == 1 && rows(axis, R.id.layout_content).size() == 1);
        View row = rows(home, R.id.layout_date).get(0);
        assertEquals(Arrays.asList("旅行", "去海边", "时间：" + solar, "不重复", "还有", "10"),
                texts(row, R.id.tv_title, R.id.tv_desc, R.id.tv_time, R.id.tv_repeat, R.id.tv_more, R.id.tv_day));
        // The date is not pinned, so the home list has no banner row.
        assertTrue(rows(home, R.id.viewpager).isEmpty());
        assertEquals(Arrays.asList("旅行", "10"), texts(rows(axis, R.id.layout_content).get(0), R.id.tv_title, R.id.tv_days));
        assertEquals(date.get(Calendar.YEAR) + "年", text(axis, R.id.tv_year));

        // Edit from the list row: lunar, weekly, pinned.
        row.performClick();
        Activity edit = follow(main);
        assertEquals("编辑倒数日", ((Toolbar) edit.findViewById(R.id.toolbar)).getTitle());
        assertEquals(Arrays.asList("旅行", "去海边", "生日"), texts(edit.getWindow().getDecorView(), R.id.et_title, R.id.et_desc, R.id.tv_category));
        assertFalse(((CompoundButton) edit.findViewById(R.id.sw_top)).isChecked());
        type(edit, R.id.et_title, "旅行计划");
        // The date is switched to lunar, the spinner's position 1 sets weekly repeat, and the pin
        // switch is clicked.
        click(edit, R.id.sw_lunar);
        ((Spinner) edit.findViewById(R.id.sp_repeat)).setSelection(1);
        click(edit, R.id.sw_top);
        click(edit, R.id.btn_save);
        back(main);
        // The row keeps its new title, and a banner row appears because the date is now pinned.
        until(() -> titles(rows(home, R.id.layout_date)).equals(Arrays.asList("旅行计划")) && rows(home, R.id.viewpager).size() == 1);
        row = rows(home, R.id.layout_date).get(0);
        Lunar lunar = Solar.fromCalendar(date).getLunar();
        // The month name is taken from the twelve month characters by the absolute month number,
        // because the lunar library gives a leap month as a negative number. Only this prefix is
        // compared.
        String month = "时间：农历" + lunar.getYear() + "年" + "正二三四五六七八九十冬腊".charAt(Math.abs(lunar.getMonth()) - 1) + "月";
        assertTrue(text(row, R.id.tv_time), text(row, R.id.tv_time).startsWith(month));
        // With weekly repeat, the count runs to the next day with the target's weekday. Ten days
        // ahead falls three weekdays after today (10 mod 7 = 3), so 3 days are left.
        assertEquals(Arrays.asList("每周重复", "3"), texts(row, R.id.tv_repeat, R.id.tv_day));
        View banner = rows(home, R.id.viewpager).get(0);
        assertEquals(Arrays.asList("旅行计划", "3"), texts(banner, R.id.tv_title, R.id.tv_day));

        // Opened from the time axis row and taken off the axis.
        until(() -> titles(rows(axis, R.id.layout_content)).equals(Arrays.asList("旅行计划")));
        rows(axis, R.id.layout_content).get(0).performClick();
        Activity fromAxis = follow(main);
        assertEquals("旅行计划", text(fromAxis, R.id.et_title));
        // Clicking the time-axis switch takes the date off the axis, which falls back to its empty
        // page.
        click(fromAxis, R.id.sw_time_axis);
        click(fromAxis, R.id.btn_save);
        back(main);
        until(() -> shown(axis, R.id.layout_empty_page));

        // Deleted from the banner page, confirmed in the dialog.
        ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0).performClick();
        Activity fromBanner = follow(main);
        click(fromBanner, R.id.btn_delete);
        // Deleting asks for confirmation, and the latest dialog's positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除成功", toast());
        assertTrue(fromBanner.isFinishing());
        back(main);
        // With its only date gone, the home tab returns to its empty page.
        until(() -> shown(home, R.id.layout_empty_page) && rows(home, R.id.layout_date).isEmpty());
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Sets the text directly, without any key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
