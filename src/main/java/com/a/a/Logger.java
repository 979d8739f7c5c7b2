package com.a.a;

public final class Logger {


    /**
     * Every static call forwards to this one shared instance.
     */
    private static i a = new g();

    /**
     * It is used for setting a log adapter.
     */
    public static void a(c adapter) {
        Logger.a.a(adapter);
    }

    private Logger() {
        // no instance
    }

    public static void b(String message, Object... args) {
        // Logged at info level.
        a.a(message, args);
    }


    public static void a(String message, Object... args) {
        // Logged at error level with no throwable.
        a.a(null, message, args);
    }

}
