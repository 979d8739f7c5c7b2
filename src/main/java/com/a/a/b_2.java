package com.a.a;

/**
 * Format strategy: lays a message out and hands it on for printing.
 */
public interface b_2 {

    void a(int priority, String tag, String message);
}
