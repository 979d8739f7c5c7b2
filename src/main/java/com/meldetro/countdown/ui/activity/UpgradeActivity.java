/*
 * Exists only to host an UpgradeDialog: initData shows the dialog and the dialog's dismiss
 * listener finishes the activity, so the screen lasts exactly as long as the dialog. Its Launcher
 * lets code that has only a Context, not an activity, start it.
 */
package com.meldetro.countdown.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meldetro.countdown.R;
import com.meldetro.countdown.ui.base.BaseActivity;
import com.meldetro.countdown.ui.custom.UpgradeDialog;

import java.util.HashMap;

public final class UpgradeActivity extends BaseActivity {

    /**
     * Single shared instance that callers use to start this screen.
     */
    public static final Launcher launcher = new Launcher(null);
    private HashMap<Integer, View> viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade;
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
        showUpgradeDialog();
    }

    /**
     * The listener is attached before show, so any dismissal of the dialog also finishes this
     * activity instead of leaving an empty screen behind.
     */
    public final void showUpgradeDialog() {
        UpgradeDialog dialog = new UpgradeDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                UpgradeActivity.this.finish();
            }
        });
        dialog.show();
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts the screen with no extras, in a new task: the caller may be the Application's
         * context, which Android refuses to start an activity from otherwise.
         */
        public final void launch(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "mContext");
            context.startActivity(new Intent(context, UpgradeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
