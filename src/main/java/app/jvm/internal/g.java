package app.jvm.internal;

/**
 * Marks the synthetic constructors of compiled Kotlin classes; always passed as null.
 */
public final class g {

    private g() {
    }
}
