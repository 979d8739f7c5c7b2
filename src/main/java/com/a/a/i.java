package com.a.a;

/**
 * Printer: keeps the adapters and hands them each message.
 */
public interface i {

    void a(c adapter);

    void a(String message, Object... args);

    void a(Throwable throwable, String message, Object... args);
}
