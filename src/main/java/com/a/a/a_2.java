package com.a.a;

/**
 * Android log adapter: logs every message through its format strategy.
 */
public class a_2 implements c {

    private final b_2 a;

    public a_2(b_2 formatStrategy) {
        this.a = formatStrategy;
    }

    @Override
    public boolean a(int priority, String tag) {
        return true;
    }

    @Override
    public void a(int priority, String tag, String message) {
        this.a.a(priority, tag, message);
    }
}
