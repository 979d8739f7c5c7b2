/*
 * Checks the settings tab's simple rows under Robolectric: the version label, the FAQ, backup and
 * about screens opened and closed by their toolbar arrow, the rate row with and without a market
 * app, and the update check. A release is offered through a properties file named by the
 * countdown.upgrade.file system property. With one, the upgrade screen and its dialog appear;
 * without one, the app reports it is up to date. The property is cleared after each test.
 */
package com.meldetro.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meldetro.countdown.ui.activity.UpgradeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The static screens, rating and the update check from the settings tab. */
public class SettingsTest extends AppTestBase {

    @After
    public void noRelease() {
        System.clearProperty("countdown.upgrade.file");
    }

    @Test
    public void staticScreensOpenAndCloseByTheirBackArrow() {
        Activity main = settings();
        assertEquals("V1.0.4", ((TextView) main.findViewById(R.id.tv_appversion)).getText().toString());
        // screen returns every text of the page joined, so contains checks one line of the
        // content.
        assertTrue(screen(main, R.id.tv_faq, "常见问题").contains("问：如何添加倒数日？"));
        assertTrue(screen(main, R.id.tv_backups_explain, "备份说明").contains("DocBackups"));
        String about = screen(main, R.id.tv_aboutus, "关于我们");
        assertTrue(about, about.contains("V1.0.4") && about.contains(main.getString(R.string.app_name)));
    }

    @Test
    public void rateOpensTheMarketOrTellsThereIsNone() {
        Activity main = settings();
        main.findViewById(R.id.tv_grade).performClick();
        Intent market = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.meldetro.countdown", market.getDataString());

        // checkActivities(true) makes starting an intent that no activity resolves fail, as on a
        // phone without a market app; the app then only shows a toast.
        Shadows.shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.tv_grade).performClick();
        assertEquals("您的手机没有安装Android应用市场", toast());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void checkWithAReleaseShowsTheUpgradePrompt() throws Exception {
        File release = File.createTempFile("release", ".properties");
        release.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(release)) {
            // The dialog shows title as is, versionName after "最新版本：V", and newFeature as the
            // content.
            out.write("title=倒数日 1.1.0\nversionName=1.1.0\nnewFeature=农历提醒\n".getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("countdown.upgrade.file", release.getPath());
        Activity main = settings();

        main.findViewById(R.id.layout_check_app_version).performClick();
        assertEquals("检测到新版本", toast());
        Activity upgrade = follow(main);
        assertTrue(upgrade instanceof UpgradeActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("倒数日 1.1.0", text(dialog, R.id.tv_title));
        assertEquals("最新版本：V1.1.0", text(dialog, R.id.tv_info));
        assertEquals("农历提醒", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.btn_download).performClick();
        // idle lets posted work run, so the download's toast has shown before it is looked for.
        idle();
        // showedToast looks through every toast shown, since the latest one is the
        // background-update message checked next.
        assertTrue(ShadowToast.showedToast("下载更新完成"));
        assertEquals("正在后台更新...", toast());
        assertFalse(dialog.isShowing());
        assertTrue(upgrade.isFinishing());

        // A second check opens a new upgrade screen and dialog, and cancel closes both.
        main.findViewById(R.id.layout_check_app_version).performClick();
        upgrade = follow(main);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void checkWithoutAReleaseSaysUpToDate() {
        Activity main = settings();
        main.findViewById(R.id.layout_check_app_version).performClick();
        assertEquals("已是最新版本", toast());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    private Activity settings() {
        com.meldetro.countdown.ui.activity.MainActivity main = startMain();
        tab(main, R.id.navigation_setting);
        return main;
    }

    /** Opens the screen from its settings row, checks its title, closes it by the back arrow and returns its texts. */
    private String screen(Activity main, int row, String title) {
        main.findViewById(row).performClick();
        Activity screen = follow(main);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals(title, toolbar.getTitle().toString());
        // The content is read before the arrow finishes the screen.
        String texts = texts(screen.findViewById(android.R.id.content));
        // Every ImageButton child of the toolbar is clicked, which is how the back arrow is
        // reached without an id.
        for (int n = 0; n < toolbar.getChildCount(); n++) {
            if (toolbar.getChildAt(n) instanceof ImageButton) toolbar.getChildAt(n).performClick();
        }
        assertTrue(screen.isFinishing());
        return texts;
    }

    private static String texts(View view) {
        // Depth-first: a TextView adds its text and a newline without visiting any children, a
        // ViewGroup adds its children's texts in order, and any other view adds nothing; a layout
        // holding TextViews "a" and "b" gives "a\nb\n".
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder texts = new StringBuilder();
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            texts.append(texts(((ViewGroup) view).getChildAt(n)));
        }
        return texts.toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
