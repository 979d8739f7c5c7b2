/*
 * Drives the app's activities under Robolectric to check password protection. The first test finds
 * the protect row refused until a share and a return, sets a text password and a drawn pattern
 * through the enable switch, then switches protection off with the text password. The second seeds
 * a stored pattern and checks the unlock screen shown at start, and the third checks the share
 * intent and its one-time unlock toast. The helpers fill both password fields, draw by synthetic
 * touches and read the lock view's private viewMode.
 */
package com.meldetro.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;


import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.ui.activity.MainActivity;
import com.meldetro.countdown.ui.activity.PasswordCheckActivity;
import com.meldetro.countdown.ui.activity.PasswordEnableActivity;
import com.meldetro.countdown.ui.activity.PasswordSettingActivity;
import com.meldetro.countdown.ui.activity.PatternLockSettingActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Password protection behind the share gate, the check at start, the share. */
public class PasswordTest extends AppTestBase {

    @Test
    public void protectionIsSetAfterShareAndTurnedOffByTheTextPassword() {
        MainActivity main = startMain();
        tab(main, R.id.navigation_setting);
        main.findViewById(R.id.tv_password_protect).performClick();
        assertEquals("分享App后即可开通密码保护功能", toast());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.tv_share).performClick();
        // getNextStartedActivity takes the share chooser off the queue of started intents, so the
        // later follow sees only what the protect row starts.
        Shadows.shadowOf(main).getNextStartedActivity();
        back(main);
        main.findViewById(R.id.tv_password_protect).performClick();
        Activity enable = follow(main);
        assertTrue(enable instanceof PasswordEnableActivity);
        Switch sw = enable.findViewById(R.id.sw_password_protect);
        sw.performClick();

        Activity setting = follow(enable);
        assertTrue(setting instanceof PasswordSettingActivity);
        // Each bad pair breaks one rule: "abcd" and "abce" are long enough but differ, and "abc"
        // twice matches but has three characters; only a matching four-character pair finishes the
        // screen.
        assertEquals("两次输入的密码不一致", passwords(setting, "abcd", "abce"));
        assertEquals("密码长度不能少于4位", passwords(setting, "abc", "abc"));
        passwords(setting, "abcd", "abcd");
        assertTrue(setting.isFinishing());

        Activity pattern = follow(setting);
        assertTrue(pattern instanceof PatternLockSettingActivity);
        View lock = pattern.findViewById(R.id.pattern_lock_view);
        TextView tips = pattern.findViewById(R.id.tv_tips);
        // Dots count row by row from 0: 0, 1, 2 is the top row, one short of the four-dot minimum,
        // and adding 5 (middle row, right column) makes it valid.
        draw(lock, 0, 1, 2);
        assertEquals("请至少连接4个点，请重试", tips.getText().toString());
        draw(lock, 0, 1, 2, 5);
        assertEquals("绘制完成，请再绘制一次", tips.getText().toString());
        // 0, 3, 6, 7 differs from the first drawing, so the view is set to mode 2, the wrong
        // display.
        draw(lock, 0, 3, 6, 7);
        assertEquals("两次绘制的图形不一致，请重新绘制", tips.getText().toString());
        assertEquals(2, viewMode(lock));
        draw(lock, 0, 1, 2, 5);
        draw(lock, 0, 1, 2, 5);
        assertEquals("密码设置成功", toast());
        assertTrue(pattern.isFinishing());
        assertTrue(DateDao.instance.getAppConfigs().get(0).getPasswordProtectEnable());
        assertEquals(com.meldetro.countdown.startup.Md5Util.md5("abcd"),
                DateDao.instance.getUsers().get(0).getPasswordProtectText());

