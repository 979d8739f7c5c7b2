package com.a.a;

/**
 * Log strategy: writes one line to the log.
 */
public interface d {

    void a(int priority, String tag, String message);
}
