/*
 * Drives the real screens to cover three backup flows: backing up from the settings tab, the
 * backup list screen (restore, delete, auto switch), and the automatic backup made when
 * DCApplication starts. All tests share the DocBackups folder, the LitePal database and the first
 * AppConfigBean row. mount runs before each test and waits for the start's backup thread before
 * any of them touch these. Since backup and restore run off the main thread, checks wait with
 * until on a toast or a new dialog. restart reruns DCApplication.onCreate and joins the threads it
 * spawns.
 */
package com.meldetro.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldetro.countdown.bean.DataBackupBean;
import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.db.bean.AppConfigBean;
import com.meldetro.countdown.db.bean.Category;
import com.meldetro.countdown.db.bean.DateBean;
import com.meldetro.countdown.startup.AesCipher;
import com.meldetro.countdown.startup.DateUtils;
import com.meldetro.countdown.ui.activity.BackupsControlActivity;
import com.meldetro.countdown.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Back up now, backup management and restore, auto backup at start. */
public class BackupsTest extends AppTestBase {
    /**
     * 24 * 3600 is computed as an int (86,400); the 1000L then makes the product a long,
     * 86,400,000 ms. `days * DAY` in saveDate therefore stays long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * The folder that backups are written to and listed from. The file-name and count checks below
     * read it directly.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "DocBackups");

    @Before
    public void mount() {
        // The start's auto-backup thread records its first time; wait for it before touching data.
        until(() -> config().getAutoBackupsTimeMill() != 0);
        // Without a mounted state the backup takes its no-SD-card branch, which the settings test
        // later forces on purpose.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void backUpNowFromSettings() throws Exception {
        // One countdown is made through the real form, so the backup holds a known description.
        MainActivity main = startMain();
        main.findViewById(R.id.layout_add).performClick();
        Activity create = follow(main);
        ((EditText) create.findViewById(R.id.et_title)).setText("高考");
        ((EditText) create.findViewById(R.id.et_desc)).setText("加油");
        create.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", toast());

        AlertDialog done = backup(main);
        assertTrue(ShadowToast.showedToast("正在备份请稍候..."));
        // The backup just made is the only file in the folder at this point; a fresh start with no
        // earlier backup time writes none.
        File file = dir.listFiles()[0];
        assertTrue(file.getName().matches("backups_\\d{4}-\\d\\d-\\d\\d-\\d{9}\\.docdb"));
        assertEquals("数据备份成功！", Shadows.shadowOf(done).getTitle().toString());
        assertTrue(Shadows.shadowOf(done).getMessage().toString().contains(file.getPath()));
        // The file is encrypted, so the plain title must not appear in it. Decrypting with
        // AesCipher and parsing with Gson must give back the saved description.
        String content = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertFalse(content.contains("高考"));
        DataBackupBean data = new Gson().fromJson(AesCipher.decrypt(content), DataBackupBean.class);
        assertEquals("加油", data.getDateList().get(0).getDesc());
        // The five categories are the built-in set: 默认分类, 纪念日, 生日, 工作, 生活.
        assertEquals(5, data.getCategoryList().size());
        press(done, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(done.isShowing());

        done = backup(main);
        press(done, AlertDialog.BUTTON_POSITIVE);
        // The positive button shares the file through a chooser. The message's second line holds
        // the file path, whose name must end the file-provider URI under /backups/.
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String path = Shadows.shadowOf(done).getMessage().toString().split("\n")[1];
        assertEquals("content://com.meldetro.countdown.fileProvider/backups/" + new File(path).getName(), uri.toString());

        // With storage removed, the click only toasts. until waits because the check runs on the
        // backup thread, and the file count stays at the two made before.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        main.findViewById(R.id.tv_backups).performClick();
        until(() -> "没有检测到SD卡，备份失败".equals(toast()));
        assertEquals(2, dir.listFiles().length);
    }

    @Test
    public void manageRestoreAndDeleteBackups() throws Exception {
        saveDate("生日会", 10, false);
        saveDate("旅行", -3, false);
        DateDao.instance.addCategory("旅游");
        MainActivity main = startMain();
        press(backup(main), AlertDialog.BUTTON_NEGATIVE);
        File good = dir.listFiles()[0];
        // An unreadable file dated one minute earlier than the good one, so the newest-first list
        // shows it second.
        File damaged = new File(dir, "backups_0.docdb");
        try (FileWriter w = new FileWriter(damaged)) {
            w.write("not a backup");
        }
        damaged.setLastModified(good.lastModified() - 60000);
        // Every countdown and the added category are removed, so only a restore can bring them
        // back.
        for (DateBean d : LitePal.findAll(DateBean.class)) DateDao.instance.deleteDateById(d.getId());
        DateDao.instance.deleteCategory(DateDao.instance.getCategoriesByName("旅游").get(0));

        Activity control = openControl(main);
        assertEquals(View.GONE, control.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(List.of(good.getName(), damaged.getName()), fileNames(control));
        // Restoring the damaged row reports failure right away; the good row's success toast
        // arrives later from a thread.
        restore(control, 1);
        assertEquals("恢复数据失败，文件数据异常", toast());
        restore(control, 0);
        until(() -> "恢复数据成功".equals(toast()));
        assertEquals(2, LitePal.findAll(DateBean.class).size());
        assertTrue(DateDao.instance.categoryExists("旅游"));

        // Auto backup starts switched on. One click must store false in the config row.
        CompoundButton auto = control.findViewById(R.id.sw_auto_backups);
        assertTrue(auto.isChecked());
        auto.performClick();
        assertFalse(config().getAutoBackups());

        // Deleting row 1 removes the damaged file from disk and from the list. Deleting the last
        // row swaps the list for the empty view.
        deleteRow(control, 1);
        assertEquals("删除成功", toast());
        assertFalse(damaged.exists());
        assertEquals(List.of(good.getName()), fileNames(control));
        deleteRow(control, 0);
        assertEquals(0, dir.listFiles().length);
        assertEquals(View.VISIBLE, control.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, control.findViewById(R.id.recyclerview).getVisibility());

        // A fresh control screen reads the switch back from the config row, so it must still be
        // off.
        control = openControl(main);
        assertFalse(((CompoundButton) control.findViewById(R.id.sw_auto_backups)).isChecked());
        assertEquals(View.VISIBLE, control.findViewById(R.id.tv_empty).getVisibility());

        // A new main screen must list the titles the restore brought back.
        MainActivity again = startMain();
        until(() -> texts(again.findViewById(R.id.recyclerview)).containsAll(List.of("生日会", "旅行")));
    }

    @Test
    public void autoBackupAtStart() throws Exception {
        // With no earlier time, a start only records now and writes no file.
        setBackupTime(0);
        restart();
        assertTrue(Math.abs(config().getAutoBackupsTimeMill() - DateUtils.INSTANCE.now()) < 60000);
        assertFalse(dir.exists() && dir.listFiles().length > 0);

        // A backup time three days old is not old enough for a new auto backup.
        setBackupTime(DateUtils.INSTANCE.now() - 3 * DAY);
        restart();
        assertFalse(dir.exists() && dir.listFiles().length > 0);

        // At four days old one auto_backups_ file is written, and the stored time moves to roughly
        // now, beyond old plus three days.
        long old = DateUtils.INSTANCE.now() - 4 * DAY;
        setBackupTime(old);
        restart();
        assertEquals(1, dir.listFiles().length);
        assertTrue(dir.listFiles()[0].getName().matches("auto_backups_.*\\.docdb"));
        assertTrue(config().getAutoBackupsTimeMill() > old + 3 * DAY);

        // With auto backup off, a start writes nothing and leaves the stored time untouched.
        DateDao.instance.saveAutoBackups(false);
        setBackupTime(old);
        restart();
        assertEquals(1, dir.listFiles().length);
        assertEquals(old, config().getAutoBackupsTimeMill());
    }

    @Test
    public void restoreGivesBackExactlyWhatWasBackedUpOnce() throws Exception {
        // A lunar entry with repeat 3 and both flags off, so the restore must carry each
        // non-default field.
        DateBean lunar = saveDate("春节", 40, true);
        lunar.setRepeat(3);
        lunar.setTop(false);
        lunar.setTimeAxis(false);
        lunar.save();
        saveDate("交房租", -2, false);
        DateDao.instance.addCategory("旅游");
        // Sorted one-line snapshots of every field, taken before the backup, against which each
        // restore is compared.
        List<String> dates = describeDates(), categories = describeCategories();
        MainActivity main = startMain();
        press(backup(main), AlertDialog.BUTTON_NEGATIVE);
        for (DateBean d : LitePal.findAll(DateBean.class)) DateDao.instance.deleteDateById(d.getId());
        DateDao.instance.deleteCategory(DateDao.instance.getCategoriesByName("旅游").get(0));

        Activity control = openControl(main);
        // Restoring the same file twice must still equal the snapshot, so a restore replaces data
        // rather than adding to it.
        for (int i = 0; i < 2; i++) {
            restore(control, 0);
            until(() -> "恢复数据成功".equals(toast()));
            assertEquals(dates, describeDates());
            assertEquals(categories, describeCategories());
        }
    }

    private AlertDialog backup(MainActivity main) {
        tab(main, R.id.navigation_setting);
        // Backup runs on a thread, so the dialog it opens is found by waiting until the latest
        // dialog differs from the one seen before the click.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        main.findViewById(R.id.tv_backups).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private Activity openControl(MainActivity main) {
        tab(main, R.id.navigation_setting);
        main.findViewById(R.id.tv_backups_control).performClick();
        Activity control = follow(main);
        assertTrue(control instanceof BackupsControlActivity);
        idle();
        return control;
    }

    private void restore(Activity control, int position) {
        // Clears earlier toasts so until waits for this restore's own message.
        ShadowToast.reset();
        row(control, position).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恢复提醒", Shadows.shadowOf(ask).getTitle().toString());
        press(ask, AlertDialog.BUTTON_POSITIVE);
    }

    /** The row's menu, its 删除 item, then 确认 in the confirm dialog. */
    private void deleteRow(Activity control, int position) {
        row(control, position).findViewById(R.id.iv_more).performClick();
        ((ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除提醒", Shadows.shadowOf(confirm).getTitle().toString());
        press(confirm, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Indexes the list's laid-out children, so a position means a row only while the list is
     * scrolled to its top.
     */
    private static View row(Activity control, int position) {
        return ((RecyclerView) control.findViewById(R.id.recyclerview)).getChildAt(position);
    }

    private List<String> fileNames(Activity control) {
        idle();
        return texts(control.findViewById(R.id.recyclerview));
    }

    /**
     * Depth-first over the view tree, collecting every TextView's text, empty ones included.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Starts the app process again: DCApplication.onCreate, then waits for the threads it started. */
    private static void restart() throws InterruptedException {
        // Threads alive before onCreate are recorded, so only the ones it starts are joined, each
        // for up to 5 s.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        DCApplication.instance.onCreate();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t)) t.join(5000);
        }
    }

    private static void setBackupTime(long time) {
        ContentValues values = new ContentValues();
        // Writes the column straight through LitePal into the config row that config() reads.
        values.put("autoBackupsTimeMill", time);
        LitePal.update(AppConfigBean.class, values, config().getId());
    }

    private static AppConfigBean config() {
        return DateDao.instance.getAppConfigs().get(0);
    }

    private static DateBean saveDate(String title, int days, boolean lunar) {
        DateBean d = new DateBean();
        d.setTitle(title);
        d.setDesc(title + "说明");
        // The date is an exact whole number of days from today's midnight. The creation time
        // subtracts days in milliseconds, so each entry gets a distinct value.
        d.setTimeMill(DateUtils.INSTANCE.startOfDay(DateUtils.INSTANCE.now()) + days * DAY);
        d.setTimeStr(DateUtils.INSTANCE.formatYearMonthDay(d.getTimeMill()));
        d.setTimeLunarStr(DateUtils.INSTANCE.toLunarDateString(d.getTimeMill()));
        d.setLunar(lunar);
        d.setCategory(lunar ? "生日" : "默认分类");
        d.setCreateTimeMill(DateUtils.INSTANCE.now() - days);
        d.save();
        return d;
    }

    private static List<String> describeDates() {
        List<String> out = new ArrayList<>();
        for (DateBean d : LitePal.findAll(DateBean.class)) {
            out.add(d.getTitle() + "|" + d.getDesc() + "|" + d.getTimeStr() + "|" + d.getTimeLunarStr() + "|" + d.getTimeMill() + "|"
                    + d.getCategory() + "|" + d.getTop() + "|" + d.getTimeAxis() + "|" + d.getCreateTimeMill() + "|" + d.getRepeat() + "|" + d.isLunar());
        }
        Collections.sort(out);
        return out;
    }

    private static List<String> describeCategories() {
        List<String> out = new ArrayList<>();
        for (Category c : LitePal.findAll(Category.class)) out.add(c.getName() + "|" + c.getPosition());
        Collections.sort(out);
        return out;
    }

}
