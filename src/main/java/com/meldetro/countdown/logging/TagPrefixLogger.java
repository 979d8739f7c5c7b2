/*
 * Logging strategy that writes every message to the Android log under its tag with a one-digit
 * prefix. The digit is chosen at random but never equals the prefix of the previous call.
 */
package com.meldetro.countdown.logging;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import com.orhanobut.logger.LogStrategy;

public final class TagPrefixLogger implements LogStrategy {
    private int lastDigit;

    @Override
    public void log(int level, String tag, String message) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");

        Log.println(level, this.nextDigit() + tag, message);
    }

    // Returns a digit that differs from the one returned last time.
    private final String nextDigit() {
        int digit = (int) (10.0D * Math.random());
        // A collision bumps to the next digit and wraps around, so a last digit of 9 and a draw of
        // 9 gives 0. lastDigit starts at 0, so a first draw of 0 gives 1.
        if (digit == this.lastDigit) {
            int next = this.lastDigit;
            ++next;
            this.lastDigit = next % 10;
        } else {
            this.lastDigit = digit;
        }

        return String.valueOf(this.lastDigit);
    }
}
