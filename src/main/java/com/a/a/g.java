package com.a.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of {@link i}: formats messages and hands them to the registered adapters.
 */
class g implements i {


    /**
     * One-shot tag per thread, consumed by the next message on that thread.
     */
    private final ThreadLocal<String> a = new ThreadLocal<>();
    private final List<c> b = new ArrayList<>();


    /**
     * Clears the tag after reading, so it applies to only one message.
     */
    private String a() {
        String tag = this.a.get();
        if (tag != null) {
            this.a.remove();
        }
        return tag;
    }

    private synchronized void a(int priority, Throwable throwable, String msg, Object... args) {
        String tag = a();
        String message = b(msg, args);
        // consider throwables here
        a(priority, tag, message, throwable);
    }

    private String b(String msg, Object... args) {
        // With no args the message is used as-is, so a '%' in plain text is never parsed.
        return ((args == null) || (args.length == 0)) ? msg : String.format(msg, args);
    }

    public synchronized void a(int priority, String tag, String message, Throwable throwable) {
        // The throwable text goes after the message, or stands alone when the message is null.
        if (throwable != null &&(message != null)) {
            message = message + " : " + j.a(throwable);
        }
        if (throwable != null && (message == null)) {
            message = j.a(throwable);
        }
        if (j.a(message)) {
            message = "Empty/NULL log message";
        }

        // Each adapter decides by priority and tag whether it prints.
        for (c adapter : b) {
            if (adapter.a(priority, tag)) {
                adapter.a(priority, tag, message);
            }
        }
    }

    @Override
    public void a(c adapter) {
        this.b.add(adapter);
    }


    @Override
    public void a(String message, Object... args) {
        a(Log.INFO, null, message, args);
    }

    @Override
    public void a(Throwable throwable, String message, Object... args) {
        a(Log.ERROR, throwable, message, args);
    }



}
