/*
 * Asks the user to enter the stored password, either by drawing a pattern or by typing text, and
 * then acts on the purpose code sent by the caller. initViews reads that code from the intent, and
 * initData shows the pattern area and wires both inputs. Each input hashes the entry with Md5Util
 * and compares it with a stored value read lazily from the first user record. On a match,
 * handleVerifyResult opens MainActivity or turns protection off, then closes the screen. A wrong
 * pattern is marked on the lock view and cleared a second later unless a new drawing has begun.
 */
package com.meldetro.countdown.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.reflect.KProperty;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.meldetro.countdown.AppUtils;
import com.meldetro.countdown.R;
import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.startup.Md5Util;
import com.meldetro.countdown.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.List;

public final class PasswordCheckActivity extends BaseActivity {

    /**
     * Filled once, on the first read through getUserTextPassword, by TextPasswordProvider; changes
     * to the stored value made after that are not seen while this activity lives.
     */
    private final Lazy userTextPasswordLazy;
    private final Lazy savePasswordLazy;
    /**
     * True from the start of a pattern drawing until it is completed; the delayed clear reads it
     * so it does not wipe a pattern the user is still drawing.
     */
    private boolean drawing;
    private HashMap viewCache;
    /**
     * Purpose code from the launching intent, set in initViews and compared with typeVerify and
     * typeDisable.
     */
    private String fromType = "";
    private static final String intentFromTypeKey = "INTENT_FROM_TYPE";
    /**
     * The launcher exposes these two codes so that callers pass one of them to launch.
     */
    private static final String typeVerify = "1";
    private static final String typeDisable = "2";
    static final KProperty[] propertyDelegates;
    public final static PasswordCheckActivity.PasswordCheckLauncher launcher;

    /**
     * Static bridges that the anonymous listeners in initData call.
     */
    public static final void selectTextPassword(PasswordCheckActivity activity) {
        activity.showTextPasswordLayout();
    }

    public static final void selectPattern(PasswordCheckActivity activity) {
        activity.showPatternLayout();
    }

    public static final void verifySucceeded(PasswordCheckActivity activity) {
        activity.handleVerifyResult();
    }

    public static final String getIntentFromTypeKey() {
        return intentFromTypeKey;
    }

    public static final String getTypeVerify() {
        return typeVerify;
    }

    public static final String getTypeDisable() {
        return typeDisable;
    }

    /**
     * The verify code opens the main screen; the disable code stores protection as off and shows a
     * toast. Both then finish this screen. Any other code returns early, so a correct password
     * leaves the screen open.
     */
    private final void handleVerifyResult() {
        if (Intrinsics.areEqual(fromType, typeVerify)) {
            MainActivity.launcher.launch(this);
        } else {
            if (!Intrinsics.areEqual(fromType, typeDisable)) {
                return;
            }

            DateDao.instance.savePasswordEnable(false);
            AppUtils.showToast(this, "密码保护已关闭");
        }

        this.finish();
    }

    /**
     * Hides the pattern area and shows the text input; showPatternLayout does the reverse, so only
     * one input is visible at a time.
     */
    private final void showTextPasswordLayout() {
        RelativeLayout patternLayout = (RelativeLayout) this.findView(R.id.layout_patternlock);
        Intrinsics.checkExpressionValueIsNotNull(patternLayout, "layout_patternlock");
        patternLayout.setVisibility(View.GONE);
        RelativeLayout textPasswordLayout = (RelativeLayout) this.findView(R.id.layout_text_pwd);
        Intrinsics.checkExpressionValueIsNotNull(textPasswordLayout, "layout_text_pwd");
        textPasswordLayout.setVisibility(View.VISIBLE);
    }

    private final void showPatternLayout() {
        RelativeLayout patternLayout = (RelativeLayout) this.findView(R.id.layout_patternlock);
        Intrinsics.checkExpressionValueIsNotNull(patternLayout, "layout_patternlock");
        patternLayout.setVisibility(View.VISIBLE);
        RelativeLayout textPasswordLayout = (RelativeLayout) this.findView(R.id.layout_text_pwd);
        Intrinsics.checkExpressionValueIsNotNull(textPasswordLayout, "layout_text_pwd");
        textPasswordLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_check;
    }

    public PasswordCheckActivity() {
        super();
        // lazy defers the DateDao reads until a password is first compared, instead of running
        // them at construction.
        this.userTextPasswordLazy = LazyKt.lazy(TextPasswordProvider.instance);
        this.savePasswordLazy = LazyKt.lazy(PatternPasswordProvider.instance);
    }

    @Override
    public View findView(int n) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(n);
        if (view == null) {
            view = this.findViewById(n);
            viewCache.put(n, view);
        }

