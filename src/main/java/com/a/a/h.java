package com.a.a;

/**
 * Pretty format strategy: draws a box around each message, with the thread and the calling
 * methods above it, and hands every line to the log strategy.
 */
public class h implements b_2 {

    private static final String TAG = "PRETTY_LOGGER";
    private static final String LINE = "────────────────────────────────────────────────────────";

    private final boolean b;
    private final int c;
    private final d e;

    private h(a builder) {
        this.b = builder.b;
        this.c = builder.c;
        this.e = builder.e;
    }

    public static a a() {
        return new a();
    }

    @Override
    public void a(int priority, String onceOnlyTag, String message) {
        String tag = j.a(onceOnlyTag) || TAG.equals(onceOnlyTag) ? TAG : TAG + "-" + onceOnlyTag;
        e.a(priority, tag, "┌" + LINE);
        if (b) {
            e.a(priority, tag, "│ Thread: " + Thread.currentThread().getName());
        }
        // The callers start at the first frame outside the logger.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        int index = 0;
        while (index < trace.length && trace[index].getClassName().startsWith("com.a.a.")) {
            index++;
        }
        for (int count = 0; count < c && index + count < trace.length; count++) {
            StackTraceElement element = trace[index + count];
            e.a(priority, tag, "│ " + element.getClassName() + "." + element.getMethodName()
                    + " (" + element.getFileName() + ":" + element.getLineNumber() + ")");
        }
        if (b || c > 0) {
            e.a(priority, tag, "├" + LINE);
        }
        for (String line : message.split("\n")) {
            e.a(priority, tag, "│ " + line);
        }
        e.a(priority, tag, "└" + LINE);
    }

    public static class a {

        boolean b = true;
        int c = 2;
        d e;

        a() {
        }

        /**
         * Whether the thread name is shown.
         */
        public a a(boolean showThreadInfo) {
            this.b = showThreadInfo;
            return this;
        }

        /**
         * How many calling methods are shown.
         */
        public a a(int methodCount) {
            this.c = methodCount;
            return this;
        }

        public a a(d logStrategy) {
            this.e = logStrategy;
            return this;
        }

        public h a() {
            return new h(this);
        }
    }
}
