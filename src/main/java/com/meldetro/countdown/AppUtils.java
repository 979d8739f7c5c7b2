/*
 * Static helpers for short toasts, Logger output at error or info level, and list emptiness
 * checks.
 */
package com.meldetro.countdown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.orhanobut.logger.Logger;
import com.meldetro.countdown.toast.AppConstants;

import java.util.List;

public final class AppUtils {

    /**
     * 显示 Toast
     * @param message msg
     */
    @SuppressLint("ShowToast")
    public static final void showToast(Context context, String message) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(message, "content");
        // Cancelling the toast kept in the shared AppConstants.toast field lets a new message
        // replace the old one at once instead of queuing behind it.
        Toast last = AppConstants.toast;
        if (last != null) {
            last.cancel();
        }
        AppConstants.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        AppConstants.toast.show();
    }

    /**
     * Goes through Logger.e, which logs at error level.
     */
    public static final void logError(String message) {
        Logger.e(message);
    }

    public static final boolean isNotEmpty(final List<? extends Object> list) {
        // A null list counts as empty, so null and [] both give false and [x] gives true.
        return null == list ? false : !list.isEmpty();
    }

    public static final void logInfo(final String message) {
        Logger.i(message);
    }


 }