        return view;
    }

    public final void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    @Override
    public void initViews() {
        // A missing extra makes getStringExtra return null and the check below throw, so the
        // screen has to be started through PasswordCheckLauncher.launch.
        String stringExtra = this.getIntent().getStringExtra(intentFromTypeKey);
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(INTENT_FROM_TYPE)");
        this.fromType = stringExtra;
    }

    @Override
    public void initData() {
        // Pattern input is shown by default; the two labels below switch between the input modes.
        this.showPatternLayout();
        ((TextView) this.findView(R.id.tv_text_password))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        selectTextPassword(PasswordCheckActivity.this);
                    }
                });
        ((TextView) this.findView(R.id.tv_patternlock))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        selectPattern(PasswordCheckActivity.this);
                    }
                });
        ((EditText) this.findView(R.id.et_password))
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // Runs on every edit and hashes the whole current text, so success fires
                        // as soon as the typed text matches, without any submit step.
                        if (Intrinsics.areEqual(getUserTextPassword(), Md5Util.md5(String.valueOf(charSequence)))) {
                            verifySucceeded(PasswordCheckActivity.this);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
        ((PatternLockView) this.findView(R.id.pattern_lock_view))
                .addPatternLockListener(new PatternLockViewListener() {
                    @Override
                    public void onProgress(List<PatternLockView.Dot> list) {
                    }

                    @Override
                    public void onStarted() {
                        // Marks a drawing in progress so that a pending clear from an earlier
                        // wrong attempt leaves this one alone.
                        setDrawing(true);
                        TextView hintView = (TextView) findView(R.id.tv_hint);
                        Intrinsics.checkExpressionValueIsNotNull(hintView, "tv_hint");
                        hintView.setText("完成后请松手");
                    }

                    @Override
                    public void onComplete(List<PatternLockView.Dot> pattern) {
                        Intrinsics.checkParameterIsNotNull(pattern, "pattern");
                        setDrawing(false);
                        // The hash is taken over the list's string form, so the stored pattern
                        // value matches only if it was made from the same dots in the same order,
                        // turned into a string the same way.
                        String patternHash = Md5Util.md5(String.valueOf(pattern));
                        if (Intrinsics.areEqual(getSavePassword(), patternHash)) {
                            verifySucceeded(PasswordCheckActivity.this);
                        } else {
                            ((PatternLockView) findView(R.id.pattern_lock_view)).setViewMode(2);
                            (new Thread(new Runnable() {
                                @Override
                                public final void run() {
                                    try {
                                        Thread.sleep(1000L);
                                        PasswordCheckActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public final void run() {
                                                // Example: a wrong pattern at t=0 starts the wait; a
                                                // new drawing begun at t=0.5 s sets drawing to true,
                                                // so at t=1 s the new pattern is kept.
                                                if (!isDrawing()) {
                                                    ((PatternLockView) findView(R.id.pattern_lock_view)).clearPattern();
                                                }

                                            }
                                        });
                                    } catch (InterruptedException interrupted) {
                                        // An interrupt during the wait ends the thread without
                                        // clearing the pattern.
                                        throw rethrowUnchecked(interrupted);
                                    }

                                }

                                // Rethrows the exception as it is, without wrapping it.
                                @SuppressWarnings("unchecked")
                                private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                                    throw (T) thrown;
                                }
                            })).start();
                            TextView hintView = (TextView) findView(R.id.tv_hint);
                            Intrinsics.checkExpressionValueIsNotNull(hintView, "tv_hint");
                            hintView.setText("密码不正确请重新绘制");
                        }

                    }

                    @Override
                    public void onCleared() {
                    }
                });
    }

    public final String getUserTextPassword() {
        Lazy lazy = this.userTextPasswordLazy;
        KProperty property = propertyDelegates[0];
        // The first call runs TextPasswordProvider and caches its result; later calls return the
        // cached value.
        return (String) lazy.getValue();
    }

    public final String getSavePassword() {
        Lazy lazy = this.savePasswordLazy;
        KProperty property = propertyDelegates[1];
        // Same one-time load, through PatternPasswordProvider.
        return (String) lazy.getValue();
    }

    public final boolean isDrawing() {
        return this.drawing;
    }

    static {
        // Fills propertyDelegates before the launcher is built; index 0 is userTextPassword and
        // index 1 is savePassword, as read by the two getters.
        KProperty[] delegates = new KProperty[2];
        KProperty property = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PasswordCheckActivity.class), "userTextPassword", "getUserTextPassword()Ljava/lang/String;"));
        delegates[0] = property;
        property = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PasswordCheckActivity.class), "savePassword", "getSavePassword()Ljava/lang/String;"));
        delegates[1] = property;
        propertyDelegates = delegates;
        launcher = new PasswordCheckActivity.PasswordCheckLauncher(null);
    }

    public final static class PasswordCheckLauncher {

        public final String getIntentKey() {
            return PasswordCheckActivity.getIntentFromTypeKey();
        }

        /**
         * Puts the type under the same key that initViews reads back. It should be getVerifyType()
         * or getDisableType(), because handleVerifyResult does nothing for any other value.
         */
        public final void launch(Context mContext, String type) {
            Intrinsics.checkParameterIsNotNull(mContext, "mContext");
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intent intent = new Intent(mContext, PasswordCheckActivity.class);
            intent.putExtra(PasswordCheckActivity.launcher.getIntentKey(), type);
            mContext.startActivity(intent);
        }

        public final String getVerifyType() {
            return PasswordCheckActivity.getTypeVerify();
        }

        public final String getDisableType() {
            return PasswordCheckActivity.getTypeDisable();
        }

        private PasswordCheckLauncher() {
            super();
        }

        public PasswordCheckLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
