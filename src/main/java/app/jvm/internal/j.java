package app.jvm.internal;

/**
 * Base of compiled Kotlin lambdas, which know how many parameters they take.
 */
public abstract class j {

    private final int arity;

    public j(int arity) {
        this.arity = arity;
    }
}
