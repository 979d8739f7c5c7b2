/*
 * Asks the user to draw the same unlock pattern twice, then saves it together with the text
 * password received from the previous screen in an Intent extra. The listener's onComplete acts as
 * a small state machine over firstPattern and secondPattern. Drawings that are too short are
 * rejected and the first valid drawing is stored. The next drawing is compared with it, and a
 * mismatch resets both so the user starts over. On a match, saveSettings writes the password and
 * pattern through DateDao, turns protection on and closes the screen.
 */
package com.meldetro.countdown.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.meldetro.countdown.AppUtils;
import com.meldetro.countdown.R;
import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.List;

public final class PatternLockSettingActivity extends BaseActivity {
    public static final Launcher launcher = new Launcher(null);
    /**
     * Extra name written by Launcher.launch and read by initViews; both go through this constant,
     * so the key stays the same on both sides.
     */
    private static final String INTENT_PASSWORD_KEY = "INTENT_PASSWORD";
    private HashMap<Integer, View> viewCache;
    /**
     * Text password taken from the Intent; it stays empty until initViews runs.
     */
    private String password = "";
    /**
     * An empty string means no first drawing has been accepted yet, and onComplete relies on this
     * to tell which step it is in.
     */
    private String firstPattern = "";
    private String secondPattern = "";

    /**
     * Static bridge letting the anonymous listener call the private saveSettings.
     */
    public static final void saveAndFinish(PatternLockSettingActivity patternLockSettingActivity) {
        patternLockSettingActivity.saveSettings();
    }

    public static final String getIntentKey() {
        return PatternLockSettingActivity.INTENT_PASSWORD_KEY;
    }

    /**
     * Saves firstPattern, which equals secondPattern whenever this runs, with the text password,
     * then enables protection. The toast is shown before finish, and a toast stays visible after
     * its activity closes.
     */
    private final void saveSettings() {
        DateDao.instance.savePasswords(password, firstPattern);
        DateDao.instance.savePasswordEnable(true);
        AppUtils.showToast(this, "密码设置成功");
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_patternlock_setting;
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

    public final void setFirstPattern(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        firstPattern = str;
    }

    @Override
    public void initViews() {
        // Reads the password that Launcher.launch put in the Intent. If the screen is started
        // without that extra the value is null and the check below throws.
        String stringExtra = getIntent().getStringExtra(INTENT_PASSWORD_KEY);
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(INTENT_PASSWORD)");
        password = stringExtra;
    }

    public final void setSecondPattern(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        secondPattern = str;
    }

    @Override
    public void initData() {
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        setupToolbar(toolbar, "手势密码");
        PatternLockView patternLockView = (PatternLockView) findView(R.id.pattern_lock_view);
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
                TextView textView = (TextView) findView(R.id.tv_tips);
                Intrinsics.checkExpressionValueIsNotNull(textView, "tv_tips");
                textView.setText("完成后请松手");
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> list) {
            }

            @Override
            public void onCleared() {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> list) {
                Intrinsics.checkParameterIsNotNull(list, "pattern");
                TextView textView;
                // Fewer than four dots: the drawing is cleared and no state changes, so the user
                // stays on the same step.
                if (list.size() < 4) {
                    textView = (TextView) findView(R.id.tv_tips);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_tips");
                    textView.setText("请至少连接4个点，请重试");
                    ((PatternLockView) findView(R.id.pattern_lock_view)).clearPattern();
                    return;
                }
                // The dot list's string form is what gets stored, compared and saved, so two
                // drawings count as equal only when their string forms are equal.
                String pattern = list.toString();
                // First drawing is stored, the second one must match it
                if (getFirstPattern().length() == 0) {
                    // Clearing the view after storing readies it for the confirming drawing.
                    setFirstPattern(pattern);
                    ((PatternLockView) findView(R.id.pattern_lock_view)).clearPattern();
                    textView = (TextView) findView(R.id.tv_tips);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_tips");
                    textView.setText("绘制完成，请再绘制一次");
                    return;
                }
                setSecondPattern(pattern);
                // On a mismatch both patterns are reset, so the next valid drawing becomes a new
                // first one. For example, drawings A, B, C, C end up saving C.
                if (!Intrinsics.areEqual(getFirstPattern(), getSecondPattern())) {
                    textView = (TextView) findView(R.id.tv_tips);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_tips");
                    textView.setText("两次绘制的图形不一致，请重新绘制");
                    ((PatternLockView) findView(R.id.pattern_lock_view)).setViewMode(2);
                    setFirstPattern("");
                    setSecondPattern("");
                    return;
                }
                // Both drawings matched, so persist everything and close.
                PatternLockSettingActivity.saveAndFinish(PatternLockSettingActivity.this);
            }

        });
    }

    public final String getFirstPattern() {
        return this.firstPattern;
    }

    public final String getSecondPattern() {
        return this.secondPattern;
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final String getExtraKey() {
            return PatternLockSettingActivity.getIntentKey();
        }

        public final void launch(Context context, String password) {
            Intrinsics.checkParameterIsNotNull(context, "mContext");
            Intrinsics.checkParameterIsNotNull(password, "password");
            Intent intent = new Intent(context, PatternLockSettingActivity.class);
            // The key from getExtraKey is the same constant that initViews reads.
            intent.putExtra(PatternLockSettingActivity.launcher.getExtraKey(), password);
            context.startActivity(intent);
        }
    }
}
