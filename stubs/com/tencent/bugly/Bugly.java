// A plain stand-in for the Bugly upgrade service (com.tencent.bugly), written for this app: its
// server can't be had, so the latest release is read from a local file (see Beta).
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

public class Bugly {
    public static Context applicationContext;

    /** Keeps the context (for the installed version) and checks for an upgrade once, not manual. */
    public static void init(Context context, String appId, boolean isDebug) {
        applicationContext = context.getApplicationContext();
        Beta.checkUpgrade(false, false);
    }
}
