package app.jvm.internal;

import java.util.List;

/**
 * Type casts that compiled Kotlin code calls.
 */
public class p {

    /**
     * The object seen as a mutable list.
     */
    public static List a(Object obj) {
        return (List) obj;
    }
}
