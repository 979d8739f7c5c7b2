/*
 * Second screen of the protection setup is the one after this: here the user types a text password
 * twice and it is passed on to the pattern-lock screen. Tapping the next button runs
 * validateInput, which reads both fields and keeps the first one in password. On a mismatch or a
 * too-short entry it shows a toast and returns false. Only when it succeeds does the click handler
 * launch PatternLockSettingActivity with getPassword() and finish this screen. Nothing is saved
 * here; the password travels on as an Intent extra.
 */
package com.meldetro.countdown.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meldetro.countdown.AppUtils;
import com.meldetro.countdown.R;
import com.meldetro.countdown.ui.base.BaseActivity;

import java.util.HashMap;

public final class PasswordSettingActivity extends BaseActivity {

    /**
     * Shared entry point for other screens; its launch method starts this screen with no extras.
     */
    public static final Launcher launcher = new Launcher(null);
    private HashMap<Integer, View> viewCache;
    private String password = "";

    /**
     * Static bridge so the anonymous click listener can reach the private validateInput.
     */
    public static final boolean isInputValid(PasswordSettingActivity passwordSettingActivity) {
        return passwordSettingActivity.validateInput();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_setting;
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
    }

    @Override
    public void initData() {
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        setupToolbar(toolbar, "设置密码");
        ((Button) findView(R.id.btn_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Validation must pass first, because getPassword returns whatever validateInput
                // last read. Finishing afterwards removes this screen, so backing out of the
                // pattern screen does not return here.
                if (PasswordSettingActivity.isInputValid(PasswordSettingActivity.this)) {
                    PatternLockSettingActivity.launcher.launch(PasswordSettingActivity.this, PasswordSettingActivity.this.getPassword());
                    PasswordSettingActivity.this.finish();
                }
            }
        });
    }

    /**
     * Returns true only if both fields are equal and at least four characters long, and the
     * equality check runs first. Example: "123" typed twice passes equality, fails the length test
     * and shows the length toast. "1234" and "1243" fail on the mismatch. Every failure shows a
     * toast before returning false.
     */
    private final boolean validateInput() {
        String str;
        EditText editText = (EditText) findView(R.id.et_password);
        // Throws if the layout has no et_password view.
        Intrinsics.checkExpressionValueIsNotNull(editText, "et_password");
        // Stored even when validation then fails, so password can hold a rejected value until the
        // next successful check.
        this.password = editText.getText().toString();
        editText = (EditText) findView(R.id.et_password_second);
        Intrinsics.checkExpressionValueIsNotNull(editText, "et_password_second");
        String obj = editText.getText().toString();
        if (!Intrinsics.areEqual(this.password, obj)) {
            str = "两次输入的密码不一致";
        } else {
            if (this.password.length() >= 4 && obj.length() >= 4) {
                return true;
            }
            str = "密码长度不能少于4位";
        }
        AppUtils.showToast(this, str);
        return false;
    }

    public final String getPassword() {
        return this.password;
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void launch(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "mContext");
            context.startActivity(new Intent(context, PasswordSettingActivity.class));
        }
    }
}
