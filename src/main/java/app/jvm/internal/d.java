package app.jvm.internal;

import b.e.b_2;

/**
 * Class reference backed by a Java class.
 */
public final class d implements b_2 {

    private final Class<?> a;

    public d(Class<?> jClass) {
        this.a = jClass;
    }

    public Class<?> a() {
        return this.a;
    }
}
