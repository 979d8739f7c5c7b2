package com.a.a;

import android.util.Log;

/**
 * Log helpers.
 */
final class j {

    private j() {
    }

    static String a(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    static boolean a(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
