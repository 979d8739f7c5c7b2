package b;

/**
 * The one value of functions that return nothing.
 */
public final class k {

    public static final k a = new k();

    private k() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
