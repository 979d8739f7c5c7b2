/*
 * Tests the home category filter, the category screen and the time-axis tab through the real
 * activities, and checks DateDao's sorted and filtered queries directly. save inserts setup rows
 * without any screen. rows forces a full layout of a RecyclerView so its children can be read in
 * order. texts, names and row build on rows. menu and positive drive the popup menu and the name
 * dialog, then idle so background work lands.
 */
package com.meldetro.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.db.bean.DateBean;
import com.meldetro.countdown.toast.AppConstants.SortOrder;
import com.meldetro.countdown.ui.activity.CategoryEditActivity;
import com.meldetro.countdown.ui.activity.DateCreateActivity;
import com.meldetro.countdown.ui.activity.MainActivity;
import com.meldetro.countdown.ui.setting.DashboardFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The home category filter, categories and the time axis, and DateDao's queries. */
public class CategoriesAxisTest extends AppTestBase {

    @Test
    public void homeCategoryFilter() {
        // Two entries in different categories, so the filter has something to hide.
        save("生日A", "生日", 3, 1, false);
        save("工作B", "工作", 5, 2, false);
        MainActivity main = startMain();
        Button button = main.findViewById(R.id.btn_choose_category);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        until(() -> texts(list, R.id.tv_title).size() == 2);
        assertEquals("全部分类", button.getText().toString());

        // Choosing 生日 closes the picker. back then pauses and resumes main, which reloads the
        // button text and the filtered list.
        button.performClick();
        Activity choose = follow(main);
        assertEquals(View.VISIBLE, choose.findViewById(R.id.layout_category).getVisibility());
        row(choose.findViewById(R.id.recyclerview), "生日").performClick();
        assertTrue(choose.isFinishing());
        back(main);
        until(() -> button.getText().toString().equals("生日"));
        until(() -> texts(list, R.id.tv_title).equals(Arrays.asList("生日A")));

        button.performClick();
        choose = follow(main);
        // The layout_category row selects all categories again, so both entries come back.
        choose.findViewById(R.id.layout_category).performClick();
        assertTrue(choose.isFinishing());
        back(main);
        until(() -> button.getText().toString().equals("全部分类"));
        until(() -> texts(list, R.id.tv_title).size() == 2);
    }

    @Test
    public void categoriesEditAndPick() {
        DateBean work = save("工作日", "工作", 4, 1, false);
        MainActivity main = startMain();
        main.findViewById(R.id.layout_add).performClick();
        DateCreateActivity create = (DateCreateActivity) follow(main);
        // The create form opens the same category screen for a result; that intent is kept to
        // deliver the pick later.
        create.findViewById(R.id.layout_category).performClick();
        ShadowActivity.IntentForResult pickIntent = Shadows.shadowOf(create).peekNextStartedActivityForResult();
        CategoryEditActivity cats = (CategoryEditActivity) follow(create);
        RecyclerView rv = cats.findViewById(R.id.recyclerview);
        // In pick mode the all-categories row is hidden, and 默认分类 has no menu, so it cannot be
        // renamed or deleted.
        assertEquals(View.GONE, cats.findViewById(R.id.layout_category).getVisibility());
        assertEquals(View.GONE, row(rv, "默认分类").findViewById(R.id.iv_category_menu).getVisibility());

        // add
        cats.findViewById(R.id.layout_add_category).performClick();
        // An accepted name closes the dialog, and the new category is appended after the five
        // built-in ones.
        assertFalse(positive("旅行").isShowing());
        until(() -> names(rv).equals(Arrays.asList("默认分类", "纪念日", "生日", "工作", "生活", "旅行")));
        // rename: its countdown moves with it
        DateBean trip = save("旅行前", "旅行", 6, 1, false);
        // Renaming to 出行 must also change the category stored on the countdown that used 旅行.
        menu(rv, "旅行", 0);
        assertFalse(positive("出行").isShowing());
        until(() -> names(rv).get(5).equals("出行"));
        assertEquals("出行", DateDao.instance.getDateById(trip.getId()).get(0).getCategory());
        // delete: its countdown moves to 默认分类
        menu(rv, "工作", 1);
        AlertDialog del = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除提醒", Shadows.shadowOf(del).getTitle().toString());
        del.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> names(rv).equals(Arrays.asList("默认分类", "纪念日", "生日", "生活", "出行")));
        assertEquals("默认分类", DateDao.instance.getDateById(work.getId()).get(0).getCategory());

