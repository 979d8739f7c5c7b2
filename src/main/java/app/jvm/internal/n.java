package app.jvm.internal;

import b.e.b_2;
import b.e.e;

/**
 * Reflection entry points: class and property references, without full Kotlin reflection.
 */
public class n {

    public static b_2 a(Class<?> javaClass) {
        return new d(javaClass);
    }

    public static e a(m property) {
        return property;
    }
}
