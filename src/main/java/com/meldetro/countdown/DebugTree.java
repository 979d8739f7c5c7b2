package com.meldetro.countdown;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * Log adapter that only lets messages through when the debug flag is set.
 */
public final class DebugTree extends AndroidLogAdapter {


    final PrettyFormatStrategy config;

    DebugTree(final PrettyFormatStrategy config,FormatStrategy printer) {
        super(printer);
        this.config = config;
    }

    /**
     * Priority and tag are ignored; messages pass only when the debug flag is set.
     */
    @Override
    public boolean isLoggable(int priority,  String tag) {
        return DebugFlag.instance.isDebug();
    }

}