        // reorder by drag: 出行 from the last row up to the second, then picked, which leaves
        RecyclerView.ViewHolder from = rv.findViewHolderForAdapterPosition(4);
        for (int to = 3; to >= 1; to--) {
            cats.getItemTouchHelper().onMove(rv, from, rv.findViewHolderForAdapterPosition(to));
            rows(rv);
        }
        row(rv, "出行").performClick();
        assertTrue(cats.isFinishing());
        // The finished screen is paused, as on a device, before a fresh one is opened to show that
        // the new order was stored.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(cats);
        create.findViewById(R.id.layout_category).performClick();
        assertEquals(Arrays.asList("默认分类", "出行", "纪念日", "生日", "生活"), names(follow(create).findViewById(R.id.recyclerview)));

        // the pick goes back to the countdown, which is saved with it
        Shadows.shadowOf(create).receiveResult(pickIntent.intent, Shadows.shadowOf(cats).getResultCode(), Shadows.shadowOf(cats).getResultIntent());
        assertEquals("出行", ((TextView) create.findViewById(R.id.tv_category)).getText().toString());
        ((EditText) create.findViewById(R.id.et_title)).setText("旅行日");
        create.findViewById(R.id.btn_save).performClick();
        DateBean saved = DateDao.instance.getSortedDates().get(2);
        assertEquals("旅行日 出行", saved.getTitle() + " " + saved.getCategory());
    }

    @Test
    public void categoryNameRefusals() {
        MainActivity main = startMain();
        main.findViewById(R.id.btn_choose_category).performClick();
        CategoryEditActivity cats = (CategoryEditActivity) follow(main);
        RecyclerView rv = cats.findViewById(R.id.recyclerview);
        cats.findViewById(R.id.layout_add_category).performClick();
        assertTrue(positive("").isShowing());
        assertEquals("分类名称不能为空", toast());
        assertTrue(positive("生日").isShowing());
        assertEquals("该分类已经存在", toast());
        menu(rv, "工作", 0);
        assertEquals("工作", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_category_name)).getText().toString());
        assertTrue(positive("").isShowing());
        assertEquals("分类名称不能为空", toast());
        assertTrue(positive("生活").isShowing());
        assertEquals("该分类已经存在", toast());
        assertEquals(Arrays.asList("默认分类", "纪念日", "生日", "工作", "生活"), names(rv));
    }

    @Test
    public void timeAxis() {
        MainActivity main = startMain();
        tab(main, R.id.navigation_dashboard);
        View axis = fragment(main, DashboardFragment.class).getView();
        RecyclerView rv = axis.findViewById(R.id.recyclerview);
        // With no entries on the axis, the empty page shows and the list stays hidden.
        until(() -> axis.findViewById(R.id.layout_empty_page).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());

        axis.findViewById(R.id.btn_start_date).performClick();
        DateCreateActivity create = (DateCreateActivity) follow(main);
        ((EditText) create.findViewById(R.id.et_title)).setText("十天后");
        create.findViewById(R.id.layout_date).performClick();
        Calendar day = day(10);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker ten days ahead; the positive button passes that date to the create
        // form's listener.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((CompoundButton) create.findViewById(R.id.sw_top)).setChecked(false);
        create.findViewById(R.id.btn_save).performClick();
        assertTrue(create.isFinishing());
        // 不显示 is saved off the axis, so it must not appear among the rows.
        save("明年后", "生日", 400, 1, true);
        save("今天", "工作", 0, 2, true);
        save("不显示", "工作", 5, 3, false);
        save("去年前", "生活", -400, 4, true);

        back(main);
        until(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, axis.findViewById(R.id.layout_empty_page).getVisibility());
        List<String> expected = new ArrayList<>();
        int year = 0;
        // Expected rows: a "<year>年" header whenever the year changes, then the title and its day
        // count. The past entry shows no count (null). For example, today and +10 share one header
        // when they fall in the same year; +400 always starts a new one.
        for (Object[] e : new Object[][]{{-400, "去年前", null}, {0, "今天", "0"}, {10, "十天后", "10"}, {400, "明年后", "400"}}) {
            int y = day((Integer) e[0]).get(Calendar.YEAR);
            if (y != year) expected.add((year = y) + "年");
            expected.add(e[1] + " " + e[2]);
        }
        List<String> shown = new ArrayList<>();
        for (View v : rows(rv)) {
            TextView title = v.findViewById(R.id.tv_title);
            // Year headers are bare TextViews without tv_title; entry rows show tv_days only when
            // their gap layout is visible.
            if (title == null) {
                shown.add(((TextView) v).getText().toString());
            } else {
                boolean gap = v.findViewById(R.id.layout_day_gap).getVisibility() == View.VISIBLE;
                shown.add(title.getText() + " " + (gap ? ((TextView) v.findViewById(R.id.tv_days)).getText() : null));
            }
        }
        assertEquals(expected, shown);
    }

    @Test
    public void sortedAndFilteredQueries() {
        save("a", "生日", 30, 3, true);
        save("b", "工作", -2, 1, false);
        save("c", "生日", 5, 2, true);
        save("d", "生日", -9, 4, false);
        DateDao dao = DateDao.instance;
        // Asking for 全部分类 by name returns a list that starts with 默认分类.
        assertEquals("默认分类", dao.getCategoriesByName("全部分类").get(0).getName());
        assertEquals(SortOrder.SORT_GAP_TIME, dao.getSortOrder());
        assertEquals("abcd", titles(dao.getSortedDates()));
        dao.saveSortOrder(SortOrder.SORT_TARGET_TIME);
        // By target date: d −9, b −2, c 5, a 30 gives "dbca". By creation minutes: b 1, c 2, a 3,
        // d 4 gives "bcad".
        assertEquals("dbca", titles(dao.getSortedDates()));
        dao.saveSortOrder(SortOrder.SORT_CREATE_TIME);
        assertEquals("bcad", titles(dao.getSortedDates()));
        dao.saveMainChooseCategory("生日");
        // The chosen category filters the sorted list: only a, c and d are 生日.
        assertEquals("cad", titles(dao.getSortedDates()));
        dao.saveSortOrder(SortOrder.SORT_TARGET_TIME);
        assertEquals("dca", titles(dao.getSortedDates()));
        dao.saveSortOrder(SortOrder.SORT_GAP_TIME);
        assertEquals("acd", titles(dao.getSortedDates()));
        dao.saveMainChooseCategory("生活");
        assertEquals("", titles(dao.getSortedDates()));
        // 生活 has no entries, yet the axis still lists a and c, the two saved with axis on, ordered
        // by date: c (5 days) before a (30 days).
        assertEquals("ca", titles(dao.getTimeAxisDates()));
    }

    // ---- helpers

    /** A countdown saved directly (setup only), {@code days} from today, created {@code created} minutes after now. */
    private DateBean save(String title, String category, int days, int created, boolean axis) {
        DateBean bean = new DateBean();
        bean.setTitle(title);
        bean.setCategory(category);
        bean.setTimeMill(day(days).getTimeInMillis());
        // Creation times step by whole minutes from now, so create-time order follows `created`.
        bean.setCreateTimeMill(System.currentTimeMillis() + created * 60000L);
        bean.setTop(false);
        bean.setTimeAxis(axis);
        bean.save();
        return bean;
    }

    private static String titles(List<DateBean> dates) {
        StringBuilder s = new StringBuilder();
        for (DateBean d : dates) s.append(d.getTitle());
        return s.toString();
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type);
    }

    /** The laid-out rows of a list, in order. */
    private static List<View> rows(RecyclerView rv) {
        // 720 px is 360 dp at xhdpi. The 4000 px height lets every row in these tests be laid out
        // as a child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    private static List<String> texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : rows(rv)) texts.add(((TextView) v.findViewById(id)).getText().toString());
        return texts;
    }

    private static List<String> names(RecyclerView rv) {
        return texts(rv, R.id.tv_category_name);
    }

    private static View row(RecyclerView rv, String name) {
        for (View v : rows(rv)) {
            if (((TextView) v.findViewById(R.id.tv_category_name)).getText().toString().equals(name)) return v;
        }
        throw new AssertionError(name);
    }

    /** Picks item {@code index} (0 编辑, 1 删除) of a category's popup menu. */
    private void menu(RecyclerView rv, String name, int index) {
        row(rv, name).findViewById(R.id.iv_category_menu).performClick();
        idle();
        View content = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a view holding one under
        // android.R.id.list.
        ListView items = content instanceof ListView ? (ListView) content : (ListView) content.findViewById(android.R.id.list);
        items.performItemClick(items.getChildAt(index), index, items.getItemIdAtPosition(index));
        idle();
    }

    /** Types {@code name} in the open category dialog and presses 确认; returns the dialog. */
    private Dialog positive(String name) {
        // The dialog is returned so callers can check isShowing: it stays open when the name is
        // refused.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_category_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }
}
