/*
 * Checks a cold start: the first run stores one config row with version 1.0.4 and five default
 * categories, and a second Application.onCreate adds neither. Each bottom-bar tab moves the pager
 * to its page and checks its item, and back exits only on the second press.
 */
package com.meldetro.countdown;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.db.bean.Category;
import com.meldetro.countdown.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends CountdownTestBase {

    @Test
    public void startPreparesDataOpensMainSwitchesTabsAndLeavesOnSecondBack() {
        MainActivity main = startMain();
        assertEquals("1.0.4", DateDao.instance.getAppConfigs().get(0).getAppVersion());
        assertEquals(Arrays.asList("默认分类", "纪念日", "生日", "工作", "生活"), categories());
        // The auto-backup thread's first run only records the time.
        until(() -> DateDao.instance.getAppConfigs().get(0).getAutoBackupsTimeMill() > 0);
        // A second start of the app adds no config row and no category.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, DateDao.instance.getAppConfigs().size());
        assertEquals(5, categories().size());

        ViewPager pager = main.findViewById(R.id.viewpager);
        BottomNavigationView bar = main.findViewById(R.id.bottomNavigationView);
        // Tabs go out of bar order and end on home, so every step changes the page: dashboard 1,
        // day count 2, setting 3, home 0.
        int[] tabs = {R.id.navigation_dashboard, R.id.navigation_day_count, R.id.navigation_setting, R.id.navigation_home};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            tab(main, tabs[i]);
            assertEquals(pages[i], pager.getCurrentItem());
            assertTrue(bar.getMenu().findItem(tabs[i]).isChecked());
        }

        // The first back only shows the hint toast; the second, sent right after, finishes the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    private static List<String> categories() {
        // Names come in the order getCategories returns them, so the comparison above checks order
        // too.
        List<String> names = new ArrayList<>();
        for (Category c : DateDao.instance.getCategories()) names.add(c.getName());
        return names;
    }
}
