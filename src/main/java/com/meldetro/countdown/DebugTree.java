package com.meldetro.countdown;

import com.a.a.h;

/**
 * Log adapter that only lets messages through when the debug flag is set.
 */
public final class DebugTree extends com.a.a.a_2 {


    final h config;

    DebugTree(final h config,com.a.a.b_2 printer) {
        super(printer);
        this.config = config;
    }

    /**
     * Priority and tag are ignored; messages pass only when the debug flag is set.
     */
    @Override
    public boolean a(int priority,  String tag) {
        return DebugFlag.instance.isDebug();
    }

}
