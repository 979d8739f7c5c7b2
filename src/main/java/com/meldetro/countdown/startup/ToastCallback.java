/*
 * Single-argument function used as the message callback of automatic backups. It only checks that
 * the message is non-null and then discards it, so automatic backups show nothing to the user.
 */
package com.meldetro.countdown.startup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ToastCallback extends Lambda implements Function1 {
    public static final ToastCallback instance = new ToastCallback();

    @Override
    public Object invoke(Object o) {
        consume((String) o);
        return Unit.INSTANCE;
    }

    public final void consume(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }

    ToastCallback() {
        super(1);
    }
}
