package b.d;

/**
 * Range helpers for ints.
 */
public final class d {

    private d() {
    }

    /**
     * From value down to to, inclusive.
     */
    public static IntProgression a(int value, int to) {
        return new IntProgression(value, to, -1);
    }

    /**
     * value, raised to minimum if below it.
     */
    public static int b(int value, int minimum) {
        return value < minimum ? minimum : value;
    }

    /**
     * value, lowered to maximum if above it.
     */
    public static int c(int value, int maximum) {
        return value > maximum ? maximum : value;
    }
}
