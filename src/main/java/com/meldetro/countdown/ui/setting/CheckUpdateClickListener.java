/*
 * Shared stateless click listener that asks the Bugly Beta upgrade module to check for a newer app
 * version.
 */
package com.meldetro.countdown.ui.setting;

import android.view.View;

import com.tencent.bugly.beta.Beta;

final class CheckUpdateClickListener implements View.OnClickListener {
    public static final CheckUpdateClickListener INSTANCE;

    static {
        INSTANCE = new CheckUpdateClickListener();

    }

    @Override
    public final void onClick(View it) {
        Beta.checkUpgrade();
    }
}
