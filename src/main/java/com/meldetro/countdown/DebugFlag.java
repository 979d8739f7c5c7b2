/*
 * Singleton exposing a process-wide debug switch that gates DebugTree logging and Bugly's debug
 * mode.
 */
package com.meldetro.countdown;

public final class DebugFlag {

    private static boolean debug;

    public static final DebugFlag instance = new DebugFlag();

    private DebugFlag () {
    }

    public final boolean isDebug() {
        return debug;
    }

}
