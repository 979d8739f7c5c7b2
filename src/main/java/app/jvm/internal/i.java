package app.jvm.internal;

import kotlin.UninitializedPropertyAccessException;

/**
 * Null checks and equality that compiled Kotlin code calls.
 */
public final class i {

    private i() {
    }

    /**
     * Throws when the value of the named expression is null.
     */
    public static void a(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    /**
     * Throws when the named parameter is null, naming the method that received it.
     */
    public static void b(Object value, String paramName) {
        if (value == null) {
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            throw new IllegalArgumentException("Parameter specified as non-null is null: method "
                    + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + paramName);
        }
    }

    /**
     * Null-safe equality.
     */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Thrown for a lateinit property read before it was set.
     */
    public static void b(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }
}
