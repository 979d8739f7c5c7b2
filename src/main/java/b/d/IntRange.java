package b.d;

/**
 * A range of values of type `Int`.
 */
public final class IntRange extends IntProgression {

    /**
     * Kept only so callers can reach the class as IntRange.Companion; the class has no members.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Empty because first is greater than last.
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    /**
     * Creates a range from [first] to [last] inclusive.
     */
    public IntRange(int first, int last) {
        super(first,last,1);
    }

    @Override
    public boolean isEmpty() {
        return this.getFirst() > this.getLast(); }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Any two empty ranges are equal, whatever their bounds.
            if (this.isEmpty() && ((IntRange) other).isEmpty()) return true;
            return this.getFirst() == ((IntRange) other).getFirst() && this.getLast() == ((IntRange) other).getLast();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every empty range hashes alike, which keeps hashCode consistent with equals.
        if (this.isEmpty()) return -1;
        return 31 * this.getFirst() + this.getLast();
    }

    @Override
    public String toString() {
        return this.getFirst() + ".." + this.getLast();
    }
    public static final class Companion {
        private Companion() {
        }

        public Companion(app.jvm.internal.g marker) {
            this();
        }
    }
}
