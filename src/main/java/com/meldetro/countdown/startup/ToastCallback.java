package com.meldetro.countdown.startup;

import b.c.a.b_2;
import app.jvm.internal.i;
import app.jvm.internal.j;
import b.k;

final class ToastCallback extends j implements b_2 {
    public static final ToastCallback instance = new ToastCallback();

    @Override
    public Object a(Object o) {
        consume((String) o);
        return k.a;
    }

    public final void consume(String it) {
        i.b(it, "it");
    }

    ToastCallback() {
        super(1);
    }
}
