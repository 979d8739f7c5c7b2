package b;

import b.c.a.a_2;

/**
 * Lazy values.
 */
public final class c_2 {

    private c_2() {
    }

    /**
     * The initializer runs once, on the first a(), under a lock; later calls return its result.
     */
    public static <T> b_2<T> a(final a_2<? extends T> initializer) {
        return new b_2<T>() {
            private a_2<? extends T> init = initializer;
            private T value;

            @Override
            public synchronized T a() {
                if (init != null) {
                    value = init.a();
                    init = null;
                }
                return value;
            }
        };
    }
}
