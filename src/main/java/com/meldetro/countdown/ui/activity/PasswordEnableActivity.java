/*
 * Shows a switch that mirrors the stored password-protection flag of the first app config, and
 * turns a tap into a visit to another screen rather than a direct change. Switching on opens
 * PasswordSettingActivity; switching off opens PasswordCheckActivity with the disable code, which
 * clears the flag only after a correct password. The switch goes back to its old state at once and
 * is refreshed from storage in onResume, so it changes only once the launched screen has updated
 * the stored flag.
 */
package com.meldetro.countdown.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meldetro.countdown.R;
import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.db.bean.AppConfigBean;
import com.meldetro.countdown.ui.base.BaseActivity;

import java.util.HashMap;

public final class PasswordEnableActivity extends BaseActivity {

    private HashMap viewCache;
    public final static PasswordEnableActivity.PasswordEnableLauncher launcher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_enable;
    }

    public PasswordEnableActivity() {
        super();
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

    @Override
    public void initViews() {
        // Sets the first state from storage; onResume repeats this read on every return to the
        // screen.
        Switch sw = (Switch) this.findView(R.id.sw_password_protect);
        Intrinsics.checkExpressionValueIsNotNull(sw, "sw_password_protect");
        sw.setChecked(((AppConfigBean) DateDao.instance.getAppConfigs().get(0)).getPasswordProtectEnable());
    }

    @Override
    public void initData() {
        Toolbar toolbar = (Toolbar) this.findView(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        this.setupToolbar(toolbar, "密码保护");
        ((Switch) this.findView(R.id.sw_password_protect))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Switch sw = (Switch) findView(R.id.sw_password_protect);
                        Intrinsics.checkExpressionValueIsNotNull(sw, "sw_password_protect");
                        // By the time onClick runs, the switch has already toggled, so true means
                        // the user is turning protection on.
                        boolean isChecked = sw.isChecked();
                        if (isChecked) {
                            PasswordSettingActivity.launcher.launch(PasswordEnableActivity.this);
                        } else {
                            // Passing the disable code makes PasswordCheckActivity store
                            // protection as off after a correct password, instead of opening the
                            // main screen.
                            PasswordCheckActivity.launcher.launch(PasswordEnableActivity.this, PasswordCheckActivity.launcher.getDisableType());
                        }

                        // The switch only reflects the stored setting, which the launched screen changes
                        Switch switchView = (Switch) findView(R.id.sw_password_protect);
                        Intrinsics.checkExpressionValueIsNotNull(switchView, "sw_password_protect");
                        switchView.setChecked(!isChecked);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        Switch sw = (Switch) this.findView(R.id.sw_password_protect);
        Intrinsics.checkExpressionValueIsNotNull(sw, "sw_password_protect");
        // Runs when the user comes back from the launched screen, so a change it made to storage
        // now shows on the switch; a cancelled visit leaves the switch as it was.
        sw.setChecked(((AppConfigBean) DateDao.instance.getAppConfigs().get(0)).getPasswordProtectEnable());
    }

    static {
        launcher = new PasswordEnableActivity.PasswordEnableLauncher(null);
    }

    public static final class PasswordEnableLauncher {

        public final void launch(Context mContext) {
            Intrinsics.checkParameterIsNotNull(mContext, "mContext");
            mContext.startActivity(new Intent(mContext, PasswordEnableActivity.class));
        }

        private PasswordEnableLauncher() {
            super();
        }

        public PasswordEnableLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
