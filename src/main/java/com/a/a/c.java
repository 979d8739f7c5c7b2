package com.a.a;

/**
 * Log adapter: says whether a message is to be logged, and logs it.
 */
public interface c {

    boolean a(int priority, String tag);

    void a(int priority, String tag, String message);
}