        back(enable);
        assertTrue(sw.isChecked());
        sw.performClick();
        Activity check = follow(enable);
        assertTrue(check instanceof PasswordCheckActivity);
        check.findViewById(R.id.tv_text_password).performClick();
        ((EditText) check.findViewById(R.id.et_password)).setText("abcd");
        // No button is pressed: setting the text alone is enough for the check screen to accept
        // it.
        assertEquals("密码保护已关闭", toast());
        assertTrue(check.isFinishing());
        assertFalse(DateDao.instance.getAppConfigs().get(0).getPasswordProtectEnable());
        assertNull(Shadows.shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void startAsksForThePatternFirst() {
        // The pattern string is the list text of dots 0, 3, 6, 7 in the form
        // PatternLockView.Dot.toString gives, so drawing those dots should match it.
        DateDao.instance.savePasswords("abcd", "[(Row = 0, Col = 0), (Row = 1, Col = 0), (Row = 2, Col = 0), (Row = 2, Col = 1)]");
        DateDao.instance.savePasswordEnable(true);
        Activity check = startApp();
        assertTrue(check instanceof PasswordCheckActivity);
        View lock = check.findViewById(R.id.pattern_lock_view);
        View textLayout = check.findViewById(R.id.layout_text_pwd);
        assertEquals(View.GONE, textLayout.getVisibility());
        draw(lock, 0, 1, 2, 5);
        assertEquals("密码不正确请重新绘制", ((TextView) check.findViewById(R.id.tv_hint)).getText().toString());
        assertEquals(2, viewMode(lock));
        // idle runs at most 20 times while mode 2 lasts, so a reset that never comes fails the
        // next line rather than looping.
        for (int n = 0; n < 20 && viewMode(lock) == 2; n++) idle();
        assertEquals(0, viewMode(lock));
        assertNull(Shadows.shadowOf(check).getNextStartedActivity());

        check.findViewById(R.id.tv_text_password).performClick();
        assertEquals(View.VISIBLE, textLayout.getVisibility());
        ((EditText) check.findViewById(R.id.et_password)).setText("abce");
        // The wrong text "abce" is typed before switching back, so the unlock that follows comes
        // from the drawing alone.
        check.findViewById(R.id.tv_patternlock).performClick();
        assertEquals(View.GONE, textLayout.getVisibility());
        draw(lock, 0, 3, 6, 7);
        assertTrue(check.isFinishing());
        assertTrue(follow(check) instanceof MainActivity);
    }

    @Test
    public void shareOffersThePackageFileAndUnlocksProtectionOnce() {
        MainActivity main = startMain();
        tab(main, R.id.navigation_setting);
        main.findViewById(R.id.tv_share).performClick();
        // The share goes through a chooser wrapping an ACTION_SEND intent whose stream is a uri of
        // the app's file provider.
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.meldetro.countdown.fileProvider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith(main.getApplicationInfo().sourceDir));
        assertFalse(DateDao.instance.isPasswordProtectPermission());

        back(main);
        assertEquals("密码保护功能已解锁", toast());
        assertTrue(DateDao.instance.isPasswordProtectPermission());
        int toasts = ShadowToast.shownToastCount();
        back(main);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    private String passwords(Activity setting, String first, String second) {
        ((EditText) setting.findViewById(R.id.et_password)).setText(first);
        ((EditText) setting.findViewById(R.id.et_password_second)).setText(second);
        setting.findViewById(R.id.btn_next).performClick();
        return toast();
    }

    /** Draws through the dots numbered row by row from 0, with a finger's down, moves and up. */
    private static void draw(View lock, int... dots) {
        // Dot centres sit half a cell into their column and row: dot 5 is column 2, row 1, at
        // (2.5w, 1.5h); the view must already be laid out, hence the width check.
        float w = lock.getWidth() / 3f, h = lock.getHeight() / 3f, x = 0, y = 0;
        assertTrue(w > 0);
        long time = SystemClock.uptimeMillis();
        for (int n = 0; n < dots.length; n++) {
            x = (dots[n] % 3 + .5f) * w;
            y = (dots[n] / 3 + .5f) * h;
            // The first event is a down, the rest are moves, and the up sent at the last dot ends
            // the drawing.
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time, n == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int viewMode(View lock) {
        try {
            // PatternLockView keeps viewMode private with no getter, so it is read by reflection;
            // a missing field fails the test as an AssertionError.
            java.lang.reflect.Field field = lock.getClass().getDeclaredField("viewMode");
            field.setAccessible(true);
            return field.getInt(lock);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
