/*
 * Picks the first screen after launch. If protection is enabled and both a text password and a
 * pattern are stored, it opens the password check screen; otherwise initViews opens MainActivity.
 * Both paths finish this activity so it does not stay on the back stack. initData only hides the
 * system bars.
 */
package com.meldetro.countdown.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

import com.meldetro.countdown.R;
import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.db.bean.AppConfigBean;
import com.meldetro.countdown.db.bean.User;
import com.meldetro.countdown.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.List;

public final class SplashActivity extends BaseActivity {
    private HashMap<Integer, View> viewCache;

    /**
     * Returns true only after it has launched the check screen and finished; initViews treats
     * false as going to the main screen.
     */
    private final boolean checkPasswordProtect() {
        boolean hasPassword;
        CharSequence stored;
        List<AppConfigBean> appConfigs = DateDao.instance.getAppConfigs();
        List users = DateDao.instance.getUsers();
        // Only the first config and the first user are consulted. With no configs, or no users,
        // the app opens without a check.
        if (!appConfigs.isEmpty()) {
            if (users.isEmpty()) {
                return false;
            }
            boolean passwordProtectEnable = appConfigs.get(0).getPasswordProtectEnable();
            stored = ((User) users.get(0)).getPasswordProtectText();
            // Null and empty both count as not set, so a user with a password but an empty pattern
            // gets no check at launch.
            hasPassword = !(stored == null || stored.length() == 0);
            stored = ((User) users.get(0)).getPasswordProtectPattern();
            boolean hasPattern = !(stored == null || stored.length() == 0);
            if (passwordProtectEnable && hasPassword && hasPattern) {
                PasswordCheckActivity.launcher.launch(this, PasswordCheckActivity.launcher.getVerifyType());
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    // Looks up views by id and caches them for later calls.
    @Override
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void initViews() {
        if (!checkPasswordProtect()) {
            MainActivity.launcher.launch(this);
            finish();
        }
    }

    @Override
    public void initData() {
        setFullscreen();
    }

    public final void setFullscreen() {
        View decorView;
        int visibility;
        // On API 12 to 18, View.GONE is passed as the visibility flags. On API 19 and up, the
        // status and navigation bars are hidden in sticky immersive mode, where a swipe shows them
        // only briefly. On API 11 and below the window is left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            Window window = getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "this.window");
            decorView = window.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull(decorView, "v");
            visibility = View.GONE;
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "window");
            decorView = window.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull(decorView, "decorView");
            visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            return;
        }
        decorView.setSystemUiVisibility(visibility);
    }
}
